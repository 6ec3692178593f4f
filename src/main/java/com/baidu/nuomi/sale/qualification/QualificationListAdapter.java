/*
 * Turns a list of FirmInfo into rows of the qualification list, reusing row views through a
 * ViewHolder stored as each row's tag. A row shows the firm's name, mall, category and address,
 * source, qualification message and distance, plus a qualification button. The button's text, look
 * and visibility follow the firm's status. The button also carries its FirmInfo as a tag, so one
 * shared click listener can tell which firm was tapped.
 */
package com.baidu.nuomi.sale.qualification;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.qualification.model.FirmInfo;

/**
 * 商户列表
 */
public class QualificationListAdapter extends BaseListViewAdapter<FirmInfo> {

    /**
     * The listener is attached only when a new row view is built, so it must be set before the
     * list first draws rows; rows created earlier keep no listener.
     */
    private View.OnClickListener mQualificationBtnListener;

    public QualificationListAdapter(Context c) {
        super(c, R.layout.view_qualification_item);
    }

    public void setQualificationBtnListener(View.OnClickListener qualificationBtnListener) {
        mQualificationBtnListener = qualificationBtnListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row gets a fresh holder with the button listener attached. A recycled row reuses
        // the holder from its tag, which already has the listener.
        if (convertView == null) {
            convertView = inflateItemView();
            holder = new ViewHolder(convertView);
            holder.setButtonListener(mQualificationBtnListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FirmInfo firmInfo = getItem(position);

        holder.bind(firmInfo);

        return convertView;
    }

    static class ViewHolder {
        private TextView nameTv;
        private TextView spmTv;
        private TextView addressTv;
        private TextView sourceTv;
        private TextView distanceTv;
        private TextView qualificationTv;
        private TextView btnQualification;
        private TextView merchantTagTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            spmTv = (TextView) view.findViewById(R.id.spm_tv);
            addressTv = (TextView) view.findViewById(R.id.address_tv);
            sourceTv = (TextView) view.findViewById(R.id.source_tv);
            distanceTv = (TextView) view.findViewById(R.id.distance_tv);
            qualificationTv = (TextView) view.findViewById(R.id.qualification_tv);
            btnQualification = (TextView) view.findViewById(R.id.btn_qualification);
            merchantTagTv = (TextView) view.findViewById(R.id.merchant_tag_tv);
        }

        public void setButtonListener(View.OnClickListener listener) {
            // With a null listener the button is left without a click handler.
            if (btnQualification != null && listener != null) {
                btnQualification.setOnClickListener(listener);
            }

        }

        public void bind(FirmInfo firmInfo) {
            // A null item leaves a recycled row still showing the previous firm's data.
            if (firmInfo != null) {
                nameTv.setText(firmInfo.getFirmName());
                spmTv.setText(String.format("Shopping Mall %s", firmInfo.getSmName()));
                addressTv.setText(String.format("%s | %s", firmInfo.getCategory(), firmInfo.getAddress()));
                sourceTv.setText(firmInfo.getSourceText());
                qualificationTv.setText(firmInfo.getQualificationMsg());

                // Under 1000 the raw value is shown in metres, e.g. 850 → "850m". Otherwise it is
                // rounded to one decimal in km: 12345 → 12.345 → round(123.45)=123 → 12.3 →
                // "12.3km", and 1000 → "1.0km". Negative values fall in the metre branch.
                long distance = firmInfo.getDistance();
                String text = "";
                if (distance < 1000) {
                    text = distance + "m";
                } else {
                    float distanceKM = distance / 1000.f;
                    float right = Math.round(distanceKM * 10.f) / 10.f;
                    text = right + "km";
                }
                distanceTv.setText(text);

                updateButton(firmInfo);
                merchantTagTv.setVisibility(firmInfo.isHaveSuccessfulCases() ? View.VISIBLE : View.GONE);
            }
        }

        private void updateButton(FirmInfo firmInfo) {
            // 设置tag
            btnQualification.setTag(firmInfo);
            // Visibility, background and text color are reset on each bind, so a recycled row that
            // was hidden (-1) or disabled (2) does not keep that state.
            btnQualification.setVisibility(View.VISIBLE);
            btnQualification.setBackgroundResource(R.drawable.btn_qulification_enable);
            Resources resources = BUApplication.getInstance().getResources();

            String text = "";
            int colorDisable = resources.getColor(R.color.qualification_btn_disable);
            int colorEnable = resources.getColor(R.color.pink);
            btnQualification.setTextColor(colorEnable);
            // 0未操作 1修改 2审核中 3审核失败
            switch (firmInfo.getQualificationStatus()) {
            case 0: // 未操作
                text = resources.getString(R.string.qualification_btn_upload);
                break;
            case 1: // 修改
                text = resources.getString(R.string.qualification_btn_explore);
                break;
            case 2: // 审核中
                text = resources.getString(R.string.qualification_btn_checking);
                btnQualification.setBackgroundResource(R.drawable.btn_qulification_disable);
                btnQualification.setTextColor(colorDisable);
                break;
            case 3: // 审核失败
                text = resources.getString(R.string.qualification_btn_refuse);
                break;
            case -1: // 无需操作
                btnQualification.setVisibility(View.GONE);
                break;
            // Any other status leaves the button visible and enabled with empty text, as does -1,
            // which also hides it.
            default:
                break;
            }
            btnQualification.setText(text);
        }
    }
}
