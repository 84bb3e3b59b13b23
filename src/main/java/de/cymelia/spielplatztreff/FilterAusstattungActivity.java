/*
 * Lets the user choose facilities for the playground search, one Switch per available option.
 * onCreate takes the facility options from the session's FilterOptions, orders them by rank, adds
 * a Switch for each into layoutFilter and pre-checks those already in the stored search. When
 * confirmed, saveSelection replaces the search's facility list with the options whose switches are
 * checked, found by matching switch id to facility id. It then writes the search back and
 * finishes.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.FilterOptions;
import app.model2.PlaygroundFacility;
import app.model2.SearchSpielplatz;

import session.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FilterAusstattungActivity extends BaseActivity {
    /**
     * The rank-sorted facilities in switch order. saveSelection looks checked switches up here, so
     * it has to remain the list built in onCreate.
     */
    private List<PlaygroundFacility> ausstattungItems;
    private final Lazy layoutFilter;

    public FilterAusstattungActivity() {
        this.layoutFilter = LazyKt.lazy(new Function0<LinearLayout>() {
            @Override
            public LinearLayout invoke() {
                return findViewById(R.id.layoutFilter);
            }
        });
    }

    /**
     * Throws a NullPointerException via checkNotNullExpressionValue if the layout lacks
     * R.id.layoutFilter, rather than returning null.
     */
    private LinearLayout getLayoutFilter() {
        Object layout = layoutFilter.getValue();
        Intrinsics.checkNotNullExpressionValue(layout, "<get-layoutFilter>(...)");
        return (LinearLayout) layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtermenuausstattung);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        FilterOptions filterOptions = sessionManager.getFilterOptions();
        List<PlaygroundFacility> ausstattungItems;
        List<PlaygroundFacility> activeList = null;
        if (filterOptions != null) {
            ausstattungItems = filterOptions.getFacilities();
        } else {
            ausstattungItems = null;
        }
        this.ausstattungItems = ausstattungItems;
        // sortedWith yields a new rank-ordered list, leaving the stored FilterOptions as they
        // were. With no options the field is null and the loop below is skipped.
        this.ausstattungItems = ausstattungItems != null ? CollectionsKt.sortedWith(ausstattungItems, new FilterAusstattungComparator()) : null;

        SearchSpielplatz search = sessionManager.getSearch();
        if (search != null) {
            activeList = search.getFacilities();
        }

        List<PlaygroundFacility> items = this.ausstattungItems;
        if (items != null) {
            int i = 0;
            for (PlaygroundFacility ausstattung : items) {
                Context context = getApplicationContext();
                Switch dynamicSwitch = new Switch(context);
                // Each switch carries its facility's id, which is what saveSelection later matches
                // on.
                dynamicSwitch.setId(ausstattung.getId());
                dynamicSwitch.setText(ausstattung.getName());
                dynamicSwitch.setTextSize(16.0f);
                dynamicSwitch.setPadding(10, 10, 10, 10);
                dynamicSwitch.setTextColor(getResources().getColor(R.color.braun));
                ViewGroup layoutFilter = getLayoutFilter();
                // Insertion starts at index 1, keeping the existing first child in front; for
                // example, two facilities land at indices 1 and 2.
                int nextIndex = i + 1;
                layoutFilter.addView(dynamicSwitch, nextIndex);
                if (activeList != null) {
                    // Uses the model's equals to decide the initial state. Without a stored search
                    // the switches remain unchecked.
                    dynamicSwitch.setChecked(activeList.contains(ausstattung));
                }
                i = nextIndex;
            }
        }

        Button checkBoxFilter = findViewById(R.id.btnEintragenKategorie);
        checkBoxFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                saveSelection();
            }
        });
    }

    private void saveSelection() {
        int childCount = getLayoutFilter().getChildCount();

        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        SearchSpielplatz search = sessionManager.getSearch();
        if (search != null) {
            // The list is replaced rather than edited, so the result holds exactly the currently
            // checked facilities.
            search.setFacilities(new ArrayList<PlaygroundFacility>());

            // Walks children 0 through childCount inclusive. The last index yields null from
            // getChildAt and so fails instanceof, adding nothing.
            if (childCount >= 0) {
                int i = 0;
                while (true) {
                    View v = getLayoutFilter().getChildAt(i);
                    if (v instanceof Switch) {
                        Switch switchView = (Switch) v;
                        if (switchView.isChecked()) {
                            List<PlaygroundFacility> items = ausstattungItems;
                            PlaygroundFacility item = null;
                            if (items != null) {
                                Iterator<PlaygroundFacility> it = items.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        PlaygroundFacility element = it.next();
                                        // The first facility with a matching id is used; a switch
                                        // with no matching facility adds nothing.
                                        if (element.getId() == switchView.getId()) {
                                            item = element;
                                            break;
                                        }
                                    } else {
                                        item = null;
                                        break;
                                    }
                                }
                            }

                            if (item != null) {
                                search.getFacilities().add(item);
                            }
                        }
                    }
                    if (i == childCount) {
                        break;
                    } else {
                        i++;
                    }
                }
            }

            // With no stored search nothing is saved, though finish still runs.
            new SessionManager(getApplicationContext()).setSearch(search);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
