// Stand-in for com.canhub.cropper.CropImage (CanHub Android Image Cropper 3.x, not served: the served
// 4.x lacks CropImage.activity()). The builder collects the crop options and starts
// CropImageActivity for request code 203; getActivityResult reads the result it sends back.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    // Keys of the options bundle
    static final String GUIDELINES = "guidelines";
    static final String FIX_ASPECT_RATIO = "fixAspectRatio";
    static final String ASPECT_RATIO_X = "aspectRatioX";
    static final String ASPECT_RATIO_Y = "aspectRatioY";
    static final String ACTIVITY_TITLE = "activityTitle";
    static final String CROP_MENU_CROP_BUTTON_TITLE = "cropMenuCropButtonTitle";
    static final String INITIAL_CROP_WINDOW_PADDING_RATIO = "initialCropWindowPaddingRatio";
    static final String AUTO_ZOOM_ENABLED = "autoZoomEnabled";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result the crop activity sent back, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        // Only the URI travels back, so this result has no crop rectangle, rotation or sample
        // size, unlike the library's ActivityResult, which carries them.
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return uri == null ? null : new ActivityResult(uri);
    }

    /** Options of the crop screen. Guidelines, button title and auto-zoom concern its drawing only. */
    public static final class ActivityBuilder {

        private final Bundle options = new Bundle();

        ActivityBuilder() {
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putString(GUIDELINES, guidelines.name());
            return this;
        }

        /** Fixes the crop window to the ratio x:y. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putInt(ASPECT_RATIO_X, aspectRatioX);
            options.putInt(ASPECT_RATIO_Y, aspectRatioY);
            options.putBoolean(FIX_ASPECT_RATIO, true);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            options.putCharSequence(ACTIVITY_TITLE, activityTitle);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            options.putCharSequence(CROP_MENU_CROP_BUTTON_TITLE, title);
            return this;
        }

        /** Inset of the crop window from each image edge, as a part of the image's size. */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
            options.putFloat(INITIAL_CROP_WINDOW_PADDING_RATIO, initialCropWindowPaddingRatio);
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            options.putBoolean(AUTO_ZOOM_ENABLED, autoZoomEnabled);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The result of CropImageActivity. */
    public static final class ActivityResult extends CropImageView.CropResult {

        ActivityResult(Uri uriContent) {
            super(uriContent);
        }
    }
}
