/*
 * Renders each FirmItem row of the material firm list and wires every row's scan button to one
 * shared click listener. getView inflates a row and tags it with a ViewHolder only when no
 * recycled view is given; otherwise it reuses the holder. bind then writes the name, mall,
 * category and address, and a formatted distance. It also resets the scan button, storing the item
 * as the button's tag so the listener can tell which firm was clicked.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.qrcode.materialscan.model.FirmItem;

public class QRMaterialFirmListAdapter extends BaseListViewAdapter<FirmItem> {
    
    /**
     * Applied only when a row is first inflated, so it must be set before the list creates rows;
     * the fragment's listViewAdapter sets it right after construction.
     */
    private View.OnClickListener mQualificationBtnListener;
    
    public QRMaterialFirmListAdapter(Context context) {
        super(context, R.layout.view_qr_material_item);
    }
    
    public void setQualificationBtnListener(View.OnClickListener qualificationBtnListener) {
        mQualificationBtnListener = qualificationBtnListener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflateItemView();
            holder = new ViewHolder(convertView);
            // Recycled rows keep the listener attached here, so it is not applied again for them.
            holder.setScanButtonListener(mQualificationBtnListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirmItem item = getItem(position);
        holder.bind(item);
        return convertView;
    }
    
    static class ViewHolder {
        private TextView mNameTV;
        private TextView mSPMTV;
        private TextView mAddressTV;
        private TextView mDistanceTV;
        private TextView mSourceTV;
        private TextView mQualificationTV;
        private TextView mScanButton;
        
        /**
         * Looks up each child view once per inflated row; an id missing from the layout leaves
         * that field null.
         */
        public ViewHolder(View view) {
            mNameTV = (TextView) view.findViewById(R.id.name_tv);
            mSPMTV = (TextView) view.findViewById(R.id.spm_tv);
            mAddressTV = (TextView) view.findViewById(R.id.address_tv);
            mSourceTV = (TextView) view.findViewById(R.id.source_tv);
            mDistanceTV = (TextView) view.findViewById(R.id.distance_tv);
            mQualificationTV = (TextView) view.findViewById(R.id.qualification_tv);
            mScanButton = (TextView) view.findViewById(R.id.btn_to_scan);
        }
        
        public void setScanButtonListener(View.OnClickListener listener) {
            // A null listener is skipped, leaving the button's current click handling unchanged.
            if (mScanButton != null && listener != null) {
                mScanButton.setOnClickListener(listener);
            }
        }
        
        /**
         * A null item leaves the row untouched. When mDistance is null, the distance view is
         * cleared.
         */
        public void bind(FirmItem item) {
            if (item != null) {
                mNameTV.setText(item.mFirmName);
                mSPMTV.setText(String.format("Shopping Mall %s", item.getSMNameOrDefault()));
                mAddressTV.setText(String.format("%s | %s", item.mCategory, item.mAddr));
                if (item.mDistance != null) {
                    String distanceString = null;
                    // longValue drops fractional meters, so 850.7 becomes 850. Values below 1000
                    // show as whole meters, for example "850m".
                    long distance = item.mDistance.longValue();
                    if (distance < 1000) {
                        distanceString = distance + "m";
                    } else {
                        // Rounds kilometers to one decimal: 1234 gives 1.234, round(12.34) is 12,
                        // and 12/10 is 1.2, shown as "1.2km". Exactly 1000 shows as "1.0km".
                        float result = distance/1000f;
                        result = Math.round(result*10)/(float)10;
                        distanceString = result + "km";
                    }
                    mDistanceTV.setText(distanceString);
                } else {
                    mDistanceTV.setText("");
                }
                bindScanButton(item);
            }
        }
        
        private void bindScanButton(FirmItem item) {
            // Every bind resets the tag, visibility, background and text color, because a recycled
            // row may still carry another item's state. The tag is what FirmItemClickListener
            // reads to find the firm.
            mScanButton.setTag(item);
            mScanButton.setVisibility(View.VISIBLE);
            mScanButton.setBackgroundResource(R.drawable.btn_qulification_enable);
            Resources res = BUApplication.getInstance().getResources();
            int disabledColor = res.getColor(R.color.qualification_btn_disable);
            int eanbledColor = res.getColor(R.color.pink);
            mScanButton.setTextColor(eanbledColor);
        }
    }
}
