// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (edmodo Android-Image-Cropper 2.x, not
// served): only the Guidelines choice, handed on to the served CanHub cropper by CropImage.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
