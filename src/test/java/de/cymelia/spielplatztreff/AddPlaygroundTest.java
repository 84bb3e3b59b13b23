/*
 * Drives the add-a-playground flow through Robolectric: the map step, the checklist, each step
 * screen and the final submit. A test backend and shadowed geocoding come from AppRun and supply
 * the answers. The helpers act as the user would. They open a step from a checklist row, build the
 * started activity from its intent, and save it with the shared save button. They then restart and
 * resume the checklist so it shows the draft again. The draft lives in the session between
 * screens, and the tests read and change it through SessionManager. The static helpers are used by
 * other tests as well.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.canhub.cropper.CropImageActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model2.FilterOptions;
import app.model2.PlaygroundDetail;
import session.SessionManager;

/** Adding a playground: the map step, the checklist with its steps, and the submit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.Geocoding.class)
public class AddPlaygroundTest extends AppRun {

    /**
     * Every test starts with the device at 52.53, 13.40 and geocoding answering Invalidenstraße 1,
     * 10115 Berlin, Mitte, so the map step fills in that address.
     */
    @Before
    public void userAtInvalidenstrasse() {
        locatedAt(52.53, 13.40);
        Geocoding.answer(address("Invalidenstraße", "1", "10115", "Berlin", "Mitte", 52.53, 13.40));
    }

    @Test
    public void mapStepShowsThePlaygroundsAroundAndStartsADraftAtTheMapCentre() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        int near = backend.addPlayground(owner, "Spielplatz Zionskirchplatz", 52.5302, 13.4003,
                "Zionskirchplatz 1", "10119", "Berlin").id;
        // The Munich playground lies far outside the first view, so only the near one is expected
        // as a marker.
        backend.addPlayground(owner, "Spielplatz Marienplatz", 48.1374, 11.5755, "Marienplatz 8", "80331", "München");

        EintragenActivity activity = Robolectric.buildActivity(EintragenActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        assertTrue(await(() -> map.getMarkers().size() == 1));
        assertEquals(new LatLng(52.53, 13.40), map.getCameraPosition().target);
        // The first view is zoomed to 15; after a typed address is located the zoom is 19.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals(Arrays.asList("Invalidenstraße 1", "10115", "Berlin", "Mitte"), addressFields(activity));

        Marker marker = map.getMarkers().get(0);
        assertEquals("Spielplatz Zionskirchplatz", marker.getTitle());
        // A marker tap opens its info window with name, street and "zip city". A tap on that
        // window starts DetailActivity with the playground id in the spielplatzId extra.
        map.performMarkerClick(marker);
        assertTrue(visibleTexts(map.getInfoWindowView())
                .containsAll(Arrays.asList("Spielplatz Zionskirchplatz", "Zionskirchplatz 1", "10119 Berlin")));
        map.performInfoWindowClick(marker);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(near, detail.getIntExtra("spielplatzId", 0));

        // An address typed and located moves the map there; its playgrounds and address are shown.
        Geocoding.answer(address("Marienplatz", "8", "80331", "München", "Altstadt", 48.1374, 11.5755));
        type(activity, R.id.insertStrasse, "Marienplatz 8");
        type(activity, R.id.insertZip, "80331");
        type(activity, R.id.insertOrt, "München");
        activity.findViewById(R.id.btnLocate).performClick();
        assertTrue(await(() -> map.getMarkers().size() == 1
                && map.getMarkers().get(0).getTitle().equals("Spielplatz Marienplatz")));
        assertEquals(new LatLng(48.1374, 11.5755), map.getCameraPosition().target);
        assertEquals(19f, map.getCameraPosition().zoom, 0f);
        assertEquals(Arrays.asList("Marienplatz 8", "80331", "München", "Altstadt"), addressFields(activity));

        // Submitting the map step starts the checklist and stores a fresh draft in the session.
        // The draft has no name, takes the located coordinates and copies the city both into city
        // and into the city entity's name.
        activity.findViewById(R.id.btnEintragen).performClick();
        assertEquals(EintragenMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PlaygroundDetail draft = session().loadPlaygroundDetail();
        assertNull(draft.getName());
        assertEquals(48.1374, draft.getLat(), 1e-9);
        assertEquals(11.5755, draft.getLng(), 1e-9);
        assertEquals(Arrays.asList("Marienplatz 8", "Altstadt", "80331", "München", "München"), Arrays.asList(
                draft.getStreet(), draft.getOrtsteil(), draft.getZip(), draft.getCity(), draft.getCityEntity().getName()));
        assertTrue(draft.getCategories().isEmpty() && draft.getDescription().isEmpty());
    }

    @Test
    public void mapStepStartsOnceLocationIsAllowedAndItsWindowsOpenWithOrWithoutTheirPhoto() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        for (int i = 0; i < 3; i++) {
            // The three playgrounds lie 2e-4 degrees of latitude apart, so all fit in one view.
            // The first two get a real PNG. The third gets a single byte, which fails to decode
            // once invalid image data is no longer allowed.
            int id = backend.addPlayground(owner, "Spielplatz " + i, 52.5302 + i * 2e-4, 13.4003, "Weg " + i, "10119", "Berlin").id;
            backend.addImage(id, owner, i < 2 ? StartScreenTest.png() : new byte[]{1}, i < 2 ? ".png" : ".jpg");
        }
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        cloudConfigLoaded();
        // Location is denied while the activity is built. The markers are awaited only after
        // permission is granted and the result is passed in with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EintragenActivity activity = Robolectric.buildActivity(EintragenActivity.class).setup().get();
        GoogleMap map = mapOf(activity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(await(() -> map.getMarkers().size() == 3));

        // Opened once its photo is loaded, then closed and opened again with the photo at hand.
        Marker first = map.getMarkers().get(0);
        map.performMarkerClick(first);
        assertTrue(StartScreenTest.awaitTimed(() -> map.getInfoWindowMarker() == first));
        map.performMarkerClick(first);
        map.performMarkerClick(first);
        assertTrue(visibleTexts(map.getInfoWindowView()).containsAll(Arrays.asList("Spielplatz 0", "Weg 0", "10119 Berlin")));

        // Tapped off before its photo is loaded: it stays closed. A photo that can't be loaded: opened without.
        map.performMarkerClick(first);
        map.performMarkerClick(map.getMarkers().get(1));
        map.performMarkerClick(map.getMarkers().get(1));
        // The photo view belongs to the activity's own info window view, so its drawable can be
        // checked while the map shows no window.
        ImageView photo = activity.infoWindowView.findViewById(R.id.pgimage);
        assertTrue(StartScreenTest.awaitTimed(() -> photo.getDrawable() != null));
        assertNull(map.getInfoWindowMarker());
        // The third playground's image cannot be decoded, yet its window still opens, with the
        // text and without a photo.
        map.performMarkerClick(map.getMarkers().get(2));
        assertTrue(StartScreenTest.awaitTimed(() -> map.getInfoWindowMarker() == map.getMarkers().get(2)));
        assertTrue(visibleTexts(map.getInfoWindowView()).contains("Spielplatz 2"));
    }

    @Test
    public void checklistRowsOpenTheirStepsAndShowTheirChecksOnceDone() throws Exception {
        cloudConfigLoaded();
        ActivityController<EintragenMenuActivity> menu = checklist();
        EintragenMenuActivity checklist = menu.get();
        // The checklist starts with the geocoded street as both name and street, so the name and
        // location checks are already done.
        assertEquals(Arrays.asList("Invalidenstraße 1", "Invalidenstraße 1", "10115 Berlin"),
                Arrays.asList(text(checklist, R.id.name), text(checklist, R.id.strasse), text(checklist, R.id.zipcity)));
        assertTrue(done(checklist, R.id.hakenname) && done(checklist, R.id.hakenlage));
        // These seven checks start undone and must all be done by the end.
        int[] checks = {R.id.hakenkategorie, R.id.hakenaltersempfehlung, R.id.hakenbeschreibung, R.id.hakenbewertung,
                R.id.hakenfotos, R.id.hakenausstattung, R.id.hakenspielgeraete};
        for (int check : checks) assertFalse(done(checklist, check));

        // The name step opens prefilled with the draft's current name.
        EintragenNameActivity name = step(menu, R.id.rowSpielplatzname);
        assertEquals("Invalidenstraße 1", text(name, R.id.insertName));
        type(name, R.id.insertName, "Spielplatz Nordbahnhof");
        save(name, menu);
        assertEquals("Spielplatz Nordbahnhof", text(checklist, R.id.name));

        // The location step opens at the draft; the map moved and saved corrects the address.
        EintragenLageActivity lage = step(menu, R.id.rowLage);
        GoogleMap map = mapOf(lage);
        // The location step opens at the draft's coordinates with zoom 14.
        assertTrue(await(() -> map.getCameraPosition().zoom == 14f));
        assertEquals(new LatLng(52.53, 13.40), map.getCameraPosition().target);
        Geocoding.answer(address("Bernauer Straße", "5", "13355", "Berlin", "Gesundbrunnen", 52.5375, 13.396));
        // Moving the camera makes the screen geocode the new centre, so the street field already
        // holds the new answer before saving.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(52.5375, 13.396), 14f));
        assertEquals("Bernauer Straße 5", text(lage, R.id.insertStrasse));
        save(lage, menu);
        assertEquals(Arrays.asList("Bernauer Straße 5", "13355 Berlin"),
                Arrays.asList(text(checklist, R.id.strasse), text(checklist, R.id.zipcity)));

        choose(step(menu, R.id.rowKategorie), "Spielplatz", menu);
        choose(step(menu, R.id.rowAlter), "3 bis 6 Jahre", menu);
        choose(step(menu, R.id.rowAusstattung), "Toiletten", menu);
        choose(step(menu, R.id.rowSpielgeraete), "Rutsche", menu);

        EintragenBeschreibungActivity description = step(menu, R.id.rowBeschreibung);
        type(description, R.id.insertBeschreibung, "Großer Sandkasten unter alten Linden.");
        save(description, menu);

        EintragenBewertungActivity rating = step(menu, R.id.rowBewertung);
        // Four stars show the description "Echt cool".
        rateAsUser(rating, 4);
        assertEquals("Dieser Spielplatz ist: Echt cool", text(rating, R.id.ratingdescription));
        type(rating, R.id.rateText, "Schön schattig");
        save(rating, menu);

        EintragenFotosActivity photos = step(menu, R.id.rowFotos);
        pickPhoto(photos);
        returnWithPhotos(photos, menu);

        for (int check : checks) assertTrue(done(checklist, check));
        // After the photo step the checklist placeholder shows a bitmap instead of its resource
        // image.
        assertTrue(((ImageView) checklist.findViewById(R.id.imageplaceholder)).getDrawable() instanceof BitmapDrawable);
        PlaygroundDetail draft = session().loadPlaygroundDetail();
        assertEquals(52.5375, draft.getLat(), 1e-9);
        assertEquals("Spielplatz", draft.getCategories().get(0).getName());
        assertEquals("3 bis 6 Jahre", draft.getAgerecommendations().get(0).getName());
        assertEquals("Toiletten", draft.getFacilities().get(0).getName());
        assertEquals("Rutsche", draft.getPlaystructures().get(0).getName());
        assertEquals("Großer Sandkasten unter alten Linden.", draft.getDescription());
        assertEquals(Integer.valueOf(4), draft.getRatingValue());
        assertEquals("Schön schattig", draft.getRatingText());
    }

    @Test
    public void completeDraftIsAddedWithItsPhotosAndCanBeOpenedAndFound() throws Exception {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        // A second playground whose name also contains "Nordbahnhof" makes the later text search
        // return two results.
        backend.addPlayground(anna, "Spielplatz Nordbahnhofstraße", 53.55, 9.99, "Nordbahnhofstraße 2", "20095", "Hamburg");
        logIn("anna", "geheim");
        cloudConfigLoaded();
        ActivityController<EintragenMenuActivity> menu = checklist();
        // completeDraft edits the stored draft directly, so the checklist shows its changes only
        // after the photo step returns and it resumes.
        completeDraft("Spielplatz Nordbahnhof");
        EintragenFotosActivity photos = step(menu, R.id.rowFotos);
        pickPhoto(photos);
        pickPhoto(photos);
        returnWithPhotos(photos, menu);

        menu.get().findViewById(R.id.btnEintragen).performClick();
        // A successful submit finishes the checklist and starts the success screen. The new id
        // arrives as a string extra, hence parseInt.
        assertTrue(await(() -> menu.get().isFinishing()));
        Intent success = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(EintragenErfolgActivity.class.getName(), success.getComponent().getClassName());
        int id = Integer.parseInt(success.getStringExtra("playgroundId"));

        // Jump to the playground (the user has moved on meanwhile): the start screen shows it where it
        // was entered and opens its detail, with the draft's data and both photos.
        locatedAt(48.1374, 11.5755);
        EintragenErfolgActivity done = Robolectric.buildActivity(EintragenErfolgActivity.class, success).setup().get();
        done.findViewById(R.id.btnJumpToPlayground).performClick();
        Intent start = shadowOf(done).getNextStartedActivity();
        StartActivity startScreen = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(startScreen.getTitle())));
        GoogleMap[] startMap = new GoogleMap[1];
        ((MapFragment) startScreen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> startMap[0] = m);
        assertTrue(await(() -> startMap[0] != null));
        // The start map centres on where the playground was entered, not on the new Munich
        // location.
        assertEquals(new LatLng(52.53, 13.40), startMap[0].getCameraPosition().target);
        assertEquals(id + "#4", startMap[0].getMarkers().get(0).getSnippet());
        // The start screen opens the new playground's detail by itself. The intent carries the new
        // id.
        Intent detailIntent = shadowOf(startScreen).getNextStartedActivity();
        assertEquals(id, detailIntent.getIntExtra("spielplatzId", 0));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        assertTrue(await(() -> detail.getPlayground() != null));
        assertEquals("Spielplatz Nordbahnhof", text(detail, R.id.title));
        // The street is the one the checklist started with, since this test never changes the
        // location. The description is the one completeDraft stored.
        assertEquals("Invalidenstraße 1", text(detail, R.id.strasse));
        assertEquals("Großer Sandkasten.", text(detail, R.id.description));
        assertEquals(2, detail.getPlayground().getPictures().size());

        done.findViewById(R.id.btnNewEntry).performClick();
        assertEquals(EintragenActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // The new playground is found by a text search.
        type(startScreen, R.id.suchwort, "Nordbahnhof");
        startScreen.findViewById(R.id.btnSearch).performClick();
        assertTrue(await(() -> "2 Spielplätze".contentEquals(startScreen.getTitle())));
        ListView list = startScreen.findViewById(R.id.listview);
        // The order of the two results is not fixed, so either row may hold the new playground.
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("Spielplatz Nordbahnhof")
                || visibleTexts(list.getAdapter().getView(1, null, list)).contains("Spielplatz Nordbahnhof"));
    }

    // ---- the user's moves, shared with AddStepsTest and EditPlaygroundTest ----

    static SessionManager session() {
        // A new manager is made on each call, so each read sees what the screens last stored.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The map step done at the user's address: the checklist opens with a fresh draft. */
    static ActivityController<EintragenMenuActivity> checklist() {
        EintragenActivity map = Robolectric.buildActivity(EintragenActivity.class).setup().get();
        // This waits until geocoding has filled the city field, so the draft started by the tap
        // carries the address.
        assertTrue(await(() -> text(map, R.id.insertOrt).length() > 0));
        map.findViewById(R.id.btnEintragen).performClick();
        return Robolectric.buildActivity(EintragenMenuActivity.class, shadowOf(map).getNextStartedActivity()).setup();
    }

    /** The draft gets everything a submit needs, as the steps store it. */
    static void completeDraft(String name) {
        FilterOptions options = session().getFilterOptions();
        PlaygroundDetail draft = session().loadPlaygroundDetail();
        draft.setName(name);
        // subList(3, 4) picks the fourth category and subList(1, 2) the second age recommendation.
        // The filter options must hold at least four and two of them, or this throws
        // IndexOutOfBoundsException.
        draft.setCategories(options.getCategories().subList(3, 4));
        draft.setAgerecommendations(options.getAgerecommendations().subList(1, 2));
        draft.setDescription("Großer Sandkasten.");
        draft.setRatingValue(4);
        session().savePlaygroundDetail(draft);
    }

    static GoogleMap mapOf(FragmentActivity activity) {
        // A one-element array lets the callback lambda hand the map out. The wait covers the
        // asynchronous delivery.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertTrue(await(() -> map[0] != null));
        return map[0];
    }

    /** Taps a row of the checklist (or edit screen): the screen is left for the step it opens. */
    static <T extends Activity> T step(ActivityController<? extends Activity> from, int row) throws Exception {
        return AddPlaygroundTest.<T>open(from, row).get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, int row)
            throws Exception {
        // The origin is paused and stopped as it would be under a new screen. The target class
        // comes from the started intent, so the caller's T must match it, or the unchecked cast
        // fails where the result is used.
        from.get().findViewById(row).performClick();
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        from.pause().stop();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Taps the step's save button; it closes and the user is back on the screen it came from. */
    static void save(Activity step, ActivityController<? extends Activity> back) {
        // Every step screen uses this id for its save button. restart and resume then run the
        // origin's restart and resume callbacks, which reload what it shows.
        step.findViewById(R.id.btnEintragenKategorie).performClick();
        assertTrue(step.isFinishing());
        back.restart().resume();
    }

    /** Switches the option on in a list step and saves. */
    static void choose(Activity step, String option, ActivityController<? extends Activity> back) {
        option(step, option).performClick();
        save(step, back);
    }

    static CompoundButton option(Activity step, String name) {
        ViewGroup list = step.findViewById(R.id.layoutInsert);
        // Only direct children of layoutInsert are checked. The first compound button whose text
        // equals the name is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CompoundButton && name.contentEquals(((TextView) child).getText())) {
                return (CompoundButton) child;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Sets the stars as a finger does, so the bar reports a change from the user. */
    static void rateAsUser(EintragenBewertungActivity step, int stars) {
        RatingBar bar = step.findViewById(R.id.rating);
        bar.setRating(stars);
        // The listener is called with fromUser true, because setRating alone reports no user
        // change. A bar without a listener throws here.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    /** Taps the "add" cell, allows access to the photos, picks a photo and crops it. */
    static void pickPhoto(EintragenFotosActivity photos) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GridView grid = photos.findViewById(R.id.gridview);
        // The last grid cell is the "add" cell, so its position is the adapter count minus one.
        int add = grid.getAdapter().getCount() - 1;
        // The tap starts the cropper for a result. The cropper then starts a picker, which gets
        // the file URI. The cropper finishes, and its result code and intent are passed back to
        // the photo step.
        grid.performItemClick(null, add, add);
        Intent crop = shadowOf(photos).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        Intent pick = shadowOf(cropper.get()).getNextStartedActivityForResult().intent;
        shadowOf(cropper.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile()));
        assertTrue(cropper.get().isFinishing());
        shadowOf(photos).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
    }

    /** Saves the photo step; as on Android the checklist restarts, gets the result, then resumes. */
    static void returnWithPhotos(EintragenFotosActivity photos, ActivityController<EintragenMenuActivity> menu) {
        photos.findViewById(R.id.btnEintragenKategorie).performClick();
        assertTrue(photos.isFinishing());
        menu.restart();
        // The result is delivered under the intent that started the photo step.
        shadowOf(menu.get()).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        menu.resume();
    }

    static Uri photoFile() throws IOException {
        // A 400 by 300 PNG is written into the app's cache folder and returned as a file URI.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static boolean done(Activity activity, int check) {
        // A check counts as done only when its drawable was created from the haken_done resource.
        return shadowOf(((ImageView) activity.findViewById(check)).getDrawable()).getCreatedFromResId() == R.drawable.haken_done;
    }

    static List<String> addressFields(Activity activity) {
        List<String> fields = new ArrayList<>();
        // The field order is street, zip, city, district, the order the address assertions expect.
        for (int id : new int[]{R.id.insertStrasse, R.id.insertZip, R.id.insertOrt, R.id.insertOrtsteil}) {
            fields.add(text(activity, id));
        }
        return fields;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This sets the text directly, with no key events, as if the user had typed it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
