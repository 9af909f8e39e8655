/*
 * Calls ImageResizer.createResizedImage directly, the way Selected_Image_Grid does, on photos
 * written into the public Pictures folder with the output folder as target. The checks are that
 * each call writes a new file, that JPEG quality drives the byte count, that the stored size
 * matches the request exactly, and that an undecodable input raises IOException.
 */
package com.tellezo.photoresizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The resize as Selected_Image_Grid calls it: a file path parsed as a Uri, into the output folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageResizerTest {
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Creates the output folder first; the photo's path is parsed as a Uri with no scheme, so the
     * resizer must read it as a plain file path.
     */
    private File resize(File photo, int width, int height, int quality) throws IOException {
        App.outputDir().mkdirs();
        return ImageResizer.createResizedImage(null, RuntimeEnvironment.getApplication(), Uri.parse(photo.getPath()),
                width, height, Bitmap.CompressFormat.JPEG, quality, 0, App.outputDir().getPath());
    }

    @Test
    public void writesEachRunToANewFileAtExactlyTheSizeWithBytesFollowingTheQuality() throws Exception {
        File photo = App.photo(pictures, "a.jpg", 400, 300);
        File high = resize(photo, 200, 150, 90);
        File low = resize(photo, 200, 150, 20);
        File other = resize(photo, 100, 300, 90);
        // newFile is static and holds the last file written, here the third run's.
        assertEquals(other, ImageResizer.newFile);
        assertNotEquals(high, low);
        // The same size at quality 20 must come out smaller than at 90.
        assertTrue(high.exists() && low.length() < high.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header; 100x300 shows the requested width and height are met exactly even
        // against the 4:3 source.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(other.getPath(), options);
        assertEquals("100x300", options.outWidth + "x" + options.outHeight);
    }

    @Test(expected = IOException.class)
    public void anUndecodableFileThrows() throws Exception {
        File notAPhoto = new File(pictures, "note.jpg");
        pictures.mkdirs();
        try (FileWriter writer = new FileWriter(notAPhoto)) {
            writer.write("not a photo");
        }
        // As on a device, data that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        resize(notAPhoto, 200, 150, 90);
    }
}
