/*
 * Stand-in for the image loader type of the com.youth.banner carousel library (served by no registry we reach).
 * Written from this app's callers only: they subclass it and fill each page's ImageView in displayImage.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
