/*
 * Shows a selection dialog for a shop visit's progress, hosted by BDDialogActivity, which is
 * launched with the Intent from getIntent carrying the form item, the last development and
 * maintenance progress ids and the visit type. onCreate reads the type, then initViews filters the
 * form's option groups into the adapter: ids in [200, 400) for development and [400, 600) for
 * maintenance. The adapter holds the same OptionGroup objects as mCommonBean, so checked flags
 * changed on its groups also appear in the form item that setIntent returns as the activity
 * result. The top-bar buttons, the back key and dismissal all go through back(), which checks
 * development selections before returning the result.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUDialogFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.setting.ConfigResponse.FormItem;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionGroup;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionItem;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.CustomDialog.TipDialog;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;
import com.baidu.nuomi.sale.visit.BDDialogActivity;

/**
 * 商户维护 拜访记录 拜访进展
 */
public class VisitShopProgressDialogFragment extends BUDialogFragment implements View.OnClickListener
{
    /**
     * Extra keys written by getIntent and read by initViews; the result intent also carries the
     * form item back under BUNDLE_SELECT_COMMON_BEAN.
     */
    public static final String BUNDLE_DEV_PROGRESS = "bundle_dev_progress";
    public static final String BUNDLE_MAINT_PROGRESS = "bundle_maint_progress";
    public static final String BUNDLE_SELECT_COMMON_BEAN = "bundle_select_common_bean";
    /**
     * Default for the progress extras when the caller put none; as the lower bound in back() it
     * lets any checked id of -1 or more count as valid.
     */
    public static final int PROGRESS_ID_NONE = -1;
    /**
     * The types are bit flags, so BOTH is 1 | 2 = 3; initViews and back() only act on exactly 1 or
     * 2, so with 3 the groups stay empty and back() neither sets a result nor calls super.back().
     */
    public static final int VISIT_SHOP_TYPE_DEVELOP = 1;
    public static final int VISIT_SHOP_TYPE_MODIFY = 2;
    public static final int VISIT_SHOP_TYPE_BOTH = VISIT_SHOP_TYPE_DEVELOP | VISIT_SHOP_TYPE_MODIFY;


    /**
     * Same instance that is set on mExpandableListView; getListData and setListViewHeight read it
     * back from the list view.
     */
    ProgressListAdapter mAdapter;
    /** 商户维护的字典 */
    ConfigResponse.FormItem mCommonBean;

    ExpandableListView mExpandableListView;
    /** 拜访进展的界面 tab指示器 */
    private TextViewViewPagerIndicator indicator;
    private TextView notesTextView; // 拜访进展备注信息
    @SuppressWarnings("unused")
    private int salerAccessId;// 营业员id

    /**
     * Ids of the last recorded progress, taken from the launch intent; devProgress is the lower
     * bound checked in back(), and both feed the notes text.
     */
    private int devProgress;
    private int maintProgress;
    /**
     * One result intent is reused; each setIntent call overwrites its single extra.
     */
    private Intent mResultIntent = new Intent();

    // 标记 商户维护 新增 的类型
    int currentType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // currentType must be read here, before doCreateView, because initViews branches on it to
        // pick the id range and hide the tabs.
        super.onCreate(savedInstanceState);
        /*本地存储*/
        AppPreferences preferences = new AppPreferences(getActivity());
        salerAccessId = preferences.getAccessId();

