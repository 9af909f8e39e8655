/*
 * Shows the longer size list that ResizeDimensionList passes in EXTENDED_LIST_OF_DIMENSIONS, using
 * the same row adapter. It returns the tapped row's text as result code 10 in
 * "selectedDimensions". It is started with FLAG_ACTIVITY_FORWARD_RESULT, so that result reaches
 * the activity that opened ResizeDimensionList.
 */
package com.tellezo.photoresizer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellezo.photoresizer.R;

import java.util.ArrayList;

public class ResizeMethodListExtended extends AppCompatActivity {

    class DimensionItemClickListener implements AdapterView.OnItemClickListener {
        final ResizeMethodListExtended activity;

        DimensionItemClickListener(ResizeMethodListExtended activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header rows, so every tap returns its text.
            String selectedDimension = ((TextView) view.findViewById(R.id.dim_row)).getText().toString();
            this.activity.returnSelectedDimension(selectedDimension);
        }
    }

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dimensionlist);
        Intent incommingIntent = getIntent();
        // The launching intent must carry this extra, because toArray is called on it directly.
        ArrayList<String> extendedDimensionList = incommingIntent.getStringArrayListExtra("EXTENDED_LIST_OF_DIMENSIONS");
        listView = findViewById(R.id.dimensionListView);
        listView.setAdapter(new ResizeDimensionList.DimensionRowAdapter(this, extendedDimensionList.toArray(new String[extendedDimensionList.size()])));
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new DimensionItemClickListener(this));
    }

    /**
     * Uses the same result code and extra key as ResizeDimensionList, so the receiver handles both
     * screens alike.
     */
    private void returnSelectedDimension(String selectedDimension) {
        Intent intent = new Intent();
        intent.putExtra("selectedDimensions", selectedDimension);
        setResult(10, intent);
        finish();
    }
}
