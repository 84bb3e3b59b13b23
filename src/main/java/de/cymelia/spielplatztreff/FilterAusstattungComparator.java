/*
 * Sorts facilities ascending by rank with compareValues, placing a null rank before any set one.
 */
package de.cymelia.spielplatztreff;

import app.model2.PlaygroundFacility;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FilterAusstattungComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((PlaygroundFacility) t).getRank(), ((PlaygroundFacility) t2).getRank());
    }
}
