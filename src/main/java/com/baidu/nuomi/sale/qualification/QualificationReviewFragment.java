/*
 * Shows a firm's license and industry qualifications read-only, with a title button that opens the
 * add screen to edit them. The firm id comes from the activity intent. onViewCreated calls
 * startQualDetail, which shows a loading dialog and sends a GET, and
 * QualificationReviewDetailCallback later stores the bean and fills both views on the main
 * handler. Launching the edit screen sets mRefreshDataFlag so onResume reloads once on return. A
 * FirmId bus event for the same firm disables the edit button. The bus registration in
 * doCreateView is undone in onDestroyView.
 */
package com.baidu.nuomi.sale.qualification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.baidu.nuomi.sale.qualification.event.FirmId;
import com.baidu.nuomi.sale.qualification.license.IndustryView;
import com.baidu.nuomi.sale.qualification.license.LicenseInfoView;
import com.baidu.nuomi.sale.qualification.request.QualificationRequest;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopInsideConstants;
import com.squareup.otto.Subscribe;

public class QualificationReviewFragment extends StatFragment implements View.OnClickListener {

    /**
     * Zero means the intent carried no firm id. The edit click and FirmId event matching both do
     * nothing while it is zero.
     */
    private long mFirmId = 0;

    private TextView mEditBtn;

    private View mQualificationContainerView;

    /**
     * Written by ApplyQualificationRunnable. It stays null until a detail load succeeds, and a
     * null result clears it again, which blocks the edit button.
     */
    IndustryQualification mQualificationBean;

    LicenseInfoView mLicenseInfoView;

    IndustryView mIndustryView;

    private QualificationRequest mReviewQualificationRequestApi;

    /**
     * Set when the edit screen is launched and cleared in onResume, so exactly one reload follows
     * the return.
     */
    private boolean mRefreshDataFlag = false;

    /**
     * Overwritten in onCreate with the qualification_btn_disable color. It is applied to the edit
     * button when a FirmId event disables it.
     */
    private int mDisableTextColor = 0xff000000;

    /**
     * The add fragment's license and industry group listeners assign these same values, 0 and 1,
     * to its mCurrentGroupType.
     */
    public static final int GROUP_TYPE_LICENSE = 0;

    public static final int GROUP_TYPE_INDUSTRY = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no firm_id extra.
        mFirmId = getActivity().getIntent().getLongExtra("firm_id", 0);
        mDisableTextColor = getActivity().getResources().getColor(R.color.qualification_btn_disable);
        // Writes display-derived sizes into static fields of VisitShopInsideConstants, so every
        // reader of those fields sees the values from this screen's activity.
        VisitShopInsideConstants.scaleFactor = DisplayUtils.getDensity(getActivity());
        VisitShopInsideConstants.columnCount = DisplayUtils.dipToPx(getActivity(), 1.0F);
        VisitShopInsideConstants.maxLength = DisplayUtils.dipToPx(getActivity(), 15.0F);
        VisitShopInsideConstants.maxCount = DisplayUtils.dipToPxOrDefault(getActivity(), 15.0F);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rlt = inflater.inflate(R.layout.fragment_qualification_review_layout, null);

        // initTitle also assigns mEditBtn, which the FirmId handler and the edit click depend on.
        initTitle(rlt);

        // 营业资质及行业资质容器view
        mQualificationContainerView = rlt.findViewById(R.id.qual_review_layout_container);

        // 营业资质view
        mLicenseInfoView = new LicenseInfoView(this, false);
        mLicenseInfoView.createView(inflater,(ViewGroup) mQualificationContainerView);

        // 行业资质view
        mIndustryView = new IndustryView(this, false);
        mIndustryView.inflate(inflater,(ViewGroup) mQualificationContainerView);


        //监听事件注册
        setEventStatus(this, true);
        return rlt;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only returns from the edit screen reload here. The first load comes from onViewCreated,
        // so a plain resume does not send a second request.
        if (mRefreshDataFlag) {
            mRefreshDataFlag = false;
            startQualDetail();
        }
    }


    /**
     * 设置【修改资质】按钮状态
     */
    @Subscribe
    public void updateQualificationAddEvent(FirmId event) {
        // Only an event for this firm disables the button. Nothing in this class enables it again
        // while the view lives.
        if (mFirmId != 0 && event != null && mFirmId == event.getFirmId()) {
            if (mEditBtn != null) {
                mEditBtn.setTextColor(mDisableTextColor);
                mEditBtn.setEnabled(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in doCreateView, so each created view is registered once and
        // unregistered once.
        super.onDestroyView();
        setEventStatus(this, false);
    }

    /**
     *
     * 注册/注销事件
     */
    private void setEventStatus(Object obj, boolean isRegister) {
        // Any exception from the bus is caught and printed, so a failed register or unregister
        // does not break the lifecycle callback that called it.
        try {
            if (isRegister) {
                EventBus.getInstance().register(obj);
            } else {
                EventBus.getInstance().unregister(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle(View rlt) {
        // The right-hand title text doubles as the edit button. Both it and the left image send
        // clicks to this fragment's onClick.
        View titleView = rlt.findViewById(R.id.qual_review_title);
        ((TextView) titleView.findViewById(R.id.main_top_title)).setText(getString(R.string.qualification_btn_explore));
        ((ImageView) titleView.findViewById(R.id.main_top_left_img)).setOnClickListener(this);
        TextView mTopRightText = ((TextView) titleView.findViewById(R.id.main_top_right_text));
        mTopRightText.setOnClickListener(this);
        mTopRightText.setVisibility(View.VISIBLE);
        mTopRightText.setText(getString(R.string.qualification_review_btn_modify));
        mEditBtn = mTopRightText;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts only after the views exist, so the callback always has license and
        // industry views to fill.
        startQualDetail();
    }

    private void startQualDetail() {
        // Builds a GET with the session parameters plus firmId. For example, firm 42 sends
        // firmId=42, and a missing id sends firmId=0.
        HttpRequest httpRequest2 = new HttpRequest("GET", "/tapi/tuan/out/sale/qulification/getFirmQualification");
        httpRequest2.getParams().putAll(SessionParams.getSessionParams());
        httpRequest2.addParam("firmId", String.valueOf(mFirmId));
        RequestManager requestManager = RequestManager.getInstance(getActivity().getApplicationContext());
        StringRequest detailRequest = new StringRequest(requestManager.getHttpService(), httpRequest2,
                new QualificationReviewDetailCallback(this));

        // The dialog is shown before execute. Cancelling it reaches detailRequest through
        // ReviewRequestCancelListener.
        showLoadingDialog(false, new ReviewRequestCancelListener(this, detailRequest));
        requestManager.execute(detailRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left_img:
                back();
                break;
            case R.id.main_top_right_text:
                // Needs a firm id and a loaded bean. Before the detail arrives, or after a null
                // result, taps do nothing. Setting the flag before launch makes onResume reload on
                // return.
                if (mFirmId != 0 && mQualificationBean != null) {
                    mRefreshDataFlag = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://qualificationadd"));
                    intent.putExtra("firm_id", mFirmId);
                    intent.putExtra("bundle_quali_add_type_edit", true);
                    intent.putExtra("bundle_quali_quali_bean", mQualificationBean);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
