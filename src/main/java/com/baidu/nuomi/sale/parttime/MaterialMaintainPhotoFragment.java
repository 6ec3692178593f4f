/*
 * Shows a material's photo grid and lets the user take a new photo, preview it, upload it and send
 * it for recognition. Launch extras give the material id, title, existing image list and merchant
 * coordinates. A captured image goes through processImageIntent, is resized by ResizeImageTask and
 * then previewed. From the preview, the identify button moves through three stages: upload, then
 * recognize, then refresh location. Those stages are tracked by currentResizedImg, currentImgUrl
 * and hasIdentified, and clearPreviewState resets all three. On back, the material id, image URIs
 * and any captured location are returned to the calling activity.
 */
package com.baidu.nuomi.sale.parttime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.parttime.request.RecognizeRequest;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment.ResizeImageTask;
import com.baidu.nuomi.sale.visit.model.ImageItem;
import com.baidu.tuan.businesslib.widget.NetworkPhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for both preview buttons; the back arrow uses its own listener object.
 */
public class MaterialMaintainPhotoFragment extends StatFragment implements
        View.OnClickListener {

    private NetworkPhotoView photoView;

    private TextView retryTV;
    private TextView identifyTV;

    private MyGridView myGridView;

    private View previewLayout;

    /**
     * Holds the grid's image list and the pending camera file name, which onSaveInstanceState and
     * processImageIntent read back.
     */
    ImageGridViewAdapter mAdapter;

    /**
     * Kept in a field so a running resize task stays referenced; it is replaced on each new
     * capture or restore.
     */
    ResizeImageTask resizeTask;

    /**
     * Holds the latest recognition request so onDetach can cancel it.
     */
    RecognizeRequest identityRequestApi;

    int materialId;
    double merchantLat;
    double merchantLng;
    /**
     * Captured location; goBackWithResult only returns it when both values are greater than zero.
     */
    double mTempLat;
    double mTempLng;
    double existLng;
    double existLat;
    /**
     * Resized photo being previewed; the identify button does nothing while it is null.
     */
    ImageItem currentResizedImg;

    /**
     * Uploaded URL of the previewed photo; while it is empty, pressing identify uploads instead of
     * recognizing.
     */
    String currentImgUrl;
    String title;

    private AppPreferences mBUPreference;

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private BDLocationListener mLocationListener;

    private LocationHelper mLocationUtil;

    /**
     * Plain latitude/longitude holder, filled in by code outside this class.
     */
    static class MaterialLocation {
        public double latitude;
        public double longitude;
    }

    MaterialLocation materialLocation = new MaterialLocation();

    /**
     * Read from the SettingManager singleton when the fragment is constructed, not when its view
     * is created.
     */
    final ConfigResponse.OptionGroup[] materialOptions = SettingManager
            .getInstance().getMaterial().options;

    /**
     * Set once recognition has succeeded; after that, identify only requests a location update.
     */
    boolean hasIdentified;
    Logger logger = Logger.getLogger(getClass());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences supply the user id and ticket that startIdentifyImage needs.
        mBUPreference = new AppPreferences(getActivity());
        mLocationListener = createLocationListener();
        // The location helper is created here but only queried through refreshLocation and stopped
        // in onDestroy.
        mLocationUtil = new LocationHelper(getActivity()
                .getApplicationContext(), mLocationListener, 0);
    }

    /**
     * Rebuilds the grid from the saved URI list, replacing any entries updateGridView added from
     * the launch intent. When a photo path was saved, it resizes that file again through the
     * take-photo callback rather than the preview callback.
     */
    private void restoreRecycledData(Bundle savedInstanceState) {
        logger.error("restore savedInstanceState MaterialMaintainPhotoFragment");
        if (savedInstanceState != null) {

            ArrayList<String> imageUrlList = savedInstanceState
                    .getStringArrayList("bundle_image_url_list");
            if (imageUrlList != null && imageUrlList.size() > 0) {
                mAdapter.clearAll();
                if (imageUrlList != null && !imageUrlList.isEmpty()) {
                    for (String imageURI : imageUrlList) {
                        ImageItem curImageItem = new ImageItem();
                        curImageItem.imageURI = imageURI;
                        curImageItem.setImageURI(imageURI);
                        mAdapter.getGeneralImageList().add(curImageItem);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (!TextUtils
                    .isEmpty(savedInstanceState
                            .getString("bundle_photoFilePath"))) {

                String photoFilePath = savedInstanceState
                        .getString("bundle_photoFilePath");

                resizeTask = new ResizeImageTask(this, photoFilePath,
                        new MaterialPhotoTakeCallback(this, photoFilePath));
                resizeTask.execute();

            }

        }
    }

    private BDLocationListener createLocationListener() {
        return new MaterialPhotoLocationListener(this);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View mRoot = inflater.inflate(
                R.layout.material_photo_maintain_layout, container, false);

        initView(mRoot);
        return mRoot;

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Restoring here runs after doCreateView, so mAdapter already exists when restoreRecycledData
     * uses it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            restoreRecycledData(savedInstanceState);
        }
    }

    /**
     * Must run before restoreRecycledData or processImageIntent, because it creates mAdapter. The
     * "editable" extra decides whether the grid adapter allows editing; it defaults to false.
     */
    private void initView(View root) {
        ImageView backImgV = (ImageView) root
                .findViewById(R.id.main_top_left_img);
        backImgV.setOnClickListener(new MaterialPhotoBackClickListener(this));
        myGridView = (MyGridView) root.findViewById(R.id.gridview_visit_photo);
        mAdapter = new ImageGridViewAdapter(getActivity(), getActivity()
                .getIntent().getBooleanExtra("editable", false));
        myGridView.setAdapter(mAdapter);

        title = getActivity().getIntent().getStringExtra("title");
        materialId = getActivity().getIntent().getIntExtra("materialId", -1);
        // A missing title or a materialId of -1 (the default when the extra is absent) shows a
        // toast and finishes the activity.
        if (TextUtils.isEmpty(title) || materialId == -1) {
            UiUtils.showToast("索引错误");
            getActivity().finish();
        }
        mAdapter.setTitle(title);

        TextView titleTextView = (TextView) root
                .findViewById(R.id.main_top_title);
        titleTextView.setText(title);
        updateGridView();

        previewLayout = root.findViewById(R.id.preview_layout);
        retryTV = (TextView) root.findViewById(R.id.retry_text);
        identifyTV = (TextView) root.findViewById(R.id.identify_text);

        retryTV.setOnClickListener(this);
        identifyTV.setOnClickListener(this);

        photoView = (NetworkPhotoView) root
                .findViewById(R.id.networkPhotoView);

        // Coordinates that are not in the intent default to 0.0.
        if (getActivity() != null && getActivity().getIntent() != null) {
            merchantLat = getActivity().getIntent().getDoubleExtra(
                    "merchant_lat", 0.0);
            merchantLng = getActivity().getIntent().getDoubleExtra(
                    "merchant_lng", 0.0);
            existLat = getActivity().getIntent().getDoubleExtra("exist_lat",
                    0.0);
            existLng = getActivity().getIntent().getDoubleExtra("exist_lng",
                    0.0);
        }
        logger.error("");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {

            if (mAdapter != null) {
                outState.putString(
                        "bundle_photoFilePath",
                        AppUtils.getTempFile(mAdapter.getPhotoFileName())
                                .getAbsolutePath());
                outState.putStringArrayList(
                        "bundle_image_url_list",
                        ImageItem.extractImageUris(mAdapter.getGeneralImageList()));

            }

            logger.error("MaterialMaintainPhotoFragment-onSaveInstanceState!");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("error in saveInstanceState, MaterialMaintainPhotoFragment.");
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        if (previewLayout.getVisibility() == View.VISIBLE) {
            clearPreviewState();
        } else {
            goBackWithResult();
            return super.onBackKeyDown(keyCode, event);
        }
        return true;
    }

    final void clearPreviewState() {
        previewLayout.setVisibility(View.GONE);
        currentResizedImg = null;
        currentImgUrl = null;
        hasIdentified = false;
    }

    @Override
    protected void processImageIntent(Intent data) {
        super.processImageIntent(data);
        if (mAdapter != null
                && !TextUtils.isEmpty(mAdapter.getPhotoFileName())) {

            String path;
            if (data == null)
                path = AppUtils.getTempFile(mAdapter.getPhotoFileName())
                        .getAbsolutePath();
            else {
                Uri uri = data
                        .getData();
                if (uri != null) {
                    path = uri.getPath();
                } else {
                    path = AppUtils.getTempFile(mAdapter
                                    .getPhotoFileName()).getAbsolutePath();
                }

            }


            resizeTask = new ResizeImageTask(MaterialMaintainPhotoFragment.this,
                    path, new MaterialPhotoPreviewCallback(
                    MaterialMaintainPhotoFragment.this, path));
            resizeTask.execute();

        }
    }

    /**
     * Ignores items with no URI, so the preview layout only becomes visible once there is an image
     * to show.
     */
    final void jumpToPreview(ImageItem item) {
        if (item == null || TextUtils.isEmpty(item.imageURI)) {
            return;
        }
        photoView.setImage(item.imageURI);
        logger.error("setimageuri jumpToPreview:" + item.imageURI);
        previewLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Image URIs are added only when the grid is non-empty. For example, a location of 31.2/121.5
     * is returned, but one with a zero coordinate is left out.
     */
    final void goBackWithResult() {
        Intent intent = new Intent();
        intent.putExtra("materialId", materialId);
        if (mAdapter.getGeneralImageList() != null
                && mAdapter.getGeneralImageList().size() > 0) {
            intent.putStringArrayListExtra("image_list",
                    ImageItem.extractImageUris(mAdapter.getGeneralImageList()));
        }
        if (mTempLat > 0 && mTempLng > 0) {
            intent.putExtra("materail_lat", mTempLat);
            intent.putExtra("materail_lng", mTempLng);
        }
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishAttachedActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == 2003) {
            mAdapter.clearAll();
            ArrayList<String> urlList = data
                    .getStringArrayListExtra("image_url_list");
            if (urlList != null && !urlList.isEmpty()) {
                for (String imageURI : urlList) {
                    ImageItem curImageItem = new ImageItem();
                    curImageItem.imageURI = imageURI;
                    curImageItem.setImageURI(imageURI);
                    mAdapter.getGeneralImageList().add(curImageItem);
                }

                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationUtil != null) {
            mLocationUtil.stopLocation();
        }
        System.gc();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (identityRequestApi != null) {
            identityRequestApi.cancel(mapiService());
        }
    }

    final void refreshLocation() {
        if (mLocationUtil != null) {
            mLocationUtil.requestLocationUpdate();
        }
    }

    private void updateGridView() {
        ArrayList<String> urlList = getActivity().getIntent()
                .getStringArrayListExtra("image_list");
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                ImageItem curImageItem = new ImageItem();
                curImageItem.imageURI = url;
                curImageItem.setImageURI(url);
                mAdapter.getGeneralImageList().add(curImageItem);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                if (previewLayout.getVisibility() == View.VISIBLE) {
                    clearPreviewState();
                    openCamera();
                }
                break;
            case R.id.identify_text:
                // The identify button moves one stage per press. With no URL it uploads; with a
                // URL it recognizes; once recognized, it refreshes the location.
                if (previewLayout.getVisibility() == View.VISIBLE
                        && currentResizedImg != null) {
                    if (TextUtils.isEmpty(currentImgUrl)) {

                        try {
                            doUploadImage(currentResizedImg);
                        } catch (Exception e) {
                            logger.error("doUploadImage error");
                        }

                    } else {
                        if (hasIdentified) {
                            refreshLocation();
                        } else {
                            startIdentifyImage(currentImgUrl);
                        }
                    }
                }
        }
    }

    /**
     * A fresh timestamp file name is stored in the adapter before launching, so processImageIntent
     * and onSaveInstanceState can find the capture later. The capture starts from the activity
     * with request code 2002. Without mounted external storage, only a toast is shown.
     */
    final void openCamera() {
        if (AppUtils.isExternalStorageMounted()) {
            try {
                if (mAdapter != null) {
                    String fileName = CommonUtils.createTimestampKey();
                    mAdapter.setPhotoFileName(fileName);
                }
                getActivity().startActivityForResult(
                        AppUtils.createCaptureIntent(mAdapter.getPhotoFileName()),
                        2002);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error("open camera from SaleApp failed.");
            }
        } else {
            UiUtils.showToast("请检查SD卡");
        }
    }

    /**
     * Sends a request only when both the user id and the ticket are non-empty. Otherwise nothing
     * is sent and no message is shown.
     */
    final void startIdentifyImage(String imageURL) {
        if (TextUtils.isEmpty(imageURL)) {
            UiUtils.showToast("待识别照片错误");
        } else {
            identityRequestApi = new RecognizeRequest();
            identityRequestApi
                    .setLifecycleCallback(new MaterialPhotoLoadingCallback(this));
            Map<String, String> params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(mBUPreference.getUserId())
                    && !TextUtils.isEmpty(mBUPreference.getTicket())) {
                params.put("userid", mBUPreference.getUserId());
                params.put("ticket", mBUPreference.getTicket());
                params.put("imgUrl", imageURL);
                identityRequestApi.execute(getActivity(), mapiService(),
                        params, null, new RecognizeCallback(this));
            }
        }
    }

    /**
     * Uploads the single resized file on a new background thread while a cancellable loading
     * dialog is shown.
     */
    private void doUploadImage(final ImageItem resizedImg) throws Exception {
        if (resizedImg == null || TextUtils.isEmpty(resizedImg.imageURI)) {

        } else {
            List<File> fileList = new ArrayList<File>(1);
            fileList.add(new File(resizedImg.imageURI));
            showLoadingDialog(false, new CancelListener(this));
            new Thread(new UploadImagesTask(this, fileList)).start();
        }
    }
}
