/*
 * Hosts a photo grid and lets the user pick up to a maximum number of images, then returns them as
 * PhotoItem results. onCreate reads the options from the launching intent, stores the limit in the
 * shared PhotoSelectionManager singleton and shows PhotoPickerFragment. Selection changes arrive
 * as ImageSelectEvent on the default EventBus and update the done menu item. The done action turns
 * the selected paths into PhotoItems, hands them to ResultPublisher, clears the shared selection
 * and finishes, and onDestroy clears it too so the next launch starts empty.
 */
package com.baidu.commonkit.ui.photopicker;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.commonkit.ui.photopicker.event.ImageSelectEvent;
import com.baidu.commonkit.ui.photopicker.event.ResultPublisher;
import com.baidu.commonkit.ui.photopicker.fragment.ImagePagerFragment;
import com.baidu.commonkit.ui.photopicker.fragment.PhotoPickerFragment;
import com.baidu.commonkit.ui.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate; the three size extras default to -1 when absent and are
     * passed unchanged into PhotoItem.
     */
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_CREATE_BITMAP = "CREATE_BITMAP";
    public static final String EXTRA_NORMAL_COMPRESS_SIZE = "SIZE_1";
    public static final String EXTRA_THUMBNAIL_COMPRESS_SIZE = "SIZE_2";
    public static final String EXTRA_SMALL_COMPRESS_SIZE = "SIZE_3";

    public static final int DEFAULT_COLUMN_NUMBER = 3;
    public static final int DEFAULT_MAX_COUNT = 9;
    private static final int DEFAULT_NORMAL_SIZE = -1;
    private static final int DEFAULT_THUMB_SIZE = -1;
    private static final int DEFAULT_SMALL_SIZE = -1;

    private int mMaxCount = DEFAULT_MAX_COUNT;
    private boolean mCreateBitmap;
    private int mNormalSize;
    private int mThumbSize;
    private int mSmallSize;
    private MenuItem mMenuItem;
    private PhotoPickerFragment mPhotoPickerFragment;
    private ImagePagerFragment mImagePagerFragment;
    /**
     * Guards onCreateOptionsMenu so the menu is inflated only once and mMenuItem keeps the first
     * item found.
     */
    private boolean mMenuIsInflated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        boolean showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        // 默认生成的图片
        // 需要生成的图的size
        mCreateBitmap = getIntent().getBooleanExtra(EXTRA_CREATE_BITMAP, true);

        mNormalSize = getIntent().getIntExtra(EXTRA_NORMAL_COMPRESS_SIZE, -1);
        mThumbSize = getIntent().getIntExtra(EXTRA_THUMBNAIL_COMPRESS_SIZE, -1);
        mSmallSize = getIntent().getIntExtra(EXTRA_SMALL_COMPRESS_SIZE, -1);


        setContentView(R.layout.__picker_activity_photo_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.setTitle(R.string.__picker_title);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        // The limit is stored before the fragment is created, so toggleSelection in the singleton
        // already enforces it.
        PhotoSelectionManager.getInstance().setMaxCount(mMaxCount);
        mPhotoPickerFragment = PhotoPickerFragment.newInstance(showCamera, showGif, getIntent().getIntExtra(EXTRA_GRID_COLUMN, DEFAULT_COLUMN_NUMBER), mMaxCount);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, mPhotoPickerFragment)
            .commit();
        // Runs the commit at once, so the grid fragment is attached before onCreate returns rather
        // than on a later pass.
        getSupportFragmentManager().executePendingTransactions();

        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity, and clearing the
        // singleton keeps this session's picks from carrying into the next one.
        EventBus.getDefault().unregister(this);
        PhotoSelectionManager.getInstance().clear();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ImageSelectEvent event) {
        // mMenuItem is set only in onCreateOptionsMenu, so this handler needs the menu to exist
        // before the first event; the title is formatted with the count and the limit, such as 2
        // and 9.
        int selectedCount = PhotoSelectionManager.getInstance().getCount();
        mMenuItem.setEnabled(selectedCount > 0);
        mMenuItem.setTitle(getString(R.string.__picker_done_with_count, selectedCount, mMaxCount));

        // In single-pick mode, an event for a path that is not currently selected clears the
        // selection and redraws the grid; with a limit of 1 and A selected, an event for B leaves
        // nothing selected.
        if (event.getPath() != null && mMaxCount <= 1 &&
            !PhotoSelectionManager.getInstance().isSelected(event.getPath())) {
            // 只有一张图的时候 点击除选中的图片外的其他图片 直接清除选中的图片
            PhotoSelectionManager.getInstance().clear();
            mPhotoPickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While the pager is shown, back first plays its exit animation and PopBackStackTask then
        // returns to the grid; only from the grid does back clear the selection and leave.
        if(mImagePagerFragment!=null && mImagePagerFragment.isVisible()){
            mImagePagerFragment.runExitAnimation(new PopBackStackTask(this));
        } else {
            PhotoSelectionManager.getInstance().clear();
            super.onBackPressed();
        }
    }

    public void addImagePagerFragment(ImagePagerFragment imagePagerFragment) {
        // The field lets onBackPressed test the pager's visibility, and the back stack entry lets
        // a pop restore the grid fragment.
        mImagePagerFragment =imagePagerFragment;
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, mImagePagerFragment)
            .addToBackStack(null)
            .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!mMenuIsInflated) {
            getMenuInflater().inflate(R.menu.__picker_menu_picker, menu);
            mMenuItem = menu.findItem(R.id.done);
            mMenuItem.setEnabled(false);
            mMenuIsInflated = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up button calls the superclass back handling directly, skipping this
            // class's onBackPressed and its pager check.
            super.onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.done) {
            List<String> selectedPaths = PhotoSelectionManager.getInstance().getSelectedPaths();
            List<PhotoItem> photoItems = new ArrayList<>();
            for (String path : selectedPaths) {
                PhotoItem photoItem;
                if (mCreateBitmap) {
                    // Keeping the original passes -1 as the normal size while the thumbnail and
                    // small sizes still apply; without bitmap creation only the path is kept.
                    int size = PhotoSelectionManager.getInstance().isKeepOriginal() ? -1 : mNormalSize;
                    photoItem = new PhotoItem(path, size, mThumbSize, mSmallSize);
                } else {
                    photoItem = new PhotoItem(path);
                }
                photoItems.add(photoItem);
            }
            ResultPublisher.publish(photoItems);
            PhotoSelectionManager.getInstance().clear();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
