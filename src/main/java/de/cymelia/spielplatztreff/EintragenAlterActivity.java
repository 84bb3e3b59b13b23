/*
 * Lets the user pick which age recommendations apply to the playground being entered, with one
 * switch per option. onCreate takes the options from the stored filter settings, sorts them by
 * rank, builds the switches and pre-checks those already in the stored playground detail.
 * getCheckedItems maps the checked switches back to items by view id, and saveEntries writes that
 * list into the detail through SessionManager. Pressing back compares the current selection with
 * the stored one and asks before dropping changes.
 */
package de.cymelia.spielplatztreff;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.FilterOptions;
import app.model2.PlaygroundAgeRecommendation;
import app.model2.PlaygroundDetail;

import session.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class EintragenAlterActivity extends BaseActivity {
    /**
     * Resolved on first access, which must happen after setContentView, because findViewById needs
     * the inflated layout.
     */
    private final Lazy insertLayout = LazyKt.lazy(new Function0() {
        @Override
        public final LinearLayout invoke() {
            return EintragenAlterActivity.this.findViewById(R.id.layoutInsert);
        }
    });
    /**
     * Rank-sorted options. This is null when no filter options are stored; then no switches are
     * built and the checked list is always empty.
     */
    private List<PlaygroundAgeRecommendation> items;
    /**
     * Stays an empty list when no detail or no stored list exists, so any checked switch then
     * counts as a change on back.
     */
    private List<PlaygroundAgeRecommendation> savedItems = new ArrayList<>();

    /**
     * Walks the layout's children in display order, which is rank order, so the result is
     * rank-sorted. A checked switch whose id matches no item is dropped.
     */
    private final List<PlaygroundAgeRecommendation> getCheckedItems() {
        List<PlaygroundAgeRecommendation> checked = new ArrayList<>();
        int count = getInsertLayout().getChildCount();
        if (count < 0) {
            return checked;
        }
        int i = 0;
        // The index runs from 0 through count inclusive. Any child that is not a Switch, including
        // a missing one, fails the instanceof test and is skipped.
        while (true) {
            View view = getInsertLayout().getChildAt(i);
            if ((view instanceof Switch) && ((Switch) view).isChecked()) {
                Iterable candidates = this.items;
                if (candidates != null) {
                    // Match the checked switch back to its item by id
                    Iterator iterator = candidates.iterator();
                    Object item;
                    while (true) {
                        if (!iterator.hasNext()) {
                            item = null;
                            break;
                        } else {
                            item = iterator.next();
                            if (((PlaygroundAgeRecommendation) item).getId() == ((Switch) view).getId()) {
                                break;
                            }
                        }
                    }
                    PlaygroundAgeRecommendation playgroundAgeRecommendation = (PlaygroundAgeRecommendation) item;
                    if (playgroundAgeRecommendation != null) {
                        checked.add(playgroundAgeRecommendation);
                    }
                }
            }
            if (i != count) {
                ++i;
            } else {
                return checked;
            }
        }
    }

    /**
     * Throws a NullPointerException when the layout has no layoutInsert view.
     */
    private final LinearLayout getInsertLayout() {
        Object value = this.insertLayout.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-layoutInsert>(...)");
        return (LinearLayout) value;
    }

    /**
     * Positive button: stores the current selection, then closes.
     */
    private static final void saveAndFinish(EintragenAlterActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveEntries();
        this$0.finish();
    }

    private static final void finishWithoutSaving(EintragenAlterActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Neutral button: the dialog only dismisses itself, so the screen stays open with the edits
     * intact.
     */
    private static final void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }

    private static final void onSaveButtonClick(EintragenAlterActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveEntries();
        this$0.finish();
    }

    /**
     * Writes nothing when no stored detail exists, but finishes the activity in either case.
     */
    private final void saveEntries() {
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            loadPlaygroundDetail.setAgerecommendations(getCheckedItems());
            new SessionManager(getApplicationContext()).savePlaygroundDetail(loadPlaygroundDetail);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // List equality checks order as well as content. Stored [B, A] against checked [A, B]
        // therefore counts as a change and shows the dialog.
        if (!Intrinsics.areEqual(getCheckedItems(), this.savedItems)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Eingaben speichern?");
            builder.setPositiveButton("Ja", (dialogInterface, which) -> saveAndFinish(this, dialogInterface, which));
            builder.setNegativeButton("Nein", (dialogInterface, which) -> finishWithoutSaving(this, dialogInterface, which));
            builder.setNeutralButton("Abbrechen", (dialogInterface, which) -> ignoreDialogClick(dialogInterface, which));
            Dialog dialog = builder.create();
            Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eintragenalter);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        FilterOptions loadFilterOptions = new SessionManager(getApplicationContext()).getFilterOptions();
        this.items = loadFilterOptions != null ? loadFilterOptions.getAgerecommendations() : null;
        // The rank order set here fixes both the switch order and the order of the list that
        // saveEntries stores.
        this.items = this.items != null ? CollectionsKt.sortedWith(this.items, new AlterRankComparator<>()) : null;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(applicationContext).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            List<PlaygroundAgeRecommendation> agerecommendations = loadPlaygroundDetail.getAgerecommendations();
            // Only a non-null stored list replaces the empty default.
            if (agerecommendations != null) {
                this.savedItems = agerecommendations;
            }
        }
        if (this.items != null) {
            int i = 0;
            for (Object element : this.items) {
                PlaygroundAgeRecommendation it = (PlaygroundAgeRecommendation) element;
                int nextIndex = i + 1;
                Context applicationContext2 = getApplicationContext();
                Switch s = new Switch(applicationContext2);
                // The item id is reused as the view id, which is how getCheckedItems finds the
                // item again.
                s.setId(it.getId());
                s.setText(it.getName());
                s.setTextSize(16.0f);
                s.setPadding(10, 10, 10, 10);
                s.setTextColor(getResources().getColor(R.color.braun));
                // Inserting at i + 1 keeps the layout's first child ahead of the switches and puts
                // each switch after the previous one. Three items take indices 1, 2 and 3.
                getInsertLayout().addView(s, i + 1);
                // Relies on the model's equals to decide whether the stored selection contains
                // this item.
                s.setChecked(this.savedItems.contains(it));
                i = nextIndex;
            }
        }
        ((Button) findViewById(R.id.btnEintragenKategorie)).setOnClickListener(v -> onSaveButtonClick(this, v));
    }
}
