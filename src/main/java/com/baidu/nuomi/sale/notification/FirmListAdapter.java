/*
 * Renders each FirmInfo row of the similar-firm list: name with category, address, relation label,
 * cooperation tag and draft tag. Colours and visibility follow the firm's relationTag and
 * firmTypeTag. relationTag is the field DraftFirmItemClickListener toggles on a tap. Rows are
 * recycled through a ViewHolder kept in the view's tag, so each branch below sets both the shown
 * and the hidden state explicitly.
 */
package com.baidu.nuomi.sale.notification;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.baidu.nuomi.sale.view.DrawableUtils;

import java.util.List;

class FirmListAdapter extends BaseListViewAdapter<FirmInfo> {
    final FirmClue item;
    final MerchantSeekCooperationFragment fragment;

    FirmListAdapter(MerchantSeekCooperationFragment fragment, Context context, int resId, List<FirmInfo> data, FirmClue item) {
        super(context, resId, data);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so it is inflated and its views are looked up once.
        // Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflateItemView();
            holder = new ViewHolder();
            holder.merchantNameTv = (TextView) convertView.findViewById(R.id.merchant_name_tv);
            holder.merchantAddressTv = (TextView) convertView.findViewById(R.id.merchant_address_tv);
            holder.cooperationTagTv = (TextView) convertView.findViewById(R.id.merchant_cooperation_tag_tv);
            holder.draftTagTv = (TextView) convertView.findViewById(R.id.merchant_draft_tag_tv);
            holder.relationTagTv = (TextView) convertView.findViewById(R.id.merchant_relation_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FirmInfo firm = getItem(position);
        // Name and category are joined by two spaces, for example "Shop  Food".
        holder.merchantNameTv.setText(firm.firmName + "  " + firm.category);
        holder.merchantAddressTv.setText(firm.adress);
        holder.relationTagTv.setText(firm.getRelationLabel());
        int colorBlack = this.fragment.getResources().getColor(R.color.gray);
        int colorPrimary = this.fragment.getResources().getColor(R.color.general_persimmon);
        // The colour follows the firm's own relationTag, so a selected firm stands out from the
        // other rows.
        if (firm.relationTag == 1) {
            holder.relationTagTv.setTextColor(colorBlack);
        } else {
            holder.relationTagTv.setTextColor(colorPrimary);
        }
        // A firmTypeTag of -1 hides the cooperation tag, and any other value shows it.
        if (firm.firmTypeTag == -1) {
            holder.cooperationTagTv.setVisibility(View.GONE);
        } else {
            holder.cooperationTagTv.setVisibility(View.VISIBLE);
        }

        // Rows with firmTypeTag 1 or 2 hide the relation label. These are the same rows that
        // DraftFirmItemClickListener ignores on tap.
        if (firm.firmTypeTag == 1 || firm.firmTypeTag == 2) {
            holder.relationTagTv.setVisibility(View.GONE);
        } else {
            holder.relationTagTv.setVisibility(View.VISIBLE);
        }

        // The tag is made visible first, then hidden only in the last branch. The firm type label
        // takes priority, then "草稿" when relationTag is 3. For example, an empty type label with
        // relationTag 3 shows "草稿".
        holder.draftTagTv.setVisibility(View.VISIBLE);
        // getFirmTypeLabel must be non-null here. An empty label falls through to the relationTag
        // check.
        if(firm.getFirmTypeLabel().length() > 0) {
            holder.draftTagTv.setText(firm.getFirmTypeLabel());
        }
        else if(firm.relationTag == 3) {
            holder.draftTagTv.setText("草稿");
        }
        else {
            holder.draftTagTv.setText("");
            holder.draftTagTv.setVisibility(View.GONE);
        }

        // getDimensionPixelSize converts the resource to whole pixels, so both tag backgrounds get
        // their corner radius in pixels.
        int drawableCornerDp = this.fragment.getResources().getDimensionPixelSize(R.dimen.dimen_3dp);
        // New drawables are built on every bind. The cooperation tag uses the primary colour, and
        // the draft tag uses grey.
        GradientDrawable tagDrawable = DrawableUtils.createRoundedDrawable(colorPrimary, drawableCornerDp);
        DrawableUtils.setBackgroundCompat(holder.cooperationTagTv, tagDrawable);

        colorBlack = this.fragment.getResources().getColor(R.color.gray);
        GradientDrawable draftDrawable = DrawableUtils.createRoundedDrawable(colorBlack, drawableCornerDp);
        DrawableUtils.setBackgroundCompat(holder.draftTagTv, draftDrawable);

        return convertView;
    }

    class ViewHolder {
        TextView merchantNameTv;
        TextView merchantAddressTv;
        TextView cooperationTagTv;
        TextView draftTagTv;
        TextView relationTagTv;
    }
}
