/*
 * Shows a grid of photo thumbnails backed by the imageArr list, either in an editable mode that
 * adds a tap-to-add cell or in a read-only mode that shows only the images. Callers fill the list
 * through the add and clear methods, and each of them calls notifyDataSetChanged so the grid
 * redraws. getCount and getView agree on the layout: positions below the list size are images, and
 * in editable mode the position equal to the size is the add cell. Click listeners receive this
 * adapter and, for image cells, the position. The getters and setters expose the title, the
 * Activity reference, the callback, the launch flag and the temporary photo file name.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.ImageLoader2;
import com.baidu.nuomi.sale.qualification.QualificationAddFragment;
import com.baidu.nuomi.sale.visit.model.ImageItem;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {
    /** 临时文件路径 **/
    String tempPhotoFileName;
    /** 所有图片 **/
    List<ImageItem> imageArr = new ArrayList<ImageItem>();
    /** no editable for preview **/
    private boolean isEditable;

    Logger logger = Logger.getLogger(this.getClass());
    private LayoutInflater inflater;
    /**
     * Held weakly so the adapter does not keep the Activity alive; get() can return null once the
     * Activity is collected, and getView passes that result straight to dpToPx.
     */
    WeakReference<Activity> mRef;
    String title;
    /**
     * Caps the editable grid: once imageArr holds exactly this many items, the add cell
     * disappears. The field is public and mutable, so changing it after data is loaded changes the
     * count on the next redraw.
     */
    public int MAX_PHOTO_NUM = 3;
    /** image的宽度dp，默认用xml中的宽度，正数才有效 */
    private float imageDp =-1;

    /** 空占位图的资源id，正数才有效 */
    private int  placeHolderEmpty = -1;
    QualificationAddFragment.DoneCallback mListener;

    /** 是否由Activity启动 **/
    boolean startByActivity;

    public void addGeneralImageList(List<ImageItem> mImageItems) {
        imageArr.addAll(mImageItems);
        notifyDataSetChanged();
    }

    public void addGeneralImage(ImageItem mImageItem) {
        imageArr.add(mImageItem);
        notifyDataSetChanged();
    }

    public void clearAll() {
        imageArr.clear();
        notifyDataSetChanged();
    }


    /**
     * Takes its LayoutInflater from the given Activity; the editable flag is fixed here and has no
     * setter.
     */
    public ImageGridViewAdapter(Activity acty, boolean isEditable) {
        super();
        mRef = new WeakReference<Activity>(acty);
        // 通过这个标识，如果不是可编辑，那么不显示拍摄图标
        this.isEditable = isEditable;
        inflater = LayoutInflater.from(acty);
    }


    @Override
    public int getCount() {
        // Examples with MAX_PHOTO_NUM 3 in editable mode: 0 images give 1 cell (the add cell
        // only), 2 images give 3 cells with the last one for adding, and 3 images give 3 cells
        // with no add cell. In read-only mode the count is just the list size, so an empty list
        // shows nothing.
        if (isEditable) {
            if (imageArr == null || imageArr.size() == 0) { // 等于null  或者等于 0 显示一个照相图片
                return 1;
            }
            if (imageArr != null) {
                if (imageArr.size() == this.MAX_PHOTO_NUM) {
                    return this.MAX_PHOTO_NUM;
                } else {
                    return imageArr.size() + 1;
                }
            } else {
                return 1;
            }
        } else {
            return imageArr.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // The add-cell position equals the list size, so asking for it throws
        // IndexOutOfBoundsException.
        return imageArr.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.visit_take_photo_item, null);
        NetworkThumbView imageView = (NetworkThumbView) view.findViewById(R.id.store_front_edit_image);
        // Sizes the thumbnail as a square in pixels only when imageDp was set to a positive value;
        // otherwise the size from the layout XML stays.
        if (imageDp > 0){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mRef.get(),imageDp), CommonUtils.dpToPx(mRef.get(),imageDp));
            imageView.setLayoutParams(layoutParams);
        }

        if (isEditable) {
            // This is the add cell: the list is empty, or the position is just past the last
            // image. It shows the custom placeholder when a positive resource id was set and the
            // default add image otherwise, and tapping it triggers the camera listener.
            if (imageArr.size() == 0 || position == imageArr.size()) {
                // 设定限制条件： 这里放一个默认图片
                if(placeHolderEmpty > 0){
                    imageView.placeholderEmpty = placeHolderEmpty;
                } else {
                    imageView.placeholderEmpty = R.drawable.bg_add_store_front_image;
                }

                // show camera to the end
                imageView.setOnClickListener(new ImageGridCameraListener(this));
            } else {
                ImageItem mImageItems = imageArr.get(position);
                // Local files are loaded only if they still exist, so a missing file leaves the
                // cell empty. URLs on a private host are loaded as given, and other URLs are
                // replaced by a thumbnail URL built by ImageLoader2.
                if (mImageItems.isLocalPath()) {
                    File file = new File(mImageItems.imageURI);
                    if (file != null && file.exists()) {
                        imageView.setImage(mImageItems.imageURI);
                    }
                } else if (ImageLoader2.isPrivateHostUrl(mImageItems.imageURI)) {
                    imageView.setImage(mImageItems.imageURI);
                } else {
                    imageView.setImage(ImageLoader2.buildThumbnailUrl(mImageItems.imageURI));
                }
                // Image cells take the click on the whole cell, while the add cell above takes it
                // on the image view only.
                view.setOnClickListener(new DeletableImageBrowseListener(this, position));
            }
        } else {
            // just show image in grid, and enable to preview
            ImageItem mImageItems = imageArr.get(position);
            if (mImageItems.isLocalPath()) {
                File file = new File(mImageItems.imageURI);
                if (file != null && file.exists()) {
                    imageView.setImage(mImageItems.imageURI);
                }
            } else if (ImageLoader2.isPrivateHostUrl(mImageItems.imageURI)) {
                imageView.setImage(mImageItems.imageURI);
            } else {
                imageView.setImage(ImageLoader2.buildThumbnailUrl(mImageItems.imageURI));
            }
            // Read-only cells get the browse listener for this position; this mode has no add
            // cell.
            view.setOnClickListener(new ImageBrowseListener(this, position));
        }
        return view;
    }

    public List<ImageItem> getGeneralImageList() {
        return imageArr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Takes effect on the next getView call; a value of zero or less keeps the XML width.
     */
    public void setImageDp(float imageDp) {
        this.imageDp = imageDp;
    }

    public void setPlaceHolderEmpty(int placeHolderEmpty) {
        this.placeHolderEmpty = placeHolderEmpty;
    }


    public void setmListener(QualificationAddFragment.DoneCallback mListener) {
        this.mListener = mListener;
    }

    public WeakReference<Activity> getmRef() {
        return mRef;
    }

    public void setmRef(WeakReference<Activity> mRef) {
        this.mRef = mRef;
    }

    public boolean isStartByActivity() {
        return startByActivity;
    }

    public void setStartByActivity(boolean startByActivity) {
        this.startByActivity = startByActivity;
    }
    public String getPhotoFileName() {
        return tempPhotoFileName;
    }

    /**
     * Stores the temporary photo file name; this class only keeps it and returns it through
     * getPhotoFileName.
     */
    public void setPhotoFileName(String strPhotoFileName) {
        tempPhotoFileName = strPhotoFileName;
    }
}
