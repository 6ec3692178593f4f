/*
 * Shows a FormItem's option groups in an expandable list and hands the FormItem back to the
 * caller. getIntent builds the launching intent with the FormItem as a serializable extra.
 * doCreateView reads it back, uses its text as the title and binds CommonBeanAdapter. Group rows
 * show each option's value and checked flag, and every group expands to the same fixed list of
 * child names. When back() runs, directly or from the back key, setIntent first puts mCommonBean
 * into a RESULT_OK result under the same extra key, as it stands at that moment.
 */
package com.baidu.nuomi.sale.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.setting.ConfigResponse;

public class ExpandableListSelectFragment extends StatFragment {

    /**
     * One key serves both the launching intent and the result intent.
     */
    public static final String BUNDLE_SELECT_COMMON_BEAN = "bundle_select_common_bean";

    CommonBeanAdapter mAdapter;
    private ConfigResponse.FormItem mCommonBean;

    /**
     * A single result intent, refilled each time setIntent runs.
     */
    private Intent mResultIntent = new Intent();

    private ExpandableListView mExpandableListView;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_expandable_list_select, null);

        View rightSubmitTxt = v.findViewById(R.id.main_top_btn_right);
        // The right title-bar button is hidden on this page.
        rightSubmitTxt.setVisibility(View.GONE);

        TextView mTitle = (TextView) v.findViewById(R.id.main_top_title);
        View mBack = v.findViewById(R.id.main_top_left_img);
        mExpandableListView = (ExpandableListView) v.findViewById(R.id.expandable_list_view);

        mBack.setOnClickListener(new BackClickListener(this));
        // A null indicator removes the default expand/collapse arrow from group rows.
        mExpandableListView.setGroupIndicator(null);

        // With no activity or no extra, no adapter is set: the list stays empty and back() returns
        // a null bean.
        if (getActivity() != null) {
            mCommonBean = (ConfigResponse.FormItem)getActivity().getIntent()
                    .getSerializableExtra(BUNDLE_SELECT_COMMON_BEAN);

            if (mCommonBean != null) {
                mTitle.setText(mCommonBean.text);
                mAdapter = new CommonBeanAdapter(getActivity(), mCommonBean);
                mExpandableListView.setAdapter(mAdapter);
            }
        }

        // The child click listener is attached even when no adapter was set.
        mExpandableListView.setOnChildClickListener(new ChildClickListener(this));

        return v;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Does nothing while detached from an activity.
     */
    private void setIntent() {
        if (getActivity() != null) {
            mResultIntent.putExtra(BUNDLE_SELECT_COMMON_BEAN, mCommonBean);
            getActivity().setResult(Activity.RESULT_OK, mResultIntent);
        }
    }

    @Override
    public void back() {
        setIntent();
        // The result is set before super.back so that it is in place when the page closes.
        super.back();
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        back();
        return true;
    }

    /**
     * Builds a view-action intent whose data URI selects this page and carries the FormItem under
     * BUNDLE_SELECT_COMMON_BEAN.
     */
    public static Intent getIntent(ConfigResponse.FormItem commonBean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://expandablelistselect"));
        intent.putExtra(BUNDLE_SELECT_COMMON_BEAN, commonBean);
        return intent;
    }

    static class CommonBeanAdapter extends BaseExpandableListAdapter {
        private ConfigResponse.FormItem commonBean;
        private Context context;
        
        public CommonBeanAdapter(Context context, ConfigResponse.FormItem commonBean) {
            this.context = context;
            this.commonBean = commonBean;
        }
        @Override
        public int getGroupCount() {
            // A null bean or null options give zero groups.
            return (commonBean == null || commonBean.options == null) ?
                    0 : commonBean.options.length;
        }

        @Override
        public int getChildrenCount(int i) {
            // Every group reports the same count, the length of childNames, whatever i is.
            return childNames.length;
        }

        @Override
        public Object getGroup(int i) {
            return commonBean.options[i];
        }

        @Override
        public Object getChild(int i, int i1) {
            // Only the child index is used; the group index is ignored.
            return childNames[i1];
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which is what hasStableIds reports as stable.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            GroupHolder holder;
            // The holder is created once per inflated row and reused through the view tag when the
            // row is recycled.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_checkable, viewGroup, false);
                holder = new GroupHolder();
                holder.text= (CheckedTextView)view.findViewById(R.id.text);
                holder.topDivider = view.findViewById(R.id.divider_top);
                holder.bottomDivider = view.findViewById(R.id.divider_bottom);
                view.setTag(holder);
            } else {
                holder = (GroupHolder)view.getTag();
            }

            // TODO topDivider什么时候显示，什么时候隐藏；bottomDivider什么时候显示，什么时候隐藏
            ConfigResponse.OptionGroup itemBean = (ConfigResponse.OptionGroup) getGroup(i);
            holder.text.setText(itemBean.value);
            // The check mark mirrors the option's own checked flag.
            holder.text.setChecked(itemBean.checked);
            
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_children_checkable, viewGroup, false);
                holder = new ChildHolder();
                holder.text =  (CheckedTextView)view.findViewById(R.id.checkedTextView);
                view.setTag(holder);
            } else {
                holder = (ChildHolder)view.getTag();
            }
            holder.text.setText((String) getChild(i, i1));
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // 返回false可让子条目不能被点击
            return true;
        }

        private class GroupHolder {
            public CheckedTextView text;
            public View topDivider;
            public View bottomDivider;
        }

        private class ChildHolder {
            public CheckedTextView text;
        }

        /**
         * A fixed list of six child labels shared by all groups.
         */
        private String[] childNames = {
          "夏侯惇", "甄姬", "许褚", "郭嘉", "司马懿", "杨修"
        };
    }
}
