package de.cymelia.spielplatztreff;

import app.model2.SpielplatzPlaystructure;

import java.util.Comparator;

import m6.a_2;

/**
 * Orders play structures by ascending rank; elements of any other type make the casts throw.
 */
public final class SpielgeraeteRankComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return a_2.a(((SpielplatzPlaystructure)first).getRank(), ((SpielplatzPlaystructure)second).getRank());
   }
}
