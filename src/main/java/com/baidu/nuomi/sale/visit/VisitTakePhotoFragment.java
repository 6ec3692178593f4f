/*
 * Shows a grid of photos for one titled entry, identified by position, and returns the current
 * image paths to the caller. The launching intent supplies editable, title, position and an
 * initial image_list. A new photo arriving through processImageIntent is shrunk and cropped by a
 * ResizeImageTask, which rewrites the file in place and then notifies TakePhotoCallback. Leaving
 * with the back key sends position and the current images back as a RESULT_OK result. A reply to
 * request code 2003 replaces the grid's images with the returned list.
 */
package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.visit.model.ImageItem;
import com.baidu.tuan.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VisitTakePhotoFragment extends StatFragment {

    ResizeImageTask resizeTask;
    ImageGridViewAdapter mAdapter;
    private MyGridView myGridView;

    private String title;
    /**
     * Index echoed back to the caller in the result; -1 means the intent lacked it.
     */
    private int position;

    @Override
    protected View doCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View baseView = inflater.inflate(R.layout.visit_take_photo_layout, container, false);
        initView(baseView);
        return baseView;
    }

    private void initView(final View baseView) {
        ((ImageView)baseView.findViewById(R.id.main_top_left_img)).setOnClickListener(new TakePhotoDoneClickListener(this));
        myGridView = (MyGridView) baseView.findViewById(R.id.gridview_visit_photo);
        // editable comes from the intent, defaults to false, and is fixed once when the adapter is
        // built.
        final boolean editable = getActivity().getIntent().getBooleanExtra("editable", false);
        mAdapter = new ImageGridViewAdapter(getActivity(), editable);
        myGridView.setAdapter(mAdapter);

        title = getActivity().getIntent().getStringExtra("title");
        position = getActivity().getIntent().getIntExtra("position", -1);

        // A missing title, or a missing position, shows a toast and finishes the host activity.
        if(TextUtils.isEmpty(title) || position == -1){
            UiUtils.showToast("索引错误");
            getActivity().finish();
        }
        mAdapter.setTitle(title);
        ((TextView)baseView.findViewById(R.id.main_top_title)).setText(this.title);
        updateGridView();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public boolean onBackKeyDown(final int keyCode, final KeyEvent event) {
        // The back key always leaves through goBackWithResult, so the current images reach the
        // caller.
        goBackWithResult();
        return false;
    }

    @Override
    protected void processImageIntent (Intent data) {
        // The base class processes the intent first; nothing happens here unless the adapter has
        // recorded a photo file name.
        super.processImageIntent(data);

        if (mAdapter == null || TextUtils.isEmpty(mAdapter.getPhotoFileName())) {
            return;
        }

        // With no data, or with data that has no Uri, the temp file named by the adapter is used;
        // otherwise the Uri's path is used.
        String path;
        if (null == data) {
            File file = AppUtils.getTempFile(mAdapter.getPhotoFileName());
            path = file.getAbsolutePath();
        } else {
            Uri photoUri = data.getData();
            if (null != photoUri) {
                path = photoUri.getPath();
            } else {
                File file = AppUtils.getTempFile(mAdapter.getPhotoFileName());
                path = file.getAbsolutePath();
            }
        }

        // The task overwrites the file at path, then notifies TakePhotoCallback through
        // onResizeFinished.
        resizeTask = new ResizeImageTask(this, path, new TakePhotoCallback(this, path));
        resizeTask.execute();
    }

    final void goBackWithResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // position is always returned, but image_list is added only when the grid holds at least
        // one image, so callers get null for none.
        if(mAdapter.getGeneralImageList() != null && mAdapter.getGeneralImageList().size()>0){
            ArrayList<String> images = toImageStringArray(mAdapter.getGeneralImageList());
            intent.putStringArrayListExtra("image_list", images);
        }
        getActivity().setResult(Activity.RESULT_OK,intent);
        finishAttachedActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2003 with RESULT_OK replaces the whole grid: the adapter is cleared and refilled
        // from image_url_list. Super is called for every result.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 2003){
                mAdapter.clearAll();
                ArrayList<String> list = data.getStringArrayListExtra("image_url_list");
                if(list != null && !list.isEmpty()){
                    for(String item : list){
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageURI = item;
                        imageItem.setImageURI(item);
                        mAdapter.getGeneralImageList().add(imageItem);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        System.gc();
    }

    private void updateGridView(){
        // Seeds the grid from the launching intent's image_list, setting each URI both on the
        // field and through setImageURI.
        ArrayList<String> list = getActivity().getIntent().getStringArrayListExtra("image_list");
        if(list != null && list.size()>0){
            for(String item: list){
                ImageItem imageItem = new ImageItem();
                imageItem.imageURI = item;
                imageItem.setImageURI(item);
                mAdapter.getGeneralImageList().add(imageItem);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps grid items back to their imageURI strings, in grid order, for the result intent.
     */
    private ArrayList<String> toImageStringArray(List<ImageItem> generalImageList) {
        ArrayList<String> list = new ArrayList<String>();
        for(ImageItem item :generalImageList){
            list.add(item.imageURI);
        }
        return list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called on the main thread after a resize attempt ends, whether or not it produced a file.
     */
    public interface ResizeFinishedListener {
        void onResizeFinished();
    }

    /**
     * Declared static, so it holds the fragment only through its own field, which detachFragment
     * clears.
     */
    public static class ResizeImageTask extends AsyncTask<Void, Void, Bitmap> {

        private BUFragment fragment;
        private String path;
        private ResizeFinishedListener listener;

        public ResizeImageTask(BUFragment fragment, String path, ResizeFinishedListener listener) {
            this.fragment = fragment;
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading dialog before the work starts; cancelling it goes to
            // TakePhotoCancelListener with this task.
            fragment.showLoadingDialog(false, new TakePhotoCancelListener(this));
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            FileOutputStream fos = null;
            try {
                Bitmap source = ImageUtils.decodeFileScaled(640, path);
                if (null == source) {
                    return null;
                }
                Bitmap result = null;
                Matrix matrix = new Matrix();
                // The target passed to centerCrop keeps the aspect ratio with the shorter side at
                // 480. For example, a 1280x960 source asks for 640x480 (480*1280/960), with
                // integer division truncating any remainder.
                if (source.getWidth() > source.getHeight()) {
                    result = ImageUtils.centerCrop(matrix, source, 480 * source.getWidth() / source.getHeight(), 480,true);
                } else {
                    result = ImageUtils.centerCrop(matrix, source, 480, 480 * source.getHeight() / source.getWidth(),true);
                }
                // The source is recycled only when centerCrop returned a different bitmap, so a
                // source that was returned as the result is not freed while still in use.
                if (source != result && (!source.isRecycled())) {
                    source.recycle();
                }
                if(result == null){
                    return null;
                }

                Logger.debug("result.width:" + result.getWidth()+" result.height:"+result.getHeight());
                // A JPEG at quality 87 overwrites the original file at path; the return value
                // stays null, and the file carries the result.
                fos = new FileOutputStream(path);
                result.compress(Bitmap.CompressFormat.JPEG, 87, fos);
                fos.close();
                result.recycle();
                System.gc();
            } catch (Exception e) {
                Logger.error("error in resizeImageTask");
            }finally {
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            handleResult(result);
        }

        /**
         * Dismisses the loading dialog, then notifies the listener if one was given.
         */
        protected void handleResult(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            fragment.dismissLoadingDialog();
            if(listener !=null){
                listener.onResizeFinished();
            }
        }
        /**
         * Drops the fragment reference so the task no longer points at it.
         */
        public void detachFragment() {
            fragment = null;
        }

    }
}
