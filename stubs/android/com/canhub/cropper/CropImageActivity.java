// Stand-in for com.canhub.cropper.CropImageActivity (CanHub Android Image Cropper 3.x, not served:
// the served 4.x lacks CropImage.activity()). Nothing is drawn: the activity lets the user pick an
// image (ACTION_GET_CONTENT, image/*), crops it to the library's initial crop window (inset by the
// padding ratio and, with a fixed aspect ratio, the largest centred rectangle of that ratio),
// writes it as JPEG into the cache folder and returns RESULT_OK with its URI.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        CharSequence title = options.getCharSequence(CropImage.ACTIVITY_TITLE);
        if (title != null && title.length() > 0) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Only a content picker is offered; the library's own chooser also lists the camera.
            startActivityForResult(pick, PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                Intent result = new Intent();
                result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, crop(data.getData()));
                setResult(RESULT_OK, result);
            } catch (IOException e) {
                // The code 204 comes with no result extra here, while the library's error result
                // also carries the exception.
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Failed to load image: " + source);
        }
        Rect rect = cropRect(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        File file = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private Rect cropRect(int width, int height) {
        float padding = options.getFloat(CropImage.INITIAL_CROP_WINDOW_PADDING_RATIO, 0.1f);
        float left = padding * width;
        float top = padding * height;
        float right = width - left;
        float bottom = height - top;
        if (options.getBoolean(CropImage.FIX_ASPECT_RATIO)) {
            float ratio = (float) options.getInt(CropImage.ASPECT_RATIO_X) / options.getInt(CropImage.ASPECT_RATIO_Y);
            if ((float) width / height > ratio) {
                // Wider than the ratio: full padded height, width from the ratio.
                float half = (bottom - top) * ratio / 2f;
                left = width / 2f - half;
                right = width / 2f + half;
            } else {
                float half = (right - left) / ratio / 2f;
                top = height / 2f - half;
                bottom = height / 2f + half;
            }
        }
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
