/*
 * Covers three extras of the start screen. The first is the campaign sheet driven by the cloud
 * config. The second is the app-rating prompt driven by launch count and install date. The third
 * is the start intent's extras, which centre the map or open a playground. Campaign tests first
 * store an image in the backend and load the config, then start the activity and find the sheet by
 * its fragment tag. Timing is steered by writing the install date or the last sheet time straight
 * into shared preferences.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import session.SessionManager;

/** The start screen's campaign sheet, rating prompt and deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartExtrasTest extends AppRun {

    /**
     * The link the campaign's "more" button must open.
     */
    private static final String LINK = "https://www.aktion.example/mehr";

    /**
     * Each call is a new launch of the start screen, and the rating-prompt tests count on that.
     */
    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> true);
        return activity;
    }

    private static DialogFragment campaignSheet(StartActivity activity) {
        // Null when no sheet is shown, which the interval test relies on.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("modalAktion");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Adds a user, a playground and an 8 by 8 PNG as that playground's image. It returns the
     * image's URL on the backend, which setCampaign takes as the campaign picture.
     */
    private String campaignImage() throws IOException {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        int pg = backend.addPlayground(owner, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin").id;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return backend.url() + "/spielplatzbild/" + backend.addImage(pg, owner, png.toByteArray(), ".png");
    }

    /** The app fetches the config in the background on each start and shows what is stored by then. */
    private static void campaignConfigLoaded() {
        // The load runs in the background, and the wait ends once the stored config has the
        // campaign switched on.
        new SessionManager(app()).loadCloudConfig();
        assertTrue(await(() -> new SessionManager(app()).getConfig().getAktion()));
    }

    @Test
    public void campaignSheetShowsWhenTheConfigTurnsItOnAndItsButtonsWork() throws IOException {
        // 3600 is the interval in seconds, matched by the 3601 seconds used in the interval test.
        backend.setCampaign(campaignImage(), LINK, 3600);
        campaignConfigLoaded();

        // The controller is kept so the same activity can be recreated further down.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        await(() -> true);
        StartActivity activity = controller.get();
        DialogFragment sheet = campaignSheet(activity);
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        ImageView image = sheet.getDialog().findViewById(R.id.aktionImageView);
        // Picasso hands its results over in batches after a delay: let the clock run while waiting.
        assertTrue(await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return image.getDrawable() != null;
        }));

        // The "more" button must open LINK as an ACTION_VIEW intent.
        sheet.getDialog().findViewById(R.id.aktionLinkToMore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(LINK, more.getDataString());

        // a rotation brings the sheet back with the stored campaign
        activity = controller.recreate().get();
        // After recreation the sheet is found again under the same "modalAktion" tag.
        sheet = campaignSheet(activity);
        assertTrue(sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.aktionLinkToMore).performClick();
        assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());
        // Closing dismisses the sheet and removes its fragment, so the lookup afterwards returns
        // null.
        sheet.getDialog().findViewById(R.id.aktionLinkToClose).performClick();
        await(() -> true);
        assertNull(campaignSheet(activity));
    }

    @Test
    public void campaignSheetWaitsForItsInterval() throws IOException {
        backend.setCampaign(campaignImage(), LINK, 3600);
        campaignConfigLoaded();
        // The first start shows the sheet and records the time it did so.
        assertNotNull(campaignSheet(start()));
        // Within the interval: not again.
        assertNull(campaignSheet(start()));
        // Once the interval has passed since the last showing: again.
        app().getSharedPreferences("SptPrefs", Context.MODE_PRIVATE).edit()
                .putLong("lastAktionsPopups1", System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(3601)).apply();
        // Backdating lastAktionsPopups1 by 3601 seconds puts the last showing just past the
        // 3600-second interval.
        assertNotNull(campaignSheet(start()));
    }

    /**
     * Backdates the install date stored in the "RateThisApp" preferences, so tests need not wait
     * real days.
     */
    private static void installedDaysAgo(int days) {
        app().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).apply();
    }

    /**
     * True only when the latest dialog is showing and contains the rater title, so other dialogs
     * do not count.
     */
    private static boolean ratingPromptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && visibleTexts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.raterTitle));
    }

    @Test
    public void ratingPromptShowsAfterTwoDaysAndThreeLaunches() {
        // This first launch happens before the install date is moved. With three days set, launch
        // two is still short of the count, and launch three brings the prompt.
        start();
        installedDaysAgo(3);
        start();
        assertFalse(ratingPromptShown());
        start();
        assertTrue(ratingPromptShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt must also offer the yes button.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.rateYesButton)));
    }

    @Test
    public void ratingPromptWaitsForTheDaysAndSkipsReloads() {
        // Three launches on a fresh install date: the launch count is reached but the days are
        // not.
        start();
        start();
        start();
        assertFalse(ratingPromptShown());
        // A start that reloads after the filter changed is not counted as a launch.
        installedDaysAgo(3);
        // The days now suffice, so the absence of the prompt rests on this start not being
        // counted.
        new SessionManager(app()).setReloadPending(true);
        start();
        assertFalse(ratingPromptShown());
    }

    @Test
    public void deepLinkCentresTheMapOnTheSavedLocationOrOpensThePlayground() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(owner, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin");
        backend.addPlayground(owner, "Spielplatz Planten un Blomen", 53.5601, 9.9822, "Marseiller Str. 1", "20355", "Hamburg");
        // The device is placed in Berlin near Arkonaplatz. For the list to show only Planten un
        // Blomen, the saved Hamburg coordinates must win over this location.
        locatedAt(52.53, 13.40);

        Intent saved = new Intent(app(), StartActivity.class).putExtra("savedLat", "53.56").putExtra("savedLng", "9.98");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, saved).setup().get();
        // Only one playground is listed, the one near the saved location.
        assertTrue(await(() -> "1 Spielplatz".contentEquals(activity.getTitle())));
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("Spielplatz Planten un Blomen"));
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands the map over through a callback, and the one-element array lets the
        // lambda store it.
        await(() -> map[0] != null);
        CameraPosition camera = map[0].getCameraPosition();
        // Zoom 14, with the target within 0.01 degrees of the saved coordinates.
        assertEquals(14f, camera.zoom, 0.01);
        assertEquals(53.56, camera.target.latitude, 0.01);
        assertEquals(9.98, camera.target.longitude, 0.01);

        Intent link = new Intent(app(), StartActivity.class).putExtra("playgroundId", 2);
        // A playgroundId extra makes the start screen launch DetailActivity, passing the same id
        // on as spielplatzId.
        StartActivity linked = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        Intent detail = shadowOf(linked).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("spielplatzId", 0));
    }
}
