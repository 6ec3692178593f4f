/*
 * Footer for a list with three states: a load prompt text, a loading panel, or nothing. init
 * inflates the layout and starts in the prompt state, and each state method sets both children's
 * visibility and the isHidden flag together, so isHidden is true only after hide until another
 * state is shown.
 */
package com.baidu.nuomi.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public class ListViewFooter extends RelativeLayout {

    /**
     * Tracked apart from view visibility and set by each state method.
     */
    private boolean isHidden = false;
    private TextView mTextView1;
    private RelativeLayout mRelativeLayout1;

    private Context mContext;

    public ListViewFooter(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ListViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_view_footer, null);
        mTextView1 = (TextView) view.findViewById(R.id.list_view_footer_load);
        mRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.list_view_footer_loading);
        // The view was inflated without a parent, so it takes this container's default layout
        // params rather than its root's own attributes.
        addView(view);
        showLoad();
    }

    public void showLoad() {
        mTextView1.setVisibility(View.VISIBLE);
        mRelativeLayout1.setVisibility(View.GONE);
        isHidden = false;
    }

    public void showLoading() {
        mTextView1.setVisibility(View.GONE);
        mRelativeLayout1.setVisibility(View.VISIBLE);
        isHidden = false;
    }

    public void hide() {
        mTextView1.setVisibility(View.GONE);
        mRelativeLayout1.setVisibility(View.GONE);
        isHidden = true;
    }

    public boolean isHidden() {
        return isHidden;
    }
}