        // 当前跳转的Type
        currentType = getActivity().getIntent().getIntExtra("key_progress_type", -1);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return initViews(inflater);
    }

    private View initViews(LayoutInflater inflater)
    {
        View rootView = inflater.inflate(R.layout.visit_shop_progress_fragment_dialog, null);
        TextView tv = (TextView) rootView.findViewById(R.id.main_top_right_text);
        // The right-hand top-bar text acts as a confirm button; it and the left image both route
        // to back() through onClick.
        tv.setText(R.string.contact_list_confirm);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);

        View title = rootView.findViewById(R.id.title);

        // 最上层的标题
        tv = (TextView) rootView.findViewById(R.id.main_top_title);
        tv.setText(getString(R.string.visit_record_detail_visitProgress));

        // The two tabs stay visible only when the type is neither development nor maintenance,
        // since both branches below hide the indicator.
        indicator = (TextViewViewPagerIndicator) rootView.findViewById(R.id.viewpager_indicator);
        indicator.setArray(new String[]{getString(R.string.visit_shop_progress_dev),
                getString(R.string.visit_shop_progress_mod)}, new ProgressDialogTabListener(this));

        mExpandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view);
        notesTextView = (TextView) rootView.findViewById(R.id.notes_text_view);

        // 顶部布局 返回按钮
        View view = rootView.findViewById(R.id.main_top_left_img);
        view.setOnClickListener(this);

        // Removes the default expand arrow; each row shows its own checked state through a
        // CheckedTextView.
        mExpandableListView.setGroupIndicator(null);
        // The adapter starts with an empty group array, so the list shows nothing until setGroups
        // is called.
        mAdapter = new VisitShopProgressDialogFragment.ProgressListAdapter(getActivity());

        mExpandableListView.setAdapter(mAdapter);

        // Extras are read only while attached; if no form item was passed the list stays empty.
        if (getActivity() != null)
        {
            Intent intent = getActivity().getIntent();
            mCommonBean = (FormItem) intent.getSerializableExtra(BUNDLE_SELECT_COMMON_BEAN);

            devProgress = intent.getIntExtra(BUNDLE_DEV_PROGRESS, PROGRESS_ID_NONE);
            maintProgress = intent.getIntExtra(BUNDLE_MAINT_PROGRESS, PROGRESS_ID_NONE);
            if (null != mCommonBean)
            {
                // Here tv already points at main_top_title found in rootView, so the tab name
                // becomes the title; main_top_title inside the title view is then set as well.
                if (currentType == VISIT_SHOP_TYPE_DEVELOP)
                {
                    // 商户开发 时 隐藏 tab 指示器
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.visit_shop_progress_dev);

                    tv = (TextView) title.findViewById(R.id.main_top_title);
                    tv.setText(R.string.visit_shop_progress_dev);

                    indicator.setVisibility(View.GONE);
                    // Example: with option ids 100, 210, 350 and 420, development shows the groups
                    // 210 and 350, in that order.
                    mAdapter.setGroups(filterVector(mCommonBean.options, 200, 400));
                } else if (currentType == VISIT_SHOP_TYPE_MODIFY)
                {
                    // 商户维护 时 隐藏 tab 指示器
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.visit_shop_progress_mod);

                    tv = (TextView) title.findViewById(R.id.main_top_title);
                    tv.setText(R.string.visit_shop_progress_mod);

                    indicator.setVisibility(View.GONE);
                    // With the same ids 100, 210, 350 and 420, maintenance shows only 420.
                    mAdapter.setGroups(filterVector(mCommonBean.options, 400, 600));
                }
            }
        }

        // The collapse and expand listeners receive this fragment.
        mExpandableListView.setOnGroupCollapseListener(new ProgressDialogCollapseListener(this));

        mExpandableListView.setOnGroupExpandListener(new ProgressDialogExpandListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void back()
    {
        if (currentType == VISIT_SHOP_TYPE_DEVELOP)
        {
            // 判断选中，
            ConfigResponse.OptionGroup[] listData = getListData();
            // When no group is checked the validity search is skipped and the dialog returns its
            // result directly.
            boolean isCanSwitch = true;
            for (ConfigResponse.OptionGroup optionGroup : listData)
            {
                if (optionGroup.checked)
                {
                    isCanSwitch = false;
                }
            }

            if (!isCanSwitch)
            {// 有选择的Item
                boolean isValid = false;
                // Scans groups from last to first; the labelled break ends both loops at the first
                // qualifying selection.
                search:
                for (int i = listData.length - 1; i >= 0; i--)
                {
                    // A group with children is judged only by its children, never by its own id or
                    // flag; a leaf group is judged by its own checked flag and id.
                    if (listData[i].children != null && listData[i].children.length > 0)
                    {
                        for (int j = listData[i].children.length - 1; j >= 0; j--)
                        {
                            // 从后往前查找已选中且不低于开发进展的二级 Item
                            if (listData[i].children[j].checked && listData[i].children[j].id >= devProgress)
                            {
                                isValid = true;
                                break search;
                            }
                        }

                    } else
                    {
                        if (listData[i].checked && listData[i].id >= devProgress)
                        {
                            isValid = true;
                            break search;
                        }
                    }
                }
                // Example: with devProgress 250, a single checked child with id 230 fails and the
                // verification dialog appears, returning without a result; a checked child with id
                // 260 passes.
                if (!isValid)
                {
                    showVerificationDialog();
                    return;
                }
            }

            // The result is set before the base back handling runs, so the caller receives the
            // form item with its checked flags.
            setIntent();
            super.back();
        } else if (currentType == VISIT_SHOP_TYPE_MODIFY)
        {
            setIntent();
            super.back();
        }
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key, leaving back() as the only path that decides what
        // happens.
        back();
        return true;
    }

    @Override
    protected String getPageName()
    {
        // The page name is the class's simple name.
        return this.getClass().getSimpleName();
    }

    /**
     * 创建用于 BDDialogActivity 显示拜访进展对话框的 Intent
     */
    public static Intent getIntent(ConfigResponse.FormItem commonBean, int selectedDevProgress,
                                   int selectedMaintProgress, Context context, int type)
    {
        // Puts exactly the extras that onCreate and initViews read back, with the type under
        // "key_progress_type".
        Intent result = new Intent(context, BDDialogActivity.class);
        result.putExtra("key_dialog_fragment_name", "dialog_fragment_progress");
        result.putExtra(BUNDLE_SELECT_COMMON_BEAN, commonBean);
        result.putExtra(BUNDLE_DEV_PROGRESS, selectedDevProgress);
        result.putExtra(BUNDLE_MAINT_PROGRESS, selectedMaintProgress);
        result.putExtra("key_progress_type", type);
        return result;
    }

    final void setIntent()
    {
        // Marks the result RESULT_OK with the shared form item, whose option objects hold the
        // current checked flags.
        if (getActivity() != null)
        {
            mResultIntent.putExtra(BUNDLE_SELECT_COMMON_BEAN, mCommonBean);
            getActivity().setResult(Activity.RESULT_OK, mResultIntent);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 返回键
            case R.id.main_top_left_img:
            // Both the back image and the confirm text call back(); return skips the rest of the
            // switch.
            case R.id.main_top_right_text:
                back();
                return;
            // 商户开发按钮
            case R.id.message_topbar_btn_left:
                // Pressing the tab that is already active does nothing.
                if (currentType == VISIT_SHOP_TYPE_DEVELOP)
                {

                } else
                {
                    // The tab changes only when no group in the current list is checked; otherwise
                    // a dialog asks the user to clear the selection first.
                    boolean isCanSwitch = isCanSwitchTab();
                    if (isCanSwitch)
                    {// 跳转
                        currentType = VISIT_SHOP_TYPE_DEVELOP;
                        // Replaces the groups with the other id range, then expands those already
                        // checked, since the flags live on the shared option objects.
                        mAdapter.setGroups(filterVector(mCommonBean.options, 200, 400));
                        expandGroup();
                    } else
                    {
                        showSwitchDialog();
                    }
                }

                break;
            // 商户维护按钮
            case R.id.message_topbar_btn_right:
                if (currentType == VISIT_SHOP_TYPE_MODIFY)
                {
                } else
                {
                    boolean isCanSwitch = isCanSwitchTab();
                    if (isCanSwitch)
                    {// 跳转
                        currentType = VISIT_SHOP_TYPE_MODIFY;
                        mAdapter.setGroups(filterVector(mCommonBean.options, 400, 600));
                        expandGroup();
                    } else
                    {
                        showSwitchDialog();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * 展开所有选中的Item
     */
    final void expandGroup()
    {
        // Positions in the adapter array match group positions in the list view because both come
        // from the same array.
        ConfigResponse.OptionGroup[] listData = getListData();
        for (int i = 0; i < listData.length; i++)
        {
            if (listData[i].checked)
            {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    private void showNotes()
    {
        // Chooses the progress id and format string by type; for any other type the notes view is
        // left unchanged.
        if (currentType == VISIT_SHOP_TYPE_DEVELOP)
        {
            showNotesBy(devProgress, R.string.visit_shop_progress_dev_notes);
        } else if (currentType == VISIT_SHOP_TYPE_MODIFY)
        {
            showNotesBy(maintProgress, R.string.visit_shop_progress_mod_notes);
        }
    }

    private void showNotesBy(int maintProgress, int Tips)
    {
        // Example: if lastProgress matches child "B" of group "A", "A-B" is inserted into the
        // format string; a null or empty name hides the notes.
        String name = getLastProgressText(maintProgress);
        if (name != null && !name.equals(""))
        {
            notesTextView.setVisibility(View.VISIBLE);
            // 您上次拜访进展为1级进展-2级进展，可依续填写。
            notesTextView.setText(getResources().getString(Tips, name));
        } else
        {
            notesTextView.setVisibility(View.GONE);
        }
    }

    private ConfigResponse.OptionGroup[] getListData()
    {
        // Reads the adapter back from the list view; it is the same object stored in the mAdapter
        // field.
        ProgressListAdapter mAdapter = (ProgressListAdapter) mExpandableListView.getExpandableListAdapter();
        ConfigResponse.OptionGroup[] mDatas = mAdapter.getGroups();
        return mDatas;
    }

    private void setListViewHeight()
    {
        // Sizes the list and places the notes text under it from dimension resources and the
        // screen's content height.
        int top_bar_height = getResources().getDimensionPixelSize(R.dimen.main_top_bar_height);
        // ViewPagerIndicator 指示器高度
        int V_P_I_height = getResources().getDimensionPixelSize(R.dimen.choice_list_margin_top);
        // 内容高度
        int content_height = DisplayUtils.getContentHeight(getActivity());
        ProgressListAdapter mAdapter = (ProgressListAdapter) mExpandableListView.getExpandableListAdapter();
        ConfigResponse.OptionGroup[] mDatas = mAdapter.getGroups();
        // 一级item高度
        int group_item_height = getResources().getDimensionPixelSize(R.dimen.item_height);

        // 二级item高度
        int second_item_height = getResources().getDimensionPixelSize(R.dimen.item_second_height);

        // 去除topbar、V_P_I和一级item的高度, 算出可展示出的最大高度
        int tempHeight = content_height - top_bar_height - V_P_I_height - group_item_height;
        // 一级条目及选中条目的二级条目展开后的高度
        int listHeight = 0;
        // Example: with three groups of height 100, one checked with four children of height 80,
        // listHeight is 300 + 320 = 620.
        for (ConfigResponse.OptionGroup optionGroup : mDatas)
        {
            listHeight += group_item_height;
            if (optionGroup.children != null && optionGroup.checked)
            {
                listHeight += (second_item_height * optionGroup.children.length);
            }
        }
        // Continuing the example with content 1000, top bar 100 and indicator 80, the limit is
        // 1000 - 100 - 80 - 100 = 720; 620 fits, so tempHeight becomes 620, while two such checked
        // groups (940) would cap the list at 720.
        if (listHeight > tempHeight)
        {
            mExpandableListView.getLayoutParams().height = tempHeight;
        } else
        {
            tempHeight = listHeight;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) notesTextView.getLayoutParams();
        // On API level 10 and below the notes sit at the bottom centre; above it a top margin of
        // tempHeight places them just below the list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else
        {
            params.topMargin = tempHeight;
        }
    }

    /**
     * 切换开发 和 维护提示
     */
    final void showSwitchDialog()
    {
        // The first argument names the current tab and the second the tab being switched to.
        if (currentType == VISIT_SHOP_TYPE_DEVELOP)
        {
            showSwitchDialog("商户开发", "商户维护");
        } else
        {
            showSwitchDialog("商户维护", "商户开发");
        }
    }

    private void showSwitchDialog(String tab1, String tab2)
    {
        // A single-button tip that tells the user to clear the current tab's selection before
        // choosing the other tab's.
        final TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());

        tipDialog.showOkOnly();
        tipDialog.setMessage(String.format("请先清空<%s>进展选择，再选择<%s>进展。", tab1, tab2));
        tipDialog.setOkButton("我知道了", new DialogCancelClickListener(this, tipDialog));

        tipDialog.show();
    }

    private void showVerificationDialog()
    {
        // Two-button tip asking whether to submit a visit whose selection falls below the last
        // development progress.
        final TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());

        tipDialog.setMessage("您当前进展选择，属于一次无效拜访，确认提交吗?");
        tipDialog.setOkButton("确定", new DialogConfirmClickListener(this,tipDialog));
        tipDialog.setCancelButton("取消", new ProgressDialogTipDismissListener(this,tipDialog));

        tipDialog.show();
    }

    static class ProgressListAdapter extends BaseExpandableListAdapter
    {

        private Context context;
        /**
         * Starts as an empty array so the count methods return 0 before any setGroups call.
         */
        private OptionGroup[] groups = new OptionGroup[0];

        public ProgressListAdapter(Context context, OptionGroup[] options)
        {
            super();
            this.context = context;
            // A null or empty options array leaves the empty default in place.
            if (options != null && options.length > 0)
            {
                setGroups(options);
            }
        }

        public ProgressListAdapter(Context context)
        {
            this(context, null);
        }

        public void setGroups(OptionGroup[] options)
        {
            // Stores the array reference without copying, so checked changes on these groups are
            // visible to the fragment and to mCommonBean.
            this.groups = options;
            notifyDataSetChanged();
        }

        public OptionGroup[] getGroups()
        {
            return groups;
        }

        @Override
        public int getGroupCount()
        {
            return groups.length;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // A null children array counts as zero, so leaf groups have nothing to expand.
            return groups[groupPosition].children == null ? 0 : groups[groupPosition].children.length;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return groups[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return groups[groupPosition].children == null ? null : groups[groupPosition].children[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Ids are plain positions; hasStableIds returns false because the whole array is
            // replaced on tab switches.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            GroupViewHolder holder;
            View view = convertView;
            // Standard holder pattern: a new row is inflated and tagged with its holder, and a
            // recycled row reuses the tagged holder.
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_checkable_dialog, parent, false);
                holder = new GroupViewHolder(view);
                view.setTag(holder);
            } else
            {
                holder = (GroupViewHolder) view.getTag();
            }

            OptionGroup bean = (OptionGroup) getGroup(groupPosition);
            // Label and checked state are refreshed on every bind because recycled rows may show a
            // different group.
            if (bean != null)
            {
                holder.label.setText(bean.value);
                holder.label.setChecked(bean.checked);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent)
        {
            ChildViewHolder holder;
            View view = convertView;
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_children_checkable_dialog, parent, false);
                holder = new ChildViewHolder(view);
                view.setTag(holder);
            } else
            {
                holder = (ChildViewHolder) view.getTag();
            }

            OptionItem item = (OptionItem) getChild(groupPosition, childPosition);
            if (item != null)
            {
                holder.checkedText.setText(item.value);
                holder.checkedText.setChecked(item.checked);
                // A new listener is created on each bind so a recycled row never acts on the item
                // it showed before.
                holder.checkedText.setOnClickListener(new ProgressDialogChildClickListener(this, item, groupPosition,
                        childPosition));
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must be selectable for the list to deliver clicks on them.
            return true;
        }

        /**
         * 二级item的ViewHolder内
         */
        private class ChildViewHolder
        {
            CheckedTextView checkedText;

            ChildViewHolder(View view)
            {
                checkedText = (CheckedTextView) view.findViewById(R.id.checkedTextView);
            }
        }

        /**
         * 一级item的ViewHolder内
         */
        private class GroupViewHolder
        {
            /**
             * The divider views are looked up here, but getGroupView only updates the label.
             */
            CheckedTextView label;
            View topDivider;
            View bottomDivider;

            GroupViewHolder(View view)
            {
                label = (CheckedTextView) view.findViewById(R.id.text);
                topDivider = view.findViewById(R.id.divider_top);
                bottomDivider = view.findViewById(R.id.divider_bottom);
            }
        }
    }

    /**
     * 按 id 范围 [left, right) 过滤进展数据
     */
    final OptionGroup[] filterVector(OptionGroup[] item, int left, int right)
    {
        OptionGroup[] backData;
        // Two passes over the input: the first counts matches to size the array, the second fills
        // it in the original order; the range is half-open, so an id equal to right is excluded.
        int arrayNum = 0;
        for (OptionGroup optionGroup : item)
        {
            if (left <= optionGroup.id && optionGroup.id < right)
            {
                arrayNum++;
            }
        }
        backData = new OptionGroup[arrayNum];
        int count = 0;
        for (OptionGroup optionGroup : item)
        {
            if (left <= optionGroup.id && optionGroup.id < right)
            {
                backData[count] = optionGroup;
                count++;
            }
        }
        return backData;
    }

    /**
     * 获取最后一条 拜访进展的文字
     */
    private String getLastProgressText(int lastProgress)
    {
        String result = null;
        // Searches every option group of the form, not just the current tab's range, and returns
        // the first match; groups with children are matched only through a child id.
        for (OptionGroup optionGroup : mCommonBean.options)
        {
            if (optionGroup.children != null && optionGroup.children.length > 0)
            {
                for (OptionItem optionItem : optionGroup.children)
                {
                    if (optionItem.id == lastProgress)
                    {
                        return (optionGroup.value + "-" + optionItem.value);
                    }
                }
            } else
            {
                if (optionGroup.id == lastProgress)
                {
                    return optionGroup.value;
                }
            }
        }
        return result;
    }

    final boolean isCanSwitchTab()
    {
        // Only group-level checked flags are considered; one checked group is enough to block the
        // switch.
        boolean isCanSwitch = true;
        // 判断选中， 选中则不能切换
        ConfigResponse.OptionGroup[] listData = getListData();
        for (ConfigResponse.OptionGroup optionGroup : listData)
        {
            if (optionGroup.checked)
            {
                isCanSwitch = false;
                break;
            }
        }

        return isCanSwitch;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Dismissal also goes through back(), so a development selection is checked the same way
        // as with the buttons.
        super.onDismiss(dialog);
        back();
    }
}
