/*
 * Drives StartActivity against the test backend to check the rules behind the start screen. Tapped
 * markers swap the info panel and pin images. A stored SearchSpielplatz filter applies to region
 * and text loads but not to the first load around the location. The camera fits many results,
 * centres on one and stays put when results carry no coordinates. A range choice after a deep link
 * reloads around the device location. Each test seeds backend data, sets the location with
 * locatedAt or denies permission, starts the activity and polls with await until the title shows
 * the result count, using StartScreenTest's static helpers.
 */
package de.cymelia.spielplatztreff;

import static de.cymelia.spielplatztreff.StartScreenTest.mapOf;
import static de.cymelia.spielplatztreff.StartScreenTest.openRangeSheet;
import static de.cymelia.spielplatztreff.StartScreenTest.pinImage;
import static de.cymelia.spielplatztreff.StartScreenTest.rangeButton;
import static de.cymelia.spielplatztreff.StartScreenTest.rows;
import static de.cymelia.spielplatztreff.StartScreenTest.search;
import static de.cymelia.spielplatztreff.StartScreenTest.start;
import static de.cymelia.spielplatztreff.StartScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.SearchSpielplatz;
import session.SessionManager;

/** The rules and error paths the start screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest extends AppRun {

    /**
     * Built on the same application context as the activity, so the test can read the filter
     * options and range the activity stored and store a filter the activity then sends.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    /**
     * Two playgrounds about 100 m apart both load. Tapping each in turn must swap the panel
     * contents and pin images, the info window must open details and a map click must collapse the
     * panel.
     */
    @Test
    public void infoPanelFollowsTheTappedPin() throws Exception {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        int rated = backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin").id;
        // Only the first playground gets a rating (3), so the two panels differ in count text and
        // rating drawable.
        backend.addRating(rated, owner, 3, "geht so");
        backend.addPlayground(owner, "Zionskirchplatz", 52.5345, 13.403, "Zionskirchplatz", "10119", "Berlin");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        // mapOf is called only after the title shows both results, so the markers exist by then.
        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        GoogleMap map = mapOf(activity);
        // pin finds each marker by its exact latitude, which is why the two seeds use distinct
        // latitudes.
        Marker first = pin(map, 52.5335), second = pin(map, 52.5345);
        ImageView rating = activity.findViewById(R.id.bewertung), preview = activity.findViewById(R.id.pgImageView);

        map.performMarkerClick(first);
        // The rating count is awaited because it appears after the tap; the drawable checks run
        // once it has.
        assertTrue(await(() -> "(1 Bewertung)".equals(text(activity, R.id.bewertungen))));
        assertEquals(R.drawable.bewertung_gross_3, shadowOf(rating.getDrawable()).getCreatedFromResId());
        // The first playground has no image, so the preview shows the placeholder drawable.
        assertEquals(R.drawable.foto_platzhalter, shadowOf(preview.getDrawable()).getCreatedFromResId());

        map.performMarkerClick(second);
        assertTrue(await(() -> "(0 Bewertungen)".equals(text(activity, R.id.bewertungen))));
        assertEquals("Spielplatz Zionskirchplatz", text(activity, R.id.name)); // a bare street name gets a prefix
        assertEquals(R.drawable.bewertung_gross_0, shadowOf(rating.getDrawable()).getCreatedFromResId());
        // After the second tap the earlier pin is orange again and only the tapped pin is blue.
        assertEquals(R.drawable.icon_mappin_orange, pinImage(first));
        assertEquals(R.drawable.icon_mappin_blau, pinImage(second));

        // The info window of the first marker is clicked, so the detail extra must be the rated
        // playground's id; 0 is what getIntExtra returns if the extra is absent.
        map.performInfoWindowClick(first);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(rated, detail.getIntExtra("spielplatzId", 0));
        map.performMapClick(new LatLng(52.52, 13.39));
        // A tap on empty map collapses the panel to height 0.
        assertEquals(0, activity.findViewById(R.id.mapInfoView).getLayoutParams().height);
    }

    /**
     * The stored filter must narrow the default-region load and a text search, while a later start
     * with a location loads without it.
     */
    @Test
    public void storedFilterNarrowsRegionAndTextLoadsButNotTheFirstLoadNearby() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        // choose gives only the two Rutschenplatz entries playstructure values; the test expects
        // exactly these to match the "Rutsche" option.
        backend.addPlayground(owner, "Rutschenplatz Moabit", 52.5361, 13.3714, "Rathenower Str. 1", "10559", "Berlin")
                .choose("playstructures", 3);
        backend.addPlayground(owner, "Sandplatz Moabit", 52.5345, 13.3690, "Lehrter Str. 1", "10557", "Berlin");
        backend.addPlayground(owner, "Rutschenplatz Potsdam", 52.4005, 13.0385, "Maulbeerallee 1", "14469", "Potsdam")
                .choose("playstructures", 3, 5);
        // With permission denied the start asks for it and waits, which leaves time to store the
        // filter before the load that follows the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity activity = start();
        // Filter options arrive asynchronously; the filter is built from the loaded option objects
        // rather than new ones.
        assertTrue(await(() -> session.getFilterOptions() != null));
        SearchSpielplatz filter = new SearchSpielplatz();
        filter.getPlaystructures().add(session.getFilterOptions().getPlaystructures().stream()
                .filter(p -> p.getName().equals("Rutsche")).findFirst().get());
        session.setSearch(filter);

        // The denial, delivered with request code 1, starts the default-region load. Potsdam is
        // outside that region and Sandplatz Moabit fails the filter, leaving one result.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        assertTrue(rows(activity).contains("Rutschenplatz Moabit"));
        // "platz" is in all three names, but the filter keeps only the two Rutschenplatz entries,
        // now including Potsdam.
        search(activity, "platz");
        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        assertFalse(rows(activity).contains("Sandplatz Moabit"));

        locatedAt(52.5361, 13.3714); // the first load by the location sends no filter
        StartActivity located = start();
        // The filter is still stored, yet both Moabit playgrounds load while Potsdam stays out of
        // range.
        assertTrue(await(() -> "2 Spielplätze".contentEquals(located.getTitle())));
        assertTrue(rows(located).contains("Sandplatz Moabit"));
    }

    /**
     * With one result near the location the camera centres on it. At 20 km all four load and must
     * lie in the visible bounds. A load without coordinates leaves the camera where the fit put
     * it.
     */
    @Test
    public void cameraFitsMoreThanThreeResultsCentresOnTheFirstOfFewerAndStaysWithNone() throws Exception {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        // Only the first spot is within the default range of the location set below; all four are
        // within 20 km.
        double[][] spots = {{52.53, 13.40}, {52.55, 13.36}, {52.45, 13.30}, {52.60, 13.52}};
        for (double[] spot : spots) {
            backend.addPlayground(owner, "Spielplatz " + spot[0], spot[0], spot[1], "Straße", "10115", "Berlin");
        }
        locatedAt(52.531, 13.402);
        StartActivity activity = start();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        GoogleMap map = mapOf(activity);
        // The target is the result at 52.53/13.40, not the location at 52.531/13.402; the 1e-9
        // tolerance tells them apart.
        assertEquals(52.53, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(13.40, map.getCameraPosition().target.longitude, 1e-9);

        rangeButton(openRangeSheet(activity), "20 km").performClick();
        assertTrue(await(() -> "4 Spielplätze".contentEquals(activity.getTitle())));
        LatLngBounds visible = map.getProjection().getVisibleRegion().latLngBounds;
        // Four results are more than three, so the camera fits bounds holding every spot instead
        // of centring.
        for (double[] spot : spots) assertTrue(visible.contains(new LatLng(spot[0], spot[1])));
        // Kept to compare after the next load.
        LatLng fitted = map.getCameraPosition().target;

        // Every request now gets this 200 body: one playground whose lat and lng are "(null)". The
        // test expects it to get a list row while the camera does not move.
        backendAnswersEverything(200, "{\"playgrounds\":[{\"id\":\"99\",\"name\":\"Ohne Lage\",\"lat\":\"(null)\",\"lng\":\"(null)\"}]}");
        search(activity, "Ohne Lage");
        assertTrue(await(() -> rows(activity).contains("Ohne Lage")));
        assertEquals(fitted, map.getCameraPosition().target);
    }

    /**
     * The deep link's savedLat/savedLng make the first load happen around Potsdam; choosing 5 km
     * afterwards must reload around the Berlin location and store 5 as the range.
     */
    @Test
    public void rangeAfterADeepLinkLoadsAroundTheLocation() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        backend.addPlayground(owner, "Park Sanssouci", 52.4005, 13.0385, "Maulbeerallee 1", "14469", "Potsdam");
        locatedAt(52.53, 13.40);
        // The coordinates are passed as string extras.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("savedLat", "52.4005").putExtra("savedLng", "13.0385");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        // Only Park Sanssouci lies near the linked point, so one result shows although the device
        // is in Berlin.
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle()) && rows(activity).contains("Park Sanssouci")));

        rangeButton(openRangeSheet(activity), "5 km").performClick();
        assertTrue(await(() -> rows(activity).contains("Weinbergspark")));
        assertEquals(5, session.getRange());
    }

    /**
     * Exact double comparison relies on the marker carrying the seeded latitude value; get()
     * throws NoSuchElementException if no marker matches.
     */
    private static Marker pin(GoogleMap map, double latitude) {
        return map.getMarkers().stream().filter(m -> m.getPosition().latitude == latitude).findFirst().get();
    }
}
