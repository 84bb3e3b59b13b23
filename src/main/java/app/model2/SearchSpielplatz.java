/*
 * Mutable holder for four filter lists (age recommendations, categories, facilities, play
 * structures) that describe a playground search. Every list is kept non-null: the constructors and
 * setters reject null with checkNotNullParameter. The no-argument constructor fills all four lists
 * with new empty ArrayLists through the mask constructor. The class has no nested serializer.
 * equals and hashCode compare the lists by content.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchSpielplatz {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * The fields are not final because each setter replaces its list.
     */
    private List<PlaygroundAgeRecommendation> agerecommendations;
    private List<PlaygroundCategory> categories;
    private List<PlaygroundFacility> facilities;
    private List<SpielplatzPlaystructure> playstructures;

    public SearchSpielplatz() {
        // Mask 15 (binary 1111) selects every default, so each property gets its own new ArrayList
        // and no list is shared between properties.
        this(null, null, null, null, 15, null);
    }

    public final List<PlaygroundAgeRecommendation> getAgerecommendations() {
        return this.agerecommendations;
    }

    /**
     * The list passed in is stored as is, so later changes made through the caller's reference
     * show up here.
     */
    public final void setAgerecommendations(List<PlaygroundAgeRecommendation> agerecommendations) {
        Intrinsics.checkNotNullParameter(agerecommendations, "<set-?>");
        this.agerecommendations = agerecommendations;
    }

    public final List<PlaygroundCategory> getCategories() {
        return this.categories;
    }

    public final void setCategories(List<PlaygroundCategory> categories) {
        Intrinsics.checkNotNullParameter(categories, "<set-?>");
        this.categories = categories;
    }

    public final List<PlaygroundFacility> getFacilities() {
        return this.facilities;
    }

    public final void setFacilities(List<PlaygroundFacility> facilities) {
        Intrinsics.checkNotNullParameter(facilities, "<set-?>");
        this.facilities = facilities;
    }

    public final List<SpielplatzPlaystructure> getPlaystructures() {
        return this.playstructures;
    }

    public final void setPlaystructures(List<SpielplatzPlaystructure> playstructures) {
        Intrinsics.checkNotNullParameter(playstructures, "<set-?>");
        this.playstructures = playstructures;
    }

    public SearchSpielplatz(List<PlaygroundAgeRecommendation> agerecommendations, List<PlaygroundCategory> categories, List<PlaygroundFacility> facilities, List<SpielplatzPlaystructure> playstructures) {
        super();
        Intrinsics.checkNotNullParameter(agerecommendations, "agerecommendations");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(facilities, "facilities");
        Intrinsics.checkNotNullParameter(playstructures, "playstructures");
        this.agerecommendations = agerecommendations;
        this.categories = categories;
        this.facilities = facilities;
        this.playstructures = playstructures;
    }

    // Every argument whose bit is set in mask falls back to a new empty list.
    public SearchSpielplatz(List<PlaygroundAgeRecommendation> agerecommendations, List<PlaygroundCategory> categories, List<PlaygroundFacility> facilities, List<SpielplatzPlaystructure> playstructures, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 (binary 0110) replaces categories and facilities with empty lists and
        // passes agerecommendations and playstructures through. The four-argument constructor then
        // null-checks all four.
        this((mask & 1) != 0 ? new ArrayList<>() : agerecommendations, (mask & 2) != 0 ? new ArrayList<>() : categories,
                (mask & 4) != 0 ? new ArrayList<>() : facilities, (mask & 8) != 0 ? new ArrayList<>() : playstructures);
    }

    @Override
    public String toString() {
        return "SearchSpielplatz(agerecommendations=" + this.agerecommendations + ", categories=" + this.categories + ", facilities=" + this.facilities + ", playstructures=" + this.playstructures + ")";
    }

    @Override
    public int hashCode() {
        // The hash follows the current list contents, so it changes whenever a list is replaced or
        // modified. An instance used as a hash key must stay unchanged while it is stored.
        return ((this.agerecommendations.hashCode() * 31 + this.categories.hashCode()) * 31 + this.facilities.hashCode()) * 31 + this.playstructures.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SearchSpielplatz)) {
            return false;
        } else {
            SearchSpielplatz that = (SearchSpielplatz)other;
            // Lists are compared with areEqual, which falls back to List.equals, so element order
            // matters and two different lists with equal contents match.
            if (!Intrinsics.areEqual(this.agerecommendations, that.agerecommendations)) {
                return false;
            } else if (!Intrinsics.areEqual(this.categories, that.categories)) {
                return false;
            } else if (!Intrinsics.areEqual(this.facilities, that.facilities)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.playstructures, that.playstructures);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
