/*
 * Lets the user collect photos for a list: uris come from the starting intent or from saved state,
 * are decoded, shrunk to fit within 2000 pixels, and shown in a grid through ImageAdapter.
 * selectedUris and imageAdapter.bitmaps are kept parallel, index for index, so adding, deleting by
 * context menu and saving all touch both lists. Tapping the cell after the last image checks the
 * storage or media permission for the running Android version, requesting it first if needed, then
 * opens a square cropper whose result is decoded and appended. The button returns the uris to the
 * caller with result code 11, and onSaveInstanceState stores them as strings so onCreate can
 * rebuild the grid.
 */
package de.cymelia.spielplatztreff

import com.canhub.cropper.CropImage
import app.adapter.ImageAdapter
import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.listener.BaseActivity
import com.canhub.cropper.CropImageView
import kotlin.math.roundToInt

class EintragenFotosActivity : BaseActivity() {

    /**
     * Assigned in onCreate before loadBitmaps runs; every handler here writes its bitmaps list
     * directly.
     */
    private lateinit var imageAdapter: ImageAdapter

    /**
     * Index i here belongs to bitmap i in imageAdapter.bitmaps; this list is what gets saved and
     * returned, not the bitmaps.
     */
    private val selectedUris = ArrayList<Uri>()

    private fun loadBitmaps(list: ArrayList<Uri>){
        // An exception skips only its own uri; the loop goes on and the grid is refreshed.
        for (uri in list) {
            try {
                var bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                if (bitmap != null) {
                    if (bitmap.height > 2000 || bitmap.width > 2000) {
                        // A 4000x3000 photo gets scale min(0.5, 0.667) = 0.5 and becomes
                        // 2000x1500.
                        bitmap = scaleBitmap(bitmap, 2000f)
                    }
                    // The uri is recorded with its bitmap, so selectedUris holds only the shown
                    // images, in the grid's order.
                    selectedUris.add(uri)
                    imageAdapter.bitmaps.add(bitmap)
                }
            } catch (e: Exception) { }
        }
        imageAdapter.notifyDataSetChanged()
    }


    /**
     * Taps on positions below bitmaps.size land on existing images and do nothing.
     */
    private fun handleGridItemClick (parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // the cell after the last image starts adding a new one
        if (position == imageAdapter.bitmaps.size) {
            startCropWithPermission()

        }
    }



    private fun finishWithImages (view: View?) {
        val output = Intent()
        // ArrayList of Uri is a parcelable list, so the caller reads it back under the "myimages"
        // key.
        output.putExtra("myimages", selectedUris)
        // The result code is 11 rather than RESULT_OK, so the caller has to test for 11.
        setResult(11, output)
        finish()
    }

    private fun openAppSettings(di: DialogInterface, i: Int){
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        // onActivityResult only reacts to the crop request code, so returning from settings
        // changes nothing; the user must tap the add cell again.
        startActivityForResult(intent, 1000)
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.cancel()
    }

