/*
 * Runs the menu screen for entering a new playground. Each table row opens a sub-screen that edits
 * a PlaygroundDetail stored through SessionManager, and updateStatusIcons reloads that record on
 * create, on restart and on return from the photo screen to refresh the check icons, the address
 * labels and a photo preview. On submit, onSubmitClick checks the record, shows inline error rows
 * for gaps, and otherwise posts the fields as a string map through JsonPostTask. Each task reports
 * back to onTaskCompleted, which keeps a returned String as playgroundId and then uploads the
 * decoded bitmaps one per callback, opening the success screen once none remain.
 */
package de.cymelia.spielplatztreff

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import app.listener.BaseActivity
import app.model2.PlaygroundDetail
import app.network.JsonPostTask

import callback.TaskCallback

import handler.ImageUploadHandler
import handler.PlaygroundUploadHandler

import session.SessionManager

import java.io.Serializable
import java.math.BigInteger
import java.util.HashMap

import kotlin.math.roundToInt

/**
 * Receives the results of every JsonPostTask it starts, both the playground post and each image
 * post, through the same two TaskCallback methods.
 */
class EintragenMenuActivity : BaseActivity(), TaskCallback {
    private lateinit var name: TextView
    private lateinit var strasse: TextView
    private lateinit var zipcity: TextView
    private lateinit var imageplaceholder: ImageView

