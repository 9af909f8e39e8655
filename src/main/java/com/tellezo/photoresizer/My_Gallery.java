/*
 * Lists the files in the Image Compressor folder under the storage base as a grid, opens any one
 * in the full-screen viewer, and lets the user select several to delete or share. onCreate builds
 * list_file from the folder, sorts it, and gives it to My_Gallery_Adapter together with
 * multiselect_list, which holds the positions chosen in the contextual action mode. A single tap
 * launches the viewer through activityLauncher and applies the deletions it reports back. The
 * multi-choice listener keeps multiselect_list in step with the grid's checked cells, and the
 * delete, share, select-all and cancel actions all work from that list.
 */
package com.tellezo.photoresizer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.tellezo.photoresizer.Model.Gallery_Model;
import com.tellezo.photoresizer.utils.BetterActivityResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class My_Gallery extends AppCompatActivity {

    static String targetPath;
    File targetDirector;
    Toolbar toolbar;
    int len;
    static String File_name;
    ArrayList<Gallery_Model> list_file;
    TextView textviewTitle1, textviewTitle2;
    File[] files;
    long[] sizes;
    ArrayList<String> sizesArray;
    ArrayList<Long> fileSizes;
    int pos;
    GridView gridview;
    public static ArrayList<Integer> select = new ArrayList<>();
    My_Gallery_Adapter adapter;
    ArrayList<Integer> multiselect_list = new ArrayList<>();
    /**
     * Created as a field initializer so the launcher exists before onCreate runs; its callback
     * receives the viewer's result.
     */
    private BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    FrameLayout frmMainBannerView, frmShimmer,bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gallery_activity);

        try {
            Utils.setStatusBarGradiant(My_Gallery.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same version rule as the viewer: the Downloads folder above Q, the storage root
        // otherwise.
        File ExternalStorageDirectoryPath = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? //10.0
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) :
                Environment.getExternalStorageDirectory());
        String path = ExternalStorageDirectoryPath.getAbsolutePath();
        toolbar = findViewById(R.id.toolbar);
        textviewTitle1 = findViewById(R.id.textviewTitle1);
        textviewTitle2 = findViewById(R.id.textviewTitle2);
        frmMainBannerView = findViewById(R.id.frmMainBannerView);
        frmShimmer = findViewById(R.id.frmShimmer);
        bannerView = findViewById(R.id.bannerView);
        try {
            Ad_Global.loadBanner(My_Gallery.this,frmMainBannerView,frmShimmer,bannerView);
        }catch (Exception e)
        {e.printStackTrace();}

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list_file = new ArrayList<>();
        File_name = getIntent().getStringExtra("File_name");
        gridview = findViewById(R.id.grid_view);
        targetPath = path + "/Image Compressor";
        targetDirector = new File(targetPath);
        // listFiles returns null when the folder does not exist or cannot be read.
        files = targetDirector.listFiles();
        if (files == null) {
            Toast.makeText(My_Gallery.this, "Gallery is Empty", Toast.LENGTH_LONG).show();
            // onBackPressed does not stop onCreate; len keeps its default of 0, so the loop below
            // adds nothing and an empty grid is still set up.
            onBackPressed();
        } else
            len = files.length;
        textviewTitle1.setText("Gallery Image");
        textviewTitle2.setText(targetPath);

        for (int i = 0; i < len; i++) {
            if (!files[i].isDirectory()) {

                // Inserting at index 0 puts each file before those already added, though the sort
                // below decides the final order.
                Gallery_Model m = new Gallery_Model(files[i].getName(), files[i].getAbsolutePath(), files[i].lastModified());
                // Directories are skipped; the list is then sorted by modification time.
                list_file.add(0, m);
            }
        }
        Collections.sort(list_file, new Comparator<Gallery_Model>() {
            @Override
            public int compare(Gallery_Model o1, Gallery_Model o2) {
                // Orders entries by their lastModify values converted to text, ascending.
                return String.valueOf(o1.getLastModify()).compareTo(String.valueOf(o2.getLastModify()));
            }
        });
        adapter = new My_Gallery_Adapter(My_Gallery.this, list_file, multiselect_list);
        gridview.setAdapter(adapter);
        // Modal multiple choice starts the contextual action mode on a long press and routes each
        // check change to the listener set below.
        gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(My_Gallery.this, My_FullScreen_Image.class);
                intent.putExtra("Image_name", list_file.get(position).getFileName());
                intent.putExtra("File_name", File_name);
                intent.putExtra("Position", position);
                // The whole list is passed so the viewer can page through every image, starting at
                // the tapped position.
                intent.putExtra("LIST", list_file);
                activityLauncher.launch(intent, result -> {
                    Intent data = result.getData();
                    Bundle extras = data.getExtras();
                    // Flag 2 means some images were deleted in the viewer, 1 means all of them
                    // were, and 0 means none.
                    int flag = extras.getInt("Flag", 0);
                    if (flag == 2) {
                        ArrayList<Integer> removedPositions = data.getIntegerArrayListExtra("Position");
                        // Positions are applied in the order the viewer recorded them; each was
                        // taken against the list after the earlier deletions, so keeping this
                        // order reproduces the same removals.
                        for (int i = 0; i < removedPositions.size(); i++) {
                            adapter.remove(removedPositions.get(i));
                            adapter.notifyDataSetChanged();
                        }
                        if (adapter.getCount() == 0) {
                            onBackPressed();
                        }
                    } else if (flag == 1) {
                        // With every image gone the folder is removed too; File.delete succeeds
                        // only on an empty directory.
                        targetDirector.delete();
                        onBackPressed();
                    }
                });
            }
        });

        gridview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Toggles membership instead of using the checked flag, so the list mirrors the
                // grid's checked set only as long as both start in step.
                if (!multiselect_list.contains(position))
                    multiselect_list.add(position);
                else
                    multiselect_list.remove(new Integer(position));
                adapter.notifyDataSetChanged();
                // The title uses the grid's own count, so three checked cells give "3 Selected".
                mode.setTitle(gridview.getCheckedItemCount() + " Selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.action_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false leaves the menu created in onCreateActionMode unchanged.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:

                        new AlertDialog.Builder(My_Gallery.this)
                                .setTitle("Delete Image")
                                .setMessage("Are you sure you want to delete this Image?")
                                .setPositiveButton(getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        try {
                                            int i = 0;
                                            // Remove from the highest position down so earlier removals don't shift later ones
                                            Collections.sort(multiselect_list, Collections.<Integer>reverseOrder());
                                            Log.d("multiselect", multiselect_list + "");
                                            while (i < multiselect_list.size()) {
                                                adapter.remove(multiselect_list.get(i));
                                                i++;
                                            }
                                            // When the last image is removed, the folder is
                                            // deleted and the screen closes.
                                            if (adapter.getCount() == 0) {
                                                targetDirector.delete();
                                                onBackPressed();
                                            }
                                            // Finishing the mode calls onDestroyActionMode, which
                                            // clears the adapter's selection.
                                            mode.finish();
                                            Toast.makeText(My_Gallery.this, "Images Deleted", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }
                                }).setNeutralButton(getResources().getText(R.string.action_cancle), null).show();
                        return true;


                    case R.id.action_share:
                        int i = 0;
                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        // The descending sort means the images are shared highest position first.
                        Collections.sort(multiselect_list, Collections.<Integer>reverseOrder());
                        while (i < multiselect_list.size()) {
                            File file = new File(list_file.get(multiselect_list.get(i)).getFilePath());
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                imageUris.add(FileProvider.getUriForFile(My_Gallery.this, getPackageName() + ".provider", file));
                            } else {
                                imageUris.add(Uri.parse("file://" + (list_file.get(multiselect_list.get(i)).getFilePath())));
                            }
                            i++;
                        }
                        try {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            startActivity(Intent.createChooser(shareIntent, "Share Images...."));
                            mode.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;

                    case R.id.action_selectall:

                        // SelectAll rebuilds multiselect_list and checks every cell; the title is
                        // then read back from the grid.
                        SelectAll();

                        mode.setTitle(gridview.getCheckedItemCount() + " Selected");
                        return true;

                    case R.id.action_cancle:
                        mode.finish();
                        return true;
                    default:
                        return false;
                }

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whenever the mode ends, whether through cancel, share, delete or the back
                // key.
                adapter.removeSelection();
            }
        });
    }


    public void SelectAll() {
        // Clearing the list first, and checking contains before each add, keeps every position in
        // it at most once.
        multiselect_list.clear();
        for (int j = 0; j < adapter.getCount(); j++) {
            gridview.setItemChecked(j, true);
            if (!multiselect_list.contains(j)) {
                multiselect_list.add(j);
            }
        }
        Log.d("multiselect selecctall", multiselect_list + "");
        refreshAdapter();
    }


    public boolean getAllReadyExits(int position) {
        for (int i = 0; i < multiselect_list.size(); i++) {
            // Comparing an Integer with an int unboxes it, so this is a value comparison; the
            // first match is removed and true is returned, otherwise the list is left as it is.
            if (multiselect_list.get(i) == position) {
                multiselect_list.remove(i);
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, matching the back button.
        onBackPressed();
        return true;
    }

    public void refreshAdapter() {
        // Points the adapter at the activity's current lists before redrawing, so the grid
        // reflects multiselect_list and list_file as they are now.
        adapter.multi_select = multiselect_list;
        adapter.list = list_file;
        adapter.notifyDataSetChanged();
    }
}
