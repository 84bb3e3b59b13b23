/*
 * Shows a sign-up form, checks its five text fields locally and posts them to the PHP backend. The
 * register click listener set in onCreate trims each field and runs the checks in a fixed order.
 * Only when all checks pass does it call sendRegistration, together with the newsletter flag. The
 * network callback parses the JSON reply with the lenient parser configured by RegisterJsonConfig.
 * It then switches to the UI thread to show either the success dialog through onRegisterSuccess or
 * a toast through showRegistrationError; all views are found lazily and must not be read before
 * setContentView.
 */
package de.cymelia.spielplatztreff;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.RegisterErrorResponse;
import app.model2.RegisterResponse;
import app.network.ApiClient;
import app.network.BackendType;

import util.PasswordEncoder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

/**
 * ein simpler Screen mit ein paar Feldern, um sich zu registrieren
 * dann Button anklicken und Daten werden an den Server geschickt
 */

public final class RegisterActivity extends BaseActivity {

    /**
     * Each Lazy runs its lookup class once, on the first getValue, and keeps that result for the
     * life of the activity, even when the result is null. Reading any of these before
     * setContentView in onCreate would therefore fix a null view for good.
     */
    private final Lazy _nameField = LazyKt.lazy(new NameFieldLookup());

    private final Lazy _emailField = LazyKt.lazy(new EmailFieldLookup());

    private final Lazy _plzField = LazyKt.lazy(new PlzFieldLookup());

    private final Lazy _ortField = LazyKt.lazy(new OrtFieldLookup());

    private final Lazy _passwordField = LazyKt.lazy(new PasswordFieldLookup());

    private final Lazy _registerButton = LazyKt.lazy(new RegisterButtonLookup());

    private final Lazy _loginButton = LazyKt.lazy(new LoginLinkLookup());

    private final Lazy _privacyText = LazyKt.lazy(new PrivacyTextLookup());

    /**
     * Read only after all text checks pass, to turn the checked state into the news form value.
     */
    private final Lazy _newsletterCheckBox = LazyKt.lazy(new NewsletterCheckBoxLookup());

    // Views werden erst beim ersten Zugriff gesucht
    private final class NameFieldLookup extends Lambda<EditText> implements Function0<EditText> {
        NameFieldLookup() {
            // The 0 passed to the Lambda base is the function's arity, matching Function0, which
            // takes no arguments.
            super(0);
        }

        @Override
        public final EditText invoke() {
            // findViewById returns null if the current layout has no view with this id; the
            // getters pass that null on, and the callers check for it before use.
            return (EditText) findViewById(R.id.registerName);
        }
    }

