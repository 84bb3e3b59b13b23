/*
 * Lets the user place a playground entry on a map and edit its address, then stores the result in
 * the session. onCreate binds the four address fields, fills them from the saved PlaygroundDetail
 * and requests the map; onMapReady centers on the entry and registers the camera listeners. Each
 * time the camera settles, onCameraIdle reverse-geocodes the center into the fields and, when
 * shouldLoadPlaygrounds is set, fetches nearby playgrounds whose results onTaskCompleted draws as
 * markers. The locate button forward-geocodes the typed address and moves the camera; the save
 * button copies the camera target and field text into the entry and finishes.
 */
package de.cymelia.spielplatztreff

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import app.listener.BaseActivity
import app.model.Playground
import app.model2.PlaygroundCity
import app.model2.PlaygroundDetail
import app.network.JsonPostTask
import callback.TaskCallback
import request.PlaygroundSearchRequest
import session.SessionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.MarkerOptions

import de.cymelia.spielplatztreff.content.CustomMapFragment

import java.io.IOException
import java.io.Serializable
import java.util.Locale

/**
 * Acts as the JsonPostTask callback and as the map's ready, move and idle listener, so network
 * results and camera events all arrive on this instance.
 */
class EintragenLageActivity : BaseActivity(), TaskCallback, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    /**
     * Assigned only in onMapReady, so locateAddress, saveEntry and onCameraIdle require the map to
     * be ready before they run.
     */
    private lateinit var googleMap: GoogleMap
    lateinit var strasse: TextView
    private lateinit var plz: TextView
    private lateinit var ort: TextView
    lateinit var ortsteil: TextView
    private lateinit var scrollView: ScrollView
    private val tag = EintragenLageActivity::class.java.canonicalName
    private var shouldLoadPlaygrounds: Boolean = false
    /**
     * Visible bounds at the last playground request; null until the first request, so the bounds
     * check in onCameraIdle is skipped until then.
     */
    private var lastBounds: LatLngBounds? = null
    /**
     * Keyed by playground id as Int, filled in onTaskCompleted and not cleared when the map is
     * cleared.
     */
    private var playgroundsById: SparseArray<Playground>? = null
    /**
     * Entry loaded from SessionManager; when null, saveEntry stores nothing and no "without"
     * parameter is sent.
     */
    private var entry: PlaygroundDetail? = null

    private fun enableMyLocation() {
        googleMap.uiSettings.setZoomControlsEnabled(true)
        // The permission is requested with code 1 if it is missing. The my-location layer is
        // enabled when the permission is granted, here or in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        } else {
            googleMap.isMyLocationEnabled = true
        }
    }

    /**
     * Code 1 matches the request in enableMyLocation, which checks the permission again before
     * turning on the my-location layer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation()
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Bounds arrive as strings and the endpoint travels inside the same map; the task reports back
     * through onTaskCompleted or onTaskFailed on this activity.
     */
    private fun loadPlaygrounds(minLat: String, minLng: String, maxLat: String, maxLng: String) {
        val task = JsonPostTask(PlaygroundSearchRequest(), this)
        val map = HashMap<String, String>()
        map["targetUrl"] = JsonPostTask.BASE_URL + "/ios/pgradius"
        map["minLat"] = minLat
        map["minLng"] = minLng
        map["maxLat"] = maxLat
        map["maxLng"] = maxLng
        if (entry != null) map["without"] = "${entry!!.id}"
        task.execute(map)
    }

    companion object {
        /**
         * Runs when the map fragment intercepts a touch, so the ScrollView stops intercepting that
         * gesture and drags pan the map instead of scrolling the page.
         */
        private fun disallowScrollTouch(activity: EintragenLageActivity) {
            activity.scrollView.requestDisallowInterceptTouchEvent(true)
        }

        /**
         * Joins street, zip and city with spaces, e.g. "Hauptstr. 5", "10115", "Berlin" gives
         * "Hauptstr. 5 10115 Berlin"; the district is used only when all three are empty. Only the
         * first of up to five geocoder results is used.
         */
        private fun locateAddress(activity: EintragenLageActivity, view: View) {
            val addressResult = StringBuilder()
            if (activity.strasse.text.isNotEmpty())
                addressResult.append(activity.strasse.text)
            if (activity.plz.text.isNotEmpty())
                addressResult.append(" ${activity.plz.text}")
            if (activity.ort.text.isNotEmpty())
                addressResult.append(" ${activity.ort.text}")
            if (addressResult.isEmpty()) {
                if (activity.ortsteil.text.isNotEmpty())
                    addressResult.append(activity.ortsteil.text)
            }
            val addressText = addressResult.toString()
            val geocoder = Geocoder(activity.applicationContext)
            try {
                val addressList = geocoder.getFromLocationName(addressText, 5)
                if (addressList != null && addressList.isNotEmpty()) {
                    val address = addressList[0]
                    val latLng = LatLng(address.latitude, address.longitude)
                    // Zooms in closely with a slight tilt so the pin can be placed precisely.
                    val position = CameraPosition.Builder().target(latLng).zoom(19f).bearing(0f).tilt(30f).build()
                    activity.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position))
                    // Sets the flag so the idle event after the animation fetches playgrounds
                    // around the new spot.
                    activity.shouldLoadPlaygrounds = true
                } else {
                    activity.showToast("no location found: $addressText")
                }
            } catch (e: IOException) {
                // A geocoder I/O failure shows the same toast as an empty result.
                e.printStackTrace()
                activity.showToast("no location found: $addressText")
            }
        }
    }

    /**
     * Fills the fields and keeps the entry only when one was saved; the save button is wired in
     * either case.
     */
    private fun loadSavedEntry() {
        val sessionManager = SessionManager(applicationContext)
        val entry = sessionManager.loadPlaygroundDetail()
        if (entry != null) {
            strasse.text = entry.street
            plz.text = entry.zip
            ort.text = entry.city
            ortsteil.text = entry.ortsteil
            this.entry = entry
        }
        findViewById<Button>(R.id.btnEintragenKategorie).setOnClickListener { view -> saveEntry(this, view) }
    }

    /**
     * The camera target, not a marker, becomes the stored position; the city text also becomes a
     * new PlaygroundCity. finish runs even without an entry.
     */
    private fun saveEntry(activity: EintragenLageActivity, view: View) {
        activity.entry?.let {
            it.lat = activity.googleMap.cameraPosition.target.latitude
            it.lng = activity.googleMap.cameraPosition.target.longitude
            it.street = activity.strasse.text.toString()
            it.zip = activity.plz.text.toString()
            it.city = activity.ort.text.toString()
            it.ortsteil = activity.ortsteil.text.toString()
            it.cityEntity = PlaygroundCity(activity.ort.text.toString(), null, null)
            SessionManager(activity.applicationContext).savePlaygroundDetail(it)
        }
        activity.finish()
    }

    /**
     * Only list results are handled; the map is cleared first, so markers from the previous fetch
     * disappear.
     */
    override fun onTaskCompleted(content: Serializable) {
        if (content is ArrayList<*>) {
            googleMap.clear()
            for (item in content as ArrayList<Playground>) {
                // A name equal to its street gets a prefix, e.g. name and street "Parkweg" become
                // "Spielplatz Parkweg".
                if (item.name == item.street) item.name = "Spielplatz ${item.name}"
                // Stored before the coordinate conversion, so an item whose coordinates fail to
                // convert is still kept here but gets no marker.
                playgroundsById?.put(item.id.toInt(), item)
                try {
                    val lat = item.lat.toDouble()
                    val lng = item.lng.toDouble()
                    // Snippet packs id and rating as "id#rating", e.g. "42#4.5".
                    val markerOption = MarkerOptions().position(LatLng(lat, lng))
                            .title(item.name).snippet("${item.id}#${item.averageRating}")
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.spielplatz_punkt_app))
                    googleMap.addMarker(markerOption)
                } catch (e: Exception) {
                    Log.e(tag, "Exception on map item gen", e)
                }
            }
        }
    }

    /**
     * Moves without animation to the saved entry at zoom 14; setting the flag makes the first idle
     * event fetch playgrounds.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        entry?.let {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.lat, it.lng), 14f))
        }
        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        shouldLoadPlaygrounds = true
        enableMyLocation()
    }

    /**
     * Only logs, so markers from earlier results stay on the map.
     */
    override fun onTaskFailed() {
        Log.d("json request failed", "failure")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.eintragenlage)
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        // Set a toolbar which will replace the action bar.
        playgroundsById = SparseArray()
        // Views are bound before loadSavedEntry, which writes into them.
        scrollView = findViewById<ScrollView>(R.id.scrollView)
        strasse = findViewById(R.id.insertStrasse)
        plz = findViewById(R.id.insertZip)
        ort = findViewById(R.id.insertOrt)
        ortsteil = findViewById(R.id.insertOrtsteil)
        loadSavedEntry()
        findViewById<ImageView>(R.id.imageView).setImageDrawable(ResourcesCompat.getDrawable(this.resources, R.drawable.icon_mappin_orange, null))
        // The flag stays false until onMapReady or a successful lookup sets it.
        shouldLoadPlaygrounds = false

        /* INIT MAP START */
        (supportFragmentManager.findFragmentById(R.id.map) as CustomMapFragment).getMapAsync(this)
        (supportFragmentManager.findFragmentById(R.id.map) as CustomMapFragment).setOnInterceptTouchListener { disallowScrollTouch(this) }
        /* INIT MAP END */
        findViewById<Button>(R.id.btnLocate).setOnClickListener { view -> locateAddress(this, view) }
    }

    override fun onCameraMove() {
        System.out.print("jknljn")
    }

    /**
     * Every settle overwrites all four fields with the reverse-geocoded address of the camera
     * target, replacing any typed text.
     */
    override fun onCameraIdle() {
        val bounds = googleMap.projection.visibleRegion.latLngBounds
        // A new fetch is flagged only when the new center lies outside the bounds of the last
        // fetch.
        lastBounds?.let {
            if (!it.contains(bounds.center)) shouldLoadPlaygrounds = true
        }
        hideKeyboard()
        val gc = Geocoder(applicationContext, Locale.getDefault())
        try {
            val addresses = gc.getFromLocation(googleMap.cameraPosition.target.latitude, googleMap.cameraPosition.target.longitude, 1)
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                // House number is appended to the street, e.g. "Hauptstraße" and "12" give
                // "Hauptstraße 12".
                var streetNumber = address.thoroughfare
                if (address.subThoroughfare != null) {
                    if (address.subThoroughfare.isNotEmpty())
                        streetNumber += " ${address.subThoroughfare}"
                }
                strasse.text = streetNumber
                ort.text = address.locality
                ortsteil.text = address.subLocality
                plz.text = address.postalCode
            }
        } catch (e: IOException) {
            // On failure the fields keep their previous text and the fetch below still runs.
            Log.e(tag, "Impossible to connect to Geocoder", e)
        }
        // Playgrounds are fetched only after a flagged event: map ready, a successful address
        // lookup, or the camera settling with its center outside the last fetched bounds. The flag
        // is cleared before the request, so one flag gives one fetch.
        if (shouldLoadPlaygrounds) {
            shouldLoadPlaygrounds = false
            // Recorded before the request, so later idles compare against these bounds even if the
            // request fails.
            lastBounds = bounds
            // Southwest gives the minimum and northeast the maximum latitude and longitude.
            loadPlaygrounds(bounds.southwest.latitude.toString(), bounds.southwest.longitude.toString(), bounds.northeast.latitude.toString(), bounds.northeast.longitude.toString())
        }
    }

}
