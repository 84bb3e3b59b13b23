/*
 * Sends playground reports, user reports and change hints through their screens, then checks what
 * the backend recorded. detailScreenSeenByBen seeds two users and a playground, logs ben in and
 * waits until the detail screen has loaded. The tests then open the report menu item or the
 * change-hint button from that screen. The backend's reports() and changeHints() entries are
 * compared as string maps, which is why ids are turned into strings with "" +.
 */
package de.cymelia.spielplatztreff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppRun {

    /**
     * Set by detailScreenSeenByBen, or by the test itself, before any use.
     */
    private StandInBackend.User anna, ben;
    private StandInBackend.Playground playground;

    /**
     * anna owns the playground and ben is the one logged in, so an expected report carries ben's
     * id as uid.
     */
    private DetailActivity detailScreenSeenByBen() throws Exception {
        anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        ben = backend.addUser("ben", "geheim", "ben@example.org", "10115", "Berlin");
        playground = backend.addPlayground(anna.id, "Spielplatz am Weinbergspark", 52.5335, 13.401, "Weinbergsweg 1", "10119", "Berlin");
        logIn("ben", "geheim");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("spielplatzId", playground.id)).setup().get();
        assertTrue(await(() -> detail.getPlayground() != null));
        return detail;
    }

    @Test
    public void reportingAPlaygroundFromItsDetailScreenSendsItAndCloses() throws Exception {
        DetailActivity detail = detailScreenSeenByBen();
        // clickMenuItem fires the options item directly, without opening the menu.
        shadowOf(detail).clickMenuItem(R.id.itemmeldenid);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeldenActivity.class.getName(), open.getComponent().getClassName());

        MeldenActivity report = Robolectric.buildActivity(MeldenActivity.class, open).setup().get();
        ((EditText) report.findViewById(R.id.meldenText)).setText("Das Klettergerüst ist kaputt.");
        report.findViewById(R.id.meldenButton).performClick();
        assertTrue(await(report::isFinishing));
        // The whole map must match, so an extra or missing key fails. meldetype "detail" marks a
        // report sent from the detail screen.
        assertEquals(Map.of("uid", "" + ben.id, "pgid", "" + playground.id, "meldetype", "detail",
                "message", "Das Klettergerüst ist kaputt."), backend.reports().get(0));
    }

    @Test
    public void userReportsHaveTheirOwnTextsAndAnErrorShowsTheToast() throws Exception {
        anna = backend.addUser("anna", "geheim", "anna@example.org", "10115", "Berlin");
        // as ProfileActivity's report item sends it, by a guest
        MeldenActivity report = Robolectric.buildActivity(MeldenActivity.class,
                new Intent().putExtra("meldeid", anna.id).putExtra("meldetype", "user")).setup().get();
        // A user report swaps the title and prompt text from the playground wording to the user
        // wording.
        assertEquals("Nutzer melden", report.getTitle().toString());
        assertTrue(visibleTexts(report).contains("Bitte beschreibe kurz, warum du diesen Nutzer meldest."));
        // Sent with an empty text: the test expects a user report to go through without one.
        report.findViewById(R.id.meldenButton).performClick();
        assertTrue(await(report::isFinishing));
        // Without logIn the uid is "anonym", and the reported user's id travels under the pgid
        // key.
        assertEquals("anonym", backend.reports().get(0).get("uid"));
        assertEquals("" + anna.id, backend.reports().get(0).get("pgid"));

        // the backend refuses a report of an unknown user: the screen stays open with the toast
        MeldenActivity refused = Robolectric.buildActivity(MeldenActivity.class,
                new Intent().putExtra("meldeid", 999).putExtra("meldetype", "user")).setup().get();
        // 999 is no known user, so the backend refuses the report.
        refused.findViewById(R.id.meldenButton).performClick();
        String error = refused.getString(R.string.formMeldenErrorNetwork);
        assertTrue(await(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(refused.isFinishing());
        // Still one report, so the refused one was not stored.
        assertEquals(1, backend.reports().size());

        // so does a backend that can't be reached
        ShadowToast.reset();
        // A new MeldenActivity is built only after this call, so its send meets the unreachable
        // backend.
        backendUnreachable();
        MeldenActivity offline = Robolectric.buildActivity(MeldenActivity.class,
                new Intent().putExtra("meldeid", anna.id).putExtra("meldetype", "user")).setup().get();
        offline.findViewById(R.id.meldenButton).performClick();
        assertTrue(await(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(offline.isFinishing());
    }

    @Test
    public void changeHintNeedsATextThenIsSentAndThanked() throws Exception {
        DetailActivity detail = detailScreenSeenByBen();
        detail.findViewById(R.id.btnLinkToInsert).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(AendernActivity.class.getName(), open.getComponent().getClassName());

        AendernActivity hint = Robolectric.buildActivity(AendernActivity.class, open).setup().get();
        // The prompt quotes the playground's name, so the name must reach the screen through the
        // intent.
        assertTrue(visibleTexts(hint).contains(
                "Was ist beim Spielplatz „Spielplatz am Weinbergspark“ anders? Bitte teile uns deinen Änderungsvorschlag mit."));
        // An empty hint is rejected on the spot with a toast, and nothing is sent.
        hint.findViewById(R.id.aendernButton).performClick();
        assertEquals("Bitte teile uns deinen Änderungsvorschlag mit.", ShadowToast.getTextOfLatestToast());

        ((EditText) hint.findViewById(R.id.aendernText)).setText("Die Schaukel wurde abgebaut.");
        hint.findViewById(R.id.aendernButton).performClick();
        View thanks = hint.findViewById(R.id.thankyoutextLayout);
        // On success the form layout becomes INVISIBLE and the thank-you layout VISIBLE. The wait
        // covers the round trip to the backend.
        assertTrue(await(() -> thanks.getVisibility() == View.VISIBLE));
        assertEquals(View.INVISIBLE, hint.findViewById(R.id.aendernformularlayout).getVisibility());
        assertEquals(Map.of("uid", "" + ben.id, "pgid", "" + playground.id, "text", "Die Schaukel wurde abgebaut."),
                backend.changeHints().get(0));
        // The finish button closes the screen at once, with no waiting.
        hint.findViewById(R.id.aendernFinishButton).performClick();
        assertTrue(hint.isFinishing());
    }
}
