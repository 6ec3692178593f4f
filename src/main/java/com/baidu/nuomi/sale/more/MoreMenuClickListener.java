package com.baidu.nuomi.sale.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;

class MoreMenuClickListener implements OnItemClickListener {
    final MoreFragment2 fragment;

    MoreMenuClickListener(MoreFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        String uri = null;
        switch (position) {
            //草稿箱
            case 0:
                StatUtils.onEvent(fragment.getActivity(), "gengduo(3.1)",
                        "\u66f4\u591a-\u8349\u7a3f\u7bb1\u70b9\u51fb\u91cf", 1);
                uri = "btm://draft";
                break;
            //总店
            case 1:
                StatUtils.onEvent(fragment.getActivity(), "gengduo(3.1)",
                        "\u66f4\u591a-\u521b\u5efa\u603b\u5e97\u8d26\u53f7\u70b9\u51fb\u91cf", 1);
                uri = "btm://createmainstoreaccount";
                break;
            //设置
            case 2:
                StatUtils.onEvent(fragment.getActivity(), "gengduo(3.1)",
                        "\u66f4\u591a-\u8bbe\u7f6e\u70b9\u51fb\u91cf", 1);
                uri = "btm://setting";
                break;
            default:
                break;
        }
        // Any other position leaves uri null, so nothing is logged or started; for example,
        // position 3 does nothing.
        if (uri != null) {
            // Opening the link needs an activity that handles the btm scheme; if none matches,
            // startActivity throws ActivityNotFoundException, which is not caught here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            fragment.startActivity(intent);
        }
    }
}
