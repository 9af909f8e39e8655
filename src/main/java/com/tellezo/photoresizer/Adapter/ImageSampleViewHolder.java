/*
 * Holds the thumbnail, file-size and pixel-dimension views of one grid cell, looked up once per
 * created view so the adapter does not search for them on every bind.
 */
package com.tellezo.photoresizer.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellezo.photoresizer.R;

class ImageSampleViewHolder extends RecyclerView.ViewHolder {
    TextView img_size, img_pixel;
    ImageView selected_image;

    public ImageSampleViewHolder(View view) {
        super(view);
        img_size = view.findViewById(R.id.img_size);
        selected_image = view.findViewById(R.id.selectedimage);
        img_pixel = view.findViewById(R.id.img_pixel);


    }


}
