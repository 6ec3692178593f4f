/*
 * Loads the file paths of the device's images from the media store, newest first and optionally
 * without GIFs, into a list that the fragment and its inner grid adapter share. Each cell shows
 * one path's thumbnail with a checkbox whose state comes from the PhotoSelectionManager singleton.
 * Ticking the box toggles the selection there, posts an ImageSelectEvent and redraws the grid.
 * Tapping a thumbnail asks the hosting PhotoPickerActivity to show an ImagePagerFragment over a
 * copy of the paths, opened at that position, so the host must be a PhotoPickerActivity.
 */
package com.baidu.commonkit.ui.photopicker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.commonkit.ui.photopicker.PhotoPickerActivity;
import com.baidu.commonkit.ui.photopicker.PhotoSelectionManager;
import com.baidu.commonkit.ui.photopicker.event.ImageSelectEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the device's photos, newest first. Tapping a photo's box selects it; tapping the
 * photo opens the pager on it.
 */
public class PhotoPickerFragment extends Fragment {
    /**
     * Filled by onCreateView and read by the adapter on every bind, so the grid and the pager see
     * the same order.
     */
    private final List<String> paths = new ArrayList<String>();
    private final PhotoGridAdapter adapter = new PhotoGridAdapter();

    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, int columns, int maxCount) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        args.putBoolean(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
        args.putInt(PhotoPickerActivity.EXTRA_GRID_COLUMN, columns);
        args.putInt(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseAdapter getPhotoGridAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Emptied first so a re-created view does not append the query's rows to those of the last
        // one.
        paths.clear();
        // With GIFs hidden the query keeps rows whose MIME type differs from "image/gif"; with
        // them shown the selection is null and every image row is returned.
        String selection = getArguments().getBoolean(PhotoPickerActivity.EXTRA_SHOW_GIF) ? null
                : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] selectionArgs = selection == null ? null : new String[]{"image/gif"};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, giving an empty grid rather than a failure.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(getArguments().getInt(PhotoPickerActivity.EXTRA_GRID_COLUMN));
        grid.setAdapter(adapter);
        return grid;
    }

    private class PhotoGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(getActivity());
                // The grid may not be laid out yet: the screen's width stands in for its own.
                int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
                // Row height is the width split by the column count, e.g. 1080 px over 3 columns
                // gives 360 px, so cells come out about as tall as a column is wide.
                int size = width / getArguments().getInt(PhotoPickerActivity.EXTRA_GRID_COLUMN);
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The image must stay child 0 and the checkbox child 1, because the binding code
                // below finds them by these indexes, in recycled cells too.
                cell.addView(new CheckBox(getActivity()), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        android.view.Gravity.TOP | android.view.Gravity.END));
            }
            final String path = getItem(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            ImageLoader.getInstance().displayImage("file://" + path, image);
            // Listeners are set on every bind, not only when the cell is made, because a recycled
            // cell must act on its new position and path.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PhotoPickerActivity) getActivity()).addImagePagerFragment(
                            ImagePagerFragment.newInstance(new ArrayList<String>(paths), position));
                }
            });
            CheckBox box = (CheckBox) cell.getChildAt(1);
            // Read from the manager on each bind, so a recycled cell never keeps the box state of
            // the photo it showed before.
            box.setChecked(PhotoSelectionManager.getInstance().isSelected(path));
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoSelectionManager.getInstance().toggleSelection(path);
                    EventBus.getDefault().post(new ImageSelectEvent(path));
                    // Redraws the visible cells so every box again mirrors the manager after the
                    // toggle.
                    notifyDataSetChanged();
                }
            });
            return cell;
        }
    }
}
