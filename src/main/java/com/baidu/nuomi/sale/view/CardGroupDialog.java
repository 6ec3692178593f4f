/*
 * Shows the children of a ChoiceNode as a checkable list inside a CustomDialog with a single OK
 * button. showCardDialog builds the dialog only when the parent has children, titles it with the
 * parent's text and attaches the caller's dismiss listener. The constructor must run setupListView
 * before setupAdapter, because the first creates the ListView that the second fills and adds to
 * the dialog. ItemClickListener changes the checked state of the shared ChoiceNode objects and
 * then calls notifyItemsChanged, so CardItemAdapter redraws each row from those nodes.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CardGridView.ChoiceNode;

import java.util.List;

public final class CardGroupDialog extends CustomDialog {

    private ListView listView;
    /**
     * Package-visible so ItemClickListener can look up the tapped node by position.
     */
    CardItemAdapter adapter;

    /**
     * Returns without showing anything when parent is null or has no children, so an empty dialog
     * is never built.
     */
    public static void showCardDialog(Context context, ChoiceNode parent, DismissListener listener) {
        if(parent == null || parent.getChildren() == null || parent.getChildren().isEmpty()) {
            return;
        }
        CardGroupDialog dialog = new CardGroupDialog(context, parent.getChildren());
        dialog.setTitle(parent.getText());
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    public CardGroupDialog(Context context, List<ChoiceNode> items) {
        super(context);
        setupListView(context, items);
        setupAdapter(context, items);
        // The OK button only dismisses, because item clicks already write each selection into the
        // nodes.
        setOkButton("确定", new ConfirmClickListener(this));
    }


    private void setupAdapter(Context context, List<ChoiceNode> items) {
        adapter = new CardItemAdapter(context, items);
        listView.setAdapter(adapter);
        addContentView(listView);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Rows are item_second_height pixels each, added to the base itemHeight and buttonAreaHeight;
     * when the sum exceeds maxContentHeight the container is set to that maximum. Example: 10 rows
     * of 50 px plus 150 px is 650 px, so with a maximum of 500 px the container gets 500.
     */
    private void setupListView(Context context, List<ChoiceNode> items) {
        setCanceledOnTouchOutside(false);
        showOkOnly();
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.item_second_height);
        listView = new ListView(context);
        listView.setDividerHeight(1);
        listView.setSelector(R.drawable.selector_listview_item_bg);
        int height = super.itemHeight + super.buttonAreaHeight;
        if ((itemHeight * items.size() + height) > maxContentHeight) {
            setContainerHeight(maxContentHeight);
        }
    }

    /**
     * Called after a row tap and when a nested dialog closes, so every row re-reads isChecked from
     * its node.
     */
    public void notifyItemsChanged(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each ChoiceNode to a listview_item_with_checkable row and caches the row's title and
     * check views in a tag.
     */
    static class CardItemAdapter extends BaseListViewAdapter<ChoiceNode> {

        public CardItemAdapter(Context context, List<ChoiceNode> items) {
            super(context, R.layout.listview_item_with_checkable, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated and its holder
            // stored; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.text_view);
                holder.checkBox = (CheckedTextView)convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChoiceNode item = getItem(position);
            holder.titleView.setText(item.getText());
            holder.checkBox.setChecked(item.isChecked());

            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            CheckedTextView checkBox;
        }
    }
}
