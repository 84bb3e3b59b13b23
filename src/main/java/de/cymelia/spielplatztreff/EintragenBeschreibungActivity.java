/*
 * Edits the free-text description of the stored playground detail. onCreate loads the detail
 * through SessionManager, remembers its description as the baseline and puts it into the text
 * field. The save button and the dialog's "Ja" both write the field's text into a freshly loaded
 * detail and close. Back without a text change closes directly, otherwise it asks first.
 */
package de.cymelia.spielplatztreff;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.PlaygroundDetail;

import session.SessionManager;

import kotlin.jvm.internal.Intrinsics;

public final class EintragenBeschreibungActivity extends BaseActivity {
    /**
     * Assigned in onCreate; both saveDescription and onBackPressed read it, so they need onCreate
     * to have run.
     */
    private EditText descriptionText;
    /**
     * Baseline for the back check. It stays empty when no detail or no description is stored.
     */
    private String savedDescription = "";

    private static final void saveAndFinish(EintragenBeschreibungActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveDescription();
        this$0.finish();
    }

    private static final void finishWithoutSaving(EintragenBeschreibungActivity this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Neutral button: nothing beyond the dialog's own dismissal, so editing continues.
     */
    private static final void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }

    private static final void onSaveButtonClick(EintragenBeschreibungActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveDescription();
        this$0.finish();
    }

    /**
     * Does not close the activity itself; both callers call finish afterwards. Without a stored
     * detail nothing is written.
     */
    private final void saveDescription() {
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            loadPlaygroundDetail.setDescription(this.descriptionText.getText().toString());
            new SessionManager(getApplicationContext()).savePlaygroundDetail(loadPlaygroundDetail);
        }
    }

    @Override
    public void onBackPressed() {
        // Any textual difference counts, even one added space: "Sandkasten" stored and "Sandkasten
        // " typed raise the dialog.
        if (!Intrinsics.areEqual(this.descriptionText.getText().toString(), this.savedDescription)) {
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
        setContentView(R.layout.eintragenbeschreibung);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            String description = loadPlaygroundDetail.getDescription();
            if (description != null) {
                this.savedDescription = description;
            }
        }
        View findViewById = findViewById(R.id.insertBeschreibung);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.insertBeschreibung)");
        this.descriptionText = (EditText) findViewById;
        // Prefilling with the baseline means an untouched field passes the back check and closes
        // directly.
        this.descriptionText.setText(this.savedDescription);
        ((Button) findViewById(R.id.btnEintragenKategorie)).setOnClickListener(v -> onSaveButtonClick(this, v));
    }
}
