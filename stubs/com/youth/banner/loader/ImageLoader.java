/*
 * Stand-in for youth banner 1.4's ImageLoader: the app says how a path is shown in an image view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
