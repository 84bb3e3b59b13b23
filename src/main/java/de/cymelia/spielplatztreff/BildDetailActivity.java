/*
 * Shows a gallery of one playground's pictures with a button to add one. onStart loads the
 * playground detail from the BFF backend each time the screen becomes visible. The decoded detail
 * is stored with setPlayground, and then populateImageViews rebuilds the header and one ImageView
 * per picture on the UI thread. The add button sends logged-out users to login and everyone else
 * to the upload screen with the playground id.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import app.model.Config;

import java.io.IOException;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import app.model2.Picture;
import app.model2.PlaygroundDetail;
import app.model2.SptUser;

import app.network.ApiClient;
import app.network.BackendType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import session.SessionManager;

import app.listener.BaseActivity;

public final class BildDetailActivity extends BaseActivity {

    /**
     * From the "spielplatzId" extra, 0 when missing; used both for loading and for the upload
     * screen.
     */
    private int spielplatzId;
    private String title = "";
    /**
     * Set only on the UI thread; null until the first successful load.
     */
    private PlaygroundDetail playground;

    private void populateImageViews() {
        Set<Picture> pictures = playground != null ? playground.getPictures() : null;
        // With no detail yet or no picture set, the screen is left unchanged.
        if (pictures == null) {
            return;
        }
        // e.g. 3 pictures give "3 Bilder".
        title = pictures.size() + " Bilder";
        TextView kategorien = (TextView) findViewById(R.id.kategorien);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        kategorien.setText(playground != null ? playground.getCategoryNames() : null);
        titleTextView.setText(title);

        SessionManager session = new SessionManager(getApplicationContext());
        Config config = session.getConfig();
        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
        // Cleared first because onStart reloads on every return; without this the pictures would
        // be added a second time.
        linear.removeAllViews();
        int index = 0;
        for (Picture picture : pictures) {
            // View ids follow the set's iteration order, starting at 0.
            int currentIndex = index++;
            // Only true after the int counter wraps past its maximum.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ImageView imageView = new ImageView(this);
            imageView.setId(currentIndex);
            imageView.setPadding(5, 5, 4, 5);
            // e.g. filename "a.jpg" gives the image base URL followed by "/spielplatzbild/a.jpg".
            String url = config.getUrls().getImagebase() + "/spielplatzbild/" + picture.getFilename();
            // Picasso loads the image asynchronously and fills the view when it arrives.
            Picasso.get().load(url).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            linear.addView(imageView);
        }
    }

    private void loadPlayground(int id) {
        new ApiClient(BackendType.BFF).get(BackendType.BFF.getBaseUrl() + "/app/playground/" + id, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                    System.out.print(e.getLocalizedMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A non-success status closes the response and keeps the previous gallery.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    ResponseBody body = response.body();
                    String json = body != null ? body.string() : null;
                    if (json == null) {
                        return;
                    }
                    Json serializer = JsonKt.Json(Json.Default, BildDetailJsonConfig.INSTANCE);
                    try {
                        // A decode error is swallowed, so the screen keeps its previous content.
                        PlaygroundDetail playground = serializer.decodeFromString(PlaygroundDetail.Companion.serializer(), json);
                        runOnUiThread(() -> {
                            BildDetailActivity.this.setPlayground(playground);
                            BildDetailActivity.this.populateImageViews();
                        });
                    } catch (Exception e) {
                    }
                }
            });
    }

    /**
     * The user is read at click time, so a login done after the screen opened takes effect.
     */
    private static void onAddClick(BildDetailActivity activity, View view) {
        SessionManager session = new SessionManager(activity.getApplicationContext());
        SptUser user = session.getSession().getUser();
        Intent intent = new Intent();
        if (user == null) {
            intent.setClass(activity, LoginActivity.class);
        } else {
            intent.setClass(activity, BilduploadActivity.class);
            intent.putExtra("spielplatzId", activity.spielplatzId);
        }
        activity.startActivity(intent);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bilddetail);

        Intent i = getIntent();
        spielplatzId = i.getIntExtra("spielplatzId", 0);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		Button btnAdd = (Button) findViewById(R.id.btnLinkToAdd);
		btnAdd.setOnClickListener(view -> onAddClick(BildDetailActivity.this, view));
	}

	@Override
	protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate also refreshes the gallery after returning from the
        // upload or login screen.
        loadPlayground(spielplatzId);
	}

    public final void setPlayground(PlaygroundDetail playground) {
        this.playground = playground;
    }
}
