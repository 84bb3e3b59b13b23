/*
 * Starts the start screen under Robolectric at a location read from the lat and lng system
 * properties. It waits until the title appears or a dialog shows, then prints the backend address,
 * the title, the screen's visible texts, any showing dialog's texts and the latest toast, and
 * asserts nothing.
 */
package de.cymelia.spielplatztreff;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the program in its host, Robolectric, against the stand-in backend (not part of the test run):
 *  mvn -q test -Dtest=Launcher [-Dlat=52.52 -Dlng=13.405]. Prints what the start screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppRun {

    @Test
    public void start() {
        // The location is set before the activity is built, so it is in place when the screen is
        // created. A property that is not a number throws NumberFormatException and ends the run.
        locatedAt(Double.parseDouble(System.getProperty("lat", "52.52")),
                Double.parseDouble(System.getProperty("lng", "13.405")));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        await(() -> activity.getTitle().toString().contains("Spielpl")
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("== Start screen (backend " + backend.url() + ")");
        System.out.println("Title: " + activity.getTitle());
        for (String text : visibleTexts(activity)) System.out.println("  " + text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
