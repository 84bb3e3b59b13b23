/*
 * Lets the user collect square-cropped images for a playground in a grid and upload them one at a
 * time. A grid click just past the last image checks the storage or media-images permission and
 * starts the cropper. The result is loaded, scaled so neither side exceeds 2000 pixels, and
 * appended to the adapter's bitmap list, which doubles as the upload queue. The save button sends
 * the head of that list; onTaskCompleted removes it and sends the next, closing the activity once
 * the list is empty. The playground id comes from the launching intent in onStart, and the list
 * survives recreation through the saved-instance bundle.
 */
package de.cymelia.spielplatztreff;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callback.TaskCallback;

import com.canhub.cropper.CropImageView;

import app.model2.SptUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.listener.BaseActivity;

import app.adapter.ImageAdapter;

import com.canhub.cropper.CropImage;
import handler.ImageUploadHandler;
import session.SessionManager;
import app.network.JsonPostTask;

public class BilduploadActivity extends BaseActivity implements TaskCallback {

    /**
     * Its bitmaps list is both what the grid shows and the upload queue; index 0 is always the
     * next image to send.
     */
    public ImageAdapter imageAdapter;
    private ProgressDialog progressDialog;
    /**
     * Read from the intent extra "spielplatzId" in onStart and sent as "playgroundid". It is
     * unboxed in onSaveInstanceState and dereferenced in uploadBitmap, so a null here throws at
     * either point.
     */
    public Integer selectedPlaygroundId;

    private void closeActivity() {
        finish();
    }

    /**
     * Only the position equal to the image count starts a crop. Clicks on existing images do
     * nothing here; they are removed through the context menu.
     */
    private void onGridItemClicked(AdapterView<?> parent, View v, int position, long id) {
        if (position == imageAdapter.bitmaps.size()) {
            startImageCrop();
        }
    }

    /**
     * Starts the upload chain from the save button. With images queued it shows the progress
     * dialog and sends the first; with none it dismisses the dialog and closes. Later images are
     * sent from onTaskCompleted, not from here.
     */
    private void uploadNextImage(View v) {
        if (imageAdapter.bitmaps.size() > 0) {
            this.progressDialog.setMessage("Bild hochladen");
            this.progressDialog.show();

            Bitmap nextBitmap = imageAdapter.bitmaps.get(0);
            // The image stays at the head of the queue until onTaskCompleted removes it, so after
            // a failed upload it is still there and the save button sends it again.
            this.uploadBitmap(nextBitmap);
        } else {
            this.progressDialog.dismiss();
            closeActivity();
        }
    }

    /**
     * Below Android 13 the check is for READ_EXTERNAL_STORAGE, from 13 on for READ_MEDIA_IMAGES.
     * When it is missing, the method requests it with code 2388 and returns;
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    private void startImageCrop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) { // check for permission android below 13
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this.getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 2388);
                return;
            }
        } else { // check for permission android 13 and above
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
                    Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this.getApplicationContext(),
                            Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES}, 2388);
                return;
            }
        }

        // The cropper is fixed to a 1:1 ratio, with guidelines shown, the crop window starting at
        // the full image and no auto zoom. Its result arrives in onActivityResult.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setActivityTitle("Zuschneiden")
                .setInitialCropWindowPaddingRatio(0.0F)
                .setAutoZoomEnabled(false)
                .start(this);
    }

    /**
     * Keeps the aspect ratio and makes the longer side exactly maxSize. Example: 4000x3000 with
     * maxSize 2000 gives ratio min(0.5, 0.667) = 0.5, so the result is 2000x1500. Smaller images
     * would be enlarged the same way, so callers pass only oversized ones.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxSize, boolean filter) {

        float ratio = Math.min(
                 maxSize / bitmap.getWidth(),
                 maxSize / bitmap.getHeight());
        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());

        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Posts one image with the session user's id and the playground id to the addimage endpoint.
     * The task reports back through this activity as TaskCallback. Without a logged-in user
     * nothing is sent and no callback follows.
     */
    private void uploadBitmap(Bitmap bitmap) {

        SptUser user = new SessionManager(getApplicationContext()).getSession().getUser();
        if (user != null) {

            JsonPostTask uploadTask = new JsonPostTask(new ImageUploadHandler(), this,
                    this.getCacheDir());

            HashMap<String, String> params = new HashMap<>();
            params.put("targetUrl", JsonPostTask.BASE_URL + "/ios/addimage");
            params.put("userid", Integer.toString(user.getId()));
            params.put("playgroundid", this.selectedPlaygroundId.toString());
            params.put("files", "yes");
            // The bitmap travels on the task's image field rather than in the string parameters.
            uploadTask.image = bitmap;
            uploadTask.execute(params);

        }
    }

