/*
 * Handles signing in. Views are looked up lazily after setContentView, and onCreate attaches
 * handlers to the login, register and password buttons. The login handler reads both text fields
 * and calls login, which posts them as JSON to the BFF backend's /app/login. The response body is
 * decoded first as a login response, which SessionManager saves before the screen closes. Failing
 * that, it is decoded as an error response whose message is shown, and if neither shape fits, a
 * general failure toast appears. All user-visible feedback from the network callbacks is posted to
 * the UI thread with runOnUiThread.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.ErrorResponse;
import app.model2.SptLoginResponse;
import app.network.ApiClient;
import app.network.BackendType;

import session.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginActivity extends BaseActivity {
    /** Shown when the login fails without a message of the server's own. */
    private static final String GENERAL_FAILURE = "Diese Kombination gibt es nicht oder es ist ein anderer Fehler aufgetreten.";
    private TextView errorText;
    /**
     * Each view delegate resolves its view on first use, which must come after setContentView in
     * onCreate. Callers check for null because a layout without the id yields null.
     */
    private final Lazy usernameView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return LoginActivity.findUsernameText(LoginActivity.this);
        }
    });
    private final Lazy passwordView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return LoginActivity.findPasswordText(LoginActivity.this);
        }
    });
    private final Lazy loginBtnView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return LoginActivity.findLoginButton(LoginActivity.this);
        }
    });
    private final Lazy registerBtnView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return LoginActivity.findRegisterButton(LoginActivity.this);
        }
    });
    private final Lazy passwordBtnView$delegate = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return LoginActivity.findPasswordButton(LoginActivity.this);
        }
    });

    /**
     * These getters cast without a null check, so a missing view comes back as null.
     */
    private final Button getLoginButton() {
        return (Button) this.loginBtnView$delegate.getValue();
    }

    private final Button getPasswordButton() {
        return (Button) this.passwordBtnView$delegate.getValue();
    }

    private final EditText getPasswordText() {
        return (EditText) this.passwordView$delegate.getValue();
    }

    private final Button getRegisterButton() {
        return (Button) this.registerBtnView$delegate.getValue();
    }

    private final EditText getUsernameText() {
        return (EditText) this.usernameView$delegate.getValue();
    }

    private static final Button findLoginButton(LoginActivity loginActivity) {
        return (Button) loginActivity.findViewById(R.id.btnLogin);
    }

    private static final void onLoginClicked(LoginActivity loginActivity, View view) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        EditText usernameText = loginActivity.getUsernameText();
        // String.valueOf turns a missing field into the text "null" instead of failing. Empty or
        // untrimmed input is posted as is; nothing is validated here.
        String username = String.valueOf(usernameText != null ? usernameText.getText() : null);
        EditText passwordText = loginActivity.getPasswordText();
        loginActivity.login(username, String.valueOf(passwordText != null ? passwordText.getText() : null));
    }

    private static final void onRegisterClicked(LoginActivity loginActivity, View view) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.startActivity(new Intent(loginActivity.getApplicationContext(), RegisterActivity.class));
        // Unlike the password link, moving to registration closes the login screen.
        loginActivity.finish();
    }

    private static final void onPasswordClicked(LoginActivity loginActivity, View view) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // The login screen is not finished here, so it stays beneath the password screen.
        loginActivity.startActivity(new Intent(loginActivity.getApplicationContext(), PasswordActivity.class));
    }

    private static final Button findPasswordButton(LoginActivity loginActivity) {
        return (Button) loginActivity.findViewById(R.id.btnLinkToPassword);
    }

    private static final EditText findPasswordText(LoginActivity loginActivity) {
        return (EditText) loginActivity.findViewById(R.id.loginPassword);
    }

    private static final Button findRegisterButton(LoginActivity loginActivity) {
        return (Button) loginActivity.findViewById(R.id.btnLinkToRegisterScreen);
    }

    private static final EditText findUsernameText(LoginActivity loginActivity) {
        return (EditText) loginActivity.findViewById(R.id.loginUsername);
    }

    /**
     * Runs on the UI thread and shows the message from the decoded error body.
     */
    private static final void showErrorResponse(LoginActivity loginActivity, ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        Intrinsics.checkNotNullParameter(errorResponse, "$it");
        loginActivity.showErrorMessage(errorResponse.getMessage());
    }

    /**
     * Only forwards to BaseActivity's toast. It throws NullPointerException if given a null
     * message.
     */
    public final void showErrorMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "message");
        showToast(str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        this.errorText = (TextView) findViewById(R.id.login_error);
        Button loginButton = getLoginButton();
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoginActivity.onLoginClicked(LoginActivity.this, view);
                }
            });
        }
        Button registerButton = getRegisterButton();
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoginActivity.onRegisterClicked(LoginActivity.this, view);
                }
            });
        }
        Button passwordButton = getPasswordButton();
        if (passwordButton != null) {
            passwordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LoginActivity.onPasswordClicked(LoginActivity.this, view);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Posts the credentials; stores the login on success, otherwise shows the server's error message.
    private final void login(String username, String password) {
        // The JSON body has exactly two keys, username and password.
        HashMap map = MapsKt.hashMapOf(TuplesKt.to("username", username), TuplesKt.to("password", password));
        // The callbacks may run off the UI thread, which is why every toast below is posted with
        // runOnUiThread.
        new ApiClient(BackendType.BFF).postJson(BackendType.BFF.getBaseUrl() + "/app/login", null, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(iOException, "e");
                // The exception text is only printed to standard output, never shown to the user.
                String localizedMessage = iOException.getLocalizedMessage();
                // A network failure shows the general failure message; the screen stays open.
                System.out.print(localizedMessage);
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        LoginActivity.this.showErrorMessage(GENERAL_FAILURE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody body = response.body();
                // With no body, or a null body string, the callback ends without any feedback to
                // the user.
                if (body != null) {
                    // string() reads the whole body once, and the same text is reused for both
                    // decoding attempts.
                    String bodyString = body.string();
                    if (bodyString != null) {
                        LoginActivity loginActivity = LoginActivity.this;
                        // A new Json instance per response, configured by LoginJsonConfig to skip
                        // unknown keys and parse leniently.
                        Json json = JsonKt.Json(Json.Default, LoginJsonConfig.INSTANCE);
                        try {
                            // The HTTP status code is never checked. The outcome depends only on
                            // which shape the body decodes to, and the login response is tried
                            // first.
                            SptLoginResponse sptLoginResponse = (SptLoginResponse) json.decodeFromString(SptLoginResponse.Companion.serializer(), bodyString);
                            Context applicationContext = loginActivity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                            // On success the login is saved and the screen closes without any
                            // message.
                            new SessionManager(applicationContext).saveLogin(sptLoginResponse);
                            loginActivity.finish();
                        } catch (Exception e) {
                            ErrorResponse errorResponse;
                            try {
                                // Reached on any exception from the try block, including one
                                // thrown by saveLogin, not only on a parse failure.
                                errorResponse = (ErrorResponse) json.decodeFromString(ErrorResponse.Companion.serializer(), bodyString);
                            } catch (Exception e2) {
                                // A body of neither shape (a server's error page, say) shows the
                                // general failure message.
                                loginActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        loginActivity.showErrorMessage(GENERAL_FAILURE);
                                    }
                                });
                                // Returns early because errorResponse has no value when this
                                // decode fails.
                                return;
                            }
                            loginActivity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    LoginActivity.showErrorResponse(loginActivity, errorResponse);
                                }
                            });
                        }
                    }
                }
            }
        });
    }
}
