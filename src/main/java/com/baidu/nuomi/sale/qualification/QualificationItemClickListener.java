package com.baidu.nuomi.sale.qualification;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.qualification.model.FirmInfo;

class QualificationItemClickListener implements View.OnClickListener {
    final QualificationListFragment fragment;

    QualificationItemClickListener(QualificationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View mItemView) {
        // Rows whose tag is missing or is not a FirmInfo are ignored.
        if (mItemView != null && mItemView.getTag() != null && mItemView.getTag() instanceof FirmInfo) {
            FirmInfo bean = (FirmInfo) mItemView.getTag();
            int status = bean.getQualificationStatus();
            long firmId = bean.getFirmId();
            int source = bean.getSource();
            int salerId = bean.getSalerId();
            // Stays empty for unmapped statuses. For example, status 2 leaves it empty, and the
            // tap then launches nothing.
            String schema = "";
            switch (bean.getQualificationStatus()) {
                case 0:
                    schema = "qualificationadd";
                    break;
                case 1:
                    schema = "qualificationreview";
                    break;
                case 3:
                    schema = "qualificationadd";
                    break;
                default:
                    break;
            }
            // status 3: load the refused qualification first, then open it for editing
            if (bean.getQualificationStatus() == 3) {
                fragment.startQualDetail(firmId);
            } else {
                if (!TextUtils.isEmpty(schema)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://" + schema));
                    intent.putExtra("firm_id", firmId);
                    intent.putExtra("firm_source", source);
                    intent.putExtra("firm_saler_id", salerId);
                    intent.putExtra("firm_qualification_status", status);
                    fragment.startActivity(intent);
                }
            }
        }
    }
}
