/*
 * Orders playground categories by ascending rank; compareValues puts a null rank before any
 * non-null one.
 */
package de.cymelia.spielplatztreff;

import app.model2.PlaygroundCategory;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class KategorieRankComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((PlaygroundCategory)first).getRank(), ((PlaygroundCategory)second).getRank());
   }
}
