package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for me.iwf.photopicker.PhotoPicker (the photo picker library), written from
 * MyInfoActivity's call: {@code PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(this,
 * PhotoPicker.REQUEST_CODE)}. The result carries the picked path in the String ArrayList extra
 * KEY_SELECTED_PHOTOS. The pick screen is {@link PhotoPickerActivity}.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        /** The pick screen returns one photo per click, and offers no camera (the camera is a device). */
        private int mPhotoCount = 1;
        private boolean mShowCamera;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            // Count and camera settings are not passed on, unlike the library, which hands them to
            // its pick screen.
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), requestCode);
        }
    }
}
