/*
 * Drives the login, password-reset and logout screens under Robolectric against users created in
 * the backend. Each test checks which screen is started next, whether a screen finishes, which
 * toast appears and what SessionManager holds afterwards. Screens are chained by taking the intent
 * one activity started and building the next activity from it, so a test follows the same path
 * taps would. The toolbar menu is read only after queued main-looper work has run.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    /** The toolbar's menu as the screen shows it after it was (re)built. */
    private static Menu menu(Activity activity) {
        // Runs main-looper tasks due within the next 100 ms of the Robolectric clock, so a menu
        // changed on resume or after login is rebuilt before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    private static LoginActivity typeAndLogIn(Intent intent, String username, String password) {
        // setup() takes the screen through create, start and resume, so the form views exist
        // before text is typed. The intent is either the one a menu click started or an empty one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.loginUsername)).setText(username);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        // The activity is returned right after the click, and callers wait for the backend's
        // answer themselves.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private static SessionManager session() {
        // A new SessionManager is built on each call, so every assertion reads what is stored at
        // that moment.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggingInFromTheMenuStoresTheLoginAndShowsTheUsersItems() {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        locatedAt(52.53, 13.40);
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(menu(start.get()).findItem(R.id.loginid) != null);
        assertNull(menu(start.get()).findItem(R.id.profileid));

        // The login item starts LoginActivity, and getNextStartedActivity removes that intent from
        // the start screen's queue before it is handed to the login screen.
        shadowOf(start.get()).clickMenuItem(R.id.loginid);
        LoginActivity login = typeAndLogIn(shadowOf(start.get()).getNextStartedActivity(), "anna", "geheim");

        // A successful login shows as the login screen finishing itself; wrong credentials leave
        // it open, as the next test checks.
        assertTrue(await(login::isFinishing));
        assertEquals(anna, session().getSession().getUser().getId());
        // Pause, stop, restart, start and resume make the start screen resume again. Only after
        // that resume is the menu expected to hold profile and logout instead of login.
        start.pause().stop().restart().start().resume();
        Menu menu = menu(start.get());
        assertTrue(menu.findItem(R.id.profileid) != null && menu.findItem(R.id.logoutid) != null);
        assertNull(menu.findItem(R.id.loginid));
    }

    @Test
    public void wrongCredentialsShowTheServersMessage() throws Exception {
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");

        // An empty intent is enough here, because the login screen is opened directly rather than
        // from a menu.
        LoginActivity login = typeAndLogIn(new Intent(), "anna", "falsch");

        // With wrong credentials the server's own message appears as a toast, the screen stays
        // open and no user is stored.
        assertTrue(await(() -> "Benutzername oder Passwort ist falsch.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertNull(session().getSession().getUser());
        // A server's error page shows the general failure message.
        backendAnswersEverything(500, "<html><body>Internal Server Error</body></html>");
        // This is the second attempt on the same screen. Every request now gets status 500 with an
        // HTML body, so the toast falls back to the general failure text.
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(await(() -> "Diese Kombination gibt es nicht oder es ist ein anderer Fehler aufgetreten."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        // The link to registration replaces the login screen.
        login.findViewById(R.id.btnLinkToRegisterScreen).performClick();
        // The register link starts RegisterActivity and finishes the login screen, unlike the
        // password link in the next test.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordResetShowsTheSuccessScreenWhoseButtonReturns() {
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLinkToPassword).performClick();
        // The password link starts PasswordActivity, and its intent is reused to build that
        // screen.
        Intent toPassword = shadowOf(login).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        ((EditText) password.findViewById(R.id.userEmail)).setText("anna@example.org");
        password.findViewById(R.id.btnSend).performClick();

        // The reset request is answered later, so the test waits until the success screen has been
        // started. peekNextStartedActivity leaves the intent queued for the next line.
        assertTrue(await(() -> shadowOf(password).peekNextStartedActivity() != null));
        Intent toSuccess = shadowOf(password).getNextStartedActivity();
        assertEquals(PasswordSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        // Moving on to the success screen finishes the reset form.
        assertTrue(password.isFinishing());
        PasswordSuccessActivity success = Robolectric.buildActivity(PasswordSuccessActivity.class, toSuccess).setup().get();
        success.findViewById(R.id.btnClose).performClick();
        assertTrue(success.isFinishing());
        assertFalse(login.isFinishing()); // the login screen stayed open underneath
    }

    @Test
    public void anUnknownAddressShowsTheFailureToast() {
        // No user exists in this test, so every address is unknown to the backend.
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) password.findViewById(R.id.userEmail)).setText("niemand@example.org");
        password.findViewById(R.id.btnSend).performClick();

        assertTrue(await(() -> "Diese Kombination gibt es nicht oder es ist ein anderer Fehler aufgetreten."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(password.isFinishing());
        // A failed reset starts no screen and keeps the user on the form.
        assertNull(shadowOf(password).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToTheStartScreenAsAGuest() throws Exception {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        // The user is logged in before the profile is built, so the profile's menu offers logout.
        logIn("anna", "geheim");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("userid", anna)).setup().get();

        // Logout from the profile's menu is expected to clear the stored user and return to the
        // start screen.
        shadowOf(profile).clickMenuItem(R.id.logoutid);

        Intent toStart = shadowOf(profile).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP asks for the screens above an existing start screen to be
        // removed instead of a new one being stacked.
        assertTrue((toStart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(profile.isFinishing());
        assertNull(session().getSession().getUser());
        // A location is set before the start screen is built from the logout intent, as in the
        // first test.
        locatedAt(52.53, 13.40);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        assertTrue(menu(start).findItem(R.id.loginid) != null);
        assertNull(menu(start).findItem(R.id.logoutid));
    }
}
