/*
 * Reads and writes the app's stored state in one private preferences file. Objects pass through
 * the shared Json instance via read and write, each stored as one JSON string under its own key,
 * while the flags and the range are plain booleans and ints. loadCloudConfig fills the config and
 * filter-option keys in the background; until a config answer has been stored, getConfig falls
 * back to a bundled default. Each writer uses apply, so later reads see the new value at once
 * while the disk write happens later.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.model.Config;
import app.model2.FilterOptions;
import app.model2.PlaygroundAgeRecommendation;
import app.model2.PlaygroundCategory;
import app.model2.PlaygroundDetail;
import app.model2.PlaygroundFacility;
import app.model2.SearchSpielplatz;
import app.model2.SpielplatzPlaystructure;
import app.model2.SptLoginResponse;
import app.network.ApiClient;
import app.network.BackendType;
import de.cymelia.spielplatztreff.R;
import kotlin.Unit;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The app's stored state, kept in the SharedPreferences "SptPrefs": the login, the search filter,
 * the reload flag, the range, the draft playground, the config and the filter options. Objects are
 * stored as JSON through their serializers.
 */
public class SessionManager {

    /** The stored data's expiry in milliseconds; null when it has none. */
    public static final class SptData {
        /**
         * getSptData takes this from the filter options' refresh timestamp.
         */
        public final Long expiresAt;

        SptData(Long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }

    /**
     * Preference keys; if one is renamed, values stored under the old key are no longer found.
     */
    private static final String KEY_LOGIN = "login";
    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_SEARCH = "search";
    private static final String KEY_RELOAD = "reloadPending";
    private static final String KEY_RANGE = "range";
    private static final String KEY_PLAYGROUND = "playgroundDetail";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_FILTER_OPTIONS = "filterOptions";

