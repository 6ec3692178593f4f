/*
 * Shows a pull-to-refresh list of one merchant's contacts, loaded from a server endpoint with the
 * merchant id sent as "firmid". The user can browse the contacts or, when the launching intent
 * asks for it, tick several and return them. onCreate reads the choose and edit flags from the
 * host activity's intent. onActivityCreated then reads the merchant id, name and any preselected
 * set, and either restores a saved list or starts a load. After each successful load, contacts
 * whose id matches a preselected one are flagged as checked, and the back icon, confirm text and
 * back key all end in goBackWithData. Creating or editing a contact opens a separate screen
 * through a custom URI, and a local broadcast receiver is registered for contact refreshes and
 * removed in onDestroy.
 */
package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.action.ContactListRefreshReceiver;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * VisitContactListFragment
 * <p/>
 * func: 联系人列表
 * <p/>
 */
public class VisitContactListFragment extends PullToRefreshFragment<ContactBean> implements View.OnClickListener {

    /**
     * Taken from the "shouldChoose" extra. It picks the title, keeps row checkboxes visible and
     * makes goBackWithData return the checked contacts.
     */
    private boolean shouldChoose;
    /**
     * Taken from the "forbidEdit" extra. When true, the add icon and every row's edit button are
     * hidden.
     */
    private boolean forbidEdit;
    /**
     * Merchant id from the "mid" extra, defaulting to 0. It is sent as the "firmid" request
     * parameter and forwarded to the create and edit screens.
     */
    private long mFirmId;
    private String mMerchantName;
    private AppPreferences mBUPreference;
    /**
     * Contacts preselected by the caller through "contact_set". It may be null and is only matched
     * by id in onSuccessCallback.
     */
    private Set<ContactBean> mSelectContacts;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so both must use this same
     * instance.
     */
    private ContactListRefreshReceiver mReceiver;


    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_contact_list_fragment, container, false);
    }

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes an attached activity. Both flags default to false when the extras are absent.
        shouldChoose = getActivity().getIntent().getBooleanExtra("shouldChoose", false);
        forbidEdit = getActivity().getIntent().getBooleanExtra("forbidEdit", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 顶部标题
        View titleView = view.findViewById(R.id.title);
        // Choose mode and browse mode use different title strings.
        if (shouldChoose)
            ((TextView) titleView.findViewById(R.id.main_top_title)).setText(R.string.contact_title_main);
        else
            ((TextView) titleView.findViewById(R.id.main_top_title)).setText(R.string.contact_title_main2);

        ImageView backButton = (ImageView) titleView.findViewById(R.id.main_top_left_img);
        backButton.setOnClickListener(this);

        TextView confirmButton = (TextView) titleView.findViewById(R.id.main_top_right_text);
        // The confirm text is set up but starts hidden. Both it and the back icon lead to
        // goBackWithData.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setText(R.string.contact_list_confirm);
        confirmButton.setOnClickListener(this);

        // 创建新联系人按钮
        ImageView newContactButton = (ImageView) view.findViewById(R.id.main_top_right_img);
        // Shown first and hidden again when forbidEdit is set, so the second call decides the
        // final state.
        newContactButton.setVisibility(View.VISIBLE);
        newContactButton.setImageResource(R.drawable.icon_tab_add);
        newContactButton.setOnClickListener(this);
        if (forbidEdit) {
            newContactButton.setVisibility(View.GONE);
        }

        View footView = view.findViewById(R.id.create_new_contact_layout);
        footView.setOnClickListener(this);
        // The footer also starts contact creation through onClick, but it starts hidden.
        footView.setVisibility(View.GONE);

        // 设置下拉刷新控件监听事件
        getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // Only pull-down refresh is enabled, so the list is never paged from the bottom.
        getPullToRefreshView().getRefreshableView().setSelector(R.drawable.selector_listview_item_bg);
        getPullToRefreshView().setOnRefreshListener(new VisitContactListRefreshListener(this));
        // 给联系人列表添加条目点击事件
        setListViewOnItemClickListener(new VisitContactListItemClickListener(this));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only once per fragment instance, on the first activity creation that has an
        // activity.
        if (mBUPreference == null && getActivity() != null) {
            mBUPreference = new AppPreferences(getActivity());
        }

        if (getActivity() != null && getActivity().getIntent() != null) {
            // Without a "mid" extra, the id stays 0 and "firmid" is still sent as "0".
            mFirmId = getActivity().getIntent().getLongExtra("mid", 0);
            mMerchantName = getActivity().getIntent().getStringExtra("merchant_name");
            // The extra must be a HashSet, as goBackWithData produces, or this cast fails.
            mSelectContacts = (HashSet<ContactBean>) getActivity().getIntent().getSerializableExtra("contact_set");
        }
        // Added before any load below, so the first request already carries the merchant id.
        addParam("firmid", String.valueOf(mFirmId));

        // A saved list is shown without a network request. A first creation, or a missing or
        // empty saved list, triggers a pull-down load.
        if (savedInstanceState != null) {
            // Reads the list stored by onSaveInstanceState under the same key.
            List<ContactBean> contactBeans = (List<ContactBean>) savedInstanceState.getSerializable("contact_list");
            if (contactBeans != null && !contactBeans.isEmpty()) {
                loadStaticData(contactBeans);
            } else {
                onPullDownToRefresh();
            }
        } else {
            onPullDownToRefresh();
        }

        // 注册广播接收器
        mReceiver = new ContactListRefreshReceiver(new VisitContactListRefreshCallback(this));
        // Registered with the activity's LocalBroadcastManager. onDestroy unregisters it from the
        // same manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, AppUtils.createRefreshContactFilter());
    }

    @Override
    public BaseListViewAdapter<ContactBean> listViewAdapter() {
        return new ContactListAdapter(getActivity());
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.contact_listview_divider);
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/visit/contactlist";
    }

    @Override
    public String dataKey() {
        return "contacts";
    }

    @Override
    public TypeToken<List<ContactBean>> typeToken() {
        return new VisitContactListTypeToken(this);
    }

    @Override
    public String emptyViewText() {
        return "暂无联系人";
    }

    /**
     * Marks every loaded contact whose id equals a preselected id. The nested loop costs list size
     * times selection size. For example, ids 5, 7 and 9 with selection {7} set isChecked only on
     * contact 7. Flags that are already true are never cleared here.
     */
    @Override
    public void onSuccessCallback() {
        // 如果传递过来的选择者集合里面有与联系人相同的则选中该联系人
        if (mSelectContacts != null && !mSelectContacts.isEmpty()) {
            for (ContactBean allContact : getList()) {
                for (ContactBean selectContact : mSelectContacts) {
                    if (allContact.id.equals(selectContact.id))
                        allContact.isChecked = true;
                }
            }
        }
        // Redraws the rows so the checkboxes show the flags just set.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list only once an adapter exists. The cast requires the list implementation to
        // be Serializable.
        if (getAdapter() != null)
            outState.putSerializable("contact_list", (Serializable) getList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // The back icon and confirm text return data. The add icon and footer log a statistics
        // event and then open the create screen.
        switch (v.getId()) {
            case R.id.main_top_left_img:
            case R.id.main_top_right_text:
                goBackWithData();
                break;
            case R.id.main_top_right_img:
            case R.id.create_new_contact_layout: {
                StatUtils.onEventSimple(getActivity(), getString(R.string.event_id_baifang_3_4), getString(R.string.event_lable_jindianbaifang_xinjianlianxiren));
                createNewContact();
            }
            break;
        }
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        goBackWithData();
        return true;
    }

    /**
     * In choose mode, collects every contact whose isChecked is true into a new HashSet and sets
     * RESULT_OK with it under "contact_set". In browse mode no result is set. In both cases the
     * attached activity is finished, and nothing happens without an activity.
     */
    private void goBackWithData() {
        if (getActivity() != null) {
            Intent result = new Intent();
            if (shouldChoose) {
                HashSet<ContactBean> selectContacts = new HashSet<>();
                for (ContactBean contactBean : getList()) {
                    if (contactBean.isChecked) {
                        selectContacts.add(contactBean);
                    }
                }
                result.putExtra("contact_set", selectContacts);
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            finishAttachedActivity();
        }
    }

    private void createNewContact() {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://contactoperation"));
            intent.putExtra("contact_op_type", 0);
            intent.putExtra("merchant_name", mMerchantName);
            intent.putExtra("mid", mFirmId);
            startActivity(intent);
        }
    }

    /**
     * Package-private so row listeners can reach it. It sends the same extras as createNewContact
     * plus the contact itself.
     */
    final void editContact(ContactBean contactBean) {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://contactoperation"));
            intent.putExtra("contact_op_type", 1);
            intent.putExtra("merchant_name", mMerchantName);
            intent.putExtra("contact_bean", contactBean);
            intent.putExtra("mid", mFirmId);
            startActivity(intent);
        }
    }


    /**
     * Binds one contact per row and reuses inflated rows through a view holder kept in the view's
     * tag.
     */
    class ContactListAdapter extends BaseListViewAdapter<ContactBean> {
        /**
         * Gives code that receives the adapter access to the enclosing fragment.
         */
        final VisitContactListFragment fragment = VisitContactListFragment.this;

        public ContactListAdapter(Context context) {
            super(context, R.layout.contact_list_choice_item);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ContactViewHolder holder;
            if (convertView == null){
                convertView = inflateItemView();
                holder = new ContactViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.editButton = (ImageButton) convertView.findViewById(R.id.contact_edit_button);

                holder.genderView = (TextView) convertView.findViewById(R.id.gender);
                holder.positionView = (TextView) convertView.findViewById(R.id.position);
                convertView.setTag(holder);
            }else{
                holder = (ContactViewHolder) convertView.getTag();
            }

            ContactBean contact = getItem(position);
            // For a null item, name and phone are cleared and the checkbox and edit button are
            // hidden.
            if (contact == null) {
                holder.nameView.setText("");
                holder.phoneView.setText("");
                holder.checkBox.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(contact.name)) {
                    holder.nameView.setText(contact.name);
                } else {
                    holder.nameView.setText("");
                }
                if (!TextUtils.isEmpty(contact.phone)) {
                    holder.phoneView.setText(contact.phone);
                } else {
                    holder.phoneView.setText("");
                }
                // Gender code 1 shows male, 2 shows female and any other value leaves the field
                // blank.
                switch (contact.gender) {
                    case 1:
                        holder.genderView.setText(VisitContactListFragment.this.getString(R.string.contact_gender_male));
                        break;
                    case 2:
                        holder.genderView.setText(VisitContactListFragment.this.getString(R.string.contact_gender_female));
                        break;
                    default:
                        holder.genderView.setText("");
                        break;
                }
                if (!TextUtils.isEmpty(contact.position)) {
                    holder.positionView.setText(contact.position);
                } else {
                    holder.positionView.setText("");
                }

                // Only contacts with a non-zero id get an edit listener. Id 0 clears it, so a
                // recycled row cannot keep the previous contact's handler.
                if (contact.id != 0)
                    holder.editButton.setOnClickListener(new VisitContactListEditClickListener(this, contact));
                else
                    holder.editButton.setOnClickListener(null);

                // The listener is attached before setChecked below. Setting a recycled row's state
                // therefore fires the listener bound to this row's contact, not the previous one.
                holder.checkBox.setOnCheckedChangeListener(new VisitContactListCheckListener(this, contact));

                // 不允许编辑时隐藏编辑按钮
                if (forbidEdit) {
                    holder.editButton.setVisibility(View.GONE);
                }

                // 非选择模式时隐藏选择框
                if (!shouldChoose) {
                    holder.checkBox.setVisibility(View.GONE);
                }

                if (contact != null) {
                    holder.checkBox.setChecked(contact.isChecked);
                }
            }
            return convertView;
        }

        /**
         * Caches view lookups so recycled rows skip findViewById.
         */
        private class ContactViewHolder{
            TextView nameView;
            TextView phoneView;
            CheckBox checkBox;
            ImageButton editButton;

            TextView genderView;
            TextView positionView;
        }
    }

    /**
     * Callback that is handed an Intent.
     */
    public interface IntentCallback {
        void deliver(Intent intent);
    }

    @Override
    public String getNameForStat() {
        return "VisitContactListFragment";
    }

}
