/*
 * Crop screen for an image kept as Base64 text in StringCacheManager. doCreateView parses
 * CutParams from the launching intent's "json" query parameter, decodes the image stored under its
 * key, and sets the finder's aspect ratio to width/height. The confirm button leads to doCut,
 * which crops the part of the bitmap under the finder and scales it to fit within width by height.
 * It then encodes the result as JPEG Base64, writes it back under the same key, and reports
 * through broadResult. The back key and the back button report failure before leaving.
 */
package com.baidu.nuomi.sale.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.ImageUtils;
import com.baidu.tuan.core.util.Base64Utils;

import java.io.Serializable;

/**
 * 
 * @描述： 图片裁剪
 */
public class ImageCutFragment extends StatFragment {
    PhotoView mImage;
    Bitmap mSrcBitmap;
    private CutParams mJson;
    FinderView viewfinderView;
    /**
     * Set when the intent has no data or the JSON doesn't parse; the error dialog is then shown. A
     * null intent leaves it false.
     */
    private boolean mDataError;
    private View view;
    private NuomiAlertDialog mErrorDialog;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent i = getActivity().getIntent();
        if (i != null) {
            Uri data = i.getData();
            if (data != null) {
                mJson = CommonUtils.fromJson(CutParams.class, data.getQueryParameter("json"));
                if (mJson == null) {
                    mDataError = true;
                }
            } else {
                mDataError = true;
            }
        }
        if (mDataError) {
            showErrorMsg(getString(R.string.image_cut_json_error));
        }
        view = inflater.inflate(R.layout.image_cut_fragment, container, false);

        TextView naviContent = (TextView) view.findViewById(R.id.main_top_title);
        naviContent.setText(R.string.image_cut_title);
        TextView naviRight = (TextView) view.findViewById(R.id.main_top_right_text);
        naviRight.setVisibility(View.VISIBLE);
        naviRight.setText(R.string.dialog_ok);
        naviRight.setOnClickListener(new ImageCutConfirmClickListener(this));
        mImage = (PhotoView) view.findViewById(R.id.image);
        viewfinderView = (FinderView) view.findViewById(R.id.viewfinder_view);
        // Example: a target of 600 by 400 gives the finder a ratio of 1.5.
        if (mJson != null && mJson.width > 0 && mJson.height > 0) {
            viewfinderView.setRatio(1.0f * mJson.width / mJson.height);
        }