    private final class EmailFieldLookup extends Lambda<EditText> implements Function0<EditText> {
        EmailFieldLookup() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return (EditText) findViewById(R.id.registerEmail);
        }
    }

    private final class PlzFieldLookup extends Lambda<EditText> implements Function0<EditText> {
        PlzFieldLookup() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return (EditText) findViewById(R.id.registerPLZ);
        }
    }

    private final class OrtFieldLookup extends Lambda<EditText> implements Function0<EditText> {
        OrtFieldLookup() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return (EditText) findViewById(R.id.registerOrt);
        }
    }

    private final class PasswordFieldLookup extends Lambda<EditText> implements Function0<EditText> {
        PasswordFieldLookup() {
            super(0);
        }

        @Override
        public final EditText invoke() {
            return (EditText) findViewById(R.id.registerPassword);
        }
    }

    private final class RegisterButtonLookup extends Lambda<Button> implements Function0<Button> {
        RegisterButtonLookup() {
            super(0);
        }

        @Override
        public final Button invoke() {
            // The cast assumes the layout declares this id as a Button; a different view type
            // would throw ClassCastException on first access.
            return (Button) findViewById(R.id.btnRegister);
        }
    }

    private final class LoginLinkLookup extends Lambda<Button> implements Function0<Button> {
        LoginLinkLookup() {
            super(0);
        }

        @Override
        public final Button invoke() {
            return (Button) findViewById(R.id.btnLinkToLoginScreen);
        }
    }

    private final class PrivacyTextLookup extends Lambda<TextView> implements Function0<TextView> {
        PrivacyTextLookup() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return (TextView) findViewById(R.id.datenschutzText);
        }
    }

    private final class NewsletterCheckBoxLookup extends Lambda<AppCompatCheckBox> implements Function0<AppCompatCheckBox> {
        NewsletterCheckBoxLookup() {
            super(0);
        }

        @Override
        public final AppCompatCheckBox invoke() {
            return (AppCompatCheckBox) findViewById(R.id.regNewsletterCheckBox);
        }
    }

    /**
     * The getters only unwrap and cast the cached Lazy value; the first call to each one triggers
     * its lookup.
     */
    private final Button getLoginButton() {
        return (Button) this._loginButton.getValue();
    }

    private final Button getRegisterButton() {
        return (Button) this._registerButton.getValue();
    }

    private final TextView getPrivacyText() {
        return (TextView) this._privacyText.getValue();
    }

    private final EditText getEmailField() {
        return (EditText) this._emailField.getValue();
    }

    private final EditText getNameField() {
        return (EditText) this._nameField.getValue();
    }

    private final EditText getOrtField() {
        return (EditText) this._ortField.getValue();
    }

    private final EditText getPasswordField() {
        return (EditText) this._passwordField.getValue();
    }

    private final EditText getPlzField() {
        return (EditText) this._plzField.getValue();
    }

    private final AppCompatCheckBox getNewsletterCheckBox() {
        return (AppCompatCheckBox) this._newsletterCheckBox.getValue();
    }

    /**
     * Builds the form fields, posts them and handles the reply in the Callback. Each UI change in
     * the callbacks is wrapped in runOnUiThread, because the code treats the callbacks as running
     * off the UI thread.
     */
    private final void sendRegistration(String username, String password, String email, String plz, String ort, String news) {
        // Only the password is passed through PasswordEncoder before sending; the other values go
        // out exactly as the caller trimmed them, and news is either "1" or "0".
        HashMap<String, String> map = MapsKt.hashMapOf(
                TuplesKt.to("username", username),
                TuplesKt.to("pass", PasswordEncoder.encode(password)),
                TuplesKt.to("email", email),
                TuplesKt.to("zip", plz),
                TuplesKt.to("city", ort),
                TuplesKt.to("news", news)
        );

        // The client and the URL both use the PHP backend type, so the form goes to that base URL
        // followed by /ios/register.
        ApiClient client = new ApiClient(BackendType.PHP);
        client.postForm(BackendType.PHP.getBaseUrl() + "/ios/register", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                // A network failure shows the general registration error; the user can press the
                // button again.
                System.out.print(e.getLocalizedMessage());
                RegisterActivity.this.runOnUiThread(() -> {
                    RegisterActivity.this.showRegistrationError(new RegisterErrorResponse());
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody body = response.body();
                if (body != null) {
                    // body.string() reads the whole reply at once; when there is no body, the
                    // callback returns with no UI change.
                    final String jsonData = body.string();
                    if (jsonData != null) {
                        final RegisterActivity act = RegisterActivity.this;
                        // A new Json instance is built for each response, from the default
                        // settings plus RegisterJsonConfig, which ignores unknown keys and accepts
                        // lenient input.
                        final Json json = JsonKt.Json(
                                Json.Default, RegisterJsonConfig.INSTANCE);
                        // Both a parse failure and an unexpected shape end in the catch block,
                        // which shows the general registration error.
                        try {
                            // Wir teilen dem Parser mit, welche Klasse wir erwarten
                            final RegisterResponse registerResponse = json.decodeFromString(RegisterResponse.Companion.serializer(), jsonData);

                            // UI-Update auf dem Main-Thread
                            if (registerResponse.getStatus()) {
                                // onRegisterSuccess builds and shows an AlertDialog, so it has to
                                // run on the UI thread.
                                act.runOnUiThread(() -> {
                                    RegisterActivity.onRegisterSuccess(act);
                                });
                            } else {
                                if (!registerResponse.getStatus()) {
                                    // With a false status, the server's errors object decides the
                                    // toast text; if errors is null, no UI change follows.
                                    if (registerResponse.getErrors() != null) {
                                        // Fehlermeldung schreiben, z.B. in ein Toast oder ein TextView
                                        act.runOnUiThread(() -> {
                                            act.showRegistrationError(registerResponse.getErrors());
                                        });
                                    }
                                }
                            }

                        } catch (final Exception e) {
                            // Fehlerbehandlung, falls das JSON nicht dem Format entspricht
                            System.out.print(e.getLocalizedMessage());
                            act.runOnUiThread(() -> {
                                act.showRegistrationError(new RegisterErrorResponse());
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * bei erfolgreicher Registrierung
     */
    private final void showSuccessDialog(){
        // act is captured by the OK button lambda so that it can start the next screen and close
        // this one.
        final RegisterActivity act = this;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Fast fertig!")
                .setMessage(R.string.registerSuccessMessage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Wechsel vom Register-Screen zum Start-Screen
                    Intent intent = new Intent(act.getApplicationContext(), StartActivity.class);
                    // CLEAR_TOP closes any activities above an existing StartActivity in the task,
                    // and finish() closes this screen, so Back does not lead to the form again.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    act.startActivity(intent);
                    act.finish();
                })
                .setIcon(android.R.drawable.ic_dialog_info).show();
        // Bundle erstellen und easy Event schreiben lassen
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "registrierung");
        // AlertDialog.show() returns at once, so this event is logged when the dialog appears, not
        // when OK is pressed.
        analytics.logEvent("registrierung_erfolgreich", bundle);

    }

    /**
     * Maps the server's error codes to one German toast, checking email before username, so only
     * the first match is reported. Example: if email is "isNotfree" and username is also
     * "isNotfree", only the taken-address text appears. The problem event is logged on every call,
     * including the calls made for network and parse failures.
     */
    public final void showRegistrationError(RegisterErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");

        String errorString = "";

        if(Intrinsics.areEqual(response.getEmail(), "isNotfree")) {
            errorString = "Die E-Mail Adresse ist bereits vergeben.";
        } else if (StringsKt.contains(response.getEmail(), "email", false)) {
            errorString = "Die E-Mail-Adresse ist nicht gültig.";
        } else if (Intrinsics.areEqual(response.getUsername(), "isNotfree")) {
            errorString = "Der Username ist bereits vergeben.";
        } else if (Intrinsics.areEqual(response.getUsername(), "isWrongFormat")) {
            errorString = "Im Usernamen sind keine Sonderzeichen erlaubt.";
        } else {
            errorString = "Die Registrierung konnte nicht durchgeführt werden. Bitte versuche es noch einmal.";
        }

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "registrierung");
        analytics.logEvent("registrierung_problem", bundle);
        showToast(errorString);
    }

    /**
     * Sets up the layout, toolbar, privacy text and both buttons; nothing is sent to the server
     * until the register button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before the first getter call below, otherwise the Lazy fields would cache null
        // from findViewById.
        this.setContentView(R.layout.register);

        final RegisterActivity act = this;

        Toolbar toolbar = (Toolbar)this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);

        TextView datenschutz = this.getPrivacyText();
        if (datenschutz != null) {
            // LinkMovementMethod makes the links inside the privacy text react to taps.
            datenschutz.setMovementMethod(LinkMovementMethod.getInstance());
        }

        Button registerBtn = this.getRegisterButton();
        if (registerBtn != null) {
            // The listener reads all five fields on every click, so edits made after a failed
            // check are picked up on the next press.
            registerBtn.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Eingaben werden vorne und hinten von Zeichen <= ' ' befreit
                    EditText ed = act.getNameField();
                    // String.valueOf turns a missing field into the four-letter text "null" and an
                    // empty field into an empty string; the loop below then trims it.
                    String text = String.valueOf(ed != null ? ed.getText() : null);
                    int st = 0;
                    int end = text.length() - 1;
                    boolean startFound = false;

                    // The loop first moves st forward past blanks, then moves end back past
                    // blanks. Example: for "  Anna " st stops at 2, end drops from 6 to 5, and the
                    // result is "Anna".
                    while (st <= end) {
                        // The comparison with 32 counts spaces, tabs, newlines and every other
                        // control character as blank.
                        boolean blank = Intrinsics.compare(text.charAt(!startFound ? st : end), 32) <= 0;
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                                // continue re-enters the loop, which from now on reads the
                                // character at end instead of st.
                                continue;
                            }
                            ++st;
                        } else {
                            if (!blank) {
                                break;
                            }
                            --end;
                        }
                    }

                    // subSequence(st, end + 1) is empty for an empty or all-blank text, because st
                    // then ends at the length and end at length minus one.
                    String username = text.subSequence(st, end + 1).toString();

                    // Same trimming as for the name, applied to the email field.
                    ed = act.getEmailField();
                    text = String.valueOf(ed != null ? ed.getText() : null);
                    st = 0;
                    end = text.length() - 1;
                    startFound = false;

                    while (st <= end) {
                        boolean blank = Intrinsics.compare(text.charAt(!startFound ? st : end), 32) <= 0;
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                                continue;
                            }
                            ++st;
                        } else {
                            if (!blank) {
                                break;
                            }
                            --end;
                        }
                    }

                    String email = text.subSequence(st, end + 1).toString();

                    // Leading and trailing blanks are stripped from the password as well, so a
                    // password typed with a trailing space is sent without it.
                    ed = act.getPasswordField();
                    text = String.valueOf(ed != null ? ed.getText() : null);
                    st = 0;
                    end = text.length() - 1;
                    startFound = false;

                    while (st <= end) {
                        boolean blank = Intrinsics.compare(text.charAt(!startFound ? st : end), 32) <= 0;
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                                continue;
                            }
                            ++st;
                        } else {
                            if (!blank) {
                                break;
                            }
                            --end;
                        }
                    }

                    String password = text.subSequence(st, end + 1).toString();

                    // Same trimming applied to the postal code field.
                    ed = act.getPlzField();
                    text = String.valueOf(ed != null ? ed.getText() : null);
                    st = 0;
                    end = text.length() - 1;
                    startFound = false;

                    while (st <= end) {
                        boolean blank = Intrinsics.compare(text.charAt(!startFound ? st : end), 32) <= 0;
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                                continue;
                            }
                            ++st;
                        } else {
                            if (!blank) {
                                break;
                            }
                            --end;
                        }
                    }

                    String plz = text.subSequence(st, end + 1).toString();

                    // Same trimming applied to the city field.
                    ed = act.getOrtField();
                    text = String.valueOf(ed != null ? ed.getText() : null);
                    st = 0;
                    end = text.length() - 1;
                    startFound = false;

                    while (st <= end) {
                        boolean blank = Intrinsics.compare(text.charAt(!startFound ? st : end), 32) <= 0;
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                                continue;
                            }
                            ++st;
                        } else {
                            if (!blank) {
                                break;
                            }
                            --end;
                        }
                    }

                    String ort = text.subSequence(st, end + 1).toString();
                    // The checks run in this order and stop at the first failure, so only one
                    // message is shown per click; all lengths count characters after trimming.
                    // Example: the name "Al" together with an empty email reports only the name
                    // rule.
                    String error = "";
                    if (username.length() < 3) {
                        error = "Dein Benutzername sollte mindestens aus 3 Zeichen bestehen.";
                    }
                    else if (username.length() > 100) {
                        error = "Dein Benutzername sollte maximal aus 100 Zeichen bestehen.";
                    }
                    else if (email.length() < 5) {
                        error = "Bitte gib eine E-Mail Adresse an.";
                    }
                    else if (plz.length() < 3) {
                        error = "Bitte gib eine Postleitzahl an.";
                    }
                    else if (!(ort.length() != 0)) {
                        error= "Bitte gib einen Ort an.";
                    }
                    else if (password.length() < 3) {
                        error = "Bitte gib ein Passwort mit mindestens 3 Zeichen an.";
                    }
                    else if (password.length() > 35) {
                        error = "Bitte gib ein Passwort mit maximal 35 Zeichen an.";
                    }
                    else {
                        // news defaults to "0" and becomes "1" only when the checkbox exists and
                        // is checked.
                        String flag = "0";
                        AppCompatCheckBox cb = act.getNewsletterCheckBox();
                        if (cb != null) {
                            boolean checked = cb.isChecked();
                            if (checked) {
                                flag = "1";
                            } else {
                                if (checked) {
                                    throw new NoWhenBranchMatchedException();
                                }

                            }
                        }
                        // Username muss übrigens ohne Sonderzeichen sein (bei Passwort besser nicht!)
                        act.sendRegistration(username, password, email, plz, ort, flag);
                        // return skips the toast below; the outcome of the request arrives later
                        // in the callback.
                        return;
                    }

                    // Reached only when one of the checks above has set error.
                    act.showToast(error);
                }
            });
        }

        Button loginBtn = this.getLoginButton();
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Wechsel vom Register-Screen zum Login-Screen
                    Intent intent = new Intent(act.getApplicationContext(), LoginActivity.class);
                    act.startActivity(intent);
                    // finish() closes the registration screen, so Back from the login screen does
                    // not return here.
                    act.finish();
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Static entry used by the response callback to open the success dialog on the given activity;
     * callers must invoke it on the UI thread.
     */
    public static final void onRegisterSuccess(RegisterActivity activity) {
        activity.showSuccessDialog();
    }

}
