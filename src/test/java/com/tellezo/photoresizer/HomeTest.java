/*
 * Covers the launch path from Splash_Activity through the disclosure to the home screen, the six
 * home tiles, the two ways of choosing photos and the back-press ad helper. Launches idle the
 * looper long enough for splash timers and posted ad or consent callbacks to run, then
 * App.nextStarted names what was opened. Picker and camera replies are delivered with
 * ShadowActivity.receiveResult, after which the next started intent must be Selected_Image_Grid
 * carrying the source and paths.
 */
package com.tellezo.photoresizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.tellezo.photoresizer.Activities.DisclosureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Launch, disclosure and the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Idles 15 s so the splash's delays and posted callbacks finish, then returns the class of the
     * activity the splash opened.
     */
    private static String launch() {
        App.start(Splash_Activity.class, new Intent());
        App.idle(Duration.ofSeconds(15));
        return App.nextStarted().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsDisclosureThenAcceptLeadsHomeAndNextLaunchGoesStraightHome() {
        // The first launch goes to the disclosure; accepting it must be remembered, since the
        // second launch below goes straight home.
        assertEquals(DisclosureActivity.class.getName(), launch());
        DisclosureActivity disclosure = App.start(DisclosureActivity.class, new Intent());
        disclosure.findViewById(R.id.btn_accept).performClick();
        assertEquals(Make_Buttons_Activity.class.getName(), App.nextStarted().getComponent().getClassName());
        assertTrue(disclosure.isFinishing());
        assertEquals(Make_Buttons_Activity.class.getName(), launch());
    }

    /**
     * Starts a fresh home screen each time, checks it has six tiles and clicks the row at the
     * given 0-based position.
     */
    private static Make_Buttons_Activity tap(int tile) {
        Make_Buttons_Activity home = App.start(Make_Buttons_Activity.class, new Intent());
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        assertEquals(6, tiles.getAdapter().getItemCount());
        App.row(tiles, tile).performClick();
        return home;
    }

    @Test
    public void tilesOpenTheirTargets() {
        tap(3);
        assertEquals(My_Gallery.class.getName(), App.nextStarted().getComponent().getClassName());
        tap(4);
        // The rate tile opens the store page for this package and must set the static
        // Splash_Activity.isRated flag.
        assertEquals("market://details?id=com.tellezo.photoresizer", App.nextStarted().getDataString());
        assertTrue(Splash_Activity.isRated);
        tap(5);
        assertEquals(DisclosureActivity.class.getName(), App.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickOfTwoPhotosReachesSelectedImageGrid() {
        ShadowActivity home = shadowOf(tap(1));
        Intent pick = App.nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two file URIs in one ClipData, as a multi-select picker returns them; the grid must get
        // their file paths in the same order, with Images set to Gallery.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(new File("/sdcard/a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        home.receiveResult(pick, Activity.RESULT_OK, picked);
        Intent grid = App.nextStarted();
        assertEquals(Selected_Image_Grid.class.getName(), grid.getComponent().getClassName());
        assertEquals("Gallery", grid.getStringExtra("Images"));
        assertEquals(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")), grid.getStringArrayListExtra("Gallary_Image"));
    }

    @Test
    public void cameraResultReachesSelectedImageGridWithTheCapturedFile() {
        ShadowActivity home = shadowOf(tap(2));
        Intent capture = App.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told where to write; the grid must get that file name under the app's
        // external Pictures folder.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A cancelled capture must start nothing, so nextStarted gives null.
        home.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(null, App.nextStarted());
        // OK with a null intent is how a camera replies when EXTRA_OUTPUT was given, so the path
        // has to come from the saved output, not from the result.
        home.receiveResult(capture, Activity.RESULT_OK, null);
        Intent grid = App.nextStarted();
        assertEquals("Camera", grid.getStringExtra("Images"));
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        assertEquals(photo.getAbsolutePath(), grid.getStringExtra("Capture_Image_Name"));
    }

    @Test
    public void backPressedAdReachesBackScreenOnceWithNoAd() {
        // An array lets the lambda count calls; 5 s of idle lets the interstitial load's posted
        // failure arrive, and the callback must run exactly once.
        int[] calls = {0};
        Make_Buttons_Activity.BackPressedAd(App.start(Make_Buttons_Activity.class, new Intent()), () -> calls[0]++);
        App.idle(Duration.ofSeconds(5));
        assertEquals(1, calls[0]);
    }
}
