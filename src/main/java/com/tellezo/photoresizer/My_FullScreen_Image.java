/*
 * Shows a swipeable full-screen view of the images passed in from the gallery grid, with delete
 * and share actions, and reports any deletions back when it closes. onCreate reads the start
 * position and image list from the launching intent and hands the list to a pager adapter that
 * holds the same list object, so removing an entry also shrinks the adapter. The static pos
 * follows the page in view, and delete and share both act on it. Each successful delete records
 * pos in posarray and sets resultFlag, and onBackPressed turns those into the result data the
 * caller reads.
 */
package com.tellezo.photoresizer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.tellezo.photoresizer.Model.Gallery_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class My_FullScreen_Image extends AppCompatActivity {

    private ViewPager viewPager;

    private My_FullScreen_Image_Adapter adapter;

    String image_name;
    /**
     * Updated on every scroll callback, so it names the page currently in view; it starts from the
     * "Position" extra.
     */
    static int pos;
    ArrayList<Gallery_Model> arrayList;
    /**
     * Positions removed in this session, in deletion order; each was an index into the list as it
     * stood at that moment, so the caller must replay them in the same order.
     */
    ArrayList<Integer> posarray;
    File imageFile, directory;
    /**
     * 0 means nothing was deleted, 1 means the last image was deleted, and 2 means some images
     * were deleted while others remain; onBackPressed turns it into the "Flag" extra.
     */
    int resultFlag = 0;
    /**
     * Android versions above Q use the public Downloads folder as the base, older ones the storage
     * root.
     */
    File ExternalStorageDirectoryPath = (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? //10.0
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) :
            Environment.getExternalStorageDirectory());
    private String image_path;
    Toolbar toolbar;
    FrameLayout frmMainBannerView, frmShimmer,bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fullscreen_image_activity);
        frmMainBannerView = findViewById(R.id.frmMainBannerView);
        frmShimmer = findViewById(R.id.frmShimmer);
        bannerView = findViewById(R.id.bannerView);
        try {
            Ad_Global.loadBanner(My_FullScreen_Image.this,frmMainBannerView,frmShimmer,bannerView);
        }catch (Exception e)
        {e.printStackTrace();}

        try {
            Utils.setStatusBarGradiant(My_FullScreen_Image.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager = findViewById(R.id.pager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent i = getIntent();
        // getExtras() is dereferenced directly, so this screen expects to be launched with extras
        // present.
        pos = i.getExtras().getInt("Position");
        image_name = i.getStringExtra("Image_name");
        arrayList = (ArrayList<Gallery_Model>) i.getSerializableExtra("LIST");
        posarray = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only used to remove the folder once the last image is deleted; File.delete removes a
        // directory only when it is empty.
        directory = new File(ExternalStorageDirectoryPath + "/" + Ad_Global.app_name);
        // The adapter keeps a reference to arrayList itself, so later removals from arrayList
        // change adapter.getCount().
        adapter = new My_FullScreen_Image_Adapter(My_FullScreen_Image.this, arrayList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so pos and the title follow the page being dragged
                // instead of waiting for a settled selection.
                pos = position;
                setActionBarTitle(pos);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The subtitle shows a one-based counter and the title shows the file name; for position 2 of
     * 5 images the subtitle reads "3/5".
     */
    private void setActionBarTitle(int position) {
        if (viewPager != null) {
            final int numItems = viewPager.getAdapter().getCount();
            getSupportActionBar().setSubtitle(String.format("%d/%d", (position + 1), numItems));
            getSupportActionBar().setTitle(arrayList.get(position).getFileName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        // The shared action menu is reused here with its a_More item hidden.
        menu.findItem(R.id.a_More).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == R.id.action_delete) {
                new AlertDialog.Builder(My_FullScreen_Image.this)
                        .setTitle("Delete Image")
                        .setMessage("Are you sure you want to delete this Image?")
                        .setPositiveButton(getResources().getText(R.string.action_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    // pos is read when the button is pressed, so the dialog acts
                                    // on whatever page is shown at that moment.
                                    File f = new File(arrayList.get(pos).getFilePath());
                                    boolean deleted = f.delete();
                                    // The scan broadcast is sent whether or not the delete
                                    // succeeded, so the media index is asked to recheck the file
                                    // either way.
                                    refreshImage(getApplicationContext(), f);
                                    if (deleted) {
                                        posarray.add(pos);
                                        // remove(int) removes by index; because the adapter holds
                                        // arrayList, getCount below already sees the smaller size.
                                        arrayList.remove(pos);
                                        if (adapter.getCount() == 0) {
                                            directory.delete();
                                            resultFlag = 1;
                                            // Leaving immediately with flag 1 tells the caller the
                                            // whole set is gone.
                                            onBackPressed();
                                        } else {
                                            // A fresh adapter is set so the pager rebuilds its
                                            // pages from the shortened list, and then the pager
                                            // returns to the same index.
                                            adapter = new My_FullScreen_Image_Adapter(My_FullScreen_Image.this, arrayList);
                                            viewPager.setAdapter(adapter);
                                            viewPager.setCurrentItem(pos);
                                            adapter.notifyDataSetChanged();
                                            resultFlag = 2;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNeutralButton(getResources().getText(R.string.action_cancle), null).show();
                return true;

            } else if (id == R.id.action_share) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Grants the receiving app read access to the content URI attached below.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setType("image/*");
                    File file = new File(arrayList.get(pos).getFilePath());
                    // Above Marshmallow the file is shared through a FileProvider whose authority
                    // is the package name plus ".provider"; older versions get a plain file URI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(My_FullScreen_Image.this, getPackageName() + ".provider", file));
                    } else
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(share, "Share Image Using"));
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }
        // Reached for items other than delete and share, or when sharing throws, so the superclass
        // handles them.
        return super.onOptionsItemSelected(item);
    }

    private void refreshImage(Context c, File file) {
        try {
            // Asks the media scanner to rescan the path, so gallery apps stop listing a deleted
            // file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            c.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Going through onBackPressed makes toolbar Up return the same result as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The launching intent is reused as the result data; when nothing was deleted no "Flag" is
        // added, and the caller's default of 0 applies.
        Intent intent = getIntent();
        if (resultFlag == 2) {
            intent.putIntegerArrayListExtra("Position", posarray);
            intent.putExtra("Flag", 2);
        } else if (resultFlag == 1) {
            intent.putExtra("Flag", 1);
        }
        // Result code 2 is set on every exit; the caller decides what to do by the "Flag" extra,
        // not by this code.
        setResult(2, intent);
        finish();
        super.onBackPressed();
    }

    private boolean IsSupportedFile(String filePath) {
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1, so the
        // whole path is taken. For "IMG.JPG" it yields "JPG", which is lowered to "jpg" and
        // accepted.
        String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

        if (Arrays.asList("jpg", "jpeg", "png").contains(ext.toLowerCase(Locale.getDefault())))
            return true;
        else
            return false;
    }
}
