package com.baidu.nuomi.sale.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UrlUtil;
import com.baidu.nuomi.sale.view.recycler.OnGridItemClickListener;

class PluginClickListener implements OnGridItemClickListener {
    final HomePageFragment fragment;
    PluginClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Set only by the cases that share the plain intent at the end; cases that build their own
        // intent return early.
        String actionUrl = null;
        switch (position) {
            case 0:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-拜访", 1);
                actionUrl = "btm://visitrecord";
                break;
            case 1:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-流程中心", 1);
                actionUrl = "btm://processcenter";
                break;
            case 2:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-券查询", 1);
                // url and intent are declared in this case but stay in scope for later cases,
                // which assign them before use, so moving or removing this case breaks those
                // cases.
                String url = EnvConfig.getInstance().getBaseUrl()
                        + "/voucher-search/page/search.html";
                // Positions 2 and 4 differ only in wrapper: this one uses buildBtmUrlWithAuth and
                // position 4 uses buildBtmUrl.
                url = UrlUtil.buildBtmUrlWithAuth(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                return;
            case 3:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-我的私海", 1);
                actionUrl = "btm://mymerchant";
                break;
            case 4:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-销售学堂", 1);
                url = EnvConfig.getInstance().getBaseUrl()
                        + "/voucher-search/page/readme.html";
                url = UrlUtil.buildBtmUrl(url);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
                return;
            case 5:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-资质维护", 1);
                actionUrl = "btm://qulificationlist";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                // Both coordinates are 0.0 if no positive location fix has arrived yet.
                intent.putExtra("home_lat", fragment.mLat);
                intent.putExtra("home_lng", fragment.mLng);
                fragment.startActivity(intent);
                return;
            case 6:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-物料进店", 1);
                actionUrl = "btm://materialqrfirmlist";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                intent.putExtra("home_lat", fragment.mLat);
                intent.putExtra("home_lng", fragment.mLng);
                fragment.startActivity(intent);
                return;
            case 7:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-团单管理", 1);
                String toGroup = EnvConfig.getInstance().getBaseUrl()
                        + "/sc/na/deal/list";
                // Position 7 uses buildBnsaleUrl instead of a btm wrapper.
                toGroup = UrlUtil.buildBnsaleUrl(toGroup);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(toGroup));
                fragment.startActivity(intent);
                return;
            case 8:
                StatUtils.onEvent(fragment.getActivity(), "shouye(3.1)", "首页-工单管理", 1);
                actionUrl = "btm://workorderlist";
                break;
        }
        
        if (actionUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            fragment.startActivity(intent);
        }
        
    }

}