    /**
     * Unknown keys are skipped and lenient parsing is on, so stored or fetched JSON with extra
     * fields still decodes.
     */
    private static final Json json = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setLenient(true);
        return Unit.INSTANCE;
    });

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        // Every instance opens the same file, so all instances share this state.
        this.prefs = context.getSharedPreferences("SptPrefs", Context.MODE_PRIVATE);
    }

    // Login

    public void saveLogin(SptLoginResponse login) {
        write(KEY_LOGIN, SptLoginResponse.serializer(), login);
    }

    /**
     * The stored login; a guest gets an empty one, whose user is null and token "".
     */
    public SptLoginResponse getSession() {
        SptLoginResponse login = read(KEY_LOGIN, SptLoginResponse.serializer());
        // The fallback is not stored, so a guest gets a fresh empty login on each call.
        return login != null ? login : new SptLoginResponse(false, "", null, null);
    }

    public void logout() {
        // Only the login is removed; the loggedIn flag keeps its value until setLoggedIn changes
        // it.
        prefs.edit().remove(KEY_LOGIN).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    // Search filter

    public SearchSpielplatz getSearch() {
        String text = prefs.getString(KEY_SEARCH, null);
        // Null means no search was ever stored; clearSearch stores one, so after it this returns
        // an object.
        if (text == null) {
            return null;
        }
        // The stored text, written by setSearch, is one object holding four named arrays.
        JsonObject lists = (JsonObject) json.parseToJsonElement(text);
        return new SearchSpielplatz(
                json.decodeFromJsonElement(listOf(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), lists.get("agerecommendations")),
                json.decodeFromJsonElement(listOf(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), lists.get("categories")),
                json.decodeFromJsonElement(listOf(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), lists.get("facilities")),
                json.decodeFromJsonElement(listOf(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), lists.get("playstructures")));
    }

    public void setSearch(SearchSpielplatz search) {
        // LinkedHashMap keeps the four keys in insertion order in the stored text.
        Map<String, JsonElement> lists = new LinkedHashMap<>();
        lists.put("agerecommendations", json.encodeToJsonElement(listOf(PlaygroundAgeRecommendation.PlaygroundAgeRecommendationSerializer.INSTANCE), search.getAgerecommendations()));
        lists.put("categories", json.encodeToJsonElement(listOf(PlaygroundCategory.PlaygroundCategorySerializer.INSTANCE), search.getCategories()));
        lists.put("facilities", json.encodeToJsonElement(listOf(PlaygroundFacility.PlaygroundFacilitySerializer.INSTANCE), search.getFacilities()));
        lists.put("playstructures", json.encodeToJsonElement(listOf(SpielplatzPlaystructure.PlaystructureSerializer.INSTANCE), search.getPlaystructures()));
        prefs.edit().putString(KEY_SEARCH, new JsonObject(lists).toString()).apply();
    }

    /** Stores an empty search, so selections made afterwards are kept. */
    public void clearSearch() {
        setSearch(new SearchSpielplatz());
    }

    // Reload flag, set when the filter changed and read by the start screen

    public boolean isReloadPending() {
        return prefs.getBoolean(KEY_RELOAD, false);
    }

    public void setReloadPending(boolean pending) {
        prefs.edit().putBoolean(KEY_RELOAD, pending).apply();
    }

    // Range of the location search in km

    public int getRange() {
        // Defaults to 10 km when no range has been stored.
        return prefs.getInt(KEY_RANGE, 10);
    }

    public void setRange(int range) {
        prefs.edit().putInt(KEY_RANGE, range).apply();
    }

    // Draft playground of the add and edit screens

    public void savePlaygroundDetail(PlaygroundDetail playground) {
        write(KEY_PLAYGROUND, PlaygroundDetail.serializer(), playground);
    }

    public PlaygroundDetail loadPlaygroundDetail() {
        // Returns null when no draft is stored, including after clearPlaygroundDetail.
        return read(KEY_PLAYGROUND, PlaygroundDetail.serializer());
    }

    public void clearPlaygroundDetail() {
        prefs.edit().remove(KEY_PLAYGROUND).apply();
    }

    // Config and filter options from the BFF

    /**
     * Fetches the config and the filter options from the BFF in the background and stores them.
     */
    public void loadCloudConfig() {
        // The two requests are independent, and each answer is stored by its own callback whenever
        // it arrives, in either order. Reads made right after this call may still see old values
        // or none.
        ApiClient client = new ApiClient(BackendType.BFF);
        client.get(BackendType.BFF.getBaseUrl() + "/app/config", storeAnswer(KEY_CONFIG, Config.Companion.serializer()));
        client.get(BackendType.BFF.getBaseUrl() + "/app/filteroptions", storeAnswer(KEY_FILTER_OPTIONS, FilterOptions.Companion.serializer()));
    }

    /** The stored config, or the default one shipped in res/raw. */
    public Config getConfig() {
        Config config = read(KEY_CONFIG, Config.Companion.serializer());
        if (config != null) {
            return config;
        }
        try (InputStream in = context.getResources().openRawResource(R.raw.default_config)) {
            // The \A delimiter makes next() return the whole resource as one token; the result is
            // decoded again on every call and never stored.
            return json.decodeFromString(Config.Companion.serializer(), new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            // An IOException, such as one from closing the stream, is rethrown as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public FilterOptions getFilterOptions() {
        return read(KEY_FILTER_OPTIONS, FilterOptions.Companion.serializer());
    }

    /** The stored filter options' expiry, their refresh timestamp; null when none are stored. */
    public SptData getSptData() {
        FilterOptions options = getFilterOptions();
        // When no options are stored there is no expiry data at all.
        return options != null ? new SptData(options.getRefreshTimestamp()) : null;
    }

    /** Drops the stored filter options, which loadCloudConfig fetches again. */
    public void clearSptData() {
        // getSptData and getFilterOptions return null until a later loadCloudConfig stores new
        // options.
        prefs.edit().remove(KEY_FILTER_OPTIONS).apply();
    }

    private <T> Callback storeAnswer(String key, KSerializer<T> serializer) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("SessionManager", "loading " + key + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed even on an error
                // status.
                String body = response.body().string();
                // An error status stores nothing, leaving the previous value in place.
                if (response.isSuccessful()) {
                    try {
                        write(key, serializer, json.decodeFromString(serializer, body));
                    } catch (IllegalArgumentException e) {
                        // Decoding errors from kotlinx.serialization extend
                        // IllegalArgumentException; a bad answer is logged and the old value
                        // stays.
                        Log.d("SessionManager", "loading " + key + " failed", e);
                    }
                }
            }
        };
    }

    /**
     * Wraps an element serializer so a whole JSON array decodes to a List.
     */
    private static <T> KSerializer<List<T>> listOf(KSerializer<T> element) {
        return BuiltinSerializersKt.ListSerializer(element);
    }

    private <T> T read(String key, KSerializer<T> serializer) {
        String text = prefs.getString(key, null);
        // Returns null for an absent key; stored text that no longer fits the serializer makes
        // decodeFromString throw.
        return text != null ? json.decodeFromString(serializer, text) : null;
    }

    private <T> void write(String key, KSerializer<T> serializer, T value) {
        // Replaces any earlier value stored under the key.
        prefs.edit().putString(key, json.encodeToString(serializer, value)).apply();
    }
}
