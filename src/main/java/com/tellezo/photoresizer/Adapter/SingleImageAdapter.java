/*
 * Lists selected images and, for each row, shows either the original file's details or the resized
 * output's details with the space saved. In the non-resized mode, binding records the file's size
 * in shared preferences under "FileSizeOld". The resized mode reads that value back and compares
 * it with the output file in the "Image Compressor" folder. The output file is
 * ImageResizer.newFile until a rename through the dialog succeeds; after that, to_file is used.
 * The path fields, the file fields and both flags are shared by all rows rather than kept per row.
 */
package com.tellezo.photoresizer.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tellezo.photoresizer.Ad_Global;
import com.tellezo.photoresizer.ImageResizer;
import com.tellezo.photoresizer.My_Gallery;
import com.tellezo.photoresizer.R;
import com.tellezo.photoresizer.Utils;

import java.io.File;
import java.util.ArrayList;

public class SingleImageAdapter extends RecyclerView.Adapter<SingleImageAdapter.MyViewHolder> {
    /**
     * Scratch values rewritten on each resized bind; sizeOld keeps the last "FileSizeOld" value
     * read.
     */
    String targetPath, sizeOld;
    File targetFile, from_file, to_file;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Set only after a successful rename; once true, every resized row points at to_file instead
     * of ImageResizer.newFile.
     */
    boolean isRenamed = false;

    private Context context;
    private ArrayList<String> mSelectedImages;
    /**
     * Chooses which branch onBindViewHolder takes for every row; the row buttons change it and
     * then rebind all rows.
     */
    boolean isResized;

