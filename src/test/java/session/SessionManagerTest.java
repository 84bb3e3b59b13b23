/*
 * Checks that SessionManager keeps the login, search filter, playground draft and cloud config in
 * storage, by writing through one instance and reading through a fresh one on the same context.
 * The config test runs a local HttpServer answering /app/config and /app/filteroptions and points
 * the backend.bff system property at it. It then polls until loadCloudConfig has stored both
 * answers.
 */
package session;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.PlaygroundCategory;
import app.model2.PlaygroundDetail;
import app.model2.SearchSpielplatz;
import app.model2.SptLoginResponse;
import app.model2.SptUser;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginSurvivesANewSessionManagerAndLogoutLeavesAGuest() {
        // With nothing saved, the session is a guest: a session object whose user is null.
        assertNull(new SessionManager(context).getSession().getUser());

        // getId returns 7, the second constructor argument, not 63.
        SptUser user = new SptUser(63, 7, "anna", "", "", "", "n", null);
        new SessionManager(context).saveLogin(new SptLoginResponse(true, "token7", user, 1700000000000L));
        SptLoginResponse login = new SessionManager(context).getSession();
        assertEquals(7, login.getUser().getId());
        assertEquals("token7", login.getToken());

        // logout clears the stored user, so a new instance sees a guest again.
        new SessionManager(context).logout();
        assertNull(new SessionManager(context).getSession().getUser());
    }

    @Test
    public void searchFilterAndDraftSurviveANewSessionManager() {
        // The multiplier 4 is the fourth constructor argument and is read back through a new
        // instance.
        PlaygroundCategory category = new PlaygroundCategory(15, 2, "Abenteuer", 4, 1, null);
        new SessionManager(context).setSearch(new SearchSpielplatz(new ArrayList<>(), Collections.singletonList(category),
                new ArrayList<>(), new ArrayList<>()));
        assertEquals(4, new SessionManager(context).getSearch().getCategories().get(0).getMultiplier());
        // clearSearch leaves an empty filter, not null.
        new SessionManager(context).clearSearch();
        assertTrue(new SessionManager(context).getSearch().getCategories().isEmpty());

        new SessionManager(context).savePlaygroundDetail(new PlaygroundDetail(5, "Wiese", 52.5, 13.4, "Weg 1", "", "10115",
                "Berlin", "", new ArrayList<>(), "", Collections.singletonList(category), new ArrayList<>(), new ArrayList<>(),
                null, null, null, null, null, 4, null));
        // The draft comes back with its nested category, so nested lists survive storage.
        PlaygroundDetail draft = new SessionManager(context).loadPlaygroundDetail();
        assertEquals("Wiese", draft.getName());
        assertEquals("Abenteuer", draft.getCategories().get(0).getName());
        new SessionManager(context).clearPlaygroundDetail();
        // Unlike the search, a cleared draft loads as null.
        assertNull(new SessionManager(context).loadPlaygroundDetail());
    }

    @Test
    public void cloudConfigComesFromTheBffSetElseTheShippedDefault() throws Exception {
        SessionManager session = new SessionManager(context);
        // Before any load the shipped default config applies: aktion false and its own imagebase.
        assertFalse(session.getConfig().getAktion());
        assertEquals("https://www.app-backend.example", session.getConfig().getUrls().getImagebase());

        // Port 0 lets the system pick a free port; base uses the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        answer(server, "/app/config", "{\"aktion\": true, \"data\": {\"image\": \"/a.jpg\", \"link\": null, \"interval\": 60,"
                + " \"title\": \"Aktion\"}, \"urls\": {\"imagebase\": \"" + base + "\", \"bffbase\": \"" + base + "\"}}");
        answer(server, "/app/filteroptions", "{\"facilities\": [], \"categories\": [{\"id\": 2, \"name\": \"Abenteuer\","
                + " \"multiplier\": 4, \"rank\": 1}], \"playstructures\": [], \"agerecommendations\": [], \"refreshTimestamp\": 99}");
        server.start();
        // The property sends loadCloudConfig to the local server and is cleared in finally so
        // other tests are unaffected.
        System.setProperty("backend.bff", base);
        try {
            session.loadCloudConfig();
            // loadCloudConfig returns before the answers are stored; the loop polls up to 100
            // times 50 ms, about 5 s, until filter options and the aktion flag both appear.
            for (int i = 0; i < 100 && (session.getFilterOptions() == null || !session.getConfig().getAktion()); i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
            System.clearProperty("backend.bff");
        }
        // Read through new instances, proving the values were written to storage.
        assertEquals(base, new SessionManager(context).getConfig().getUrls().getImagebase());
        assertEquals("Abenteuer", new SessionManager(context).getFilterOptions().getCategories().get(0).getName());
        // expiresAt carries the refreshTimestamp 99 from the filter options answer.
        assertEquals(Long.valueOf(99), session.getSptData().expiresAt);
        session.clearSptData();
        assertNull(session.getSptData());
    }

    private static void answer(HttpServer server, String path, String body) {
        // Each request gets the fixed body with status 200 and its exact byte length, then the
        // exchange is closed.
        server.createContext(path, exchange -> {
            byte[] out = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }
}
