/*
 * Lets the user choose age recommendations for the playground search, with one Switch per
 * available option. onCreate reads the options from the session's FilterOptions, sorts them by
 * rank, inserts a Switch for each into layoutFilter and checks the ones already in the stored
 * search. On confirm, saveSelection rebuilds the search's age list from the checked switches,
 * matching each switch back to its option by id, then stores the search and closes the screen.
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
import app.model2.PlaygroundAgeRecommendation;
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

public final class FilterAlterActivity extends BaseActivity {
    private final Lazy layoutFilter;
    /**
     * The sorted options in the order their switches were added. saveSelection resolves checked
     * switches against this list, so it must stay the list built in onCreate.
     */
    private List<PlaygroundAgeRecommendation> alterItems;
    public FilterAlterActivity() {
        this.layoutFilter = LazyKt.lazy(new Function0<LinearLayout>() {
            @Override
            public LinearLayout invoke() {
                return findViewById(R.id.layoutFilter);
            }
        });
    }
    /**
     * checkNotNullExpressionValue throws a NullPointerException when the layout has no
     * R.id.layoutFilter, so callers never see null.
     */
    private LinearLayout getLayoutFilter() {
        Object value = layoutFilter.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-layoutFilter>(...)");
        return (LinearLayout) value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filtermenualter);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        FilterOptions filterOptions = sessionManager.getFilterOptions();
        List<PlaygroundAgeRecommendation> altercategories = null;
        List<PlaygroundAgeRecommendation> ageOptions;
        if (filterOptions != null) {
            ageOptions = filterOptions.getAgerecommendations();
        } else {
            ageOptions = null;
        }
        alterItems = ageOptions;
        // sortedWith returns a new rank-ordered list and leaves the session's FilterOptions list
        // untouched. Without stored options the field stays null and no switches are built.
        alterItems = ageOptions != null ? CollectionsKt.sortedWith(ageOptions, new FilterAlterComparator()) : null;

        SearchSpielplatz search = sessionManager.getSearch();
        if (search != null) {
            altercategories = search.getAgerecommendations();
        }

        List<PlaygroundAgeRecommendation> sortedItems = alterItems;
        if (sortedItems != null) {
            int counter = 0;
            for (PlaygroundAgeRecommendation altercategory : sortedItems) {
                Context context = getApplicationContext();
                Switch dynSwitch = new Switch(context);
                // The option id becomes the switch id; it is the only link saveSelection has from
                // a switch back to its option.
                dynSwitch.setId(altercategory.getId());
                dynSwitch.setText(altercategory.getName());
                dynSwitch.setTextSize(16.0f);
                dynSwitch.setPadding(10, 10, 10, 10);
                dynSwitch.setTextColor(getResources().getColor(R.color.braun));
                ViewGroup layoutFilter = getLayoutFilter();
                // Switches are inserted at positions 1, 2, 3 and so on, so the child already at
                // index 0 stays first. For example, three options end up at indices 1 to 3 in rank
                // order.
                int p = counter + 1;
                layoutFilter.addView(dynSwitch, p);
                if (altercategories != null) {
                    // Matching uses the model's equals. With no stored search, every switch keeps
                    // its default unchecked state.
                    dynSwitch.setChecked(altercategories.contains(altercategory));
                }
                counter = p;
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
        int index = getLayoutFilter().getChildCount();

        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        SearchSpielplatz search = sessionManager.getSearch();
        if (search != null) {
            // Starting from an empty list drops any unchecked options and avoids adding a
            // re-checked option twice.
            search.setAgerecommendations(new ArrayList<PlaygroundAgeRecommendation>());

            // Visits child indices 0 through index inclusive. getChildAt returns null at index,
            // which fails instanceof, so that last pass adds nothing, and neither do non-Switch
            // children.
            if (index >= 0) {
                int i = 0;
                while (true) {
                    View v = getLayoutFilter().getChildAt(i);
                    if (v instanceof Switch) {
                        Switch dynAltercat = (Switch) v;
                        if (dynAltercat.isChecked()) {
                            List<PlaygroundAgeRecommendation> items = alterItems;
                            PlaygroundAgeRecommendation item = null;
                            if (items != null) {
                                Iterator<PlaygroundAgeRecommendation> it = items.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        PlaygroundAgeRecommendation element = it.next();
                                        // The first option whose id equals the switch id is taken;
                                        // a switch matching no option is skipped.
                                        if (element.getId() == dynAltercat.getId()) {
                                            item = element;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }

                            if (item != null) {
                                search.getAgerecommendations().add(item);
                            }
                        }
                    }

                    if (i == index) {
                        break;
                    } else {
                        i++;
                    }
                }
            }

            // When no search is stored nothing is saved, but the screen still closes below.
            new SessionManager(getApplicationContext()).setSearch(search);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
