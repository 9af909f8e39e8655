/*
 * Shows each selected image path as a grid cell with a Glide-loaded thumbnail, its file size
 * formatted by Ad_Global.getFileSize, and its width x height read from the file header. Every bind
 * reads the file's length and header again on the thread doing the binding.
 */
package com.tellezo.photoresizer.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellezo.photoresizer.Ad_Global;
import com.tellezo.photoresizer.R;

import java.io.File;
import java.util.ArrayList;

public class MultipleImageAdapter extends RecyclerView.Adapter<ImageSampleViewHolder> {

    private Context context;
    private ArrayList<String> mSelectedImages;
    String targetPath;
    ArrayList<Integer> items;

    public MultipleImageAdapter(Context context, ArrayList<String> mSelectedImages) {
        this.context = context;
        this.mSelectedImages = mSelectedImages;
    }

    @Override
    public ImageSampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.multiple_grid_items, null);
        return new ImageSampleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageSampleViewHolder holder, int position) {
        String url = mSelectedImages.get(position);
        loadImage(url, holder.selected_image);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null instead of allocating pixels.
        options.inJustDecodeBounds = true;

        //to get fie size
        File file = new File(url);
        // File.length returns 0 when the path does not exist or cannot be read.
        long size = file.length();
        String FileSize = Ad_Global.getFileSize(size);
        holder.img_size.setText(FileSize);
        //to get dimensions
        BitmapFactory.decodeFile(url, options);
        // If the header cannot be decoded, outWidth and outHeight stay -1, so the label reads
        // "-1x-1".
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        holder.img_pixel.setText(imageWidth + "x" + imageHeight);

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is kept as the same list
        // object.
        return mSelectedImages.size();
    }

    private void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
