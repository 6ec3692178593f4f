/*
 * Screen for composing a new work order: a title, a description, an urgency level and up to nine
 * photos taken with the camera or picked from a gallery. Photos reach the grid adapter through
 * addPhotos, which drops duplicates and resizes the rest on ResizeImageTask before
 * PickedPhotosCallback adds them. Submitting validates the text and uploads all photos on a
 * background thread. The upload callbacks return to the main thread through the shared handler,
 * and doAddRequest sends the form, adding the uploaded file list from imageBean when it is set.
 * The helper classes in this package keep a reference to this fragment and call its
 * package-private members.
 */
package com.baidu.nuomi.sale.workorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.commonkit.ui.photopicker.PhotoPickerActivity;
import com.baidu.commonkit.ui.photopicker.event.ResultPublisher;
import com.baidu.commonkit.ui.photopicker.model.PhotoItem;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.workorder.adapter.WorkOrderPicAdapter;
import com.baidu.nuomi.sale.workorder.request.CreateWorkOrderRequest;
import com.baidu.nuomi.sale.workorder.model.WorkOrderImage;
import com.baidu.nuomi.sale.workorder.model.WorkOrderModel;
import com.baidu.nuomi.sale.workorder.model.WorkOrderUploadResponse;
import com.baidu.tuan.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateWorkOrderFragment extends StatFragment {

    private EditText tvTitle;

    private EditText tvDescription;

    private RadioButton radioEmergency1;
    private RadioButton radioEmergency2;
    private RadioButton radioEmergency3;
    private RadioButton radioEmergency4;

    private MyGridView gvPics;

    /**
     * Upload reply whose data.files list, when present, is sent as JSON in filesStr; it is not
     * assigned in this class and only doAddRequest reads it.
     */
    WorkOrderUploadResponse imageBean;

    /**
     * Name of the file the camera was told to write. It is kept between takePhotos and
     * onActivityResult so the shot can be found even when the camera returns no data.
     */
    private String tempPhotoFileName;

    /**
     * Resize job in flight; PickedPhotosCallback acts only while this is non-null and clears it
     * after adding the photos.
     */
    WorkOrderPicAdapter.ResizeImageTask task;

    WorkOrderPicAdapter mAdapter;

    /**
     * Camera-shot files from the last submit: doUploadImages fills it and CreateOrderCallback
     * deletes them after a successful create.
     */
    final List<File> tempFiles = new ArrayList<File>();

    /**
     * Main-thread handler that the upload callbacks, which run on the upload thread, post to
     * before touching dialogs or views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the photo picker's ResultPublisher events reach onEvent; onDestroy
        // undoes it so the bus no longer holds this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_work_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.work_order_create_title);

        tvTitle = (EditText) view.findViewById(R.id.tv_work_order_title);
        tvDescription = (EditText) view.findViewById(R.id.tv_work_order_description);

        radioEmergency1 = (RadioButton) view.findViewById(R.id.rb_choice_1);
        radioEmergency2 = (RadioButton) view.findViewById(R.id.rb_choice_2);
        radioEmergency3 = (RadioButton) view.findViewById(R.id.rb_choice_3);
        radioEmergency4 = (RadioButton) view.findViewById(R.id.rb_choice_4);

        gvPics = (MyGridView) view.findViewById(R.id.gridview_work_order_pics);
        mAdapter = new WorkOrderPicAdapter(getActivity());
        // The adapter's add-picture cell opens the photo source dialog through
        // ChoosePhotoListener.
        mAdapter.setOnAddPicListener(new ChoosePhotoListener(this));
        gvPics.setAdapter(mAdapter);

        View submit = view.findViewById(R.id.btn_submit);
        submit.setOnClickListener(onClickListener);
    }

    final void showChoosePhotoDialog() {
        String[] items = {"拍照", "选择照片"};
        // Item index 0 is the camera and index 1 the gallery, matching the which check in
        // PhotoChoiceListener.
        new AlertDialog.Builder(getActivity()).setItems(items, new PhotoChoiceListener(this))
                .setNegativeButton("取消", new DialogCancelListener(this))
                .create().show();
    }

    final void selectPics() {
        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        intent.putExtra("SHOW_CAMERA", false);
        // The grid holds at most nine photos, so the picker may return only the remainder; with
        // three already added, MAX_COUNT is 6.
        int maxCount = 9 - mAdapter.getImageListSize();
        intent.putExtra("MAX_COUNT", maxCount);
        // The picker is started without a result request; the chosen photos come back through
        // EventBus to onEvent.
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(ResultPublisher publisher) {
        // A null or empty selection still calls addPhotos, which then has nothing to add.
        List<PhotoItem> selectedPhotos = publisher.getPhotos();
        List<String> photoPaths = new ArrayList<String>();
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            for (PhotoItem item : selectedPhotos) {
                photoPaths.add(item.getPath());
            }
        }
        addPhotos(photoPaths, false);
    }

    final void takePhotos() {
        String fileName = CommonUtils.createTimestampKey() + ".jpg";
        // Stored before the camera launches so onActivityResult can rebuild the file path.
        this.tempPhotoFileName = fileName;
        if (AppUtils.isExternalStorageMounted()) {
            try {
                Intent captureIntent = AppUtils.createCaptureIntent(fileName);
                // Any failure to build or start the capture intent is logged, and no photo is
                // added.
                startActivityForResult(captureIntent, REQUEST_CODE_TAKE_PIC);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("open camera from SaleApp failed.");
            }

        } else {
            UiUtils.showToast("请检查SD卡");
        }
    }

    /**
     * Request code that onActivityResult checks to tell camera results from other results.
     */
    static final int REQUEST_CODE_TAKE_PIC = 2002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // take photo successed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PIC) {
                // Without a stored file name the shot cannot be located, so the result is ignored.
                if (mAdapter == null || TextUtils.isEmpty(tempPhotoFileName)) {
                    return;
                }

                String path = null;
                // Path choice: if there is no Intent data, or the data has no Uri, the camera
                // wrote to the temp file named in takePhotos. When a Uri is given, its path is
                // used instead.
                if (data == null) {
                    File file = AppUtils.getTempFile(tempPhotoFileName);
                    path = file.getAbsolutePath();
                } else {
                    Uri uri = data.getData();
                    if (uri != null) {
                        path = uri.getPath();
                    } else {
                        File file = AppUtils.getTempFile(tempPhotoFileName);
                        path = file.getAbsolutePath();
                    }
                }

                List<String> paths = new ArrayList<String>();
                paths.add(path);
                // true marks the photo as a camera temp file, so it is deleted after a successful
                // create.
                addPhotos(paths, true);
            }
        }
    }

    /**
     * Drops paths already in the grid and shows one warning if any were dropped, then resizes the
     * rest off the UI thread. The same list object is handed to PickedPhotosCallback, which adds
     * the remaining paths when resizing ends.
     */
    private void addPhotos(List<String> photoPaths, boolean temp) {
        boolean alertExists = false;
        // Walks backward so remove(i) never shifts an index still to be visited; for [a, b, c]
        // with b already present, b is removed and [a, c] remain.
        for (int i = photoPaths.size() - 1; i >= 0; i--) {
            String path = photoPaths.get(i);
            if (mAdapter.checkImageExists(path)) {
                alertExists = true;
                photoPaths.remove(i);
            }
        }

        if (alertExists) {
            String alertText = getResources().getString(R.string.work_order_add_exists_pic);
            UiUtils.showToast(alertText);
        }

        if (!photoPaths.isEmpty()) {
            // A new task replaces any earlier one in this field, and PickedPhotosCallback reads
            // the field when it runs.
            task = new WorkOrderPicAdapter.ResizeImageTask(this, photoPaths, new PickedPhotosCallback(this, photoPaths, temp));
            task.execute();
        }
    }

    private View.OnClickListener onClickListener = new PreAddClickListener(this);

    /**
     * Runs from the submit button. Both trimmed fields must be non-empty; otherwise a toast asks
     * for the missing one and nothing is sent.
     */
    final void preAdd() {
        String title = tvTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UiUtils.showToast("请填写工单标题");
            return;
        }

        String description = tvDescription.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            UiUtils.showToast("请填写问题描述");
            return;
        }

        List<WorkOrderImage> imageList = mAdapter.getImageList();
        // The upload step runs even for an empty list; in that case doUploadImages goes straight
        // to doAddRequest.
        doUploadImages(imageList);
    }


    /**
     * Reads the fields again instead of reusing preAdd's values, so it sends what they hold when
     * it runs, which may be after the upload ends.
     */
    final void doAddRequest() {
        String title = tvTitle.getText().toString().trim();
        String description = tvDescription.getText().toString().trim();

        CreateWorkOrderRequest request = new CreateWorkOrderRequest();
        // The ticket and user id come from stored preferences and go into every create request.
        AppPreferences preferences = new AppPreferences(getActivity());
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("ticket", preferences.getTicket());
        maps.put("userid", preferences.getUserId());
        maps.put("workTitle", title);
        maps.put("workContent", description);
        maps.put("emergencyState", getEmergency());
        // filesStr is sent only when an upload reply with a file list has been stored; otherwise
        // the order is created with no images.
        if (imageBean != null && imageBean.data != null && imageBean.data.files != null) {
            String json = CommonUtils.toJson(imageBean.data.files);
            maps.put("filesStr", json);
        }
        request.execute(getActivity(), mapiService(), maps, WorkOrderModel.class, new CreateOrderCallback(this));
    }

    /**
     * Checks from level 4 down and returns the first checked button's level. With none checked the
     * default is 4, so an untouched form sends 4, and checking only the second button sends 2.
     */
    private int getEmergency() {
        int result = 4;
        if (radioEmergency4.isChecked()) {
            result = 4;
        } else if (radioEmergency3.isChecked()) {
            result = 3;
        } else if (radioEmergency2.isChecked()) {
            result = 2;
        } else if (radioEmergency1.isChecked()) {
            result = 1;
        }
        return result;
    }

    /**
     * Gathers every image file for one upload and refills tempFiles with the camera shots among
     * them.
     */
    private void doUploadImages(List<WorkOrderImage> imageList) {
        List<File> files = new ArrayList<File>();
        tempFiles.clear();
        for (int i = 0; i < imageList.size(); i++) {
            WorkOrderImage localImg = imageList.get(i);
            files.add(localImg.file);

            // uploaded holds PickedPhotosCallback's isTemporary flag, which is true only for
            // camera shots, so only those are queued for deletion.
            if (localImg.uploaded) {
                tempFiles.add(localImg.file);
            }
        }
        if (files.isEmpty()) {
            doAddRequest();
        } else {
            // The loading dialog stays up until an upload callback dismisses it; the network work
            // runs on a new thread so the UI thread is not blocked.
            showLoadingDialog(false, new UploadCancelListener(this));
            new Thread(new UploadTask(this, files)).start();
        }
    }

}
