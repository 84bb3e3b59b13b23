/*
 * Checks the profile screen for a user's own profile and for a profile that has contact data, its
 * count rows, and the contact screen with its links. It also checks the toasts shown when the
 * backend returns an error page. Each test first creates its data in the backend, then builds
 * screens from the intents earlier screens started. Tests wait on visible texts, because profile
 * data arrives after setup. clickRow finds rows by label in adapter-made views and returns the
 * next started intent, so a row that starts nothing gives null.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.StandInBackend.User;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppRun {

    /**
     * Encodes a 60 x 60 RGB image as PNG bytes for the avatar, so the profile's image view gets
     * real image data.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Clicks the count row with the label and returns the screen it started, or null. */
    private static Intent clickRow(Activity activity, String label) {
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made fresh from the adapter, so this does not depend on the list having
            // been drawn. Every row carrying the label is clicked.
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(label)) list.performItemClick(row, i, i);
        }
        // Returns null when no click started a screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownProfileShowsTheUserAndOpensTheirLists() throws Exception {
        User anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        anna.text = "Wir sind oft am Weinbergspark.";
        backend.setAvatar(anna, png(), ".png");
        int park = backend.addPlayground(anna.id, "Spielplatz am Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin").id;
        // This playground is created with owner id 2 instead of the user's id, and both
        // playgrounds become the user's favourites. The counts checked below expect one playground
        // and two favourites.
        int arkona = backend.addPlayground(2, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin").id;
        backend.addFavourite(park, anna.id);
        backend.addFavourite(arkona, anna.id);
        logIn("anna", "geheim");
        locatedAt(52.53, 13.40);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits until the session's stored config names the backend as image base before the
        // profile, which loads the avatar, is opened.
        assertTrue(await(() -> backend.url().equals(
                new SessionManager(RuntimeEnvironment.getApplication()).getConfig().getUrls().getImagebase())));

        shadowOf(start).clickMenuItem(R.id.profileid);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();

        assertEquals("Mein Profil", profile.getTitle().toString());
        assertTrue(await(() -> visibleTexts(profile).contains("anna")));
        List<String> texts = visibleTexts(profile);
        // The profile is expected to show the day the user was created, formatted as dd.MM.yyyy,
        // and that day is today since the user was added during the test.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        // indexOfSubList requires these texts as one unbroken run in this order. The assertion
        // message prints every text when it fails.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, List.of("anna", "10115 Berlin", "Aktiv seit " + today,
                "Wir sind oft am Weinbergspark.", "Spielplätze", "1", "Bilder", "0", "Bewertungen", "0", "Favoriten", "2")) >= 0);
        // Picasso hands over its results after a delay, so the (Robolectric) clock has to move on.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) profile.findViewById(R.id.profileImageView)).getDrawable() != null;
        }));
        // The contact button is hidden on one's own profile.
        assertFalse(profile.findViewById(R.id.contactButton).isShown());

        Intent own = clickRow(profile, "Spielplätze");
        // The playgrounds row passes type ownpgs and the user's id. The favourites row passes
        // favpgs, and the list built from it must show both playgrounds.
        assertEquals("ownpgs", own.getStringExtra("type"));
        assertEquals(anna.id, own.getIntExtra("userid", 0));
        Intent favourites = clickRow(profile, "Favoriten");
        assertEquals("favpgs", favourites.getStringExtra("type"));
        ResultListActivity list = Robolectric.buildActivity(ResultListActivity.class, favourites).setup().get();
        assertTrue(await(() -> visibleTexts(list).containsAll(List.of("Spielplatz am Weinbergspark", "Spielplatz Arkonaplatz"))));
    }

    @Test
    public void partnerProfileOpensTheContactScreen() throws Exception {
        User kita = backend.addUser("Kita Sonnenschein", "geheim", "kita@example.org", "10115", "Berlin");
        // With profiletype set to x and contact data filled in, this profile is expected to show
        // the contact button.
        kita.profiletype = "x";
        kita.contact = Map.of(
                "address", Map.of("description", "Kita Sonnenschein e.V.", "street", "Lindenstraße 1", "zip", "10115", "city", "Berlin"),
                "persons", List.of(
                        Map.of("name", "Eva Linde", "position", "Leitung", "mail", "eva@kita.example", "phone", "030 123456"),
                        Map.of("name", "", "position", "Vertretung", "mail", "", "phone", "")),
                "links", List.of(Map.of("href", "https://kita.example/", "name", "Unsere Webseite"),
                        Map.of("href", "", "name", "Leer")));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("userid", kita.id)).setup().get();

        // A user without a text gets a sentence naming them in its place. The title differs from
        // the own-profile title.
        assertTrue(await(() -> visibleTexts(profile).contains("Kita Sonnenschein hat noch nichts über sich geschrieben.")));
        assertFalse("Mein Profil".equals(profile.getTitle().toString()));
        // This profile's count list has exactly two rows.
        assertEquals(2, ((ListView) profile.findViewById(R.id.listview)).getAdapter().getCount());
        assertNull(clickRow(profile, "Spielplätze")); // a count of 0 opens nothing
        assertTrue(profile.findViewById(R.id.contactButton).isShown());
        profile.findViewById(R.id.contactButton).performClick();
        Intent toContact = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfileContactActivity.class.getName(), toContact.getComponent().getClassName());

        ProfileContactActivity contact = Robolectric.buildActivity(ProfileContactActivity.class, toContact).setup().get();

        assertTrue(await(() -> visibleTexts(contact).contains("Eva Linde")));
        List<String> texts = visibleTexts(contact);
        // The run must start at index 1, so exactly one text comes before the address. Because the
        // run is unbroken, the second person, whose name, mail and phone are empty, shows nothing
        // between the first person and the links header.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, List.of("Kita Sonnenschein e.V.", "Lindenstraße 1",
                "10115 Berlin", "Eva Linde", "Leitung", "eva@kita.example", "030 123456", "Weitere Informationen", "Unsere Webseite")) == 1);
        // A phone with a browser but without Chrome.
        ComponentName firefox = new ComponentName("org.mozilla.firefox", "org.mozilla.firefox.App");
        // Registers a browser activity for https VIEW intents. checkActivities(true) makes
        // starting an intent that no activity resolves fail, so the link's intent must resolve to
        // that browser.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(contact.getPackageManager()).addActivityIfNotPresent(firefox);
        shadowOf(contact.getPackageManager()).addIntentFilterForActivity(firefox, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView links = contact.findViewById(R.id.contactlinklistview);
        // Link 0 is the one with an address; the second link's href is empty.
        links.performItemClick(links.getAdapter().getView(0, null, links), 0, 0);
        Intent browser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://kita.example/", browser.getDataString());

        // A server's error page in place of the answers: each screen says it could not load.
        backendAnswersEverything(500, "<html><body>Internal Server Error</body></html>");
        // The screens are built only for their side effects. Toast counts of 1 and then 2 show
        // that each screen showed its own toast.
        Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("userid", kita.id)).setup();
        assertTrue(await(() -> ShadowToast.shownToastCount() == 1));
        Robolectric.buildActivity(ProfileContactActivity.class, toContact).setup();
        assertTrue(await(() -> ShadowToast.shownToastCount() == 2));
        // The latest toast, from the contact screen, carries the same profile-load failure text.
        assertEquals("Das Profil konnte nicht geladen werden. Bitte versuche es noch einmal.", ShadowToast.getTextOfLatestToast());
    }
}
