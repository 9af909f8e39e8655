/*
 * Home screen that maps six grid tiles to actions: picking photos through a picker app, capturing
 * one with a camera app, and opening other screens. Picker and camera results both come back
 * through one BetterActivityResult registered as a field, whose callback is swapped in at each
 * launch. Both paths end by starting Selected_Image_Grid with file paths and an "Images" extra
 * naming the source ("Gallery" or "Camera"). BackPressedAd is a static helper that runs an
 * interstitial before a navigation continues.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tellezo.photoresizer.Activities.DisclosureActivity;
import com.tellezo.photoresizer.Adapter.HomeAdapter;
import com.tellezo.photoresizer.utils.AppPref;
import com.tellezo.photoresizer.utils.BetterActivityResult;
import com.tellezo.photoresizer.utils.adBackScreenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: six tiles that pick one or several photos, take one with the camera, open the
 * resized photos, rate the app and show the disclosure.
 */
public class Make_Buttons_Activity extends AppCompatActivity {

    /**
     * Registered in a field initializer because AndroidX only allows registration before the
     * activity is started. Registering later, for example inside a click, throws
     * IllegalStateException.
     */
    private final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_buttons_activity);
        RecyclerView recyclerView = findViewById(R.id.home_recycler);
        // Two columns, so the six tiles form three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Icons and titles are parallel lists. A tile's position in them is the number openTile
        // switches on, so reordering one list means reordering the other and the cases too.
        HomeAdapter adapter = new HomeAdapter(this,
                new ArrayList<>(Arrays.asList(R.drawable.home_single, R.drawable.home_multiple, R.drawable.home_camera,
                        R.drawable.home_gallery, R.drawable.home_rate, R.drawable.home_privacy)),
                new ArrayList<>(Arrays.asList("Single Photo", "Multiple Photos", "Camera", "My Gallery", "Rate App", "Privacy Policy")));
        adapter.setOnItemClickListner(this::openTile);
        recyclerView.setAdapter(adapter);
    }

    void openTile(int position) {
        switch (position) {
            case 0:
            case 1:
                // Tiles 0 and 1 share the picker; only tile 1 asks for multiple selection.
                pickImages(position == 1);
                break;
            case 2:
                takePhoto();
                break;
            case 3:
                startActivity(new Intent(this, My_Gallery.class));
                break;
            case 4:
                // Set before the store opens, whether or not a store app is there to open.
                Splash_Activity.isRated = true;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the store URI, the exception is printed and the tap does
                    // nothing more.
                    e.printStackTrace();
                }
                break;
            case 5:
                startActivity(new Intent(this, DisclosureActivity.class));
                break;
        }
    }

    private void pickImages(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activityLauncher.launch(intent, result -> {
            Intent data = result.getData();
            // A cancelled pick, or one without data, ends here with nothing opened.
            if (result.getResultCode() != RESULT_OK || data == null) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            // Multiple picks arrive in ClipData, so it is checked first; a single pick may arrive
            // only as getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addPath(paths, data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addPath(paths, data.getData());
            }
            // Photos whose path could not be found are dropped. If none remain, no screen opens.
            if (!paths.isEmpty()) {
                startActivity(new Intent(this, Selected_Image_Grid.class)
                        .putExtra("Images", "Gallery")
                        .putStringArrayListExtra("Gallary_Image", paths));
            }
        });
    }

    /** Adds the file path behind uri: a file: Uri's path, or a content: Uri's MediaStore data column. */
    private void addPath(ArrayList<String> paths, Uri uri) {
        // A file: URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        // query may return null, which try-with-resources allows. A missing row or a null column
        // adds nothing.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                paths.add(cursor.getString(0));
            }
        }
    }

    private void takePhoto() {
        // Uses the app-specific external Pictures folder, named by the current time so each
        // capture gets a new file.
        File photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera writes through a FileProvider URI. The authority must match the provider
        // declared for the app, and the file must lie under one of its roots, or getUriForFile
        // throws IllegalArgumentException. The grant flag lets the camera app write to the file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", photo))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activityLauncher.launch(intent, result -> {
            // The captured photo lands in the file chosen before launch, so only the result code
            // is checked. A cancel opens nothing.
            if (result.getResultCode() == RESULT_OK) {
                startActivity(new Intent(this, Selected_Image_Grid.class)
                        .putExtra("Images", "Camera")
                        .putExtra("Capture_Image_Name", photo.getAbsolutePath()));
            }
        });
    }

    /**
     * Shows an interstitial before a navigation, then calls listener.BackScreen() exactly once:
     * at once when ad-free, when the ad is dismissed or fails to show, or when it fails to load.
     */
    public static void BackPressedAd(Activity activity, adBackScreenListener listener) {
        // AppPref.getIsAdfree returns false, so the ad path below always runs.
        if (AppPref.getIsAdfree()) {
            listener.BackScreen();
            return;
        }
        // The load is asynchronous. The listener is called from one of the three callbacks below,
        // never directly here.
        AdManagerInterstitialAd.load(activity, Ad_Global.AD_Full, new AdManagerAdRequest.Builder().build(),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.BackScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                listener.BackScreen();
                            }
                        });
                        // The ad is shown as soon as it loads, over whatever activity was passed
                        // in.
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A load failure proceeds at once, so the navigation is never blocked.
                        listener.BackScreen();
                    }
                });
    }
}
