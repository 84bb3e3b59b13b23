package de.cymelia.spielplatztreff;

import app.model2.PlaygroundCategory;

import java.util.Comparator;

import m6.a_2;

/**
 * Orders categories by ascending rank; the casts fail for any other element type.
 */
public final class KategorieRankComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return a_2.a(((PlaygroundCategory)first).getRank(), ((PlaygroundCategory)second).getRank());
   }
}