        if(mJson != null ){
            // The cached string is decoded from Base64 to bytes and then to a bitmap. Any failure
            // is caught and leaves mSrcBitmap null, and doCut later reports failure for that case.
            String json = StringCacheManager.getInstance().getString(mJson.key);
            if(!TextUtils.isEmpty(json)){
                try {
                    mSrcBitmap =  ImageUtils.decodeByteArray(Base64Utils.decode(json));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        if (mSrcBitmap != null) {
            mImage.setImageBitmap(mSrcBitmap);
        }
        // Both runnables are posted instead of run now, so they execute after the view returned
        // here has been attached.
        mImage.post(new ImageCutScaleRunnable(this));
        viewfinderView.post(new ImageCutBoundsRunnable(this));
        return view;
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // The failure result is sent before leaving so that the caller still receives a result.
        broadResult(false);
        back();
        return true;
    }

    @Override
    protected void onBackButtonPressed() {
        super.onBackButtonPressed();
        broadResult(false);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.image_cut_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bitmap is recycled once the view is gone; doCut can no longer run after that.
        if (mSrcBitmap != null) {
            mSrcBitmap.recycle();
        }
    }

    final void doCut() {
        if (mSrcBitmap == null || mJson == null || mJson.height <= 0 || mJson.width <= 0) {
            broadResult(false);
            back();
            return;
        }
        RectF displayRect = mImage.getDisplayRect();
        float w = displayRect.right - displayRect.left;
        // Displayed pixels per bitmap pixel. Example: a bitmap 2000px wide shown 1000px wide gives
        // 0.5.
        float scale = (w * 1.0f) / mSrcBitmap.getWidth();
        Rect viewfinderBound = viewfinderView.getRect();
        if (viewfinderBound == null) {
            broadResult(false);
            back();
            return;
        }
        Rect bounds1 = new Rect();
        // Intersects the displayed image with the finder, in view coordinates, so the crop stays
        // inside the image edges.
        bounds1.left = (int) Math.max(displayRect.left, viewfinderBound.left);
        bounds1.right = (int) Math.min(displayRect.right, viewfinderBound.right);
        bounds1.top = (int) Math.max(displayRect.top, viewfinderBound.top);
        bounds1.bottom = (int) Math.min(displayRect.bottom, viewfinderBound.bottom);

        // Maps the intersection back to bitmap pixels. Example: with displayRect.left at -100, a
        // finder left of 50 and a scale of 0.5, the crop starts at (50+100)/0.5 = 300.
        int left = (int) ((bounds1.left - displayRect.left) / scale);
        int top = (int) ((bounds1.top - displayRect.top) / scale);
        int right = (int) ((bounds1.right - bounds1.left) / scale) + left;
        int bottom = (int) ((bounds1.bottom - bounds1.top) / scale) + top;
        //output rect
        Rect orect = new Rect(left, top, right, bottom);

        Rect targetRectBounds = new Rect(0, 0, mJson.width, mJson.height);

        // The larger shrink factor makes the output fit inside the target while keeping the crop's
        // aspect. Example: a 1200x900 crop with a 600x400 target gives max(2, 2.25) = 2.25, so the
        // output is 533x400. A crop smaller than the target gives a ratio below 1 and is enlarged.
        float ratio = Math.max(orect.width() * 1.0f / targetRectBounds.width(), orect.height() * 1.0f / targetRectBounds.height());
        int width2 = (int) (orect.width() / ratio);
        int height2 = (int) (orect.height() / ratio);

        Rect bounds2 = new Rect();
        bounds2.left = 0;
        bounds2.right = bounds2.left + width2;
        bounds2.top = 0;
        bounds2.bottom = bounds2.top + height2;

        Bitmap target = Bitmap.createBitmap(bounds2.width(), bounds2.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        // drawBitmap scales the orect region of the source into the output bounds.
        c.drawBitmap(mSrcBitmap, orect, bounds2, new Paint(Paint.ANTI_ALIAS_FLAG));
        byte[] bts = ImageUtils.bitmapToJpegBytes(target, true);
        if (bts != null) {
            String encodedStr = Base64Utils.encode(bts);
            // The source entry is overwritten with the cropped image under the same key.
            StringCacheManager.getInstance().putString(mJson.key,encodedStr);
            broadResult(true);
            back();

        } else {
            broadResult(false);
            back();
        }
    }

    final void broadResult(boolean suc) {
        // Builds a JSON with the key and suc (1 or 0). It is broadcast to the action in
        // mJson.broad when that is set, and it is always set as the activity result with
        // RESULT_OK. Success or failure is carried only by suc.
        CutResult r = new CutResult();
        r.key = mJson != null ? mJson.key : null;
        r.suc = suc ? 1 : 0;
        String json = CommonUtils.toJson(r);
        if (mJson != null && !TextUtils.isEmpty(mJson.broad)) {
            Intent result = new Intent(mJson.broad);
            result.putExtra("_params", json);
            getActivity().sendBroadcast(result);
        }

        Intent result = new Intent();
        result.putExtra("_params", json);
        getActivity().setResult(Activity.RESULT_OK, result);
    }

    private void showErrorMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The dialog is built once, cannot be cancelled, and is reused with a new message on each
        // call.
        if (mErrorDialog == null) {
            mErrorDialog = AlertDialogFactory.createDialog(getActivity());
            mErrorDialog.setCancelable(false);
            mErrorDialog.setButton(getString(R.string.dialog_ok), new ImageCutCancelClickListener(this));
        }

        mErrorDialog.setMessage(msg);
        mErrorDialog.show();
    }

    /**
     * Deserialized from the "json" query parameter. width and height are the output size in pixels
     * and must both be positive before cropping. key names the cache entry that is both read and
     * written, and broad is an optional broadcast action.
     */
    public static class CutParams implements KeepAttr, Serializable {
        int width;
        int height;
        int size;
        String key;
        String broad;
    }

    /**
     * suc is 1 on success and 0 on failure.
     */
    public static class CutResult implements KeepAttr, Serializable {
        String key;
        int suc;
    }
}
