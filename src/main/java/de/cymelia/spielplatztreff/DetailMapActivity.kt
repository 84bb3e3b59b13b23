/*
 * Shows a map centred on one playground with an orange pin. Each time the camera stops, it posts
 * the camera target to the backend and adds a marker for every returned playground not already on
 * the map. onCreate reads the position and id from the intent and requests the map. onMapReady
 * wires the listeners and moves the camera, and the idle event after that move starts
 * loadPlaygrounds. Responses are merged into neighbours, the shared set that onMarkerClick and
 * openDetail search by marker tag to recentre the camera or to open DetailActivity for that
 * playground.
 */
package de.cymelia.spielplatztreff

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.serialization.json.Json
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.model2.Playground
import app.model2.SpielplaetzeResponse
import app.network.ApiClient
import app.network.BackendType
import app.listener.BaseActivity
import app.listener.NeighborInfoAdapter
import java.io.IOException

class DetailMapActivity : BaseActivity(), OnMapReadyCallback, GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private lateinit var gmap: GoogleMap
    /**
     * Set in onCreate from the "lat" and "lng" extras, with 0.0 when an extra is absent.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Holds the id from the "pgid" extra, or "0" without it. A returned playground whose id text
     * equals it gets no marker, since the orange pin already marks that spot.
     */
    private lateinit var playgroundId: String

    // Stays null until the first playground response has been handled
    private var neighbours: Set<Playground>? = null

    /**
     * Sends the current camera target as form fields, so a target of 52.52, 13.405 gives lat=52.52
     * and lng=13.405. It reads gmap, so it is only called from onCameraIdle, which onMapReady
     * registers after assigning gmap.
     */
    private fun loadPlaygrounds() {
        val target = gmap.getCameraPosition().target
        Log.i(StartActivity.TAG, target.toString())
        val bodyParams = hashMapOf("lat" to target.latitude.toString(), "lng" to target.longitude.toString())
        ApiClient(BackendType.PHP).postForm("${BackendType.PHP.baseUrl}/ios/playgrounds",
                bodyParams,
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        System.out.print(e.getLocalizedMessage());
                    }

                    // A null body is skipped, and a body that fails to decode is only printed and
                    // adds nothing.
                    override fun onResponse(call: Call, response: Response) {
                        response.body?.string()?.let {
                            Log.i(StartActivity.TAG, it)
                            val json = Json {
                                ignoreUnknownKeys = true
                                isLenient = true
                            }
                            try {
                                val pgs = json.decodeFromString(SpielplaetzeResponse.serializer(), it)
                                Log.i(StartActivity.TAG, pgs.toString())
                                // GoogleMap may only be changed on the main thread, so adding
                                // markers and updating neighbours are posted there. That is also
                                // where onMarkerClick and openDetail read the set.
                                runOnUiThread {
                                    // Each response adds the playgrounds not shown yet, so
                                    // openDetail and onMarkerClick find every marker on the map.
                                    val shown = neighbours.orEmpty()
                                    neighbours = shown + pgs.playgrounds
                                    pgs.playgrounds.forEach {
                                        // The tag holds the id so a later click can find the
                                        // playground again. The check against shown uses
                                        // Playground equality, so a playground equal to one from
                                        // an earlier response is not added twice.
                                        if (playgroundId != it.id.toString() && it !in shown) gmap.addMarker(MarkerOptions()
                                                .position(LatLng(it.lat, it.lng))
                                                .title(it.name)
                                                .snippet(it.street + "\n" + it.zip + " " + it.city)
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.spielplatz_punkt_app)))
                                                ?.setTag(it.id)
                                    }
                                }
                            } catch (e: Exception) {
                                System.out.print(e.localizedMessage)
                            }
                        }
                    }
                })
    }
    /**
     * Matches by comparing string forms: a tag of 42 and an id of 42 both give "42". The orange
     * pin has no tag and matches nothing, so tapping its info window does nothing.
     */
    private fun openDetail(mark: Marker) {
        val neighbour = neighbours?.find { it.id.toString() == mark.tag.toString() }
        if (neighbour != null) {
            val detailIntent = Intent(this, DetailActivity::class.java)

            detailIntent.putExtra("spielplatzId", neighbour.id)
            startActivity(detailIntent)
        }
    }
    /**
     * Registers this activity for marker clicks and camera events before moving the camera, so the
     * idle event after the first move triggers the first load.
     */
    override fun onMapReady(map: GoogleMap) {
        gmap = map;
        gmap.setOnMarkerClickListener(this)
        gmap.setOnCameraMoveCanceledListener(this)
        gmap.setOnCameraIdleListener(this)

        gmap.uiSettings.setCompassEnabled(true)
        gmap.uiSettings.setZoomControlsEnabled(true)
        gmap.uiSettings.setMapToolbarEnabled(false)
        gmap.uiSettings.setMyLocationButtonEnabled(true)

        gmap.setInfoWindowAdapter(NeighborInfoAdapter(this))

        // The info window click, not the marker click, is what opens the detail screen.
        gmap.setOnInfoWindowClickListener({ openDetail(it) })

        if (latitude != null && longitude != null) {

            val camera = CameraPosition.Builder()
                    .target(LatLng(latitude!!, longitude!!))
                    .zoom(16f)
                    .bearing(0f)
                    .tilt(30f)
                    .build()
            gmap.moveCamera(CameraUpdateFactory.newCameraPosition(camera))

            // The starting pin gets no tag, so it is never treated as a neighbour.
            gmap.addMarker(MarkerOptions()
                    .position(LatLng(latitude!!, longitude!!))
                    .title("")
                    .snippet("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mappin_orange)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detailmap)
        var myToolbar = findViewById(R.id.my_toolbar) as Toolbar
        setSupportActionBar(myToolbar)

        latitude = getIntent().getDoubleExtra("lat", 0.0)
        longitude = getIntent().getDoubleExtra("lng", 0.0)
        playgroundId = getIntent().getStringExtra("pgid") ?: "0"

        // Without Play services the map is never requested, so onMapReady and all map callbacks
        // never run.
        if (checkPlayServices()) {
            val mapFragment = fragmentManager.findFragmentById(R.id.detailmap) as MapFragment
            mapFragment.getMapAsync(this)
        }
    }

    /**
     * Returning true consumes the click, so the map skips its default centring and info window.
     * Both are done here by hand, with the camera moving to the playground's stored position.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.showInfoWindow()
        val neighbour = neighbours?.find { it.id.toString() == marker.tag.toString() }
        if (neighbour != null) {
            val pos = CameraPosition.Builder()
                    .target(LatLng(neighbour.lat, neighbour.lng))
                    .zoom(16f)
                    .bearing(0f)
                    .tilt(30f)
                    .build()
            gmap.animateCamera(CameraUpdateFactory.newCameraPosition(pos))
        }

        return true
    }

    override fun onCameraMoveCanceled() {
        Log.i(StartActivity.TAG, "cam move canceled")
    }

    override fun onCameraIdle() {
        Log.i(StartActivity.TAG, "cam idle")
        // Every camera stop sends a new request and adds the markers not shown yet.
        loadPlaygrounds()
    }
}
