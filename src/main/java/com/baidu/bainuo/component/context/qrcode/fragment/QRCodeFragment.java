/*
 * Hosts the scanning screen: it initialises CameraManager, inflates a layout looked up by name,
 * and places the tip text below the camera framing rectangle. onResume either opens the camera at
 * once, when the preview surface already exists, or registers for surfaceCreated to do it. Opening
 * the camera creates a CaptureHandler, which later calls handleDecode with a result. A non-blank
 * result beeps, shows the bitmap, and then either goes back to the caller or is opened as a VIEW
 * intent. onPause and onDestroyView stop the handler and release the camera.
 */
package com.baidu.bainuo.component.context.qrcode.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.BaseFragment;
import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.baidu.bainuo.component.context.qrcode.decoding.CaptureHandler;
import com.baidu.bainuo.component.context.qrcode.decoding.InactivityTimer;
import com.baidu.bainuo.component.context.qrcode.view.ViewfinderView;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This fragment opens the camera and does the actual scanning on a background thread. It draws a
 * viewfinder to help the user place the barcode correctly, and then overlays the results when a
 * scan is successful.
 */
public class QRCodeFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Set true in surfaceCreated, false in surfaceDestroyed and for each new view; onResume uses
     * it to choose between opening the camera now and waiting for the surface callback.
     */
    boolean hasSurface = false;

    TextView mTipView = null;
    SurfaceView mPreView = null;
    ViewfinderView mViewfinderView;
    /**
     * Created in initCamera only while null; cleared after quitSynchronously in pause and
     * onDestroyView, so the next resume builds a new one.
     */
    CaptureHandler mHandler = null;
    /**
     * A copy of the last decoded bitmap; recycled before it is replaced and when the view is
     * destroyed.
     */
    private Bitmap mResultBitmap;
    /**
     * Chooses how a result is delivered: returned to the calling activity when true, opened as a
     * URI otherwise.
     */
    private boolean fromjs;

    InactivityTimer mInactivityTimer;
    private BeepManager beepManager;

    /**
     * Reset to null on every resume and passed unchanged to the CaptureHandler constructor.
     */
    Vector decodeFormats = null;
    String characterSet = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag comes from the "fromjs" query parameter of the launching intent's data URI;
        // with no URI or an empty parameter it stays false.
        Uri url = getActivity().getIntent().getData();
        if (url != null) {
            String fromjs = url.getQueryParameter("fromjs");
            if (!TextUtils.isEmpty(fromjs)) {
                try {
                    // Boolean.valueOf(String) is true only for "true" in any letter case, so
                    // "TRUE" gives true and "1" or "yes" gives false.
                    this.fromjs = Boolean.valueOf(fromjs);
                } catch (Exception e) {
                    this.fromjs = false;
                }
            }
        }
    }


    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = (Activity) context;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before adjustTipView calls CameraManager.get() and before the camera is opened.
        CameraManager.init(getActivity().getApplication());
        rootView = (ViewGroup) inflater.inflate(EnvManager.getResourceId("component_qr_scanner", "layout"), null);
        mViewfinderView = (ViewfinderView) rootView.findViewById(EnvManager.getResourceId("comp_viewfinder_view", "id"));
        mTipView = (TextView) rootView.findViewById(EnvManager.getResourceId("comp_tip_view", "id"));
        mPreView = (SurfaceView) rootView.findViewById(EnvManager.getResourceId("comp_preview_view", "id"));
        // A new view brings a new SurfaceView, so no surface exists yet.
        hasSurface = false;
        mInactivityTimer = new InactivityTimer(getActivity());
        beepManager = new BeepManager(getActivity());
        setHasOptionsMenu(true);
        // 儘量使TIP自適應窗口的場景
        rootView.setVisibility(View.INVISIBLE);
        // The root was hidden just above; adjustTipView makes it visible on every path except an
        // early return for a missing activity or tip view, so the tip never shows in a wrong
        // position.
        adjustTipView(0);
        title = this.getString(EnvManager.getResourceId("component_qrcode_title", "string"));
    }

    /**
     * adjust the location of tip view & preview view.
     *
     * @param tipMinWidth number of attempts made so far while the views have no size yet
     */
    final void adjustTipView(int tipMinWidth) {
        // Until the views are measured, this retries with delays of 100 × attempt ms: call 0 posts
        // after 0 ms, call 1 after 100 ms, call 2 after 200 ms, and call 3 gives up, showing the
        // root with the tip hidden.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || mTipView == null) {
            return;
        }

        int tipWidth = mTipView.getWidth();
        int rootHeight = rootView.getHeight();
        int tipHeight = mTipView.getHeight();
        if (tipWidth <= 0 || rootHeight <= 0 || tipHeight <= 0) {
            if (tipMinWidth > 2) {
                // 設置一個頭限值，這個時候界面還未初始化好，TIP沒有寬高的時候，直接顯示圖片
                rootView.setVisibility(View.VISIBLE);
                mTipView.setVisibility(View.INVISIBLE);
                return;
            }
            final int next = tipMinWidth;
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustTipView(next + 1);
                }
            }, 100 * tipMinWidth);
            return;
        }
        // Assumes the tip's parent is a LinearLayout; without layout params, or below without a
        // framing rectangle, the root is shown and the tip hidden.
        LinearLayout.LayoutParams tipViewParams = (LinearLayout.LayoutParams) mTipView.getLayoutParams();
        if (tipViewParams == null) {
            rootView.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.INVISIBLE);
            return;
        }

        Rect rect = CameraManager.get().getFramingRect();
        if (rect == null) {
            rootView.setVisibility(View.VISIBLE);
            mTipView.setVisibility(View.INVISIBLE);
            return;
        }

        int frameWidth = rect.right - rect.left;
        // A tip at least as wide as the frame is only redrawn; a narrower one is stretched to the
        // frame width, which setLayoutParams applies below.
        if (tipWidth >= frameWidth) {
            // tip view 的寬度如果比識別框寬，直接計算
            mTipView.postInvalidate();
        } else {
            // 否則使用框架的寬度
            tipViewParams.width = frameWidth;
        }

        int frameHeight = rect.bottom - rect.top;
        // Centres frame, a 100 px gap and tip vertically in the root. Example: root 1600, tip 60,
        // frame 600 gives (1600−60−100−600)/2 = 420 as the frame's top offset, and a tip top
        // margin of 420+600+100 = 1120.
        int topMargin = (rootHeight - tipHeight - 100 - frameHeight) / 2;
        CameraManager.get().setTopOffset(topMargin);
        topMargin += frameHeight + 100;
        tipViewParams.topMargin = topMargin;
        mTipView.setLayoutParams(tipViewParams);
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        mViewfinderView.drawViewfinder();
        SurfaceHolder surfaceHolder = mPreView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Re-reading preferences and the ringer mode on each resume picks up changes made while
        // paused.
        beepManager.updatePrefs();

        decodeFormats = null;
        characterSet = null;

        Intent queryIntent = getActivity().getIntent();
        if (null != queryIntent) {
            // Null when the intent has no CHARACTER_SET string extra.
            characterSet = queryIntent.getStringExtra("CHARACTER_SET");
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        pause();
        super.onPause();
    }

    private void pause() {
        if (mHandler != null) {
            // Dropping the handler makes initCamera build a fresh one, since it creates one only
            // when getHandler() returns null.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        // The camera is released on every pause so other apps can use it.
        CameraManager.get().closeDriver();
        // While a surface exists the callback stays registered, so surfaceDestroyed can still
        // reset hasSurface; otherwise the next resume would try to open the camera on a destroyed
        // surface.
        if (!hasSurface && mPreView != null) {
            SurfaceHolder surfaceHolder = mPreView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the inactivity timer along with the view; the handler and bitmap are then released
        // as in pause.
        mInactivityTimer.shutdown();
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }

        if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
            mResultBitmap.recycle();
        }
        mResultBitmap = null;
        super.onDestroyView();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // An IOException and a RuntimeException from opening the camera or creating the
            // handler are both routed to the same handler.
            CameraManager.get().openDriver(surfaceHolder);
            if (getHandler() == null) {
                mHandler = new CaptureHandler(this, decodeFormats, characterSet);
            }
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated surfaceCreated opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With this false, the next onResume waits for surfaceCreated again instead of opening the
        // camera.
        hasSurface = false;
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Empty text and whitespace-only text both restart the preview at once; for example "  "
        // trims to "" and scanning goes on.
        String resultString = rawResult.getText();
        if (TextUtils.isEmpty(resultString)) {
            // Continue capturing
            restartPreviewAfterDelay(0L);
        } else {
            resultString = resultString.trim();
            if (TextUtils.isEmpty(resultString)) {
                // Continue capturing
                restartPreviewAfterDelay(0L);
            } else {
                // The beep and vibration happen only when a bitmap came with the result.
                if (barcode != null) {
                    beepManager.playBeepSoundAndVibrate();
                }
                if (mResultBitmap != null && !mResultBitmap.isRecycled()) {
                    mResultBitmap.recycle();
                }
                mResultBitmap = null;
                mInactivityTimer.onActivity();
                mViewfinderView.drawResultBitmap(barcode);
                // A mutable copy is kept because the previous copy is recycled on the next result
                // and in onDestroyView.
                mResultBitmap = barcode.copy(barcode.getConfig(), true);
                // after scan success, handle scan result
                handleInternalResult(resultString);
            }
        }
    }

    @Override
    public boolean onBackPressed() {

        // When launched for a result, backing out returns RESULT_CANCELED with content "cancel".
        if (fromjs) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("content", "cancel");
            getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
        }

        // The finish is delayed 400 ms on a Handler bound to the calling thread's Looper;
        // returning true marks the back press as handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAttachedActivity();
            }
        }, 400);

        return true;
    }

    @Override
    protected void hideSoftInput() {
        Activity activity = getActivity();
        // Both the activity and the view are needed, the view for its window token.
        if (activity != null && getView() != null) {

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    protected void finishAttachedActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 结果处理:
     * 如果由JS启动，结果回传给调用方，否则用VIEW Intent打开
     */
    @SuppressLint("NewApi")
    private void handleInternalResult(String content) {
        // When launched for a result, the text goes back with RESULT_OK under "content" and the
        // activity closes. Otherwise the text is parsed as a URI and opened with a browsable VIEW
        // intent. If no app can handle it, startActivity throws ActivityNotFoundException, which
        // is caught here and scanning restarts.
        if (fromjs) {
            if (!TextUtils.isEmpty(content)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("content", content);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                }
            }
        } else {
            try {
                Uri uri = Uri.parse(content);
                Intent intent = new Intent(
                        "android.intent.action.VIEW", uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
                getActivity().finish();
            } catch (Exception ex) {
                ex.printStackTrace();
                restartPreviewAfterDelay(0L);
            }
        }
    }

    private void displayFrameworkBugMessageAndExit() {
    }

    /**
     * Redraws the viewfinder and, if a handler exists, sends it a message whose what is the
     * "comp_restart_preview" id after delayMS; with no handler only the redraw happens.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        drawViewfinder();
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(EnvManager.getResourceId("comp_restart_preview", "id"), delayMS);
        }
    }

    public void drawViewfinder() {
        if (mViewfinderView != null) {
            mViewfinderView.drawViewfinder();
        }
    }

    /**
     * initCamera relies on this returning null to decide whether a new CaptureHandler is needed.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }
}
