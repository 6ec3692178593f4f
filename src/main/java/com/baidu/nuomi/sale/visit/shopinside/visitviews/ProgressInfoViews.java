/*
 * Renders the visit-progress row of a shop-visit form as a radio group with two choices and keeps
 * the progress form item in the shared ProgressInfoBean. The constructor reads labels and the
 * current progress item, inflateSubViews adds the row between two dividers, and
 * initProgressItemView2 wires the buttons, registers with the ObservableHolder under key 65284 and
 * picks the initial check. The selection dialog is started with request code 65284, and its
 * returned Intent arrives in update, which either stores the chosen item or clears the radio
 * check. isParamsValid is the form's check that a progress value is set.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopProgressDialogFragment;
import com.baidu.nuomi.sale.visit.shopinside.data.ProgressInfoBean;

/**
 * 订单进度
 */

public class ProgressInfoViews extends BaseVisitViews implements View.OnClickListener, ValueObserver {
    private Fragment fragment;
    private ObservableHolder observable;
    private TextView progressView;
    private ProgressInfoBean infoData;
    /**
     * Labels from selet_status_3: index 0 is shown when no progress value exists and index 1 when
     * one does.
     */
    private String[] allSelectStatus = null;
    private Context mContext;

    /**
     * Current progress form item; starts as the item held by infoData and is replaced with the
     * latest one from SettingManager when the dialog is opened or a draft is judged stale.
     */
    private ConfigResponse.FormItem progressBean;
    private RadioGroup radioGroup;
    private String viewsTitle;
    private String keyProgressName;
    

    public ProgressInfoViews(Fragment fragment, ProgressInfoBean data, ObservableHolder observable) {
        this.fragment = fragment;
        this.observable = observable;
        infoData = data;
        mContext = fragment.getActivity();
        viewsTitle = fragment.getString(R.string.visit_progress_info);
        keyProgressName = fragment.getString(R.string.visit_record_detail_visitProgress);
        allSelectStatus = fragment.getResources().getStringArray(R.array.selet_status_3);
        progressBean = data.getProgressBean();

    }

