/*
 * Runs the start screen's user-facing jobs through StartActivity under Robolectric. These cover
 * the first load near the location or, after a denied permission, in the default region, plus text
 * search with the stored filter, the refresh button, the range sheet and the result list. They
 * also cover the marker info panel, the no-results dialog and the login refresh on start. Tests
 * seed the backend, start the activity and wait with await for the title to show the result count,
 * then act through views so click handlers and the main looper run as in use. The static helpers
 * at the end are shared with StartRulesTest.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model2.SearchSpielplatz;
import app.model2.SptLoginResponse;
import backend.StandInBackend;
import filter.LocationFilterSheet;
import session.SessionManager;

/** Jobs 1-8 of the start screen, each run through the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppRun {

    /**
     * Same application context as the activity, so filter, range and login written by either side
     * are seen by the other.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void startLoadsNearTheLocationOrWithoutPermissionTheDefaultRegion() {
        int owner = owner();
        backend.addPlayground(owner, "Planten un Blomen", 53.5605, 9.9836, "Marseiller Str. 1", "20355", "Hamburg");
        backend.addPlayground(owner, "Fritz-Schloß-Park", 52.5361, 13.3714, "Rathenower Str. 1", "10559", "Berlin");
        backend.addPlayground(owner, "Lehrter Straße", 52.5345, 13.3690, "Lehrter Str. 1", "10557", "Berlin");
        // With the location in Hamburg only Planten un Blomen is in range, giving one marker at
        // its latitude; the two Berlin playgrounds are what the default region holds.
        locatedAt(53.56, 9.98);

        StartActivity near = start();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(near.getTitle())));
        assertEquals(53.5605, mapOf(near).getMarkers().get(0).getPosition().latitude, 1e-9);

        // The denial applies to activities started from here on; the first start already had its
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity guest = start();
        // The request is issued after start returns, so the test polls for it before reading it.
        await(() -> shadowOf(guest).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(guest).getLastRequestedPermission().requestedPermissions[0]);
        // The test delivers the denial itself, with request code 1, as the system would after the
        // dialog.
        guest.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The default-region load finds the two Berlin playgrounds, not the Hamburg one.
        assertTrue(await(() -> "2 Spielplätze".contentEquals(guest.getTitle())));
        assertEquals(2, mapOf(guest).getMarkers().size());
    }

    @Test
    public void textSearchLoadsByTextWithTheStoredFilter() {
        int owner = owner();
        backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        // Only Bolzplatz am Weinberg gets a category value; the test expects it to be the one
        // matching the "Bolzplatz" option.
        backend.addPlayground(owner, "Bolzplatz am Weinberg", 52.534, 13.402, "Weinbergsweg 9", "10119", "Berlin")
                .choose("categories", 2);
        StartActivity activity = start();
        assertTrue(await(() -> session.getFilterOptions() != null));
        SearchSpielplatz filter = new SearchSpielplatz();
        filter.getCategories().add(session.getFilterOptions().getCategories().stream()
                .filter(c -> c.getName().equals("Bolzplatz")).findFirst().get());
        session.setSearch(filter);

        // A two-letter word is rejected with a toast; "Weinberg" is then accepted.
        search(activity, "Xy");
        assertEquals("Suchwort zu kurz", ShadowToast.getTextOfLatestToast());
        search(activity, "Weinberg");
        // Both names contain "Weinberg"; the stored category filter leaves one.
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        assertTrue(rows(activity).contains("Bolzplatz am Weinberg"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // "Xy" was not sent: it would have found nothing
    }

    @Test
    public void refreshButtonShowsOutsideTheLoadedAreaAndLoadsTheVisibleRegion() {
        int owner = owner();
        backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        backend.addPlayground(owner, "Park Sanssouci", 52.4005, 13.0385, "Maulbeerallee 1", "14469", "Potsdam");
        backend.addPlayground(owner, "Neuer Garten", 52.4015, 13.0395, "Am Neuen Garten 1", "14469", "Potsdam");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        // Located at Weinbergspark only it loads; the refresh button stays hidden while the camera
        // shows the loaded area.
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        Button refresh = activity.findViewById(R.id.btnRefresh);
        assertEquals(View.INVISIBLE, refresh.getVisibility());

        // Moving to Potsdam at zoom 13 leaves the loaded area; idling the main looper lets the
        // queued map callbacks run and show the button.
        mapOf(activity).performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(52.401, 13.039), 13f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // The click hides the button at once and loads the visible region, which holds the two
        // Potsdam playgrounds.
        refresh.performClick();
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        assertTrue(rows(activity).contains("Park Sanssouci"));
    }

    @Test
    public void rangeSheetReloadsAroundTheLocationAndIsRemembered() {
        int owner = owner();
        backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        // Lichtenrade is 0.13° of latitude, about 14.5 km, south of the location: beyond the
        // default range but within 20 km.
        backend.addPlayground(owner, "Spielplatz Lichtenrade", 52.40, 13.40, "Bahnhofstr. 1", "12305", "Berlin");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));

        rangeButton(openRangeSheet(activity), "20 km").performClick();
        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        // The choice is stored in the session as the number 20.
        assertEquals(20, session.getRange());
        // Reopening the sheet on the same activity shows 20 km checked, and a new activity reads
        // the stored range too.
        assertTrue(rangeButton(openRangeSheet(activity), "20 km").isChecked());
        assertTrue(rangeButton(openRangeSheet(start()), "20 km").isChecked());
    }

    @Test
    public void listShowsTheResultsOpensDetailsAndTogglesAlsoAfterAReload() {
        int owner = owner();
        int weinberg = backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin").id;
        backend.addPlayground(owner, "Arkonaplatz", 52.5375, 13.40, "Arkonaplatz 1", "10435", "Berlin");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        ListView list = activity.findViewById(R.id.listview);

        // buttton2List is used as the layout names it; click fails if the button is not visible.
        click(activity, R.id.buttton2List);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(visibleTexts(activity).containsAll(List.of("Weinbergspark", "Arkonaplatz")));
        // Row order is not fixed, so the row holding Weinbergspark is found first; getView builds
        // a fresh view for each call.
        int row = visibleTexts(list.getAdapter().getView(0, null, list)).contains("Weinbergspark") ? 0 : 1;
        // Position and id are both passed as the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(weinberg, detail.getIntExtra("spielplatzId", 0));

        search(activity, "Arkona"); // a reload while the list is shown
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        // Back on the map the list is INVISIBLE rather than GONE and the list button shows again.
        // Reopening the list must show the reloaded adapter with one row.
        click(activity, R.id.buttton2Map);
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttton2List).getVisibility());
        click(activity, R.id.buttton2List);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void markerTapShowsTheInfoPanelAndTurnsThePinBlue() throws Exception {
        int owner = owner();
        StandInBackend.Playground park = backend.addPlayground(owner, "Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        // Two ratings of 4 from different users give the rating drawable for 4 and the count "(2
        // Bewertungen)".
        backend.addRating(park.id, owner, 4, "schön");
        backend.addRating(park.id, backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin").id, 4, "gut");
        // The image is 7×5 px, so a preview bitmap 7 wide shows the backend image arrived instead
        // of the placeholder.
        backend.addImage(park.id, owner, png(), ".png");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        // The preview is only expected to load once the config's imagebase is the backend's URL.
        assertTrue(await(() -> session.getConfig().getUrls().getImagebase().equals(backend.url())));

        Marker pin = mapOf(activity).getMarkers().get(0);
        mapOf(activity).performMarkerClick(pin);
        View panel = activity.findViewById(R.id.mapInfoView);
        // Layout params hold pixels, so the expected 150 dp height is converted with the display
        // metrics.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f,
                activity.getResources().getDisplayMetrics()), panel.getLayoutParams().height);
        assertEquals("Weinbergspark", text(activity, R.id.name));
        assertEquals("Weinbergsweg 1", text(activity, R.id.strasse));
        assertEquals("10119 Berlin", text(activity, R.id.plzort));
        assertEquals(R.drawable.bewertung_gross_4, shadowOf(((ImageView) activity.findViewById(R.id.bewertung)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_mappin_blau, pinImage(pin));
        assertTrue(await(() -> "(2 Bewertungen)".equals(text(activity, R.id.bewertungen))));
        ImageView preview = activity.findViewById(R.id.pgImageView);
        // awaitTimed advances the clock because the image is handed over after a delay.
        assertTrue(awaitTimed(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 7));

        // A click on the panel itself opens DetailActivity for the tapped playground.
        panel.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(park.id, detail.getIntExtra("spielplatzId", 0));
    }

    @Test
    public void noResultsDialogOffersToAddAPlaygroundOrANewSearch() throws Exception {
        // A user exists but no playground does, so every load finds nothing and the dialog
        // appears.
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        locatedAt(52.53, 13.40);
        StartActivity activity = start();
        // awaitDialog resets the dialog record, so the next call waits for a new dialog instead of
        // returning this one.
        AlertDialog dialog = awaitDialog();
        assertEquals("Keine Spielplätze gefunden!", shadowOf(dialog).getTitle().toString());
        // While logged out the negative button leads to LoginActivity; after logIn the same button
        // leads to EintragenActivity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextScreen(activity));

        logIn("anna", "geheim");
        search(activity, "Nirgendwo");
        AlertDialog again = awaitDialog();
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EintragenActivity.class.getName(), nextScreen(activity));

        search(activity, "Nirgendwo");
        // The positive button starts a new search by emptying the search field.
        awaitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.suchwort));
    }

    @Test
    public void expiredLoginIsRefreshedOnStartAndA406LogsOut() throws Exception {
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        logIn("anna", "geheim");
        SptLoginResponse login = session.getSession();
        // A refresh timestamp one second in the past marks the saved login as expired.
        session.saveLogin(new SptLoginResponse(true, login.getToken(), login.getUser(), System.currentTimeMillis() - 1000));

        start();
        // Starting refreshes it: a new token, a timestamp in the future and the same user id.
        assertTrue(await(() -> !session.getSession().getToken().equals(login.getToken())));
        assertTrue(session.getSession().getRefreshTimestamp() > System.currentTimeMillis());
        assertEquals(login.getUser().getId(), session.getSession().getUser().getId());

        // The token the backend has replaced now counts as invalid.
        session.saveLogin(new SptLoginResponse(true, login.getToken(), login.getUser(), System.currentTimeMillis() - 1000));
        // Starting with the replaced token must end in a logout: the user becomes null, the
        // activity finishes and StartActivity is started anew.
        StartActivity activity = start();
        assertTrue(await(() -> session.getSession().getUser() == null));
        assertTrue(await(activity::isFinishing));
        assertEquals(StartActivity.class.getName(), nextScreen(activity));
    }

    // --- acting on the start screen ---

    static StartActivity start() {
        // setup drives the activity through create, start and resume, so the first load is already
        // requested when this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    int owner() {
        return backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
    }

    /**
     * getMapAsync hands the map to a callback; the one-element array lets the lambda store it, and
     * await polls until it has.
     */
    static GoogleMap mapOf(StartActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    /**
     * setText then click; the click idles the looper, but the load may still be running, so
     * callers await its result.
     */
    static void search(StartActivity activity, String word) {
        ((TextView) activity.findViewById(R.id.suchwort)).setText(word);
        click(activity, R.id.btnSearch);
    }

    /**
     * The visibility check makes a click on a hidden button fail the test, since performClick
     * would run the handler anyway.
     */
    static void click(StartActivity activity, int id) {
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the result list's rows, shown or not. */
    static List<String> rows(StartActivity activity) {
        // Builds each row through the adapter's getView, so texts are read even while the list is
        // hidden.
        ListView list = activity.findViewById(R.id.listview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    static String text(StartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static LocationFilterSheet openRangeSheet(StartActivity activity) {
        // The sheet opens from whichever of the two location buttons is visible; click has idled
        // the looper, so the fragment is found by its tag.
        click(activity, activity.findViewById(R.id.buttton2loca).getVisibility() == View.VISIBLE
                ? R.id.buttton2loca : R.id.buttton2loca2);
        return (LocationFilterSheet) activity.getSupportFragmentManager().findFragmentByTag("LocationFilter");
    }

    /**
     * Finds the radio button whose text equals the label, failing with an AssertionError that
     * names it.
     */
    static RadioButton rangeButton(LocationFilterSheet sheet, String label) {
        RadioGroup group = sheet.requireView().findViewById(R.id.rangeGroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(label)) return button;
        }
        throw new AssertionError("no range " + label);
    }

    static AlertDialog awaitDialog() {
        AlertDialog[] shown = new AlertDialog[1];
        // Polls until the latest dialog exists and is showing.
        assertTrue(await(() -> {
            shown[0] = ShadowAlertDialog.getLatestAlertDialog();
            return shown[0] != null && shown[0].isShowing();
        }));
        ShadowAlertDialog.reset();
        return shown[0];
    }

    /** The screen the activity started last (the permission request is none). */
    static String nextScreen(StartActivity activity) {
        // Pops started intents oldest first and returns the class of the first one that names a
        // component; intents before it are discarded, and null comes back once the queue is empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return null;
    }

    /** As await, with the clock running: Picasso hands its images over after a delay. */
    static boolean awaitTimed(BooleanSupplier condition) {
        // Each poll advances the main looper by 50 ms before checking.
        return await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The drawable a pin shows (the maps stand-in keeps it as the marker's icon). */
    static int pinImage(Marker marker) throws Exception {
        // Reads the private field icon of the marker, then resourceId of that descriptor, by
        // reflection; a missing field throws.
        Field icon = Marker.class.getDeclaredField("icon");
        icon.setAccessible(true);
        Object descriptor = icon.get(marker);
        Field resource = descriptor.getClass().getDeclaredField("resourceId");
        resource.setAccessible(true);
        return resource.getInt(descriptor);
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 7×5 ARGB bitmap compressed to PNG; the quality of 100 has no effect since PNG is
        // lossless.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
