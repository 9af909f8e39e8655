/*
 * Supplies the pages for the full-screen pager: each page inflates the image layout and loads one
 * list entry's file path into it with Glide. The list is the caller's own object, so the page
 * count and contents follow the caller's changes once the pager is refreshed.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tellezo.photoresizer.Model.Gallery_Model;

import java.util.ArrayList;

public class My_FullScreen_Image_Adapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<Gallery_Model> list;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently inflated page's image view, since instantiateItem overwrites it
     * for each page.
     */
    TouchImageView imgDisplay;

    public My_FullScreen_Image_Adapter(Activity activity,
                                       ArrayList<Gallery_Model> imagePaths) {
        this._activity = activity;
        this.list = imagePaths;

    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its inflated root view; instantiateItem returns that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) _activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.my_fullscreen_image_adapter, container, false);

        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        Gallery_Model model = list.get(position);
        try {
            // Load failures thrown here are only logged, leaving that page without an image.
            Glide.with(_activity).load(model.getFilePath()).into(imgDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(viewLayout);

        return viewLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the page layout's root view is a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
