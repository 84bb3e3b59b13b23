/*
 * Shows playgrounds on a Google map and in a list, and loads them from the backend in one of three
 * ways: by search text, around the device location with a distance, or inside the map's visible
 * region. Each load runs a JsonPostTask that reports back through onTaskCompleted or onTaskFailed;
 * onTaskCompleted redraws the markers and the list. Each marker's snippet "id#rating" links it to
 * playgroundsById, so a marker click can fill the bottom info panel. Map setup waits for
 * onMapReady, which calls updateMap; a location permission result calls updateMap again. The
 * shared bounds field remembers the last loaded view and decides when the refresh button appears.
 */
package de.cymelia.spielplatztreff

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.squareup.picasso.Picasso
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.kobakei.ratethisapp.RateThisApp
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import adapter.PlaygroundListAdapter
import callback.TaskCallback
import app.model.Playground
import filter.LocationFilterSheet
import app.model2.CountResponse
import app.model2.SptLoginResponse
import app.network.ApiClient
import app.network.BackendType
import app.network.JsonPostTask
import request.PlaygroundSearchRequest
import session.SessionManager
import app.listener.ActionBottomSheet
import app.listener.BaseActivity

import java.io.IOException
import java.io.Serializable
import java.math.BigInteger
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class StartActivity : BaseActivity(), TaskCallback, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, LocationFilterSheet.OnRangeSelectedListener {

    /**
     * Null until onMapReady; code that runs before that callback must not dereference it.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Lazy lookups resolve on first access, so they work only after setContentView in onCreate has
     * run.
     */
    private val nameView: TextView by lazy { findViewById<TextView>(R.id.name)!! }
    private val streetView: TextView by lazy { findViewById<TextView>(R.id.strasse)!! }
    private val cityView: TextView? by lazy { findViewById<TextView>(R.id.plzort) }
    private val searchView: TextView? by lazy { findViewById<TextView>(R.id.suchwort) }
    private val listView: ListView? by lazy { findViewById<ListView>(R.id.listview) }
    private var refreshButton: Button? = null

    /**
     * Keyed by the numeric playground id, so a clicked marker's snippet id finds its playground.
     */
    private var playgroundsById: SparseArray<Playground>? = null
    /**
     * Holds the playgrounds in list order, so a list row position maps straight to a playground.
     */
    private var playgrounds: ArrayList<Playground>? = null

    /**
     * The map region at the last load or failed load; updateRefreshVisibility compares the camera
     * target against it.
     */
    private var bounds: LatLngBounds? = null

    private var mapInfoView: LinearLayout? = null
    /**
     * Coordinates passed in through the launching intent as strings; updateMap parses them with
     * Double.parseDouble.
     */
    private var savedLat: String? = null
    private var savedLng: String? = null
    /**
     * True while the intent's saved location has not yet been shown; updateMap resets it to false
     * after centring on it once.
     */
    private var useSavedLocation: Boolean? = null

    private var selectedPlaygroundId = 0
    private var ratingTextView: TextView? = null
    private var ratingImageView: ImageView? = null

    /**
     * The marker currently drawn with the blue pin, so the next click can turn it back to orange.
     */
    private var selectedMarker: Marker? = null

    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Null means the permission has not been decided here yet; only then do requestLocation and
     * updateMap check or request it.
     */
    private var locationPermissionGranted: Boolean? = null
    /**
     * Range text handed to LocationFilterSheet as its preset; requestLocation overwrites it with
     * the chosen distance.
     */
    private var selectedRange: String? = null

    /**
     * A pending reload set elsewhere in the session reruns the last kind of query when the screen
     * returns; without one, the rating dialog logic runs instead.
     */
    override fun onStart() {
        super.onStart()

        val sessionManager = SessionManager(applicationContext)

        if (sessionManager.isReloadPending()) {
            sessionManager.setReloadPending(false)
            val searchText = searchView!!.text.toString()
            // Longer than three characters reruns the text search; anything shorter falls back to
            // a location search with distance "10".
            if (searchText.length > 3) {
                search()
            } else {
                requestLocation("10")
            }
        } else {
            // RateThisApp is configured and initialised before onStart and showRateDialogIfNeeded,
            // which read that configuration.
            val rateConfig = RateThisApp.Config(2, 3)
            rateConfig.setMessage(R.string.raterMessage)
            rateConfig.setTitle(R.string.raterTitle)
            rateConfig.setYesButtonText(R.string.rateYesButton)
            rateConfig.setNoButtonText(R.string.rateNoButton)
            rateConfig.setCancelButtonText(R.string.rateCancelButton)
            RateThisApp.init(rateConfig)
            RateThisApp.onStart(this)
            RateThisApp.showRateDialogIfNeeded(this)
        }


    }

    /**
     * Builds a text search request and applies the saved filter sums; results arrive in
     * onTaskCompleted, an empty result in onTaskFailed.
     */
    private fun search () {
        val suchwort = searchView!!.text.toString()
        // Fewer than three characters shows a toast and sends nothing, so "ab" is rejected and
        // "abc" is sent.
        if (suchwort.length < 3) {
            showToast("Suchwort zu kurz")
            return
        }
        val playgroundSearchTask = JsonPostTask(PlaygroundSearchRequest(), this)
        val map = HashMap<String, String>()
        map["targetUrl"] = JsonPostTask.BASE_URL +"/ios/playgroundsbysearchstring"
        map["search"] = suchwort
        // The text search always sends a fixed range of "10".
        map["range"] = "10"


        val sessionManager = SessionManager(applicationContext)

        val searchPg = sessionManager.getSearch()

        // With a saved filter, the multipliers of each group's entries are added into one number
        // per key; for example, category multipliers 1 and 4 send kat "5". Without a saved filter,
        // no filter keys are sent.
        if (searchPg != null) {
            var kat = 0
            for (pg in searchPg.categories) {
                kat += pg.multiplier
            }
            map["kat"] = kat.toString()

            // Play structure multipliers are added as BigInteger, unlike the other three groups,
            // which use Int.
            var ger = BigInteger.valueOf(0)
            for (pg in searchPg.playstructures) {
                ger = ger.add(pg.multiplier)
            }
            // Here the play structure sum goes under key "ger"; loadPlaygroundsNear and
            // loadRegionPlaygrounds send it as "spi".
            map["ger"] = ger.toString()

            var aus = 0
            for (pg in searchPg.facilities) {
                aus += pg.multiplier
            }
            map["aus"] = aus.toString()

            var alt = 0
            for (pg in searchPg.agerecommendations) {
                alt += pg.multiplier
            }
            map["alt"] = alt.toString()
        }

        playgroundSearchTask.execute(map)
    }

    // Returns the playground at the given list position
    private fun getPlayground(position: Int): Playground {
        return playgrounds!![position]
    }

    private fun getPlaygroundIdFromMarker (m: Marker): Int {
        // A marker without a snippet yields an empty string, which toInt also rejects with
        // NumberFormatException.
        val snippet = m.snippet
        val values = snippet?.split("#")?.toTypedArray()
        // Marker snippets have the form "id#rating", and the id is the part before the first '#'.
        // For example, "42#4" gives 42. A snippet whose first part is not numeric throws
        // NumberFormatException.
        return (values?.get(0) ?: "").toInt()
    }

    // Loads playgrounds
    private fun loadPlaygroundsAt(lat: String, lng: String) {
        // Sends a fixed distance of "3" and no filter keys, unlike loadPlaygroundsNear.
        val searchTask = JsonPostTask(PlaygroundSearchRequest(), this)
        val map = HashMap<String, String>()

        map["targetUrl"] = JsonPostTask.BASE_URL +"/ios/playgrounds"

        map["lat"] = lat
        map["lng"] = lng
        map["distance"] = "3"

        Log.i(TAG, "Location send: $lat, $lng")

        searchTask.execute(map)
    }

    /**
     * Same request as loadPlaygroundsAt but with the caller's distance and the saved filter sums
     * added, built the same way as in search.
     */
    private fun loadPlaygroundsNear(lat: String, lng: String, distance: String) {


        val searchTask = JsonPostTask(PlaygroundSearchRequest(), this)
        val map = HashMap<String, String>()

        map["targetUrl"] = JsonPostTask.BASE_URL +"/ios/playgrounds"

        map["lat"] = lat
        map["lng"] = lng
        map["distance"] = distance

        val sessionManager = SessionManager(applicationContext)

        val searchPg = sessionManager.getSearch()

        if (searchPg != null) {
            var kat = 0
            for (pg in searchPg.categories) {
                kat += pg.multiplier
            }
            map["kat"] = kat.toString()

            var ger = BigInteger.valueOf(0)
            for (pg in searchPg.playstructures) {
                ger = ger.add(pg.multiplier)
            }
            map["spi"] = ger.toString()

            var aus = 0
            for (pg in searchPg.facilities) {
                aus += pg.multiplier
            }
            map["aus"] = aus.toString()

            var alt = 0
            for (pg in searchPg.agerecommendations) {
                alt += pg.multiplier
            }
            map["alt"] = alt.toString()
        }



        Log.i(TAG, "Location send: $lat, $lng in distance: $distance")

        searchTask.execute(map)
    }
    /**
     * Asks for playgrounds inside a rectangle given by its south-west (min) and north-east (max)
     * corners, with the saved filter sums added.
     */
    private fun loadRegionPlaygrounds(minLat: String, minlng: String, maxLat: String, maxlng: String) {
        val searchTask = JsonPostTask(PlaygroundSearchRequest(), this)
        val map = HashMap<String, String>()

        map["targetUrl"] = JsonPostTask.BASE_URL +"/ios/pgradius"

        map["minLat"] = minLat
        map["minLng"] = minlng
        map["maxLat"] = maxLat
        map["maxLng"] = maxlng

        val sessionManager = SessionManager(applicationContext)

        val searchPg = sessionManager.getSearch()

        if (searchPg != null) {
            var kat = 0
            for (pg in searchPg.categories) {
                kat += pg.multiplier
            }
            map["kat"] = kat.toString()

            var ger = BigInteger.valueOf(0)
            for (pg in searchPg.playstructures) {
                ger = ger.add(pg.multiplier)
            }
            map["spi"] = ger.toString()

            var aus = 0
            for (pg in searchPg.facilities) {
                aus += pg.multiplier
            }
            map["aus"] = aus.toString()

            var alt = 0
            for (pg in searchPg.agerecommendations) {
                alt += pg.multiplier
            }
            map["alt"] = alt.toString()
        }

        Log.i(TAG, "Location send: $minLat, $minlng :: $maxLat,$maxlng")

        searchTask.execute(map)
    }

    // When the filter button is clicked
    private fun openFilter() {
        // Create Intent and start activity
        val intent = Intent(this, FilterActivity::class.java)


        // Start the Intent
        startActivity(intent)

    }

    private fun showLocationFilter () {
        // The sheet reports the chosen range back through onRangeSelected.
        val sheet = LocationFilterSheet(selectedRange)
        sheet.show(supportFragmentManager, "LocationFilter")

    }

    /**
     * Fetches the rating count for one playground and writes "(n Bewertung[en])" into
     * ratingTextView; network and parse failures leave the text as it was.
     */
    private fun getRatingCount(id: Int) {
        val client = ApiClient(BackendType.BFF)
        client.get("${BackendType.BFF.baseUrl}/app/ratingcount/$id", object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                val errorJson: String? = e.localizedMessage
                System.out.print(errorJson)
            }

            override fun onResponse(call: Call, response: Response) {
                // The OkHttp callback runs off the main thread, so the view update below is posted
                // with runOnUiThread.
                val s = response.body?.string()

                if (s != null) {
                    val json = Json {
                        isLenient = true
                        ignoreUnknownKeys = true
                    }
                    try {
                        val result = json.decodeFromString(CountResponse.serializer(), s)
                        // Update the rating count on the main thread
                        runOnUiThread {
                            val count = result.count

                            // A count of 1 gives "(1 Bewertung)"; 0 or 2 and more use the plural,
                            // such as "(0 Bewertungen)" or "(7 Bewertungen)".
                            val suffix = if (count <= 1 && count != 0) {
                                " Bewertung"
                            } else {
                                " Bewertungen"
                            }
                            val ratingText = "(" + count + suffix + ")"
                            ratingTextView!!.text = ratingText
                        }
                        // Ignore json errors
                    } catch (e: Exception) {
                    }
                }


            }
        })
    }

    /**
     * Wires the buttons, checks the session tokens, may show the promotion sheet, then asks for
     * the map asynchronously; the first load happens later in updateMap, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        val sessionManager = SessionManager(applicationContext)
        // The stored range becomes the location sheet's preset.
        selectedRange = sessionManager.getRange().toString()

        val myToolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(myToolbar)
        ratingImageView = findViewById<ImageView>(R.id.bewertung)

        // Filter button
        val button2Fav = findViewById<ImageButton>(R.id.buttton2fav)!!
        button2Fav.setOnClickListener { onFilterButtonClick(it) }

        val button2Fav2 = findViewById<ImageButton>(R.id.buttton2fav2)!!
        button2Fav2.setOnClickListener { onSecondFilterButtonClick(it)}
        // The second filter and location buttons belong to list mode, so they start hidden while
        // the map is shown.
        button2Fav2.visibility = View.INVISIBLE

        val button2Loca = findViewById<ImageButton>(R.id.buttton2loca)!!
        button2Loca.setOnClickListener { onLocationButtonClick(it)}

        val button2Loca2 = findViewById<ImageButton>(R.id.buttton2loca2)!!
        button2Loca2.setOnClickListener { onSecondLocationButtonClick(it)}
        button2Loca2.visibility = View.INVISIBLE

        val button2Map = findViewById<ImageButton>(R.id.buttton2Map)!!
        val button2List = findViewById<ImageButton>(R.id.buttton2List)!!

        // Map mode is active at start, so the button that switches to it is hidden.
        button2Map.visibility = View.INVISIBLE

        button2Map.setOnClickListener { showMapView(button2Map, button2List, button2Fav2, button2Fav, button2Loca2, button2Loca, it) }

        // List View
        button2List.setOnClickListener { showListView(button2Map, button2List, button2Fav2, button2Fav, button2Loca2, button2Loca, it) }

        // A refresh timestamp in the past starts refreshLogin; without a timestamp nothing
        // happens.
        val tokenTime = SessionManager(applicationContext).getSession().getRefreshTimestamp()
        if (tokenTime != null) {
            if (System.currentTimeMillis() > tokenTime) {
                refreshLogin()
            }
        }

        val spt = SessionManager(applicationContext).getSptData()

        if (spt != null) {
            // SPT data is kept only with an expiry still in the future; missing data or a missing
            // or past expiry clears it.
            if (spt.expiresAt == null || System.currentTimeMillis() > spt.expiresAt!!) {
                SessionManager(applicationContext).clearSptData()
            }
        } else {
            SessionManager(applicationContext).clearSptData()
        }


        SessionManager(applicationContext).loadCloudConfig()

        val aktionen = SessionManager(applicationContext).getConfig()

        // The promotion sheet shows at most once per configured interval in seconds. With interval
        // 3600 and the last showing at 10:00, at 10:30 the cutoff 09:30 is not after 10:00, so
        // nothing shows; at 11:05 the cutoff 10:05 is, so it shows and 11:05 is stored.
        if (aktionen.getAktion()) {
            val now = Calendar.getInstance()
            val nowDate = now.time
            now.add(Calendar.SECOND, -aktionen.getData().getInterval())
            val lastInterval = now.time

            val settings = getSharedPreferences("SptPrefs", Context.MODE_PRIVATE)
            // The default of 0 puts the last showing at the epoch, so the first launch with an
            // active promotion shows it.
            val lastAktionsPopupTime = settings.getLong("lastAktionsPopups1", 0)
            val lastAktionsPopupDate = Date(lastAktionsPopupTime)

            if (lastInterval.after(lastAktionsPopupDate)) {
                val editor = settings.edit()
                editor.putLong("lastAktionsPopups1", nowDate.time)
                editor.apply()

                val modalSheet = ActionBottomSheet(aktionen)
                modalSheet.show(supportFragmentManager,"modalAktion")

            }
        }

        val searchButton = findViewById<ImageButton>(R.id.btnSearch)!!
        searchButton.setOnClickListener { onSearchButtonClick(it) }
        mapInfoView = findViewById<LinearLayout>(R.id.mapInfoView)

        // Both collections exist before any load can complete, since onTaskCompleted dereferences
        // them with !!.
        playgroundsById = SparseArray()
        playgrounds = ArrayList()

        refreshButton = findViewById<Button>(R.id.btnRefresh)
        // The refresh button stays hidden until the camera leaves the loaded bounds.
        refreshButton!!.visibility = View.INVISIBLE


        // The map arrives asynchronously through onMapReady, and all map setup waits for that callback.
        val mapFragment = fragmentManager.findFragmentById(R.id.map) as MapFragment

        // Request for a map
        mapFragment.getMapAsync(this)

        // Set before onMapReady can run, since that callback arrives later on the main thread and
        // updateMap reads this flag with !!.
        useSavedLocation = false

        try {
            savedLat = intent.getStringExtra("savedLat")
            savedLng = intent.getStringExtra("savedLng")

            if (savedLat != null && savedLng != null) {
                useSavedLocation = true
            }
        } catch (e: Exception) {
        }

        try {
            val playgroundId = intent.getIntExtra("playgroundId", 0)

            // A non-zero playgroundId extra opens that playground's detail screen on top of this
            // one right away.
            if (playgroundId != 0) {
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra("spielplatzId", playgroundId)

                // Start the next activity
                startActivity(intent)
            }
        } catch (e: Exception) {
        }

        // Without a location client, updateMap takes its other branch and the first load uses the
        // default or saved position.
        if (checkPlayServices()) {
            // No location client is created when a saved location is used, so the first load
            // keeps to that location. requestLocation gets a client of its own then.
            if (!useSavedLocation!!) {
                locationClient = LocationServices.getFusedLocationProviderClient(this)
            }
        }

    }

    /**
     * Switches from list to map only when the list is visible: it hides the list and swaps each
     * visible button of a pair for its partner.
     */
    private fun showMapView (b2m: ImageButton, b2l: ImageButton, b2f_2: ImageButton, b2f: ImageButton,
                             b2l_2: ImageButton, b2loc: ImageButton, view: View) {

        if (listView?.visibility == View.VISIBLE) {
            listView?.visibility = View.INVISIBLE

            b2m.visibility = View.INVISIBLE

            b2l.visibility = View.VISIBLE

            b2f_2.visibility = View.INVISIBLE

            b2f.visibility = View.VISIBLE

            b2l_2.visibility = View.INVISIBLE

            b2loc.visibility = View.VISIBLE
        }


    }

    /**
     * The reverse of showMapView: only when the list is invisible does it show the list and the
     * list-mode buttons.
     */
    private fun showListView (b2m: ImageButton, b2l: ImageButton, b2f_2: ImageButton, b2f: ImageButton,
                              b2l_2: ImageButton, b2loc: ImageButton, view: View) {
        if (listView?.visibility == View.INVISIBLE) {
            listView?.visibility = View.VISIBLE

            b2m.visibility = View.VISIBLE

            b2l.visibility = View.INVISIBLE

            b2f_2.visibility = View.VISIBLE

            b2f.visibility = View.INVISIBLE

            b2l_2.visibility = View.VISIBLE

            b2loc.visibility = View.INVISIBLE

        }
    }



    private fun onSearchButtonClick(v: View) {
        // Dismiss keyboard
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchView!!.windowToken, 0)

        // Hide bottom Panel
        val params = mapInfoView!!.layoutParams as RelativeLayout.LayoutParams
        // A height of 0 dp collapses the bottom info panel; onMarkerClick opens it to 150 dp.
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics).toInt()
        mapInfoView!!.layoutParams = params

        // perform a new search
        search()
    }

    private fun onFilterButtonClick(v: View) {
        openFilter()
    }

    private fun onSecondFilterButtonClick(v: View) {
        openFilter()
    }

    private fun onLocationButtonClick(v: View) {
        showLocationFilter()
    }

    private fun onSecondLocationButtonClick(v: View) {
        showLocationFilter()
    }

    // Request permission if needed
    private fun requestLocation(distance: String) {
        // If not granted, ask user
        if (locationPermissionGranted == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult checks; after the answer it
            // calls updateMap, not requestLocation, so the chosen range is not reloaded then.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1)
            return

            // If already granted remember it
        } else if (locationPermissionGranted == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Once stored, the permission is not checked again on later calls.
            locationPermissionGranted = true
        }

        // Search playgrounds nearby
        (locationClient ?: LocationServices.getFusedLocationProviderClient(this)).lastLocation.addOnSuccessListener(this) { location ->
            // Only load close by playgrounds if no location given
            if (!useSavedLocation!!) {
                // A null last location, as when none is known yet, silently does nothing.
                if (location != null) {
                    val latitude = location.latitude
                    val longitude = location.longitude

                    // Set map view
                    googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            LatLng(latitude, longitude), 12f))

                    // Load playgrounds near by
                    selectedRange = distance
                    // The range is stored as a whole number: "10" stores 10, and "2.5" is parsed
                    // as 2.5 and truncated to 2.
                    SessionManager(applicationContext).setRange(distance.toFloat().toInt())
                    // The filtered, distance-based request is sent after the camera animation
                    // starts; onTaskCompleted may move the camera again once results arrive.
                    loadPlaygroundsNear(location.latitude.toString(), longitude.toString(), distance)
                }
            }
        }
    }

    // Sets up the map and loads playgrounds around the current, saved or default location
    private fun updateMap() {

        // If not granted, ask user
        if (locationPermissionGranted == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns without loading; the permission answer calls updateMap again through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1)
            return

            // If already granted remember it
        } else if (locationPermissionGranted == null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Reaching the code below with the flag still null would throw, so both permission
            // branches above must run first.
            locationPermissionGranted = true
        }

        // If user handed over permission use location layer
        if (googleMap != null) {
            // The blue location dot is enabled only with permission granted; the camera listener
            // and refresh click are set up regardless.
            if (locationPermissionGranted!!) {
                googleMap!!.setMyLocationEnabled(true)
            }

            // As soon as the map stops moving
            googleMap!!.setOnCameraMoveListener {
                // If the location changed
                updateRefreshVisibility(this)
            }

            // If clicked on the refresh button
            refreshButton!!.setOnClickListener {
                onRefreshClick(this, it)
            }
        }

        // With a location client, the device position wins: the camera zooms to 12 around it and
        // playgrounds within distance "3" are loaded.
        if (locationPermissionGranted!! && locationClient != null) {
            // Search playgrounds nearby
            locationClient!!.lastLocation.addOnSuccessListener(this) { location ->
                // Only load close by playgrounds if no location given
                if (!useSavedLocation!!) {
                    if (location != null) {
                        val latitude = location.latitude
                        val longitude = location.longitude

                        // Set map view
                        googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                LatLng(latitude, longitude), 12f))

                        // Load playgrounds near by
                        loadPlaygroundsAt(location.latitude.toString(), longitude.toString())
                    }
                }
            }

        } else {


            // Without permission or a client, and with no saved location, the map centres on a
            // fixed default position.
            if (!useSavedLocation!!) { // No location and no saved location, use the default position
                val newLoc = Location("")
                newLoc.latitude = 52.53610884992848
                newLoc.longitude = 13.371419011321306

                val newCameraPosition = CameraPosition.Builder()
                        .target(LatLng(newLoc.latitude, newLoc.longitude))
                        .zoom(13f)
                        .bearing(0f)
                        .tilt(30f)
                        .build()

                // moveCamera changes the camera at once, so the visible region read next already
                // matches the new position.
                googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))

                // Storing the loaded region here keeps the refresh button hidden until the user
                // pans away from it.
                bounds = googleMap!!.projection.visibleRegion.latLngBounds

                loadRegionPlaygrounds(bounds!!.southwest.latitude.toString(), bounds!!.southwest.longitude.toString(), bounds!!.northeast.latitude.toString(), bounds!!.northeast.longitude.toString())

            }


        }

        // Use Restore Location
        if (useSavedLocation != false) {

            // The saved position is used at zoom 14; this runs whether or not the location branch
            // above ran, since that branch does nothing while the flag is set.
            val newCameraPosition = CameraPosition.Builder()
                    .target(LatLng(java.lang.Double.parseDouble(savedLat!!), java.lang.Double.parseDouble(savedLng!!)))
                    .zoom(14f)
                    .bearing(0f)
                    .tilt(30f)
                    .build()

            googleMap!!.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))

            bounds = googleMap!!.projection.visibleRegion.latLngBounds

            loadRegionPlaygrounds(bounds!!.southwest.latitude.toString(), bounds!!.southwest.longitude.toString(), bounds!!.northeast.latitude.toString(), bounds!!.northeast.longitude.toString())

            // Reset so later updateMap calls, such as after a permission answer, do not jump back
            // to the saved position.
            useSavedLocation = false

        }



    }

    /**
     * Runs on every camera move: the refresh button appears once the camera centre lies outside
     * bounds and hides again when it returns; with bounds still null it stays hidden.
     */
    private fun updateRefreshVisibility(context: StartActivity) {
        if (context.bounds != null && !context.bounds!!.contains(context.googleMap!!.cameraPosition.target)) {
            context.refreshButton!!.visibility = View.VISIBLE
            Log.d(TAG, "location set to " + context.bounds)
        } else {
            context.refreshButton!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Loads the currently visible rectangle; bounds is updated when the result arrives in
     * onTaskCompleted or onTaskFailed.
     */
    private fun onRefreshClick(context: StartActivity, v: View) {
        val map = context.googleMap
        val minLat = map!!.projection.visibleRegion.latLngBounds.southwest.latitude.toString()
        val minLng = map.projection.visibleRegion.latLngBounds.southwest.longitude.toString()
        val maxLat = map.projection.visibleRegion.latLngBounds.northeast.latitude.toString()
        val maxLng = map.projection.visibleRegion.latLngBounds.northeast.longitude.toString()

        context.loadRegionPlaygrounds(minLat, minLng, maxLat, maxLng)

        // Hide refresh
        context.refreshButton!!.visibility = View.INVISIBLE
    }

    /**
     * Registers marker, info window and map click handlers, then runs the first load through
     * updateMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMarkerClickListener(this)
        googleMap.uiSettings.setZoomControlsEnabled(true)
        googleMap.setOnInfoWindowClickListener { marker -> openMarkerDetail(marker) }
        googleMap.setOnMapClickListener { collapseMapInfo() }
        // The field must be set before updateMap, which dereferences it with !!.
        this.googleMap = googleMap

        mapInfoView!!.setOnClickListener { onMapInfoClick(this, it) }

        // move map to right place in order to also call listener if no location is available
        updateMap()
    }

    // Show the detail view of the playground behind the marker
    private fun openMarkerDetail(marker: Marker) {
        // An info window click opens the detail screen for the id in the marker's snippet.
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("spielplatzId", getPlaygroundIdFromMarker(marker))
        startActivity(intent)
    }

    // Hide the map info view and forget the selected playground
    private fun collapseMapInfo() {
        // Triggered by a plain map click, so tapping empty map space closes the panel.
        val params = mapInfoView!!.layoutParams as RelativeLayout.LayoutParams
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics).toInt()
        mapInfoView!!.layoutParams = params
        // 0 means no playground is selected.
        selectedPlaygroundId = 0
    }

    /**
     * Receives the playground list from any of the load methods; other Serializable results are
     * ignored.
     */
    override fun onTaskCompleted(content: Serializable) {
        if (content is ArrayList<*>) {
            val pgs = content as ArrayList<Playground>

            // With no results the title keeps its previous value.
            if (pgs.size == 1) {
                title = "1 Spielplatz"
            } else if (pgs.size > 1) {
                title = "" + pgs.size + " Spielplätze"
            }

            val bundle = Bundle()
            bundle.putString("search_term", searchView!!.text.toString())

            analytics.logEvent("view_search_results", bundle)

            // Replaced rather than cleared, so the positions of the new list match the adapter
            // built below.
            playgrounds = ArrayList()

            googleMap?.let { map ->
                // Remove all markers from the map
                map.clear()
                // The old selected marker was removed by clear, so the reference is dropped to
                // avoid recolouring a stale marker.
                selectedMarker = null

                // Listen for marker clicks
                map.setOnMarkerClickListener(this)

                val markers = ArrayList<Marker>()
                // Create markers for each pgs
                for (pg in pgs) {
                    // A playground named after its street gets a prefix, so name "Hauptstraße"
                    // with street "Hauptstraße" becomes "Spielplatz Hauptstraße".
                    if (pg.name == pg.street) {
                        pg.name = "Spielplatz " + pg.name
                    }
                    // playgroundsById is not cleared between loads, so ids from earlier results
                    // stay mapped and a repeated id is overwritten.
                    playgroundsById!!.put(pg.id!!.toInt(), pg)
                    playgrounds!!.add(pg)
                    // Playgrounds without coordinates, including the literal text "(null)", appear
                    // in the list but get no marker.
                    if (pg.lat != null && pg.lng != null
                            && pg.lat != "(null)" && pg.lng != "(null)") {
                        // The snippet is "id#rating", read back by getPlaygroundIdFromMarker and
                        // getMarkerRating; a null rating is written as "null".
                        val options = MarkerOptions()
                                .position(LatLng(java.lang.Double.parseDouble(pg.lat!!),
                                        java.lang.Double.parseDouble(pg.lng!!)))
                                .snippet(pg.id + "#" + pg.averageRating)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_orange))

                        map.addMarker(options)?.let { markers.add(it) }
                    }

                }
                // Without a marker with coordinates the camera stays where it is.
                if (markers.isEmpty()) return@let
                val cameraUpdate: CameraUpdate
                // With more than three results the camera fits all markers with 150 px padding.
                // Otherwise it centres on the first marker.
                if (pgs.size > 3) {
                    // More than three playgrounds: fit all markers
                    val builder = LatLngBounds.Builder()
                    for (marker in markers) {
                        builder.include(marker.position)
                    }
                    // The test above counts results, not markers, so five results with one located
                    // playground fit bounds around that single point.
                    val bnds = builder.build()

                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(bnds, 150)
                } else {
                    // Otherwise center the first marker and keep the current zoom
                    val location = markers[0].position
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, map.cameraPosition.zoom)
                }

                // Move the camera
                map.moveCamera(cameraUpdate)
            }

            // The adapter gets all results, including ones without a marker.
            val adapter = PlaygroundListAdapter(this, pgs)

            listView!!.adapter = adapter
            listView!!.setBackgroundColor(Color.WHITE)
            // The minimum height grows with the result count; for example, 4 results with a line
            // height of 80 give 320.
            listView!!.minimumHeight = pgs.size * PlaygroundListAdapter.lineheight.toInt()
            listView!!.isClickable = true
            // The list keeps its visibility, which stays in step with the map/list buttons.
            listView!!.onItemClickListener = AdapterView.OnItemClickListener { adapter, v, position, l -> onPlaygroundItemClick(adapter, v, position, l) }

            // Read after the camera move above, so the refresh button stays hidden for the view
            // that now shows these results.
            bounds = googleMap!!.projection.visibleRegion.latLngBounds
        }
    }

    /**
     * Maps the row position to the playground through playgrounds and opens its detail screen.
     */
    private fun onPlaygroundItemClick(adapter: AdapterView<*>, v: View, position: Int,
                              l: Long) {
        // Get the selected playground
        val selected = getPlayground(position)
        // Create intent
        val intent = Intent(this, DetailActivity::class.java)
        // The id is stored as text and parsed here; a non-numeric id throws NumberFormatException.
        intent.putExtra("spielplatzId", Integer.parseInt(selected.id!!))

        // Start the next activity
        startActivity(intent)
    }

    /**
     * Called when a load fails or finds nothing; offers to add a playground or to start a new
     * search.
     */
    override fun onTaskFailed() {

        Log.d("json request failed", "failure")
        // No playgrounds found -> offer to add new playground
        // Build Alert
        val builder = AlertDialog.Builder(this)
                .setTitle("Keine Spielplätze gefunden!")
                .setMessage("Wir freuen uns, wenn du den ersten Spielplatz in deiner Nähe einträgst.")
                .setNegativeButton("Spielplatz eintragen"
                ) { dialog, which ->
                    val sessionManager = SessionManager(applicationContext)
                    val userDetails = sessionManager.getSession()
                    val login = userDetails.getUser()

                    // A logged-in user goes straight to the entry screen; otherwise the login
                    // screen opens first.
                    val intent = if (login != null) {
                        Intent(this@StartActivity, EintragenActivity::class.java)

                    } else {
                        Intent(this@StartActivity, LoginActivity::class.java)
                    }

                    startActivity(intent)
                }
                .setPositiveButton("Neue Suche"
                ) { dialog, which -> searchView!!.text = "" }
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(true)

        // Only show message when running activity
        if (!isFinishing) {
            // Showing a dialog after the activity starts finishing is skipped, since its window
            // would be gone.
            builder.show()
            // Reset bounds
            if (googleMap != null) {
                // The current view counts as loaded, so the refresh button hides until the user
                // pans away.
                bounds = googleMap!!.projection.visibleRegion.latLngBounds
            }
        }

    }

    /**
     * The chosen range goes through requestLocation, which also stores it as selectedRange and in
     * the session.
     */
    override fun onRangeSelected(range: String) {
        // Fetch user location
        requestLocation(range)
    }


    /**
     * Fills and opens the bottom panel for the clicked marker and recolours the pins; returning
     * false leaves the map's default marker handling in place.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = currentFocus
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(this)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)

        val params = mapInfoView!!.layoutParams as RelativeLayout.LayoutParams
        // Opens the info panel to 150 dp; collapseMapInfo and onSearchButtonClick set it back to
        // 0.
        params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, resources.displayMetrics).toInt()
        mapInfoView!!.layoutParams = params

        // Store the playground id

        selectedPlaygroundId = getPlaygroundIdFromMarker(marker)
        // The count arrives asynchronously and is written into ratingTextView, which is assigned a
        // few lines below.
        getRatingCount(selectedPlaygroundId)

        // The id comes from the snippet, so the lookup works only for ids added by
        // onTaskCompleted.
        val pg = playgroundsById!![selectedPlaygroundId]
        // Get the preview image
        val previewImage = findViewById<View>(R.id.pgImageView) as ImageView

        ratingTextView = findViewById<View>(R.id.bewertungen) as TextView

        nameView.text = pg.name
        streetView.text = pg.street
        val stadt = pg.zip + " " + pg.city
        cityView!!.text = stadt

        // The rating is the part after the last '#'. For example, "42#4" gives "4". A missing
        // snippet gives "0".
        val markerRating = getMarkerRating(marker)

        // Only "1" to "5" select a star image; any other text, such as "0" or "null", shows
        // bewertung_gross_0.
        val drawableId = when (markerRating) {
            "1" -> R.drawable.bewertung_gross_1
            "2" -> R.drawable.bewertung_gross_2
            "3" -> R.drawable.bewertung_gross_3
            "4" -> R.drawable.bewertung_gross_4
            "5" -> R.drawable.bewertung_gross_5
            else -> R.drawable.bewertung_gross_0
        }

        val d = ResourcesCompat.getDrawable(resources, drawableId, null)

        ratingImageView!!.setImageDrawable(d)

        // A playground image is loaded by Picasso from the configured image base plus the image
        // name; without one a placeholder photo is shown.
        if (pg.image != null) {
            val sessionManager = SessionManager(applicationContext)
            val cloudConfig = sessionManager.getConfig()
            val urls = cloudConfig.getUrls()
            Picasso.get().load(urls.getImagebase() + pg.image).into(previewImage)
        } else {
            val d1 = ResourcesCompat.getDrawable(resources, R.drawable.foto_platzhalter, null)

            previewImage.setImageDrawable(d1)
        }

        // The previously selected pin goes back to orange before the new one turns blue, so at
        // most one blue pin is shown.
        if (selectedMarker != null) {
            selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_orange))
        }

        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_blau))

        selectedMarker = marker

        // Event not consumed
        return false
    }

    /**
     * Returns the text after the last '#'; a snippet without '#' comes back whole, so "42" gives
     * "42".
     */
    fun getMarkerRating(marker: Marker): String {
        val snippet = marker.snippet ?: return "0"
        val valueArray = snippet.split("#").toTypedArray()
        return valueArray[valueArray.size - 1]
    }

    // If Map info view is clicked then show playgrounds detail view
    private fun onMapInfoClick(context: StartActivity, view: View) {
        // Go to activity
        val intent = Intent(context, DetailActivity::class.java)
        // Uses the id stored by the last marker click; after collapseMapInfo it is 0.
        intent.putExtra("spielplatzId", context.selectedPlaygroundId)

        // Start the next activity
        startActivity(intent)
    }

    /**
     * Exchanges the stored token for a new login. A successful response replaces the saved login;
     * a 406 response logs out and restarts this screen.
     */
    private fun refreshLogin() {

        val sessionManager = SessionManager(applicationContext)
        val token = sessionManager.getSession().getToken()

        // With an empty token no request is sent.
        if (token.length > 0) {

            val client = ApiClient(BackendType.BFF)
            client.postJson("${BackendType.BFF.baseUrl}/app/loginrefresh", token, HashMap(), object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    val errorJson: String? = e.localizedMessage
                    System.out.print(errorJson)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        val s = response.body?.string()

                        if (s != null) {
                            val json = Json {
                                isLenient = true
                                ignoreUnknownKeys = true
                            }
                            try {
                                // Unknown keys are ignored and lenient parsing is on, so extra
                                // server fields do not break decoding; other parse errors are
                                // swallowed and the old login stays.
                                val result = json.decodeFromString(SptLoginResponse.serializer(), s)
                                val sessionManager = SessionManager(applicationContext)
                                sessionManager.saveLogin(result)

                                // Ignore json errors
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        // Other error codes leave the session untouched.
                        if (response.code == 406) {
                            val sessionManager = SessionManager(applicationContext)
                            sessionManager.logout()

                            // Activity neu starten
                            finish()
                            // Finishing and then starting the same intent reopens this screen in
                            // its logged-out state.
                            startActivity(intent)
                        }
                    }
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Remember result if permission granted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Any granted result is stored, whatever the request code.
            locationPermissionGranted = true
        } else if (requestCode == 1) {
            // Denial is stored only for request code 1, the one requestLocation and updateMap use.
            locationPermissionGranted = false
        }
        // Reruns map setup now that the permission is decided, so updateMap continues past its
        // permission check.
        updateMap()
    }

    companion object {
        /**
         * Log tag used by the load methods and the refresh check.
         */
        val TAG = StartActivity::class.java.canonicalName

        // One handler for both toggle buttons (app.listener.StartButtonsListener): the list's
        // visibility decides the direction, as each button is shown only in its mode.
        @JvmStatic
        fun onMapButtonClick(activity: StartActivity, b2m: ImageButton, b2l: ImageButton, b2f_2: ImageButton, b2f: ImageButton,
                             b2l_2: ImageButton, b2loc: ImageButton, view: View) {
            if (activity.listView?.visibility == View.VISIBLE) {
                activity.showMapView(b2m, b2l, b2f_2, b2f, b2l_2, b2loc, view)
            } else {
                activity.showListView(b2m, b2l, b2f_2, b2f, b2l_2, b2loc, view)
            }
        }
    }

}
