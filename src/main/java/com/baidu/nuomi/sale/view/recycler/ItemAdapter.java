/*
 * Inflates the given layout for each tile and fills its icon, title, subtitle and badge from the
 * item at that position. A tap reports the tile's current adapter position to the optional
 * listener.
 */
package com.baidu.nuomi.sale.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import java.util.List;

/**
 * Tiles of icon, title and subtitle from the given item layout; with showBadge, a tile whose
 * badgeCount is positive shows the count.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    private final Context context;
    private final int layoutRes;
    /**
     * Held by reference; changes to the list show only after the adapter is notified.
     */
    private final List<? extends ItemData> items;
    private final boolean showBadge;
    private OnItemClickListener itemClickListener;

    public ItemAdapter(Context context, int layoutRes, List<? extends ItemData> items, boolean showBadge) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.showBadge = showBadge;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the view itself, so it is not attached here.
        return new Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ItemData item = items.get(position);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.subtitle);
        // The count text is set even when the badge is hidden, so a reused tile never shows a
        // stale count.
        holder.badge.setText(String.valueOf(item.badgeCount));
        holder.badge.setVisibility(showBadge && item.badgeCount > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than bind time, because items may
                    // have moved since binding; during a layout change it can be
                    // RecyclerView.NO_POSITION.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final TextView badge;

        Holder(View view) {
            super(view);
            // The layout must contain all four ids; a missing one leaves its field null and
            // binding then throws.
            icon = (ImageView) view.findViewById(R.id.item_icon);
            title = (TextView) view.findViewById(R.id.item_title);
            subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            badge = (TextView) view.findViewById(R.id.item_badge);
        }
    }

    public static class ItemData {
        public String title;
        public String subtitle;
        /** The message type a message-centre tile stands for. */
        public String label;
        public int iconRes;
        public int badgeCount;
    }
}
