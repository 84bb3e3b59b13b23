/*
 * Decodes fixture strings with two kotlinx.serialization settings and checks which fields are
 * required, which fall back to defaults or null, and which body shapes are rejected. Each fixture
 * is written with single quotes; decode turns it into JSON through j and then parses it.
 * assertFails passes only when decoding throws a SerializationException. LENIENT skips unknown
 * keys and accepts unquoted values. COERCE skips unknown keys and replaces a null sent for a
 * non-null field with that field's default. The last test encodes decoded or built values with
 * plain Json.Default and expects an equal object back.
 */
package app.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.model.Config;
import app.model.ConfigData;
import app.model.ConfigUrls;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonKt;
import org.junit.Test;

/** Decodes the JSON each screen reads, with the two configurations the screens use, and round-trips what the session stores. */
public class ModelDecodingTest {
    /** DetailActivity, LoginActivity, DetailMapActivity, ResultListActivity, ... */
    private static final Json LENIENT = JsonKt.Json(Json.Default, b -> { b.setIgnoreUnknownKeys(true); b.setLenient(true); return Unit.INSTANCE; });
    /** ProfileActivity, BewertenActivity, BildDetailActivity, AendernActivity */
    private static final Json COERCE = JsonKt.Json(Json.Default, b -> { b.setIgnoreUnknownKeys(true); b.setCoerceInputValues(true); return Unit.INSTANCE; });

    /**
     * Both items send their multiplier as a number. STRUCT sends a 21-digit multiplier as a
     * string; that is too large for a long, and it is read into a BigInteger. USEROBJECT carries
     * an unknown 'extra' key, which only ignoreUnknownKeys lets through.
     */
    static final String ITEM = "{'id': 1, 'name': 'Rutsche', 'multiplier': 2, 'rank': 2}";
    static final String ITEM2 = "{'id': 2, 'name': 'Wald', 'multiplier': 4, 'rank': 1}";
    static final String STRUCT = "{'id': 3, 'name': 'Schaukel', 'multiplier': '123456789012345678901', 'rank': 2}";
    static final String CITY = "{'name': 'Berlin', 'stateEntity': {'name': 'Berlin'}, 'countryEntity': {'name': 'Deutschland'}}";
    static final String USEROBJECT = "{'id': 7, 'username': 'anna', 'image': 'a.jpg', 'zip': '10115', 'city': 'Berlin',"
            + " 'registrationDate': '2020-01-01', 'lastloginDate': '2024-01-01', 'extra': 1}";
    static final String CONTACT = "{'address': {'description': 'Büro', 'street': 'S 1', 'zip': '1', 'city': 'B'},"
            + " 'persons': [{'name': 'A', 'position': null, 'mail': 'a@x', 'phone': null}], 'links': [{'href': 'https://x', 'name': 'Web'}]}";
    /**
     * DETAIL lists ITEM (rank 2) before ITEM2 (rank 1) in its categories. Its third picture is an
     * exact copy of the first, and the first test relies on that.
     */
    static final String DETAIL = "{'id': 12, 'name': 'Park', 'lat': 52.5, 'lng': 13.4, 'street': 'Weg 1', 'ortsteil': 'Mitte', 'zip': '10115',"
            + " 'city': 'Berlin', 'description': 'Schön', 'agestring': '0-3', 'agerecommendations': [" + ITEM + "],"
            + " 'categories': [" + ITEM + ", " + ITEM2 + "], 'facilities': [], 'playstructures': [" + STRUCT + "], 'cityEntity': " + CITY + ","
            + " 'pictures': [{'filename': 'a.jpg', 'url': 'https://img/a.jpg'}, {'filename': 'b.jpg'}, {'filename': 'a.jpg', 'url': 'https://img/a.jpg'}],"
            + " 'url': '/spielplatz/12', 'lasteditingdate': '2024-01-01', 'user': {'id': 7, 'username': 'anna', 'image': null, 'profiletype': 'n'},"
            + " 'ratingValue': 4, 'ratingText': 'gut'}";

