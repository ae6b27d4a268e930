// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper): collects a crop request and
// starts CropImageActivity with it as extras.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class CropImage {

    /**
     * The stub makes this package-private, while the real library makes this request code public,
     * so here it can't be named from outside the package.
     */
    static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";
    static final String EXTRA_REQUESTED_SIZE_OPTIONS = "CROP_IMAGE_EXTRA_REQUESTED_SIZE_OPTIONS";
    static final String EXTRA_MIN_WIDTH = "CROP_IMAGE_EXTRA_MIN_WIDTH";
    static final String EXTRA_MIN_HEIGHT = "CROP_IMAGE_EXTRA_MIN_HEIGHT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static final class ActivityBuilder {

        private final Bundle extras = new Bundle();

        private ActivityBuilder(Uri source) {
            extras.putParcelable(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            extras.putString(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, CropImageView.RequestSizeOptions options) {
            extras.putInt(EXTRA_REQUESTED_WIDTH, width);
            extras.putInt(EXTRA_REQUESTED_HEIGHT, height);
            extras.putString(EXTRA_REQUESTED_SIZE_OPTIONS, options.name());
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            extras.putInt(EXTRA_MIN_WIDTH, width);
            extras.putInt(EXTRA_MIN_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            extras.putInt(EXTRA_ASPECT_X, x);
            extras.putInt(EXTRA_ASPECT_Y, y);
            return this;
        }

        public void start(Activity activity) {
            // The stub returns the result as the Intent's data Uri, while the real library returns
            // a parcelable read through CropImage.getActivityResult, which this stub lacks.
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).putExtras(extras),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
