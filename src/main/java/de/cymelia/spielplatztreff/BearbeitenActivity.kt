/*
 * Shows one playground entry for editing and uploads the edited version. onCreate reads the id
 * from the intent, clears any playground detail stored in the session and then requests the detail
 * from the backend. A successful response is saved to the session, and only then is the save
 * button wired up. Each table row starts a separate editor activity. When this screen returns
 * through onRestart, the check marks and texts are redrawn from the session copy. Saving checks
 * that copy for completeness and, if it passes, posts its fields through JsonPostTask. The task
 * reports back through the TaskCallback methods at the end of the class.
 */
package de.cymelia.spielplatztreff

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.listener.BaseActivity
import callback.TaskCallback
import handler.PlaygroundUploadHandler
import kotlinx.serialization.json.Json
import app.model2.PlaygroundDetail
import app.network.ApiClient
import app.network.BackendType
import app.network.JsonPostTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import session.SessionManager
import java.io.IOException
import java.io.Serializable
import java.math.BigInteger

/**
 * Implements TaskCallback so that the JsonPostTask started from the save button can report success
 * or failure back to this activity.
 */
class BearbeitenActivity : BaseActivity(), TaskCallback {

    /**
     * Always non-null after onCreate, because getIntExtra falls back to 0 when the extra is
     * missing; a missing id therefore still triggers a request for id 0.
     */
    private var playgroundId: Int? = null
    /**
     * Set only after a successful load; the views are drawn from the session copy, not from this
     * field.
     */
    private var loadedPlayground: PlaygroundDetail? = null
    /**
     * A new dialog is created on each save click but shown only when the upload actually starts.
     */
    private var progressDialog: ProgressDialog? = null

    // Subviews
    private lateinit var nameView: TextView
    private lateinit var streetView: TextView
    private lateinit var zipCityView: TextView

    /**
     * Each section has a row, a check image and, for some sections, an error text. An error text
     * is hidden by setting its height to 0 and shown by setting it to errorHeight from
     * setupSaveButton. Location, equipment and play structures have no error text.
     */
    private lateinit var rowName: TableRow
    private lateinit var nameCheck: ImageView
    private lateinit var nameError: TextView

    private lateinit var rowLocation: TableRow
    private lateinit var locationCheck: ImageView

    private lateinit var rowCategory: TableRow
    private lateinit var categoryCheck: ImageView
    private lateinit var categoryError: TextView

    private lateinit var rowAge: TableRow
    private lateinit var ageCheck: ImageView
    private lateinit var ageError: TextView

    private lateinit var rowDescription: TableRow
    private lateinit var descriptionError: TextView
    private lateinit var descriptionCheck: ImageView

    private lateinit var rowEquipment: TableRow
    private lateinit var equipmentCheck: ImageView

    private lateinit var rowPlaystructures: TableRow
    private lateinit var playstructureCheck: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playgroundId = intent.getIntExtra("spielplatzId", 0)
        setContentView(R.layout.bearbeiten)

        bindViews()
        setRowListeners()

