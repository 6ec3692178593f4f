/*
 * Renders MerchantInfo rows in the merchant_item layout, using a view holder that is created once
 * per inflated row and rebound on every getView call. Rows show name, mall label, category and
 * address, source, a formatted distance, a partner icon, a feedback marker and joined tag text,
 * all taken from MerchantInfo's helpers. When the adapter type is MERCHANT_ADAPTER_TYPE_NEWDEAL,
 * the holder also builds two rounded backgrounds and shows the tag pair chosen by todayDeal; with
 * the default type of -1 that section is skipped.
 */
package com.baidu.nuomi.sale.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.StringUtils;
import com.baidu.nuomi.sale.view.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class MerchantAdapter extends BaseListViewAdapter<MerchantInfo> {

    public static final int MERCHANT_ADAPTER_TYPE_NEWDEAL = 0;
    /**
     * -1 matches no adapter type, so the one-argument constructor gives rows without the todayDeal
     * tags.
     */
    private int type = -1;

    public MerchantAdapter(Context context) {
        super(context, R.layout.merchant_item);
    }

    public MerchantAdapter(Context context, int type) {
        super(context, R.layout.merchant_item);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Recycled rows reuse the holder stored in the view tag; that holder keeps the adapter
        // type it was built with, which stays the same for one adapter.
        if (convertView == null) {
            view = inflateItemView();
            holder = new ViewHolder(getContext(), view, type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(getItem(position), type);
        return view;
    }

    // view holder
    static class ViewHolder {
        private Context context;
        private TextView nameView;
        private TextView spmView;
        private TextView addressView;
        private TextView sourceView;
        private TextView distanceView;
        private ImageView partnerView;

        private View feedbackView;
        private TextView merchantTag;
        private View tagLayout;
        private TextView dianpingTag;
        private TextView meituanTag;
        private Drawable meituanBackground;
        private Drawable dianpingBackground;

        public ViewHolder(Context context, View view) {
            this.context = context;
            nameView = (TextView) view.findViewById(R.id.name_tv);
            spmView = (TextView) view.findViewById(R.id.spm_tv);
            addressView = (TextView) view.findViewById(R.id.address_tv);
            sourceView = (TextView) view.findViewById(R.id.source_tv);
            distanceView = (TextView) view.findViewById(R.id.distance_tv);
            partnerView = (ImageView) view.findViewById(R.id.partner_tv);
            tagLayout = view.findViewById(R.id.tag_layout);
            meituanTag = (TextView) view.findViewById(R.id.meituan_tag);
            dianpingTag = (TextView) view.findViewById(R.id.dianping_tag);
            feedbackView = view.findViewById(R.id.feedback_tv);
            merchantTag = (TextView) view.findViewById(R.id.merchant_tag);
        }

        public ViewHolder(Context context, View view, int adapterType) {
            this(context, view);
            // The rounded backgrounds are built only for the new-deal type, the only type for
            // which bind applies them.
            if (adapterType == MERCHANT_ADAPTER_TYPE_NEWDEAL) {
                Resources r = view.getContext().getResources();

                meituanBackground = DrawableUtils.createRoundedDrawable(
                        r.getColor(R.color.meituan_text_color), 5);
                dianpingBackground = DrawableUtils.createRoundedDrawable(
                        r.getColor(R.color.dianping_text_color), 5);
            }
        }

        public void bind(MerchantInfo info, int adapterType) {
            // A null item leaves the row showing whatever it was last bound to.
            if (info == null) {
                return;
            }

            nameView.setText(info.firmName);
            spmView.setText(info.getMallLabel());// Shopping Mall %s
            addressView.setText(info.getCategoryAddress());// 品类 | 地址
            sourceView.setText(info.getSourceText());// 来源

            if (info.distance == null) {
                distanceView.setText(BUApplication.getInstance().getString(R.string.no_content));
            } else {
                long distance = info.distance;
                String distanceText;
                // Under 1000 shows whole metres; otherwise kilometres rounded to one decimal, e.g.
                // 1234 scales to 12.34, rounds to 12 and prints 1.2km.
                if (distance < 1000) {
                    distanceText = distance + "m";
                } else {
                    distanceText = (Math.round((distance / 1000.0f) * 10) / 10f) + "km";
                }
                distanceView.setText(distanceText);
            }
            // partner 0 selects the offline icon; every other value selects the online icon.
            int iconRes = info.partner == 0 ? R.drawable.icon_nuomi_app_offline
                    : R.drawable.icon_nuomi_app_online;
            partnerView.setImageResource(iconRes);

            if (adapterType == MERCHANT_ADAPTER_TYPE_NEWDEAL) {
                tagLayout.setVisibility(View.VISIBLE);

                // Both tags are made visible and their backgrounds cleared first, because a
                // recycled row may carry a hidden tag or a background from its previous item.
                dianpingTag.setVisibility(View.VISIBLE);
                meituanTag.setVisibility(View.VISIBLE);
                DrawableUtils.setBackgroundCompat(dianpingTag, null);
                DrawableUtils.setBackgroundCompat(meituanTag, null);

                // todayDeal 0 colours both tags, 1 hides dianpingTag and colours meituanTag, and 2
                // does the reverse; any other value leaves both tags visible without backgrounds.
                switch (info.todayDeal) {
                    case 0x000:
                        DrawableUtils.setBackgroundCompat(dianpingTag, dianpingBackground);
                        DrawableUtils.setBackgroundCompat(meituanTag, meituanBackground);
                        break;
                    case 0x001:
                        dianpingTag.setVisibility(View.GONE);
                        DrawableUtils.setBackgroundCompat(meituanTag, meituanBackground);
                        break;
                    case 0x002:
                        meituanTag.setVisibility(View.GONE);
                        DrawableUtils.setBackgroundCompat(dianpingTag, dianpingBackground);
                        break;
                }

            }
            feedbackView.setVisibility(info.hasBusinessFeedback() ? View.VISIBLE : View.GONE);
            // Blank tag text hides the view instead of showing an empty label.
            if (StringUtils.isBlank(buildTagText(info))) {
                merchantTag.setVisibility(View.GONE);
            } else {
                merchantTag.setText(buildTagText(info));
                merchantTag.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Collects up to two labels, the ztc tag and then the success-case tag, joined by "|";
         * when neither flag is set the result is blank.
         */
        private String buildTagText(MerchantInfo info) {
            List<String> tagTexts = new ArrayList<String>();
            if (info.isZtc()) {
                tagTexts.add(context.getString(R.string.merchant_tag_ztc));
            }
            if (info.hasSuccessfulCases()) {
                tagTexts.add(context.getString(R.string.merchant_tag_success_case));
            }
            return StringUtils.join(tagTexts, "|");
        }

    }

}
