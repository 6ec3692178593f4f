/*
 * Lists a merchant's contacts in a pull-down-to-refresh dialog, loaded from a server path. When
 * the launching intent asks for it, the user can tick contacts, and the ticked set goes back to
 * the caller as the activity result. onCreate reads the mode flags, and onActivityCreated reads
 * the merchant id, name and preselected set. It then either restores a saved list or starts a
 * refresh, and onSuccessCallback marks the preselected rows. Back key, top-left icon and dismiss
 * all finish through goBackWithData. Adding or editing opens BDDialogActivity, and a local
 * broadcast receiver for the refresh-contact filter is registered for the fragment's lifetime.
 */
package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.baidu.nuomi.sale.app.PullToRefreshDialogFragment;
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

public class VisitContactListDialogFragment extends PullToRefreshDialogFragment<ContactBean> implements View.OnClickListener {

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private ContactListRefreshReceiver mReceiver;

    /**
     * Merchant id from the "mid" extra, 0 when absent; it is sent as the "firmid" request
     * parameter and forwarded to the add and edit dialogs.
     */
    private long mFirmId;

    private AppPreferences mBUPreference;

    /**
     * Read from the "merchant_name" extra and only forwarded to the add and edit dialogs.
     */
    private String mMerchantName;

    /**
     * Choose mode: picks the title text, shows the row checkboxes and makes goBackWithData set a
     * result.
     */
    private boolean shouldChoose;
    /**
     * Preselected contacts from the "contact_set" extra; may be null. Matched to loaded rows by
     * id, and returned unchanged if no load succeeded.
     */
    private Set<ContactBean> mSelectContacts;

    /**
     * Set only in onSuccessCallback; goBackWithData reads it to choose between the ticked rows and
     * the original set.
     */
    private boolean getDataSuccessfully;

