/*
 * Requests a password reset for an e-mail address. The send button passes the field's text to
 * requestPassword, which runs a JsonPostTask with this activity as its TaskCallback. A Boolean
 * result opens PasswordSuccessActivity and closes this screen; a failure logs and shows a toast.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.network.JsonPostTask;

import callback.TaskCallback;

import handler.ImageUploadHandler;

import java.io.Serializable;
import java.util.HashMap;

public class PasswordActivity extends BaseActivity implements TaskCallback {
    private EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        this.emailField = (EditText) findViewById(R.id.userEmail);
        ((Button) findViewById(R.id.btnSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is sent as typed, so an empty field is still submitted.
                requestPassword(emailField.getText().toString());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTaskCompleted(Serializable response) {
        // Any Boolean, true or false, counts as success. Results of any other type are ignored and
        // the screen stays open.
        if (response instanceof Boolean) {
            startActivity(new Intent(getApplicationContext(), PasswordSuccessActivity.class));
            finish();
        }
    }

    public void requestPassword(String email) {
        JsonPostTask task = new JsonPostTask(new ImageUploadHandler(), this);
        HashMap map = new HashMap();
        // The target address travels in the same map as the email field.
        map.put("targetUrl", JsonPostTask.BASE_URL + "/ios/passwort");
        map.put("email", email);
        // Runs the request as a background task; onTaskCompleted or onTaskFailed is called when it ends.
        task.execute(new HashMap[]{map});
    }

    @Override
    public void onTaskFailed() {
        Log.d("json request failed", "failure");
        // Reuses the login screen's general failure text.
        showToast("Diese Kombination gibt es nicht oder es ist ein anderer Fehler aufgetreten.");
    }
}
