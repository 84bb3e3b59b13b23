/*
 * Checks the playground photo upload screen under Robolectric. It covers picking photos through
 * the cropper, removing one with a long press, keeping picks across recreation, and the
 * media-permission request with its settings dialog after a denial. It also checks that a failed
 * upload keeps the photos and that a successful one shows them on the detail screen. uploadScreen
 * creates the owner and the playground and stores the playground in a field, so it must run before
 * anything reads that field. pickPhoto plays each hop of the cropper flow by hand and passes every
 * result back to the activity that asked for it.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.canhub.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest extends AppRun {

    /**
     * Set by uploadScreen. The first test reads it to open the detail screen of the same
     * playground.
     */
    private StandInBackend.Playground playground;

    private ActivityController<BilduploadActivity> uploadScreen() {
        StandInBackend.User anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        playground = backend.addPlayground(anna.id, "Spielplatz am Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        // The title extra is the playground's name, which the first test expects among the visible
        // texts.
        Intent intent = new Intent().putExtra("spielplatzId", playground.id)
                .putExtra("kategor", "Spielplatz").putExtra("titleS", playground.name);
        return Robolectric.buildActivity(BilduploadActivity.class, intent).setup();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridview);
    }

    private static void tapAddCell(Activity activity) {
        GridView grid = grid(activity);
        // The add cell is the adapter's last position. With no photos the count is 1 and the cell
        // is at 0; with three photos the count is 4 and the cell is at 3.
        int add = grid.getAdapter().getCount() - 1;
        // The clicked view comes from the adapter rather than from the grid's laid-out children,
        // so this works before the grid is drawn.
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
    }

    /** A tap on the add cell, the cropper's picker answered with a new photo, the crop sent back. */
    private static void pickPhoto(BilduploadActivity activity) throws Exception {
        tapAddCell(activity);
        // The add cell starts the cropper for a result. Its intent is kept so the cropper's answer
        // can be delivered back under the same request.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // A real 800 x 600 PNG is written into the app's cache directory, so the file URI handed
        // to the cropper points to a readable image.
        File photo = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the picker that the cropper started with the file URI. The cropper then sets its
        // own result code and data, which are read on the next line.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void pickedPhotosAreUploadedAndThenShowOnTheDetailScreen() throws Exception {
        ActivityController<BilduploadActivity> controller = uploadScreen();
        logIn("anna", "geheim");
        // With the permission granted, a tap on the add cell goes straight to the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BilduploadActivity activity = controller.get();
        assertTrue(visibleTexts(activity).contains("Spielplatz am Weinbergspark"));

        pickPhoto(activity);
        pickPhoto(activity);
        pickPhoto(activity);
        assertEquals(4, grid(activity).getAdapter().getCount()); // three photos and the add cell

        // a long press on a photo offers to remove it
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 is the second cell, a photo. Choosing item 0 of the dialog's list leaves two
        // photos and the add cell, so the count drops to 3.
        grid(activity).getChildAt(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        assertEquals(3, grid(activity).getAdapter().getCount());

        // a failed upload closes the progress dialog and keeps the photos for another try
        backendUnreachable();
        activity.findViewById(R.id.btnEintragen).performClick();
        // The upload fails here, so the test waits until the latest dialog, the progress dialog,
        // is no longer showing.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(3, grid(activity).getAdapter().getCount());
        // Both backend properties are set back to the backend's address before the second try.
        System.setProperty("backend.php", backend.url());
        System.setProperty("backend.bff", backend.url());

        activity.findViewById(R.id.btnEintragen).performClick();
        // A successful upload finishes the upload screen.
        assertTrue(await(activity::isFinishing));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup().get();
        // Two pager pages are expected, one for each photo left after the removal.
        assertTrue(await(() -> detail.getPlayground() != null && detail.getViewPager().getAdapter().getCount() == 2));
    }

    @Test
    public void picksSurviveRecreationAndPermissionIsAskedForWithSettingsWhenDenied() throws Exception {
        ActivityController<BilduploadActivity> controller = uploadScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The test picks one photo without logging in.
        pickPhoto(controller.get());
        // recreate() destroys and rebuilds the activity. A count of 2, one photo plus the add
        // cell, shows the pick survived.
        controller.recreate();
        assertEquals(2, grid(controller.get()).getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        BilduploadActivity activity = controller.get();
        tapAddCell(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code and permission must match what the activity asked for. The same code is
        // passed back in both onRequestPermissionsResult calls below.
        assertEquals(2388, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        // The intent for the permission request is taken off the queue, so the next
        // getNextStartedActivity returns the settings intent.
        shadowOf(activity).getNextStartedActivity(); // the system's permission request

        // A denial shows a dialog whose positive button is expected to open this app's details
        // page in the system settings.
        activity.onRequestPermissionsResult(2388, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zugriffsberechtigung in den Einstellungen anpassen", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the button click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // granted, the cropper opens
        activity.onRequestPermissionsResult(2388, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A later grant opens the cropper without another tap on the add cell.
        assertEquals(CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
