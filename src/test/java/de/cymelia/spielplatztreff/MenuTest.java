/*
 * Checks the toolbar menu the screens share: the exact titles and their order for a guest and for
 * a logged-in user, and the intent each item starts. menu() returns titles by index, so the GUEST
 * and USER lists are compared in full and in order. select() clicks an item and takes the intent
 * it started, so each call consumes exactly one started screen. Login state is switched with logIn
 * and read back through SessionManager.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import session.SessionManager;

/** The options menu every screen shares: its items for a guest and a user, and each action. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppRun {

    /**
     * Guest titles in display order. Comparing them with menu() fails on an extra, a missing or a
     * reordered item.
     */
    private static final List<String> GUEST = List.of("Suche", "Spielplatz eintragen", "Kontakt", "Impressum", "Datenschutz", "Anmelden");
    /**
     * For a logged-in user the profile item comes first and logout takes the login item's place at
     * the end.
     */
    private static final List<String> USER = List.of("Profil", "Suche", "Spielplatz eintragen", "Kontakt", "Impressum", "Datenschutz", "Abmelden");

    private static List<String> menu(Activity activity) {
        // Called with a condition that holds at once, so only what await does before its first
        // check matters here.
        await(() -> true);
        Menu menu = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
        List<String> titles = new ArrayList<>();
        // Menu.getItem(i) follows the order the menu shows, which is what the order-sensitive list
        // comparison relies on.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** Selects the item and returns the screen it starts. */
    private static Intent select(Activity activity, int item) {
        // The click must report the item as handled, so an item missing from the menu fails here
        // and not later on a null intent.
        assertTrue(shadowOf(activity).clickMenuItem(item));
        // Removes and returns the oldest started intent not yet taken. An action that starts
        // nothing yields null, and the caller's next assertion fails.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void guestSeesLoginAndAfterLoggingInTheUserItems() {
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        ActivityController<FilterActivity> run = Robolectric.buildActivity(FilterActivity.class).setup();
        assertEquals(GUEST, menu(run.get()));
        assertScreen(LoginActivity.class, select(run.get(), R.id.loginid));

        // The same screen is paused and stopped, the user logs in, and then it restarts and
        // resumes. The user menu must appear through that resume, without a new screen being
        // built.
        run.pause().stop();
        logIn("anna", "geheim");
        run.restart().resume();
        assertEquals(USER, menu(run.get()));
    }

    @Test
    public void eachActionOpensItsScreen() {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        FilterActivity guest = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // For a guest the insert item leads to the login screen instead of the insert screen.
        assertScreen(LoginActivity.class, select(guest, R.id.eintragenid));
        // Imprint and privacy items start ACTION_VIEW intents that carry their pages' addresses as
        // data.
        Intent imprint = select(guest, R.id.imprintid);
        assertEquals(Intent.ACTION_VIEW, imprint.getAction());
        assertEquals("https://www.parkfinder.example/mobile/impressum", imprint.getDataString());
        assertEquals("https://www.parkfinder.example/mobile/datenschutz", select(guest, R.id.datenschutzid).getDataString());
        // The contact item starts a chooser whose EXTRA_INTENT holds the ACTION_SENDTO mail
        // intent. Only the part of its data up to body= is compared.
        Intent chooser = select(guest, R.id.kontaktid);
        assertEquals("E-Mail senden...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:app@parkfinder.example?subject=Dein%20Feedback%20zur%20App&body="));

        logIn("anna", "geheim");
        FilterActivity user = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Intent profile = select(user, R.id.profileid);
        assertScreen(ProfileActivity.class, profile);
        // getIntExtra defaults to 0, so a missing userid extra makes this comparison fail.
        assertEquals(anna, profile.getIntExtra("userid", 0));
        assertScreen(EintragenActivity.class, select(user, R.id.eintragenid));
        // For a logged-in user, search returns to the start screen with FLAG_ACTIVITY_CLEAR_TOP,
        // and insert opens the insert screen.
        Intent search = select(user, R.id.searchid);
        assertScreen(StartActivity.class, search);
        assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Logout also goes to the start screen with FLAG_ACTIVITY_CLEAR_TOP. In addition it
        // finishes the current screen and leaves no stored user.
        Intent logout = select(user, R.id.logoutid);
        assertScreen(StartActivity.class, logout);
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(user.isFinishing());
        assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getSession().getUser());
    }

    @Test
    public void reportItemsOnDetailAndOtherProfilesAndNoInsertWhileInserting() {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        int ben = backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin").id;
        int pg = backend.addPlayground(anna, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin").id;
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen leaves out its own login item.
        assertFalse(menu(login).contains("Anmelden"));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("spielplatzId", pg)).setup().get();
        assertTrue(menu(detail).contains("Spielplatz melden"));
        // On the detail screen the report item passes the playground id as meldeid and "detail" as
        // meldetype.
        Intent report = select(detail, R.id.itemmeldenid);
        assertScreen(MeldenActivity.class, report);
        assertEquals(pg, report.getIntExtra("meldeid", 0));
        assertEquals("detail", report.getStringExtra("meldetype"));

        logIn("anna", "geheim");
        Activity own = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userid", anna)).setup().get();
        // The report item is absent on one's own profile. On another user's profile it passes that
        // user's id with meldetype "user".
        assertFalse(menu(own).contains("Nutzer melden"));
        Activity other = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("userid", ben)).setup().get();
        assertTrue(menu(other).contains("Nutzer melden"));
        report = select(other, R.id.itemmeldenid);
        assertScreen(MeldenActivity.class, report);
        assertEquals(ben, report.getIntExtra("meldeid", 0));
        assertEquals("user", report.getStringExtra("meldetype"));

        // A screen of the insert flow leaves out the insert item.
        assertFalse(menu(Robolectric.buildActivity(EintragenNameActivity.class).setup().get()).contains("Spielplatz eintragen"));
    }
}
