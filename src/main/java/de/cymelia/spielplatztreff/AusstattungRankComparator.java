package de.cymelia.spielplatztreff;

import app.model2.PlaygroundFacility;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders facilities by rank in ascending order; null ranks come first.
 */
public final class AusstattungRankComparator<T> implements Comparator {
    /**
     * Both arguments must be PlaygroundFacility; any other type throws ClassCastException.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((PlaygroundFacility) obj).getRank(), ((PlaygroundFacility) obj2).getRank());
    }
}
