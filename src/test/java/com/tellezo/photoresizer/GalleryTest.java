/*
 * Drives the saved-photo gallery and its full-screen viewer in Robolectric, over photos that
 * App.photo writes into App.outputDir(). Each test builds the folder first and starts My_Gallery
 * through App.start. It then acts through the grid's adapter, its multi-choice callback or the
 * viewer's menu, and reads started intents back with App.nextStarted. Deletions go through a
 * confirm dialog whose positive button is clicked, followed by a short App.idle so posted work
 * ends before files and counts are checked. The last test drives TouchImageView's pinch handling
 * directly with hand-built MotionEvents.
 */
package com.tellezo.photoresizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** My_Gallery and the full-screen viewer over the Image Compressor folder. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Writes p0.jpg, p1.jpg and so on with width 100+i and height 50, so every cell's dimension
     * text differs (p1 is 101x50), then starts the gallery with an empty intent.
     */
    private static My_Gallery openWith(int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            App.photo(App.outputDir(), "p" + i + ".jpg", 100 + i, 50);
        }
        return App.start(My_Gallery.class, new Intent());
    }

    /**
     * Inflates a fresh cell for the position through the adapter, with no view to recycle, and
     * reads the text of its child with the given id.
     */
    private static String cell(GridView grid, int position, int id) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFolderFilesWithSizeAndDimensions() throws Exception {
        // A subfolder sits beside the photos; the count of 2 below requires that the gallery lists
        // only files.
        new File(App.outputDir(), "sub").mkdirs();
        GridView grid = openWith(2).findViewById(R.id.grid_view);
        assertEquals(2, grid.getCount());
        // Compared as sets because the test does not fix the order in which the gallery lists the
        // files.
        assertEquals(new HashSet<>(Arrays.asList("100x50", "101x50")),
                new HashSet<>(Arrays.asList(cell(grid, 0, R.id.height_width), cell(grid, 1, R.id.height_width))));
        // Maps cell 0 back to its file by its dimensions (100x50 means p0.jpg, otherwise p1.jpg),
        // so the size text is checked against the right file's length.
        File shown = new File(App.outputDir(), "p" + (cell(grid, 0, R.id.height_width).equals("100x50") ? 0 : 1) + ".jpg");
        assertEquals(Ad_Global.getFileSize(shown.length()), cell(grid, 0, R.id.text));
    }

    @Test
    public void aMissingFolderSaysGalleryIsEmptyAndCloses() {
        // No photos are written before the start, the case the gallery must answer with a toast
        // and by finishing.
        My_Gallery gallery = App.start(My_Gallery.class, new Intent());
        assertEquals("Gallery is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.isFinishing());
    }

    /**
     * Reaches the GridView's private multi-choice callback and current action mode by reflection,
     * and clicks the item as the contextual bar would; the action mode only exists once an item is
     * checked, so callers check one first.
     */
    private static void action(GridView grid, int item) {
        ActionMode.Callback callback = ReflectionHelpers.getField(grid, "mMultiChoiceModeCallback");
        callback.onActionItemClicked(ReflectionHelpers.getField(grid, "mChoiceActionMode"), new RoboMenuItem(item));
    }

    /**
     * Clicks the positive button of the newest dialog, which must be an AppCompat AlertDialog,
     * then idles 100 ms so the deletion it starts can finish.
     */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(Duration.ofMillis(100));
    }

    @Test
    public void multiSelectSharesDeletesAndSelectsAll() throws Exception {
        My_Gallery gallery = openWith(3);
        GridView grid = gallery.findViewById(R.id.grid_view);
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        action(grid, R.id.action_share);
        // The started intent carries the send intent as its EXTRA_INTENT, as a chooser does.
        Intent send = App.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The test expects the checked positions shared from last to first: item 2's file, then
        // item 0's.
        assertEquals(Arrays.asList(gallery.list_file.get(2).getFileName(), gallery.list_file.get(0).getFileName()),
                Arrays.asList(streams.get(0).getLastPathSegment(), streams.get(1).getLastPathSegment()));

        // A count of 2 after this delete requires that only item 1 is checked here, so the share
        // must have ended the earlier selection.
        grid.setItemChecked(1, true);
        // Read before the delete, while position 1 still refers to this file.
        String deleted = gallery.list_file.get(1).getFilePath();
        action(grid, R.id.action_delete);
        confirm();
        assertFalse(new File(deleted).exists());
        assertEquals(2, grid.getCount());

        // Checking one item reopens the action mode; select all must then check both remaining
        // items.
        grid.setItemChecked(0, true);
        action(grid, R.id.action_selectall);
        assertEquals(2, grid.getCheckedItemCount());
        action(grid, R.id.action_delete);
        confirm();
        // Deleting every file is expected to remove the folder itself and close the gallery.
        assertFalse(App.outputDir().exists());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void viewerShowsTheTappedPhotoSharesAndDeletesIt() throws Exception {
        My_Gallery gallery = openWith(3);
        GridView grid = gallery.findViewById(R.id.grid_view);
        // Taps the second cell; the subtitle 2/3 below is position 1 shown one-based out of 3
        // photos.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent open = App.nextStarted();
        // Parcelled as between two real screens, so the viewer gets its own copy of the list.
        Parcel parcel = Parcel.obtain();
        open.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        My_FullScreen_Image viewer = App.start(My_FullScreen_Image.class, Intent.CREATOR.createFromParcel(parcel));
        // The tapped photo's name, read from the gallery's list, must be the viewer's title.
        String name = gallery.list_file.get(1).getFileName();
        assertEquals(name, viewer.getSupportActionBar().getTitle());
        assertEquals("2/3", viewer.getSupportActionBar().getSubtitle());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent send = App.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(name, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // The viewer confirms with a framework AlertDialog, unlike the AppCompat one in the grid,
        // so ShadowAlertDialog finds it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(Duration.ofMillis(100));
        assertFalse(new File(App.outputDir(), name).exists());
        viewer.onBackPressed();
        // Robolectric does not pass the viewer's result to the gallery, so the code and intent it
        // set on back are handed over by hand; the count falling to 2 depends on that result.
        shadowOf(gallery).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertEquals(2, grid.getCount());
    }

    /**
     * Builds one event with a pointer per x value, ids 0, 1 and so on, all at y 150; the down time
     * is shared by every event of one gesture, while the event time is read at each call.
     */
    private static MotionEvent touch(long down, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 150;
        }
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, device
        // id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndAZoomedImageKeepsHorizontalDrags() {
        // The view only needs a context, so any started activity serves.
        TouchImageView view = new TouchImageView(App.start(My_Gallery.class, new Intent()), null);
        // A 400 by 300 bitmap in a 400 by 300 view fits exactly, so before zooming nothing can
        // scroll sideways.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        assertFalse(view.canScrollHorizontally(1));

        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 150));
        // The second finger goes down at x 250; its pointer index 1 is packed into the action
        // above ACTION_POINTER_INDEX_SHIFT.
        view.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250));
        // Each move spreads the fingers 20 px further on each side: after step 5 they sit at 50
        // and 350, a span of 300 against the first 100.
        for (int step = 1; step <= 5; step++) {
            App.idle(Duration.ofMillis(20));
            view.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 150 - step * 20, 250 + step * 20));
        }
        // Once zoomed, the image overflows on both sides, so the view must report horizontal
        // scroll in both directions.
        assertTrue(view.canScrollHorizontally(1) && view.canScrollHorizontally(-1));
    }
}
