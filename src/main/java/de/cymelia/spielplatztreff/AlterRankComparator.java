/*
 * Sorts age recommendations by their rank using Kotlin's compareValues, so a list passed through
 * sortedWith comes out lowest rank first.
 */
package de.cymelia.spielplatztreff;

import app.model2.PlaygroundAgeRecommendation;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders age recommendations by rank in ascending order.
 */
public final class AlterRankComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((PlaygroundAgeRecommendation) obj).getRank(), ((PlaygroundAgeRecommendation) obj2).getRank());
    }
}
