/*
 * Builds a marker popup for one merchant on the map. Construction inflates one layout, caches its
 * child views and blanks their text. setData then fills those views from a MerchantInfo and wires
 * the navigation label to a MarkerNaviClickListener that holds this view and the merchant. The
 * current latitude and longitude given to the setters are only stored here and exposed through
 * getters. NAVI_URL is a format string with six positional slots: origin latitude and longitude,
 * destination latitude and longitude, destination name, and region.
 */
package com.baidu.nuomi.sale.search.map;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;

public class MarkerInfoNaviView extends LinearLayout {

    public static final String NAVI_URL = "http://api.map.baidu.com/direction?origin=latlng:%1$s,"
            + "%2$s|name:我的位置&destination=latlng:%3$s,"
            + "%4$s|name:%5$s&mode=transit&region=%6$s&output=html&src=示例公司|示例应用";

    private ImageView mViewCooperate;
    private View mViewWhite;
    private TextView mViewMerchantName;
    private TextView mSeaType;
    private TextView mCataAndAddr;
    private TextView mDistance;
    private TextView mShoppingMall;
    private TextView mMerchantTag;
    private TextView mNavi;
    private boolean mIsIndependent;
    Context mContext;
    double currentLat, currentLng;

    public MarkerInfoNaviView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MarkerInfoNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MarkerInfoNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * The city-type preference is read once here, so a later change to it affects only views built
     * afterwards.
     */
    private void init() {
        mIsIndependent = new AppPreferences(mContext).isCityTypeOne();
        // The layout is inflated with a null parent and then added with addView, so the layout
        // params of its root are not resolved against this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.merchant_map_marker_info_navi_window, null);
        mViewCooperate = (ImageView) view.findViewById(R.id.image_merchant_map_marker_info_window_isCooperate);
        mViewWhite = view.findViewById(R.id.image_merchant_map_marker_info_window_isWhite);
        mViewMerchantName = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_merchantName);
        mViewMerchantName.setText("");
        mMerchantTag = (TextView) view.findViewById(R.id.merchant_tag_tv);
        mShoppingMall = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_sm);
        mShoppingMall.setText("");
        mCataAndAddr = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_catagory_and_addr);
        mCataAndAddr.setText("");
        mSeaType = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_seatype);
        mSeaType.setText("");
        mDistance = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_distance);
        mDistance.setText("");
        mNavi = (TextView) view.findViewById(R.id.text_merchant_map_marker_info_window_navi);
        addView(view);
    }

    /**
     * A null merchant leaves every field as it was, so a reused view keeps the previous merchant's
     * text.
     */
    public void setData(MerchantInfo merchant) {
        if (merchant != null) {
            if (merchant.isPartner()) {
                mViewCooperate.setImageResource(R.drawable.icon_nuomi_app_online);
            } else {
                mViewCooperate.setImageResource(R.drawable.icon_nuomi_app_offline);
            }
            String category = TextUtils.isEmpty(merchant.category) ? "" : merchant.category;
            String address = TextUtils.isEmpty(merchant.address) ? "" : merchant.address;
            // Missing parts become empty strings, so a merchant with no category shows " |
            // address" rather than "null".
            mCataAndAddr.setText(String.format("%s | %s", category, address));
            mSeaType.setText(merchant.getSourceText());

            // The mall line is formatted only when a context is available. With no mall name, the
            // no_content string is put into the same template.
            if (getContext() != null) {
                if (!TextUtils.isEmpty(merchant.smName)) {
                    mShoppingMall.setText(getContext().getString(R.string.shop_shopping_mall, merchant.smName));
                } else {
                    mShoppingMall.setText(getContext().getString(R.string.shop_shopping_mall,
                            getContext().getString(R.string.no_content)));
                }
            }

            // A null distance means the merchant has no coordinates, so the search_no_coordinates
            // text is shown instead of a number.
            if (merchant.distance == null) {
                mDistance.setText(R.string.search_no_coordinates);
            } else {
                String distanceText = "";
                // 1000米以内显示米，否则显示保留一位小数的公里数
                if (merchant.distance < 1000L) {
                    distanceText = merchant.distance + "m";
                } else {
                    // For example, 999 gives "999m". For 1234, 1234 / 1000 = 1.234, times 10
                    // rounds to 12, and divided by 10 gives "1.2km".
                    distanceText = Math.round(merchant.distance / 1000f * 10) / 10f + "km";

                }
                mDistance.setText(distanceText);

            }

            // A new listener replaces the previous one on each setData call, so the navigation
            // label always targets the latest merchant.
            mNavi.setOnClickListener(new MarkerNaviClickListener(this, merchant));
            // The tag appears only for merchants that report successful cases; otherwise it is
            // GONE and takes no space.
            mMerchantTag.setVisibility(merchant.hasSuccessfulCases() ? View.VISIBLE : View.GONE);

            mViewMerchantName.setText(TextUtils.isEmpty(merchant.firmName) ? "" : merchant.firmName);
        }
    }

    public void setCurrentLatLng(double currentLat, double currentLng) {
        this.currentLat = currentLat;
        this.currentLng = currentLng;

    }

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(long currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public void setCurrentLng(long currentLng) {
        this.currentLng = currentLng;
    }
}
