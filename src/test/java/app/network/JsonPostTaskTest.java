/*
 * Runs JsonPostTask against an in-process HTTP server that records each request and answers with a
 * canned body. Before each test, a server is bound to a free local port and the backend.php
 * property is pointed at it. After each test both are undone. post fills the task's field map,
 * waits for the background work and then drains the main looper, so the callback has already run
 * when the asserts read the Recorder. The tests cover a form post, a search answer turned into
 * Playground objects and a multipart image upload.
 */
package app.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Playground;
import callback.TaskCallback;
import handler.ImageUploadHandler;
import request.PlaygroundSearchRequest;

@RunWith(RobolectricTestRunner.class)
public class JsonPostTaskTest {

    /**
     * Each entry is the request path, Content-Type and body on three lines. The first test matches
     * an entry as a whole.
     */
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    /**
     * The handler reads this when each request arrives, so a test must set it before posting.
     * Changing it between posts gives the next request a different answer.
     */
    private String answer;

    /**
     * Only one of the two callbacks is expected to run, and each one records whether it ran on the
     * main looper's thread.
     */
    private static class Recorder implements TaskCallback {
        Serializable result;
        boolean failed;
        boolean onMainThread;

        @Override
        public void onTaskCompleted(Serializable content) {
            result = content;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onTaskFailed() {
            failed = true;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + "\n" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // The response length is the exact byte count of the UTF-8 answer, so multi-byte
            // characters are counted correctly.
            byte[] out = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // The backend setting: the PHP base URL now names the local server
        System.setProperty("backend.php", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("backend.php");
    }

    private Recorder post(JsonPostTask task, Recorder recorder, String path, String... fields) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // targetUrl carries the full address. The remaining arguments are key/value pairs taken
        // two at a time, so an odd count throws ArrayIndexOutOfBoundsException.
        map.put("targetUrl", JsonPostTask.BASE_URL + path);
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        // get blocks for up to ten seconds for the background part. idle then runs whatever was
        // posted to the main looper, so the Recorder is filled before it is returned.
        task.execute(map).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void postsTheFieldsAsFormToTheBackendSetAndAnswersOnTheMainThread() throws Exception {
        answer = "{\"status\": true}";
        Recorder recorder = new Recorder();
        post(new JsonPostTask(new ImageUploadHandler(), recorder), recorder, "/ios/passwort", "email", "anna@example.org");

        // The '@' arrives percent-encoded as %40 in the urlencoded body.
        assertEquals("/ios/passwort\napplication/x-www-form-urlencoded\nemail=anna%40example.org", requests.get(0));
        assertEquals(Boolean.TRUE, recorder.result);
        assertTrue(recorder.onMainThread);

        answer = "{\"status\": false}";
        Recorder refused = new Recorder();
        // The same handler answering status false ends in onTaskFailed, still on the main thread.
        post(new JsonPostTask(new ImageUploadHandler(), refused), refused, "/ios/passwort", "email", "x");
        assertTrue(refused.failed && refused.onMainThread);
    }

    @Test
    public void searchAnswerBecomesAPlaygroundListAndNoPlaygroundsAFailure() throws Exception {
        // id, lat and lng arrive as JSON strings, and the answer still decodes into Playground
        // objects.
        answer = "{\"playgrounds\": [{\"id\": \"3\", \"name\": \"Wiese\", \"lat\": \"52.5\", \"lng\": \"13.4\"}]}";
        Recorder recorder = new Recorder();
        post(new JsonPostTask(new PlaygroundSearchRequest(), recorder), recorder, "/ios/pgradius", "minLat", "52");

        ArrayList<?> playgrounds = (ArrayList<?>) recorder.result;
        assertEquals("Wiese", ((Playground) playgrounds.get(0)).name);

        answer = "{\"playgrounds\": []}";
        Recorder none = new Recorder();
        post(new JsonPostTask(new PlaygroundSearchRequest(), none), none, "/ios/pgradius", "minLat", "0");
        // An answer with an empty playgrounds list counts as a failure, not as an empty result.
        assertTrue(none.failed);
    }

    @Test
    public void imageIsUploadedAsFilePartThroughTheCacheFolder() throws Exception {
        answer = "{\"status\": true}";
        File cacheDir = Files.createTempDirectory("cache").toFile();
        Recorder recorder = new Recorder();
        // This constructor also takes the folder where the upload file is written.
        JsonPostTask task = new JsonPostTask(new ImageUploadHandler(), recorder, cacheDir);
        // The bitmap is set on the task before it runs, and that switches the body to multipart
        // with an image file part.
        task.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        post(task, recorder, "/ios/addimage", "playgroundid", "3", "files", "yes");

        String request = requests.get(0);
        assertTrue(request.startsWith("/ios/addimage\nmultipart/form-data"));
        assertTrue(request.contains("name=\"playgroundid\""));
        assertTrue(request.contains("name=\"image\"; filename=\"upload"));
        assertEquals(Boolean.TRUE, recorder.result);
        // After the upload the cache folder is empty again, so the temporary upload file is not
        // left behind.
        assertEquals(0, cacheDir.list().length);
    }
}
