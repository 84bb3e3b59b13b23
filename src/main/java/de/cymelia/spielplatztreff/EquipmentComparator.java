/*
 * Sorts SpielplatzPlaystructure objects by rank for the play-structure filter screen. Ranks are
 * compared with Kotlin's compareValues, which orders a null rank ahead of the others.
 */
package de.cymelia.spielplatztreff;

import app.model2.SpielplatzPlaystructure;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders play structures by their rank.
public final class EquipmentComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        // The unchecked casts mean a list holding anything other than SpielplatzPlaystructure
        // fails with ClassCastException.
        return ComparisonsKt.compareValues(((SpielplatzPlaystructure) o).getRank(), ((SpielplatzPlaystructure) o1).getRank());
    }
}
