/*
 * Test helpers shared by the Robolectric tests. They give where the app writes output, make a
 * photo on disk, start a screen with storage and FileProvider reset, and run the main looper until
 * asynchronous work finishes.
 */
package com.tellezo.photoresizer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared setup for the tests: photos on disk, screens started as the app starts them. */
final class App {
    private App() {
    }

    /**
     * The output folder the app uses under Downloads, named by Ad_Global.app_name.
     */
    static File outputDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Ad_Global.app_name);
    }

    /** A JPEG of noise (so its quality shows in its bytes) of the given size. */
    static File photo(File dir, String name, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        // Seeded by the size, so the same size always gives the same pixels and the same bytes.
        Random random = new Random(width * 31L + height);
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha with random RGB. Noise compresses poorly, so the file size follows the
            // quality setting.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the source large next to any lower-quality output.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // As on a device, Downloads lies in the external storage root (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps its roots in a static cache; each test has new storage folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work posted during startup run before the test continues.
        idle(Duration.ofMillis(100));
        return activity;
    }

    static Intent nextStarted() {
        // Started intents are queued on the application. Each call takes the next one and returns
        // null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until condition holds, while background work (the resize) goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 200 rounds. Each round sleeps 25 ms of real time so background threads can
        // progress, then advances the looper 50 ms, for about 5 s of real waiting in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static android.view.View row(RecyclerView recyclerView, int position) {
        // The row must be laid out; otherwise findViewHolderForAdapterPosition returns null and
        // this throws NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
