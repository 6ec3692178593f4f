package com.baidu.nuomi.sale.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.common.util.StatUtils;

/** The message icon of the home page: opens the message centre. */
class MessageClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    MessageClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Logged first, so the tap is counted even if starting the page then fails.
        StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-消息", 1);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://messagecenter")));
    }
}
