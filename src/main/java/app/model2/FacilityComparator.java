/*
 * Sorts PlaygroundFacility items by ascending rank using compareValues, where a null rank sorts
 * first; other argument types fail the cast.
 */
package app.model2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FacilityComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((PlaygroundFacility)first).getRank(), ((PlaygroundFacility)second).getRank());
    }
}