    @Override
    public void onTaskCompleted(Serializable result) {
        // Reached after each successful upload, which drops the sent head of the queue; when the
        // queue is empty every image has been sent and the activity closes.
        imageAdapter.bitmaps.remove(0);
        if (imageAdapter.bitmaps.isEmpty()) {
            this.progressDialog.dismiss();
            closeActivity();
        } else {
            Bitmap nextBitmap = imageAdapter.bitmaps.get(0);
            this.uploadBitmap(nextBitmap);
        }
    }

    @Override
    public void onTaskFailed() {
        this.progressDialog.dismiss();
        this.imageAdapter.notifyDataSetChanged();
        Log.d("json request failed","failure");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.
                            getBitmap(getContentResolver(),result.getUriContent());
                    if (bitmap != null) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        int maxSize = 2000;
                        if (bitmapWidth > maxSize || bitmapHeight > maxSize) {
                            Bitmap scaledBitmap = scaleBitmap(bitmap, maxSize, true);
                            imageAdapter.bitmaps.add(scaledBitmap);
                        } else {
                            imageAdapter.bitmaps.add(bitmap);
                        }
                    }
                    if (bitmap != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch(Exception e) {
                    // images that cannot be loaded are ignored
                }
            }
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)
                item.getMenuInfo();
        int itemId = item.getItemId();
        switch (itemId) {
            case 99:
                this.imageAdapter.bitmaps.remove(acmi.position);
                this.imageAdapter.notifyDataSetChanged();
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildupload);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        TextView kategorienText = (TextView) findViewById(R.id.kategorien);
        TextView titleText = (TextView) findViewById(R.id.title);

        String kategorien = (String) getIntent()
                .getSerializableExtra("kategor");
        String title = (String) getIntent()
                .getSerializableExtra("titleS");

        kategorienText.setText(kategorien);
        titleText.setText(title);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);

        // Restores the playground id and images from keys "spId", "caount" and "bitmap"+i, as
        // onSaveInstanceState writes them.
        if (savedInstanceState != null) {
            // Bundle.getInt gives 0 for a missing key, so an absent count falls through to an
            // empty list. The restored id is replaced again by the intent extra in onStart.
            this.selectedPlaygroundId = savedInstanceState.getInt("spId");
            int count = savedInstanceState.getInt("caount");
            if (count > 0) {
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Bitmap bitmap = savedInstanceState.getParcelable("bitmap"+ i);
                    bitmaps.add(bitmap);
                }
                this.imageAdapter = new ImageAdapter(this, bitmaps);
            } else {
                this.imageAdapter = new ImageAdapter(this, new ArrayList<>());
            }
        } else {
            this.imageAdapter = new ImageAdapter(this, new ArrayList<>());
        }

        final GridView gridView = findViewById(R.id.gridview);
        // Needed so a long press on a grid item reaches onCreateContextMenu.
        registerForContextMenu(gridView);
        gridView.setAdapter(this.imageAdapter);
        gridView.setOnItemClickListener((parent, v, position, id) -> onGridItemClicked(parent, v, position, id));

        Button btnEintragen = findViewById(R.id.btnEintragen);
        btnEintragen.setOnClickListener(v -> uploadNextImage(v));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo acmi =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (acmi.position < imageAdapter.bitmaps.size()) {
            menu.setHeaderTitle("Bild l\u00f6schen");
            menu.add(0, 99, 0, "Ja, dieses Bild entfernen.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && requestCode == 2388) {
            int permissionGrantResult = grantResults[0];
            if (permissionGrantResult == PackageManager.PERMISSION_GRANTED) {
                startImageCrop();
            } else if (permissionGrantResult == PackageManager.PERMISSION_DENIED) {
                // DENIED
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Zugriffsberechtigung in den Einstellungen anpassen")
                        .setMessage("Klicke auf Settings um den Zugriff auf Dateien und Medien in den Einstellungen zu erlauben.")
                        .setCancelable(true)
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 1000);
                            }
                        })
                        .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("spId", this.selectedPlaygroundId);

        int i = 0;
        for (Bitmap bitmap : this.imageAdapter.bitmaps) {
            savedInstanceState.putParcelable("bitmap" + i, bitmap);
            i++;
        }
        savedInstanceState.putInt("caount", i);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        this.selectedPlaygroundId = (Integer) getIntent()
                .getSerializableExtra("spielplatzId");

    }

}
