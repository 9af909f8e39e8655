/*
 * Tests Selected_Image_Grid as the home screen opens it, with the source Gallery and a list of
 * file paths, over photos written into the public Pictures folder. A resize is driven as a user
 * does it: the resize menu starts ResizeDimensionList, its reply comes back through receiveResult,
 * and the test waits until the progress dialog no longer shows. Results are read from
 * ImageResizer.newFile, from the files in App.outputDir() and from the first row's texts. Rename,
 * crop and share go through the dialogs, CropImage screen and intents the grid starts.
 */
package com.tellezo.photoresizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellezo.photoresizer.Activities.ResizeDimensionList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import eu.janmuller.android.simplecropimage.CropImage;

/** The chosen photos: display, resize, rename, share and crop. */
@RunWith(RobolectricTestRunner.class)
public class SelectedImageGridTest {
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Builds the intent the home screen sends after a pick: Images set to Gallery and the paths
     * under Gallary_Image, spelled as the grid reads it.
     */
    private static Selected_Image_Grid open(File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        return App.start(Selected_Image_Grid.class, new Intent().putExtra("Images", "Gallery").putStringArrayListExtra("Gallary_Image", paths));
    }

    /**
     * Reads a text from the first row; with one photo that row shows the photo or its latest
     * resize.
     */
    private static String text(Selected_Image_Grid grid, int id) {
        RecyclerView list = grid.findViewById(R.id.images_sample1);
        return ((TextView) App.row(list, 0).findViewById(id)).getText().toString();
    }