    /**
     * When true, every row's edit button is hidden.
     */
    private boolean forbidEdit;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_contact_list_dialog_fragment, container, false);
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/visit/contactlist";
    }

    @Override
    public String emptyViewText() {
        return "暂无联系人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // Both flags come from the hosting activity's intent, not fragment arguments, and default
        // to false.
        shouldChoose = intent.getBooleanExtra("shouldChoose", false);
        forbidEdit = intent.getBooleanExtra("forbidEdit", false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View title = view.findViewById(R.id.title);
        if (shouldChoose) {
            ((TextView)(title.findViewById(R.id.main_top_title))).setText(R.string.contact_title_main);
        } else {
            ((TextView)(title.findViewById(R.id.main_top_title))).setText(R.string.contact_title_main2);
        }


        ImageView linkIcon = (ImageView) title.findViewById(R.id.main_top_left_img);
        linkIcon.setOnClickListener(this);

        // This confirm text is hidden here, then fetched again from the root view below and turned
        // into the visible "新增" add control.
        TextView receiveOrderTxt = (TextView) title.findViewById(R.id.main_top_right_text);
        receiveOrderTxt.setVisibility(View.GONE);
        receiveOrderTxt.setText(R.string.contact_list_confirm);
        receiveOrderTxt.setOnClickListener(this);

        // Shown and then hidden again, so this add icon stays hidden whatever forbidEdit is.
        ImageView mAddButtonView = (ImageView) view.findViewById(R.id.main_top_right_img);
        mAddButtonView.setVisibility(View.VISIBLE);
        mAddButtonView.setImageResource(R.drawable.icon_tab_add);
        mAddButtonView.setOnClickListener(this);
        mAddButtonView.setVisibility(View.GONE);

        // All add controls route to createNewContact in onClick.
        receiveOrderTxt = (TextView)view.findViewById(R.id.main_top_right_text);
        receiveOrderTxt.setVisibility(View.VISIBLE);
        receiveOrderTxt.setText("新增");
        receiveOrderTxt.setOnClickListener(this);

        if (forbidEdit) {
            mAddButtonView.setVisibility(View.GONE);
        }
        // The empty-state add layout is wired to onClick but starts hidden.
        View listEmptyLinearLayout = view.findViewById(R.id.create_new_contact_layout);
        listEmptyLinearLayout.setOnClickListener(this);
        listEmptyLinearLayout.setVisibility(View.GONE);
        // Pull down only, so the list has no load-more step.
        getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        getPullToRefreshView().getRefreshableView().setSelector(R.drawable.selector_listview_item_bg);
        getPullToRefreshView().setOnRefreshListener(new ContactListRefreshListener(this));

        setListViewOnItemClickListener(new ContactListItemClickListener(this));

    }



    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);

        // Created only once an activity is attached.
        if (mBUPreference == null && getActivity() != null) {
            mBUPreference = new AppPreferences(getActivity());
        }

        if (getActivity() != null && getActivity().getIntent() != null) {
            mFirmId = getActivity().getIntent().getLongExtra("mid", 0);
            mMerchantName = getActivity().getIntent().getStringExtra("merchant_name");
            // Unchecked cast; null when the extra is missing.
            mSelectContacts = (HashSet<ContactBean>) getActivity().getIntent().getSerializableExtra("contact_set");
        }

        // Added before any load, so the first request carries it; with no intent it sends "0".
        addParam("firmid", String.valueOf(mFirmId));

        // On recreation the saved list is shown without a request. A saved empty or null list
        // loads nothing and triggers no refresh, so the list stays empty until the user pulls
        // down.
        if(saved != null) {
            List<ContactBean> result = (List<ContactBean>) saved.getSerializable("contact_list");
            if(null != result && !result.isEmpty()) {
                loadStaticData(result);
            }
        } else {
            onPullDownToRefresh();
        }

        // Registered after the first load is started; the receiver is handed a listener wrapping
        // this fragment.
        mReceiver = new ContactListRefreshReceiver(new VisitContactListDialogRefreshListener(this));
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
    public String dataKey() {
        // Key and TypeToken are given to the base class to turn the response into ContactBean
        // items.
        return "contacts";
    }

    @Override
    public TypeToken<List<ContactBean>> typeToken() {
        return new VisitContactListDialogHistoryType(this);
    }

    @Override
    public void onSuccessCallback() {
        // Compares every loaded row with every preselected contact by boxed id value. Example:
        // rows with ids 5 and 7 and a selected set {7} leave only row 7 checked. Rows are only
        // ever set checked here, never cleared.
        if (mSelectContacts != null && !mSelectContacts.isEmpty()) {
            for (ContactBean contactBean : getList()) {
                for (ContactBean select : mSelectContacts) {
                    if (contactBean.id.equals(select.id)) {
                        contactBean.isChecked = true;
                    }
                }
            }
        }
        // Redraws rows so the checkboxes reflect the isChecked flags.
        getAdapter().notifyDataSetChanged();
        // Set even when no preselection exists, so goBackWithData then returns only what the user
        // ticked.
        getDataSuccessfully = true;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (getAdapter() != null) {
            // Saved under "contact_list", the key onActivityCreated restores from.
            outState.putSerializable("contact_list", (Serializable) getList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.main_top_left_img:
                goBackWithData();
                break;
            case R.id.main_top_right_text:
            case R.id.main_top_right_img:
            case R.id.create_new_contact_layout:
                // Logs a statistics event before opening the add dialog.
                StatUtils.onEvent(getActivity(),getString(R.string.event_id_baifang_3_4),getString(R.string.event_lable_jindianbaifang_xinjianlianxiren),1);
                createNewContact();
                break;
        }
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        goBackWithData();
        // Returning true consumes the back key so goBackWithData controls the finish.
        return true;
    }

    /**
     * Outside choose mode the activity finishes without setting a result. Dismiss and back both
     * call this, so it can run more than once.
     */
    public void goBackWithData() {
        if (getActivity() != null) {
            Intent result = new Intent();
            if (shouldChoose) {
                // After a load, only the rows ticked now are returned. Example: preselected {7}
                // and the user also ticks 5 gives {5, 7}.
                if (getDataSuccessfully) {
                    HashSet<ContactBean> data = new HashSet<ContactBean>();
                    for (ContactBean contactBean : getList()) {
                        if (contactBean.isChecked) {
                            data.add(contactBean);
                        }
                    }
                    result.putExtra("contact_set", data);
                } else {
                    // With no successful load the incoming set, possibly null, is passed back as
                    // it was.
                    result.putExtra("contact_set", (HashSet<ContactBean>) mSelectContacts);
                }
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            finishAttachedActivity();
        }
    }

    private void createNewContact() {
        if (isAdded() && getActivity() != null) {
            // Opens the contact operation dialog with op type 0 (create); editContact uses 1 and
            // also passes the contact.
            Intent intent = new Intent(getActivity(), BDDialogActivity.class);
            intent.putExtra("key_dialog_fragment_name", "dialog_fragment_contact_operation");
            intent.putExtra("contact_op_type", 0);
            intent.putExtra("merchant_name", mMerchantName);
            intent.putExtra("mid", mFirmId);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Makes dismissing the dialog finish with the same result as the back key.
        goBackWithData();
    }

    /**
     * Binds each contact to a row; the outer fragment's shouldChoose and forbidEdit flags decide
     * which controls are shown.
     */
    class ContactListAdapter extends BaseListViewAdapter<ContactBean> {
        final VisitContactListDialogFragment dialogFragment = VisitContactListDialogFragment.this;

        public ContactListAdapter(Context context) {
            super(context, R.layout.contact_list_dialog_choice_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag so findViewById runs only when a row is
            // first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.editButton = (ImageButton)convertView.findViewById(R.id.contact_edit_button);
                holder.genderView = (TextView)convertView.findViewById(R.id.gender);
                holder.positionView = (TextView)convertView.findViewById(R.id.position);
                holder.kpIcon = (ImageView)convertView.findViewById(R.id.kp_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactBean contactBean = getItem(position);
            // Cleared on every bind because row views are reused.
            holder.phoneView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // A null item clears name and phone and hides checkbox and edit button; gender,
            // position and kp icon keep whatever the reused view last showed.
            if (null == contactBean) {
                holder.nameView.setText("");
                holder.phoneView.setText("");
                holder.checkBox.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(contactBean.name)) {
                    holder.nameView.setText(contactBean.name);
                } else {
                    holder.nameView.setText("");
                }

                if (!TextUtils.isEmpty(contactBean.phone)) {
                    holder.phoneView.setText(contactBean.phone);
                } else {
                    holder.phoneView.setText("");
                }

                // Only iskp == 1 shows the icon.
                if(contactBean.iskp == 1){
                    holder.kpIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.kpIcon.setVisibility(View.GONE);
                }

                // 1 shows the male label, 2 the female label, and any other value shows blank.
                switch (contactBean.gender) {
                    case 1:
                        holder.genderView.setText(VisitContactListDialogFragment.this.getString(R.string.contact_gender_male));
                        break;
                    case 2:
                        holder.genderView.setText(VisitContactListDialogFragment.this.getString(R.string.contact_gender_female));
                        break;
                    default:
                        holder.genderView.setText("");
                        break;
                }
                if (!TextUtils.isEmpty(contactBean.position)) {
                    holder.positionView.setText(contactBean.position);
                } else {
                    holder.positionView.setText("");
                }


                // A contact with id 0 gets no edit listener, but its button is still shown unless
                // forbidEdit is set.
                if (contactBean.id.longValue() != 0L) {
                    holder.editButton.setOnClickListener(new VisitContactListDialogEditClickListener(this, contactBean));
                } else {
                    holder.editButton.setOnClickListener(null);
                }

                // Set before setChecked below, so the reused view's old listener does not receive
                // this row's checked state.
                holder.checkBox.setOnCheckedChangeListener(new VisitContactListDialogCheckListener(this, contactBean));
                if (forbidEdit) {
                    holder.editButton.setVisibility(View.GONE);
                } else {
                    holder.editButton.setVisibility(View.VISIBLE);
                }
                if (!shouldChoose) {
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                if (contactBean != null) {
                    holder.checkBox.setChecked(contactBean.isChecked);
                }
            }

            return convertView;
        }

        /**
         * Caches one row's child views in its tag.
         */
        private class ViewHolder {
            TextView nameView;
            TextView phoneView;
            CheckBox checkBox;
            ImageButton editButton;
            TextView genderView;
            TextView positionView;
            ImageView kpIcon;
        }
    }

    /**
     * Same launch as createNewContact, but with op type 1 and the contact to edit; it is skipped
     * if the fragment is detached.
     */
    final void editContact(ContactBean contact) {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), BDDialogActivity.class);
            intent.putExtra("key_dialog_fragment_name", "dialog_fragment_contact_operation");
            intent.putExtra("contact_op_type", 1);
            intent.putExtra("merchant_name", mMerchantName);
            intent.putExtra("contact_bean", contact);
            intent.putExtra("mid", mFirmId);
            getActivity().startActivity(intent);
        }
    }
}
