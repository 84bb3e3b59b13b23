package de.cymelia.spielplatztreff;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import session.SessionManager;

/** What the host does for the app before it starts (as Android would), and the waiting a run needs:
 *  the stand-in backend, the backend setting pointed at it, the providers Android would install. */
public abstract class AppRun {

    /**
     * A new backend is made before each test.
     */
    protected StandInBackend backend;
    private HttpServer answering;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system choose a free port.
        backend = StandInBackend.start(0);
        // Both backend settings point at the same server.
        System.setProperty("backend.bff", backend.url());
        System.setProperty("backend.php", backend.url());
        // Robolectric doesn't start content providers by itself, so Picasso's provider is set up
        // here as Android would at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Firebase calls need an initialized app. These options only have to be well-formed.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("standin").setApiKey("standin").build());
    }

    @After
    public void stopHost() {
        // Without this, the next test's initializeApp fails because the default app already
        // exists.
        FirebaseApp.clearInstancesForTest();
        backend.stop();
        // Set only when backendAnswersEverything ran.
        if (answering != null) answering.stop(0);
    }

    /** The backend can't be reached: the app's requests go to a port that nothing listens on. */
    protected static void backendUnreachable() throws IOException {
        int port;
        // The socket is closed on leaving the try, so nothing listens on the port and requests are
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) { port = socket.getLocalPort(); }
        System.setProperty("backend.bff", "http://127.0.0.1:" + port);
        System.setProperty("backend.php", "http://127.0.0.1:" + port);
    }

    /** From now on every request is answered with this status and body (a server's error page, say). */
    protected void backendAnswersEverything(int status, String body) throws IOException {
        // Loopback only, on a port the system chooses.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length must be in bytes, not characters: an umlaut takes two bytes in UTF-8.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Kept so stopHost can stop it.
        answering = server;
        System.setProperty("backend.bff", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("backend.php", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The user has allowed location, and the device knows where it is. */
    protected static void locatedAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Lets the main thread and the app's requests run until the condition holds (or 10 s pass). */
    protected static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs work posted to the main thread. The sleep gives the app's background
            // requests time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // An interrupt ends the wait as a failure.
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** The texts a user sees on the screen, top to bottom, list rows included. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Adapter views are read through their adapters instead of their children, so every row
        // counts once, laid out or not.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a fresh row.
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        }
    }

    /** Logs the user in through the login screen, as a user would; returns once the login is stored. */
    protected static void logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsername)).setText(username);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The result is ignored. If the login fails, this returns after the 10 s wait anyway.
        await(() -> new SessionManager(login).getSession().getUser() != null);
    }

    /** The config and filter options are loaded from the backend, as the start screen loads them. */
    protected static void cloudConfigLoaded() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.loadCloudConfig();
        // Filter options that are no longer null mark the config as loaded.
        await(() -> session.getFilterOptions() != null);
    }

    /** An address as the platform geocoder gives it. */
    protected static Address address(String street, String number, String zip, String city, String district,
                                     double lat, double lng) {
        Address address = new Address(Locale.GERMANY);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setPostalCode(zip);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /**
     * The platform geocoder as Robolectric's ShadowGeocoder has it (a test sets the addresses every
     * lookup answers), but for every Geocoder the app makes, since the app makes a new one per lookup.
     * Use with @Config(shadows = AppRun.Geocoding.class).
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Static, so it reaches every Geocoder and keeps its value across tests until answer is
         * called again.
         */
        static List<Address> answer = new ArrayList<>();

        public static void answer(Address... addresses) {
            answer = Arrays.asList(addresses);
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Cut to max and copied, so callers may change the list. With three addresses and max
            // 1, only the first is returned. An empty answer gives an empty list.
            return new ArrayList<>(answer.subList(0, Math.min(max, answer.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>(answer.subList(0, Math.min(max, answer.size())));
        }
    }
}
