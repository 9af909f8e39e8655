/*
 * Holds no state; its constructor takes a Context and does nothing with it.
 */
package com.tellezo.photoresizer;

import android.content.Context;

/**
 * Kept by My_Gallery_Adapter for its rows; the images themselves are loaded through Glide.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
