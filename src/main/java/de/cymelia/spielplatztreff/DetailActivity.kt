/*
 * Shows one playground's details screen. On start it sends separate backend requests for the
 * detail record, the average rating and the rating count, plus the favourite state when a user is
 * logged in. Each OkHttp callback decodes its JSON body and passes the result to an apply method
 * on the UI thread. The loaded PlaygroundDetail is kept in playground, which the edit, photo,
 * share, gallery and map handlers read later, so they see null or older data until the detail
 * response arrives. The map and the detail record can arrive in either order, and both paths call
 * showPlaygroundOnMap, so the camera moves once both exist.
 */
package de.cymelia.spielplatztreff

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import app.adapter.PlaygroundPagerAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import imaging.ImageTransformation as AvatarTransform
import app.listener.BaseActivity
import app.listener.GalleryClickListener
import app.listener.ReviewButtonListener
import app.listener.ShareClickListener
import app.model2.AverageResponse
import app.model2.BffErrorResponse
import app.model2.CountResponse
import app.model2.PlaygroundCity
import app.model2.PlaygroundDetail
import app.model2.StatusResponse
import app.network.ApiClient
import app.network.BackendType
import session.SessionManager
import app.util.NumberRounding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso
import de.cymelia.spielplatztreff.adapter.ClickableViewPager
import kotlinx.serialization.json.Json
import java.io.IOException

class DetailActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Taken from the "spielplatzId" intent extra, falling back to 0 when the extra is missing;
     * every request URL on this screen is built from it.
     */
    var playgroundId: Int = 0
        private set
    /**
     * Id of the logged-in user, or null when logged out. It is read in onCreate and read again in
     * onStart, so a login finished on another screen counts once the user comes back here.
     */
    private var nutzerid: Int? = null
    /**
     * Set only in onMapReady; while it is null, showPlaygroundOnMap does nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Stays null until the first detail response has been applied, and is replaced on each reload.
     */
    var playground: PlaygroundDetail? = null

    /**
     * Each lazy view is looked up on first use, so it must not be touched before setContentView in
     * onCreate.
     */
    private val shareButton: AppCompatImageButton by lazy { findViewById(R.id.btnLinkToRec) }
    private val favouriteButton: AppCompatImageButton by lazy { findViewById(R.id.btnLinkToFav) }
    private val buttonToInsertOrEdit: Button by lazy { findViewById(R.id.btnLinkToInsert) }

    private val title: TextView by lazy { findViewById(R.id.title) }
    private val categories: TextView by lazy { findViewById(R.id.kategorien) }
    private val strasse: TextView by lazy { findViewById(R.id.strasse) }
    private val plzort: TextView by lazy { findViewById(R.id.plzort) }
    private val ortsteil: TextView by lazy { findViewById(R.id.ortsteil) }
    private val description: TextView by lazy { findViewById(R.id.description) }
    private val spielgeraete: TextView by lazy { findViewById(R.id.spielgeraete) }
    private val ausstattung: TextView by lazy { findViewById(R.id.ausstattung) }
    private val altersempfehlung: TextView by lazy { findViewById(R.id.altersempfehlung) }
    private val entryUsername: TextView by lazy { findViewById(R.id.entryUsername) }
    private val userImage: ImageView by lazy { findViewById(R.id.userImageButton) }
    private val bewertungenImageView: ImageView by lazy { findViewById(R.id.bewImageView) }
    private val bewertungen: TextView by lazy { findViewById(R.id.bewertungen) }

    private val entryBlock: RelativeLayout by lazy { findViewById(R.id.entryBlock) }
    private val photoButton: ImageButton by lazy { findViewById(R.id.photoButton) }
    private val detailscrollview: ScrollView by lazy { findViewById(R.id.detailscrollview) }
    val viewPager: ClickableViewPager by lazy { findViewById(R.id.viewpager) }

    /**
     * Stays null until a rating count response arrives; applyRatingCount sets it.
     */
    var ratingCount: Int? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail)

        val myToolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(myToolbar)

        // Read before any request, because onStart runs after onCreate and builds its URLs from
        // this id.
        playgroundId = intent.getIntExtra("spielplatzId", 0)

        val user = SessionManager(applicationContext).session.user
        if (user != null) {
            nutzerid = user.id
        }

        // The map fragment is only asked for its map when checkPlayServices passes; otherwise
        // googleMap stays null and the map section is never positioned.
        if (checkPlayServices()) {
            val fragment = fragmentManager.findFragmentById(R.id.map) as MapFragment
            fragment.getMapAsync(this)
        }

        // At this point playground is still null, so this listener gets null; bindShareButton
        // replaces it once the detail has loaded.
        shareButton.setOnClickListener(ShareClickListener(this, playground))

        favouriteButton.setOnClickListener { if (nutzerid != null) toggleFavourite() else openLogin() }

        // Get token
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // POST_NOTIFICATIONS is a runtime permission from API 33 on, the level above
                    // S_V2, so older devices skip the request. It is only asked for after a
                    // messaging token has been fetched successfully.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf<String?>(Manifest.permission.POST_NOTIFICATIONS), 2
                        )
                    }
                }
            }

        buttonToInsertOrEdit.setOnClickListener {
            if (nutzerid != null) {
                // Before the detail has loaded, myUser is null, so a logged-in user is sent down
                // the change path below.
                val myUser = playground?.user
                // Check if the current user is the owner of the playground or not
                if (nutzerid != null && myUser != null && nutzerid == myUser.id) {
                    // Show link to Edit
                    val intent = Intent(this, BearbeitenActivity::class.java)
                    // The owner goes to the edit screen, keyed by "spielplatzId"; anyone else goes
                    // to the change screen, keyed by "aendernId" and carrying the name as well.
                    intent.putExtra("spielplatzId", playground?.id)
                    startActivity(intent)
                } else {
                    // Show link Change
                    val intent = Intent(this, AendernActivity::class.java)
                    intent.putExtra("aendernId", playground?.id)
                    intent.putExtra("spielplatzName", playground?.name)
                    startActivity(intent)
                }
            } else { openLogin() }
        }

        viewPager.setAdapter(PlaygroundPagerAdapter(this))
    }

    /**
     * Only hands the result on to the superclass; a denied notification permission changes nothing
     * on this screen.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onRestart() {
        super.onRestart()
        // Scrolls back to the top so the reloaded details start at the title. Android calls
        // onStart right after this method, and onStart sends its own requests.
        detailscrollview.fullScroll(ScrollView.FOCUS_UP)
        loadPlayground(playgroundId)
    }

    override fun onStart() {
        super.onStart()

        // Check if the user is logged if so get the id
        val user = SessionManager(applicationContext).session.user
        nutzerid = user?.id

        // The favourite state is user specific, so it is only fetched when someone is logged in.
        // The other three requests run in every case, and their responses can come back in any
        // order.
        if (nutzerid != null) { loadFavouriteState(nutzerid as Int, playgroundId) }
        loadAverageRating(playgroundId)
        loadRatingCount(playgroundId)
        loadPlayground(playgroundId)
    }

    private fun loadPlayground(id: Int) {
        // Only successful responses are decoded; a body that does not match PlaygroundDetail is
        // dropped, and the screen keeps what it showed before.
        ApiClient(BackendType.BFF).get("${BackendType.BFF.baseUrl}/app/playground/${id}", object : Callback {
            override fun onFailure(call: Call, e: IOException) { print(e.localizedMessage) }
            override fun onResponse(call: Call, response: Response) {
                if(response.isSuccessful) {
                    response.body?.string()?.let { dataR ->
                        val json = Json { ignoreUnknownKeys = true; isLenient = true }
                        try {
                            val playgroundDetail = json.decodeFromString(PlaygroundDetail.serializer(), dataR)
                            // OkHttp runs this callback off the main thread, so view updates are
                            // posted through runOnUiThread.
                            runOnUiThread { applyPlaygroundResponse(playgroundDetail) }
                        } catch(e: Exception) {}
                    }
                }
            }
        })
    }

    private fun loadAverageRating(id: Int) {
        ApiClient(BackendType.BFF).get("${BackendType.BFF.baseUrl}/app/avgrating/${id}", object : Callback {
            override fun onFailure(call: Call, e: IOException) { print(e.localizedMessage) }
            override fun onResponse(call: Call, response: Response) {
                // Here the body is decoded without checking the status code, so an error body
                // reaches the decoder and is dropped if it does not fit AverageResponse.
                response.body?.string()?.let { dataR ->
                    val json = Json { ignoreUnknownKeys = true; isLenient = true }
                    try {
                        val rating = json.decodeFromString(AverageResponse.serializer(), dataR)
                        runOnUiThread { applyAverageRating(rating) }
                    } catch(e: Exception) {}
                }
            }
        })
    }

    private fun loadRatingCount(id: Int) {
        ApiClient(BackendType.BFF).get("${BackendType.BFF.baseUrl}/app/ratingcount/${id}", object : Callback {
            override fun onFailure(call: Call, e: IOException) { print(e.localizedMessage) }
            override fun onResponse(call: Call, response: Response) {
                response.body?.string()?.let { dataR ->
                    val json = Json { ignoreUnknownKeys = true; isLenient = true }
                    try {
                        val response = json.decodeFromString(CountResponse.serializer(), dataR)
                        runOnUiThread { applyRatingCount(response) }
                    } catch(e: Exception) {}
                }
            }
        })
    }

    private fun toggleFavourite() {
        val user = SessionManager(applicationContext).session.user
        if(user != null) {
            val token = SessionManager(applicationContext).session.token
            // A PUT with an empty parameter map and the session token. The response's status says
            // whether the playground is a favourite after the call, and applyFavouriteResult sets
            // the heart icon from it.
            ApiClient(BackendType.BFF).putJson(
                url = "${BackendType.BFF.baseUrl}/app/favourite/playground/${playgroundId}/user/${user.id}",
                authToken = token,
                parameters = HashMap<String, String>(),
                callback = object : Callback {
                    override fun onFailure(call: Call, e: IOException) { runOnUiThread { logLoadError(e) } }
                    override fun onResponse(call: Call, response: Response) {
                        if(response.isSuccessful) {
                            response.body?.string()?.let { dataR ->
                                val json = Json { ignoreUnknownKeys = true; isLenient = true }
                                try {
                                    val response = json.decodeFromString(StatusResponse.serializer(), dataR)
                                    runOnUiThread { applyFavouriteResult(response) }
                                } catch(e: Exception) {
                                    print(e.localizedMessage)

                                    // A second decode reads the error shape; a body that fits
                                    // neither shape prints nulls.
                                    val error = runCatching { json.decodeFromString(BffErrorResponse.serializer(), dataR) }.getOrNull()
                                    print(error?.status)
                                    print(error?.error)
                                }
                            }
                        } else if(response.code == 406) {
                            // On 406 log out and reopen this screen
                            SessionManager(applicationContext).logout();
                            // Restarts the screen with its own launching intent, so the same
                            // spielplatzId opens again, now logged out. Other non-success codes
                            // are ignored.
                            finish(); startActivity(intent);
                        }
                    }
                }
            )
        }
    }

    private fun loadFavouriteState(userId: Int, playgroundId: Int) {
        // Uses the same URL as the toggle, but as a GET, so it only reads the current state and
        // changes nothing.
        ApiClient(BackendType.BFF).get("${BackendType.BFF.baseUrl}/app/favourite/playground/${playgroundId}/user/${userId}", object : Callback {
            override fun onFailure(call: Call, e: IOException) { print(e.localizedMessage) }
            override fun onResponse(call: Call, response: Response) {
                response.body?.string()?.let { dataR ->
                    val json = Json { ignoreUnknownKeys = true; isLenient = true }
                    try {
                        val response = json.decodeFromString(StatusResponse.serializer(), dataR)
                        runOnUiThread { applyFavouriteState(response) }
                    } catch(e: Exception) {}
                }
            }
        })
    }

    private fun logLoadError(e: IOException) { print(e.localizedMessage) }
    /**
     * NumberRounding turns the average into an Int, which setRatingImage maps to one of six
     * drawables.
     */
    private fun applyAverageRating(rating: AverageResponse) { setRatingImage(NumberRounding.round(rating.average)) }
    private fun applyRatingCount(response: CountResponse) {
        ratingCount = response.count
        // The noun follows the count: 1 shows "(1 Bewertung)", while 0 and 3 show "(0
        // Bewertungen)" and "(3 Bewertungen)".
        val text = if (response.count == 1) "Bewertung" else "Bewertungen"
        bewertungen.text = "(${response.count} $text)"
    }

    private fun applyFavouriteResult(response: StatusResponse) {
        // Here status is the state after the toggle: true means just added and shows the filled
        // heart; false means just removed.
        if(response.status) {
            showToast("Der Spielplatz wurde zu deinen Favoriten hinzugef\u00fcgt.")
            favouriteButton.setImageResource(R.drawable.icon_herz_gefuellt)
        } else {
            showToast("Der Spielplatz wurde von deiner Favoritenliste entfernt.")
            favouriteButton.setImageResource(R.drawable.icon_herz)
        }
    }

    private fun applyFavouriteState(response: StatusResponse) {
        favouriteButton.setImageResource(
            if (response.status) R.drawable.icon_herz_gefuellt else R.drawable.icon_herz
        )
    }

    private fun applyPlaygroundResponse(playground: PlaygroundDetail) {
        // Stored before anything else, because the handlers bound below, and later map clicks,
        // read the field rather than the parameter.
        this.playground = playground
        showPlaygroundDetails(playground)
        showPlaygroundOnMap(playground)

        // Set User information
        val myUser = playground.user
        if (myUser != null) {
            // The markup is turned into styled text with Html.fromHtml below, so the name shows in
            // bold and colour, with the date on a second line.
            var user = "Eingetragen von <font color='#538476'><b>${myUser.username}</b></font>"
            user += "<br />"
            // The date line is left out when the date is null or empty.
            if (playground.lasteditingdate != null && playground.lasteditingdate.isNotEmpty()) {
                user += "Letzte \u00c4nderung am: " + playground.lasteditingdate
            }

            entryUsername.text = Html.fromHtml(user)

            entryBlock.setOnClickListener {

                // A logged-out viewer is sent to login unless the author's profiletype is "x". For
                // example, when logged out and profiletype is "x", the profile screen opens
                // directly.
                if (nutzerid == null && myUser.profiletype != "x") {
                    openLogin()
                } else {
                    val intent = Intent(this, ProfileActivity::class.java)
                    intent.putExtra("userid", myUser.id)
                    startActivity(intent)
                }
            }

            val config = SessionManager(applicationContext).config

            // The avatar thumbnail URL is built from the image base in the session config plus the
            // user's image name, and AvatarTransform is applied before it goes into userImage.
            Picasso.get().load("${config.urls.imagebase}/avatare/thumb/${myUser.image}")
                .transform(AvatarTransform(50, 0)).into(userImage)
        }

        // Replaces the share listener from onCreate, which was built while playground was still
        // null.
        bindShareButton()

        // Set Listener for taking or uploading a Photo
        photoButton.setOnClickListener {
            // Check if a user is logged in
            if (nutzerid == null) { openLogin() } else {
                // Open activity to upload a photo to playground
                val intent = Intent(this, BilduploadActivity::class.java)
                // The upload screen gets the id, category names and name from this detail record,
                // not from the field, so it sees the version shown when the listener was bound.
                intent.putExtra("spielplatzId", playground.id)
                intent.putExtra("kategor", playground.categoryNames)
                intent.putExtra("titleS", playground.name)
                startActivity(intent)
            }
        }

        // The pager is rebuilt only now that playground is set; the adapter from onCreate was
        // created before any detail existed.
        setupViewPager()

        // Check if the current user is the owner of the playground or not
        if (nutzerid != null && myUser != null && nutzerid == myUser.id) {
            // Only the owner gets the edit label. Otherwise the button keeps its layout text, and
            // the click handler in onCreate chooses the target by the same owner check.
            buttonToInsertOrEdit.text = getString(R.string.spielplatz_bearbeiten)
        }
    }

    fun showPlaygroundDetails(playground: PlaygroundDetail) {
        // Each reload binds new listeners with the current record, so the reviews screen opens for
        // the latest data.
        bewertungenImageView.setOnClickListener(ReviewButtonListener(this, playground))
        bewertungen.setOnClickListener(ReviewButtonListener(this, playground))

        title.text = playground.name
        categories.text = playground.categoryNames
        ortsteil.text = playground.ortsteil
        plzort.text = playground.fullAddress
        strasse.text = playground.street

        description.text = playground.description
        spielgeraete.text = playground.playstructureNames
        ausstattung.text = playground.facilityNames
        altersempfehlung.text = playground.agestring

        // Set listener for street, ortsteil and plzort to start a navigation to this playground
        val city = playground.cityEntity
        // Address taps start navigation only when the record has a city; otherwise those views
        // keep whatever listeners they had.
        if(city != null) {
            val navigationListener = View.OnClickListener { openNavigation(playground, city, it) }
            strasse.setOnClickListener(navigationListener)
            ortsteil.setOnClickListener(navigationListener)
            plzort.setOnClickListener(navigationListener)
        }
    }

    fun showPlaygroundOnMap(playground: PlaygroundDetail?) {
        val map = googleMap
        // Needs both the map and the record. onMapReady and applyPlaygroundResponse both call
        // this, so whichever of the two arrives second moves the camera.
        if(map != null && playground != null) {
            // Centres on the playground at zoom 16 with a 30 degree tilt, north up.
            val cameraposition = CameraPosition.Builder().target(LatLng(playground.lat, playground.lng))
                .zoom(16f).bearing(0f).tilt(30f).build()

            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraposition))
            // Any tap on the embedded map opens the full map screen for this playground.
            map.setOnMapClickListener { openDetailMap(playground, it); }
        }
    }

    private fun openDetailMap(playground: PlaygroundDetail, latLng: LatLng) {
        val intent = Intent(this, DetailMapActivity::class.java)
        intent.putExtra("lat", playground.lat)
        intent.putExtra("lng", playground.lng)
        // The id goes in as a String under "pgid", while lat and lng are passed as numbers.
        intent.putExtra("pgid", playground.id.toString())
        startActivity(intent)
    }

    private fun openNavigation(playground: PlaygroundDetail, city: PlaygroundCity, view: View) {
        // Uses the google.navigation URI scheme with the street and city name joined by "+" as the
        // query, so the navigation app searches that address.
        val gmmIntentUri = Uri.parse("google.navigation:q=${playground.street}+${city.name}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(mapIntent)
    }

    private fun openLogin() { startActivity(Intent(this, LoginActivity::class.java)) }

    fun bindShareButton() {
        shareButton.setOnClickListener(ShareClickListener(this, playground))
    }

    fun setupViewPager() {
        val playground = playground
        if(playground != null) {
            // Handle image clicks only if the Playground has images
            if (playground.pictures != null && playground.pictures.isNotEmpty()) {
                viewPager.setOnItemClickListener(GalleryClickListener(this, playground))
            }
            // A new adapter is set on every load, and notifyDataSetChanged then makes the pager
            // redraw its pages.
            viewPager.setAdapter(PlaygroundPagerAdapter(this))
            viewPager.getAdapter()?.notifyDataSetChanged()
        }
    }

    fun setRatingImage(average: Int) {
        bewertungenImageView.setImageDrawable(
            ResourcesCompat.getDrawable(resources, when(average) {
                0 -> R.drawable.bewertung_gross_0
                1 -> R.drawable.bewertung_gross_1
                2 -> R.drawable.bewertung_gross_2
                3 -> R.drawable.bewertung_gross_3
                4 -> R.drawable.bewertung_gross_4
                5 -> R.drawable.bewertung_gross_5
                else -> R.drawable.bewertung_gross_0 }, null))
    }

    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map

        // Zoom buttons and the map toolbar are turned off, so the small map stays a preview and
        // taps go to the click listener from showPlaygroundOnMap.
        val uiSettings = map.getUiSettings()
        uiSettings.setZoomControlsEnabled(false)
        uiSettings.setMapToolbarEnabled(false)

        map.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        findViewById<ImageView>(R.id.mapImageView).setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.icon_mappin_orange, null))

        val playground = playground
        // When the detail response came in before the map was ready, the camera is placed here
        // instead.
        if(playground != null) {
            showPlaygroundOnMap(playground)
        }
    }

    companion object {
        private val TAG = DetailActivity::class.java.canonicalName
    }
}
