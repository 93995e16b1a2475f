/*
 * Stand-in for com.youth.banner.loader.ImageLoader (youth5201314 banner), which no registry serves
 * for the Support Library. The app loads each picture into the ImageView the banner gives it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