        // Cleared before loading so that refreshChecks, which reads only the session, cannot show
        // a playground stored earlier while the request for this id is still running.
        SessionManager(applicationContext).clearPlaygroundDetail()
        playgroundId?.let { loadPlayground(it) }
    }

    private fun bindViews() {
        nameView = findViewById(R.id.name)
        streetView = findViewById(R.id.strasse)
        zipCityView = findViewById(R.id.zipcity)

        rowName = findViewById(R.id.rowSpielplatzname)
        nameCheck = findViewById(R.id.hakenname)
        nameError = findViewById(R.id.nameError)

        rowLocation = findViewById(R.id.rowLage)
        locationCheck = findViewById(R.id.hakenlage)

        rowDescription = findViewById(R.id.rowBeschreibung)
        descriptionCheck = findViewById(R.id.hakenbeschreibung)
        descriptionError = findViewById(R.id.beschreibungError)

        rowCategory = findViewById(R.id.rowKategorie)
        categoryCheck = findViewById(R.id.hakenkategorie)
        categoryError = findViewById(R.id.kategorieError)

        rowAge = findViewById(R.id.rowAlter)
        ageCheck = findViewById(R.id.hakenaltersempfehlung)
        ageError = findViewById(R.id.alterError)

        rowEquipment = findViewById(R.id.rowAusstattung)
        equipmentCheck = findViewById(R.id.hakenausstattung)

        rowPlaystructures = findViewById(R.id.rowSpielgeraete)
        playstructureCheck = findViewById(R.id.hakenspielgeraete)
    }

    private fun loadPlayground(id: Int) {
        // For id 42 this gives the BFF base URL followed by /app/playground/42.
        val url = "${BackendType.BFF.baseUrl}/app/playground/$id"
        ApiClient(BackendType.BFF).get(url, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // The toast is posted with runOnUiThread because this OkHttp callback may run off
                // the main thread.
                System.out.print(e.localizedMessage)
                runOnUiThread { showToast(getString(R.string.loadErrorNetwork)) }
            }

            override fun onResponse(call: Call, response: Response) {
                // A null body is skipped entirely. Decoding or parsing failures are caught below
                // and shown as a message; the screen keeps its empty state.
                val responseData = response.body?.string()
                responseData?.let{
                    try {
                        // ignoreUnknownKeys lets the response carry fields that PlaygroundDetail
                        // does not declare, and isLenient relaxes strict JSON syntax; a new
                        // decoder is built for each response.
                        val decoder = Json {
                            ignoreUnknownKeys = true
                            isLenient = true
                        }
                        val deserialized : PlaygroundDetail =
                            decoder.decodeFromString(PlaygroundDetail.serializer(), it)
                        // Order matters here: the detail must be in the session before
                        // refreshChecks, which reads it from there. The save button gets its
                        // listener only now, so taps before a successful load do nothing.
                        runOnUiThread {
                            loadedPlayground = deserialized
                            setupSaveButton()
                            val sessionManager = SessionManager(applicationContext)
                            sessionManager.savePlaygroundDetail(deserialized)
                            refreshChecks()
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while decoding ends here, and the user sees the
                        // same message as for a network failure.
                        runOnUiThread { showToast(getString(R.string.loadErrorNetwork)) }
                    }
                }
            }

        })
    }

    /**
     * Fills the header and the name check. The title falls back to the street when the name is
     * null or empty; for example, with a null name and the street "Hauptstr. 1", the title shows
     * the street. If both are empty, the title keeps its previous text.
     */
    private fun showPlaygroundInfo(playground: PlaygroundDetail) {
        if (playground.name != null && playground.name != "") {
            nameView.text = playground.name
        } else if (playground.street != "") {
            nameView.text = playground.street
        }
        streetView.text = playground.street

        // A missing city becomes an empty string, so the formatted label still has both arguments.
        val cityName = playground.cityEntity?.name ?: ""
        val zipCityText = getString(
            R.string.shortLocationLabel,
            playground.zip,
            cityName
        )
        zipCityView.text = zipCityText

        // The name section counts as done when either a name or a street is present, and its error
        // text is then collapsed.
        val img = if ((playground.name != null && playground.name != "") || playground.street != "") {
            nameError.layoutParams.height = 0
            // Assigning the same params object again makes the view lay itself out anew, so the
            // height change takes effect.
            nameError.layoutParams = nameError.layoutParams
            R.drawable.haken_done
        } else R.drawable.haken
        nameCheck.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                img,
                null
            )
        )
    }

    /// Set up all the row listeners
    private fun setRowListeners() {
        // No extras are passed to the editors; they get no id from this screen.
        rowName.setOnClickListener { openNameEditor() }
        rowLocation.setOnClickListener { openLocationEditor() }
        rowDescription.setOnClickListener { openDescriptionEditor() }
        rowCategory.setOnClickListener { openCategoryEditor() }
        rowAge.setOnClickListener { openAgeEditor() }
        rowEquipment.setOnClickListener { openEquipmentEditor() }
        rowPlaystructures.setOnClickListener { openPlaystructureEditor() }
    }

    private fun openNameEditor() {
        val intent = Intent(this, EintragenNameActivity::class.java)
        startActivity(intent)
    }

    private fun openLocationEditor() {
        val intent = Intent(this, EintragenLageActivity::class.java)
        startActivity(intent)
    }

    private fun openDescriptionEditor() {
        val intent = Intent(this, EintragenBeschreibungActivity::class.java)
        startActivity(intent)
    }

    private fun openCategoryEditor() {
        val intent = Intent(this, EintragenKategorieActivity::class.java)
        startActivity(intent)
    }

    private fun openAgeEditor() {
        val intent = Intent(this, EintragenAlterActivity::class.java)
        startActivity(intent)
    }

    private fun openEquipmentEditor() {
        val intent = Intent(this, EintragenAusstattungActivity::class.java)
        startActivity(intent)
    }

    private fun openPlaystructureEditor() {
        val intent = Intent(this, EintragenSpielgeraeteActivity::class.java)
        startActivity(intent)
    }

    /**
     * Runs when the user comes back from an editor activity, so the marks reflect whatever the
     * session now holds.
     */
    override fun onRestart() {
        super.onRestart()
        refreshChecks()
    }

    /**
     * All views are redrawn from the playground held in the session, not from loadedPlayground.
     * When no playground is stored, nothing is updated.
     */
    private fun refreshChecks() {
        val sessionManager = SessionManager(applicationContext)
        val playground = sessionManager.loadPlaygroundDetail()
        playground?.let {
            showPlaygroundInfo(it)

            // Location
            val imgLoc = if (it.lat > 0 && it.lng > 0) R.drawable.haken_done else R.drawable.haken
            locationCheck.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    imgLoc,
                    null
                )
            )

            // Description
            val imgDesc = if (it.description.length > 0) {
                descriptionError.layoutParams.height = 0
                descriptionError.layoutParams = descriptionError.layoutParams
                R.drawable.haken_done
            } else R.drawable.haken
            descriptionCheck.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    imgDesc,
                    null
                )
            )

            // Categories
            updateCheckAndError(categoryCheck, categoryError, it.categories)

            // Age recommendations
            updateCheckAndError(ageCheck, ageError, it.agerecommendations)

            // Facilities
            val imgFac = if (it.facilities.size > 0) R.drawable.haken_done else R.drawable.haken
            equipmentCheck.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    imgFac,
                    null
                )
            )

            // Play Structures
            val imgPs = if (it.playstructures.size > 0) R.drawable.haken_done else R.drawable.haken
            playstructureCheck.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    imgPs,
                    null
                )
            )
        }
    }

    /**
     * A non-empty list sets the done mark and collapses the error text. An empty list sets only
     * the plain mark and leaves the error text at whatever height it had.
     */
    private fun updateCheckAndError(imageView: ImageView, errorView: TextView, items: List<*>) {
        val img = if (items.size > 0) {
            errorView.layoutParams.height = 0
            errorView.layoutParams = errorView.layoutParams
            R.drawable.haken_done
        } else R.drawable.haken
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, img, null))
    }

    private fun setupSaveButton() {
        // Converts 25 dp to pixels with rounding: density 2.0 gives 50.5, truncated to 50 px, and
        // density 1.5 gives 38 px.
        val scale: Float = getApplicationContext().getResources().getDisplayMetrics().density
        val errorHeight: Int = (25 * scale + 0.5f).toInt()

        val btn = findViewById<Button>(R.id.btnEintragen)
        btn.setOnClickListener {
            // The user is read from the session at click time; without one, nothing is validated
            // or sent and a toast asks the user to log in again.
            val user = SessionManager(applicationContext).session.user
            if (user != null) {
                // All four error texts are collapsed first, so marks from a previous click
                // disappear and only the current problems are shown again.
                descriptionError.layoutParams.height = 0
                descriptionError.layoutParams = descriptionError.layoutParams
                ageError.layoutParams.height = 0
                ageError.layoutParams = ageError.layoutParams
                categoryError.layoutParams.height = 0
                categoryError.layoutParams = categoryError.layoutParams
                nameError.layoutParams.height = 0
                nameError.layoutParams = nameError.layoutParams

                progressDialog = ProgressDialog(this@BearbeitenActivity).apply {
                    setCanceledOnTouchOutside(false)
                }

                var foundError = false
                val playground = SessionManager(applicationContext).loadPlaygroundDetail()
                // An incomplete entry is not uploaded; the empty fields get marked
                if (playground != null && !playground.isComplete()) {
                    if (playground.description.length == 0) {
                        descriptionError.layoutParams.height = errorHeight
                        descriptionError.layoutParams = descriptionError.layoutParams
                        descriptionError.text = this@BearbeitenActivity.getString(R.string.emptyFormMessage)
                    }
                    if (playground.agerecommendations.isEmpty()) {
                        ageError.layoutParams.height = errorHeight
                        ageError.layoutParams = ageError.layoutParams
                        ageError.text = this@BearbeitenActivity.getString(R.string.emptyFormMessage)
                    }
                    if (playground.categories.isEmpty()) {
                        categoryError.layoutParams.height = errorHeight
                        categoryError.layoutParams = categoryError.layoutParams
                        categoryError.text = this@BearbeitenActivity.getString(R.string.emptyFormMessage)
                    }
                    if (playground.name.isNullOrEmpty()) {
                        nameError.layoutParams.height = errorHeight
                        nameError.layoutParams = nameError.layoutParams
                        nameError.text = this@BearbeitenActivity.getString(R.string.emptyFormMessage)
                    }
                    foundError = true
                }

                if (!foundError && playground != null) {
                    progressDialog?.setMessage("Spielplatz eintragen")
                    progressDialog?.show()

                    // The task reports to this activity, whose onTaskCompleted and onTaskFailed
                    // dismiss the dialog.
                    val postTask = JsonPostTask(PlaygroundUploadHandler(), this@BearbeitenActivity)

                    val params = HashMap<String?, String?>()
                    // The target URL travels in the same map as the form fields.
                    params["targetUrl"] = JsonPostTask.BASE_URL + "/ios/update"
                    // The id comes from the intent, not from the loaded detail.
                    params["pgid"] = playgroundId.toString()


                    params["name"] = playground.name.toString()
                    params["lat"] = playground.lat.toString()
                    params["lng"] = playground.lng.toString()
                    params["desc"] = playground.description
                    params["zip"] = playground.zip
                    params["city"] = playground.cityEntity?.name ?: ""
                    params["street"] = playground.street
                    params["ortst"] = playground.ortsteil

                    // Each selection group is sent as one integer, the sum of its items'
                    // multipliers; for example, categories with multipliers 1 and 4 are sent as
                    // kat "5". An empty group is sent as "0".
                    var categories: Int = 0
                    for (elem in playground.categories){
                        categories += elem.multiplier
                    }
                    params["kat"] = categories.toString()

                    var facilities: Int = 0
                    for (elem in playground.facilities){
                        facilities += elem.multiplier
                    }
                    params["aus"] = facilities.toString()

                    var ages: Int = 0
                    for (elem in playground.agerecommendations){
                        ages += elem.multiplier
                    }
                    params["alt"] = ages.toString()

                    // Play structures are summed as a BigInteger, so that total is not limited to
                    // the Int range used for the other groups.
                    var playstructure = BigInteger.valueOf(0)
                    for (elem in playground.playstructures){
                        playstructure += elem.multiplier
                    }
                    params["ger"] = playstructure.toString()
                    params["userid"] = user.id.toString()
                    // execute returns at once; the outcome arrives later through onTaskCompleted
                    // or onTaskFailed.
                    postTask.execute(params)
                }
            } else {
                showToast("Problem bei der Authentifizierung. Bitte neu einloggen")
            }
        }
    }

    /**
     * The returned content is not used; success only dismisses the dialog and closes the screen.
     */
    override fun onTaskCompleted(content: Serializable) {
        progressDialog?.dismiss()
        onUploadFinished()
    }

    /**
     * On failure the progress dialog is dismissed and the user stays on this screen.
     */
    override fun onTaskFailed() {
        progressDialog?.dismiss()
        Log.d("json request failed", "failure")
    }

    /**
     * closeScreen is inherited from BaseActivity.
     */
    private fun onUploadFinished() = closeScreen()
}
