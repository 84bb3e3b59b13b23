/*
 * Confirmation screen after an entry, offering to start a new entry or to open the playground on
 * the start screen. onCreate reads the playground id and coordinates from the intent extras as
 * strings. The jump button forwards them, with the id parsed to an int.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EintragenErfolgActivity extends BaseActivity {
    /**
     * Fallback used when the intent carries no id extra.
     */
    private String playgroundId = "7";
    /**
     * May stay null when the extra is absent; it is forwarded unchanged.
     */
    private String savedLat;
    private String savedLng;

    private static final void onNewEntryClick(EintragenErfolgActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent activityChangeIntent = new Intent(this$0.getApplicationContext(), EintragenActivity.class);
        // An existing instance of the target is reused and the activities above it are closed.
        activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this$0.startActivity(activityChangeIntent);
    }

    private static final void onJumpToPlaygroundClick(EintragenErfolgActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent activityChangeIntent = new Intent(this$0.getApplicationContext(), StartActivity.class);
        // Integer.parseInt throws a NumberFormatException when the id text is not a decimal
        // number.
        activityChangeIntent.putExtra("playgroundId", Integer.parseInt(this$0.playgroundId));
        activityChangeIntent.putExtra("savedLng", this$0.savedLng);
        activityChangeIntent.putExtra("savedLat", this$0.savedLat);
        activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this$0.startActivity(activityChangeIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eintragenerfolg);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        // If reading the extras throws, the exception is swallowed and values already assigned
        // stay in place. The button listeners below are attached regardless.
        try {
            this.playgroundId = getIntent().getStringExtra("playgroundId");
            if (this.playgroundId == null) {
                this.playgroundId = "7";
            }
            this.savedLat = getIntent().getStringExtra("savedLat");
            this.savedLng = getIntent().getStringExtra("savedLng");
        } catch (Exception e) {
        }
        ((Button) findViewById(R.id.btnNewEntry)).setOnClickListener(v -> onNewEntryClick(this, v));
        ((Button) findViewById(R.id.btnJumpToPlayground)).setOnClickListener(v -> onJumpToPlaygroundClick(this, v));
    }
}