    /**
     * Each form section has a clickable row and a check icon. The required sections also have an
     * error TextView, which is hidden by setting its height to 0 and shown again by giving it a
     * fixed height in onSubmitClick.
     */
    private lateinit var rowName: TableRow
    private lateinit var hakenname: ImageView
    private lateinit var errorname: TextView
    private lateinit var rowLage: TableRow
    private lateinit var hakenlage: ImageView
    private lateinit var rowKategorie: TableRow
    private lateinit var hakenkategorie: ImageView
    private lateinit var errorkategorie: TextView
    private lateinit var rowAlter: TableRow
    private lateinit var hakenalter: ImageView
    private lateinit var erroralter: TextView
    private lateinit var rowBeschreibung: TableRow
    private lateinit var hakenbeschreibung: ImageView
    private lateinit var errorbeschreibung: TextView
    private lateinit var rowBewertung: TableRow
    private lateinit var hakenbewertung: ImageView
    private lateinit var errorbewertung: TextView
    private lateinit var rowFotos: TableRow
    private lateinit var hakenfotos: ImageView
    private lateinit var rowAusstattung: TableRow
    private lateinit var hakenausstattung: ImageView
    private lateinit var rowSpielgeraete: TableRow
    private lateinit var hakenspielgeraete: ImageView
    /**
     * Created anew on every submit attempt, including attempts that stop at validation, and only
     * shown once the post actually starts.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Captured from the record at submit time and forwarded to the success screen together with
     * playgroundId.
     */
    private var savedLat: String? = null
    private var savedLng: String? = null
    /**
     * Overwritten by any String result in onTaskCompleted, then used as "playgroundid" for every
     * image upload and passed to the success screen.
     */
    private var playgroundId = "7"
    /**
     * Acts as a queue that onTaskCompleted drains from index 0, one image per callback.
     * loadBitmaps replaces the whole list rather than appending to it.
     */
    private var bitmapsToUpload = ArrayList<Bitmap>()
    /**
     * Holds the URIs returned by the photo screen. They are sent back to that screen so the
     * earlier selection is still there when it reopens.
     */
    private var imageUris = ArrayList<Uri>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.eintragenmenu)
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        bindViews()
        setRowListeners()
        // This must follow bindViews, because updateStatusIcons writes to lateinit views and would
        // throw UninitializedPropertyAccessException before they are bound.
        updateStatusIcons()
        val button = findViewById<Button>(R.id.btnEintragen)
        button.setOnClickListener{onSubmitClick(it)}
    }

    public override fun onRestart() {
        super.onRestart()
        // The sub-screens are started without a result, so coming back from any of them restarts
        // this activity; the check icons are then rebuilt from the stored record.
        updateStatusIcons()
    }

    private fun openNameScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenNameActivity::class.java)
        startActivity(intent)
    }

    private fun openLocationScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenLageActivity::class.java)
        startActivity(intent)
    }

    private fun openCategoryScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenKategorieActivity::class.java)
        startActivity(intent)
    }

    private fun openAgeScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenAlterActivity::class.java)
        startActivity(intent)
    }

    private fun openDescriptionScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenBeschreibungActivity::class.java)
        startActivity(intent)
    }

    private fun openEquipmentScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenAusstattungActivity::class.java)
        startActivity(intent)
    }


    private fun openPlaystructuresScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenSpielgeraeteActivity::class.java)
        startActivity(intent)
    }

    private fun openRatingScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenBewertungActivity::class.java)
        startActivity(intent)
    }

    private fun openPhotosScreen(view: View?) {
        val intent = Intent(this@EintragenMenuActivity, EintragenFotosActivity::class.java)
        intent.putExtra("imageURIs", imageUris)
        // Request code 11 is the only code that onActivityResult reacts to.
        startActivityForResult(intent, 11)
    }

    private fun updateStatusIcons() {
        val manager = SessionManager(applicationContext)
        // When no record is stored this returns null, and every icon and label keeps its current
        // state.
        val playground = manager.loadPlaygroundDetail()
        if (playground != null) {
            bindPlaygroundFields(playground)
        }
        if (playground != null
        ) {
            val res = resources
            var drawable = ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            // The location check is marked done whenever a record exists, without looking at its
            // coordinates.
            hakenlage.setImageDrawable(drawable)
            updateCheckIcon(hakenkategorie, errorkategorie, playground.getCategories().size)
            updateCheckIcon(hakenalter, erroralter, playground.getAgerecommendations().size)
            drawable = if (playground.getDescription().length > 0) {
                val params = errorbeschreibung.getLayoutParams()
                params.height = 0
                errorbeschreibung.layoutParams = params
                ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            } else {
                ResourcesCompat.getDrawable(res, R.drawable.haken, null)
            }
            hakenbeschreibung.setImageDrawable(drawable)
            val rating = playground.getRatingValue()
            // Only ratings from 1 to 5 count. For example, 0 or 6 keeps the plain icon and leaves
            // the error row as it is.
            drawable = if (rating != null && IntRange(1, 5).contains(rating)) {
                val params = errorbewertung.getLayoutParams()
                params.height = 0
                errorbewertung.layoutParams = params
                ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            } else {
                ResourcesCompat.getDrawable(res, R.drawable.haken, null)
            }
            hakenbewertung.setImageDrawable(drawable)
            drawable = if (imageUris.size > 0) {
                ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            } else {
                ResourcesCompat.getDrawable(res, R.drawable.haken, null)
            }
            hakenfotos.setImageDrawable(drawable)

            // Decodes every selected image just to preview the first one; if no bitmap could be
            // decoded, the placeholder is shown.
            if (imageUris.size > 0) loadBitmaps(imageUris)
            if (imageUris.size > 0 && bitmapsToUpload.size > 0) {
                imageplaceholder.setImageBitmap(bitmapsToUpload[0])
            } else {
                imageplaceholder.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.foto_platzhalter, null
                    )
                )

            }


            drawable = if (playground.getFacilities().size > 0) {
                ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            } else {
                ResourcesCompat.getDrawable(res, R.drawable.haken, null)
            }
            hakenausstattung.setImageDrawable(drawable)




            drawable = if (playground.getPlaystructures().size > 0) {
                ResourcesCompat.getDrawable(res, R.drawable.haken_done, null)
            } else {
                ResourcesCompat.getDrawable(res, R.drawable.haken, null)
            }
            hakenspielgeraete.setImageDrawable(drawable)
            // Writes the record back so that the name fallback from bindPlaygroundFields is stored
            // for the next load and for submit.
            SessionManager(applicationContext).savePlaygroundDetail(playground)
        }
    }

    // Shows the done icon and hides the error text when at least one entry was chosen
    private fun updateCheckIcon(check: ImageView, error: TextView, count: Int) {
        // For example, with three categories chosen, count is 3, the error row collapses and the
        // done icon is set.
        val icon = if (count > 0) {
            val params = error.layoutParams
            params.height = 0
            error.layoutParams = params
            R.drawable.haken_done
        } else R.drawable.haken
        check.setImageDrawable(ResourcesCompat.getDrawable(resources, icon, null))
    }

    /**
     * Does nothing unless both a stored record and a logged-in user exist.
     */
    private fun onSubmitClick(view: View?) {
        val sessionmanager = SessionManager(applicationContext)
        var spielplatz = sessionmanager.loadPlaygroundDetail()
        var user = SessionManager(applicationContext).getSession().getUser()
        if (spielplatz != null && user != null) {
            val scale = applicationContext.resources.displayMetrics.density
            // Converts 25 dp to pixels, rounding to nearest. At density 2.0 this gives (int)(50 +
            // 0.5) = 50 px; at density 1.5 it gives (int)(37.5 + 0.5) = 38 px.
            val errorHeight = (25 * scale + 0.5f).toInt()

            // Beschreibung
            var params = errorbeschreibung.getLayoutParams()
            params.height = 0
            errorbeschreibung.layoutParams = params

            // Altersempfehlungen
            params = erroralter.getLayoutParams()
            params.height = 0
            erroralter.layoutParams = params

            // Kategorien
            params = errorkategorie.getLayoutParams()
            params.height = 0
            errorkategorie.layoutParams = params

            // Bewertung
            params = errorbewertung.getLayoutParams()
            params.height = 0
            errorbewertung.layoutParams = params

            // Name
            params = errorname.getLayoutParams()
            params.height = 0
            errorname.layoutParams = params

            var emptyMessage = false
            progressDialog = ProgressDialog(this)
            progressDialog!!.setCanceledOnTouchOutside(false)
            val rating = spielplatz.getRatingValue()
            // A rating of at least 1 is required unless the user's profile type is "x".
            if (!((rating != null && rating >= 1) || user.getProfileType() == "x")) {
                params = errorbewertung.getLayoutParams()
                params.height = errorHeight
                errorbewertung.layoutParams = params
                errorbewertung.text = getString(R.string.emptyFormMessage)
                emptyMessage = true
            }

            // When the record reports itself incomplete, each empty required field gets an error
            // row and the submit is blocked.
            if (!spielplatz.isComplete()) {
                if (spielplatz.getDescription().length == 0) {
                    params = errorbeschreibung.getLayoutParams()
                    params.height = errorHeight
                    errorbeschreibung.layoutParams = params
                    errorbeschreibung.text = getString(R.string.emptyFormMessage)

                }

                if (spielplatz.getAgerecommendations().isEmpty()) {
                    params = erroralter.getLayoutParams()
                    params.height = errorHeight
                    erroralter.layoutParams = params
                    erroralter.text = getString(R.string.emptyFormMessage)
                }

                if (spielplatz.getCategories().isEmpty()) {
                    params = errorkategorie.getLayoutParams()
                    params.height = errorHeight
                    errorkategorie.layoutParams = params
                    errorkategorie.text = getString(R.string.emptyFormMessage)
                }
                if (spielplatz.getName().isNullOrEmpty()) {
                    params = errorname.getLayoutParams()
                    params.height = errorHeight
                    errorname.layoutParams = params
                    errorname.text = getString(R.string.emptyFormMessage)
                }
                emptyMessage = true
            }
            // Returning here leaves the progress dialog unshown and starts no network task.
            if (emptyMessage || (!((rating != null && rating > 0) || user.getProfileType() == "x"))) {
                return
            } else {
                progressDialog?.setMessage("Spielplatz eintragen")
                progressDialog?.show()
                val task = JsonPostTask(PlaygroundUploadHandler(), this)
                val params = HashMap<String, String?>()
                // The endpoint travels in the same map as the form fields, under the key
                // "targetUrl".
                params["targetUrl"] = JsonPostTask.BASE_URL + "/ios/add"
                params["name"] = spielplatz.getName().toString()
                params["lat"] = spielplatz.getLat().toString()
                savedLat = spielplatz.getLat().toString()
                savedLng = spielplatz.getLng().toString()
                params["lng"] = spielplatz.getLng().toString()
                params["desc"] = spielplatz.getDescription()
                params["zip"] = spielplatz.getZip()
                val cityEntity = spielplatz.getCityEntity()
                // The "city" key is left out of the map entirely when the record has no city
                // entity.
                if (cityEntity != null) {
                    params["city"] = cityEntity.getName()
                }
                params["street"] = spielplatz.getStreet()
                params["ortst"] = spielplatz.getOrtsteil()

                val rating = spielplatz.getRatingValue()
                if (rating != null) {
                    // The rating is truncated to an Int and sent under two keys. The reason text
                    // is added only when the rating is present.
                    val ratingInt = rating.toInt()
                    params["avrat"] = ratingInt.toString()
                    params["bewertung"] = ratingInt.toString()
                    val rtext = spielplatz.getRatingText()
                    if (rtext != null) {
                        params["begruendung"] = rtext
                    }
                }


                // iterate over categories
                var catValue = 0;
                // The multipliers of the chosen entries are summed into one number. For example,
                // categories with multipliers 1 and 4 send kat = "5".
                for (category in spielplatz.getCategories()) {
                    catValue += category.getMultiplier();
                }
                params["kat"] = catValue.toString()

                // iterate over playstructures
                var gerValue = BigInteger.valueOf(0);
                // The play-structure multipliers are BigInteger values, so this sum is built with
                // add rather than +=.
                for (playstructure in spielplatz.getPlaystructures()) {
                    gerValue =
                        gerValue.add(playstructure.getMultiplier())
                }
                params["ger"] = gerValue.toString()

                // iterate over facilities
                var ausValue = 0;
                for (facility in spielplatz.getFacilities()) {
                    ausValue += facility.getMultiplier();
                }
                params["aus"] = ausValue.toString()

                // iterate over agerecommendations
                var altValue = 0;
                for (agerecommendation in spielplatz.getAgerecommendations()) {
                    altValue += agerecommendation.getMultiplier();
                }
                params["alt"] = altValue.toString()
                params["userid"] = user.getId().toString()

                // The images are decoded again just before the post, so the queue is full when the
                // first onTaskCompleted begins draining it.
                loadBitmaps(imageUris)
                task.execute(params)
            }
        }
    }

    /**
     * Sends one bitmap for the current playgroundId. The image goes to the task through task.image
     * rather than through the string map. Nothing is sent when no user is logged in.
     */
    private fun uploadImage(bitmap: Bitmap) {
        val sessionmanager = SessionManager(applicationContext)
        val user = sessionmanager.getSession().getUser()
        if (user != null) {
            // The cache directory is handed to the task alongside the bitmap.
            val task = JsonPostTask(ImageUploadHandler(), this, cacheDir)
            val params = HashMap<String, String?>()
            params["targetUrl"] = JsonPostTask.BASE_URL + "/ios/addimage"
            params["userid"] = user.getId().toString()
            params["playgroundid"] = playgroundId
            params["files"] = "yes"
            task.image = bitmap
            task.execute(params)
        }
    }

    private fun openSuccessScreen() {
        val intent = Intent(applicationContext, EintragenErfolgActivity::class.java)
        intent.putExtra("playgroundId", playgroundId)
        intent.putExtra("savedLat", savedLat)
        intent.putExtra("savedLng", savedLng)
        // FLAG_ACTIVITY_CLEAR_TOP, followed by finish, removes this form from the back stack, so
        // pressing Back does not return to the submitted entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onTaskCompleted(content: Serializable) {
        // Trace with two queued images: the post completes and the next image is sent; that upload
        // completes and the last image is sent; that upload completes with the queue empty, so the
        // success screen opens.
        if (content is String) {
            playgroundId = content
        }
        if (bitmapsToUpload.size == 0) {
            progressDialog?.dismiss()
            openSuccessScreen()
        } else {
            progressDialog?.setMessage("Bild hochladen")
            val next = bitmapsToUpload[0]
            bitmapsToUpload.removeAt(0)
            uploadImage(next)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked. Any return that carries "myimages" replaces the
        // selection; a return without it keeps the old list, and the icons refresh either way.
        if (requestCode == 11) {
            val imagesExtra = data?.getParcelableArrayListExtra<Uri>("myimages")
            if (imagesExtra != null)
                imageUris = imagesExtra
            updateStatusIcons()

        }
    }

    override fun onTaskFailed() {
        // Only the dialog is closed here. A new submit reloads the bitmaps from imageUris before
        // posting again.
        progressDialog?.dismiss()
    }

    /**
     * Must run before any other method here touches the lateinit view fields.
     */
    private fun bindViews() {
        name = findViewById(R.id.name)
        imageplaceholder = findViewById(R.id.imageplaceholder)
        strasse = findViewById(R.id.strasse)
        zipcity = findViewById(R.id.zipcity)

        rowName = findViewById(R.id.rowSpielplatzname)
        hakenname = findViewById(R.id.hakenname)
        errorname = findViewById(R.id.nameError)
        rowLage = findViewById(R.id.rowLage)
        hakenlage = findViewById(R.id.hakenlage)
        rowKategorie = findViewById(R.id.rowKategorie)
        hakenkategorie = findViewById(R.id.hakenkategorie)
        errorkategorie = findViewById(R.id.kategorieError)
        rowAlter = findViewById(R.id.rowAlter)
        hakenalter = findViewById(R.id.hakenaltersempfehlung)
        erroralter = findViewById(R.id.alterError)
        rowBeschreibung = findViewById(R.id.rowBeschreibung)
        hakenbeschreibung = findViewById(R.id.hakenbeschreibung)
        errorbeschreibung = findViewById(R.id.beschreibungError)
        rowBewertung = findViewById(R.id.rowBewertung)
        hakenbewertung = findViewById(R.id.hakenbewertung)
        errorbewertung = findViewById(R.id.bewertungError)
        rowFotos = findViewById(R.id.rowFotos)
        hakenfotos = findViewById(R.id.hakenfotos)
        rowAusstattung = findViewById(R.id.rowAusstattung)
        hakenausstattung = findViewById(R.id.hakenausstattung)
        rowSpielgeraete = findViewById(R.id.rowSpielgeraete)
        hakenspielgeraete = findViewById(R.id.hakenspielgeraete)
    }

    /**
     * Replaces bitmapsToUpload with a new list. URIs that decode to null or throw are skipped, and
     * the loop goes on with the next one.
     */
    private fun loadBitmaps(uriList: ArrayList<Uri>) {
        // A fresh list is assigned, so a queue already being drained is replaced rather than added
        // to.
        bitmapsToUpload = ArrayList<Bitmap>()
        for (uri in uriList) {
            try {
                var myBitmap =
                    MediaStore.Images.Media.getBitmap(contentResolver, uri) ?: continue

                val height = myBitmap.height
                val width = myBitmap.width

                // Only images with a side over 2000 px are scaled. For example, an 1800x1200 image
                // is queued unchanged.
                if (height > 2000 || width > 2000) {
                    myBitmap = scaleBitmap(myBitmap, 2000f, true)
                }

                bitmapsToUpload.add(myBitmap)
            } catch (e: Exception) {
            }
        }
    }

    // Scales the bitmap so that its longer side equals maxDim
    private fun scaleBitmap(src: Bitmap, maxDim: Float, filter: Boolean): Bitmap {
        // For example, a 4000x3000 source gives factor min(0.5, 0.667) = 0.5, so it is scaled to
        // 2000x1500.
        val factor = Math.min(maxDim / src.width, maxDim / src.height)
        val scaledWidth = (src.width * factor).roundToInt()
        val scaledHeight = (factor * src.height).roundToInt()
        return Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, filter)
    }

    private fun bindPlaygroundFields(playground: PlaygroundDetail) {
        // A missing or empty name falls back to the street. If both are empty, the view keeps
        // whatever text it already showed.
        if (playground.getName() != null && playground.getName() != "") {
            name.text = playground.getName()
        } else if (playground.getStreet() != "") {
            name.text = playground.getStreet()
        }
        // Writes the displayed text back into the record; updateStatusIcons then saves it.
        playground.setName(name.text.toString())

        strasse.text = playground.getStreet()
        zipcity.text = getString(
            R.string.shortLocationLabel,
            playground.getZip(),
            playground.getCity()
        )


        // The name check counts as done when either the name or the street is non-empty, matching
        // the fallback above.
        val icon = if ((playground.getName() != null && playground.getName() != "") || playground.getStreet() != "") {
            val params = errorname.layoutParams
            params.height = 0
            errorname.layoutParams = params
            R.drawable.haken_done
        } else R.drawable.haken

        hakenname.setImageDrawable(ResourcesCompat.getDrawable(resources, icon, null))
    }

    private fun setRowListeners() {
        rowName.setOnClickListener { openNameScreen(it) }
        rowLage.setOnClickListener { openLocationScreen(it) }
        rowKategorie.setOnClickListener { openCategoryScreen(it) }
        rowAlter.setOnClickListener { openAgeScreen(it) }
        rowBeschreibung.setOnClickListener { openDescriptionScreen(it) }
        rowAusstattung.setOnClickListener { openEquipmentScreen(it) }
        rowSpielgeraete.setOnClickListener { openPlaystructuresScreen(it) }
        rowBewertung.setOnClickListener { openRatingScreen(it) }
        // Only the photo row expects a result back; all the other rows rely on onRestart to
        // refresh the icons.
        rowFotos.setOnClickListener { openPhotosScreen(it) }
    }
}
