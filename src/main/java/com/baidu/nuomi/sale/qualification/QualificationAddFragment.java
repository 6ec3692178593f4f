/*
 * Shows a form for adding, editing or resubmitting a firm's qualifications, made of a
 * business-license section and an industry section, each handled by its own view object. Intent
 * extras give the firm id and the mode, and in either edit mode the qualification bean from the
 * intent fills both sections the first time the view is built. Image results are sent to whichever
 * section mCurrentGroupType names. That field and each section's input are written out in
 * onSaveInstanceState and read back in onCreate and onViewCreated. Submitting merges the session
 * values, the firm id and both sections' parameters into one add-qualification request.
 */
package com.baidu.nuomi.sale.qualification;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.baidu.nuomi.sale.qualification.request.AddQualificationRequest;
import com.baidu.nuomi.sale.qualification.license.IndustryView;
import com.baidu.nuomi.sale.qualification.license.LicenseInfoView;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.nuomi.sale.visit.model.ImageItem;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopInsideConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资质添加/重新添加/修改
 */
public class QualificationAddFragment extends StatFragment implements View.OnClickListener {
    private View root;

    /**
     * Values of mCurrentGroupType that say which section a returned image belongs to. The initial
     * -1 matches neither, so image results are then dropped.
     */
    public static final int GROUP_TYPE_LICENSE = 0;
    public static final int GROUP_TYPE_INDUSTRY = 1;

    /**
     * 被拒绝后重新提交
     */
    private boolean mRefusedEditMode;
    /**
     * 编辑资质
     */
    private boolean mEditMode;
    /**
     * Stays 0 when the intent has no "firm_id" extra, and is sent as the "firmid" parameter
     * unchanged.
     */
    long mFirmId = 0;
    private IndustryQualification mQualificationBean;

    private LicenseInfoView mLicenseInfoView;// 营业执照
    private IndustryView mIndustryView;// 行业

    /**
     * Saved under "bundle_quali_img_group_type", so an image result that arrives after the
     * activity is recreated still goes to the section that asked for it.
     */
    int mCurrentGroupType = -1;

    boolean isInputmethodShowing;

    /**
     * Replaced with a new request object on every submit, so it only refers to the latest attempt.
     */
    AddQualificationRequest mAddQualificationRequestApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // The keyboard starts hidden, and the window resizes when the keyboard opens so the scroll
        // view can still reach fields below it.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mFirmId = activity.getIntent().getLongExtra("firm_id", 0);

        mEditMode = activity.getIntent().getBooleanExtra("bundle_quali_add_type_edit", false);
        mRefusedEditMode = activity.getIntent().getBooleanExtra("bundle_quali_add_type_refused_edit", false);

        // Only the group type is restored here; each section's input is restored in onViewCreated,
        // once the section views exist.
        if (null != savedInstanceState) {
            mCurrentGroupType = savedInstanceState.getInt("bundle_quali_img_group_type", -1);
        }

        // 缩放因子
        VisitShopInsideConstants.scaleFactor = DisplayUtils.getDensity(getActivity());
        // Like scaleFactor, these are static fields of VisitShopInsideConstants, so every reader
        // shares them and they are rewritten each time this fragment is created.
        VisitShopInsideConstants.columnCount = DisplayUtils.dipToPx(getActivity(), 1f);
        VisitShopInsideConstants.maxLength = DisplayUtils.dipToPx(activity, 15f);
        VisitShopInsideConstants.maxCount = DisplayUtils.dipToPxOrDefault(activity, 15f);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTitle runs before initView; both read mEditMode and mRefusedEditMode, which onCreate
        // has already set.
        View res = inflater.inflate(R.layout.add_qualification_layuout, null);
        initTitle(res);
        root = res.findViewById(R.id.layout_container);
        // Both sections are built into the layout_container view held in root.
        initView(inflater, (ViewGroup) root, res);
        return res;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved input is put back before the edit-mode block below, and that block skips rebinding
        // on recreation, so the user's restored edits win over the bean.
        if (savedInstanceState != null) {
            if (mLicenseInfoView != null) {
                mLicenseInfoView.restoreState(savedInstanceState);
            }

            if (mIndustryView != null) {
                mIndustryView.restoreState(savedInstanceState);
            }
        }

