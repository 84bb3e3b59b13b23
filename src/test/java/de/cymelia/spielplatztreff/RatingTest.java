/*
 * Drives the rating screens through Robolectric against the seeded backend. It covers the list of
 * a playground's ratings with their answers, the profile or login links behind names, the form for
 * a new or changed rating, and the average on the detail screen. Each test calls seed first, which
 * fills the user and playground fields the helpers read. Ratings and answers are added before any
 * activity is built, because the screens load their data during setup. Checks wait through await,
 * since titles and rows appear only once loading has finished.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends AppRun {

    /**
     * Null until seed runs, so every test calls seed before touching these fields or the helpers
     * that read them.
     */
    private StandInBackend.User anna, ben, carla;
    private StandInBackend.Playground playground;

    /**
     * Three users in the same city and one playground owned by anna. In the tests, ben and carla
     * write ratings and anna answers them.
     */
    private void seed() {
        anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        ben = backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin");
        carla = backend.addUser("carla", "geheim", "carla@example.org", "10115", "Berlin");
        playground = backend.addPlayground(anna.id, "Spielplatz am Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
    }

    /**
     * Opens the list the way the detail screen does, with the playground's id and name as extras.
     * It blocks until the title reports the expected count, for example "2 Bewertungen" for count
     * 2. The controller is returned so a test can pause and resume the same activity.
     */
    private ActivityController<BewertenActivity> ratingList(int count) {
        Intent intent = new Intent().putExtra("spielplatzId", playground.id).putExtra("titleS", playground.name);
        ActivityController<BewertenActivity> list = Robolectric.buildActivity(BewertenActivity.class, intent).setup();
        // The title is set only after the ratings arrive, so matching it signals that the adapter
        // holds the rows.
        assertTrue(await(() -> (count + " Bewertungen").contentEquals(list.get().getTitle())));
        return list;
    }

    /** The row of the list showing the given text. */
    private static View row(BewertenActivity activity, String text) {
        // Builds each row fresh from the adapter instead of reading the list's children, so rows
        // outside the visible area are found too. When no row contains the text, it throws and
        // fails the test with that text in the message.
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Yields the resource id the star image was created from, so tests compare it with a
     * bewertung_gross drawable instead of pixels.
     */
    private static int stars(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.bewImageView)).getDrawable()).getCreatedFromResId();
    }

    private static String buttonText(BewertenActivity activity) {
        return ((Button) activity.findViewById(R.id.btnLinkToRate)).getText().toString();
    }

    @Test
    public void ratingsListShowsEachRatingWithItsAnswersAndOpensProfiles() throws Exception {
        seed();
        // ben's rating is the logged-in user's own, which later turns the button into "Bewertung
        // ändern" and prefills the form. carla's rating carries anna's answer.
        StandInBackend.Rating own = backend.addRating(playground.id, ben.id, 4, "Tolle Rutsche");
        StandInBackend.Rating other = backend.addRating(playground.id, carla.id, 2, "Zu voll");
        backend.addAnswer(other, anna.id, "Danke für den Hinweis");
        logIn("ben", "geheim");

        // from the detail screen: a tap on the rating count opens the list
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup().get();
        // Waits for both the count and the playground before clicking, so the tap acts on a fully
        // loaded screen.
        assertTrue(await(() -> detail.getRatingCount() != null && detail.getPlayground() != null));
        detail.findViewById(R.id.bewertungen).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(BewertenActivity.class.getName(), open.getComponent().getClassName());

        // Replays the intent captured from the detail screen, so the list receives exactly the
        // extras that screen sent.
        BewertenActivity activity = Robolectric.buildActivity(BewertenActivity.class, open).setup().get();
        assertTrue(await(() -> "2 Bewertungen".contentEquals(activity.getTitle())));
        assertTrue(visibleTexts(activity).contains("Spielplatz am Weinbergspark"));
        View ownRow = row(activity, "Tolle Rutsche");
        List<String> ownTexts = visibleTexts(ownRow);
        // own.date is the date the backend recorded for ben's rating, and the row must show it
        // next to his name.
        assertTrue(ownTexts.contains(own.date) && ownTexts.contains("ben"));
        assertEquals(R.drawable.bewertung_gross_4, stars(ownRow));
        View otherRow = row(activity, "Zu voll");
        assertEquals(R.drawable.bewertung_gross_2, stars(otherRow));
        assertTrue(visibleTexts(otherRow).containsAll(List.of("Antwort von anna", "Danke für den Hinweis")));
        // The answer belongs to carla's row only and must not leak into ben's.
        assertFalse(visibleTexts(ownRow).contains("Danke für den Hinweis"));
        assertEquals("Bewertung ändern", buttonText(activity));

        // names open the profiles of the rating's and the answer's authors
        ((TextView) otherRow.findViewById(R.id.bewName)).performClick();
        // getIntExtra returns the default 0 when userid is absent. Each click starts one activity,
        // which getNextStartedActivity consumes, so the next read sees only the answer name's
        // click.
        assertEquals(carla.id, shadowOf(activity).getNextStartedActivity().getIntExtra("userid", 0));
        ((TextView) ((View) otherRow.findViewById(R.id.answerlayout)).findViewById(R.id.bewName)).performClick();
        // The lookup is scoped to answerlayout because the answer has its own bewName view,
        // distinct from carla's name above it.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(anna.id, profile.getIntExtra("userid", 0));

        // the button opens the form with the user's own rating
        activity.findViewById(R.id.btnLinkToRate).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(BewertenFormularActivity.class.getName(), form.getComponent().getClassName());
        // The default 6 differs from 4, so a missing bewertungRating extra fails the check.
        assertEquals(4, form.getIntExtra("bewertungRating", 6));
        assertEquals("Tolle Rutsche", form.getStringExtra("bewertungText"));
    }

    @Test
    public void guestsReadRateNowAndAreSentToLoginFromNamesAndButton() {
        seed();
        // No logIn follows, so the whole test runs as a guest. The answer gives the row a second
        // name link to try.
        backend.addAnswer(backend.addRating(playground.id, carla.id, 3, "Schön schattig"), anna.id, "Danke");

        // For a guest the button reads "Jetzt bewerten", and every name and the button lead to
        // LoginActivity.
        BewertenActivity activity = ratingList(1).get();
        assertEquals("Jetzt bewerten", buttonText(activity));
        View row = row(activity, "Schön schattig");
        row.findViewById(R.id.bewName).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((View) row.findViewById(R.id.answerlayout)).findViewById(R.id.bewName).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnLinkToRate).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnAnswers() {
        // Two ratings, only carla's with an answer. As the checks below show, her row sits at
        // index 0 and ben's at index 1.
        seed();
        backend.addAnswer(backend.addRating(playground.id, carla.id, 2, "Zu voll"), anna.id, "Danke für den Hinweis");
        backend.addRating(playground.id, ben.id, 5, "Super");

        BewertenActivity activity = ratingList(2).get();
        ListView list = activity.findViewById(R.id.listview);
        // Handing the first view back as convertView imitates ListView recycling. The answer text
        // must then appear exactly once, not twice.
        View recycled = list.getAdapter().getView(0, null, list);
        recycled = list.getAdapter().getView(0, recycled, list);
        assertEquals(1, visibleTexts(recycled).stream().filter("Danke für den Hinweis"::equals).count());
        // Reusing carla's old view for ben's rating must drop the answer it showed before.
        List<String> texts = visibleTexts(list.getAdapter().getView(1, recycled, list));
        assertTrue(texts.contains("Super"));
        assertFalse(texts.contains("Danke für den Hinweis"));
    }

    @Test
    public void newRatingNeedsStarsAndThenShowsInTheListAndTheAverage() throws Exception {
        seed();
        backend.addRating(playground.id, carla.id, 2, "Zu voll");
        logIn("ben", "geheim");

        // Count 1 because only carla's rating exists. ben is logged in but has no rating yet,
        // hence "Jetzt bewerten".
        ActivityController<BewertenActivity> list = ratingList(1);
        assertEquals("Jetzt bewerten", buttonText(list.get()));
        list.get().findViewById(R.id.btnLinkToRate).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // Pausing and stopping the list imitates it going to the background while the form is on
        // top. The restart further down then replays the return.
        list.pause().stop();

        BewertenFormularActivity form = Robolectric.buildActivity(BewertenFormularActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.rateText)).setText("Wahnsinnig schön");
        // With text but no stars, the form refuses to send: a toast asks for a rating and the
        // activity stays open.
        form.findViewById(R.id.btnRate).performClick();
        assertEquals("Bitte wähle eine Bewertung aus.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((RatingBar) form.findViewById(R.id.rating)).setRating(5);
        form.findViewById(R.id.btnRate).performClick();
        // The form finishing is the sign that the backend accepted the rating.
        assertTrue(await(form::isFinishing));

        // back on the list, which reloads
        list.restart().start().resume();
        // The restart reloads the list, which now counts ben's new rating as well. Owning a rating
        // flips the button to "Bewertung ändern".
        assertTrue(await(() -> "2 Bewertungen".contentEquals(list.get().getTitle())));
        assertEquals(R.drawable.bewertung_gross_5, stars(row(list.get(), "Wahnsinnig schön")));
        assertEquals("Bewertung ändern", buttonText(list.get()));

        // the detail screen's average: (2 + 5) / 2 rounds to 4 stars
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup().get();
        TextView count = detail.findViewById(R.id.bewertungen);
        // The detail screen wraps the count in parentheses, unlike the list's title.
        assertTrue(await(() -> "(2 Bewertungen)".contentEquals(count.getText())));
        assertTrue(await(() -> shadowOf(((ImageView) detail.findViewById(R.id.bewImageView)).getDrawable())
                .getCreatedFromResId() == R.drawable.bewertung_gross_4));
    }

    @Test
    public void editFormIsPrefilledDescribesTheStarsAndStaysOpenWhenRefused() throws Exception {
        seed();
        logIn("ben", "geheim");
        // Playground 999 was never added. The form therefore opens prefilled from the extras, but
        // the backend refuses to store the rating.
        Intent intent = new Intent().putExtra("spielplatzId", 999)
                .putExtra("bewertungRating", 4).putExtra("bewertungText", "Tolle Rutsche");

        BewertenFormularActivity form = Robolectric.buildActivity(BewertenFormularActivity.class, intent).setup().get();
        RatingBar bar = form.findViewById(R.id.rating);
        // The 4 stars come from the bewertungRating extra and are compared with zero tolerance.
        assertEquals(4f, bar.getRating(), 0f);
        assertEquals("Tolle Rutsche", ((EditText) form.findViewById(R.id.rateText)).getText().toString());

        // a user's change of the stars names them
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true);
        assertEquals("Dieser Spielplatz ist: Wahnsinn!", ((TextView) form.findViewById(R.id.ratingdescription)).getText().toString());

        // the backend refuses a rating of an unknown playground: the form stays open
        bar.setRating(5);
        form.findViewById(R.id.btnRate).performClick();
        // A false result means isFinishing stayed false for the whole wait. The null toast shows
        // that the refusal produces no message.
        assertFalse(await(form::isFinishing));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
