/*
 * Binds MerchantInfo items to private_merchant_item rows and decides where alphabetical section
 * headers appear. getView reuses a row's ViewHolder from its tag and fills the text fields. It
 * shows the header letter only on the first row of each letter. A section number is the uppercased
 * first character of an item's section letter, taken as an int. getPositionForSection scans the
 * items for the first one with that character. The boolean given at construction decides whether
 * rows show an add-plan button that opens the visit screen for their merchant.
 */
package com.baidu.nuomi.sale.biz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.biz.base.BaseSortAdapter;
import com.baidu.nuomi.sale.search.MerchantInfo;

public class PrivateMerchantAdapter extends BaseSortAdapter<MerchantInfo> {
    /**
     * true shows the add-plan button on every bound row; false hides it on every row.
     */
    private final boolean mNewPlan;

    public PrivateMerchantAdapter(Context context, boolean isNewPlan) {
        super(context, R.layout.private_merchant_item);
        mNewPlan = isNewPlan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its holder stored in the tag, while a recycled row reuses that
        // holder. Every row's tag must therefore be a ViewHolder.
        if (convertView == null) {
            view = inflateItemView();
            holder = new ViewHolder(getContext(), view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MerchantInfo merchant = getItem(position);
        // A null item leaves the row as it was inflated or last bound.
        if (merchant == null) {
            return view;
        }
        holder.bind(merchant, mNewPlan, mContext);
        // Example with letters A, A, B. Position 1 has section 65, whose first row is 0, so its
        // letter is hidden. Position 2 has section 66, whose first row is 2, so B is shown.
        // Headers only group correctly when equal letters sit next to each other.
        if (isShowLetter(position)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(merchant.getSectionLetter());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {
        private Context context;
        private TextView letterView;
        private TextView nameView;
        private TextView spmView;
        private TextView addressView;
        private TextView sourceView;
        private TextView distanceView;
        private ImageView partnerView;
        private TextView addPlanView;
        private TextView tagView;

        public ViewHolder(Context context, View view) {
            this.context = context;
            letterView = (TextView) view.findViewById(R.id.pre_letter);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            spmView = (TextView) view.findViewById(R.id.spm_tv);
            addressView = (TextView) view.findViewById(R.id.address_tv);
            sourceView = (TextView) view.findViewById(R.id.source_tv);
            distanceView = (TextView) view.findViewById(R.id.distance_tv);
            partnerView = (ImageView) view.findViewById(R.id.partner_tv);
            addPlanView = (TextView) view.findViewById(R.id.add_plan);
            tagView = (TextView) view.findViewById(R.id.merchant_tag);
        }

        public void bind(MerchantInfo merchant, boolean isNewPlan, Context context) {
            nameView.setText(merchant.firmName);
            spmView.setText(merchant.getMallLabel());
            addressView.setText(merchant.getCategoryAddress());
            sourceView.setText(merchant.getSourceText());
            if (merchant.hasSuccessfulCases()) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(context.getString(R.string.merchant_tag_success_case));
            }else{
                tagView.setVisibility(View.GONE);
            }
            distanceView.setVisibility(View.GONE);

            int partnerResId;
            if (merchant.partner == 0) {
                partnerResId = R.drawable.icon_nuomi_app_offline;
            } else {
                partnerResId = R.drawable.icon_nuomi_app_online;
            }
            partnerView.setImageResource(partnerResId);
            // The partner icon is kept hidden in this list.
            partnerView.setVisibility(View.GONE);

            if (isNewPlan) {
                addPlanView.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind, so a recycled row always opens the
                // merchant it currently shows.
                addPlanView.setOnClickListener(new PrivateMerchantVisitListener(this, merchant, context));
            } else {
                addPlanView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isShowLetter(int position) {
        int section = getSectionForPosition(position);
        int loc = getPositionForSection(section);
        if (position == loc) {
            return true;
        }
        return false;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan on every call, returning -1 when no item starts with the section character.
        // isShowLetter calls this for every row drawn.
        for (int i = 0; i < getCount(); i++) {
            MerchantInfo item = getItem(i);
            final String sectionLetter = item.getSectionLetter();
            char firstChar = sectionLetter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the uppercased first char of the section letter as an int, so 'B' gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        MerchantInfo merchant = getItem(position);
        return merchant.getSectionLetter().toUpperCase().charAt(0);
    }

}
