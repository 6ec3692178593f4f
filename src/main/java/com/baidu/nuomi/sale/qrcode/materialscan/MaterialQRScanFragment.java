/*
 * Runs the material scan page, which reads codes in two ways. The camera preview is decoded frame
 * by frame on a background HandlerThread, and a picked gallery photo is decoded on a one-off
 * thread. Both paths end in the main-thread mHandler, which either submits a found code for the
 * store read from the launching intent or shows a not-found dialog. The main and decode threads
 * share the previewing flag. It is true while a frame request is outstanding, and it is cleared on
 * a hit or on surface teardown. restartPreviewAndDecode asks for frames again only once it is
 * clear.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.nuomi.core.util.FileUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.qrcode.materialscan.model.QRFirmDetailResponse;
import com.baidu.nuomi.sale.qrcode.materialscan.request.SubmitMaterialsRequest;
import com.baidu.nuomi.sale.search.map.MerchantInfo;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Map;

/**
 * Scans the QR code on a material delivered to the chosen store, from the camera or from a picked
 * photo, and submits each code found for that store.
 */
public class MaterialQRScanFragment extends StatFragment implements SurfaceHolder.Callback {
    /**
     * This is the what of the camera manager's frame messages. decodeHandler decodes every message
     * it gets without checking it.
     */
    private static final int DECODE = 1;
    private static final int REQUEST_PICK_PHOTO = 3001;
    View view;
    int offset;
    String photoPath;
    QRFirmDetailResponse mQRFirmDetailDataBean;
    SubmitMaterialsRequest mQRMaterialSubmitRequestApi;
    CameraManager cameraManager;
    /**
     * Only updateNumBadge changes this count, and nothing shown resets it.
     */
    private int scannedCount;
    private boolean previewing;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /** 200: a code was read, its text in obj; 300: nothing was found. */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment was detached, and then getString and the
            // dialogs would fail.
            if (!isAdded()) {
                return;
            }
            if (msg.what == 200) {
                submit((String) msg.obj);
            } else if (msg.what == 300) {
                showPendingDialog(getString(R.string.qr_code_material_not_found));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the intent lacks the extra, and doCreateView then leaves the store
        // name unset.
        mQRFirmDetailDataBean = (QRFirmDetailResponse) getActivity().getIntent()
                .getSerializableExtra("bundle_qr_material_firm_detail");
        // init must come before get, which returns the shared camera manager.
        CameraManager.init(getActivity().getApplication());
        cameraManager = CameraManager.get();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.material_qr_scan, container, false);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.qr_code_material_title);
        view.findViewById(R.id.main_top_left_img).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.qr_map).setOnClickListener(new MapJumpClickListener(this));
        view.findViewById(R.id.qr_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_PHOTO);
            }
        });
        if (mQRFirmDetailDataBean != null && mQRFirmDetailDataBean.mQRFirmDetailBean != null) {
            ((TextView) view.findViewById(R.id.qr_firm_name)).setText(mQRFirmDetailDataBean.mQRFirmDetailBean.mFirmName);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ScanOffsetListener(this));
        ((SurfaceView) view.findViewById(R.id.qr_preview)).getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and the results of other requests are ignored.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The path is set before the thread starts, so the decode runnable sees the new value.
            photoPath = FileUtil.getPath(getActivity(), data.getData());
            showLoadingDialog(false, null);
            new Thread(new DecodeRunnable(this)).start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the camera cannot be opened, the method returns before creating the decode thread.
        // decodeHandler then stays null, so restartPreviewAndDecode does nothing.
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            UiUtils.showToast(getString(R.string.qr_code_material_no_camera));
            return;
        }
        // Decoding runs on its own looper, so preview frames are not processed on the main thread.
        decodeThread = new HandlerThread("material-qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        cameraManager.startPreview();
        // The preview must be running before a frame can be requested.
        restartPreviewAndDecode();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This is cleared first, so a decode that fails after this point does not request another
        // frame.
        previewing = false;
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /** Reads the framed part of one preview frame; asks for the next frame when nothing is there. */
    private void decodeFrame(byte[] data, int width, int height) {
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(data, width, height))));
            // This is cleared before posting, so no further frame is requested and
            // restartPreviewAndDecode can start a new round later.
            previewing = false;
            // Sends the parsed result's text to the main thread, where handleMessage submits it.
            mHandler.obtainMessage(200, ResultParser.parseResult(result).toString()).sendToTarget();
        } catch (Exception e) {
            // Any exception counts as a miss, including the case where the frame has no code.
            // Another frame is requested only while previewing is still set.
            if (previewing) {
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            }
        }
    }

    final void restartPreviewAndDecode() {
        // Does nothing when the camera failed to open or a request is already outstanding, so
        // frames are never requested twice at once.
        if (decodeHandler != null && !previewing) {
            previewing = true;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void submit(String code) {
        // The request is built once and reused for later codes, so its lifecycle callback is
        // attached only once.
        if (mQRMaterialSubmitRequestApi == null) {
            mQRMaterialSubmitRequestApi = new SubmitMaterialsRequest();
            mQRMaterialSubmitRequestApi.setLifecycleCallback(new ScanLoadingListener(this));
        }
        Map<String, Object> params = SessionParams.getSessionParams();
        // The store comes from the intent's firm detail read in onCreate.
        params.put("firmId", mQRFirmDetailDataBean.mQRFirmDetailBean.mFirmId);
        params.put("code", code);
        mQRMaterialSubmitRequestApi.execute(getActivity(), mapiService(), params, ApiResponse.class,
                new ScanResponseHandler(this));
    }

    /** Tells how the scan went; the dialog's button scans again. */
    final void showPendingDialog(String message) {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        // The dialog is not cancelable, so the scan-again button is the only way out of it.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setOkButton(getString(R.string.qr_code_material_scan_again), new RetryScanClickListener(this, dialog));
        dialog.show();
    }

    final void updateNumBadge() {
        // The count is incremented before formatting, so the first call shows 1.
        scannedCount++;
        ((TextView) view.findViewById(R.id.qr_count)).setText(getString(R.string.qr_code_material_count, scannedCount));
    }

    final void jumpToMap(Double lat, Double lng, Long firmId, String firmName) {
        MerchantInfo merchant = new MerchantInfo();
        merchant.lat = lat;
        merchant.lng = lng;
        merchant.firmId = firmId;
        merchant.firmName = firmName;
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("btm://singlemerchantmap"));
        intent.putExtra("single_merchant_maker_bean", merchant);
        startActivity(intent);
    }
}
