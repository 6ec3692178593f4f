/*
 * Backs a photo grid of at most nine images, followed by a plus tile that adds more photos until
 * the limit is reached. It keeps two lists side by side, the images shown and their file paths,
 * and the delete flow trims both at the same index. Tiles are rebuilt on every getView call. The
 * plus tile reports taps to an OnAddPicListener, and each photo tile opens a delete confirmation.
 * A nested AsyncTask shrinks image files in place on a worker thread while a loading dialog shows,
 * then reports completion through a callback.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.workorder.model.WorkOrderImage;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;
import com.baidu.tuan.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderPicAdapter extends BaseAdapter {
    /**
     * Maximum number of photos; once it is reached, the plus tile is no longer shown.
     */
    public static final int MAX_PHOTO_NUM = 9;
    /**
     * Images shown in the grid, in display order; package-private so the delete listeners can edit
     * it directly.
     */
    List<WorkOrderImage> imageList = new ArrayList<>();
    /**
     * File paths of added images, checked by checkImageExists; deletion removes the same index
     * here as in imageList, so paths should be added in the same order as images.
     */
    List<String> imagePaths = new ArrayList<>();
    Activity activity;
    /**
     * Set through setOnAddPicListener; while it is null, taps on the plus tile are ignored.
     */
    OnAddPicListener mAddPicsListener;

    private LayoutInflater inflater;

    public WorkOrderPicAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the image and redraws the grid, whereas addImagePath only records the path and does
     * not redraw.
     */
    public void addImage(WorkOrderImage image) {
        if (imageList != null) {
            imageList.add(image);
            notifyDataSetChanged();
        }
    }

    public void addImagePath(String imagePath) {
        if (imagePaths != null) {
            imagePaths.add(imagePath);
        }
    }

    public boolean checkImageExists(String imagePath) {
        return imagePaths.contains(imagePath);
    }

    public List<WorkOrderImage> getImageList() {
        return imageList;
    }

    public int getImageListSize() {
        return imageList == null || imageList.isEmpty() ? 0 : imageList.size();
    }

    @Override
    public int getCount() {
        // The count includes the plus tile until the limit: no images gives 1, three images give
        // 4, and nine images give 9 with no plus tile.
        if (imageList == null || imageList.size() == 0) {
            return 1;
        }
        if (imageList.size() == MAX_PHOTO_NUM) {
            return MAX_PHOTO_NUM;
        }
        return imageList.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return imageList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * 监听拍照列表添加图片
     * 
     * @param listener
     */
    public void setOnAddPicListener(OnAddPicListener listener) {
        mAddPicsListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new layout is inflated on each call and convertView is never reused, so each tile's
        // image and listener always match its current position.
        View layout = inflater.inflate(R.layout.store_front_image_item_edit, null);
        NetworkThumbView imageView = (NetworkThumbView) layout.findViewById(R.id.store_front_edit_image);

        // The slot after the last image is the plus tile; with nine images getCount stops at 9, so
        // position never reaches the size and no plus tile is built.
        if ((imageList != null && imageList.size() == 0) || (imageList != null && position == imageList.size())) {
            imageView.setImageBitmap(null);
            imageView.placeholderEmpty = R.drawable.bg_add_store_front_image;

            // 默认设置+图,最后一个
            // 点击添加照片
            imageView.setOnClickListener(new AddPicClickListener(this));
        } else if (imageList != null) {
            WorkOrderImage workOrderImage = imageList.get(position);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                imageView.setImage(workOrderImage.file.getPath());
            } else {
                imageView.setImage(workOrderImage.file.getAbsolutePath());
            }

            // 点击照片弹出删除确认
            layout.setOnClickListener(new DeletePhotoClickListener(this, position));
        }

        return layout;
    }

    /**
     * Empties both lists together and redraws; any exception is logged instead of being thrown.
     */
    public void clearAll() {
        try {
            imageList.clear();
            imagePaths.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("mygridviewadapter clear error.");
        }
    }

    /**
     * Shrinks each listed image file in place on a worker thread. The fragment's loading dialog is
     * shown from before the work starts until it ends, and the resize-finished callback is called
     * afterwards.
     */
    public static class ResizeImageTask extends AsyncTask<Void, Void, Bitmap> {
        private BUFragment fragment;
        private VisitTakePhotoFragment.ResizeFinishedListener callback;
        private List<String> paths;

        public ResizeImageTask(BUFragment fragment, List<String> paths,
                VisitTakePhotoFragment.ResizeFinishedListener callback) {
            this.fragment = fragment;
            this.paths = paths;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragment.showLoadingDialog(false, new ResizeCancelListener(this));
        }

        /**
         * Decodes the file scaled with 640 as the bound, then center-crops it so the shorter side
         * becomes 480 with the aspect ratio kept. The result is written back over the same path as
         * a JPEG at quality 87. Exceptions are only logged, so one bad file does not stop the
         * rest.
         */
        private void resizeImage(String path) {
            FileOutputStream os = null;
            try {
                Bitmap source = ImageUtils.decodeFileScaled(640, path);
                if (source != null) {
                    Bitmap result;
                    // Example: an 800 by 600 source is wider than tall, so the target is
                    // 800*480/600 = 640 wide by 480 high; a 600 by 900 source gives 480 wide by
                    // 900*480/600 = 720 high. Integer division drops any fraction.
                    if (source.getWidth() > source.getHeight()) {
                        result = ImageUtils.centerCrop(new Matrix(), source,
                                source.getWidth() * 480 / source.getHeight(), 480, true);
                    } else {
                        result = ImageUtils.centerCrop(new Matrix(), source, 480,
                                source.getHeight() * 480 / source.getWidth(), true);
                    }

                    // 缩放结果可能就是原图，此时不能回收原图
                    if (source != result && !source.isRecycled()) {
                        // 释放第一次加载的bitmap
                        source.recycle();
                    }

                    if (result != null) {
                        Logger.debug("result.width:" + result.getWidth() + " result.height:" + result.getHeight());

                        // Opening the stream on the source path truncates that file, so the
                        // resized JPEG replaces the original.
                        os = new FileOutputStream(path);
                        result.compress(Bitmap.CompressFormat.JPEG, 87, os);
                        os.close();

                        // 释放compress后的bitmap
                        result.recycle();

                        System.gc();
                    }
                }
            } catch (Exception e1) {
                Logger.error("error in resizeImageTask");
            } finally {
                // This close in the finally block covers an exception thrown before the close
                // inside the try block.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Paths are handled one at a time on the worker thread; the task always returns null,
            // so onPostExecute receives null.
            for (String path : paths) {
                resizeImage(path);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap resultBitmap) {
            super.onPostExecute(resultBitmap);
            // After detach the fragment is null, so the dialog is left alone, but the callback
            // still runs.
            if (fragment != null) {
                fragment.dismissLoadingDialog();
            }
            // 完成回调
            if (callback != null) {
                callback.onResizeFinished();
            }
        }

        /**
         * Call this when the fragment goes away so the task releases its reference to the
         * fragment.
         */
        public void detach() {
            fragment = null;
        }

    }

    // 拍照列表添加图片接口
    public interface OnAddPicListener {
        void onAddPicClicked();
    }

}
