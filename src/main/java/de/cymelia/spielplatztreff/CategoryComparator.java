/*
 * Sorts PlaygroundCategory objects by rank for the category filter screen. Ranks are compared with
 * Kotlin's compareValues, which places a null rank before any non-null one.
 */
package de.cymelia.spielplatztreff;

import app.model2.PlaygroundCategory;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders categories by their rank.
public final class CategoryComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        // Both arguments are cast without a check, so any element that is not a PlaygroundCategory
        // throws ClassCastException.
        return ComparisonsKt.compareValues(((PlaygroundCategory) o).getRank(), ((PlaygroundCategory) o1).getRank());
    }
}
