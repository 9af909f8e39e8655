/*
 * Shows the photos picked for resizing and offers crop, resize and share on them. onCreate fills
 * the static imageuri list with one camera capture path or a list of gallery paths, and shows them
 * as one full-width item or a three-column grid; crop is offered only for exactly one photo.
 * Resize asks ResizeDimensionList for a target, parses its reply and resizes every path on an IO
 * thread into the app folder. It then either shows the single result with share enabled or returns
 * to My_Gallery after an ad. Crop edits a copy of the first path, and share sends the output
 * folder's newest file.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellezo.photoresizer.Activities.ResizeDimensionList;
import com.tellezo.photoresizer.Adapter.MultipleImageAdapter;
import com.tellezo.photoresizer.Adapter.SingleImageAdapter;
import com.tellezo.photoresizer.utils.BetterActivityResult;
import com.tellezo.photoresizer.utils.adBackScreenListener;

import eu.janmuller.android.simplecropimage.CropImage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Selected_Image_Grid extends AppCompatActivity {

    RecyclerView mImageSampleRecycler;

    MultipleImageAdapter adapter;
    SingleImageAdapter single_adapter;
    Bitmap bmp;

    /**
     * Static, so the paths belong to the class rather than to one screen; onCreate replaces the
     * list each time the screen opens.
     */
    static ArrayList<String> imageuri;
    public static ImageView resize_grid_image, share_grid_image;
    ImageView back_image_grid;
    public static EditText ed_folder_name;

    private ProgressDialog progressDialog;
    public CompositeDisposable disposable = new CompositeDisposable();
    File mFileTemp;
    File file;
    Uri myUri;
    MenuItem crop, share;
    ArrayList<String> cromimg;
    /**
     * Output root is the public Downloads folder on API levels above Q (29) and the storage root
     * otherwise; crop and resize both write under it, in a folder named Ad_Global.app_name.
     */
    File ExternalStorageDirectoryPath = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStorageDirectory();

    /**
     * Registered in a field initializer, so the launcher exists before any menu action calls
     * launch with its own result lambda.
     */
    private BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    int width_sel, height_sel;

    /**
     * Camera capture path; resizeImages also falls back to it when imageuri is null.
     */
    static String name;
    Uri uri;
    /**
     * Set true when each resize run starts, cleared on the IO thread by any image that fails, then
     * read and reset by the main-thread subscriber.
     */
    boolean isSuccessfullyResized = true;
    File mkDir;
    Toolbar toolbar;
    FrameLayout bannerView;
    FrameLayout frmMainBannerView;
    FrameLayout frmShimmer;
    TextView toolbartext;
    String imagename;

    /* ///////////////////  MAKE MENU  START  ////////////////////////////// */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.resize_menu, menu);
        crop = menu.findItem(R.id.menu_crop);
        share = menu.findItem(R.id.menu_share);
        try {
            // With one photo crop is shown and with several it is hidden; an empty list leaves the
            // menu as inflated.
            if(!imageuri.isEmpty()) {
                if (imageuri.size() == 1) {
                    crop.setVisible(true);
                } else {
                    crop.setVisible(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_crop: {
                startCropImage();
                break;
            }

            // callResize only launches the size picker; resizing starts from the picker's result.
            case R.id.menu_resize: {
                callResize();
                break;
            }

            case R.id.menu_share: {

                ArrayList<Uri> images = new ArrayList<>();
                // The folder path does not depend on i, so each pass adds the same file, the most
                // recently modified one in "Image Compressor", once per selected photo.
                for (int i = 0; i < imageuri.size(); i++) {
                    String systemPath;
                    if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
                        systemPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

                    } else {
                        systemPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }

                    File newPath = lastFileModified(systemPath + "/Image Compressor/");

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        images.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", newPath));

                    } else {
                        images.add(Uri.parse("file://" + newPath));
                    }

                }

                try {
                    Intent share = new Intent();
                    //Adding action, setting to send multiple images
                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                    //Giving the image type that will be shared
                    share.setType("image/*");
                    //Giving uris attached to the multiple images(which our Dynamic arraylist stored)
                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
                    startActivity(Intent.createChooser(share, "Share Images...."));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }

        }
        // Handled items also go on to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the regular file in dir with the largest lastModified; on a tie the first one listed
     * wins, and a folder with no regular files gives null.
     */
    public static File lastFileModified(String dir) {
        File fl = new File(dir);
        File[] files = fl.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // Starting at Long.MIN_VALUE lets even a file whose lastModified is 0 be picked.
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        for (File file : files) {
            if (file.lastModified() > lastMod) {
                choice = file;
                lastMod = file.lastModified();
            }
        }
        return choice;
    }

    /* ///////////////////  MAKE MENU  END  /////////////////////////// */

    /*  ///////////////////////////// RESIZE START /////////////////////////////  */

    void callResize() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Options is reused and each decode overwrites outWidth/outHeight, so after the loop
        // width_sel and height_sel hold the last path's size; for paths of 4000x3000 then
        // 1200x800, the picker receives 1200 and 800.
        for (int i = 0; i < imageuri.size(); i++) {
            String path = imageuri.get(i);
            Log.i("``TAG", "Get Path" + path);
            BitmapFactory.decodeFile(path, options);
            width_sel = options.outWidth;
            height_sel = options.outHeight;
        }

        Intent i = new Intent(this, ResizeDimensionList.class);
        i.putExtra("PHOTO_WIDTH", width_sel);
        i.putExtra("PHOTO_HEIGHT", height_sel);

        // The lambda runs when ResizeDimensionList returns; a result with no data intent does
        // nothing.
        activityLauncher.launch(i, result -> {

            Intent data = result.getData();

            if (data != null) {

                String selectedDimensions = data.getStringExtra("selectedDimensions");

                // Expected form: "<width> x <height>" with an optional "(<quality>%)"
                String[] words = selectedDimensions.split("x");
                // Worked case "800 x 600 (80%)": splitting on "x" gives "800 " and " 600 (80%)",
                // so wid is "800", hei drops the parenthesised part and the spaces to leave "600",
                // and percentage becomes "80".
                String wid = words[0].replace(" ", "");
                String s = words[1];
                String hei = s.replaceAll("\\(.*?\\)", "").replace(" ", "");

                if (s.contains("(")) {
                    String percentage = s.substring(s.indexOf("(") + 1, s.indexOf(")")).replace("%", "").replace(" ", "");

                    Log.i("``TAG", "onActivityResult: " + selectedDimensions + " --->>  " + wid + " / " + hei + " --- " + percentage);
                    startResize(Integer.valueOf(wid), Integer.valueOf(hei), Integer.valueOf(percentage));
                } else {
                    Log.i("``TAG", "onActivityResult: " + selectedDimensions + " --->>  " + wid + " / " + hei);
                    // Without a parenthesised percentage, quality defaults to 100.
                    startResize(Integer.valueOf(wid), Integer.valueOf(hei), 100);
                }

            }

        });

    }

    /*  ///////////////////////////// RESIZE END /////////////////////////////  */

    /* ///////////////////  CROP IMAGE START  /////////////////////////// */

    private void startCropImage() {

        Intent intent = new Intent(Selected_Image_Grid.this, CropImage.class);
        // Crop always works on the first path, on a copy in the output folder, so the original
        // stays and the crop shows in My_Gallery.
        File dir = new File(ExternalStorageDirectoryPath + "/" + Ad_Global.app_name);
        dir.mkdirs();
        try {
            // A new name each time, so no earlier file, nor a photo picked from this folder, is
            // overwritten.
            mFileTemp = File.createTempFile("crop_", "_" + new File(imageuri.get(0)).getName(), dir);
            // try-with-resources closes both streams even when the copy fails; an IOException here
            // also reaches the catch below.
            try (InputStream in = new FileInputStream(imageuri.get(0)); OutputStream out = new FileOutputStream(mFileTemp)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read signals the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // With no copy (the folder can't be written), there is nothing to crop.
            e.printStackTrace();
            Toast.makeText(this, "Image Can't be Cropped!", Toast.LENGTH_SHORT).show();
            return;
        }
        // CropImage is given the copy's path, so the picked photo's own path never reaches it.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        activityLauncher.launch(intent, result -> {

            Intent data = result.getData();
            Log.i("````TAG", "onActivityResult: CALLED  ");
            if (data != null) {

                try {
                    String path = data.getStringExtra("image-path");
                    Log.i("#TAG", "onActivityResult:  REQUEST_CODE_CROP_IMAGE" + path);

                    // Only a non-empty returned path leads on: the back-press ad is offered, and
                    // when it ends this screen closes and My_Gallery opens.
                    if (path != null && !path.isEmpty()) {

                        Make_Buttons_Activity.BackPressedAd(Selected_Image_Grid.this, new adBackScreenListener() {
                            @Override
                            public void BackScreen() {
                                finish();
                                Intent back2Gal = new Intent(Selected_Image_Grid.this, My_Gallery.class);
                                startActivity(back2Gal);
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // Runs right after launch, before any crop result arrives.
        Log.i("````TAG", "startCropImage:PATH " + imageuri.get(0));

    }

    /* ///////////////////  CROP IMAGE END  /////////////////////////// */

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up goes through onBackPressed, so it also returns to Make_Buttons_Activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid);
        frmMainBannerView = findViewById(R.id.frmMainBannerView);
        frmShimmer = findViewById(R.id.frmShimmer);
        bannerView = findViewById(R.id.bannerView);
        toolbar = findViewById(R.id.toolbar);
        toolbartext = findViewById(R.id.toolbarText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Ad_Global.loadBanner(Selected_Image_Grid.this,frmMainBannerView,frmShimmer,bannerView);


        try {
            Utils.setStatusBarGradiant(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageuri = new ArrayList<>();
        Intent intent = getIntent();


            // The "Images" extra picks the source: "Camera" means one capture path in
            // "Capture_Image_Name", and any other value means a path list in "Gallary_Image".
            imagename = intent.getStringExtra("Images");
            if (imagename.equals("Camera")) {
                name = intent.getStringExtra("Capture_Image_Name");
                // The path is also kept in static name, which resizeImages uses when imageuri is
                // null.
                imageuri.add(0, name);
            } else {
                imageuri = intent.getStringArrayListExtra("Gallary_Image");
            }

        mImageSampleRecycler = findViewById(R.id.images_sample1);

        // One photo gets a full-width single item with the flag false; any other count, zero
        // included, gets the grid.
        if (imageuri.size() == 1) {

            setSingleRecyclerview(false);

        } else {

            setupImageSamples();

        }
    }

    private void setSingleRecyclerview(boolean Single) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mImageSampleRecycler.setLayoutManager(layoutManager);
        // The flag is false when the screen opens and true after a successful single resize.
        single_adapter = new SingleImageAdapter(Selected_Image_Grid.this, imageuri, Single);
        single_adapter.notifyDataSetChanged();
        mImageSampleRecycler.setAdapter(single_adapter);

    }

    private void setupImageSamples() {

        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageSampleRecycler.setLayoutManager(layoutManager);
        adapter = new MultipleImageAdapter(Selected_Image_Grid.this, imageuri);
        adapter.notifyDataSetChanged();
        mImageSampleRecycler.setAdapter(adapter);

    }

    public void startResize(int width,int height,int quality) {

        try {


            // The folder is created on demand; if it can't be, the user is told and nothing runs.
            mkDir = new File(ExternalStorageDirectoryPath.toString() + "/" + Ad_Global.app_name + "/");


            if (mkDir.exists()) {

                resizeImages(this,"",width,height,quality,mkDir);

            } else {
                if (!mkDir.mkdirs()) {
                    Toast.makeText(this, "Folder Can't be Created!", Toast.LENGTH_SHORT).show();
                    return;
                }

                resizeImages(this,"",width,height,quality,mkDir);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    /**
     * Shows a non-cancellable progress dialog, resizes every path on an IO thread, then handles
     * the outcome on the main thread; the subscription is held in disposable so onDestroy can drop
     * it.
     */
    public void resizeImages(Activity activity,String path1,int width,int height,int quality,File mkDir){
        try {

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Compress Images...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each run reports its own result; a failing image below clears this.
        isSuccessfullyResized = true;
        disposable.add(Observable.fromCallable(() -> {

                            if (imageuri != null) {
                                if (imageuri.size() != 0) {
                                    // A failing image only clears the flag and the loop goes on,
                                    // so the remaining files are still written but the success
                                    // path is skipped.
                                    for (int i = 0; i < imageuri.size(); i++) {
                                        // Each path string is parsed as a Uri; a plain file path
                                        // becomes a Uri with no scheme.
                                        uri = Uri.parse(imageuri.get(i));

                                        try {
                                            // Output is JPEG at the chosen quality into mkDir,
                                            // with the width and height from the picker.
                                            ImageResizer.createResizedImage(activity, this, uri, width, height, Bitmap.CompressFormat.JPEG, quality, 0, String.valueOf(mkDir));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            isSuccessfullyResized = false;
                                        }
                                    }
                                }

                            } else {

                                try {

                                    // Reached only when imageuri is null, and resizes the camera
                                    // path kept in name.
                                    ImageResizer.createResizedImage(activity, this, Uri.parse(name), width, height, Bitmap.CompressFormat.JPEG, quality, 0, String.valueOf(mkDir));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    isSuccessfullyResized = false;
                                }

                            }

                            // The value is ignored by the subscriber, which reads
                            // isSuccessfullyResized instead.
                            return false;
                        })

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {

                            // Dismissed first on every outcome; a run with a failed image gets no
                            // toast and no navigation.
                            progressDialog.dismiss();
                            if (isSuccessfullyResized) {
                                // Cleared once consumed; the next run sets it again.
                                isSuccessfullyResized = false;

                                try {

                                    // With one photo the screen stays: the list redraws in its
                                    // resized state and the share item appears. With several,
                                    // My_Gallery opens after the back-press ad and receives the
                                    // name of ImageResizer.newFile.
                                    if (!imageuri.isEmpty() && imageuri.size() == 1) {

                                        setSingleRecyclerview(true);
                                        share.setVisible(true);

                                    } else {
                                        Make_Buttons_Activity.BackPressedAd(Selected_Image_Grid.this, new adBackScreenListener() {
                                            @Override
                                            public void BackScreen() {
                                                Intent intent = new Intent(Selected_Image_Grid.this, My_Gallery.class);
                                                intent.putExtra("File_name", ImageResizer.newFile.getName());
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Toast.makeText(activity, "Images Compressed Successfully", Toast.LENGTH_SHORT).show();
                            }

                        }, throwable -> {
                            // A runtime failure (such as a 0 x 0 size) ends the run like a failing image.
                            progressDialog.dismiss();
                            throwable.printStackTrace();
                        })
        );

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP closes any activities above an existing Make_Buttons_Activity instead of
        // stacking a new one on top.
        startActivity(new Intent(Selected_Image_Grid.this, Make_Buttons_Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops a run still in progress, so its subscriber won't touch the dialog or
        // views of a destroyed screen.
        if (disposable != null) {
            disposable.dispose();
        }
    }



}
