/*
 * Lets the user choose the facilities of the playground being entered, shown as switches in rank
 * order. onCreate loads the facility options from the filter settings, sorts them, creates a
 * switch per option and checks those already in the stored detail. On save, the checked switches
 * are turned back into facility objects by id and stored in the detail through SessionManager.
 * Back asks whether to save when the selection differs from what was loaded.
 */
package de.cymelia.spielplatztreff;

import android.app.Dialog;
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
import app.model2.PlaygroundDetail;
import app.model2.PlaygroundFacility;

import session.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class EintragenAusstattungActivity extends BaseActivity {
    /**
     * Lazy lookup of the container that receives the switches. It is only valid once onCreate has
     * set the content view.
     */
    private final Lazy insertLayout = LazyKt.lazy(new Function0() {
        @Override
        public final LinearLayout invoke() {
            return EintragenAusstattungActivity.this.findViewById(R.id.layoutInsert);
        }
    });
    /**
     * Null when no filter options exist; then the screen shows no switches.
     */
    private List<PlaygroundFacility> items;
    /**
     * Holds the facilities loaded from the detail and serves as the baseline for the back check.
     * When nothing was stored it stays empty.
     */
    private List<PlaygroundFacility> savedItems = new ArrayList<>();

    /**
     * Collects checked switches in child order and resolves each one to the facility whose id
     * equals the switch id. Unmatched switches are ignored.
     */
    private final List<PlaygroundFacility> getCheckedItems() {
        List<PlaygroundFacility> checked = new ArrayList<>();
        int count = getInsertLayout().getChildCount();
        if (count < 0) {
            return checked;
        }
        int i = 0;
        // Visits indices 0 to count inclusive. A position without a Switch is skipped by the
        // instanceof check.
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
                            if (((PlaygroundFacility) item).getId() == ((Switch) view).getId()) {
                                break;
                            }
                        }
                    }
                    PlaygroundFacility playgroundFacility = (PlaygroundFacility) item;
                    if (playgroundFacility != null) {
                        checked.add(playgroundFacility);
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
     * Fails with a NullPointerException when no layoutInsert view exists.
     */
    private final LinearLayout getInsertLayout() {
        Object value = this.insertLayout.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-layoutInsert>(...)");
        return (LinearLayout) value;
    }

    /**
     * Dialog "Ja": saves the facility selection and leaves.
     */
    private static final void saveAndFinish(EintragenAusstattungActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveEntries();
        this$0.finish();
    }

    /**
     * Dialog "Nein": leaves without writing anything.
     */
    private static final void finishWithoutSaving(EintragenAusstattungActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private static final void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }

    private static final void onSaveButtonClick(EintragenAusstattungActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveEntries();
        this$0.finish();
    }

    /**
     * Without a stored detail nothing is saved, yet the activity still finishes.
     */
    private final void saveEntries() {
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            loadPlaygroundDetail.setFacilities(getCheckedItems());
            new SessionManager(getApplicationContext()).savePlaygroundDetail(loadPlaygroundDetail);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Compares element by element in order. The same facilities in a different order than
        // stored still raise the save question.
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
        setContentView(R.layout.eintragenausstattung);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        FilterOptions loadFilterOptions = new SessionManager(getApplicationContext()).getFilterOptions();
        this.items = loadFilterOptions != null ? loadFilterOptions.getFacilities() : null;
        // Sorting here decides the on-screen order and thus the order of the saved list.
        this.items = this.items != null ? CollectionsKt.sortedWith(this.items, new AusstattungRankComparator<>()) : null;
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            List<PlaygroundFacility> facilities = loadPlaygroundDetail.getFacilities();
            if (facilities != null) {
                this.savedItems = facilities;
            }
        }
        if (this.items != null) {
            int i = 0;
            for (Object element : this.items) {
                PlaygroundFacility it = (PlaygroundFacility) element;
                int nextIndex = i + 1;
                // The switch gets the facility id as its view id so it can be matched back when
                // saving.
                Switch s = new Switch(getApplicationContext());
                s.setId(it.getId());
                s.setText(it.getName());
                s.setTextSize(16.0f);
                s.setPadding(10, 10, 10, 10);
                s.setTextColor(getResources().getColor(R.color.braun));
                // Offset by one so the switches follow the layout's first child. Each one is
                // appended after the last, for example indices 1, 2, 3 for three facilities.
                getInsertLayout().addView(s, i + 1);
                // Checked when an equal facility is already stored.
                s.setChecked(this.savedItems.contains(it));
                i = nextIndex;
            }
        }
        ((Button) findViewById(R.id.btnEintragenKategorie)).setOnClickListener(v -> onSaveButtonClick(this, v));
    }
}
