/*
 * Starts StartActivity with the location in Berlin and checks that only the two Berlin playgrounds
 * load, not the one in München, with the title and list both showing two.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

    @Test
    public void startScreenShowsThePlaygroundsNearTheUser() {
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(owner, "Spielplatz am Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        backend.addPlayground(owner, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin");
        backend.addPlayground(owner, "Spielplatz in München", 48.137, 11.575, "Marienplatz 1", "80331", "München");
        locatedAt(52.53, 13.40);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertTrue(await(() -> "2 Spielplätze".contentEquals(activity.getTitle())));
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row order is not fixed, so either row may hold Arkonaplatz.
        assertTrue(visibleTexts(list.getAdapter().getView(1, null, list)).contains("Spielplatz Arkonaplatz")
                || visibleTexts(list.getAdapter().getView(0, null, list)).contains("Spielplatz Arkonaplatz"));
    }
}
