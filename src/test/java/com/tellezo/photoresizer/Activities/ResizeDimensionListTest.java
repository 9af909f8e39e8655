/*
 * Robolectric tests that open ResizeDimensionList for a 4000 x 3000 photo (or 0 x 0) and drive it
 * like a user. Helpers read the list rows, tap rows by their shown text, fill the custom dialogs'
 * fields and read the result the activity finishes with. The custom dialogs are checked for their
 * error messages and for remembering the last entry across new activity instances. "Show more" is
 * followed into ResizeMethodListExtended.
 */
package com.tellezo.photoresizer.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.tellezo.photoresizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The size list, as Selected_Image_Grid opens it with a photo's size, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ResizeDimensionListTest {

    private static Activity open(int width, int height) {
        // The photo's sides reach the screen as int extras under these keys.
        Intent intent = new Intent().putExtra("PHOTO_WIDTH", width).putExtra("PHOTO_HEIGHT", height);
        // setup() runs create, start and resume, so the list is filled by the time get() returns.
        return Robolectric.buildActivity(ResizeDimensionList.class, intent).setup().get();
    }

    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.dimensionListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    /** Taps the row as the list shows it (header rows without their prefix). */
    private static void tap(Activity activity, String text) {
        ListView list = activity.findViewById(R.id.dimensionListView);
        // Header rows are stored with "LIST_SUBHEADER_PREFIX" in front of their text, so a tap by
        // shown text falls back to the prefixed entry.
        int position = rows(activity).indexOf(text);
        if (position < 0) {
            position = rows(activity).indexOf("LIST_SUBHEADER_PREFIX" + text);
        }
        // performItemClick needs a row view, so the adapter builds one for the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String result(Activity activity) {
        // A choice must finish the screen with result code 10 and the chosen text under
        // "selectedDimensions".
        assertTrue(activity.isFinishing());
        assertEquals(10, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("selectedDimensions");
    }

    private static void ok(Dialog dialog, String... fields) {
        // One value means the percentage dialog and its single field; two values mean width and
        // height.
        int[] ids = fields.length == 1 ? new int[]{R.id.customPercentageDialogInput} : new int[]{R.id.dimensionWidth, R.id.dimensionHeight};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private static String field(int id) {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void rowsKeepThePhotosRatioAndAPresetTapReturnsIt() {
        Activity activity = open(4000, 3000);
        // Every row keeps the photo's 4:3 ratio. 25% of 4000 x 3000 is 1000 x 750, and the fixed
        // widths get heights of width × 3/4, for example 1024 x 768.
        assertEquals(Arrays.asList("LIST_SUBHEADER_PREFIXPercentage", "1000 x 750  (25%)", "1600 x 1200  (40%)",
                "2000 x 1500  (50%)", "3000 x 2250  (75%)", "Custom size Percentage", "LIST_SUBHEADER_PREFIXWidth x Height",
                "600 x 450", "768 x 576", "1024 x 768", "1200 x 900", "Custom size", "LIST_SUBHEADER_PREFIXOther sizes",
                "Show more"), rows(activity));
        // Header taps must be ignored, which leaves the screen open.
        tap(activity, "Percentage");
        tap(activity, "Width x Height");
        tap(activity, "Other sizes");
        assertFalse(activity.isFinishing());
        tap(activity, "1000 x 750  (25%)");
        assertEquals("1000 x 750  (25%)", result(activity));
    }

    @Test
    public void aPhotoSideOfZeroGivesZeroSizes() {
        // Sides of zero give zero sizes rather than a failure.
        assertEquals("0 x 0  (25%)", rows(open(0, 0)).get(1));
    }

    @Test
    public void customSizeDialogChecksDerivesAndRemembers() {
        Activity activity = open(4000, 3000);
        tap(activity, "Custom size");
        // With nothing remembered, the width field starts at 640.
        assertEquals("640", field(R.id.dimensionWidth));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty field counts as zero, so "0" and "" hit the both-zero check.
        ok(dialog, "0", "");
        assertEquals("Width and height cannot both be zero.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ok(dialog, "5001", "10");
        assertEquals("Width and height cannot be greater than 5000.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A failed check shows an alert and keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        ok(dialog, "", "1500");
        // The empty width is derived from the height and the ratio: 1500 × 4000 / 3000 = 2000.
        assertEquals("2000 x 1500", result(activity));

        tap(open(4000, 3000), "Custom size");
        assertEquals("", field(R.id.dimensionWidth));
        // A new screen shows the fields exactly as last entered, with the width still empty rather
        // than the derived value.
        assertEquals("1500", field(R.id.dimensionHeight));
    }

    @Test
    public void customPercentageDialogChecksAndRemembers() {
        Activity activity = open(4000, 3000);
        tap(activity, "Custom size Percentage");
        // 301 is one above the allowed maximum of 300.
        ok(ShadowDialog.getLatestDialog(), "301");
        assertEquals("The percentage must be from 1 to 300.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // An invalid percentage leaves the screen open, and the row is tapped again to get a new
        // dialog.
        assertFalse(activity.isFinishing());
        tap(activity, "Custom size Percentage");
        ok(ShadowDialog.getLatestDialog(), "30");
        // 30% of 4000 x 3000 is 1200 x 900.
        assertEquals("1200 x 900  (30%)", result(activity));

        tap(open(4000, 3000), "Custom size Percentage");
        assertEquals("30", field(R.id.customPercentageDialogInput));
    }

    @Test
    public void showMoreOpensTheExtendedListWhoseTapReturnsTheSamePair() {
        Activity activity = open(4000, 3000);
        tap(activity, "Show more");
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        // FORWARD_RESULT makes the extended list answer the original caller, which is why this
        // screen finishes as it starts the extended list.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, more.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        Activity extended = Robolectric.buildActivity(ResizeMethodListExtended.class, more).setup().get();
        // The extended list keeps its own order; it is not sorted by size.
        assertEquals(Arrays.asList("480 x 360", "600 x 450", "768 x 576", "1024 x 768", "1200 x 900", "1280 x 960",
                "1152 x 864", "1440 x 1080", "3072 x 2304"), rows(extended));
        tap(extended, "1440 x 1080");
        // The extended list returns the same result code and text form as the short one.
        assertEquals("1440 x 1080", result(extended));
    }
}