        // Both edit modes read the bean from the intent and bind it only on first view creation,
        // so restored input is kept. With no bean the form stays as restored or empty.
        if (mEditMode || mRefusedEditMode) {
            mQualificationBean = (IndustryQualification) getActivity().getIntent().getSerializableExtra(
                    "bundle_quali_quali_bean");
            if (mQualificationBean != null) {
                if (savedInstanceState == null) {
                    fillContent(mQualificationBean);
                } else if (mIndustryView != null) {
                    // On recreation only MODIFY mode is applied again, which leaves the restored
                    // industry input untouched.
                    mIndustryView.setMode(IndustryView.Mode.MODIFY);
                }
            }
        }
    }

    /**
     * 填充数据
     * 
     * @param bean
     */
    private void fillContent(IndustryQualification bean) {
        // Both views are created in doCreateView, so the null checks matter only if this runs
        // before the view exists.
        if (mLicenseInfoView != null) {
            mLicenseInfoView.bindData(bean);
        }

        if (mIndustryView != null) {
            mIndustryView.setIndustryData(bean);
            mIndustryView.setMode(IndustryView.Mode.MODIFY);
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container, View root) {
        // 初始化营业执照view
        mLicenseInfoView = new LicenseInfoView(this);
        mLicenseInfoView.createView(inflater, container);
        // Each section gets a listener that holds this fragment, which is how image picks in a
        // section reach back to it.
        mLicenseInfoView.setListener(new LicenseGroupSelectListener(this));
        // 初始化行业view
        mIndustryView = new IndustryView(this);
        mIndustryView.inflate(inflater, container);
        mIndustryView.setImageListener(new IndustryGroupSelectListener(this));
        // 提交按钮
        Resources resources = getResources();
        int colorWhite = resources.getColor(R.color.white);
        int colorLightGray = resources.getColor(R.color.gray_light);
        int colorPress = resources.getColor(R.color.bg_press);
        int colorTheme = resources.getColor(R.color.colorTheme);

        RoundedRectangleTextView btn = (RoundedRectangleTextView) root
                .findViewById(R.id.btn_qualification_submit);
        // Zero radius gives square corners. The normal and pressed states share colorLightGray and
        // width 1 and differ only in their third color (white vs bg_press).
        btn.radius(0).normalDrawable(colorLightGray, 1, colorWhite)
                .pressedDrawable(colorLightGray, 1, colorPress)
                .textColor(colorTheme, colorTheme, colorLightGray).update();

        // Shares onClick with the title-bar text, so both controls end up in doSubmit.
        btn.setOnClickListener(this);
    }

    /** 初始化标题栏 */
    private void initTitle(View root) {
        // Fires on every layout pass, including the height changes caused by
        // SOFT_INPUT_ADJUST_RESIZE when the keyboard opens or closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardVisibilityListener(this, root));
        // 点击非输入区域隐藏键盘
        ScrollView scrollLayout = (ScrollView) root.findViewById(R.id.scroll_layout);
        scrollLayout.setOnTouchListener(new HideKeyboardTouchListener(this));

        View titleLayout = root.findViewById(R.id.title);
        TextView topTitle = (TextView) titleLayout
                .findViewById(R.id.main_top_title);
        // The add title is the default. mEditMode is checked first, so if both flags are true the
        // edit title is shown, not the refused one.
        topTitle.setText(getString(R.string.quali_add_title));
        if (mEditMode) {
            topTitle.setText(getString(R.string.quali_add_title_edit));
        } else if (mRefusedEditMode) {
            topTitle.setText(getString(R.string.quali_add_title_edit_refuesed));
        }

        ImageView leftImg = (ImageView) titleLayout
                .findViewById(R.id.main_top_left_img);
        leftImg.setOnClickListener(this);

        TextView rightTxt = (TextView) titleLayout
                .findViewById(R.id.main_top_right_text);
        rightTxt.setText(getString(R.string.quali_add_submit));
        rightTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_top_left_img:
            // 退出
            back();
            break;
        // The title-bar text and the bottom button trigger the same submit.
        case R.id.main_top_right_text:
        case R.id.btn_qualification_submit:
            doSubmit();
            break;

        default:
            break;
        }
    }

    /**
     * 提交资质
     */
    private void doSubmit() {
        // The request object and its lifecycle callback are set up before the credential check, so
        // a submit that returns early still replaces the stored request.
        mAddQualificationRequestApi = new AddQualificationRequest();
        mAddQualificationRequestApi.setLifecycleCallback(new LoadingStateListener(this));

        Map<String, String> reqParams = new HashMap<String, String>();
        // With no user id or ticket, submit returns silently: no request is sent and nothing is
        // shown to the user.
        if (TextUtils.isEmpty(BUApplication.getCommonHelper().getUserId())
                || TextUtils.isEmpty(BUApplication.getCommonHelper().getTicket())) {
            return;
        }

        // 必传参数
        reqParams.put("userid", BUApplication.getCommonHelper().getUserId());
        reqParams.put("ticket", BUApplication.getCommonHelper().getTicket());
        reqParams.put("firmid", String.valueOf(mFirmId));
        // 营业执照信息
        reqParams.putAll(mLicenseInfoView.collectFormData());
        // 行业资质
        reqParams.putAll(mIndustryView.buildParams());

        // The reply is parsed as a plain ApiResponse and passed to a SubmitResultCallback holding
        // this fragment.
        mAddQualificationRequestApi.execute(getActivity(), mapiService(), reqParams,
                ApiResponse.class,
                new SubmitResultCallback(this));
    }

    @Override
    protected void processImageIntent(Intent data) {
        super.processImageIntent(data);

        // Only the section that last asked for an image gets it; with the initial -1 the image is
        // ignored.
        switch (mCurrentGroupType) {
        case GROUP_TYPE_LICENSE:
            if (mLicenseInfoView != null) {
                mLicenseInfoView.onPhotoResult(data);
            }
            break;
        case GROUP_TYPE_INDUSTRY:
            // 行业
            if (mIndustryView != null) {
                mIndustryView.handleImageResult(data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void processResultData(int requestCode, int resultCode, Intent data) {
        super.processResultData(requestCode, resultCode, data);

        // 处理多选图片
        if (resultCode == Activity.RESULT_OK) {
            // For request code 2003 the section's current images are cleared first, so the
            // returned "image_url_list" replaces them rather than adding to them.
            if (requestCode == 2003
                    && mCurrentGroupType == GROUP_TYPE_LICENSE
                    && mLicenseInfoView != null
                    & mLicenseInfoView.getImageAdapter() != null) {
                mLicenseInfoView.getImageAdapter().clearAll();

                ArrayList<String> urlList = data.getStringArrayListExtra("image_url_list");
                if (urlList != null && !urlList.isEmpty()) {
                    for (String url : urlList) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageURI = url;
                        imageItem.setImageURI(url);
                        mLicenseInfoView.getImageAdapter().getGeneralImageList().add(imageItem);
                    }

                    mLicenseInfoView.getImageAdapter().notifyDataSetChanged();
                }
            }

            // 行业照片
            if (requestCode == 2003
                    && mCurrentGroupType == GROUP_TYPE_INDUSTRY
                    && mIndustryView != null
                    & mIndustryView.getImageAdapter() != null) {
                mIndustryView.getImageAdapter().clearAll();

                ArrayList<String> urlList = data.getStringArrayListExtra("image_url_list");
                if (urlList != null && !urlList.isEmpty()) {
                    for (String url : urlList) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.imageURI = url;
                        imageItem.setImageURI(url);
                        mIndustryView.getImageAdapter().getGeneralImageList().add(imageItem);
                    }

                    mIndustryView.getImageAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 销毁时保存用户输入
        if (null != mLicenseInfoView) {
            mLicenseInfoView.saveState(outState);
        }

        if (null != mIndustryView) {
            mIndustryView.saveState(outState);
        }

        outState.putInt("bundle_quali_img_group_type", mCurrentGroupType);
    }

    public interface DoneCallback {
        void onDone();
    }
}
