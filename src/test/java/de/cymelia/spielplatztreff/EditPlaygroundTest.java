/*
 * Walks the owner through editing a playground: from the detail to the edit screen, through the
 * name, description, facility and location steps, then saving and seeing the detail reload with
 * the changes. A second test covers saving without login, with an empty description and with the
 * backend unreachable. The steps are opened and saved with helpers from AddPlaygroundTest. The
 * setup creates two playgrounds of one owner, a fixed device position and geocoder answer, and the
 * cloud config.
 */
package de.cymelia.spielplatztreff;

import static de.cymelia.spielplatztreff.AddPlaygroundTest.choose;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.done;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.mapOf;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.open;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.save;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.session;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.step;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.text;
import static de.cymelia.spielplatztreff.AddPlaygroundTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/** The owner edits a playground: the edit screen, its steps, the update and the detail afterwards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.Geocoding.class)
public class EditPlaygroundTest extends AppRun {

    private StandInBackend.Playground playground;

    @Before
    public void annasPlayground() {
        // Both playgrounds belong to the same owner; the second is close enough to appear as a
        // neighbour on the location step.
        int anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin").id;
        playground = backend.addPlayground(anna, "Spielplatz Zionskirchplatz", 52.5345, 13.4045,
                "Zionskirchplatz 1", "10119", "Berlin").choose("categories", 4).choose("agerecommendations", 2);
        playground.description = "Kleiner Sandkasten.";
        backend.addPlayground(anna, "Spielplatz Arkonaplatz", 52.5350, 13.4050, "Arkonaplatz 1", "10435", "Berlin");
        // A fixed device position and geocoder reply make the location step resolve to the
        // playground's own address.
        locatedAt(52.53, 13.40);
        Geocoding.answer(address("Zionskirchplatz", "1", "10119", "Berlin", "Mitte", 52.5345, 13.4045));
        cloudConfigLoaded();
    }

    @Test
    public void ownerChangesThePlaygroundAndTheDetailShowsTheChange() throws Exception {
        logIn("anna", "geheim");
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup();
        // The detail must finish loading before its edit button opens the edit screen.
        assertTrue(await(() -> "Spielplatz Zionskirchplatz".equals(text(detail.get(), R.id.title))));
        ActivityController<BearbeitenActivity> edit = open(detail, R.id.btnLinkToInsert);
        BearbeitenActivity screen = edit.get();
        assertTrue(await(() -> "Spielplatz Zionskirchplatz".equals(text(screen, R.id.name))));
        // Zip code and city are shown on one line, joined by a space.
        assertEquals("10119 Berlin", text(screen, R.id.zipcity));
        // Location, category and description are complete from the seeded data; no facility was
        // chosen, so that check mark is off.
        assertTrue(done(screen, R.id.hakenlage) && done(screen, R.id.hakenkategorie) && done(screen, R.id.hakenbeschreibung));
        assertFalse(done(screen, R.id.hakenausstattung));

        // The name step opens filled with the current name before it is replaced.
        EintragenNameActivity name = step(edit, R.id.rowSpielplatzname);
        assertEquals("Spielplatz Zionskirchplatz", text(name, R.id.insertName));
        type(name, R.id.insertName, "Spielplatz am Zionskirchplatz");
        save(name, edit);
        EintragenBeschreibungActivity description = step(edit, R.id.rowBeschreibung);
        assertEquals("Kleiner Sandkasten.", text(description, R.id.insertBeschreibung));
        type(description, R.id.insertBeschreibung, "Großer Sandkasten mit Wasserspiel.");
        save(description, edit);
        // Picking a facility completes the one step that was still open.
        choose(step(edit, R.id.rowAusstattung), "Toiletten", edit);
        assertEquals("Spielplatz am Zionskirchplatz", text(screen, R.id.name));
        assertTrue(done(screen, R.id.hakenausstattung));

        // The location step opens at the playground and shows its neighbours, not the playground itself.
        EintragenLageActivity location = step(edit, R.id.rowLage);
        GoogleMap map = mapOf(location);
        assertTrue(await(() -> map.getMarkers().size() == 1));
        assertEquals("Spielplatz Arkonaplatz", map.getMarkers().get(0).getTitle());
        // The location is saved as it is, so only name, description and facilities change.
        save(location, edit);

        screen.findViewById(R.id.btnEintragen).performClick();
        assertTrue(await(screen::isFinishing));
        // The detail goes through stop and restart, and on the way back it shows the updated
        // playground from the backend.
        detail.pause().stop().restart().resume();
        assertTrue(await(() -> "Spielplatz am Zionskirchplatz".equals(text(detail.get(), R.id.title))));
        assertEquals("Großer Sandkasten mit Wasserspiel.", text(detail.get(), R.id.description));
        assertTrue(text(detail.get(), R.id.ausstattung).contains("Toiletten"));
        assertTrue(text(detail.get(), R.id.kategorien).contains("Spielplatz"));
    }

    @Test
    public void savingNeedsALoginAndACompletePlayground() throws Exception {
        // No login here, so the first save attempt must fail on authentication.
        ActivityController<BearbeitenActivity> edit = Robolectric.buildActivity(BearbeitenActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup();
        BearbeitenActivity screen = edit.get();
        assertTrue(await(() -> "Spielplatz Zionskirchplatz".equals(text(screen, R.id.name))));
        screen.findViewById(R.id.btnEintragen).performClick();
        // The description is still filled in, so this message comes from the missing session and
        // not from validation.
        assertEquals("Problem bei der Authentifizierung. Bitte neu einloggen", ShadowToast.getTextOfLatestToast());

        logIn("anna", "geheim");
        EintragenBeschreibungActivity description = step(edit, R.id.rowBeschreibung);
        // An empty description makes the next save fail validation.
        type(description, R.id.insertBeschreibung, "");
        save(description, edit);
        screen.findViewById(R.id.btnEintragen).performClick();
        assertEquals("Bitte fülle dieses Feld aus.", text(screen, R.id.beschreibungError));
        // The error row gets a positive height, so its message is visible.
        assertTrue(screen.findViewById(R.id.beschreibungError).getLayoutParams().height > 0);
        assertFalse(screen.isFinishing());
        // Nothing was sent: the backend object keeps the old text while the session's stored
        // detail holds the empty one.
        assertEquals("Kleiner Sandkasten.", playground.description);
        assertEquals("", session().loadPlaygroundDetail().getDescription());

        // The backend can't be reached: a failed update closes its progress dialog, a failed load says so.
        description = step(edit, R.id.rowBeschreibung);
        type(description, R.id.insertBeschreibung, "Kleiner Sandkasten.");
        save(description, edit);
        backendUnreachable();
        screen.findViewById(R.id.btnEintragen).performClick();
        // The progress dialog shows at once and closes when the request fails, and the screen
        // stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(screen.isFinishing());
        // A fresh edit screen for the same id fails its first load and shows the network error
        // toast.
        Robolectric.buildActivity(BearbeitenActivity.class, new Intent().putExtra("spielplatzId", playground.id)).setup();
        assertTrue(await(() -> screen.getString(R.string.loadErrorNetwork).equals(ShadowToast.getTextOfLatestToast())));
    }
}
