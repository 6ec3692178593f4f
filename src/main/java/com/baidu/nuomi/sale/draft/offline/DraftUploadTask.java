/*
 * Runs one draft's upload as a chain of network steps, numbered 1 to 3 in the onStep and onFailure
 * callbacks: multipart image upload, location request, then the end-visit text request. Each step
 * is started by the previous step's listener (ImageUploadListener, LocationUploadListener,
 * UploadCallback), not by run. Progress and results are reported to the UploadListener callback
 * under the draft's name. setState keeps the task's state and the draft's state in step.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.MultipartUploader;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.detail.request.CustomPathRequest;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.baidu.BaiduLocationService;
import com.baidu.tuan.businesslib.app.BDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftUploadTask implements Runnable {
    /**
     * Volatile because the listener callbacks may change it on a thread other than the one reading
     * it.
     */
    private volatile TaskState state = TaskState.IDLE;
    private Context context;
    UploadListener<String> callback;

    Draft<ShopVisit, String> draft;

    public DraftUploadTask(Context context, Draft<ShopVisit, String> draft, UploadListener<String> callback) {
        this.context = context;
        this.draft = draft;
        this.callback = callback;
    }

    public TaskState getState() {
        return state;
    }

    public void run() {
        List<File> files = new ArrayList<File>();
        // Only paths that exist as regular files are uploaded; missing files are skipped without
        // error.
        Iterator<String> it = draft.images.iterator();
        while (it.hasNext()) {
            String imagePath = it.next();
            File file = new File(imagePath);
            if (file.exists() && file.isFile()) {
                files.add(file);
            }
        }
        uploadImages(files);
    }

    private void uploadImages(List<File> imageFiles) {
        callback.onStep(1, "start task to upload file");
        // Each step checks the network itself. Without one it marks the task FAILED and reports
        // status 500 together with the step number.
        if (isNetworkAvailable()) {
            setState(TaskState.RUNNING);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", BUApplication.getCommonHelper().getUserId());
            // Parameters for step 1: the user ID and image type 2.
            params.put("imgtype", String.valueOf(2));
            MultipartUploader.getInstance().uploadFiles("/tapi/tuan/out/sale/uploadimg", params, imageFiles,
                new ImageUploadListener(this));
        } else {
            setState(TaskState.FAILED);
            callback.onFailure(draft.draftName, 1, 500, new NetworkErrorException("网络不可用"));
        }
    }

    /**
     * Step 2, started by ImageUploadListener once images are accepted. The listener is kept in
     * uploadCall, and the service is started and then refreshed so a fix is requested.
     */
    final void requestLocation() {
        callback.onStep(2, "start task to request location");
        if (isNetworkAvailable()) {
            setState(TaskState.RUNNING);
            BaiduLocationService ls = (BaiduLocationService) ((BDApplication) context.getApplicationContext()).getService("location");
            uploadCall = new LocationUploadListener(this, ls);
            ls.addListener(uploadCall);
            ls.start();
            ls.refresh();
        } else {
            setState(TaskState.FAILED);
            callback.onFailure(draft.draftName, 2, 500, new NetworkErrorException("网络不可用"));
        }
    }

    /**
     * Keeps a reference to the registered location listener.
     */
    LocationListener uploadCall;

    /**
     * Step 3: sends the visit data to the end-visit endpoint, with UploadCallback handling the
     * response.
     */
    final void sendVisitEnd() {
        callback.onStep(3, "start task to send text");
        if (isNetworkAvailable()) {
            setState(TaskState.RUNNING);
            // The common text is set on the data before toMap builds the request parameters, so it
            // is part of what gets sent.
            setCommonText(BUApplication.getCommonHelper().getCommonText());
            MApiService mapi = (MApiService) ((BDApplication) context.getApplicationContext()).getService("mapi");
            CustomPathRequest mRequest = new CustomPathRequest("/tapi/tuan/out/sale/visit/directEndVisit");
            HashMap<String, String> params = draft.data.toMap();
            draft.data.stripLocalKeys(params);

            mRequest.execute(context, mapi, params, null, new UploadCallback(this));
        } else {
            setState(TaskState.FAILED);
            callback.onFailure(draft.draftName, 3, 500, new NetworkErrorException("网络不可用"));
        }
    }

    private void setCommonText(String text) {
        draft.data.commonBean.setCommonText(text);
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * True only for a JSON object whose "code" is 0. For example {"code":0} gives true, {"code":1}
     * gives false, and non-JSON text is caught as JSONException and gives false.
     */
    final boolean isSuccessResponse(String response) {
        boolean success = false;
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.has("code") && jObj.optInt("code") == 0) {
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Updating the draft too keeps DraftManager's state checks, such as the IDLE filter in
     * resubmitPendingDrafts, in line with the task.
     */
    void setState(TaskState state) {
        this.state = state;
        this.draft.state = state;
    }

    /**
     * A fixed set of four states with values 0 to 3, compared by value so an equal new instance
     * matches.
     */
    public static class TaskState {
        public static final TaskState IDLE = new TaskState(0);
        public static final TaskState RUNNING = new TaskState(1);
        public static final TaskState FAILED = new TaskState(2);
        public static final TaskState DONE = new TaskState(3);

        public TaskState(int value) {
            this.value = value;
        }

        private int value;

        @Override
        public boolean equals(Object o) {
            if (o instanceof TaskState) {
                return ((TaskState) o).value == this.value;
            }
            return super.equals(o);
        }
    }


}
