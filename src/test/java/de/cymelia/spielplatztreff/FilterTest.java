/*
 * Tests the search filter: an overview with one row per option group, a sub-screen per group with
 * one switch per option, and the start screen's list, which reloads with the chosen filter. The
 * options come from the cloud config that SessionManager loads; the sub-screens write the chosen
 * options into the session's search, the overview counts them per group, and the start screen
 * applies them when it resumes. The helpers collect a screen's switches, and pick opens a
 * sub-screen from an overview row, switches one option on and saves.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.model2.FilterOptions;
import app.model2.SearchSpielplatz;
import session.SessionManager;

/** The filter overview, its four sub-screens and the start screen's reload with the filter sums. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends AppRun {

    /**
     * Each call builds a new manager; the tests write through one instance and read back through
     * another.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the config load and fails the test if the filter options never arrive.
     */
    private static FilterOptions loadedOptions() {
        session().loadCloudConfig();
        assertTrue(await(() -> session().getFilterOptions() != null));
        return session().getFilterOptions();
    }

    /**
     * Only direct Switch children of the filter layout are collected, in layout order, which the
     * tests compare against the order of the option lists.
     */
    private static List<Switch> switches(Activity screen) {
        ViewGroup layout = screen.findViewById(R.id.layoutFilter);
        List<Switch> switches = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Switch) switches.add((Switch) layout.getChildAt(i));
        }
        return switches;
    }

    /** Opens the sub-screen behind the overview's row, switches the named option on and saves. */
    private static void pick(FilterActivity overview, int row, String option) {
        overview.findViewById(row).performClick();
        // The row click only queues an intent; the sub-screen is built from it so it gets the same
        // extras.
        Intent intent = shadowOf(overview).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        for (Switch s : switches(screen)) {
            // Matching is by exact label; an unknown label switches nothing on and the save still
            // runs.
            if (s.getText().toString().equals(option)) s.setChecked(true);
        }
        screen.findViewById(R.id.btnEintragenKategorie).performClick();
        assertTrue(screen.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chosenFiltersReloadTheStartScreen() {
        // Two playgrounds share the chosen category and only one of them also has the chosen play
        // structure, so both filters together leave one of three.
        int owner = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        backend.addPlayground(owner, "Spielplatz Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin")
                .choose("categories", 1).choose("playstructures", 30);
        backend.addPlayground(owner, "Spielplatz Arkonaplatz", 52.5375, 13.4, "Arkonaplatz 1", "10435", "Berlin")
                .choose("categories", 1);
        backend.addPlayground(owner, "Spielplatz Zionskirchplatz", 52.534, 13.404, "Zionskirchplatz 1", "10119", "Berlin");
        locatedAt(52.53, 13.40);
        ActivityController<StartActivity> startRun = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = startRun.get();
        // Unfiltered, all three are listed; the options must also be loaded before the filter
        // screens can list them.
        assertTrue(await(() -> "3 Spielplätze".contentEquals(start.getTitle())));
        assertTrue(await(() -> session().getFilterOptions() != null));

        start.findViewById(R.id.buttton2fav).performClick();
        Intent toFilter = shadowOf(start).getNextStartedActivity();
        // The start screen is paused and stopped, as leaving it would do, so it can be restarted
        // after filtering.
        startRun.pause().stop();
        ActivityController<FilterActivity> filterRun = Robolectric.buildActivity(FilterActivity.class, toFilter).setup();
        FilterActivity filter = filterRun.get();
        List<String> texts = visibleTexts(filter);
        // No filter is set yet, so the rows show bare names and the remove row is hidden.
        assertTrue(texts.contains("Kategorie") && texts.contains("Spielgeräte") && !texts.contains("Alle Filter entfernen"));

        pick(filter, R.id.kategorieBlock, "Abenteuerspielplatz");
        pick(filter, R.id.spielgeraeteBlock, "Sandbagger");
        // Pausing and resuming the overview refreshes its rows with the count of chosen options
        // per group.
        filterRun.pause().resume();
        texts = visibleTexts(filter);
        assertTrue(texts.toString(), texts.contains("Kategorie (1)") && texts.contains("Spielgeräte (1)")
                && texts.contains("Altersempfehlung") && texts.contains("Alle Filter entfernen"));

        filter.findViewById(R.id.btnEintragenKategorie).performClick();
        assertTrue(filter.isFinishing());
        // Restarting the start screen reloads the list with both filters, going from 3 playgrounds
        // to 1.
        startRun.restart().resume();
        assertTrue(await(() -> "1 Spielplatz".contentEquals(start.getTitle())));
        ListView list = start.findViewById(R.id.listview);
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("Spielplatz Weinbergspark"));
    }

    /** One sub-screen: all options as switches, the stored one on; saving keeps exactly the switched-on ones. */
    private static <T> void checkScreen(Class<? extends Activity> screenClass, List<T> options, String aName,
                                        Function<SearchSpielplatz, List<T>> group) {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        List<Switch> switches = switches(screen);
        assertEquals(options.size(), switches.size());
        assertTrue(visibleTexts(screen).contains(aName));
        // Only index 1 may be on, since the test stored element 1 of every option list; the class
        // name identifies the failing screen.
        for (int i = 0; i < switches.size(); i++) assertEquals(screenClass.getSimpleName(), i == 1, switches.get(i).isChecked());
        // Turning index 1 off and the first and last on means the save must drop the stored option
        // and keep the two new ones in list order; this needs at least two options.
        switches.get(1).setChecked(false);
        switches.get(0).setChecked(true);
        switches.get(options.size() - 1).setChecked(true);
        screen.findViewById(R.id.btnEintragenKategorie).performClick();
        assertEquals(List.of(options.get(0), options.get(options.size() - 1)), group.apply(session().getSearch()));
    }

    @Test
    public void eachSubScreenListsTheOptionsPreChecksTheStoredOnesAndSavesTheChecked() {
        FilterOptions o = loadedOptions();
        // Stores option 1 of each group, which every sub-screen should then show as switched on.
        session().setSearch(new SearchSpielplatz(
                new ArrayList<>(List.of(o.getAgerecommendations().get(1))), new ArrayList<>(List.of(o.getCategories().get(1))),
                new ArrayList<>(List.of(o.getFacilities().get(1))), new ArrayList<>(List.of(o.getPlaystructures().get(1)))));
        // Each call also checks that one known option label is shown.
        checkScreen(FilterAlterActivity.class, o.getAgerecommendations(), "6 bis 12 Jahre", SearchSpielplatz::getAgerecommendations);
        checkScreen(FilterKategorieActivity.class, o.getCategories(), "Waldspielplatz", SearchSpielplatz::getCategories);
        checkScreen(FilterAusstattungActivity.class, o.getFacilities(), "Toiletten", SearchSpielplatz::getFacilities);
        checkScreen(FilterSpielgeraeteActivity.class, o.getPlaystructures(), "Rutsche", SearchSpielplatz::getPlaystructures);
    }

    @Test
    public void removingTheFilterClearsItAndLaterPicksAreStillSaved() {
        // The options must be loaded before the overview's sub-screens can list them.
        loadedOptions();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        pick(filter, R.id.alterBlock, "0 bis 3 Jahre");
        pick(filter, R.id.ausstattungBlock, "Kiosk");

        // Removing clears both chosen groups and hides the remove row again.
        filter.findViewById(R.id.removeFilterBlock).performClick();
        List<String> texts = visibleTexts(filter);
        assertTrue(texts.contains("Altersempfehlung") && texts.contains("Ausstattung"));
        assertFalse(texts.contains("Alle Filter entfernen"));
        assertTrue(session().getSearch().getAgerecommendations().isEmpty() && session().getSearch().getFacilities().isEmpty());

        // A pick made after the removal is still stored, so the search remains usable after it was
        // cleared.
        pick(filter, R.id.ausstattungBlock, "Schattig");
        assertEquals("Schattig", session().getSearch().getFacilities().get(0).getName());
    }
}
