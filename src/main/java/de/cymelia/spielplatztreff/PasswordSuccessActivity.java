/*
 * Shows a confirmation screen from the passwordsuccess layout with the app toolbar as action bar,
 * and closes itself when the close button is tapped. The nested Companion holds no state.
 */
package de.cymelia.spielplatztreff;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.listener.BaseActivity;

public final class PasswordSuccessActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    private static final String TAG = PasswordSuccessActivity.class.getCanonicalName();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.passwordsuccess);


        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));

        ((Button) findViewById(R.id.btnClose)).setOnClickListener(view -> onCloseClicked(this, view));
    }

    /**
     * The listener passes in the activity it captured in onCreate; finish removes this screen so
     * the activity below it in the task becomes visible again.
     */
    private static final void onCloseClicked(PasswordSuccessActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
