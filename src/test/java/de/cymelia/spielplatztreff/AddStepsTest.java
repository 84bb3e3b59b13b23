/*
 * Tests the add flow's steps under Robolectric with the Geocoding shadow; each step activity is
 * built directly or from the intent the checklist started, then driven through its views. The
 * tests read the outcome from toasts, dialogs, started activities, result intents and the draft
 * the session stores. The @Before fixes the device location and the geocoder's answer that every
 * test starts from, and the session and the static geocoder answer are shared between the steps
 * within a test.
 */
package de.cymelia.spielplatztreff;

import static de.cymelia.spielplatztreff.AddPlaygroundTest.checklist;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.completeDraft;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.mapOf;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.option;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.pickPhoto;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.session;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.step;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The rules and error paths of the add flow's steps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.Geocoding.class)
public class AddStepsTest extends AppRun {

    /**
     * JUnit 4 runs AppRun's startHost first, so the backend and its URLs already exist when the
     * location and the single Berlin address are set here.
     */
    @Before
    public void userAtInvalidenstrasse() {
        locatedAt(52.53, 13.40);
        Geocoding.answer(address("Invalidenstraße", "1", "10115", "Berlin", "Mitte", 52.53, 13.40));
    }

    @Test
    public void mapStepNeedsAStreetOfThreeAndACityOfTwoCharacters() {
        EintragenActivity map = Robolectric.buildActivity(EintragenActivity.class).setup().get();
        // The reverse lookup fills the city asynchronously, so the test waits until the city field
        // reads "Berlin" before typing.
        assertTrue(await(() -> "Berlin".equals(AddPlaygroundTest.text(map, R.id.insertOrt))));

        // With an empty answer the name lookup finds nothing, and the locate button reports that
        // with a toast.
        Geocoding.answer();
        map.findViewById(R.id.btnLocate).performClick();
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());

        // "Ab" is one character short of the street minimum of three, so it is rejected before the
        // city is looked at; "Abc" then passes and "B" fails the city minimum of two.
        type(map, R.id.insertStrasse, "Ab");
        map.findViewById(R.id.btnEintragen).performClick();
        assertEquals("Bitte gib einen Straßennamen an.", ShadowToast.getTextOfLatestToast());
        type(map, R.id.insertStrasse, "Abc");
        type(map, R.id.insertOrt, "B");
        map.findViewById(R.id.btnEintragen).performClick();
        assertEquals("Bitte gib einen Ortsnamen an.", ShadowToast.getTextOfLatestToast());
        // A rejected entry neither opens the next step nor stores a draft in the session.
        assertNull(shadowOf(map).getNextStartedActivity());
        assertNull(session().loadPlaygroundDetail());

        // "Bo" is exactly two characters, the boundary that passes: the checklist opens and the
        // stored draft carries that city.
        type(map, R.id.insertOrt, "Bo");
        map.findViewById(R.id.btnEintragen).performClick();
        assertEquals(EintragenMenuActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bo", session().loadPlaygroundDetail().getCity());
    }

    @Test
    public void leavingAStepWithUnsavedChangesAsksToSave() throws Exception {
        // The category options come from the loaded config, so they must be loaded before the
        // category step is built.
        cloudConfigLoaded();
        ActivityController<EintragenMenuActivity> menu = checklist();

        // Nothing has been changed yet, so going back finishes the step without asking.
        EintragenKategorieActivity categories = step(menu, R.id.rowKategorie);
        categories.onBackPressed();
        assertTrue(categories.isFinishing());

        // A fresh category step; picking an option counts as an unsaved change, so going back now
        // shows the three-way dialog.
        categories = Robolectric.buildActivity(EintragenKategorieActivity.class).setup().get();
        option(categories, "Bolzplatz").performClick();
        categories.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Eingaben speichern?", "Ja", "Nein", "Abbrechen")));
        // "Nein" discards the change: the step finishes and the stored draft keeps no category.
        // The looper is idled so the work the click posts runs before the checks.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(categories.isFinishing());
        assertTrue(session().loadPlaygroundDetail().getCategories().isEmpty());

        EintragenBeschreibungActivity description = Robolectric.buildActivity(EintragenBeschreibungActivity.class).setup().get();
        type(description, R.id.insertBeschreibung, "Mit Wasserspiel.");
        description.onBackPressed();
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // "Abbrechen" keeps the user on the step. The next back press shows the dialog again, and
        // its positive button saves the text before finishing.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(description.isFinishing());
        description.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(description.isFinishing());
        assertEquals("Mit Wasserspiel.", session().loadPlaygroundDetail().getDescription());
    }

    @Test
    public void locationStepLoadsThePlaygroundsOfAnAreaItIsMovedTo() throws Exception {
        // One playground lies beside the user's position and one in Munich, so only the first is
        // in the starting area.
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(owner, "Spielplatz Zionskirchplatz", 52.531, 13.401, "Zionskirchplatz 1", "10119", "Berlin");
        backend.addPlayground(owner, "Spielplatz Marienplatz", 48.1374, 11.5755, "Marienplatz 8", "80331", "München");
        EintragenLageActivity location = step(checklist(), R.id.rowLage);
        GoogleMap map = mapOf(location);
        assertTrue(await(() -> map.getMarkers().size() == 1));

        // Moving the camera to Munich at zoom 14 reloads the area. The map then holds one marker,
        // the Munich one, so markers are replaced rather than added to.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(48.1374, 11.5755), 14f));
        assertTrue(await(() -> map.getMarkers().size() == 1
                && "Spielplatz Marienplatz".equals(map.getMarkers().get(0).getTitle())));
    }