    /**
     * Every single quote is replaced, so no fixture can hold an apostrophe inside a value. Umlauts
     * pass through unchanged.
     */
    static String j(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    static <T> T decode(Json json, KSerializer<T> serializer, String singleQuoted) {
        return json.decodeFromString(serializer, j(singleQuoted));
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a fixture that decodes
     * fails the test. An exception of any other type also escapes and fails it.
     */
    static void assertFails(Json json, KSerializer<?> serializer, String singleQuoted) {
        try {
            decode(json, serializer, singleQuoted);
            fail("decoded " + singleQuoted);
        } catch (SerializationException expected) {
        }
    }

    @Test
    public void playgroundDetailDecodesFullAndMinimalAndNeedsItsAddress() {
        // The full fixture goes through COERCE, which must also skip DETAIL's keys that have no
        // field.
        PlaygroundDetail full = decode(COERCE, PlaygroundDetail.Companion.serializer(), DETAIL);
        assertEquals(Integer.valueOf(12), full.getId());
        // Wald (rank 1) comes before Rutsche (rank 2) even though it is sent second. The empty
        // facilities list gives a fixed placeholder text, not an empty string.
        assertEquals("Wald, Rutsche", full.getCategoryNames());
        assertEquals("Keine Ausstattung ausgewählt", full.getFacilityNames());
        assertEquals("Schaukel", full.getPlaystructureNames());
        assertEquals("10115 Berlin", full.getFullAddress());
        assertEquals(new BigInteger("123456789012345678901"), full.getPlaystructures().get(0).getMultiplier());
        // Three pictures are sent, but the third equals the first, so two remain. The first one
        // iterated is the a.jpg entry with its url.
        assertEquals(2, full.getPictures().size());
        Picture first = full.getPictures().iterator().next();
        assertEquals("a.jpg", first.getFilename());
        assertEquals("https://img/a.jpg", first.getUrl());
        assertEquals("anna", full.getUser().getUsername());
        assertTrue(full.isComplete());

        // Only lat, lng, street, ortsteil and zip are sent. The absent lists come back empty and
        // the absent strings as "", while name and pictures stay null.
        PlaygroundDetail minimal = decode(LENIENT, PlaygroundDetail.serializer(), "{'lat': 52.5, 'lng': 13.4, 'street': 'W', 'ortsteil': 'M', 'zip': '1'}");
        assertNull(minimal.getName());
        assertNull(minimal.getPictures());
        assertEquals("", minimal.getDescription());
        assertEquals("", minimal.getAgestring());
        assertTrue(minimal.getCategories().isEmpty() && minimal.getAgerecommendations().isEmpty() && minimal.getPlaystructures().isEmpty());
        assertEquals("Keine Kategorie ausgewählt", minimal.getCategoryNames());
        // With no city the full address is only the zip "1", with no trailing space.
        assertEquals("1", minimal.getFullAddress());
        assertFalse(minimal.isComplete());

        // This is the minimal body without zip. zip has no default, so leaving it out is an error.
        assertFails(LENIENT, PlaygroundDetail.serializer(), "{'lat': 52.5, 'lng': 13.4, 'street': 'W', 'ortsteil': 'M'}");
        // coerce mode takes the default for an optional non-null field sent as null
        assertEquals("", decode(COERCE, PlaygroundDetail.serializer(), "{'lat': 1, 'lng': 2, 'street': 'W', 'ortsteil': 'M', 'zip': '1', 'description': null}").getDescription());
    }

    @Test
    public void filterOptionsReadTheMultiplierAsDecimalString() {
        FilterOptions options = decode(COERCE, FilterOptions.Companion.serializer(), "{'facilities': [" + ITEM + "], 'categories': [" + ITEM2 + "],"
                + " 'playstructures': [" + STRUCT + "], 'agerecommendations': [], 'refreshTimestamp': null}");
        assertEquals(new BigInteger("123456789012345678901"), options.getPlaystructures().get(0).getMultiplier());
        // ITEM2's numeric multiplier stays an int (4), while a playstructure's multiplier is a
        // BigInteger read from a string.
        assertEquals(4, options.getCategories().get(0).getMultiplier());
        assertNull(options.getRefreshTimestamp());
        // a bare number is a string only to the lenient reader
        assertFails(COERCE, FilterOptions.Companion.serializer(), "{'facilities': [], 'categories': [], 'playstructures': [{'id': 3, 'name': 'S', 'multiplier': 1024, 'rank': 2}],"
                + " 'agerecommendations': [], 'refreshTimestamp': null}");
        // refreshTimestamp may be null but must be there
        assertFails(COERCE, FilterOptions.Companion.serializer(), "{'facilities': [], 'categories': [], 'playstructures': [], 'agerecommendations': []}");
    }

    @Test
    public void loginAndStatusBodiesFallBackToTheirErrorShapes() {
        SptLoginResponse login = decode(LENIENT, SptLoginResponse.serializer(), "{'status': true, 'token': 'jwt', 'refreshTimestamp': 1700000000000,"
                + " 'user': {'id': 7, 'username': 'anna', 'partnertype': '', 'status': '1', 'image': 'a.jpg', 'profiletype': 'n'}}");
        assertEquals("jwt", login.getToken());
        assertEquals(7, login.getUser().getId());
        assertEquals(Long.valueOf(1700000000000L), login.getRefreshTimestamp());
        // Only status and refreshTimestamp are sent. token falls back to "" and user to null.
        SptLoginResponse bare = decode(LENIENT, SptLoginResponse.serializer(), "{'status': true, 'refreshTimestamp': null}");
        assertEquals("", bare.getToken());
        assertNull(bare.getUser());

        // This body differs from the bare one in lacking refreshTimestamp; its message is an
        // unknown key to the login shape. So the login shape rejects the body and ErrorResponse
        // reads its message.
        String loginError = "{'status': false, 'message': 'Falsches Passwort'}";
        assertFails(LENIENT, SptLoginResponse.serializer(), loginError);
        assertEquals("Falsches Passwort", decode(LENIENT, ErrorResponse.Companion.serializer(), loginError).getMessage());

        // Here status is the number 406. StatusResponse, whose status is a boolean, rejects it,
        // and BffErrorResponse reads it as an int.
        String favouriteError = "{'status': 406, 'error': 'Token abgelaufen'}";
        assertTrue(decode(LENIENT, StatusResponse.serializer(), "{'status': true}").getStatus());
        assertFails(LENIENT, StatusResponse.serializer(), favouriteError);
        assertEquals(406, decode(LENIENT, BffErrorResponse.serializer(), favouriteError).getStatus());
    }

    @Test
    public void ratingListIsATreeWithDefaults() {
        // BewertenActivity decodes the top-level array element by element
        String body = j("[{'id': 1, 'rating': 4, 'entrydate': '2024-05-01', 'textfeld': 'Toll', 'user': " + USEROBJECT + ","
                + " 'answers': [{'id': 2, 'textfeld': 'Danke', 'user': " + USEROBJECT + ", 'answers': []}]}]");
        List<Rating> ratings = new ArrayList<>();
        // Parsing the array needs no settings. Only the decoding of each element uses COERCE,
        // which must skip USEROBJECT's 'extra' key.
        for (JsonElement element : JsonElementKt.getJsonArray(Json.Default.parseToJsonElement(body))) {
            ratings.add(COERCE.decodeFromJsonElement(Rating.Companion.serializer(), element));
        }
        Rating rating = ratings.get(0);
        assertEquals(Integer.valueOf(4), rating.getRating());
        // USEROBJECT sends no profile type, so "n" is the value used when it is absent.
        assertEquals("n", rating.getUser().getProfileType());
        Rating answer = rating.getAnswers().iterator().next();
        // The answer leaves out rating and entrydate, so they come back as null and "".
        assertNull(answer.getRating());
        assertEquals("", answer.getEntrydate());
        assertEquals("Danke", answer.getTextfeld());
        assertTrue(answer.getAnswers().isEmpty());
        // This body has every key the answer had except 'answers'. So that list is required, even
        // though it may be empty.
        assertFails(COERCE, Rating.Companion.serializer(), "{'id': 3, 'textfeld': 'x', 'user': " + USEROBJECT + "}");
    }

    @Test
    public void playgroundListsAreSets() {
        String result = "{'id': 5, 'name': 'Park', 'street': 'Weg 1', 'zip': '10115', 'city': 'Berlin', 'rating': '4', 'cityEntity': " + CITY + "}";
        // The same playground is sent twice and counted once, because equal entries collapse.
        ResultSpielplaetzeResponse own = decode(LENIENT, ResultSpielplaetzeResponse.Companion.serializer(), "{'playgrounds': [" + result + ", " + result + "]}");
        assertEquals(1, own.getPlaygrounds().size());
        ResultSpielplatz first = own.getPlaygrounds().iterator().next();
        assertEquals("4", first.getRating());
        // The result fixture has no image key, so image is null.
        assertNull(first.getImage());
        // Under COERCE the rating as the bare number 4 is rejected. It has to arrive as a string
        // such as '4'.
        assertFails(COERCE, ResultSpielplaetzeResponse.Companion.serializer(), "{'playgrounds': [" + result.replace("'4'", "4") + "]}");

        SpielplaetzeResponse near = decode(LENIENT, SpielplaetzeResponse.serializer(),
                "{'playgrounds': [{'id': 1, 'name': 'P', 'lat': 52.5, 'lng': 13.4, 'street': 'S', 'zip': '1', 'city': 'B'}]}");
        // Here lat is a double, compared with zero tolerance.
        assertEquals(52.5, near.getPlaygrounds().iterator().next().getLat(), 0);
    }

    @Test
    public void userResponsesNewAndOld() {
        UserResponse user = decode(COERCE, UserResponse.Companion.serializer(),
                "{'user': " + USEROBJECT + ", 'items': {'favourites': 1, 'images': 2, 'playgrounds': 3, 'ratings': 4}}");
        assertEquals("anna", user.getUser().getUsername());
        assertEquals(3, user.getItems().getPlaygrounds());

        // The old shape uses other key names (name, profilbild, registerDate) and nests the
        // contact block inside the user.
        UserResponseOld old = decode(COERCE, UserResponseOld.Companion.serializer(), "{'user': {'id': 7, 'name': 'anna', 'profilbild': 'a.jpg', 'zip': '1',"
                + " 'city': 'B', 'registerDate': 'd', 'lastLoginDate': 'd', 'contact': " + CONTACT + "},"
                + " 'items': {'favcount': 0, 'piccount': 0, 'pgcount': 0, 'ratcount': 0}}");
        ContactResponse contact = old.getUser().getContact();
        assertEquals("Büro", contact.getAddress().getDescription());
        // A position sent as an explicit null stays null.
        assertNull(contact.getPersons().get(0).getPosition());
        assertEquals("https://x", contact.getLinks().get(0).getHref());
        // A status/message error body has no user, so the old shape rejects it.
        assertFails(COERCE, UserResponseOld.Companion.serializer(), "{'status': false, 'message': 'x'}");
    }

    @Test
    public void registerErrorsAreOptional() {
        RegisterResponse ok = decode(LENIENT, RegisterResponse.Companion.serializer(), "{'status': true}");
        assertTrue(ok.getStatus());
        assertNull(ok.getErrors());
        // When errors are present, the username entry is read and the absent email falls back to
        // "".
        RegisterResponse taken = decode(LENIENT, RegisterResponse.Companion.serializer(), "{'status': false, 'errors': {'username': 'isNotfree'}}");
        assertEquals("isNotfree", taken.getErrors().getUsername());
        assertEquals("", taken.getErrors().getEmail());
    }

    @Test
    public void sessionObjectsSurviveARoundTrip() {
        SptLoginResponse login = decode(LENIENT, SptLoginResponse.serializer(), "{'status': true, 'token': 'jwt', 'refreshTimestamp': null,"
                + " 'user': {'id': 7, 'username': 'anna', 'partnertype': '', 'status': '1', 'image': 'a.jpg', 'profiletype': 'n'}}");
        assertRoundTrip(SptLoginResponse.serializer(), login);
        // The detail is decoded with LENIENT here, yet its encoded form must read back equal under
        // plain Json.Default.
        assertRoundTrip(PlaygroundDetail.serializer(), decode(LENIENT, PlaygroundDetail.serializer(), DETAIL));
        assertRoundTrip(FilterOptions.Companion.serializer(), decode(LENIENT, FilterOptions.Companion.serializer(),
                "{'facilities': [" + ITEM + "], 'categories': [" + ITEM2 + "], 'playstructures': [" + STRUCT + "], 'agerecommendations': [" + ITEM + "],"
                        + " 'refreshTimestamp': 1700000000000}"));
        // Config is built directly, with null in one ConfigData slot and one ConfigUrls slot, so
        // the round trip also covers nulls written and read back.
        Config config = new Config(true, new ConfigData(null, "https://x", 86400, "T"), new ConfigUrls("https://img", null));
        assertRoundTrip(Config.Companion.serializer(), config);
    }

    static <T> void assertRoundTrip(KSerializer<T> serializer, T value) {
        // The encoded text becomes the failure message. Equality depends on the classes' equals,
        // so a field that is lost or changed between encoding and decoding fails here.
        String json = Json.Default.encodeToString(serializer, value);
        assertEquals(json, value, Json.Default.decodeFromString(serializer, json));
    }
}