    @Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup containerLayout) {
        // Without both a container and an inflater nothing is added, so the row and its observer
        // registration never exist.
        if (containerLayout != null && inflater != null) {
            addDivisionLine(inflater, containerLayout);

            // A null progress item is passed on as an empty string so the row still renders.
            setContentInItemView(inflater, containerLayout, keyProgressName, progressBean == null ? "" : progressBean.buildSelectedValue());

            addDivisionLine(inflater, containerLayout);
        }
    }

    private void setContentInItemView(LayoutInflater inflater, ViewGroup containerLayout, String name, String value) {
        View view = null;
        // Only the progress name has a layout here; any other name leaves view null and adds
        // nothing to the container.
        if (keyProgressName.equals(name)) {
            view = getItemView(inflater, R.layout.activity_addvisit_list_radio_item_progress);
        }

        if (view != null) {
            setItemViewTag(view, name, value);
            containerLayout.addView(view);
        }
    }

    /**
     * 初始化ItemView的key值
     */
    private void setItemViewTag(View view, String name, String value) {
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(name);

        if (keyProgressName.equals(name)) {
            initProgressItemView2(view, value);
        }
    }

    private void initProgressItemView(View view, String value) {
        progressView = (TextView) view.findViewById(R.id.tv_item_content);
        addRightArrow(progressView);
        observable.registerObserver(65284, ProgressInfoViews.this);

        view.setId(65284);
        view.setOnClickListener(ProgressInfoViews.this);
        updateProgressStatus(value);
    }

    private void initProgressItemView2(View view, String value) {
        // Key 65284 matches the request code used when the dialog is started, so the dialog's
        // result reaches update below.
        observable.registerObserver(65284, ProgressInfoViews.this);

        int selectType = BUApplication.getCommonHelper().getAccessId();
            radioGroup = ((RadioGroup) view.findViewById(R.id.radio_group));
            int radioCount = radioGroup.getChildCount();
            RadioButton radioButton_1 = (RadioButton)radioGroup.getChildAt(0);
            RadioButton radioButton_2 = (RadioButton)radioGroup.getChildAt(1);
            // The 5dp left padding is applied only on API 14 and above; older devices keep the
            // layout's padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                radioButton_1.setPadding(CommonUtils.dpToPx(fragment.getActivity(), 5.0F), 0, 0 , 0);
                radioButton_2.setPadding(CommonUtils.dpToPx(fragment.getActivity(), 5.0F), 0, 0, 0);
            }
            radioButton_1.setText(fragment.getString(R.string.visit_shop_progress_dev));
            radioButton_2.setText(fragment.getString(R.string.visit_shop_progress_mod));
        radioButton_1.setOnClickListener(new ProgressFirstClickListener(this, radioButton_1));
        radioButton_2.setOnClickListener(new ProgressSecondClickListener(this, radioButton_2));


        radioGroup.setOnCheckedChangeListener(new ProgressRadioListener(this));

            // The access id decides which choices appear: type 2 or 4 hides the second button,
            // type 3 or 5 hides the first, and every other type keeps both visible.
            if (SaleTypeChecks.isType2Or4(selectType)) {
                radioButton_2.setVisibility(View.GONE);
            } else if (SaleTypeChecks.isType3Or5(selectType)) {
                radioButton_1.setVisibility(View.GONE);
            } else if (SaleTypeChecks.isType6Or7(selectType)) {
            } else if (SaleTypeChecks.isType1(selectType)) {
            }
            //在数据设置时对radioGroup值进行设置
        if (getCheckedPositionByOptions() == 0) {
            radioButton_1.setChecked(true);
        } else if (getCheckedPositionByOptions() == 1) {
            radioButton_2.setChecked(true);
        }
    }

    /**
     * 根据进度options参数选择radiobutton的位置
     */
    private int getCheckedPositionByOptions() {
        int position = -1;
        if (infoData == null || infoData.getProgressBean() == null) {
            return position;
        }
        ConfigResponse.OptionGroup[] options = infoData.getProgressBean().options;
        // The first checked option decides the result: ids 200–399 give 0 and ids 400–599 give 1.
        // For example, options 210 (unchecked) then 450 (checked) return 1, and a checked option
        // with id 150 is ignored.
        for (ConfigResponse.OptionGroup option : options) {
            if (option.id >= 200 && option.id < 400) {
                if (option.checked) {
                    position = 0;
                    return position;
                }
            } else if (option.id >= 400 && option.id < 600) {
                if (option.checked) {
                    position = 1;
                    return position;
                }
            }
        }
        return position;
    }

    /**
     * Refreshes the progress item from SettingManager and stores it in infoData before launching.
     * The dev and maintenance progress values and the caller's requestCode go into the dialog
     * Intent, while the launch itself always uses 65284.
     */
    final void jumpToProgressFragment(int requestCode) {
        progressBean = SettingManager.getInstance().getProgress();
        infoData.setProgressBean(progressBean);
        fragment.getActivity().startActivityFromFragment(fragment,
                VisitShopProgressDialogFragment.getIntent(progressBean, infoData.devProgress, infoData.maintProgress, fragment.getActivity(), requestCode),
                65284);
    }

    /**
     * A non-null item replaces the one in infoData, and the progress value is then read back from
     * infoData. Unlike the String overload, the empty test here does not trim.
     */
    private void updateProgressStatus(ConfigResponse.FormItem item) {
        if (item != null) {
            infoData.setProgressBean(item);
        }

        String value = infoData.getValue("progress");
        if (progressView != null) {
            // Listeners under key 163 receive the raw value before the label is restyled, even
            // when it is empty.
            observable.notifyChanged(163, "progress", value);
            if (value == null || "".equals(value)) {
                progressView.setText(allSelectStatus[0]);
                progressView.setTextColor(Color.parseColor("#d5d5d5"));
            } else {
                progressView.setText(allSelectStatus[1]);
                progressView.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    private void updateProgressStatus(String value) {
        if (progressView != null) {
            observable.notifyChanged(163, "progress", value);
            if (value == null || "".equals(value.trim())) {
                progressView.setText(allSelectStatus[0]);
                progressView.setTextColor(Color.parseColor("#d5d5d5"));
            } else {
                progressView.setText(allSelectStatus[1]);
                progressView.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public void update(Object id, Object what, Object arg) {
        // Only key 65284 is handled; the Intent carries the form item the dialog returned under
        // bundle_select_common_bean.
        switch ((Integer) id) {
            case 65284:
                if (arg != null) {
                    Intent intent = (Intent) arg;
                    ConfigResponse.FormItem configBean = (ConfigResponse.FormItem) intent.getSerializableExtra("bundle_select_common_bean");
                    // An item with no selected value leaves infoData unchanged and clears the
                    // radio check instead.
                    if (!TextUtils.isEmpty(configBean.buildSelectedValue())) {
                        updateProgressStatus(configBean);
                    }else{
                        radioGroup.clearCheck();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Chooses where progressBean comes from: the latest SettingManager item when infoData has
        // none or the draft is stale, otherwise the item already in infoData.
        if (fragment != null) {
            switch (view.getId()) {
                case 65284:

                    if (infoData.getProgressBean() == null) {
                        progressBean = SettingManager.getInstance().getProgress();
                    } else {
                        if (shouldUpdateProgressBeanFromDraft(infoData)) {
                            progressBean = SettingManager.getInstance().getProgress();
                            updateProgressStatus(progressBean);
                        } else {
                            progressBean = infoData.getProgressBean();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 判断是否需要用最新的Progress替换草稿中的Progress：草稿中最后一个option在最新Progress中不存在时需要更新
     *
     * @param infoBean 草稿箱数据
     * @return true 需要更新；false 不需要更新
     */
    @Deprecated
    private boolean shouldUpdateProgressBeanFromDraft(ProgressInfoBean infoBean) {
        boolean shouldUpdate = false;

        ConfigResponse.FormItem currentFormItem = SettingManager.getInstance().getProgress();

        if (infoBean == null || infoBean.getProgressBean() == null) {
            return shouldUpdate;
        }

        ConfigResponse.FormItem temp = infoBean.getProgressBean();
        if (temp == null || !temp.hasCheckedOption() || currentFormItem == null) {
            return shouldUpdate;
        }

        // shouldUpdate is overwritten on every pass, so only the last draft option counts. For
        // example, draft ids 210 and 450 against current ids 210 and 300 give true, because 450 is
        // missing.
        for (ConfigResponse.OptionGroup tempOption : temp.options) {
            boolean found = false;
            for (ConfigResponse.OptionGroup currentOption : currentFormItem.options) {
                if (currentOption.id == tempOption.id) {
                    found = true;
                    break;
                }
            }

            shouldUpdate = !found;
        }

        return shouldUpdate;


    }

    /**
     * Validity rests only on infoData.isProgressSet; otherwise an error tip naming the progress
     * field is shown.
     */
    public boolean isParamsValid() {

        if (infoData.isProgressSet()) {
            return true;
        }

        showErrorTips(mContext, keyProgressName);

        return false;
    }
}
