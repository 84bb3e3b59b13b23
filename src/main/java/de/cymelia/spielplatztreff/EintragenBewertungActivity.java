/*
 * Edits the star rating and review text of the stored playground detail. onCreate loads the detail
 * through SessionManager, and only when one exists does it bind the views, prefill the rating and
 * text, and attach the listeners. With no detail the layout shows, but neither the rating listener
 * nor the save button does anything. The rating listener shows a word label for whole stars 1 to
 * 5. The save button writes the rating as an int plus the text into the detail loaded at creation,
 * stores it and closes.
 */
package de.cymelia.spielplatztreff;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.PlaygroundDetail;

import session.SessionManager;

import kotlin.jvm.internal.Intrinsics;

public final class EintragenBewertungActivity extends BaseActivity {
    /**
     * Bound in onCreate through setBewertung, like the other two views. Their getters throw
     * UninitializedPropertyAccessException if read before that.
     */
    public RatingBar bewertung;

    public EditText rateText;

    public TextView ratingdescription;

    /**
     * Reacts only to changes made by the user. The float is truncated, so 3.5 stars become 3 and
     * pick descriptions[3]. Values of 0 or of 6 and above leave the label as it is, so index 0 is
     * never read.
     */
    private static final void onRatingChanged(EintragenBewertungActivity this$0, RatingBar ratingBar, float rating, boolean fromUser) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (fromUser && ((int) rating) > 0) {
            if (((int) rating) >= 6) {
                return;
            }
            if (((int) rating) > 0) {
                String[] descriptions = {"", "Mies", "Nix Besonderes", "Einen Besuch wert", "Echt cool", "Wahnsinn!"};
                String ratingDescription = "Dieser Spielplatz ist: " + descriptions[(int) rating];
                this$0.getRatingdescription().setText(ratingDescription);
            }
        }
    }

    /**
     * Writes into the detail object captured in onCreate instead of reloading it. The cast drops
     * fractions, so 4.5 stars store 4.
     */
    private static final void onSaveButtonClick(PlaygroundDetail $it, EintragenBewertungActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        $it.setRatingValue((int) this$0.getBewertung().getRating());
        $it.setRatingText(this$0.getRateText().getText().toString());
        new SessionManager(this$0.getApplicationContext()).savePlaygroundDetail($it);
        this$0.finish();
    }

    public final RatingBar getBewertung() {
        RatingBar ratingBar = this.bewertung;
        if (ratingBar != null) {
            return ratingBar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bewertung");
        return null;
    }

    public final EditText getRateText() {
        EditText editText = this.rateText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rateText");
            return null;
        }
        return editText;
    }

    public final TextView getRatingdescription() {
        TextView textView = this.ratingdescription;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ratingdescription");
            return null;
        }
        return textView;
    }

    public final void setBewertung(RatingBar ratingBar) {
        Intrinsics.checkNotNullParameter(ratingBar, "<set-?>");
        this.bewertung = ratingBar;
    }

    public final void setRateText(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<set-?>");
        this.rateText = editText;
    }

    public final void setRatingdescription(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.ratingdescription = textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eintragenbewertung);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        PlaygroundDetail loadPlaygroundDetail = new SessionManager(getApplicationContext()).loadPlaygroundDetail();
        if (loadPlaygroundDetail != null) {
            View findViewById = findViewById(R.id.rating);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.rating)");
            setBewertung((RatingBar) findViewById);
            Number number = loadPlaygroundDetail.getRatingValue();
            if (number != null) {
                int ratingValue = number.intValue();
                // The stored rating is applied before the change listener is attached, so no label
                // text appears for the loaded value.
                getBewertung().setRating(ratingValue);
            }
            View findViewById2 = findViewById(R.id.rateText);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.rateText)");
            setRateText((EditText) findViewById2);
            String ratingText = loadPlaygroundDetail.getRatingText();
            if (ratingText != null) {
                getRateText().setText(ratingText);
            }
            View findViewById3 = findViewById(R.id.ratingdescription);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.ratingdescription)");
            setRatingdescription((TextView) findViewById3);
            // Attached only here, after all three views are bound, because the listener writes to
            // ratingdescription.
            getBewertung().setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> onRatingChanged(this, ratingBar, rating, fromUser));
            ((Button) findViewById(R.id.btnEintragenKategorie)).setOnClickListener(v -> onSaveButtonClick(loadPlaygroundDetail, this, v));
        }
    }
}
