/*
 * Lets the user send a report about an item named by an id and a type taken from the starting
 * Intent. onCreate reads both extras, switches the title and hint for user reports and wires the
 * send button to sendReport. sendReport posts the typed text as a form to the PHP backend's
 * /ios/melden. The reply is decoded as a RegisterResponse: a true status closes the screen, and
 * every other outcome shows the network-error toast while the screen stays open. All reactions to
 * the network callback are posted back with runOnUiThread.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.RegisterResponse;
import app.model2.SptUser;
import app.network.ApiClient;
import app.network.BackendType;

import session.SessionManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class MeldenActivity extends BaseActivity {
    private Button meldenButton;
    private EditText meldenText;
    /**
     * Sent as meldetype. onCreate sets it to the Intent extra, or "na" when that is absent, and
     * the value "user" changes the title and hint.
     */
    private String meldeType;
    /**
     * Id of the reported item, sent as pgid. It is 0 when the Intent has no meldeid extra.
     */
    private int meldeId = 0;

    /**
     * Called on the UI thread after a true status and only closes the screen.
     */
    private static final void onReportSent(MeldenActivity meldenActivity) {
        Intrinsics.checkNotNullParameter(meldenActivity, "this$0");
        meldenActivity.finish();
    }

    private static final void showNetworkError(MeldenActivity meldenActivity) {
        Intrinsics.checkNotNullParameter(meldenActivity, "this$0");
        meldenActivity.showToast(meldenActivity.getString(R.string.formMeldenErrorNetwork));
    }

    // Sends the report; the user id replaces "anonym" when a user is logged in.
    private final void sendReport() {
        EditText editText = null;
        // Four pairs with the message slot left null until meldenText is known to be assigned.
        // hashMapOf then builds the form map from them.
        Pair[] pairArr = {TuplesKt.to("uid", "anonym"), TuplesKt.to("pgid", String.valueOf(this.meldeId)), TuplesKt.to("meldetype", this.meldeType), null};
        EditText editText2 = this.meldenText;
        if (editText2 == null) {
            // Throws if sendReport runs before onCreate has assigned meldenText.
            Intrinsics.throwUninitializedPropertyAccessException("meldenText");
        } else {
            editText = editText2;
        }
        // The message is sent exactly as typed; an empty text is still posted.
        pairArr[3] = TuplesKt.to("message", editText.getText().toString());
        HashMap map = MapsKt.hashMapOf(pairArr);
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        SptUser spUser = new SessionManager(applicationContext).getSession().getUser();
        if (spUser != null) {
            // put overwrites the "anonym" entry. For example, a user with id 42 is sent as uid
            // "42".
            map.put("uid", String.valueOf(spUser.getId()));
        }
        // Sent as form fields, not as JSON like the login request.
        new ApiClient(BackendType.PHP).postForm(BackendType.PHP.getBaseUrl() + "/ios/melden", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                String localizedMessage = iOException.getLocalizedMessage();
                // A network failure is printed and shown with the network-error toast; the screen
                // stays open.
                System.out.print(localizedMessage);
                final MeldenActivity meldenActivity = MeldenActivity.this;
                meldenActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        MeldenActivity.showNetworkError(meldenActivity);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable;
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody body = response.body();
                if (body != null) {
                    // Reads the whole body once. With no body at all, nothing happens and no toast
                    // appears.
                    String bodyString = body.string();
                    if (bodyString != null) {
                        final MeldenActivity meldenActivity = MeldenActivity.this;
                        // A fresh Json per response, set up by ReportJsonConfig so extra keys in
                        // the reply are ignored.
                        Json json = JsonKt.Json(Json.Default, ReportJsonConfig.INSTANCE);
                        try {
                            // Only the decoded status flag decides the outcome; the HTTP status
                            // code is not checked.
                            RegisterResponse registerResponse = json.decodeFromString(RegisterResponse.Companion.serializer(), bodyString);
                            if (registerResponse.getStatus()) {
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        MeldenActivity.onReportSent(meldenActivity);
                                    }
                                };
                            } else {
                                runnable = new Runnable() {
                                    @Override
                                    public final void run() {
                                        // A failed status shows the network-error text, with or
                                        // without an errors list; the server's own messages are
                                        // not shown.
                                        MeldenActivity.showNetworkError(meldenActivity);
                                    }
                                };
                            }
                            // Posts whichever runnable was chosen, so both finish and the toast
                            // run on the UI thread.
                            meldenActivity.runOnUiThread(runnable);
                        } catch (Exception e) {
                            String localizedMessage = e.getLocalizedMessage();
                            // A body that does not parse is printed and shown with the
                            // network-error toast.
                            System.out.print(localizedMessage);
                            meldenActivity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    MeldenActivity.showNetworkError(meldenActivity);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private static final void onSendClick(MeldenActivity meldenActivity, View view) {
        Intrinsics.checkNotNullParameter(meldenActivity, "this$0");
        meldenActivity.sendReport();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.melden);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        // A missing extra falls back to 0, which is then sent as pgid "0".
        this.meldeId = getIntent().getIntExtra("meldeid", 0);
        String stringExtra = getIntent().getStringExtra("meldetype");
        // A missing type becomes "na", so meldeType is always non-null once the send button is
        // wired.
        if (stringExtra == null) {
            stringExtra = "na";
        }
        this.meldeType = stringExtra;
        View textFieldView = findViewById(R.id.meldenText);
        Intrinsics.checkNotNullExpressionValue(textFieldView, "findViewById(R.id.meldenText)");
        this.meldenText = (EditText) textFieldView;
        TextView textView = (TextView) findViewById(R.id.meldenInfoText);
        // areEqual is null-safe. Any type other than "user" keeps the layout's default title and
        // hint.
        if (Intrinsics.areEqual(this.meldeType, "user")) {
            setTitle(getString(R.string.formMeldenHeadlineUser));
            textView.setText(getString(R.string.formMeldenHinweisUser));
        }
        View buttonView = findViewById(R.id.meldenButton);
        Intrinsics.checkNotNullExpressionValue(buttonView, "findViewById(R.id.meldenButton)");
        Button button = (Button) buttonView;
        this.meldenButton = button;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("meldenButton");
            button = null;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MeldenActivity.onSendClick(MeldenActivity.this, view);
            }
        });
    }
}
