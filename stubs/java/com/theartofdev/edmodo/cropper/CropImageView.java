// Stand-in for Android-Image-Cropper 2.x (com.theartofdev.edmodo.cropper): the crop settings the app
// names (the stand-in has no crop view: CropImageActivity crops at once).
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** Guidelines over the crop window (none are drawn here). */
    public enum Guidelines { ON }

    /** RESIZE_EXACT scales the crop to exactly the requested size. */
    public enum RequestSizeOptions { NONE, RESIZE_EXACT }
}
