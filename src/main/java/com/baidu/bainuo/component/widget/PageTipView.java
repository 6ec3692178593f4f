/*
 * A full-area overlay that switches between a loading spinner, a download progress readout, an
 * error message with an optional retry button and an entry button, by toggling its child views'
 * visibility. onFinishInflate binds the children by resource id, resets them with initZero and
 * hides the overlay. The show methods therefore work only after inflation, because before it the
 * fields are null. Each show method makes the overlay itself visible, while hide only hides the
 * overlay and leaves the child states as they were.
 */
package com.baidu.bainuo.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;

public class PageTipView extends LinearLayout{
	private ImageView tipImg;
	private ImageView tipLoadingImg;
	private TextView tipTv;
	private Button tipBtn;
	private LinearLayout progressLayout;
	private Button directBtn;
	private TextView progressText;
	private TextView progressTotalText;
	private StringBuilder stringBuilder;


	/**
	 * Being clickable, the overlay consumes taps so they do not reach views beneath it while it is
	 * visible.
	 */
	public PageTipView(Context context) {
		super(context);
		setClickable(true);
	}

	public PageTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@TargetApi(11)
	public PageTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipImg = (ImageView) findViewById(EnvManager.getResourceId("comp_page_tip_img", "id"));
        tipLoadingImg = (ImageView) findViewById(EnvManager.getResourceId("comp_page_tip_loading_img", "id"));
        tipTv = (TextView) findViewById(EnvManager.getResourceId("comp_page_tip_text", "id"));
        tipBtn = (Button) findViewById(EnvManager.getResourceId("comp_page_tip_btn", "id"));
        progressLayout = (LinearLayout) findViewById(EnvManager.getResourceId("comp_page_tip_loading_progress_layout", "id"));
        directBtn = (Button) findViewById(EnvManager.getResourceId("comp_page_tip_btn_in", "id"));
        progressText = (TextView) findViewById(EnvManager.getResourceId("comp_page_tip_progress_text", "id"));
        progressTotalText = (TextView) findViewById(EnvManager.getResourceId("comp_page_tip_progress_total_text", "id"));
        initZero();
        hide();
    }

    public void showLoading() {
        tipLoadingImg.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable draw = (AnimationDrawable) tipLoadingImg.getDrawable();
        draw.start();
        tipTv.setText("努力加载中…");
        tipTv.setVisibility(View.VISIBLE);
        tipBtn.setVisibility(View.GONE);
        tipImg.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void showProgressLoading() {
        tipTv.setVisibility(View.GONE);
        tipLoadingImg.setVisibility(View.VISIBLE);
        AnimationDrawable draw = (AnimationDrawable) tipLoadingImg.getDrawable();
        draw.start();

        tipBtn.setVisibility(View.GONE);
        tipImg.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        setVisibility(View.VISIBLE);
    }

    /**
     * Only the text and the entry button are changed here, so the other children keep whatever
     * state the previous call left.
     */
    public void showOldCompEntrance(View.OnClickListener imgClickListener) {
        tipTv.setVisibility(View.GONE);
        directBtn.setVisibility(View.VISIBLE);
        directBtn.setOnClickListener(imgClickListener);
        setVisibility(View.VISIBLE);
    }

    /**
     * Values are clamped to 0..100, and size is divided by 1024 with integer division; for process
     * 150 and size 1500 the texts become the 100 percent line and 共1k.
     */
    public void publishProcess(int process, long size) {
        showProgressLoading();

        if (process < 0) {
            process = 0;
        }
        if (process > 100) {
            process = 100;
        }

        // The shared builder is emptied after each use by deleting the length just read, so it is
        // empty again between calls; initZero creates it.
        stringBuilder.append("版本更新中,已更新");
        stringBuilder.append(process).append("%,");
        String processStr = stringBuilder.toString();
        progressText.setText(processStr);
        final int len = processStr.length();
        stringBuilder.delete(0, len);

        stringBuilder.append("共");
        stringBuilder.append(size / 1024).append("k");
        String sizeStr = stringBuilder.toString();
        progressTotalText.setText(sizeStr);
        stringBuilder.delete(0, sizeStr.length());
    }

	/**
	 * initZero runs first so the entry button and progress views from earlier states are hidden;
	 * an empty or null message falls back to the default failure text, and a null listener hides
	 * the retry button.
	 */
	public void showError(String errorMsg, OnClickListener errorImgClickListener) {
        initZero();
        progressLayout.setVisibility(View.GONE);
        tipLoadingImg.setVisibility(View.GONE);
        tipImg.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(errorMsg)) {
            tipTv.setText("加载失败");
        } else {
            tipTv.setText(errorMsg);
        }

        if (errorImgClickListener != null) {
            tipBtn.setVisibility(VISIBLE);
            tipBtn.setOnClickListener(errorImgClickListener);
        } else {
            tipBtn.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏页面
	 */
	public void hide() {
		setVisibility(View.GONE); 
	}

    /**
     * The null checks let this run even when a child id is absent from the layout; it also
     * creates, on first use, the string builder that publishProcess needs.
     */
    public void initZero() {
        if (null != directBtn) {
            directBtn.setVisibility(View.GONE);
        }
        if (null != tipTv) {
            tipTv.setText("努力加载中…");
            tipTv.setVisibility(View.GONE);
        }
        if (null != tipLoadingImg) {
            tipLoadingImg.setVisibility(View.GONE);
        }
        if (null != tipBtn) {
            tipBtn.setVisibility(View.GONE);
        }
        if (null != progressLayout) {
            progressLayout.setVisibility(View.GONE);
        }

        if (null == stringBuilder) {
            stringBuilder = new StringBuilder();
        }
    }
}