    /** Picks a size in the size list as the menu opens it, and waits for the resize to end. */
    private static void resize(Selected_Image_Grid grid, String size) throws InterruptedException {
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.menu_resize));
        Intent sizes = App.nextStarted();
        assertEquals(ResizeDimensionList.class.getName(), sizes.getComponent().getClassName());
        // Delivers the size list's reply under request code 10, with the chosen size text in
        // selectedDimensions.
        shadowOf(grid).receiveResult(sizes, 10, new Intent().putExtra("selectedDimensions", size));
        // Waits on the latest dialog, the resize's progress, so the checks that follow see
        // finished files.
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the stored width and height from the file's header without decoding pixels.
     */
    private static int[] size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void onePhotoShowsItsRowAndSeveralTheGrid() throws Exception {
        File photo = App.photo(pictures, "a.jpg", 400, 300);
        Selected_Image_Grid one = open(photo);
        assertEquals("a.jpg", text(one, R.id.fileName));
        // The row joins dimensions and formatted size with a bar, for example 400 x 300 | followed
        // by Ad_Global.getFileSize of the file's length.
        assertEquals("400 x 300 | " + Ad_Global.getFileSize(photo.length()), text(one, R.id.dimesion));
        // No banner ever loads here, so its frame must stay hidden.
        assertEquals(View.GONE, one.findViewById(R.id.frmMainBannerView).getVisibility());

        Selected_Image_Grid several = open(photo, App.photo(pictures, "b.jpg", 200, 100));
        RecyclerView grid = several.findViewById(R.id.images_sample1);
        // Grid cells write dimensions without spaces, 200x100, unlike the single row's 400 x 300.
        assertEquals("200x100", ((TextView) App.row(grid, 1).findViewById(R.id.img_pixel)).getText().toString());
        assertEquals(Ad_Global.getFileSize(photo.length()), ((TextView) App.row(grid, 0).findViewById(R.id.img_size)).getText().toString());
    }

    @Test
    public void eachResizeOfOnePhotoShowsItsOwnResultAndShareSendsIt() throws Exception {
        Selected_Image_Grid grid = open(App.photo(pictures, "a.jpg", 400, 300));
        assertTrue(!grid.share.isVisible());
        // 150% of 400 x 300 is 600 x 450; the size text keeps two spaces before the percentage.
        resize(grid, "600 x 450  (150%)");
        File first = ImageResizer.newFile;
        assertEquals(App.outputDir(), first.getParentFile());
        assertArrayEquals(new int[]{600, 450}, size(first));
        assertEquals(first.getName(), text(grid, R.id.fileName));
        assertTrue(text(grid, R.id.saving_size_textview).startsWith("Saving: "));
        // Share shows only once a resize has produced a file.
        assertTrue(grid.share.isVisible());

        resize(grid, "100 x 75");
        File second = ImageResizer.newFile;
        // A second resize writes a new file and leaves the first on disk, and the row now shows
        // the second.
        assertTrue(first.exists() && !second.equals(first));
        assertEquals(second.getName(), text(grid, R.id.fileName));
        assertEquals("100 x 75 | " + Ad_Global.getFileSize(second.length()), text(grid, R.id.dimesion));

        grid.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent send = App.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The share sends the latest resized file first.
        assertEquals(second.getName(), streams.get(0).getLastPathSegment());
    }

    @Test
    public void aResizeThatThrowsClosesItsProgressAndTheNextOneShowsItsResult() throws Exception {
        // 1% of a 40 x 30 photo is 0 x 0, which the scaling rejects.
        Selected_Image_Grid grid = open(App.photo(pictures, "a.jpg", 40, 30));
        resize(grid, "0 x 0  (1%)");
        // After the failure, share stays hidden and the screen stays open; resize() returned only
        // because the failing run still closed its dialog.
        assertTrue(!grid.share.isVisible() && !grid.isFinishing());
        // 20 x 15 is half of 40 x 30, a size the scaling accepts.
        resize(grid, "20 x 15");
        assertTrue(grid.share.isVisible());
        assertEquals(ImageResizer.newFile.getName(), text(grid, R.id.fileName));
    }

    @Test
    public void renameAndShowOriginalsAndOpenGallery() throws Exception {
        Selected_Image_Grid grid = open(App.photo(pictures, "a.jpg", 400, 300));
        resize(grid, "200 x 150");
        grid.findViewById(R.id.rename_size_textview).performClick();
        // OK with an empty name is refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("FileName Can't be Empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_folder_name)).setText("holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        App.idle(Duration.ofMillis(100));
        // The renamed file gets the extension .JPEG, not the source's .jpg.
        assertTrue(new File(App.outputDir(), "holiday.JPEG").exists());
        assertEquals("holiday.JPEG", text(grid, R.id.fileName));

        grid.findViewById(R.id.display_in_resize).performClick();
        assertEquals(My_Gallery.class.getName(), App.nextStarted().getComponent().getClassName());
        // After this the row shows the picked photo again and tableLayout is gone.
        grid.findViewById(R.id.replace_original).performClick();
        App.idle(Duration.ofMillis(100));
        assertEquals("a.jpg", text(grid, R.id.fileName));
        assertEquals(View.GONE, grid.findViewById(R.id.tableLayout).getVisibility());
    }

    @Test
    public void resizeOfSeveralPhotosWritesEachAndOpensMyGallery() throws Exception {
        Selected_Image_Grid grid = open(App.photo(pictures, "a.jpg", 400, 300), App.photo(pictures, "b.jpg", 800, 600));
        // One resize writes every photo at the same size, 120 x 90 even for the 800 x 600 one,
        // then closes the grid and opens My_Gallery.
        resize(grid, "120 x 90");
        assertTrue(grid.isFinishing());
        assertEquals(My_Gallery.class.getName(), App.nextStarted().getComponent().getClassName());
        File[] written = App.outputDir().listFiles();
        assertEquals(2, written.length);
        for (File file : written) {
            assertArrayEquals(new int[]{120, 90}, size(file));
        }
    }

    @Test
    public void cropWorksOnACopyInTheOutputFolderThenOpensMyGallery() throws Exception {
        File photo = App.photo(pictures, "a.jpg", 400, 300);
        // Kept to prove the crop leaves the picked photo's bytes untouched.
        byte[] original = Files.readAllBytes(photo.toPath());
        Selected_Image_Grid grid = open(photo);
        grid.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        Intent crop = App.nextStarted();
        // The crop screen gets a copy's path under image-path, inside the output folder.
        File copy = new File(crop.getStringExtra("image-path"));
        assertEquals(App.outputDir(), copy.getParentFile());

        CropImage cropImage = App.start(CropImage.class, crop);
        // Clicking android.R.id.button1 must finish with RESULT_OK and leave the copy rewritten at
        // 200 x 150.
        cropImage.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
        assertArrayEquals(new int[]{200, 150}, size(copy));
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));

        // The crop's result is handed back by hand; a second of idle lets the grid open
        // My_Gallery.
        shadowOf(grid).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropImage).getResultIntent());
        App.idle(Duration.ofSeconds(1));
        assertEquals(My_Gallery.class.getName(), App.nextStarted().getComponent().getClassName());
        // A file where the output folder belongs: no copy can be made, so no crop starts.
        App.outputDir().renameTo(new File(pictures, "moved"));
        Files.write(App.outputDir().toPath(), original);
        open(photo).onOptionsItemSelected(new RoboMenuItem(R.id.menu_crop));
        assertEquals("Image Can't be Cropped!", ShadowToast.getTextOfLatestToast());
        // No crop intent may start after the failed copy.
        assertEquals(null, App.nextStarted());
    }

    @Test
    public void resizePhotoSelectionSizeShowsItsLayout() {
        // Started with an empty intent, this screen hides tableLayout.
        assertEquals(View.GONE, App.start(Resize_Photo_Selection_Size.class, new Intent()).findViewById(R.id.tableLayout).getVisibility());
    }
}