    private fun startCropWithPermission() {

        // Below Android 13 gallery reads need READ_EXTERNAL_STORAGE, from 13 on READ_MEDIA_IMAGES;
        // both requests use code 1234, which onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this@EintragenFotosActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1234
                )
                // Cropping waits here; a grant makes onRequestPermissionsResult call this method
                // again, which then passes the check.
                return
            }
        } else {
            if (ContextCompat.checkSelfPermission(this@EintragenFotosActivity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    1234
                )
                return
            }
        }

        // The crop window is fixed to 1:1 and the result returns to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .setAspectRatio(1, 1)
            .setActivityTitle("Zuschneiden")
            .setCropMenuCropButtonTitle("Zuschneiden")
            .setInitialCropWindowPaddingRatio(0f)
            .setAutoZoomEnabled(false)
            .start(this@EintragenFotosActivity)
    }

    private fun scaleBitmap(bitmap: Bitmap, boxSize: Float): Bitmap {
            val scaleX = boxSize / bitmap.width.toFloat()
            val scaleY = boxSize / bitmap.height.toFloat()
            // Taking the smaller factor makes both sides fit the box while keeping the aspect
            // ratio: 3000x6000 gives 0.667 and 0.333, so 0.333 and 1000x2000.
            val scale = scaleX.coerceAtMost(scaleY)
            val height = (bitmap.height.toFloat() * scale).roundToInt()
            val width = (bitmap.width.toFloat() * scale).roundToInt()
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }


    override fun onActivityResult (requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // handle result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            // A cancelled crop or any other result code adds nothing.
            if (resultCode == RESULT_OK) {
                val resultUri: Uri?
                try {
                    // A null result or uri throws here, the catch below swallows it, and the crop
                    // is simply not added.
                    resultUri = result!!.uriContent
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri!!)
                    if (bitmap != null) {
                        // The uri is stored next to the bitmap even when only a scaled copy is
                        // shown, so the caller gets the full cropped image.
                        selectedUris.add(resultUri)
                        if (bitmap.height > 2000 || bitmap.width > 2000) {
                            val scaledBitmap = scaleBitmap(bitmap, 2000f)
                            imageAdapter.bitmaps.add(scaledBitmap)
                        } else {
                            imageAdapter.bitmaps.add(bitmap)
                        }
                        imageAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) { }

            }
        }
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        // info.position is the long-pressed cell and indexes both parallel lists.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo

        // 99 is the item id added in onCreateContextMenu.
        if (item.itemId == 99) {
            imageAdapter.bitmaps.removeAt(info.position)
            selectedUris.removeAt(info.position)
            imageAdapter.notifyDataSetChanged()
        }
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.eintragenfotos)

        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)

        // use the toolbar as action bar
        setSupportActionBar(toolbar)

        // The keys "caount" and "uriString<i>" match what onSaveInstanceState writes.
        if (savedInstanceState != null) {
            val size = savedInstanceState.getInt("caount")
            // The photos are loaded again from the saved uris. With none saved the adapter starts
            // empty.
            imageAdapter = ImageAdapter(this, ArrayList())
            val uris = ArrayList<Uri>()
            for (i in 0 until size) {
                uris.add(Uri.parse(savedInstanceState.getString("uriString$i")))
            }
            loadBitmaps(uris)
        } else {
            imageAdapter = ImageAdapter(this, ArrayList())
            // The caller must always pass "imageURIs", even empty; if absent the extra is null and
            // this cast throws.
            val list = intent.getParcelableArrayListExtra<Uri>("imageURIs") as ArrayList<Uri>
            if (list.isNotEmpty()) {
                loadBitmaps(list)
            }
        }

        val grid = findViewById<GridView>(R.id.gridview)
        // A long press on a cell then opens onCreateContextMenu for the delete choice.
        registerForContextMenu(grid)

        grid.adapter = imageAdapter
        grid.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id -> handleGridItemClick(parent, view, position, id) }

        val btnFotos = findViewById<Button>(R.id.btnEintragenKategorie)
        btnFotos.setOnClickListener { view -> finishWithImages(view) }
    }


    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo) {
        menu.setHeaderTitle("Bild löschen")
        menu.add(0, 99, 0, "Ja, dieses Bild entfernen.")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request can deliver empty arrays; only one permission is ever requested,
        // so index 0 is its answer.
        if (grantResults.isNotEmpty() && requestCode == 1234) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-entering passes the permission check now and opens the cropper.
                startCropWithPermission()
            } else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Zugriffsberechtigung in den Einstellungen anpassen")
                builder.setMessage("Klicke auf Settings um den Zugriff auf Dateien und Medien in den Einstellungen zu erlauben.")
                    .setCancelable(true)
                    .setPositiveButton("Settings") { di, i ->
                        openAppSettings(di, i)
                    }
                    .setNegativeButton("Abbrechen") { di, i ->
                        dismissDialog(di, i)
                    }
                val dialog: Dialog = builder.create()
                dialog.show()
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // i ends equal to selectedUris.size and is stored as the count onCreate loops over.
        var i = 0
        for (uri in selectedUris) {
            outState.putString("uriString$i", uri.toString())
            i++
        }
        outState.putInt("caount", i)
        super.onSaveInstanceState(outState)
    }
}
