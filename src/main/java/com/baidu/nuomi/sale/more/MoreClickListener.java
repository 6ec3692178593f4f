package com.baidu.nuomi.sale.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.login.SaleTypeChecks;

class MoreClickListener implements View.OnClickListener {
    final MoreFragment fragment;

    MoreClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays null for rows that act in place (logout, the type8/type9 settings row and unknown
        // ids), so no activity is started for them.
        String uri = null;
        switch (v.getId()) {
        case R.id.more_logout:
            StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "tuichu");
            // When the hosting intent carries more_from_accom set to true, fragment.tj is also
            // called. A missing activity or intent is treated as false.
            if (fragment.getActivity() != null
                    && fragment.getActivity().getIntent() != null
                    && fragment.getActivity().getIntent()
                            .getBooleanExtra("more_from_accom", false)) {
                fragment.tj(R.string.event_id_accom, R.string.event_id_accom_l_account_exit);
            }
            fragment.showLogoutDialog();
            break;
        case R.id.more_my_merchant:
            StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "wodesihai");
            uri = "btm://mymerchant";
            break;
        case R.id.more_draft_box:
            StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "caogaoxiang");
            uri = "btm://draft";
            break;
        case R.id.create_main_store_account_tv:
            StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "chuangjianzhudianzhanghu");
            uri = "btm://createmainstoreaccount";
            break;
        case R.id.more_my_material_records:
            StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "wodewuliaojilu");
            uri = "btm://mymaterailrecords";
            break;
        case R.id.more_setting:
            // MoreFragment labels this same row as an update check for these access types, so here
            // the click flags a manual check instead of opening settings.
            if (SaleTypeChecks.isType8(fragment.mPref.getAccessId())
                    || SaleTypeChecks.isType9(fragment.mPref.getAccessId())) {
                UpdateChecker.getInstance(fragment.getActivity()).setManualCheck(true);
                if (fragment.getActivity() != null
                        && fragment.getActivity().getIntent() != null
                        && fragment.getActivity().getIntent()
                                .getBooleanExtra("more_from_accom", false)) {
                    fragment.tj(R.string.event_id_accom, R.string.event_id_accom_l_account_update);
                }
            } else {
                StatUtils.onEventSimple(fragment.getActivity(), "gengduo", "shezhi");
                uri = "btm://setting";
            }
            break;
        default:
            break;
        }
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            fragment.startActivity(intent);
        }
    }

}
