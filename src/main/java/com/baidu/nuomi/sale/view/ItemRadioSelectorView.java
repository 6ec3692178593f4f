/*
 * Shows one form item as a title with its options below: the constructors inflate a fixed layout
 * into this view and keep its title and options views, and initData fills both from a form item,
 * or hides the whole row when the item is null.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.setting.ConfigResponse;

/**
 * 表单项：标题加单选选项
 */
public class ItemRadioSelectorView extends LinearLayout {

    private ConfigResponse.FormItem mBean;

    private TextView mTitle;
    private RadioSelectorView mOptions;

    public ItemRadioSelectorView(Context context) {
        super(context);
        init();
    }

    public ItemRadioSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // Because this view is passed as the root, the inflated children attach to it directly,
        // and the returned view is this layout, so the lookups search its new children.
        View view = inflate(getContext(),
                R.layout.add_item_radioselector, this);

        mTitle = (TextView) view.findViewById(R.id.tname);
        mOptions = (RadioSelectorView) view.findViewById(R.id.options);

    }

    public void initData(ConfigResponse.FormItem data) {
        this.mBean = data;
        // With a null item the row is set to GONE, so it takes no space; the title and options
        // shown before are left unchanged.
        if (mBean == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            mTitle.setText(mBean.text);
            mOptions.initData(mBean.options);
        }
    }
}
