/*
 * Orders age recommendations ascending by rank using Kotlin's compareValues, which puts a null
 * rank first; any other type fails the cast.
 */
package de.cymelia.spielplatztreff;

import app.model2.PlaygroundAgeRecommendation;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FilterAlterComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((PlaygroundAgeRecommendation) t).getRank(), ((PlaygroundAgeRecommendation) t2).getRank());
    }
}
