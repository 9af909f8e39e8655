/*
 * Decodes a photo from a path or URI, scales it, optionally rotates it, and writes it under a
 * unique name in a given folder. The written file is both returned and kept in newFile for callers
 * that read it afterwards.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a photo again at another size, turn, format and quality.
 */
public class ImageResizer {

    /** The file written last. */
    public static File newFile;

    /**
     * Decodes imageUri (a plain file path when it has no scheme, else read through the
     * ContentResolver), scales it to exactly newWidth x newHeight, turns it by rotation degrees
     * and compresses it at quality, but at no more than 100, into a new file in the folder
     * outputPath. A name already taken gets a number, so nothing is overwritten. Throws
     * IOException when the photo can't be read, decoded or written.
     */
    public static File createResizedImage(Activity activity, Context context, Uri imageUri, int newWidth, int newHeight,
                                          Bitmap.CompressFormat format, int quality, int rotation, String outputPath) throws IOException {
        Bitmap source;
        // A bare path has no scheme. ContentResolver handles content: and file: URIs alike.
        if (imageUri.getScheme() == null) {
            source = BitmapFactory.decodeFile(imageUri.getPath());
        } else {
            // openInputStream throws FileNotFoundException, an IOException, when the URI can't be
            // opened. The stream is closed once the photo is decoded.
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                source = BitmapFactory.decodeStream(in);
            }
        }
        // The decoders return null for data that isn't an image.
        if (source == null) {
            throw new IOException("Cannot decode " + imageUri);
        }
        // Scales to exactly the size asked, so a size with another aspect ratio stretches the
        // photo. Filtering smooths the result.
        Bitmap resized = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // A turn of 90 or 270 swaps the sides: 800 x 600 turned 90 gives a 600 x 800 bitmap,
            // while the file name still says 800x600.
            resized = Bitmap.createBitmap(resized, 0, 0, newWidth, newHeight, matrix, true);
        }

        // Drops only the last extension and appends the size. For example, "holiday.jpeg" at 1024
        // x 768 becomes "holiday_1024x768"; a name without a dot is kept whole.
        String base = new File(imageUri.getPath()).getName().replaceFirst("\\.[^.]*$", "") + "_" + newWidth + "x" + newHeight;
        String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
        File file = new File(outputPath, base + extension);
        // Tries holiday_1024x768.jpg, then holiday_1024x768_1.jpg, _2 and so on, until a free name
        // is found.
        for (int i = 1; file.exists(); i++) {
            file = new File(outputPath, base + "_" + i + extension);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores quality. compress returns false when it can't encode,
            // and that is turned into an IOException.
            if (!resized.compress(format, Math.min(quality, 100), out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        // Set only after a successful write, so a failure leaves the previous value in place.
        newFile = file;
        return file;
    }
}