    @Test
    @Config(shadows = ReadBitmaps.class)
    public void photoStepKeepsItsPhotosWhenRecreatedAndDropsARemovedOne() throws Exception {
        ActivityController<EintragenMenuActivity> menu = checklist();
        menu.get().findViewById(R.id.rowFotos).performClick();
        // The photo step is built from the intent the checklist started, so it gets the same
        // extras the checklist passes.
        ActivityController<EintragenFotosActivity> photos = Robolectric.buildActivity(EintragenFotosActivity.class,
                shadowOf(menu.get()).getNextStartedActivity()).setup();

        // Access to the photos refused: a dialog leads to the app's settings.
        GridView grid = photos.get().findViewById(R.id.gridview);
        // Without the media permission, a click on the first cell asks for READ_MEDIA_IMAGES
        // instead of opening the picker.
        grid.performItemClick(null, 0, 0);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(photos.get()).getLastRequestedPermission().requestedPermissions[0]);
        photos.get().onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        // getNextStartedActivity takes the queued start off the queue, so the later call sees only
        // the settings screen opened by the dialog.
        shadowOf(photos.get()).getNextStartedActivity();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(photos.get()).getNextStartedActivity().getAction());

        pickPhoto(photos.get());
        pickPhoto(photos.get());
        // result presses save, so each call reads the photos as they stand at that moment.
        ArrayList<Uri> picked = result(photos.get());
        assertEquals(2, picked.size());

        // After recreation the grid has one cell more than there are photos (three for two), and
        // the same two uris, in order, come back.
        photos.recreate();
        grid = photos.get().findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(picked, result(photos.get()));

        View first = grid.getAdapter().getView(0, null, grid);
        // The item's menu info names position 0, so the first photo is removed and only
        // picked.get(1) remains.
        RoboMenuItem remove = new RoboMenuItem(99) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(first, 0, 0);
            }
        };
        photos.get().onContextItemSelected(remove);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(Collections.singletonList(picked.get(1)), result(photos.get()));

        // A photo handed back that can't be read any more leaves the checklist with its placeholder.
        Intent gone = new Intent().putExtra("myimages", new ArrayList<>(Collections.singletonList(Uri.parse("file:///gone.png"))));
        // The uri points to a file that does not exist. With ReadBitmaps its bitmap cannot be
        // read, and the checklist keeps the placeholder drawable.
        shadowOf(menu.get()).receiveResult(photos.get().getIntent(), 11, gone);
        assertEquals(R.drawable.foto_platzhalter, shadowOf(((ImageView) menu.get().findViewById(R.id.imageplaceholder))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anIncompleteDraftShowsTheErrorRowsAndAGuestCannotSubmit() throws Exception {
        backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        logIn("anna", "geheim");
        cloudConfigLoaded();
        EintragenMenuActivity checklist = checklist().get();
        checklist.findViewById(R.id.btnEintragen).performClick();
        // The height of a shown error row is 25 dp rounded to pixels; at density 1.0 that is 25,
        // and at density 1.5 it is 37.5 + 0.5, truncated to 38.
        int shown = (int) (25 * checklist.getResources().getDisplayMetrics().density + 0.5f);
        for (int row : new int[]{R.id.beschreibungError, R.id.alterError, R.id.kategorieError, R.id.bewertungError}) {
            TextView error = checklist.findViewById(row);
            assertEquals(shown, error.getLayoutParams().height);
            assertEquals("Bitte fülle dieses Feld aus.", error.getText().toString());
        }
        // The name row's error stays collapsed at height 0, and an incomplete draft opens no
        // dialog.
        assertEquals(0, checklist.findViewById(R.id.nameError).getLayoutParams().height);
        assertNull(ShadowDialog.getLatestDialog());

        // The draft is completed but the user is logged out, so submitting as a guest shows no
        // dialog and starts nothing.
        completeDraft("Spielplatz Nordbahnhof");
        session().logout();
        checklist.findViewById(R.id.btnEintragen).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(checklist).getNextStartedActivity());
    }

    /** Robolectric's MediaStore makes a bitmap of any uri; this one reads it, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadBitmaps {
        /**
         * openInputStream throws for a missing file, so that IOException reaches the caller. The
         * try-with-resources closes the stream once it has been decoded.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) { return BitmapFactory.decodeStream(in); }
        }
    }

    /** What the photo step hands back to the checklist when saved now (it is saved on a copy). */
    private static ArrayList<Uri> result(EintragenFotosActivity photos) {
        // This button saves the photo step and sets its result intent; the list is copied so that
        // later changes to the step leave the returned list as it was.
        photos.findViewById(R.id.btnEintragenKategorie).performClick();
        Intent data = shadowOf(photos).getResultIntent();
        return new ArrayList<>(data.<Uri>getParcelableArrayListExtra("myimages"));
    }
}
