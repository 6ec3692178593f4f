/*
 * Lets the user pick visit progress from the options of a ConfigResponse.FormItem passed in the
 * launching Intent, shown as a checkable two-level list. The list is split into a development tab
 * (group ids 200 to 399) and a maintenance tab (400 to 599). initViews reads the extras and, from
 * the saler type of the stored access id, shows one fixed tab or both tabs behind the indicator.
 * onClick switches tabs only while no group of the current list is checked. Leaving through back()
 * puts the FormItem into the activity result; on the development tab it first asks for
 * confirmation when no checked item reaches devProgress.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionGroup;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionItem;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

public class VisitShopProgressFragment extends StatFragment implements OnClickListener {

    /**
     * Intent extra keys shared by getIntent, initViews and setIntent. The FormItem goes back in
     * the result under the same key it arrived with.
     */
    public static final String BUNDLE_SELECT_COMMON_BEAN = "bundle_select_common_bean";
    public static final String BUNDLE_DEV_PROGRESS = "bundle_dev_progress";
    public static final String BUNDLE_MAINT_PROGRESS = "bundle_maint_progress";

    /**
     * Default for missing progress extras. With devProgress at -1, any checked item with a
     * non-negative id passes the check in back(), so no confirmation is asked.
     */
    public static final int PROGRESS_ID_NONE = -1;
    /**
     * Values for currentType. Until initViews picks one it stays -1, which sends back() straight
     * to its plain exit and makes showNotes do nothing.
     */
    public static final int VISIT_SHOP_TYPE_DEVELOP = 1;
    public static final int VISIT_SHOP_TYPE_MODIFY = 2;
    public static final int VISIT_SHOP_TYPE_BOTH = 3; // 同时包括开发和维护tab

    TextViewViewPagerIndicator indicator;
    ExpandableListView mExpandableListView;

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    private TextView notesTextView;

    /**
     * One result intent, filled again by setIntent each time the screen is left.
     */
    private Intent mResultIntent = new Intent();
    /**
     * Set from the launch intent. The arrays given to the adapter hold the same OptionGroup
     * objects as its options, so the checked flags read from the list belong to the bean returned
     * in the result.
     */
    ConfigResponse.FormItem mCommonBean;

    /**
     * Read in onCreate and used by initViews to choose the tabs, so it must be set before the view
     * is built.
     */
    int salerAccessId; // 用户ID

    /** 开发拜访进展 **/
    private int devProgress;

    /** 商户维护进展 **/
    private int maintProgress;

    /***
     * 当前拜访进展tab类型
     */
    int currentType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences preferences = new AppPreferences(getActivity());
        salerAccessId = preferences.getAccessId();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return initViews(inflater);
    }

    private View initViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.visit_shop_progress_fragment, null);
        View topBar = view.findViewById(R.id.title);

        TextView textTitle = (TextView) view.findViewById(R.id.main_top_title);
        textTitle.setText(getString(R.string.visit_record_detail_visitProgress));

        indicator = (TextViewViewPagerIndicator) view.findViewById(R.id.viewpager_indicator);
        // Two tab labels, development first, plus the tab click handler. The indicator's
        // visibility is set below according to the saler type.
        indicator.setArray(new String[] { getString(R.string.visit_shop_progress_dev),
                getString(R.string.visit_shop_progress_mod) }, new FragmentTabListener(this));
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        notesTextView = (TextView) view.findViewById(R.id.notes_text_view);

        view.findViewById(R.id.main_top_left_img).setOnClickListener(this);

        // Null removes the default expand arrows from group rows.
        mExpandableListView.setGroupIndicator(null);
        // The adapter starts with an empty array, so the list shows nothing until setListData
        // runs.
        mAdapter = new ShopProgressAdapter(getActivity());
        mExpandableListView.setAdapter(mAdapter);

        // Without an activity no extras are read: currentType stays -1 and the list stays empty.
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            mCommonBean = (ConfigResponse.FormItem) intent.getSerializableExtra(BUNDLE_SELECT_COMMON_BEAN);

            devProgress = intent.getIntExtra(BUNDLE_DEV_PROGRESS, PROGRESS_ID_NONE);
            maintProgress = intent.getIntExtra(BUNDLE_MAINT_PROGRESS, PROGRESS_ID_NONE);

            if (mCommonBean != null) {
                // The checks run in this order, so a type matching an earlier branch never reaches
                // a later one. Single-tab types get their filtered list at once. The both-tabs
                // type gets no data here, so the list stays empty until a tab is clicked; the
                // first click passes isCanSwitchTab because an empty list has no checked group.
                if (SaleTypeChecks.isType1(salerAccessId)) {
                    indicator.setVisibility(View.GONE);
                    textTitle.setVisibility(View.VISIBLE);
                    textTitle.setText(R.string.visit_shop_progress_dev);
                    ((TextView) topBar.findViewById(R.id.main_top_title)).setText(R.string.visit_shop_progress_dev);
                    mAdapter.setListData(filterVector(mCommonBean.options, 200, 400)); // 开发
                    currentType = VISIT_SHOP_TYPE_DEVELOP;
                } else if (SaleTypeChecks.isType3Or5(salerAccessId)) {
                    indicator.setVisibility(View.GONE);
                    textTitle.setVisibility(View.VISIBLE);
                    textTitle.setText(R.string.visit_shop_progress_mod);
                    ((TextView) topBar.findViewById(R.id.main_top_title)).setText(R.string.visit_shop_progress_mod);
                    mAdapter.setListData(filterVector(mCommonBean.options, 400, 600)); // 维护
                    currentType = VISIT_SHOP_TYPE_MODIFY;
                } else if (SaleTypeChecks.isType6Or7(salerAccessId) || SaleTypeChecks.isType2Or4(salerAccessId)) {
                    indicator.setVisibility(View.VISIBLE);
                    currentType = VISIT_SHOP_TYPE_BOTH;
                }
            }
        }

        mExpandableListView.setOnGroupCollapseListener(new FragmentCollapseListener(this));
        mExpandableListView.setOnGroupExpandListener(new FragmentExpandListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Added once the view exists, so it runs on each later layout pass of the list.
        mExpandableListView.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentLayoutListener(this));
    }

    /**
     * Every path that leaves calls setIntent before super.back(). On the development tab it leaves
     * at once when no group is checked or when some checked item reaches devProgress; otherwise it
     * shows the confirmation dialog without leaving. With devProgress 250, a checked child with id
     * 260 leaves at once, while a single checked child with id 230 brings up the dialog. Other tab
     * types always leave at once.
     */
    @Override
    public void back() {
        //若开发拜访进展包含(或高于)无效进展，则不用进行无效拜访二次确认
        if (currentType == VISIT_SHOP_TYPE_DEVELOP) {
            // Only group-level checked flags are read here; a checked child under an unchecked
            // group does not count.
            boolean checkedEmpty = true;
            for (ConfigResponse.OptionGroup group : getListData()) {
                if (group.checked) {
                    checkedEmpty = false;
                    break;
                }
            }
            if (checkedEmpty) {
                setIntent();
                super.back();
                return;
            }

            //存放当前选择的拜访进展项是否包括(或高于)无效进展项
            boolean existNoneEffectFlag = false;
            ConfigResponse.OptionGroup[] data = getListData();
            // Scans from the last group and last child backwards. For a group with children only
            // the children are judged, never the group's own id. The break in the child loop ends
            // only that loop, but the flag stays true.
            for (int i = data.length - 1; i >= 0; i--) {
                if (data[i].children != null && data[i].children.length > 0) {
                    for (int j = data[i].children.length - 1; j >= 0; j--) {
                        if (data[i].children[j].checked && data[i].children[j].id >= devProgress) {
                            existNoneEffectFlag = true;
                            break;
                        }
                    }
                } else {
                    if (data[i].checked && data[i].id >= devProgress) {
                        existNoneEffectFlag = true;
                        break;
                    }
                }
            }
            if (existNoneEffectFlag) {
                setIntent();
                super.back();
                return;
            } else {
                // Neither sets the result nor leaves here.
                showVerificationDialog();
            }
        } else {
            setIntent();
            super.back();
        }
    }

    /***
     * 屏蔽返回键
     */
    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // Sends the back key through back(), so it gets the same confirmation as the title bar
        // button, and reports the key as handled.
        back();
        return true;
    }

    /**
     * Builds the launch intent. Its three extras are the ones initViews reads, and a missing
     * progress extra reads as PROGRESS_ID_NONE.
     */
    public static Intent getIntent(ConfigResponse.FormItem commonBean, int devProgress, int maintProgress) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visitshopeinsideprogress"));
        intent.putExtra(BUNDLE_SELECT_COMMON_BEAN, commonBean);
        intent.putExtra(BUNDLE_DEV_PROGRESS, devProgress);
        intent.putExtra(BUNDLE_MAINT_PROGRESS, maintProgress);
        return intent;
    }

    /**
     * Without an activity nothing is set.
     */
    final void setIntent() {
        if (getActivity() != null) {
            mResultIntent.putExtra(BUNDLE_SELECT_COMMON_BEAN, mCommonBean);
            getActivity().setResult(Activity.RESULT_OK, mResultIntent);
        }
    }

    ShopProgressAdapter mAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_top_left_img:
            /*
             * 在返回前需要判断开发Progress值是否包含无效拜访的值
             */
            back();
            break;
        case R.id.message_topbar_btn_left: // 拜访进展tab切换到开发拜访
            // Clicking the tab already shown does nothing.
            if (currentType != VISIT_SHOP_TYPE_DEVELOP) {
                // Switching is refused while any group of the current list is checked. After a
                // switch, currentType and setListData must come first, because expandGroup,
                // setListViewHeight and showNotes read the new list and type.
                if (isCanSwitchTab()) {
                    currentType = VISIT_SHOP_TYPE_DEVELOP; // 拜访进展tab类型置为开发拜访
                    mAdapter.setListData(filterVector(mCommonBean.options, 200, 400)); // 开发拜访全部数据列表
                    expandGroup();
                    setListViewHeight();
                    showNotes();
                } else {
                    showSwitchDialog();
                }
            }
            break;
        case R.id.message_topbar_btn_right: // 拜访进展切换到商户维护
            if (currentType != VISIT_SHOP_TYPE_MODIFY) {
                if (isCanSwitchTab()) {
                    currentType = VISIT_SHOP_TYPE_MODIFY; // 拜访进展tab类型置为商户维护
                    mAdapter.setListData(filterVector(mCommonBean.options, 400, 600)); // 商户维护全部数据列表
                    expandGroup();
                    setListViewHeight();
                    showNotes();
                } else {
                    showSwitchDialog();
                }
            }
            break;
        default:
            break;
        }
    }

    /***
     * 展开已选中条目
     */
    final void expandGroup() {
        // The array index equals the group position, because the adapter shows the array in order.
        for (int i = 0; i < getListData().length; i++) {
            if (getListData()[i].checked) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    /***
     * 根据拜访进展的类型显示底部备注信息
     */
    final void showNotes() {
        // Any other currentType leaves the notes as they are.
        if (currentType == VISIT_SHOP_TYPE_DEVELOP) {
            showNotesBy(devProgress, R.string.visit_shop_progress_dev_notes);
        } else if (currentType == VISIT_SHOP_TYPE_MODIFY) {
            showNotesBy(maintProgress, R.string.visit_shop_progress_mod_notes);
        }
    }

    /**
     * If progress matches child "B" of group "A", the notes show the resource text formatted with
     * "A-B"; if nothing matches, the notes are hidden.
     */
    private void showNotesBy(int progress, int res) {
        String st = getLastProgressText(progress);
        if (st == null || st.equals("")) {
            notesTextView.setVisibility(View.GONE);
        } else {
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(getResources().getString(res, st));
        }
    }

    /***
     * 获取全部拜访进展数据
     */
    private ConfigResponse.OptionGroup[] getListData() {
        // Relies on the list's adapter being the ShopProgressAdapter set in initViews.
        return ((ShopProgressAdapter) mExpandableListView.getExpandableListAdapter()).getListData();
    }

    /***
     * 设置列表的高度
     */
    final void setListViewHeight() {
        // Estimates the list height from row dimensions and caps it at the space left under the
        // title bar, the margin and one group row. With content 1700, top bar 150, margin 30 and
        // group row 144, availableH is 1376. Five groups plus one checked group of four 120-pixel
        // children give 1200, which fits, so the list height is left alone and the notes get a top
        // margin of 1200.
        Resources res = getResources();
        final int main_top_bar_height = res.getDimensionPixelSize(R.dimen.main_top_bar_height);
        final int choice_list_margin_top = res.getDimensionPixelSize(R.dimen.choice_list_margin_top);

        final int content_total_height = DisplayUtils.getContentHeight(getActivity()); // 获取当前页面可用内容高度
        ShopProgressAdapter adapter = (ShopProgressAdapter) mExpandableListView.getExpandableListAdapter();
        ConfigResponse.OptionGroup[] listData = adapter.getListData();
        final int groupItemHeight = res.getDimensionPixelSize(R.dimen.item_height);
        final int childItemHeight = res.getDimensionPixelSize(R.dimen.item_second_height);

        final int availableH = content_total_height - main_top_bar_height - choice_list_margin_top - groupItemHeight;
        int contentHeight = 0;
        for (ConfigResponse.OptionGroup group : listData) {
            contentHeight += groupItemHeight;
            // Children count only for checked groups, the same groups expandGroup opens.
            if (group.checked && group.children != null) {
                contentHeight += group.children.length * childItemHeight;
            }
        }
        // Over the limit, both the list height and the notes margin use availableH.
        if (contentHeight > availableH) {
            mExpandableListView.getLayoutParams().height = availableH;
            contentHeight = availableH;
        }

        // 设置备注文字的上边距
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) notesTextView.getLayoutParams();
        // notesTextView must sit in a FrameLayout for the cast above. Up to GINGERBREAD_MR1 the
        // notes are pinned to the bottom center; later versions place them right under the list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else {
            params.topMargin = contentHeight;
        }
    }

    /**
     * The message names the current tab first and the other tab second, so from the development
     * tab it asks to clear development choices before choosing maintenance.
     */
    final void showSwitchDialog() {
        if (currentType == VISIT_SHOP_TYPE_DEVELOP) {
            showSwitchDialog("商户开发", "商户维护");
        } else {
            showSwitchDialog("商户维护", "商户开发");
        }
    }

    private void showSwitchDialog(String preString, String lastString) {
        // OK-only dialog whose button handler receives this fragment and the dialog.
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.showOkOnly();
        dialog.setMessage(String.format("请先清空<%s>进展选择，再选择<%s>进展。", preString, lastString));
        dialog.setOkButton("我知道了", new FragmentCancelClickListener(this, dialog));
        dialog.show();
    }

    /***
     * 弹出无效拜访二次确认对话框
     */
    private void showVerificationDialog() {
        // OK and cancel get separate handlers, each given this fragment and the dialog.
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage("您当前进展选择，属于一次无效拜访，确认提交吗?");
        dialog.setOkButton("确定", new FragmentConfirmClickListener(this, dialog));
        dialog.setCancelButton("取消", new FragmentDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 根据ID是否在minId，com.baidu.nuomi.sale.setting.OptionGroup[] 数组
     */
    final ConfigResponse.OptionGroup[] filterVector(OptionGroup[] group, int minId, int maxId) {
        // Two passes over group: the first counts groups with minId <= id < maxId, the second
        // copies them in their original order into an array of that size. Ids 100, 200, 399, 400
        // with range 200 to 400 give [200, 399]. The same objects are kept, and group must not be
        // null.
        int size = 0;
        for (ConfigResponse.OptionGroup options : group) {
            if (minId <= options.id && options.id < maxId) {
                size++;
            }
        }
        OptionGroup[] newGroup = new OptionGroup[size];
        int i = 0;
        for (ConfigResponse.OptionGroup optGroup : group) {
            if (minId <= optGroup.id && optGroup.id < maxId) {
                newGroup[i] = optGroup;
                i++;
            }
        }
        return newGroup;
    }

    private String getLastProgressText(int progress) {
        // Searches every group of the bean, across both tabs, and returns the first match. For a
        // group with children only child ids are compared and the text is "group-child"; a group
        // without children is matched by its own id and value. Returns null when nothing matches,
        // and mCommonBean must not be null.
        for (ConfigResponse.OptionGroup group : mCommonBean.options) {
            if (group.children != null && group.children.length > 0) {
                for (ConfigResponse.OptionItem item : group.children) {
                    if (item.id == progress) {
                        return group.value + "-" + item.value;
                    }
                }
            } else {
                if (group.id == progress) {
                    return group.value;
                }
            }
        }
        return null;
    }

    /***
     * 是否可以进行TAB切换 当进展选择列表中都没有选中项时可以进行TAB切换
     */
    final boolean isCanSwitchTab() {
        // True only when no group in the current list is checked, which includes an empty list;
        // child flags are not read.
        boolean isCanSwitch = true;
        // 遍历组列表是否存在选中项
        for (ConfigResponse.OptionGroup group : getListData()) {
            if (group.checked) {
                isCanSwitch = false;
                break;
            } else {
                isCanSwitch = true;
            }
        }
        return isCanSwitch;
    }

    /**
     * Holds the OptionGroup array the list shows; setListData stores the given array itself and
     * refreshes the list. The fragment reads selection state back through getListData. Group and
     * child ids are plain positions and are declared not stable.
     */
    static class ShopProgressAdapter extends BaseExpandableListAdapter {
        private ConfigResponse.OptionGroup[] listData = new ConfigResponse.OptionGroup[0];
        private Context context;

        public ShopProgressAdapter(Context context) {
            this(context, null);
        }

        public ShopProgressAdapter(Context context, ConfigResponse.OptionGroup[] listData) {
            this.context = context;
            // A null or empty array keeps the initial empty one, so the counts never read from
            // null at the start.
            if (listData != null && listData.length > 0) {
                setListData(listData);
            }
        }

        /**
         * Must not be null, since getGroupCount reads its length.
         */
        public void setListData(ConfigResponse.OptionGroup[] listData) {
            this.listData = listData;
            notifyDataSetChanged();
        }

        public ConfigResponse.OptionGroup[] getListData() {
            return listData;
        }

        @Override
        public int getGroupCount() {
            return listData.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group with null children has no child rows.
            return listData[groupPosition].children == null ? 0 : listData[groupPosition].children.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listData[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listData[groupPosition].children == null ? null : listData[groupPosition].children[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupItemHolder holder;
            // Rows are recycled: a new row gets a holder stored as its tag, and a reused row gets
            // its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_checkable, parent, false);
                holder = new GroupItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupItemHolder) convertView.getTag();
            }
            OptionGroup group = (OptionGroup) getGroup(groupPosition);
            if (group != null) {
                holder.text.setText(group.value);
                holder.text.setChecked(group.checked);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            CheckedItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_children_checkable, parent, false);
                holder = new CheckedItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CheckedItemHolder) convertView.getTag();
            }
            OptionItem item = (OptionItem) getChild(groupPosition, childPosition);
            if (item != null) {
                holder.checkedText.setText(item.value);
                holder.checkedText.setChecked(item.checked);
                // A new listener is set on each bind, carrying this row's item and positions, so a
                // recycled row never keeps an older row's listener.
                holder.checkedText.setOnClickListener(new FragmentChildClickListener(this, item, groupPosition,
                        childPosition));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class CheckedItemHolder {
            CheckedTextView checkedText;

            CheckedItemHolder(View view) {
                checkedText = (CheckedTextView) view.findViewById(R.id.checkedTextView);
            }
        }

        private class GroupItemHolder {
            CheckedTextView text;
            View dividerTop, dividerBottom;

            GroupItemHolder(View view) {
                text = (CheckedTextView) view.findViewById(R.id.text);
                dividerTop = view.findViewById(R.id.divider_top);
                dividerBottom = view.findViewById(R.id.divider_bottom);

            }
        }
    }
}
