/*
 * Orders play structures by ascending rank through compareValues, which sorts a null rank ahead of
 * any non-null rank.
 */
package de.cymelia.spielplatztreff;

import app.model2.SpielplatzPlaystructure;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SpielgeraeteRankComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((SpielplatzPlaystructure)first).getRank(), ((SpielplatzPlaystructure)second).getRank());
   }
}
