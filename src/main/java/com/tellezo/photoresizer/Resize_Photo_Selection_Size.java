/*
 * Shows the single_recycler_item layout as a plain Activity screen; onCreate only sets the content
 * view, so the layout appears as inflated, with nothing bound to its views.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class Resize_Photo_Selection_Size extends Activity {
    ImageView resize_selection, selected_image_selection, crop_selection,back_selection,share_selection;
    TextView iv_image_name,iv_image_size,iv_image__save_size,iv_dimesions,tv_image_name,tv_image_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_recycler_item);
    }
}
