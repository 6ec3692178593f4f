/*
 * Builds the base-info section of the visit form: a merchant row, a divider, and a contact block
 * that lists the chosen contacts. Changes flow out through the shared ObservableHolder as
 * key/value pairs under id 162, and this object registers under id 65281 to receive an Intent
 * carrying an edited contact set. Selected contacts live in contactInfo.mSelectContacts. Each
 * change rewrites the comma-joined id string under "contact", redraws the list and stores the set
 * as JSON under "temp_contacts", which restoreContacts reads back when the block is built.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.view.ListViewGroup;
import com.baidu.nuomi.sale.view.recycler.OnItemClickListener;
import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.BaseInfoBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ContactInfoViews extends BaseVisitViews implements ValueObserver {
    /**
     * This is the visit-type value that checks the first radio button; any other value checks the
     * second.
     */
    private final String valueFirst = "0";
    private final String valueEnd = "1";
    private String baseInfoTitle;
    private TextView contentView;
    private String merchantLabel;
    private String contactLabel;
    private String visitDateLabel;
    private String visitByLabel;
    RadioButton firstRadio ;
    private RadioButton endRadio ;
    private String[] visitTypes = null;
    private String[] statusOptions = null;
    Fragment fragment;
    private ListViewGroup contactListGroup;

    private ObservableHolder observable;
    BaseInfoBean contactInfo;
    private final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://VisitShopInsideSubFragment"));
    private View contactView;
    private View divisionLine;

    public ContactInfoViews(Fragment fragment, BaseInfoBean contactInfo, ObservableHolder observable) {
        this.contactInfo = contactInfo;
        this.fragment = fragment;
        this.observable = observable;
        baseInfoTitle = fragment.getString(R.string.visit_base_info);
        merchantLabel = fragment.getString(R.string.visit_record_detail_merchantName);
        contactLabel = fragment.getString(R.string.visit_record_detail_contact_add);
        visitDateLabel = fragment.getString(R.string.visit_record_detail_visitDate);
        visitByLabel = fragment.getString(R.string.visit_record_detail_visitBy);
        visitTypes = fragment.getResources().getStringArray(R.array.visit_type);
        statusOptions = fragment.getResources().getStringArray(R.array.selet_status_2);
    }

    @Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup parentView) {
        if ((parentView == null) || inflater == null) {
            return;
        }
        // Rows are added in display order, and the divider and contact block are kept in fields so
        // hideContactViews can later hide both.
        addItemView(inflater, parentView, merchantLabel, contactInfo.getValue("mname"));
        divisionLine = addDivisionLine(inflater, parentView);
        contactView = addContactItem(inflater, parentView, contactLabel,
                contactInfo.getValue("contact"));
    }

    /**
     * Rebuilds the selection from a saved "contact" string: "3,7" splits into two ids and a single
     * id becomes a one-element array. An empty value, or the literal "null" without a comma,
     * leaves everything unchanged. The contact objects themselves come from the "temp_contacts"
     * JSON, not from these ids.
     */
    private void restoreContacts(String contactStr) {
        if (!TextUtils.isEmpty(contactStr)) {
            String[] strContact = null;
            if (contactStr.indexOf(",") != -1) {
                strContact = contactStr.split(",");
            } else {
                if (!TextUtils.isEmpty(contactStr) && !contactStr.equals("null")) {
                    strContact = new String[1];
                    strContact[0] = contactStr;
                }
            }
            if (strContact != null && strContact.length > 0) {
                contactInfo.selectedContactIds = strContact;
                // ContactSetToken carries the generic type so Gson can build a HashSet of
                // ContactBean from the stored JSON.
                HashSet<ContactBean> contacts = JsonUtils.fromJsonWithToken(contactInfo.getValue("temp_contacts"), new ContactSetToken(this));
                contactInfo.mSelectContacts = contacts;
                saveContacts(contacts);
                showContacts(contacts);
            }
        }
    }

    public void hideContactViews() {
        // Both fields are set only by inflateSubViews, so before that runs this call does nothing.
        if (divisionLine != null && contactView != null) {
            divisionLine.setVisibility(View.GONE);
            contactView.setVisibility(View.GONE);
        }
    }

    private View addItemView(LayoutInflater inflater, ViewGroup parentView, String name, String value) {
        View itemView;
        // The visit-method row uses a layout with two radio buttons; every other row uses the
        // plain item layout.
        if (visitByLabel.equals(name)) {
            itemView = getItemView(inflater, R.layout.activity_addvisit_list_radio_item);
        } else {
            itemView = getItemView(inflater, R.layout.activity_addvisit_list_item);

        }
        if (itemView != null) {
            bindItem(itemView, name, value);
            parentView.addView(itemView);
            return itemView;
        }
        return null;
    }
    public View addContactItem(LayoutInflater inflater, ViewGroup parentView, String name, String value) {
        // This view is inflated with no parent and, unlike getItemView rows, is not given the
        // fixed item height.
        View itemView = inflater.inflate(R.layout.base_info_contact_item_view, null);
        contactListGroup = (ListViewGroup) itemView.findViewById(
                R.id.contact_item_group);
        bindContactHeader(itemView, value);
        // The id 65281 matches the observer id registered next, which update switches on.
        itemView.setId(65281);
        observable.registerObserver(65281, this);
        parentView.addView(itemView);
        // Restoring runs last, after contactListGroup has been found above, because showContacts
        // draws into that group.
        restoreContacts(value);
        return itemView;
    }

    /**
     * Redraws the contact list from the set. The group is sized to the set and laid out, then row
     * i is filled from the i-th bean in the set's iteration order: the edit button and checkbox
     * are hidden and a delete icon is shown. A null or empty set hides the group and sets it to
     * zero rows.
     */
    public void showContacts(final HashSet<ContactBean> contact) {
        if (contact != null && contact.size() > 0) {
            if (contactListGroup != null) {
                contactListGroup.setVisibility(View.VISIBLE);
                contactListGroup.setItemSize(contact.size());
                contactListGroup.setDividerLRMargin(0, 0);
                contactListGroup.needFirstAndLastLine(false, false);
                contactListGroup.setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                contactListGroup.setItemLayoutResId(R.layout.contact_list_dialog_choice_item);
                contactListGroup.doLayout();
                Iterator<ContactBean> iteratorContact = contact.iterator();
                if (iteratorContact != null) {
                    int i = 0;
                    while (iteratorContact.hasNext()) {
                        final ContactBean contactBean = iteratorContact.next();
                        if (null != contactBean) {
                            ImageButton addEditButton = (ImageButton) contactListGroup.getItemView(i)
                                    .findViewById(R.id.contact_edit_button);
                            addEditButton.setVisibility(View.GONE);
                            TextView name = (TextView) contactListGroup.getItemView(i).findViewById(R.id.name);
                            TextView phoneNumber = (TextView) contactListGroup.getItemView(i).findViewById(
                                    R.id.phone);
                            ImageView kp = (ImageView) contactListGroup.getItemView(i).findViewById(
                                    R.id.kp_icon);
                            if (!TextUtils.isEmpty(contactBean.name)) {
                                name.setText(contactBean.name);
                            } else {
                                name.setText("");
                            }
                            if (!TextUtils.isEmpty(contactBean.phone)) {
                                phoneNumber.setText(contactBean.phone);
                            } else {
                                phoneNumber.setText("");
                            }
                            // The key-person icon shows only when iskp is exactly 1.
                            if (contactBean.iskp == 1) {
                                kp.setVisibility(View.VISIBLE);
                            } else {
                                kp.setVisibility(View.GONE);
                            }
                            CheckBox selectBox = (CheckBox) contactListGroup.getItemView(i)
                                    .findViewById(R.id.checkbox);
                            selectBox.setVisibility(View.GONE);
                            ImageView delSelectContactImage = (ImageView) contactListGroup.getItemView(i)
                                    .findViewById(R.id.del_select_contact_image);
                            delSelectContactImage.setVisibility(View.VISIBLE);
                            delSelectContactImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes this bean, then repeats the same save, redraw and
                                    // JSON-store steps as update, so "contact", the list and
                                    // "temp_contacts" stay in step.
                                    contactInfo.mSelectContacts.remove(contactBean);
                                    saveContacts(contactInfo.mSelectContacts);
                                    showContacts(contactInfo.mSelectContacts);
                                    putValue("temp_contacts", JsonUtils.toJson(contactInfo.mSelectContacts));
                                }
                            });
                        }
                        // The index advances even for a null bean, so row positions keep matching
                        // iteration positions.
                        i++;
                    }
                }
            } else if (contactListGroup != null) {
                contactListGroup.setItemSize(0);
                contactListGroup.setVisibility(View.GONE);
            }

            // 点击联系人行不做处理
            contactListGroup.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                }
            });

        } else {
            if (contactListGroup != null) {
                contactListGroup.setItemSize(0);
                contactListGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the binding by comparing the row label with the loaded strings; a label that matches
     * none of them only gets its name set. The contact branch registers the same observer id as
     * addContactItem.
     */
    private void bindItem(View item, String name, String value) {
        TextView nameView = (TextView) item.findViewById(R.id.tv_item_name);
        nameView.setText(name);
        // 联系人
        if (contactLabel.equals(name)) {
            bindArrowItem(item, value);
            item.setId(65281);
            observable.registerObserver(65281, this);
            // 拜访方式
        } else if (visitByLabel.equals(name)) {
            bindRadioItem(item, value);
        } else if (visitDateLabel.equals(name) || merchantLabel.equals(name)) {
            setItemContent(item, value);
        }
    }

    private void setItemContent(View item, String value) {
        TextView contentView = (TextView) item.findViewById(R.id.tv_item_content);
        contentView.setText(value);
    }

    /*
     * 联系人等信息设置
     */
    private void bindArrowItem(View item, String value) {
        // This is kept in a field, replacing any content view stored by an earlier call.
        contentView = (TextView) item.findViewById(R.id.tv_item_content);
        addRightArrow(contentView);
        setContact(value);
        item.setOnClickListener(new ContactListClickListener(this));
    }

    /**
     * The header publishes the initial value through setContact, and taps on the add view go to a
     * ContactListDialogListener given this object.
     */
    private void bindContactHeader(View item, String value) {
        TextView nameView = (TextView) item.findViewById(R.id.tv_item_name);
        nameView.setText(fragment.getString(R.string.visit_record_detail_contact));
        setContact(value);
        View contactItemAdd = item.findViewById(R.id.contact_item_add);
        contactItemAdd.setOnClickListener(new ContactListDialogListener(this));
    }

    private boolean hasSelectedContacts() {
        // The instanceof test also fails for null, so this is false for a null set, a set that is
        // not a HashSet, or an empty set.
        if (contactInfo != null && contactInfo.mSelectContacts instanceof HashSet && contactInfo.mSelectContacts.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the ids with commas: ids 3 and 7 give "3,7," and the trailing comma is cut to "3,7".
     * An empty set gives "", which still overwrites "contact", while a null set publishes nothing.
     */
    public void saveContacts(Set<ContactBean> mSelectContacts) {
        StringBuffer sb = new StringBuffer();
        if (null != mSelectContacts) {
            Iterator it = mSelectContacts.iterator();
            while (it.hasNext()) {
                ContactBean contactBean = (ContactBean) it.next();
                sb.append(contactBean.id + ",");
            }

            String contacts = sb.toString();
            if (contacts.length() > 1) {
                contacts = contacts.substring(0, contacts.length() - 1);
            }
            setContact(contacts);
        }
    }

    /**
     * The value is always published first. The result is true when the value is non-empty or, for
     * an empty value, when a non-empty HashSet of contacts is selected.
     */
    public boolean setContact(String value) {
        putValue("contact", value);
        if (!TextUtils.isEmpty(value)) {
            return true;
        } else if (hasSelectedContacts()) {
            return true;
        }
        return false;
    }

    /**
     * 填写拜访方式
     */
    private void bindRadioItem(View item, String value) {
        firstRadio = (RadioButton) item.findViewById(R.id.rb_choice_first);
        endRadio = (RadioButton) item.findViewById(R.id.rb_choice_end);
        // The visit_type array needs at least two entries, one label for each button.
        firstRadio.setText(visitTypes[0]);
        endRadio.setText(visitTypes[1]);
        firstRadio.setOnCheckedChangeListener(checkListener);
        endRadio.setOnCheckedChangeListener(checkListener);
        // Only "0" checks the first button; null or any other value checks the second.
        if (valueFirst.equals(value)) {
            firstRadio.setChecked(true);
        } else {
            endRadio.setChecked(true);
        }
    }

    /**
     * One listener serves both radio buttons and is created with this object as its owner.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new PaymentTypeCheckedListener(this);

    @SuppressWarnings("unchecked")
    @Override
    public void update(Object watcherId, Object oldValue, Object newValue) {
        // watcherId must be an Integer, and any id other than 65281 is ignored.
        switch ((Integer) watcherId) {
            // 关注拜访联系人是否有变化
            case 65281:
                // newValue must be an Intent whose "contact_set" extra is a HashSet of
                // ContactBean. The set is stored before saving so the check inside setContact sees
                // the new selection.
                HashSet<ContactBean> editContactBeans = (HashSet<ContactBean>) ((Intent) newValue)
                        .getSerializableExtra("contact_set");
                contactInfo.mSelectContacts = editContactBeans;
                saveContacts(editContactBeans);
                showContacts(editContactBeans);
                putValue("temp_contacts", JsonUtils.toJson(editContactBeans));
                break;
        }
    }

    void putValue(String key, String value) {
        // Every value from this section is published under id 162 with its key, for example
        // ("contact", "3,7").
        observable.notifyChanged(162, key, value);
    }

    /*
     * 判断联系人是否有效
     */
    public boolean isContactValid() {
        boolean validFlag = true;
        // 联系人不能为空
        if (TextUtils.isEmpty(contactInfo.getValue("contact"))) {
            showErrorTips(fragment.getActivity(), "联系人");
            return false;
        }
        return validFlag;
    }
}
