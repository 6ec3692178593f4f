/*
 * Ticket lookup screen with two tabs, one for searching by order number and one by coupon number.
 * It inflates its layout, hides the top-right text button, sets the title and selects the first
 * tab.
 */
package com.baidu.nuomi.sale.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

public class TicketInquireFragment extends TabStatFragment {
    
    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_inquire_fragment, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 隐藏右上角文字按钮
        view.findViewById(R.id.main_top_right_text).setVisibility(View.GONE);
        // 添加标题
        TextView mTopTitle = (TextView) contentView.findViewById(R.id.main_top_title);
        mTopTitle.setText(R.string.ticket_inquire_label);
        TextViewViewPagerIndicator textViewViewPagerIndicator = (TextViewViewPagerIndicator) view.findViewById(R.id.viewpager_indicator);
        // Its tab listener accepts every change without acting on it.
        textViewViewPagerIndicator.setArray(new String[] { "通过订单号查询", "通过券号查询" }, new TicketInquireTabListener(this));
        textViewViewPagerIndicator.setCurrentIndex(0);
    }
}
