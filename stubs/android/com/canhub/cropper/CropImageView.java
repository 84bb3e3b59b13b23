// Stand-in for com.canhub.cropper.CropImageView (CanHub Android Image Cropper 3.x, not served: the
// served 4.x lacks CropImage.activity()). Only its nested types are used; the crop screen itself is
// CropImageActivity, which draws nothing.
package com.canhub.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /** When the crop window shows its guidelines. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The outcome of a crop. */
    public static class CropResult {

        private final Uri uriContent;

        CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        /** The cropped image, written to the app's cache folder. */
        public Uri getUriContent() {
            return uriContent;
        }
    }
}
