// Stand-in for uCrop (com.yalantis.ucrop): collects the crop request and its options and starts
// UCropActivity with them as extras; the cropped image's Uri comes back in EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        // A failed crop comes back as RESULT_CANCELED, while the real library returns
        // UCrop.RESULT_ERROR with the error in an extra; the stub has neither, nor
        // UCrop.getOutput, so the Uri is read from EXTRA_OUTPUT_URI directly.
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    /** Settings of the crop screen, passed on as extras. */
    public static class Options {

        static final String EXTRA_MAX_BITMAP_SIZE = "com.yalantis.ucrop.MaxBitmapSize";
        static final String EXTRA_TOOLBAR_TITLE = "com.yalantis.ucrop.UcropToolbarTitleText";
        private static final String PREFIX = "com.yalantis.ucrop.";
        final Bundle bundle = new Bundle();

        /**
         * Of these settings UCropActivity reads only the toolbar title and the max bitmap size, so
         * gestures, colours, grid and frame settings have no effect, while the real crop screen
         * applies them.
         */
        public void setAllowedGestures(int scale, int rotate, int all) {
            bundle.putIntArray(PREFIX + "AllowedGestures", new int[]{scale, rotate, all});
        }

        public void setToolbarTitle(String title) {
            bundle.putString(EXTRA_TOOLBAR_TITLE, title);
        }

        public void setCropGridStrokeWidth(int width) {
            bundle.putInt(PREFIX + "CropGridStrokeWidth", width);
        }

        public void setCropFrameStrokeWidth(int width) {
            bundle.putInt(PREFIX + "CropFrameStrokeWidth", width);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat(PREFIX + "MaxScaleMultiplier", multiplier);
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean(PREFIX + "HideBottomControls", hide);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean(PREFIX + "ShowCropGrid", show);
        }

        /** The source is decoded so that its longer side is at most size pixels. */
        public void setMaxBitmapSize(int size) {
            bundle.putInt(EXTRA_MAX_BITMAP_SIZE, size);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean(PREFIX + "ShowCropFrame", show);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt(PREFIX + "UcropToolbarWidgetColor", color);
        }

        public void setDimmedLayerColor(int color) {
            bundle.putInt(PREFIX + "DimmedLayerColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(PREFIX + "ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(PREFIX + "StatusBarColor", color);
        }

        public void setCropGridColor(int color) {
            bundle.putInt(PREFIX + "CropGridColor", color);
        }

        public void setCropFrameColor(int color) {
            bundle.putInt(PREFIX + "CropFrameColor", color);
        }
    }
}
