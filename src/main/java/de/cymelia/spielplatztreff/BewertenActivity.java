/*
 * Lists all ratings of one playground and offers a button to rate it or to edit one's own rating.
 * loadRatings fetches a JSON array from the BFF backend, decodes each element into a Rating and
 * hands the list to showRatings on the UI thread. showRatings fills the list view and, for a
 * logged-in user, looks for that user's rating to change the button text and pass the rating on to
 * the form. onRestart reloads, so returning from the form shows the current state.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ReviewsAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonKt;

import app.model2.Rating;
import app.model2.SptUser;

import app.network.ApiClient;
import app.network.BackendType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import session.SessionManager;

import app.listener.BaseActivity;

public final class BewertenActivity extends BaseActivity {
	/**
	 * Last list shown by showRatings; replaced on every load.
	 */
	private List<Rating> ratings;
	private Integer spielplatzId;
	private String kategorie;
	private String titleText;
	private Button btnLinkToRate;
	/**
	 * Session user's id, read once in onCreate; null means not logged in, and the button then
	 * opens the login screen.
	 */
	private Integer userId;

	private void loadRatings() {
		new ApiClient(BackendType.BFF).get(BackendType.BFF.getBaseUrl() + "/app/ratinglist/" + spielplatzId, new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull final IOException e) {
				System.out.print(e.getLocalizedMessage());
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
				// A non-success status closes the response and leaves the shown list as it was.
				if (!response.isSuccessful()) {
					response.close();
					return;
				}
				ResponseBody body = response.body();
				String json = body != null ? body.string() : null;
				if (json == null) {
					return;
				}
				Json serializer = JsonKt.Json(Json.Default, BewertenJsonConfig.INSTANCE);
				try {
					// The top level must be a JSON array; any other shape throws and is caught
					// below, so nothing new is shown.
					Iterable elements = JsonElementKt.getJsonArray(Json.Default.parseToJsonElement(json));
					// Capacity is the element count, or 10 when the count is not known.
					Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(elements, 10));
					Iterator iterator = elements.iterator();
					while (iterator.hasNext()) {
						JsonElement element = (JsonElement) iterator.next();
						// Each element is decoded with the lenient BewertenJsonConfig parser.
						destination.add(serializer.decodeFromJsonElement(Rating.Companion.serializer(), element));
					}
					runOnUiThread(() -> BewertenActivity.this.showRatings((List<Rating>)destination));
				} catch (Exception e) {
					e.getLocalizedMessage();
				}
			}
		});
	}

	/**
	 * Static, so the click lambda passes the activity in; the extras carry id, title and category,
	 * plus stars and text only when an own rating exists, which the form uses to prefill.
	 */
	private static void openRatingForm(BewertenActivity activity, Rating ownRating, View view) {
		if (activity.userId != null) {
			Intent intent = new Intent(activity, BewertenFormularActivity.class);
			intent.putExtra("spielplatzId", activity.spielplatzId);
			intent.putExtra("titleS", activity.titleText);
			intent.putExtra("kategor", activity.kategorie);
			if (ownRating != null) {
				intent.putExtra("bewertungRating", ownRating.getRating());
				intent.putExtra("bewertungText", ownRating.getTextfeld());
			}
			activity.startActivity(intent);
		} else {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		}
	}

	public void showRatings(List<Rating> dataList) {
		this.ratings = dataList;
		// The title counts all entries, e.g. 3 ratings give "3 Bewertungen".
		setTitle(ratings.size() + " Bewertungen");
		ListView listView = (ListView) findViewById(R.id.listview);
		ReviewsAdapter adapter = new ReviewsAdapter(BewertenActivity.this, R.layout.bewertung_item, ratings);
		listView.setAdapter(adapter);
		// The minimum height grows by 50 pixels per entry, e.g. 4 ratings give 200.
		listView.setMinimumHeight(50 * ratings.size());

		// Reset first, so a reload in which the user's rating is gone shows the "rate now" text
		// again.
		btnLinkToRate.setText(R.string.rate_now);
		Rating yourRating = null;
		if (!dataList.isEmpty()) {
			if (userId != null) {
				// There is no break: if the user has more than one rating, the last match wins;
				// entries with a null rating value are skipped.
				for (Rating rating : dataList) {
					if (rating.getRating() != null) {
						int ratingUserID = rating.getUser().getId();
						// userId is unboxed here; the check above guarantees it is not null.
						if (ratingUserID == userId) {
							btnLinkToRate.setText(R.string.edit_rating);
							yourRating = rating;
						}
					}
				}
			}
		}

		// Copied into a final local so the lambda can capture it; each call replaces the earlier
		// listener.
		final Rating ownRating = yourRating;
		btnLinkToRate.setOnClickListener(view -> openRatingForm(BewertenActivity.this, ownRating, view));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bewerten);

		SessionManager session = new SessionManager(getApplicationContext());
		SptUser user = session.getSession().getUser();
		userId = user != null ? user.getId() : null;

		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		TextView kategorien = (TextView) findViewById(R.id.kategorien);
		TextView title = (TextView) findViewById(R.id.title);

		Intent i = getIntent();
		spielplatzId = i.getIntExtra("spielplatzId", 0);
		kategorie = i.getStringExtra("kategor");
		titleText = i.getStringExtra("titleS");
		kategorien.setText(kategorie);
		title.setText(titleText);

		// request ratings
		loadRatings();

		// loadRatings runs before this lookup, but its result is posted to the UI thread and so is
		// handled only after onCreate returns.
		btnLinkToRate = (Button) findViewById(R.id.btnLinkToRate);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		loadRatings();
	}
}
