/*
 * Binds a list of Gallery_Model photos to grid cells. Each cell shows the file's size, its pixel
 * dimensions read from the image header alone, and a Glide-loaded thumbnail, with a selector
 * background when its position is in the caller's multi_select list. Two selection records are
 * kept: multi_select is shared with the caller and read by getView, while mSelectedItemsIds is
 * filled as selected cells are drawn and is read through getSelectedCount and getSelectedIds.
 * remove deletes the backing file and its list entry, and removeSelection empties both records and
 * redraws.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.tellezo.photoresizer.Model.Gallery_Model;

import java.io.File;
import java.util.ArrayList;

public class My_Gallery_Adapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares it; each constructor replaces it with the inflater
     * of its own activity.
     */
    private static LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * These view fields are reassigned in each getView call, so between calls they point at the
     * views of the last row drawn.
     */
    TextView height_width;
    ImageView image;
    CardView card;
    TextView text;
    ArrayList<Gallery_Model> list;
    private SparseBooleanArray mSelectedItemsIds;
    private Activity activity;
    ArrayList<Integer> multi_select;


    public My_Gallery_Adapter(Activity activity, ArrayList<Gallery_Model> list, ArrayList<Integer> multi_select) {
        this.activity = activity;
        this.list = list;
        this.multi_select = multi_select;
        mSelectedItemsIds = new SparseBooleanArray();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the Gallery_Model; callers that need the model must
        // read list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // Recycled views skip inflation; every child is re-bound below, so content left from
            // an earlier row is overwritten.
            vi = inflater.inflate(R.layout.my_gallery_adapter, null);
        }
        text = vi.findViewById(R.id.text);
        image = vi.findViewById(R.id.image);
        card = vi.findViewById(R.id.card_view);
        height_width = vi.findViewById(R.id.height_width);
        // Setting all values in listview
        File file = new File(list.get(position).getFilePath());

        long size = file.length();
        String forSize = Ad_Global.getFileSize(size);
        text.setText(forSize);
        // Read only the image bounds to show its dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated and only outWidth/outHeight are
        // filled; a file that can't be decoded leaves both at -1, which shows as "-1x-1".
        BitmapFactory.decodeFile(list.get(position).getFilePath(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        height_width.setText(imageWidth+"x"+imageHeight);
        Glide
                .with(activity)
                .load(list.get(position).getFilePath())

                .into(image);
        if (getCheck(position)) {

            card.setBackgroundResource(R.drawable.list_selector);
            // Also records the position in mSelectedItemsIds; because selectView only adds, a
            // position drawn again stays selected.
            toggleSelection(position);
        } else {
            card.setBackgroundColor(Color.TRANSPARENT);
        }

        return vi;
    }

    public boolean getCheck(int position) {
        for (Integer selected : multi_select) {
            // position is compared against each unboxed Integer, so this matches values, not
            // references.
            if (selected == position) {
                return true;
            }
        }
        return false;
    }


    public void toggleSelection(int position) {
        // mSelectedItemsIds.get returns false for an absent key, so an unseen position is added; a
        // present one yields false, which selectView ignores, so this never unselects.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    // Mark the position as selected
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
            notifyDataSetChanged();
        }
    }
    File imageFile;
    String targetPath;
    // Get number of selected items
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    // Return all selected ids
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void remove(int position) {

        // The file is deleted first, and the media scanner broadcast then lets the media index
        // drop it; the list entry is removed even when the file was already missing.
        targetPath = list.get(position).getFilePath();
        imageFile = new File(targetPath);
        try {
            if (imageFile.exists()) {

                imageFile.delete();

                refreshImage(activity.getApplicationContext(), imageFile);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        list.remove(position);
    }
    private void refreshImage(Context context, File mImage) {
        try {
            Intent mediaScannerIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mImage);
            mediaScannerIntent.setData(contentUri);
            context.sendBroadcast(mediaScannerIntent);
        } catch (Exception e) {
        }
    }



    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        // multi_select is the list passed to the constructor, so clearing it empties the caller's
        // list too, and the redraw that follows paints every card transparent.
        multi_select.clear();
        notifyDataSetChanged();
    }


}
