/*
 * Fills and submits the registration form, checking the success dialog, a login with the new
 * account, each local validation message, and the server's error messages. fill builds a fresh
 * activity for every attempt, so several attempts in one test run against the same backend state.
 * Server answers arrive asynchronously and are awaited through toastShows. Messages from local
 * rules are read straight after the click.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppRun {

    /**
     * Each call creates its own RegisterActivity, so field values never carry over between
     * attempts. The activity is returned so the caller can inspect what it started.
     */
    private static RegisterActivity fill(String name, String email, String zip, String city, String password) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.registerName)).setText(name);
        ((EditText) activity.findViewById(R.id.registerEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.registerPLZ)).setText(zip);
        ((EditText) activity.findViewById(R.id.registerOrt)).setText(city);
        ((EditText) activity.findViewById(R.id.registerPassword)).setText(password);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    /**
     * Waits until the most recent toast equals text and returns await's result, so false means it
     * never matched.
     */
    private static boolean toastShows(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRegisteredUserCanLogIn() throws Exception {
        // The padded name and password are what the login further down checks against.
        RegisterActivity activity = fill(" berta ", "berta@example.org", "10115", "Berlin", " kuchen ");

        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Fast fertig!", dialog.getTitle().toString());
        // Pressing the dialog's positive button must start StartActivity and finish the
        // registration screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The password was trimmed and encoded at registration and is typed plain at login.
        logIn("berta", "kuchen");
        // A non-null user in the session confirms that logIn succeeded with the new credentials.
        assertTrue(new SessionManager(activity).getSession().getUser() != null);
    }

    @Test
    public void eachRuleShowsItsMessageAndSendsNothing() {
        // Each row holds name, e-mail, zip, city, password and the expected toast. Every row
        // breaks one rule just past its limit, for example 101 name characters against a maximum
        // of 100, or 36 password characters against 35.
        String[][] cases = {
                {"bo", "berta@example.org", "10115", "Berlin", "kuchen", "Dein Benutzername sollte mindestens aus 3 Zeichen bestehen."},
                {"b".repeat(101), "berta@example.org", "10115", "Berlin", "kuchen", "Dein Benutzername sollte maximal aus 100 Zeichen bestehen."},
                {"berta", "b@e ", "10115", "Berlin", "kuchen", "Bitte gib eine E-Mail Adresse an."},
                {"berta", "berta@example.org", "10", "Berlin", "kuchen", "Bitte gib eine Postleitzahl an."},
                {"berta", "berta@example.org", "10115", "  ", "kuchen", "Bitte gib einen Ort an."},
                {"berta", "berta@example.org", "10115", "Berlin", "ku", "Bitte gib ein Passwort mit mindestens 3 Zeichen an."},
                {"berta", "berta@example.org", "10115", "Berlin", "k".repeat(36), "Bitte gib ein Passwort mit maximal 35 Zeichen an."},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3], c[4]);
            // Read at once, without await: the test expects the click itself to show these
            // messages.
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // Had any of them been sent, the same name or e-mail would now be taken.
        fill("berta", "berta@example.org", "10115", "Berlin", "kuchen");
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    @Test
    public void theServersErrorsShowTheirMessages() {
        // anna exists beforehand so the duplicate checks have something to collide with. The
        // e-mail differs only in case and the name only in its first letter, so both are expected
        // to be matched case-insensitively.
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");

        fill("anna2", "ANNA@example.org", "10115", "Berlin", "kuchen");
        assertTrue(toastShows("Die E-Mail Adresse ist bereits vergeben."));
        fill("anna3", "anna(at)example", "10115", "Berlin", "kuchen");
        assertTrue(toastShows("Die E-Mail-Adresse ist nicht gültig."));
        fill("Anna", "anna2@example.org", "10115", "Berlin", "kuchen");
        assertTrue(toastShows("Der Username ist bereits vergeben."));
        fill("an na!", "anna3@example.org", "10115", "Berlin", "kuchen");
        assertTrue(toastShows("Im Usernamen sind keine Sonderzeichen erlaubt."));
        // No dialog at all means none of the four attempts got registered.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
