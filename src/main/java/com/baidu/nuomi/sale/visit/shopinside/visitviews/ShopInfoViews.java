/*
 * Builds the optional shop-information section of the visit form: a title, a base-situation row
 * and a material-maintenance row, each separated by dividers. Each row uses one number as its view
 * id, its observer key and its activity request code (65282 for base situation, 65283 for
 * materials). A click starts the matching activity, and the returned Intent reaches update, which
 * restyles that row's status text and republishes the value under key 164. hideBaseSituationView
 * hides the first row and its divider after inflation, and isParamsValid checks the base-situation
 * data.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.visit.MerchantInfoFragment.MerchantInfoBean;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.MerchantInfoFragment;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店资料
 */

public class ShopInfoViews extends BaseVisitViews implements View.OnClickListener, ValueObserver {
    private Fragment fragment;
    private ObservableHolder observable;
    private TextView merchantView;
    private View baseSituationView;
    private TextView materialView;
    /**
     * Status labels: index 0 means empty, index 1 means filled or valid, and index 2 marks
     * base-situation data that fails validation.
     */
    private String[] allSelectStatus = null;
    /**
     * One Intent is kept for every material launch; each click overwrites its material_list extra
     * before starting it.
     */
    private final Intent materailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://choosematerial"));
    private ShopInfoBean infoData;
    private String viewsTitle;
    private String keyBaseSituationName;
    private String keyMaterialCheckName;
    /**
     * Kept so that hideBaseSituationView can hide the divider together with the row.
     */
    private View baseSituationLine;

    public ShopInfoViews(Fragment fragment, ShopInfoBean data, ObservableHolder observable) {
        infoData = data;
        this.fragment = fragment;
        this.observable = observable;
        viewsTitle = fragment.getString(R.string.visit_record_detail_title_merchant_info);
        keyBaseSituationName = fragment.getString(R.string.visit_shopinfo_base_info);
        keyMaterialCheckName = fragment.getString(R.string.visit_record_detail_material_maintain);
        allSelectStatus = fragment.getResources().getStringArray(R.array.selet_status_3);

    }

