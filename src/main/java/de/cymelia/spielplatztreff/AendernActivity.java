/*
 * Shows a form where the user types a change suggestion for one playground and sends it as a form
 * post to the PHP backend. onCreate reads the playground id and name from the intent, wires both
 * buttons and focuses the text field. The send button checks the text, hides the keyboard and
 * calls submitChangeHint. The reply arrives on an OkHttp background thread, so the switch from the
 * form to the thank-you layout is posted back to the UI thread, and only a reply whose status is
 * true makes that switch.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import app.model2.SptUser;
import app.model2.StatusResponse;

import app.network.ApiClient;
import app.network.BackendType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import session.SessionManager;

import app.listener.BaseActivity;

public final class AendernActivity extends BaseActivity {

	private LinearLayout thankyoutextLayout;
	private LinearLayout aendernformularlayout;
	/**
	 * Playground id from the "aendernId" extra, 0 when the extra is missing; it is sent as "pgid".
	 */
	private int aendernId;
	private EditText aendernText;
	private Button aendernButton;
	private Button aendernFinishButton;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aendern);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);

		aendernId = getIntent().getIntExtra("aendernId", 0);
		String spielplatzName = getIntent().getStringExtra("spielplatzName");

		aendernformularlayout = (LinearLayout) findViewById(R.id.aendernformularlayout);
		thankyoutextLayout = (LinearLayout) findViewById(R.id.thankyoutextLayout);
		aendernText = (EditText) findViewById(R.id.aendernText);

		// Forces the soft keyboard open only if the field actually took focus.
		if (aendernText.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

		TextView aendernInfoText = (TextView) findViewById(R.id.aendernInfoText);
		aendernInfoText.setText(getString(R.string.formAendernHinweis, spielplatzName));

		aendernFinishButton = (Button) findViewById(R.id.aendernFinishButton);
		aendernFinishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen without sending anything.
				finish();
			}
		});
		aendernButton = (Button) findViewById(R.id.aendernButton);
		aendernButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows a hint toast and sends nothing; text made only of spaces
				// still counts as non-empty.
				if (aendernText.getText().length() == 0) {
					showToast("Bitte teile uns deinen Änderungsvorschlag mit.");
				} else {
					// The keyboard is hidden through the window token of whatever view holds
					// focus; with no focused view this step is skipped.
					View focus = getCurrentFocus();
					if (focus != null) {
						// hide input window
						Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
						InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
						if (imm != null) {
							imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
						}
					}

					submitChangeHint();
				}

			}
		});
	}

	/**
	 * Builds the form fields uid, pgid and text and posts them; uid starts as "anonym" and is
	 * replaced by the session user's id, e.g. user 42 sends uid "42".
	 */
	private void submitChangeHint() {
		HashMap<String, String> params = MapsKt.hashMapOf(
				TuplesKt.to("uid", "anonym"),
				TuplesKt.to("pgid", String.valueOf(aendernId)),
				TuplesKt.to("text", aendernText.getText().toString())
		);
		SessionManager session = new SessionManager(getApplicationContext());
		SptUser user = session.getSession().getUser();
		if (user != null) {
			params.put("uid", String.valueOf(user.getId()));
		}
		// The client is built for the PHP backend, and the path is appended to that backend's base
		// URL.
		new ApiClient(BackendType.PHP).postForm(BackendType.PHP.getBaseUrl() + "/ios/changehint",
			params, new Callback() {
				@Override
				public void onFailure(@NonNull Call call, @NonNull final IOException e) {
					System.out.print(e.getLocalizedMessage());
				}

				@Override
				public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
					// Runs on a background thread; a missing body ends the call without any UI
					// change.
					ResponseBody body = response.body();
					String json = body != null ? body.string() : null;
					if (json == null) {
						return;
					}
					// The parser uses AendernJsonConfig, so extra keys in the reply do not make
					// decoding fail.
					Json serializer = JsonKt.Json(Json.Default, AendernJsonConfig.INSTANCE);
					try {
						StatusResponse status = serializer.decodeFromString(StatusResponse.Companion.serializer(), json);
						// On a false status or a parse error the form stays visible, so the user
						// can send again.
						if (status.getStatus()) {
							runOnUiThread(() -> {
								thankyoutextLayout.setVisibility(View.VISIBLE);
								// INVISIBLE hides the form but keeps its space in the layout.
								aendernformularlayout.setVisibility(View.INVISIBLE);
							});
						}
					} catch (Exception e) {
						System.out.print(e.getLocalizedMessage());
					}
				}
			});
	}
}
