package com.baidu.nuomi.sale.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.notification.helper.NotificationRouter;
import com.baidu.nuomi.sale.view.recycler.OnGridItemClickListener;

class WaitHandleClickListener implements OnGridItemClickListener {
    final HomePageFragment fragment;
    WaitHandleClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        String actionUrl = null;
        switch (position) {
            case 0:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-我的待办-竞对新单", 1);
                actionUrl = "btm://newdeal";
                break;
            case 1:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-我的待办-商机推荐", 1);
                actionUrl = "btm://distributedeal";
                break;
            case 2:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-我的待办-审批状态", 1);
                actionUrl = "btm://approval";
                break;
            case 3:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-我的待办-客户投诉", 1);
                // This path returns early, so no coordinate extras are sent.
                NotificationRouter.openMessageList(fragment.getActivity(), "projectCustomerComplain", -1);
                return;
            default:
                break;
        }
        
        // Positions outside 0..3 leave actionUrl null and open nothing. The others carry home_lat
        // and home_lng, which are 0.0 until a positive fix arrives.
        if (actionUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            intent.putExtra("home_lat", fragment.mLat);
            intent.putExtra("home_lng", fragment.mLng);
            fragment.startActivity(intent);
        }
    }

}