    @Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup containerLayout) {
        if (containerLayout != null && inflater != null) {

            addDivisionLine(inflater, containerLayout);

            createTitle(inflater, containerLayout, "选填");
            addDivisionLine(inflater, containerLayout);

            //第一个条目的内容：基本情况
            baseSituationView = setContentInItemView(inflater, containerLayout, keyBaseSituationName, infoData.getVerifiable());
            // The divider's view is kept so both can be hidden later; the material row gets no
            // trailing divider here.
            baseSituationLine = addDivisionLine(inflater, containerLayout);

            setContentInItemView(inflater, containerLayout, keyMaterialCheckName, infoData.getMaterialList());

        }
    }

    /**
     * 向父布局中添加内容
     *
     * @param inflater        LayoutInflater
     * @param containerLayout 父布局
     * @param name            项目名称
     * @param value           项目内容
     */
    private View setContentInItemView(LayoutInflater inflater, ViewGroup containerLayout, String name, Object value) {
        View view;
        // Both rows share one layout, and every row gets this object as its click listener;
        // onClick tells them apart by the id set later.
        view = getItemView(inflater, R.layout.activity_addvisit_list_item);

        if (view != null) {
            view.setOnClickListener(this);

            initItemView(view, name, value);

            containerLayout.addView(view);
        }
        return view;
    }

    public void hideBaseSituationView(){
        // Does nothing if called before inflateSubViews has created the row and its divider.
        if (baseSituationLine != null && baseSituationView != null) {
            baseSituationLine.setVisibility(View.GONE);
            baseSituationView.setVisibility(View.GONE);
        }

        
    }


    /**
     * 初始化ItemView的key值
     */
    private void initItemView(View view, String name, Object value) {
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(name);

        setShopInfoViewTag(view, name, value);
    }

    private void setShopInfoViewTag(View view, String name, Object value) {
        // Any name other than the base-situation name is treated as the material row.
        if (keyBaseSituationName.equals(name)) {
            merchantView = (TextView) view.findViewById(R.id.tv_item_content);
            addRightArrow(merchantView);
            setMerchantTag(view, value);
        } else {
            materialView = (TextView) view.findViewById(R.id.tv_item_content);
            addRightArrow(materialView);
            setMaterialTag(view, value);
        }

    }

    private void setMaterialTag(View view, Object value) {
        // The label is set first, then the id and observer key that onClick and update rely on.
        updateMaterialTextView(value);
        view.setId(65283);
        observable.registerObserver(65283, ShopInfoViews.this);
    }

    private void setMerchantTag(View view, Object value) {
        updateMerchantTextView(value);
        view.setId(65282);
        observable.registerObserver(65282, ShopInfoViews.this);
    }

    @Override
    public void update(Object id, Object what, Object arg) {
        switch ((Integer) id) {
            case 65282:
                // The merchant result is used only when arg is an Intent; its bundle_minfo extra
                // may be null and then shows the empty label.
                if (arg instanceof Intent) {
                    Intent resultIntent = (Intent) arg;
                    updateMerchantTextView(resultIntent.getSerializableExtra("bundle_minfo"));
                }
                break;
            case 65283:
                Intent intent = (Intent) arg;
                updateMaterialTextView(intent.getSerializableExtra("material_list"));
                break;
        }
    }

    /**
     * 设置素材维护的状态及样式
     */
    private void updateMaterialTextView(Object arg) {
        // The value is republished under key 164 before the label changes; only a non-empty List
        // counts as filled, so null or an empty list shows label 0.
        if (materialView != null) {
            observable.notifyChanged(164, "material_list", arg);
            if (arg instanceof List && ((ArrayList) arg).size() > 0) {
                materialView.setText(allSelectStatus[1]);
                materialView.setTextColor(Color.parseColor("#000000"));
            } else {
                materialView.setText(allSelectStatus[0]);
                materialView.setTextColor(Color.parseColor("#d5d5d5"));
            }
        }
    }

    /**
     * 设置基本情况的状态及样式
     */
    private void updateMerchantTextView(Object arg) {

        if (merchantView != null) {
            // Key 164 receives the value even when it is absent; label 1 is used when the bean is
            // valid, label 2 when it is invalid, and label 0 for anything else, null included.
            observable.notifyChanged(164, "verifiable", arg);
            if (arg instanceof MerchantInfoBean) {
                if (((MerchantInfoBean) arg).isValid()) {
                    merchantView.setText(allSelectStatus[1]);
                    merchantView.setTextColor(Color.parseColor("#000000"));
                } else {
                    merchantView.setText(allSelectStatus[2]);
                    merchantView.setTextColor(Color.parseColor("#fd5fcd"));
                }
            } else {
                merchantView.setText(allSelectStatus[0]);
                merchantView.setTextColor(Color.parseColor("#d5d5d5"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (fragment != null) {
            switch (view.getId()) {
                case 65282:
                    // The current verifiable data and catalog are passed to the merchant screen,
                    // and its result comes back under request code 65282.
                    fragment.getActivity().startActivityFromFragment(fragment,
                            MerchantInfoFragment.getIntent(infoData.getVerifiable(), infoData.getCatalog()),
                            65282);
                    break;
                case 65283:
                    StatUtils.onEventSimpleRes(fragment.getActivity(),
                            R.string.event_id_baifang_3_4,
                            R.string.event_lable_jindianbaifang_wuliaoweihu);
                    // The list is cast to Serializable so it can travel as an Intent extra.
                    materailIntent.putExtra("material_list", (Serializable) infoData.getMaterialList());
                    fragment.getActivity().startActivityFromFragment(fragment,
                            materailIntent,
                            65283);
                    break;
            }
        }
    }

    /**
     * Only the base-situation data is checked; the error tip names that field, and materials never
     * block the form.
     */
    public boolean isParamsValid() {

        if (infoData.isValid() ) {
            return true;
        }

        showErrorTips(fragment.getActivity(), keyBaseSituationName);

        return false;
    }
}
