/*
 * Base list adapter that reuses row views through a holder kept in each view's tag, and shows a
 * section header only on the first row of each section reported by an optional SectionIndexer.
 * Subclasses create the row view and holder, fill rows with data and draw the pinned header.
 * getPinnedHeaderState and configurePinnedHeader answer PinnedHeaderListView, and with no indexer
 * or with headers turned off there is no pinned header. Changing the indexer or the header flag
 * calls notifyDataSetChanged so visible rows are rebuilt.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * 该类提供基本的体统‘PinnedHeaderList并兼备通用的BaseAdapter’的功能,
 * 同时可以根据使用SectionIndexer控制title的显示
 */
public abstract class AbsSectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderListener {

    protected abstract SectionViewHolder createSectionViewHolder(View convertView);

    protected abstract View createConvertView();

    protected abstract void setSectionHeader(View headerView, Object section, int alpha);

    protected abstract void fillItemViewWithData(SectionViewHolder viewHolder, int position);

    private LayoutInflater mLayoutInflater;

    /**
     * When null, every row hides its header and no pinned header is shown.
     */
    private SectionIndexer mSectionIndexer;

    private boolean mShowSectionHeader = true;

    private PinnedHeaderListView.PinnedHeaderChangeListener mOnPinnedHeaderChangeListener;

    public AbsSectionAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public SectionIndexer getSectionIndexer() {
        return mSectionIndexer;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.mSectionIndexer = sectionIndexer;
        // section indexer changed, refresh the list
        notifyDataSetChanged();
    }

    public void setShowSectionHeader(boolean showSectionHeader) {
        this.mShowSectionHeader = showSectionHeader;
        // header visibility changed, refresh the list
        notifyDataSetChanged();
    }

    public boolean isShowSectionHeader() {
        return this.mShowSectionHeader;
    }

    public void setOnPinnedHeaderChangedListener(PinnedHeaderListView.PinnedHeaderChangeListener listener) {
        this.mOnPinnedHeaderChangeListener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder = null;
        // Recycled views must carry the SectionViewHolder tag set here, because the else branch
        // casts the tag without checking it.
        if (convertView == null) {
            // 创建View
            convertView = createConvertView();
            holder = createSectionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionViewHolder) convertView.getTag();
        }

        if (mSectionIndexer != null && mShowSectionHeader) {
            int section = mSectionIndexer.getSectionForPosition(position);
            int sectionPosition = mSectionIndexer.getPositionForSection(section);

            // If section 1 starts at position 5, row 5 shows the header and rows 6 onward hide it;
            // hiding is explicit because a recycled view may still have a visible header.
            if (sectionPosition == position) {
                if (holder.getHeaderView() != null) {
                    holder.getHeaderView().setVisibility(View.VISIBLE);

                    Object[] sections = mSectionIndexer.getSections();
                    // The section index is range-checked before indexing the sections array.
                    if (section >= 0 && section < sections.length) {
                        holder.setSection(sections[section]);
                    }
                }
            } else {
                if (holder.getHeaderView() != null) {
                    holder.getHeaderView().setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.getHeaderView() != null) {
                holder.getHeaderView().setVisibility(View.GONE);
            }
        }

        // Data is filled after header visibility is settled, for every row whether or not it
        // starts a section.
        fillItemViewWithData(holder, position);

        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (mSectionIndexer == null || !mShowSectionHeader || position < 0) {
            // No pinned header.
            return 0;
        }

        int section = mSectionIndexer.getSectionForPosition(position);
        // For a section covering positions 0 to 4 with the next starting at 5, position 4 returns
        // 2 so the header is pushed up; a result of -1 is treated as no next section.
        int nextSectionPosition = mSectionIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            // Last item of a section: the header is pushed up by the next one.
            return 2;
        }

        // Normal section meaning that the pinned header stays visible at the
        // top of the list.
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (mSectionIndexer == null || !mShowSectionHeader) {
            return;
        }
        // The listener is called on every configure with a valid section, even when the section
        // has not changed since the last call.
        int section = mSectionIndexer.getSectionForPosition(position);
        Object[] sections = mSectionIndexer.getSections();
        if (section >= 0 && section < sections.length) {
            setSectionHeader(header, sections[section], alpha);
            if (mOnPinnedHeaderChangeListener != null) {
                mOnPinnedHeaderChangeListener.onHeaderChanged(section);
            }
        }
    }

    /**
     * getHeaderView may return null, and getView then skips header handling; setSection receives
     * an element of the indexer's sections array.
     */
    public interface SectionViewHolder {
        View getHeaderView();

        void setSection(Object section);
    }
}
