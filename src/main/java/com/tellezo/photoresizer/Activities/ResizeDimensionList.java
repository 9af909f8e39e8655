/*
 * Shows a list of target sizes for a photo and hands the chosen size back to the calling activity.
 * onCreate reads the orientation and photo size from the launching intent, buildDimensionList
 * fills the rows, and DimensionRowAdapter draws rows tagged with LIST_SUBHEADER_PREFIX as headers.
 * A tap opens a width/height or percentage dialog, opens ResizeMethodListExtended with a longer
 * list, or returns the row text. Chosen sizes go back as result code 10 with a
 * "selectedDimensions" string extra. Heights and scaled widths come from native methods in
 * native-lib, loaded when the class is initialized, and the dialogs keep the last custom entries
 * in preferences.
 */
package com.tellezo.photoresizer.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellezo.photoresizer.R;
import com.tellezo.photoresizer.logic.PreferenceHelper;
import com.tellezo.photoresizer.utils.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResizeDimensionList extends AppCompatActivity {

    /**
     * Renders the string rows for both this list and the extended list; a row's style depends only
     * on whether its text starts with LIST_SUBHEADER_PREFIX.
     */
    public static class DimensionRowAdapter extends ArrayAdapter<String> {
        private final Context adapterContext;
        private final String[] rowItems;

        public DimensionRowAdapter(Context context, String[] values) {
            super(context, -1, values);
            this.adapterContext = context;
            this.rowItems = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) adapterContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.dimension_row, parent, false);
            TextView textView = rowView.findViewById(R.id.dim_row);
            String value = this.rowItems[position];
            // The prefix is stripped before display, so a header shows its bare label; the click
            // handler relies on that to recognise header taps.
            if (value.startsWith("LIST_SUBHEADER_PREFIX")) {
                String subheader = value.replace("LIST_SUBHEADER_PREFIX", "");
                textView.setTypeface(null, Typeface.BOLD);
                textView.setPadding(20, 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(subheader);
                textView.setGravity(Gravity.LEFT);
                // Headers are bold, smaller, left-aligned and have no divider; ordinary rows keep
                // the layout defaults apart from gray text.
                rowView.findViewById(R.id.dim_divider).setVisibility(View.GONE);
            } else {
                textView.setText(value);
                textView.setTextColor(Color.GRAY);
            }
            return rowView;
        }
    }

    /**
     * Set in onCreate; CustomWxHdialog builds its Dialog from this field, so it must not run
     * before onCreate.
     */
    Context mContext;
    private ListView listView;
    /**
     * Fixed label sets, each ending in "Custom"; the portrait set has the same sizes as the
     * landscape set with the two sides swapped.
     */
    static final String[] landscapeDimensionLabels = new String[]{"320 x 240", "640 x 480", "800 x 600", "1024 x 768", "1280 x 1024", "1600 x 1200", "Custom"};
    static final String[] portraitDimensionLabels = new String[]{"240 x 320", "480 x 640", "600 x 800", "768 x 1024", "1024 x 1280", "1200 x 1600", "Custom"};
    /**
     * Filled once in the static initializer with each preset side mapped to the other side of its
     * pair.
     */
    static final Map<Integer, Integer> orientationMap = new HashMap<>();
    /**
     * Text placed in the percentage dialog when no stored percentage in the range 1 to 300 exists.
     */
    private static String defaultPercentage = "45";

    /**
     * Four widths for the fixed rows of the main list; which array is used depends on the
     * orientation passed in the intent.
     */
    int[] landscapeWidths = new int[]{800, 1024, 1280, 1600};
    int[] portraitWidths = new int[]{600, 768, 1024, 1200};
    /**
     * Nine widths for the list shown by ResizeMethodListExtended after "show more" is tapped.
     */
    int[] extendedLandscapeWidths = new int[]{640, 800, 1024, 1280, 1600, 1920, 2048, 2560, 4096};
    int[] extendedPortraitWidths = new int[]{480, 600, 768, 1024, 1200, 1280, 1152, 1440, 3072};

    /**
     * Reset to false in onCreate; while false, the width/height dialog fills a zero side through
     * getCustomWxH.
     */
    private boolean autoFillEnabled = false;

    String TAG = "ResizeDimentionList";

    // Loads the 'native-lib' library when the class is initialized.
    static {
        System.loadLibrary("native-lib");

        // HashMap.put replaces an existing key, so after this block 1024 maps to 1280.
        orientationMap.put(320, 240);
        orientationMap.put(640, 480);
        orientationMap.put(800, 600);
        orientationMap.put(1024, 768);
        orientationMap.put(1280, 1024);
        orientationMap.put(1600, 1200);

        orientationMap.put(240, 320);
        orientationMap.put(480, 640);
        orientationMap.put(600, 800);
        orientationMap.put(768, 1024);
        orientationMap.put(1024, 1280);
        orientationMap.put(1200, 1600);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimensionlist);
        mContext=this;
        Intent incomingIntent = getIntent();
        String stringExtra = incomingIntent.getStringExtra("DIMENSION_TYPE");
        boolean isLandscape=false;
        // Only the exact string DIMENSION_TYPE_LANDSCAPE selects landscape; a missing extra or any
        // other value gives the portrait widths.
        if("DIMENSION_TYPE_LANDSCAPE".equals(stringExtra)){
            isLandscape=true;
        }
        // Without the extras, sizes are computed for an 800 x 600 photo.
        final int photoWidth = incomingIntent.getIntExtra("PHOTO_WIDTH", 800);
        final int photoHeight=incomingIntent.getIntExtra("PHOTO_HEIGHT", 600);
        
        autoFillEnabled = false;
        List<String> dimentionList= buildDimensionList(photoWidth,photoHeight, isLandscape);
        listView=findViewById(R.id.dimensionListView);
        listView.setAdapter(new DimensionRowAdapter(this, dimentionList.toArray(new String[dimentionList.size()])));
        listView.setTextFilterEnabled(true);
        // The anonymous listener can only capture a final local, hence this copy.
        final boolean finalIsLandscape = isLandscape;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override 
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedDimesion = ((TextView) view.findViewById(R.id.dim_row)).getText().toString();
                // Header labels reach this point without their prefix, so a header tap matches one
                // of these checks and does nothing. The percentage header uses equals because the
                // custom-percentage row also contains that text.
                if (!selectedDimesion.equals(getString(R.string.custom_resize_method_percentage)) && 
                        !selectedDimesion.contains(getString(R.string.dimension_left_header_wxh)) &&
                        !selectedDimesion.contains(getString(R.string.more_dimensions_left_label))) {
                    // The custom-percentage label starts with the custom-size label, so both
                    // custom rows pass isCustomSizeEntry; the inner percentage check must come
                    // first to tell them apart.
                    if(ResizeDimensionList.this.isCustomSizeEntry(selectedDimesion)) {
                        if(ResizeDimensionList.this.isPercentageEntry(selectedDimesion)) {
                            ResizeDimensionList.this.CustomPersntageDialog(photoWidth, photoHeight, ResizeDimensionList.this);
                        } else {
                            ResizeDimensionList.this.CustomWxHdialog(photoWidth, photoHeight, ResizeDimensionList.this);
                        }
                    } else if(ResizeDimensionList.this.isEqualShowMore(selectedDimesion)) {
                        Intent intent = new Intent(ResizeDimensionList.this, ResizeMethodListExtended.class);
                        intent.putStringArrayListExtra("EXTENDED_LIST_OF_DIMENSIONS",
                                ResizeDimensionList.this.buildExtendedDimensionList(photoWidth, photoHeight, finalIsLandscape));
                        // With FLAG_ACTIVITY_FORWARD_RESULT, the result the extended list sets
                        // goes to whoever started this activity, which finishes straight away.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        ResizeDimensionList.this.startActivity(intent);
                        ResizeDimensionList.this.finish();
                    } else {
                        // Preset rows return their displayed text unchanged, including a suffix
                        // such as "  (25%)".
                        ResizeDimensionList.this.doIntent(selectedDimesion);
                    }
                }
            }
        });
    }

    /**
     * Adds the same result-forwarding flag used for the extended list.
     */
    private void applyIntentFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    }

    /**
     * Returns the text under "selectedDimensions" with result code 10 and closes the screen.
     */
    private void doIntent(String dimensionKey) {
        Intent intent = new Intent();
        intent.putExtra("selectedDimensions", dimensionKey);
        setResult(10, intent);
        finish();
    }

    /**
     * autoFill and enteredValue are not used. The result is the same as doIntent.
     */
    private void doIntentFromCustom(String dimensionKey, boolean autoFill, String enteredValue) {
        Intent intent = new Intent();
        intent.putExtra("selectedDimensions", dimensionKey);
        setResult(10, intent);
        finish();
    }

    /**
     * Uses contains, so it matches the plain custom-size row and the custom-percentage row alike.
     */
    private boolean isCustomSizeEntry(String str) {
        return str.contains(getString(R.string.dimensionList_CustomSize));
    }

    private boolean isEqualShowMore(String str) {
        return str.equals(getShowMoreLabel());
    }

    private String getShowMoreLabel() {
        return getString(R.string.more_dimensions_show);
    }

    private boolean isPercentageEntry(String str) {
        return str.contains(getCustomPercentageLabel());
    }

    /**
     * Produces 13 entries in a fixed order: a header, four percentage rows, custom percentage, a
     * header, four width rows, custom size, a header and "show more". Headers carry
     * LIST_SUBHEADER_PREFIX for the adapter and the click handler.
     */
    public List<String> buildDimensionList(int photoWidth, int photoHeight, boolean  isLandscape) {
        List<String> dimensionList = new ArrayList();
        dimensionList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.custom_resize_method_percentage));
        int width25=fun1(photoWidth,25);
        int width40=fun1(photoWidth,40);
        int width50=fun1(photoWidth,50);
        int width75=fun1(photoWidth,75);
        // The format puts two spaces before the bracket, giving "W x H  (25%)"; both numbers come
        // from the native methods.
        dimensionList.add(String.format("%s x %s  (25%%)", width25, getPerhight(photoWidth, photoHeight, width25)));
        dimensionList.add(String.format("%s x %s  (40%%)", width40, getPerhight(photoWidth, photoHeight, width40)));
        dimensionList.add(String.format("%s x %s  (50%%)", width50, getPerhight(photoWidth, photoHeight, width50)));
        dimensionList.add(String.format("%s x %s  (75%%)", width75, getPerhight(photoWidth, photoHeight, width75)));
        dimensionList.add(getCustomPercentageLabel());

        int[] widths;
        if (isLandscape) {
            widths = landscapeWidths;
        } else {
            widths = portraitWidths;
        }

        dimensionList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.dimension_left_header_wxh));
        for (int width : widths) {
            int height = getPerhight(photoWidth, photoHeight, width);
            dimensionList.add(String.format("%s x %s", width, height));
        }
        dimensionList.add(getString(R.string.dimensionList_CustomSize));
        dimensionList.add("LIST_SUBHEADER_PREFIX" + getString(R.string.more_dimensions_left_label));
        dimensionList.add(getShowMoreLabel());
        return dimensionList;
    }

    /**
     * Holds only "W x H" rows, with no headers or custom entries, so every row of the extended
     * screen can be returned as a result.
     */
    private ArrayList<String> buildExtendedDimensionList(int photoWidth, int photoHeight, boolean  isLandscape) {
        ArrayList<String> dimensionList = new ArrayList<>();
        int[] extendedWidths = isLandscape ? extendedLandscapeWidths : extendedPortraitWidths;
        for (int width : extendedWidths) {
            int height = getPerhight(photoWidth, photoHeight, width);
            dimensionList.add(String.format("%s x %s", width, height));
        }
        return dimensionList;
    }

    /**
     * Custom-size text, a space, then the percentage text; because it contains both labels, the
     * click handler checks it by contains.
     */
    private String getCustomPercentageLabel() {
        return getString(R.string.dimensionList_CustomSize) + " " + getString(R.string.custom_resize_method_percentage);
    }

    /**
     * Shows a width/height dialog prefilled from the last saved entry and returns "W x H" once the
     * input passes the checks.
     */
    protected void CustomWxHdialog(int photoWidth, final int photoHeight, final Context context) {
        try {
            long lastCustomWidth = PreferenceHelper.getLong(context, "DIM_LAST_CUSTOM_WIDTH", 0);
            long lastCustomHeight = PreferenceHelper.getLong(context, "DIM_LAST_CUSTOM_HEIGHT", 0);
            final Dialog dialog = new Dialog(this.mContext);
            dialog.setContentView(R.layout.custom_dimensions_dialog_layout);
            dialog.setTitle(R.string.app_name);
            dialog.setCancelable(false);
            dialog.show();
            TextView cancelButton = dialog.findViewById(R.id.btn_cancel);
            TextView okButton = dialog.findViewById(R.id.btn_ok);
            final EditText widthEdittext = dialog.findViewById(R.id.dimensionWidth);
            final EditText heightEdittext = dialog.findViewById(R.id.dimensionHeight);

            // A stored 0 or a value above 20000 leaves the field blank, and values 1 to 20000 are
            // shown; a negative value leaves the layout's own text.
            if (lastCustomWidth == 0 || lastCustomWidth > 20000) {
                widthEdittext.setText("");
            } else if (lastCustomWidth > 0) {
                widthEdittext.setText(lastCustomWidth + "");
            }

            if (lastCustomHeight == 0 || lastCustomHeight > 20000) {
                heightEdittext.setText("");
            } else if (lastCustomHeight > 0) {
                heightEdittext.setText(lastCustomHeight + "");
            }
            // With both fields blank, width is prefilled with 640 and height is left for
            // derivation.
            if("".equals(widthEdittext.getText().toString()) && "".equals(heightEdittext.getText().toString())){
                widthEdittext.setText("640");
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String widthStr = widthEdittext.getText().toString();
                    String heightStr = heightEdittext.getText().toString();
                    // parseIntOrDefault turns blank or bad text and negatives into 0, so an empty
                    // field counts as a zero side.
                    int width = parseIntOrDefault(widthStr, 0);
                    int height = parseIntOrDefault(heightStr, 0);
                    // The dialog is dismissed only on success, so after an error the entries stay
                    // open for editing. For example, 0 x 300 passes, while 6000 x 0 is refused.
                    if (width == 0 && height == 0) {
                        AlertDialogHelper.showErrorAlert(context,context.getString(R.string.alert_widthOrHeightCannotBeZero_title),context.getString(R.string.alert_widthOrHeightCannotBeZero));
                    } else if (width > 5000 || height > 5000) {
                        AlertDialogHelper.showErrorAlert(context,context.getString(R.string.alert_widthOrHeightCannotBeZero_title),context.getString(R.string.alert_widthOrHeightCannotGreater));
                    }  else {
                        // widthHeight and the saved preferences keep the raw entry, taken before
                        // any zero side is filled in.
                        String widthHeight = width + " x " + height;
                        PreferenceHelper.putLong(context, "DIM_LAST_CUSTOM_WIDTH", width);
                        PreferenceHelper.putLong(context, "DIM_LAST_CUSTOM_HEIGHT", height);
                        // A zero side is derived from the other one, keeping the photo's aspect ratio
                        if (!autoFillEnabled) {
                            if (width == 0) {
                                width = getCustomWxH(photoWidth, photoHeight, 0, height);
                            }
                            if (height == 0) {
                                height = getCustomWxH(photoWidth, photoHeight, width, 0);
                            }
                        }
                        dialog.dismiss();
                        doIntentFromCustom(width + " x " + height, true, widthHeight);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while building the dialog is only printed, so no dialog appears and the
            // screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Asks for a percentage of the photo size and returns "W x H  (P%)".
     */
    void CustomPersntageDialog(final int photoWidth, final int photoHeight, final Context context) {
        try {
            long lastCustomPercentage = PreferenceHelper.getLong(context, "DIM_LAST_CUSTOM_PERCENTAGE", 0);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_percentage_dialog_layout);
            dialog.setTitle(R.string.app_name);
            dialog.setCancelable(false);
            TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
            final TextView btnOk = dialog.findViewById(R.id.btn_ok);
            final EditText percentageEdittext = dialog.findViewById(R.id.customPercentageDialogInput);
            // Stored values outside 1 to 300 are ignored, and defaultPercentage is shown instead.
            if (lastCustomPercentage <= 0 || lastCustomPercentage > 300) {
                percentageEdittext.setText("");
            } else {
                percentageEdittext.setText(lastCustomPercentage + "");
            }
            if("".equals(percentageEdittext.getText().toString())){
                percentageEdittext.setText(defaultPercentage);
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before validation, so invalid input closes it and shows an
                    // alert without returning a result.
                    dialog.dismiss();
                    String percentage = percentageEdittext.getText().toString();
                    int percentageInt = parseIntOrDefault(percentage, 0);
                    if (percentageInt <= 0 || percentageInt > 300) {
                        AlertDialogHelper.showInvalidPercentageAlert(context);
                        return;
                    }
                    String value = "" + percentageInt;
                    PreferenceHelper.putLong(context, "DIM_LAST_CUSTOM_PERCENTAGE", percentageInt);
                    if (autoFillEnabled) {
                        int height = getPerhight(photoWidth, photoHeight, fun1(photoWidth, percentageInt));
                        // Width here is plain integer arithmetic, for example 800 at 45 percent
                        // gives 800*45/100 = 360, while height comes from getPerhight applied to
                        // fun1's width.
                        doIntentFromCustom(String.format("%s x %s  (%s%%)", photoWidth * percentageInt / 100, height, percentageInt), false, value);
                    } else {
                        int height = getPerhight(photoWidth, photoHeight, fun1(photoWidth, percentageInt));
                        doIntentFromCustom(String.format("%s x %s  (%s%%)", photoWidth * percentageInt / 100, height, percentageInt), false, value);
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses through Double, so "12.7" gives 12, "1e3" gives 1000 and "-5" gives 0. Text that does
     * not parse, including null, gives defaultValue.
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int result;
        try {
            result = Double.valueOf(str).intValue();
            if (result < 0) {
                result = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }

    public Context asContext() {
        return this;
    }

    
    /**
     * Implemented in native-lib, which the static initializer loads before any instance exists;
     * the Java side only passes ints and uses the returned int.
     */
    public native int fun1(int width, int percent);

    
    public native int getCustomWxH(int photoWidth, int photoHeight, int width, int height);

    
    public native int getPerhight(int photoWidth, int photoHeight, int width);

    /**
     * onClick ignores both the dialog and the button; the same holds for the two listeners below.
     */
    class NoOpClickListener implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        NoOpClickListener(ResizeDimensionList owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class NoOpClickListener2 implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        NoOpClickListener2(ResizeDimensionList owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    class NoOpClickListener3 implements DialogInterface.OnClickListener {
        ResizeDimensionList owner;

        NoOpClickListener3(ResizeDimensionList owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
