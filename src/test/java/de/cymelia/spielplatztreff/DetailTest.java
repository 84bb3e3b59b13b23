/*
 * Exercises the playground detail screen against the backend: its texts, rating, picture pager and
 * small map, the favourite toggle, sharing, the edit or suggest-change button, the full-size map
 * with its neighbours, and the picture gallery with its upload link. seed waits for the cloud
 * config, then creates one owner and a playground with chosen options. The static helpers
 * openDetail, mapOf and tap are also used by DetailRulesTest: they open a detail and wait for its
 * data, fetch the GoogleMap of a map fragment, and send a finger tap.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StandInBackend;
import session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppRun {

    private StandInBackend.User anna;
    private StandInBackend.Playground park;

    @Before
    public void seed() {
        // The start screen loads the cloud config (image base) before any detail screen opens.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.loadCloudConfig();
        // Waits until the session's image base equals the backend's URL, so picture URLs built
        // later point at the backend.
        await(() -> backend.url().equals(session.getConfig().getUrls().getImagebase()));
        anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        // The chosen option ids supply the category, play structure, facility and age texts that
        // the first test expects.
        park = backend.addPlayground(anna.id, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin")
                .choose("categories", 4, 1).choose("playstructures", 3).choose("facilities", 1).choose("agerecommendations", 2);
        // These are set on the playground after it is created; the detail shows them, so the
        // backend serves the changed object.
        park.description = "Schattig";
        park.ortsteil = "Mitte";
    }

    /**
     * Blocks until both the playground and its rating count have loaded, since they arrive
     * separately; an unknown id never fills the playground, so that case builds the activity
     * without this helper.
     */
    static DetailActivity openDetail(int playgroundId) {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playgroundId)).setup().get();
        await(() -> activity.getPlayground() != null && activity.getRatingCount() != null);
        return activity;
    }

    static GoogleMap mapOf(android.app.Activity activity, int fragmentId) {
        // A one-element array lets the async callback hand the map out of the lambda; the await
        // below waits until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(fragmentId)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /**
     * A down and an up at the same point, 50 ms apart, give the pager's touch handling a complete
     * tap.
     */
    static void tap(android.view.View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void detailShowsThePlaygroundItsRatingPicturesMapAndNavigation() {
        // A second user also rates, so the count label takes the plural form and the average is (4
        // + 3) / 2 = 3.5, which shows the large four-star drawable.
        StandInBackend.User ben = backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin");
        backend.addImage(park.id, anna.id, new byte[]{1}, ".jpg");
        backend.addImage(park.id, anna.id, new byte[]{2}, ".jpg");
        backend.addRating(park.id, anna.id, 4, "gut");
        backend.addRating(park.id, ben.id, 3, "ok");

        DetailActivity activity = openDetail(park.id);

        List<String> texts = visibleTexts(activity);
        for (String text : new String[]{"Weinbergspark", "Abenteuerspielplatz, Spielplatz", "(2 Bewertungen)",
                "Weinbergsweg 1", "10119 Berlin", "Mitte", "Schattig", "Rutsche", "Kiosk", "3 bis 6 Jahre"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // Only the start of the author line is checked: the owner name followed by the
        // playground's editing date.
        String author = ((TextView) activity.findViewById(R.id.entryUsername)).getText().toString();
        assertTrue(author, author.startsWith("Eingetragen von anna\nLetzte Änderung am: " + park.editingDate));
        ImageView stars = activity.findViewById(R.id.bewImageView);
        assertEquals(R.drawable.bewertung_gross_4, shadowOf(stars.getDrawable()).getCreatedFromResId());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page shows only its position counter, page 1 of 2.
        assertEquals(List.of("1/2"), visibleTexts(pager.getChildAt(0)));

        GoogleMap map = mapOf(activity, R.id.map);
        // The small map centres on the playground at zoom 16 in hybrid mode.
        assertEquals(new LatLng(52.5335, 13.401), map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(R.drawable.icon_mappin_orange,
                shadowOf(((ImageView) activity.findViewById(R.id.mapImageView)).getDrawable()).getCreatedFromResId());
        // A tap anywhere on the small map opens the full-size map with the playground's latitude
        // and its id, which is passed as a String extra.
        map.performMapClick(new LatLng(52.6, 13.5));
        Intent detailMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailMapActivity.class.getName(), detailMap.getComponent().getClassName());
        assertEquals(52.5335, detailMap.getDoubleExtra("lat", 0), 0);
        assertEquals(String.valueOf(park.id), detailMap.getStringExtra("pgid"));

        // Tapping the street starts a navigation view intent whose query is the street and the
        // city joined by a plus sign.
        activity.findViewById(R.id.strasse).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("google.navigation:q=Weinbergsweg 1+Berlin", navigation.getData().toString());
    }

    @Test
    public void userTogglesTheFavouriteHeart() {
        // The favourite exists before login, so once favourites load the heart starts filled.
        backend.addFavourite(park.id, anna.id);
        logIn("anna", "geheim");
        DetailActivity activity = openDetail(park.id);
        ImageView heart = activity.findViewById(R.id.btnLinkToFav);
        assertTrue(await(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.icon_herz_gefuellt));

        // Each click flips both the drawable and the stored favourite, and the toast confirms it;
        // the second click adds it back.
        heart.performClick();
        assertTrue(await(() -> "Der Spielplatz wurde von deiner Favoritenliste entfernt.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.icon_herz, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertTrue(await(() -> "Der Spielplatz wurde zu deinen Favoriten hinzugefügt.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.icon_herz_gefuellt, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOpensTheChooserWithThePlaygroundsLink() {
        DetailActivity activity = openDetail(park.id);
        // The chooser wraps a send intent whose text is the site link followed by the playground
        // id.
        activity.findViewById(R.id.btnLinkToRec).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Teilen mit", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.parkfinder.example/spielplatz/" + park.id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownerEditsAndOthersSuggestAChange() {
        logIn("anna", "geheim");
        DetailActivity own = openDetail(park.id);
        TextView button = own.findViewById(R.id.btnLinkToInsert);
        // The owner sees the edit label, and the click opens the edit screen with the playground
        // id.
        assertEquals("Spielplatz bearbeiten", button.getText().toString());
        button.performClick();
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(BearbeitenActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(park.id, edit.getIntExtra("spielplatzId", 0));

        // For a playground owned by a second user the same button opens the suggest-change screen,
        // which gets the id under another extra key together with the name.
        StandInBackend.Playground other = backend.addPlayground(
                backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin").id,
                "Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin");
        DetailActivity foreign = openDetail(other.id);
        foreign.findViewById(R.id.btnLinkToInsert).performClick();
        Intent change = shadowOf(foreign).getNextStartedActivity();
        assertEquals(AendernActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(other.id, change.getIntExtra("aendernId", 0));
        assertEquals("Arkonaplatz", change.getStringExtra("spielplatzName"));
    }

    @Test
    public void detailMapShowsNeighboursAndOpensThem() {
        // One neighbour is near and one is far away, so only the near one loads at first.
        backend.addPlayground(anna.id, "Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin");
        StandInBackend.Playground munich = backend.addPlayground(anna.id, "Hofgarten", 48.137, 11.575, "Hofgartenstr. 1", "80539", "München");
        DetailMapActivity activity = Robolectric.buildActivity(DetailMapActivity.class, new Intent()
                .putExtra("lat", park.lat).putExtra("lng", park.lng).putExtra("pgid", String.valueOf(park.id))).setup().get();
        GoogleMap map = mapOf(activity, R.id.detailmap);
        assertTrue(await(() -> map.getMarkers().size() == 2));
        // The own pin comes first and has an empty title, which sets it apart from the named
        // neighbours.
        Marker own = map.getMarkers().get(0);
        assertEquals(new LatLng(park.lat, park.lng), own.getPosition());
        assertEquals("", own.getTitle());
        assertEquals("Arkonaplatz", map.getMarkers().get(1).getTitle());

        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(48.1375, 11.5755), 16f));
        assertTrue(await(() -> map.getMarkers().size() == 3));
        // After the pan the far neighbour is added as the third marker.
        Marker neighbour = map.getMarkers().get(2);
        // A marker click opens its info window, with the name and a two-line address, and centres
        // the camera on the marker.
        map.performMarkerClick(neighbour);
        assertEquals(neighbour, map.getInfoWindowMarker());
        assertEquals(List.of("Hofgarten", "Hofgartenstr. 1\n80539 München"), visibleTexts(map.getInfoWindowView()));
        assertEquals(new LatLng(48.137, 11.575), map.getCameraPosition().target);
        // Clicking the info window opens that neighbour's detail with its id.
        map.performInfoWindowClick(neighbour);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(munich.id, detail.getIntExtra("spielplatzId", 0));
    }

    @Test
    public void galleryShowsAllPicturesAndLeadsToTheUpload() {
        backend.addImage(park.id, anna.id, new byte[]{1}, ".jpg");
        backend.addImage(park.id, anna.id, new byte[]{2}, ".jpg");
        backend.addImage(park.id, anna.id, new byte[]{3}, ".jpg");
        logIn("anna", "geheim");
        DetailActivity detail = openDetail(park.id);
        // A tap on the pager, with pictures and a login, opens the gallery.
        tap(detail.findViewById(R.id.viewpager));
        Intent galleryIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(BildDetailActivity.class.getName(), galleryIntent.getComponent().getClassName());

        // The gallery is built from the intent the tap produced, so the extras it depends on are
        // tested as well.
        BildDetailActivity gallery = Robolectric.buildActivity(BildDetailActivity.class, galleryIntent).setup().get();
        assertTrue(await(() -> "3 Bilder".equals(((TextView) gallery.findViewById(R.id.title)).getText().toString())));
        assertEquals("Abenteuerspielplatz, Spielplatz", ((TextView) gallery.findViewById(R.id.kategorien)).getText().toString());
        // Each of the three pictures is one child of the gallery's linear layout.
        assertEquals(3, ((LinearLayout) gallery.findViewById(R.id.linear)).getChildCount());
        gallery.findViewById(R.id.btnLinkToAdd).performClick();
        Intent upload = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BilduploadActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets the playground id as a Serializable extra and stays open for a
        // logged-in user.
        assertEquals(park.id, upload.getSerializableExtra("spielplatzId"));
        assertFalse(Robolectric.buildActivity(BilduploadActivity.class, upload).setup().get().isFinishing());
    }
}
