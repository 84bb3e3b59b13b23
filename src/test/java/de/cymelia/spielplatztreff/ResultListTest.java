/*
 * Opens ResultListActivity for a user's own ("ownpgs") or favourite ("favpgs") playgrounds, then
 * checks the rows, the item click and the title. list waits until the title mentions entries or
 * favourites, which marks the end of loading. The title depends on the type, on singular or plural
 * count, and on whether the logged-in user owns the list.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's own and favourite playgrounds (ResultListActivity, opened from the profile). */
@RunWith(RobolectricTestRunner.class)
public class ResultListTest extends AppRun {

    /**
     * The regex accepts any title containing "Eintr" or "Favorit", so singular, plural and "Mein"
     * forms all end the wait.
     */
    private static ResultListActivity list(int userId, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultListActivity.class)
                .putExtra("userid", userId).putExtra("type", type);
        ResultListActivity activity = Robolectric.buildActivity(ResultListActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.getTitle().toString().matches(".*(Eintr|Favorit).*")));
        return activity;
    }

    @Test
    public void ownListShowsTheEntriesAndOpensTheDetailScreen() {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(anna, "Spielplatz Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        int arkona = backend.addPlayground(anna, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin").id;
        logIn("anna", "geheim");

        ResultListActivity activity = list(anna, "ownpgs");
        assertEquals("Meine 2 Einträge", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listview);
        // "10435 Berlin" shows that zip and city are joined in one text of the row.
        assertTrue(visibleTexts(list).containsAll(List.of("Spielplatz Weinbergspark", "Spielplatz Arkonaplatz", "10435 Berlin")));

        // The test does not fix the row order, so it finds which index holds Arkonaplatz before
        // clicking.
        int row = visibleTexts(list.getAdapter().getView(0, null, list)).contains("Spielplatz Arkonaplatz") ? 0 : 1;
        // performItemClick takes the row view, its position and its id. Here the id is simply the
        // position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent must carry the clicked playground's id, not the first one added.
        assertEquals(arkona, detail.getIntExtra("spielplatzId", 0));
    }

    @Test
    public void titlesFollowTypeCountAndOwner() {
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        int ben = backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin").id;
        int carl = backend.addUser("carl", "geheim", "carl@example.org", "10115", "Berlin").id;
        int pg = backend.addPlayground(anna, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin").id;
        int pg2 = backend.addPlayground(ben, "Spielplatz Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin").id;
        // pg has two favourites (anna and ben) and pg2 one (ben), so ben's favourite list holds 2
        // entries and anna's 1.
        backend.addFavourite(pg, anna);
        backend.addFavourite(pg, ben);
        backend.addFavourite(pg2, ben);

        // A guest sees anyone's lists without "Mein".
        assertEquals("1 Eintrag", list(anna, "ownpgs").getTitle().toString());
        assertEquals("2 Favoriten", list(ben, "favpgs").getTitle().toString());
        logIn("anna", "geheim");
        // Once logged in, anna's own lists switch to the "Mein" forms in the singular.
        assertEquals("Mein Eintrag", list(anna, "ownpgs").getTitle().toString());
        assertEquals("Mein Favorit", list(anna, "favpgs").getTitle().toString());
        // Lists of other users keep the plain count form, and carl's empty list takes the plural
        // "0 Einträge".
        assertEquals("1 Eintrag", list(ben, "ownpgs").getTitle().toString());
        assertEquals("0 Einträge", list(carl, "ownpgs").getTitle().toString());
    }
}
