/*
 * Small static helpers: status bar colouring, and saved-size arithmetic on byte counts passed as
 * decimal strings.
 */
package com.tellezo.photoresizer;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class Utils {

    /** Colours the status bar in the app's dark primary colour. */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect on a window that draws its own system bar
        // backgrounds, so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    /** Both sizes are byte counts as text; returns old minus new. */
    public static long sizeSaved(String oldSize, String newSize) {
        // Throws NumberFormatException for text that isn't a whole number. The result is negative
        // when the new file is larger.
        return Long.parseLong(oldSize) - Long.parseLong(newSize);
    }

    /** The share of the old size saved, e.g. "1000", "250" gives "75%". An old size of 0 gives "0%". */
    public static String sizeSavedPercent(String oldSize, String newSize) {
        long old = Long.parseLong(oldSize);
        // Integer division truncates: "1000" and "333" give 66%. A larger new file gives a
        // negative share.
        return (old == 0 ? 0 : sizeSaved(oldSize, newSize) * 100 / old) + "%";
    }
}
