/*
 * Rating form in which the user picks 1 to 5 stars and writes a comment, which is posted for the
 * playground if the session has a user. onCreate reads the playground id, title, category and an
 * optional earlier rating from the intent and prefills the bar and the text. submitRating builds a
 * Rating, checks it and starts a JsonPostTask with this activity handed in; onTaskCompleted then
 * closes the form and onTaskFailed only logs.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import callback.TaskCallback;

import app.model.Rating;

import handler.ImageUploadHandler;

import java.io.Serializable;
import java.util.HashMap;

import app.model2.SptUser;

import app.network.JsonPostTask;

import session.SessionManager;

import app.listener.BaseActivity;

public class BewertenFormularActivity extends BaseActivity implements TaskCallback {
	private RatingBar ratingBar;
	private EditText rateText;
	private int spielplatzId;

	/**
	 * Only changes made by the user (fromUser == true) update the text, and only for 1 to 5 stars.
	 * Fractions are cut off, so 3.5 reads as index 3.
	 */
	private static void updateRatingDescription(TextView textView, RatingBar ratingBar, float stars, boolean fromUser) {
		// Index 0 is never shown, because the check below needs at least one star.
		final String[] ratings = {"", "Mies", "Nix Besonderes", "Einen Besuch wert",
				"Echt cool", "Wahnsinn!"};

		final int rating = (int) stars;
		if (fromUser && rating > 0 && rating < 6) {
			textView.setText("Dieser Spielplatz ist: " + ratings[rating]);
		}
	}

	private void onRateClick(View view) {
		submitRating();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bewertenformular);

		Toolbar myToolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		Intent i = getIntent();
		spielplatzId = i.getIntExtra("spielplatzId", 0);
		// 6 lies outside the 0 to 5 star range, so it marks "no earlier rating".
		int rating = i.getIntExtra("bewertungRating", 6);
		String ratingText = i.getStringExtra("bewertungText");

		ratingBar = findViewById(R.id.rating);
		rateText = findViewById(R.id.rateText);

		final TextView ratingDescription = findViewById(R.id.ratingdescription);
		RatingBar.OnRatingBarChangeListener rbListener = (ratingBar, stars, fromUser) -> updateRatingDescription(ratingDescription, ratingBar, stars, fromUser);
		ratingBar.setOnRatingBarChangeListener(rbListener);

		TextView kategorien = findViewById(R.id.kategorien);
		TextView title = findViewById(R.id.title);
		String kategorie = i.getStringExtra("kategor");
		String titleText = i.getStringExtra("titleS");
		kategorien.setText(kategorie);
		title.setText(titleText);

		// Prefill needs both an earlier text and a rating below 6, e.g. rating 4 with text "Schön"
		// sets four stars and that text.
		if (ratingText != null && rating < 6) {
			ratingBar.setRating(rating);
			rateText.setText(ratingText);
		}

		// Rate Button
		Button btnRate = findViewById(R.id.btnRate);
		btnRate.setOnClickListener(view -> onRateClick(view));
	}

	private void submitRating() {
		// only logged-in users can rate
		SessionManager session = new SessionManager(getApplicationContext());
		SptUser user = session.getSession().getUser();
		// Without a session user the tap does nothing.
		if (user != null) {
			final String userId = Integer.toString(user.getId());
			String comment = rateText.getText().toString();
			// Fractions are cut off, e.g. 4.5 stars are sent as "4".
			int rating = (int) ratingBar.getRating();
			// create rating object
			Rating rat = new Rating(userId, String.valueOf(rating), comment);

			// A null result counts as invalid, the same as false.
			if (Boolean.TRUE.equals(rat.isRatingValid())) {
				// add rating
				AsyncTask task = new JsonPostTask(new ImageUploadHandler(), this);
				HashMap<String, String> data = new HashMap<>();
				// The target URL travels in the same map as the form fields, under "targetUrl".
				data.put("targetUrl", JsonPostTask.BASE_URL + "/ios/addrating");
				data.put("userid", rat.getKey());
				data.put("rat", rat.getRating());
				data.put("ratd", rat.getComment());
				data.put("pgid", String.valueOf(spielplatzId));
				task.execute(new HashMap[]{data});
			} else {
				// Shows the message from validateRating as a toast and keeps the form open.
				showToast(rat.validateRating());
			}
		}
	}

	@Override
	public void onTaskCompleted(Serializable sp) {
		// Closes the form; BewertenActivity then reloads its list in onRestart.
		finish();
	}

	@Override
	public void onTaskFailed() {
		Log.d("json request failed", "failure");
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