    public SingleImageAdapter(Context context, ArrayList<String> mSelectedImages, boolean isResized) {
        this.context = context;
        this.mSelectedImages = mSelectedImages;
        this.isResized = isResized;
        // One editor is created here and reused for every commit made in onBindViewHolder.
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        String url = mSelectedImages.get(position);
        loadImage(url, holder.selected_image);

        try {

            if (isResized) {
                holder.tablelayout.setVisibility(View.VISIBLE);

                String systemPath;
                // Above API 29 the output folder is looked up under the public Downloads
                // directory; on API 29 and below it is looked up under the external storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    systemPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                } else {
                    systemPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }

                if (isRenamed) {
                    targetPath = systemPath + "/Image Compressor/" + to_file.getName();
                } else {
                    targetPath = systemPath + "/Image Compressor/" + ImageResizer.newFile.getName();
                }

                targetFile = new File(targetPath);

                // Shows the output file's dimensions, formatted size and name, not those of the
                // selected path.
                setData(targetFile, targetPath, holder);

                // saving size calculation

                //getting oldSize from sharedPreference
                if (pref != null) {
                    // Holds the size stored by the most recent non-resized bind of any row, or
                    // null if nothing was stored yet.
                    sizeOld = pref.getString("FileSizeOld", null);
                }
                // Both sizes reach Utils as decimal byte strings, for example the stored old
                // length and String.valueOf of the new file's length.
                String sizePercent = Utils.sizeSavedPercent(sizeOld, String.valueOf(getFileSize(targetFile)));

                long mySavingSize = Utils.sizeSaved(sizeOld, String.valueOf(getFileSize(targetFile)));
                String savedSize = Ad_Global.getFileSize(mySavingSize);

                // The resource is formatted with the saved size first and the percentage second.
                String save_it = context.getResources().getString(R.string.saving_text_string, savedSize, sizePercent);
                holder.saving_size_textview.setText(save_it);

                holder.display_in_resize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, My_Gallery.class));
                    }
                });

                holder.replace_original.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the shared flag makes every row rebind through the else branch
                        // below, which hides the table and stores each original's size again.
                        isResized = false;
                        notifyDataSetChanged();
                    }
                });

                holder.rename_size_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isResized = true;
                        // targetFile is an adapter field, so the file offered for renaming is
                        // the one from the most recent bind, not necessarily this row's.
                        Show_Dialog(targetFile, holder);
                    }
                });

            } else {
                // The table holding the savings text and the three actions appears only in resized
                // mode.
                holder.tablelayout.setVisibility(View.GONE);
                File file = new File(url);
                setData(file, url, holder);
                // Each bind in this mode overwrites the same key, so with several rows the last
                // row bound decides the size that resized mode compares against.
                editor.putString("FileSizeOld", String.valueOf(getFileSize(file)));
                // commit writes synchronously, so the value is stored before the next bind reads
                // it.
                editor.commit();
            }


        } catch (Exception e) {
            // Any exception in either branch is printed, and the row keeps whatever was set before
            // the failure.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mSelectedImages.size();
    }


    /**
     * Caches the row's views; tablelayout contains the controls used only in resized mode.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView selected_image;
        TextView dimesion, fileName, saving_size_textview, rename_size_textview, replace_original, display_in_resize;
        TableLayout tablelayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            selected_image = itemView.findViewById(R.id.selected_image);
            dimesion = itemView.findViewById(R.id.dimesion);
            fileName = itemView.findViewById(R.id.fileName);
            saving_size_textview = itemView.findViewById(R.id.saving_size_textview);
            rename_size_textview = itemView.findViewById(R.id.rename_size_textview);
            replace_original = itemView.findViewById(R.id.replace_original);
            display_in_resize = itemView.findViewById(R.id.display_in_resize);
            tablelayout = itemView.findViewById(R.id.tableLayout);
        }
    }

    /**
     * Takes the size from targetFile and the dimensions from the header at targetPath, so both
     * arguments should name the same file; callers pass a File and its own path.
     */
    public void setData(File targetFile, String targetPath, MyViewHolder holder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        long size = getFileSize(targetFile);
        String FileSize = Ad_Global.getFileSize(size);

        // Decodes bounds only; if the file is unreadable, outWidth and outHeight stay -1 and the
        // text shows them as such.
        BitmapFactory.decodeFile(targetPath, options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        String imageSize = context.getResources().getString(R.string.size_text_string, imageWidth, imageHeight, FileSize);
        holder.dimesion.setText(imageSize);

        holder.fileName.setText(targetFile.getName());
    }

    public long getFileSize(File targetFile) {
        // Returns 0 for a missing file, which then appears as a zero size and feeds the savings
        // calculation.
        return targetFile.length();
    }

    private void loadImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }


    /**
     * Asks for a new name and renames targetFile within its own folder to that name plus ".JPEG".
     * Touching outside does not close the dialog; only its buttons or the back key do.
     */
    public void Show_Dialog(File targetFile, MyViewHolder holder) {
        try {
            final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog_Alert);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.custom_dialog);


            final EditText ed_folder_name = dialog.findViewById(R.id.ed_folder_name);
            final TextView txtDia = dialog.findViewById(R.id.txt_dia);
            final TextView txtTitle = dialog.findViewById(R.id.title);
            final TextView btnOk = dialog.findViewById(R.id.btn_ok);
            final TextView btnCancel = dialog.findViewById(R.id.btn_cancel);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name = ed_folder_name.getText().toString();

                    // The check runs on the trimmed text, so a name made only of spaces is empty.
                    if (!name.trim().isEmpty()) {
                        // Rebuilt from the parent and name, so from_file names the same path as
                        // targetFile.
                        from_file = new File(targetFile.getParent(), targetFile.getName());
                        // For example, input "  holiday " becomes holiday.JPEG in the same folder.
                        File renamed = new File(targetFile.getParent(), name.trim() + ".JPEG");
                        // If renameTo fails, rows keep the file they showed.
                        if (from_file.renameTo(renamed)) {
                            to_file = renamed;
                            isRenamed = true;
                        }

                        // Rebinds all rows whether or not the rename succeeded; resized rows use
                        // to_file only once isRenamed has been set.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        // The dialog stays open so that another name can be entered.
                        Toast.makeText(context, "FileName Can't be Empty!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
