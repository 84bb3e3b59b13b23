/*
 * Checks the edge rules of the playground detail screens under Robolectric: a detail without
 * pictures, guests being sent to login, a rejected session token, an unknown playground id, and
 * the full-size map with its neighbour markers. seed gives every test one user and one playground
 * owned by that user. Each test opens its screen with an intent extra and uses await to wait for
 * the asynchronous loads to fill the views before it asserts. Started activities are read from the
 * shadow's queue of started intents and are not run, so each assertion sees only the intent that
 * one click produced.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.SptLoginResponse;
import backend.StandInBackend;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest extends AppRun {

    /**
     * Owner and playground are both recreated before each test, so no test sees another's data.
     */
    private StandInBackend.User anna;
    private StandInBackend.Playground park;

    @Before
    public void seed() {
        // The user is created first because addPlayground needs the owner's id.
        anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        park = backend.addPlayground(anna.id, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
    }

    /**
     * Removes the oldest queued started intent and returns its target class name, or null when
     * nothing was started; each call consumes one intent.
     */
    private static String startedClass(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutPicturesThePagerShowsThePlaceholderAndOpensNoGallery() {
        // One rating of 1 should give the singular count label and the one-star large drawable.
        backend.addRating(park.id, anna.id, 1, "naja");
        DetailActivity activity = DetailTest.openDetail(park.id);

        assertTrue(visibleTexts(activity).contains("(1 Bewertung)"));
        assertEquals(R.drawable.bewertung_gross_1,
                shadowOf(((ImageView) activity.findViewById(R.id.bewImageView)).getDrawable()).getCreatedFromResId());
        // With no images the adapter still reports a single page, the placeholder, so the pager is
        // never empty.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // The position counter is hidden, since a lone placeholder has nothing to count.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.countText).getVisibility());
        assertEquals(R.drawable.foto_platzhalter_detail,
                shadowOf(((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        // Earlier starts are cleared so that the null check below can only fail because of the
        // tap.
        shadowOf(activity).clearNextStartedActivities();
        DetailTest.tap(pager);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guestsAreSentToLogin() {
        DetailActivity activity = DetailTest.openDetail(park.id);
        // Each of the four entry points is clicked without a session; startedClass consumes the
        // intent each time, so every check sees only the login intent from its own click.
        for (int id : new int[]{R.id.btnLinkToFav, R.id.btnLinkToInsert, R.id.photoButton, R.id.entryBlock}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), startedClass(activity));
        }

        // The gallery is built directly with one picture so its add button exists; the title check
        // waits until the image list has loaded.
        backend.addImage(park.id, anna.id, new byte[]{1}, ".jpg");
        BildDetailActivity gallery = Robolectric.buildActivity(BildDetailActivity.class,
                new Intent().putExtra("spielplatzId", park.id)).setup().get();
        assertTrue(await(() -> "1 Bilder".contentEquals(((TextView) gallery.findViewById(R.id.title)).getText())));
        gallery.findViewById(R.id.btnLinkToAdd).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(gallery));
    }

    @Test
    public void aRejectedTokenLogsOutAndReopensTheScreen() {
        // The stored login keeps its user and refresh time but gets a token value that the
        // favourite click below runs into and that leads to a logout.
        logIn("anna", "geheim");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        SptLoginResponse login = session.getSession();
        session.saveLogin(new SptLoginResponse(true, "abgelaufen", login.getUser(), login.getRefreshTimestamp()));
        DetailActivity activity = DetailTest.openDetail(park.id);

        // After the refused request the stored user is cleared, this screen finishes and a fresh
        // DetailActivity is started.
        activity.findViewById(R.id.btnLinkToFav).performClick();
        assertTrue(await(activity::isFinishing));
        assertNull(session.getSession().getUser());
        // The restart carries the same playground id, so the user lands back on the same
        // playground.
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(park.id, reopened.getIntExtra("spielplatzId", 0));
    }

    @Test
    public void anUnknownPlaygroundShowsNothingAndSharesTheSiteAddress() {
        // Id 999 is never seeded, so the backend has no playground for it.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", 999)).setup().get();
        // The rating count still arrives when the playground does not, so waiting on it shows that
        // loading is over.
        assertTrue(await(() -> activity.getRatingCount() != null));
        assertNull(activity.getPlayground());
        assertEquals("", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Without a playground the shared text is only the site root, with no per-playground path.
        activity.findViewById(R.id.btnLinkToRec).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.parkfinder.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theOwnPinHasNoInfoWindowAndOpensNothing() {
        // A second playground close by gives the map one neighbour marker next to the own pin.
        backend.addPlayground(anna.id, "Kollwitzplatz", 52.536, 13.4175, "Knaackstr. 1", "10405", "Berlin");
        DetailMapActivity activity = Robolectric.buildActivity(DetailMapActivity.class, new Intent()
                .putExtra("lat", park.lat).putExtra("lng", park.lng).putExtra("pgid", String.valueOf(park.id))).setup().get();
        GoogleMap map = DetailTest.mapOf(activity, R.id.detailmap);
        assertTrue(await(() -> map.getMarkers().size() == 2));
        Marker own = map.getMarkers().get(0);
        // Clicking the own pin opens no info window, and an info-window click on it starts
        // nothing.
        map.performMarkerClick(own);
        assertNull(map.getInfoWindowView());
        map.performInfoWindowClick(own);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void panningAddsEachNeighbourOnceAndKeepsEarlierOnesOpenable() {
        // One neighbour is near the opened playground and one is far away, so at first only the
        // near one is loaded.
        StandInBackend.Playground arkona = backend.addPlayground(anna.id, "Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin");
        backend.addPlayground(anna.id, "Hofgarten", 48.137, 11.575, "Hofgartenstr. 1", "80539", "München");
        DetailMapActivity activity = Robolectric.buildActivity(DetailMapActivity.class, new Intent()
                .putExtra("lat", park.lat).putExtra("lng", park.lng).putExtra("pgid", String.valueOf(park.id))).setup().get();
        GoogleMap map = DetailTest.mapOf(activity, R.id.detailmap);
        assertTrue(await(() -> map.getMarkers().size() == 2));
        // Moving the camera to the far playground loads the area around it and adds exactly one
        // marker.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(48.1375, 11.5755), 16f));
        assertTrue(await(() -> map.getMarkers().size() == 3));
        // The earlier neighbour still opens its own detail after the pan, so markers already on
        // the map keep their ids.
        map.performInfoWindowClick(map.getMarkers().get(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(arkona.id, detail == null ? 0 : detail.getIntExtra("spielplatzId", 0));

        // A new playground is added near the start point; panning back reloads that area, where
        // the earlier neighbour shows up again and must not be added twice.
        backend.addPlayground(anna.id, "Kollwitzplatz", 52.536, 13.4175, "Knaackstr. 1", "10405", "Berlin");
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(park.lat, park.lng), 16f));
        // Waiting for at least four markers and then asserting exactly four catches a duplicate
        // that arrives in the same reload.
        assertTrue(await(() -> map.getMarkers().size() >= 4));
        assertEquals(4, map.getMarkers().size());
    }
}
