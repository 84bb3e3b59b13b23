/*
 * Lets the user pick playground categories for the saved search. onCreate loads the categories
 * from the session's filter options, sorts them by rank and adds one Switch per category, using
 * the category id as the view id and pre-checking those already in the saved search. The apply
 * button runs applyFilter, which maps each checked Switch back to its category through that id,
 * writes the result into the saved search via SessionManager and closes the screen. The sorted
 * categories field links the two steps, so applyFilter depends on onCreate having filled it.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.FilterOptions;
import app.model2.PlaygroundCategory;
import app.model2.SearchSpielplatz;

import session.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterKategorieActivity extends BaseActivity {
    /**
     * Looks the container up on first access instead of at construction, because findViewById only
     * finds it after setContentView in onCreate.
     */
    private final Lazy layoutFilter = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return FilterKategorieActivity.findLayoutFilter(FilterKategorieActivity.this);
        }
    });
    /**
     * Categories shown as switches, in rank order. It is null when the session has no filter
     * options; then no switches are built and applyFilter adds nothing.
     */
    private List<PlaygroundCategory> categories;

    /**
     * Throws NullPointerException if the layout has no view with the id layoutFilter.
     */
    private final LinearLayout getLayoutFilter() {
        Object value = this.layoutFilter.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-layoutFilter>(...)");
        return (LinearLayout) value;
    }

    private static final LinearLayout findLayoutFilter(FilterKategorieActivity filterKategorieActivity) {
        return (LinearLayout) filterKategorieActivity.findViewById(R.id.layoutFilter);
    }

    private static final void onApplyClick(FilterKategorieActivity filterKategorieActivity, View view) {
        Intrinsics.checkNotNullParameter(filterKategorieActivity, "this$0");
        filterKategorieActivity.applyFilter();
    }

    // Stores the categories of all checked switches in the saved search.
    private final void applyFilter() {
        // Counted once. The loop below visits indices 0 through childCount inclusive, and
        // getChildAt returns null past the last child, which the instanceof test then skips.
        int childCount = getLayoutFilter().getChildCount();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        SearchSpielplatz search = new SessionManager(applicationContext).getSearch();
        // With no saved search nothing is stored, but the screen is still closed below.
        if (search != null) {
            // Starts from an empty list so unchecked categories drop out. For example, with three
            // of five switches checked, only those three categories end up in the search.
            search.setCategories(new ArrayList<>());
            if (childCount >= 0) {
                int i = 0;
                while (true) {
                    View childAt = getLayoutFilter().getChildAt(i);
                    // Children that are not Switches, such as the view the switches were inserted
                    // after, are passed over.
                    if ((childAt instanceof Switch) && ((Switch) childAt).isChecked()) {
                        List<PlaygroundCategory> list = this.categories;
                        if (list != null) {
                            // Linear search for the first category whose id equals the switch's
                            // view id. If two categories share an id, the one earlier in rank
                            // order wins.
                            Iterator<PlaygroundCategory> it = list.iterator();
                            Object next;
                            while (true) {
                                if (!it.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = it.next();
                                if (((PlaygroundCategory) next).getId() == childAt.getId()) {
                                    break;
                                }
                            }
                            PlaygroundCategory playgroundCategory = (PlaygroundCategory) next;
                            // A switch whose id matches no category adds nothing.
                            if (playgroundCategory != null) {
                                search.getCategories().add(playgroundCategory);
                            }
                        }
                    }
                    if (i == childCount) {
                        break;
                    }
                    i++;
                }
            }
            Context applicationContext2 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
            // Stores the rebuilt search through a new SessionManager.
            new SessionManager(applicationContext2).setSearch(search);
        }
        // Runs on every press, whether or not a saved search existed.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.filtermenukategorie);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        FilterOptions filterOptions = new SessionManager(applicationContext).getFilterOptions();
        this.categories = filterOptions != null ? filterOptions.getCategories() : null;
        List<PlaygroundCategory> list = this.categories;
        // sortedWith returns a new list, so the filter options list itself keeps its order. Only
        // the switches follow rank order.
        this.categories = list != null ? CollectionsKt.sortedWith(list, new CategoryComparator()) : null;
        Context applicationContext2 = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
        SearchSpielplatz search = new SessionManager(applicationContext2).getSearch();
        // Categories already in the saved search. They are used only to preset the switches.
        List<PlaygroundCategory> categories = search != null ? search.getCategories() : null;
        List<PlaygroundCategory> list2 = this.categories;
        int i = 0;
        if (list2 != null) {
            for (PlaygroundCategory playgroundCategory : list2) {
                Context applicationContext3 = getApplicationContext();
                Switch switchView = new Switch(applicationContext3);
                // The view id carries the category id, and applyFilter relies on this to find the
                // category again.
                switchView.setId(playgroundCategory.getId());
                switchView.setText(playgroundCategory.getName());
                switchView.setTextSize(16.0f);
                switchView.setPadding(10, 10, 10, 10);
                switchView.setTextColor(getResources().getColor(R.color.braun));
                // Inserting at i + 1 keeps rank order after the layout's first child: the first
                // category goes to index 1, the second to 2, and so on. The layout must already
                // hold at least one child, or addView throws IndexOutOfBoundsException.
                getLayoutFilter().addView(switchView, i + 1);
                if (categories != null) {
                    // The preset uses the list's contains, so it depends on how PlaygroundCategory
                    // defines equality. Without a saved search every switch starts unchecked.
                    switchView.setChecked(categories.contains(playgroundCategory));
                }
                i++;
            }
        }
        ((Button) findViewById(R.id.btnEintragenKategorie)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FilterKategorieActivity.onApplyClick(FilterKategorieActivity.this, view);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
