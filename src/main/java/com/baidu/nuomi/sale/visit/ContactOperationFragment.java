/*
 * Lets the user add a contact for a merchant, or edit or delete an existing one, and sends the
 * result to the server through one of three request objects. onActivityCreated builds the view
 * references in initView, then fills them either from the launching intent (setViews) or from a
 * saved Bundle (restoreViews). onSaveInstanceState writes the same keys that restoreViews reads.
 * The operation type read at startup decides the title, whether the delete button shows, and which
 * request the submit button sends. Submission first passes isRequiredFulfilled, which shows a
 * toast for the first missing or invalid field.
 */
package com.baidu.nuomi.sale.visit;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.NumberValidator;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.nuomi.sale.visit.api.AddContactApi;
import com.baidu.nuomi.sale.visit.api.DeleteContactApi;
import com.baidu.nuomi.sale.visit.api.EditContactApi;
import com.baidu.nuomi.sale.visit.model.ContactBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactOperationFragment extends StatFragment implements View.OnClickListener {
    /**
     * Operation codes come from the intent extra "contact_op_type" or the saved "restore_optype";
     * the field default -1 matches neither, so the generic title is shown and submit does nothing.
     */
    public static final int CONTACT_OP_TYPE_EDIT = 1;
    public static final int CONTACT_OP_TYPE_ADD = 0;

    private EditText mContactNameET, mContactPhoneET, mContactTitleET;
    private RoundedRectangleTextView mSubmitBar;
    TextView mGenderTV;
    private TextView mGenderTipTV;
    private TextView mMerchantNameTV;
    private CheckBox mCheckBox;
    private Button mDelBtn;

    private TextView mSubmitBtn;
    private TextView mTitleTV;
    private ImageView mBackBtn;
    private TextView mBackTV;

    /**
     * Each request object is created on the first submit or delete that needs it and reused on
     * later clicks.
     */
    AddContactApi mContactAddRequstApi;
    EditContactApi mContactEditRequestApi;
    DeleteContactApi mContactDeleteRequestApi;
    private AppPreferences mBUPreference;
    private long mFirmId;
    /**
     * Set only from a contact bean in edit mode; in add mode it stays 0 and createNewContact never
     * sends it.
     */
    private long mContactId;
    ContactBean mContact;
    /**
     * -1 means no gender chosen yet, and isRequiredFulfilled rejects it; value 1 is shown with the
     * male label and any other value with the female label.
     */
    int mGender = -1;

    private int mOpType = -1;
    private View mContent;
    /**
     * One watcher instance is attached to all three edit fields.
     */
    private TextWatcher emojiWatcher = new ContactOperationEmojiTextWatcher(this);

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The inflated root is kept so initView can look up child views after the activity exists.
        mContent = inflater.inflate(R.layout.contact_edit, container, false);
        return mContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preferences object supplies the user id and ticket that every request sends.
        if (mBUPreference == null && getActivity() != null) {
            mBUPreference = new AppPreferences(getActivity());
        }
        // initView must run first, because both restoreViews and setViews dereference the view
        // fields it assigns.
        initView();
        if (savedInstanceState != null) {
            restoreViews(savedInstanceState);
        } else {
            setViews();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            outState = new Bundle();
        }
        // Keys here must match the ones restoreViews reads; texts are saved trimmed, so restored
        // fields lose leading and trailing spaces.
        outState.putLong("restore_firm_id", mFirmId);
        outState.putString("restore_merchant_name", mMerchantNameTV.getText().toString().trim());
        outState.putString("restore_contact_name", mContactNameET.getText().toString().trim());
        outState.putString("restore_contact_phone", mContactPhoneET.getText().toString().trim());
        outState.putString("restore_contact_title", mContactTitleET.getText().toString().trim());
        outState.putBoolean("restore_contact_checked", mCheckBox.isChecked());
        outState.putInt("restore_contact_gender", mGender);
        outState.putInt("restore_optype", mOpType);
        // The bean is saved so that edit mode can recover the contact id after recreation without
        // the intent.
        outState.putSerializable("restore_contact_bean", mContact);

    }

    private void initView() {
        if (mContent != null) {
            mTitleTV = (TextView) mContent.findViewById(R.id.main_top_title);

            mDelBtn = (Button) mContent.findViewById(R.id.btn_del_contact);
            mMerchantNameTV = (TextView) mContent.findViewById(R.id.text_merchant_name);
            mContactNameET = (EditText) mContent.findViewById(R.id.edit_contact_name);
            mContactPhoneET = (EditText) mContent.findViewById(R.id.edit_contact_phone);
            mContactTitleET = (EditText) mContent.findViewById(R.id.edit_contact_title);
            mCheckBox = (CheckBox) mContent.findViewById(R.id.contact_key_person_checkbox);
            mSubmitBtn = (TextView) mContent.findViewById(R.id.main_top_btn_right);
            // The top-right button is hidden; the bottom submit bar is the visible control, and
            // both ids reach the same branch in onClick.
            mSubmitBtn.setVisibility(View.GONE);
            mGenderTV = (TextView) mContent.findViewById(R.id.text_contact_gender);
            mGenderTipTV = (TextView) mContent.findViewById(R.id.text_contact_gender_tip);
            mBackBtn = (ImageView) mContent.findViewById(R.id.main_top_left_img);
            mBackTV = (TextView) mContent.findViewById(R.id.main_top_left_tv);
            // 提交按钮
            Resources res = getResources();
            int white = res.getColor(R.color.white);
            int gray = res.getColor(R.color.gray_light);
            int bgPress = res.getColor(R.color.bg_press);
            int colorTheme = res.getColor(R.color.colorTheme);
            mSubmitBar = (RoundedRectangleTextView) mContent.findViewById(R.id.btn_submit);
            // Corner radius 0, with gray-bordered backgrounds that turn from white to the pressed
            // color, and theme-colored text.
            mSubmitBar.radius(0).normalDrawable(gray, 1, white).pressedDrawable(gray, 1, bgPress).textColor(colorTheme, colorTheme, gray).update();
            mSubmitBar.setOnClickListener(this);
        }

    }

    /**
     * Runs on a fresh start: wires listeners, then reads the operation type, merchant name and
     * firm id ("mid", default 0) from the activity intent.
     */
    private void setViews() {

        mDelBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBar.setOnClickListener(this);
        mGenderTV.setOnClickListener(this);
        mGenderTipTV.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // On a fresh start the back image shows and the cancel text is hidden; restoreViews does
        // the opposite.
        mBackBtn.setVisibility(View.VISIBLE);
        mBackTV.setVisibility(View.GONE);
        mBackTV.setOnClickListener(this);

        mContactNameET.addTextChangedListener(emojiWatcher);
        mContactPhoneET.addTextChangedListener(emojiWatcher);
        mContactTitleET.addTextChangedListener(emojiWatcher);

        if (getActivity() != null && isAdded()) {
            mBackTV.setText(getString(R.string.general_cancel));
            mSubmitBtn.setText(R.string.contact_save);
            mSubmitBar.setText(R.string.contact_save);
            if (getActivity().getIntent() != null) {
                mOpType = getActivity().getIntent().getIntExtra("contact_op_type", -1);
                mMerchantNameTV.setText(getActivity().getIntent().getStringExtra("merchant_name"));
                mFirmId = getActivity().getIntent().getLongExtra("mid", 0);
                switch (mOpType) {
                    case CONTACT_OP_TYPE_ADD:
                        mTitleTV.setText(R.string.contact_title_add);
                        mDelBtn.setVisibility(View.GONE);
                        break;
                    case CONTACT_OP_TYPE_EDIT:
                        mTitleTV.setText(R.string.contact_title_edit);
                        // In edit mode the bean supplies both the id and the prefilled values; if
                        // the extra is missing, the fields stay empty and the contact id stays 0.
                        mContact = (ContactBean) getActivity().getIntent().getSerializableExtra("contact_bean");
                        if (mContact != null) {
                            mContactId = mContact.id;
                            fillTableWithContact();
                        }
                        break;
                    default:
                        mTitleTV.setText(R.string.contact_title);
                        break;
                }
            }
        }
    }


    /**
     * Runs after recreation: wires the same listeners, then refills every field from the Bundle
     * instead of from the intent.
     */
    private void restoreViews(Bundle savedInstanceState) {
        mDelBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBar.setOnClickListener(this);
        mGenderTV.setOnClickListener(this);
        mGenderTipTV.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.GONE);
        mBackTV.setVisibility(View.VISIBLE);
        mBackTV.setOnClickListener(this);

        mContactNameET.addTextChangedListener(emojiWatcher);
        mContactPhoneET.addTextChangedListener(emojiWatcher);
        mContactTitleET.addTextChangedListener(emojiWatcher);

        mFirmId = savedInstanceState.getLong("restore_firm_id", 0);
        mMerchantNameTV.setText(savedInstanceState.getString("restore_merchant_name"));
        mContactNameET.setText(savedInstanceState.getString("restore_contact_name"));//上一次输入的名字
        mContactPhoneET.setText(savedInstanceState.getString("restore_contact_phone"));
        mContactTitleET.setText(savedInstanceState.getString("restore_contact_title"));
        mCheckBox.setChecked(savedInstanceState.getBoolean("restore_contact_checked", false));
        mGender = savedInstanceState.getInt("restore_contact_gender", -1);
        // The label is chosen from the restored int, e.g. 1 gives the male string.
        mGenderTV.setText(mGender == 1 ? getString(R.string.contact_gender_male) : getString(R.string.contact_gender_female));
        mOpType = savedInstanceState.getInt("restore_optype", -1);

        if (getActivity() != null && isAdded()) {

            mBackTV.setText(getString(R.string.general_cancel));
            mSubmitBtn.setText(R.string.contact_save);
            mSubmitBar.setText(R.string.contact_save);
            switch (mOpType) {
                case CONTACT_OP_TYPE_ADD:
                    mTitleTV.setText(R.string.contact_title_add);
                    mDelBtn.setVisibility(View.GONE);
                    break;
                case CONTACT_OP_TYPE_EDIT:
                    mTitleTV.setText(R.string.contact_title_edit);
                    // Only the id is taken from the bean here; the field values were already
                    // restored above, so fillTableWithContact is not called.
                    mContact = (ContactBean) savedInstanceState.getSerializable("restore_contact_bean");
                    if (mContact != null) {
                        mContactId = mContact.id;
                    }
                    break;
                default:
                    mTitleTV.setText(R.string.contact_title);
                    break;
            }
        }
    }

    /**
     * Copies the bean into the form; iskp 1 checks the key-person box, the same code that the
     * requests send for a checked box.
     */
    private void fillTableWithContact() {
        mContactNameET.setText(mContact.name);
        mContactPhoneET.setText(mContact.phone);
        mGenderTV.setText(mContact.gender == 1 ? getString(R.string.contact_gender_male) : getString(R.string.contact_gender_female));
        mGender = mContact.gender;
        mContactTitleET.setText(mContact.position);
        mCheckBox.setChecked(mContact.iskp == 1);
    }

    @Override
    protected String getPageName() {
        // Returns null, so no page name is given to the parent class.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
            case R.id.main_top_btn_right:
                // Both submit controls land here; an operation type other than add or edit makes
                // the click do nothing.
                if (mOpType == CONTACT_OP_TYPE_ADD) {//新增联系人
                    if (isRequiredFulfilled())
                        createNewContact();
                } else if (mOpType == CONTACT_OP_TYPE_EDIT) {
                    if (isRequiredFulfilled())
                        editContact();
                }
                break;
            case R.id.text_contact_gender:
            case R.id.text_contact_gender_tip:
                if (isAdded() && getActivity() != null) {
                    showGenderChooseDialog();
                }
                break;
            case R.id.btn_del_contact:
                if (isAdded() && getActivity() != null) {
                    // The statistics event is logged before the confirm dialog, so it counts taps
                    // even when the user then cancels.
                    StatUtils.onEventSimple(getActivity(), getString(R.string.event_id_baifang_3_4), getString(R.string.event_lable_jindianbaifang_shanchulianxiren));
                    showDeleteContactDialog();
                }
                break;
            case R.id.main_top_left_img:
            case R.id.main_top_left_tv:
                // Back and cancel close the host activity without sending anything.
                finishAttachedActivity();
                break;
            default:
                break;
        }
    }


    private void showGenderChooseDialog() {
        // Choices come from a string array resource; the selection is handled by a listener that
        // receives this fragment.
        List chooseItems = Arrays.asList(getResources().getStringArray(R.array.contact_gender_items));
        CustomDialog.SimpleListDialog simpleListDialog = new CustomDialog.SimpleListDialog(getActivity(), chooseItems);
        simpleListDialog.setTitle(getString(R.string.contact_gender_label));
        simpleListDialog.setOnItemClickListener(new ContactOperationGenderItemClickListener(this));
        simpleListDialog.show();
    }

    private void showDeleteContactDialog() {
        final CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        tipDialog.setCancelable(false);
        tipDialog.setMessage(getString(R.string.contact_del_tip));
        tipDialog.setOkButton(getString(R.string.contact_del_yes), new DeleteConfirmClickListener(this, tipDialog));
        tipDialog.setCancelButton(getString(R.string.contact_del_no), new DialogCancelClickListener(this, tipDialog));
        tipDialog.show();
    }

    /**
     * Not called within this class; it is package-visible. Sends user id, firm id, ticket and
     * contact id, e.g. firmid "0" when no firm id was supplied.
     */
    final void deleteContact() {
        if (mContactDeleteRequestApi == null)
            mContactDeleteRequestApi = new DeleteContactApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", mBUPreference.getUserId());
        params.put("firmid", String.valueOf(mFirmId));
        params.put("ticket", mBUPreference.getTicket());
        params.put("contactid", String.valueOf(mContactId));
        // The lifecycle callback and the result callback both receive this fragment.
        mContactDeleteRequestApi.setLifecycleCallback(new FragmentDeleteCallback(this));
        mContactDeleteRequestApi.execute(getActivity(), mapiService(), params, ApiResponse.class, new ContactDeleteCallback(this));
    }

    private void editContact() {

        if (mContactEditRequestApi == null)
            mContactEditRequestApi = new EditContactApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", mBUPreference.getUserId());
        params.put("firmid", String.valueOf(mFirmId));
        params.put("ticket", mBUPreference.getTicket());
        params.put("name", mContactNameET.getText().toString().trim());
        // Key-person flag encoding: checked becomes "1", unchecked becomes "2".
        params.put("iskp", mCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(2));
        // Gender is sent as its stored int; isRequiredFulfilled has already ruled out -1 on this
        // path.
        params.put("gender", String.valueOf(mGender));
        params.put("position", mContactTitleET.getText().toString().trim());
        params.put("phone", mContactPhoneET.getText().toString().trim());
        // Sending contactid is the one difference from the parameters built in createNewContact.
        params.put("contactid", String.valueOf(mContactId));
        mContactEditRequestApi.setLifecycleCallback(new ContactEditLoadingListener(this));
        mContactEditRequestApi.execute(getActivity(), mapiService(), params, ApiResponse.class, new ContactEditCallback(this));

    }


    /**
     * Builds the same parameters as editContact minus contactid, then sends the add request.
     */
    private void createNewContact() {
        if (mContactAddRequstApi == null)
            mContactAddRequstApi = new AddContactApi();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", mBUPreference.getUserId());
        params.put("firmid", String.valueOf(mFirmId));
        params.put("ticket", mBUPreference.getTicket());
        params.put("name", mContactNameET.getText().toString().trim());
        params.put("iskp", mCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(2));
        params.put("gender", String.valueOf(mGender));
        params.put("position", mContactTitleET.getText().toString().trim());
        params.put("phone", mContactPhoneET.getText().toString().trim());
        mContactAddRequstApi.setLifecycleCallback(new ContactAddLoadingListener(this));
        mContactAddRequstApi.execute(getActivity(), mapiService(), params, ApiResponse.class, new ContactAddCallback(this));
    }


    /**
     * Read only by isRequiredFulfilled as the final gate; it is package-visible, never assigned in
     * this class, and starts false.
     */
    boolean isValidText;

    /**
     * Checks run in a fixed order: name non-empty, phone non-empty, phone passes
     * NumberValidator.isValidDigitCode, title non-empty, gender chosen. For example, an empty name
     * shows only the name toast, even if the other fields are also empty.
     */
    private boolean isRequiredFulfilled() {
        if (!TextUtils.isEmpty(mContactNameET.getText().toString().trim())) {
            if (!TextUtils.isEmpty(mContactPhoneET.getText().toString().trim())) {
                if (NumberValidator.isValidDigitCode(mContactPhoneET.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(mContactTitleET.getText().toString().trim())) {
                        if (mGender != -1) {
                            // After every field check passes, the result is isValidText; when it
                            // is false, the "emoji not supported" toast is shown and submission
                            // stops.
                            if (!isValidText)
                                UiUtils.showToast("暂时不支持表情");
                            return isValidText;
                        } else
                            UiUtils.showToastById(R.string.contact_tip_empty_gender);
                    } else
                        UiUtils.showToastById(R.string.contact_tip_empty_title);
                } else
                    UiUtils.showToastById(R.string.msg_phone_number_format_error);
            } else
                UiUtils.showToastById(R.string.contact_tip_empty_phone);
        } else
            UiUtils.showToastById(R.string.contact_tip_empty_name);
        // Reached when one of the field checks fails; only that first failure's toast is shown.
        return false;
    }
}
