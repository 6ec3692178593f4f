/*
 * Builds a compact marker popup for one merchant. Construction inflates one layout and caches its
 * views. setData shows the partner icon, a brand marker, the name, and an optional navigation
 * entry wired to a MarkerInfoClickListener that holds this view and the merchant. The navigation
 * label and its divider are shown only if setSupportNavi(true) was called before setData, since
 * that flag is read only there. The coordinate and from-store setters just store package-visible
 * fields, which this class does not read itself.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;

public class MarkerInfoView extends LinearLayout {

    private View mViewCooperate;
    private View mViewWhite;
    private TextView mViewMerchantName;
    private TextView mNavi;
    private View mDividerNavi;
    private boolean mIsIndependent;

    Context mContext;

    double currentLat, currentLng;
    boolean mIsFromStore = false;
    private boolean supportNavi;

    public MarkerInfoView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MarkerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MarkerInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        // Read once at construction; when true, setData hides the brand marker for every merchant.
        mIsIndependent = new AppPreferences(mContext).isCityTypeOne();
        View view = LayoutInflater.from(mContext).inflate(R.layout.merchant_map_marker_info_window, null);
        mViewCooperate = view.findViewById(R.id.image_merchant_map_marker_info_window_isCooperate);
        mViewWhite = view.findViewById(R.id.image_merchant_map_marker_info_window_isWhite);
        mViewMerchantName = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_merchantName);
        mNavi = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_navi);
        mDividerNavi = view.findViewById(R.id.devider_navi);
        addView(view);
    }

    /**
     * merchant must be non-null, because it is dereferenced at once without a check.
     */
    public void setData(MerchantInfo merchant) {

        if (merchant.isPartner()) {
            mViewCooperate.setVisibility(View.VISIBLE);
        } else {
            mViewCooperate.setVisibility(View.GONE);
        }

        // The city-type flag takes priority over the brand check: while it is set, a brand
        // merchant still gets no marker.
        if (mIsIndependent) {
            mViewWhite.setVisibility(View.GONE);
        } else if (merchant.isBrand()) {
            mViewWhite.setVisibility(View.VISIBLE);
        } else {
            mViewWhite.setVisibility(View.GONE);
        }

        mViewMerchantName.setText(TextUtils.isEmpty(merchant.firmName) ? "" : merchant.firmName);
        // The listener is attached even when navigation is hidden, but a GONE label receives no
        // clicks.
        mNavi.setOnClickListener(new MarkerInfoClickListener(this, merchant));
        if (!supportNavi) {
            mDividerNavi.setVisibility(View.GONE);
            mNavi.setVisibility(View.GONE);
        } else {
            mDividerNavi.setVisibility(View.VISIBLE);
            mNavi.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This takes effect only on the next setData call; a view that is already filled keeps its
     * current navigation visibility.
     */
    public void setSupportNavi(boolean supportNavi) {
        this.supportNavi = supportNavi;
    }

    public void setCurrentLng(double currentLng) {
        this.currentLng = currentLng;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public void setCurrentLatLng(double currentLat, double currentLng) {
        this.currentLng = currentLng;
        this.currentLat = currentLat;
    }

    public void setFromStore(boolean fromStore) {
        this.mIsFromStore = fromStore;
    }

}
