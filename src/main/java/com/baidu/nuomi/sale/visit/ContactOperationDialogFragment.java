/*
 * Shows a form for adding or editing a merchant contact, and for deleting an existing one. On
 * start, onActivityCreated binds the views and fills them from one of two sources: the host
 * activity's intent on a fresh start, or the saved bundle after re-creation. mOpType picks the
 * save action, and mGender, mFirmId and mContactId carry the form state into the requests. Saving
 * first runs isRequiredFulfilled and then calls createNewContact or editContact. Deleting asks for
 * confirmation before deleteContact runs. Each request sends the user id and ticket from
 * AppPreferences together with the firm id, and dismissing the dialog finishes the host activity.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUDialogFragment;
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

/**
 * A dialog fragment that also handles every click in its own form, so onClick dispatches on the id
 * of the clicked view.
 */
public class ContactOperationDialogFragment extends BUDialogFragment implements View.OnClickListener {
    private View mContent;
    private AppPreferences mBUPreference;
    
    private TextView mMerchantNameTV;
    private EditText mContactNameET;
    private EditText mContactPhoneET;
    private EditText mContactTitleET;
    private CheckBox mCheckBox;
    TextView mGenderTV;
    private TextView mGenderTipTV;
    private Button mDelBtn;
    
    private RadioGroup mRadioGroup;
    /**
     * Gender code: -1 means none has been chosen yet, 1 is shown as male, and any other value is
     * shown as female.
     */
    int mGender = -1;
    
    private TextView mSubmitBtn;
    private ImageView mBackBtn;
    private TextView mBackTV;

    /**
     * Each request object is created on first use and then reused for later requests of the same
     * kind.
     */
    AddContactApi mContactAddRequstApi;
    EditContactApi mContactEditRequestApi;
    DeleteContactApi mContactDeleteRequestApi;

    ContactBean mContact;

    /**
     * The firm id comes from the intent extra "mid" and defaults to 0 when that extra is absent.
     */
    private long mFirmId;
    private long mContactId;

    public static final int CONTACT_OP_TYPE_ADD = 0;
    public static final int CONTACT_OP_TYPE_EDIT = 1;

    /**
     * Stays -1 unless the intent or bundle gives an op type; with -1 the save buttons do nothing.
     */
    private int mOpType = -1;
    private TextView mTitleTV;
    private RoundedRectangleTextView mSubmitBar;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContent = inflater.inflate(R.layout.contact_edit_dialog, container, false);
        return mContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A preferences instance is created only when none exists and an activity is attached; the
        // request builders read the user id and ticket from it.
        if (mBUPreference == null && getActivity() != null) {
            mBUPreference = new AppPreferences(getActivity());
        }
        // initView must run before either fill path, because both restoreViews and setViews
        // dereference the view fields it assigns.
        initView();
        // A non-null bundle means the fragment is being re-created, so the form is refilled from
        // saved values rather than the intent, which keeps unsaved edits.
        if (savedInstanceState != null) {
            restoreViews(savedInstanceState);
        } else {
            setViews();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            outState = new Bundle();
        }
        // These keys must match the ones read in restoreViews. The texts are saved trimmed, so
        // leading and trailing spaces are lost after restore.
        outState.putLong("restore_firm_id", mFirmId);
        outState.putString("restore_merchant_name", mMerchantNameTV.getText().toString().trim());
        outState.putString("restore_contact_name", mContactNameET.getText().toString().trim());
        outState.putString("restore_contact_phone", mContactPhoneET.getText().toString().trim());
        outState.putString("restore_contact_title", mContactTitleET.getText().toString().trim());
        outState.putBoolean("restore_contact_checked", mCheckBox.isChecked());
        outState.putInt("restore_contact_gender", mGender);
        outState.putInt("restore_optype", mOpType);
        // The bean is saved because, after restore, it is the only source of mContactId.
        outState.putSerializable("restore_contact_bean", mContact);
    }

    private void initView() {
        if (mContent == null) return;
        mTitleTV = (TextView) mContent.findViewById(R.id.main_top_title);
        mDelBtn = (Button) mContent.findViewById(R.id.btn_del_contact);
        mMerchantNameTV = (TextView) mContent.findViewById(R.id.text_merchant_name);
        mContactNameET = (EditText) mContent.findViewById(R.id.edit_contact_name);
        mContactPhoneET = (EditText) mContent.findViewById(R.id.edit_contact_phone);
        mContactTitleET = (EditText) mContent.findViewById(R.id.edit_contact_title);
        mCheckBox = (CheckBox) mContent.findViewById(R.id.contact_key_person_checkbox);
        mSubmitBtn = (TextView) mContent.findViewById(R.id.main_top_btn_right);
        mGenderTV = (TextView) mContent.findViewById(R.id.text_contact_gender);
        mGenderTipTV = (TextView) mContent.findViewById(R.id.text_contact_gender_tip);
        mBackBtn = (ImageView) mContent.findViewById(R.id.main_top_left_img);
        mBackTV = (TextView) mContent.findViewById(R.id.main_top_left_tv);
        
        // Colors are resolved once and used only to style the bottom save bar.
        Resources r = getResources();
        final int WHITE = r.getColor(R.color.white);
        final int GRAY_COLOR = r.getColor(R.color.gray_light);
        final int DARK_GRAY_COLOR = r.getColor(R.color.bg_press);
        final int THEME_COLOR = r.getColor(R.color.colorTheme);
        mSubmitBar = (RoundedRectangleTextView) mContent.findViewById(R.id.btn_submit);
        mSubmitBar.radius(0)
                  .normalDrawable(GRAY_COLOR, 1, WHITE)
                  .pressedDrawable(GRAY_COLOR, 1, DARK_GRAY_COLOR)
                  .textColor(THEME_COLOR, THEME_COLOR, GRAY_COLOR)
                  .update();
        mSubmitBar.setOnClickListener(this);
        // The bottom bar starts hidden, so saving goes through the top-right button; both controls
        // lead into the same branch of onClick.
        mSubmitBar.setVisibility(View.GONE);
        mRadioGroup = (RadioGroup) mContent.findViewById(R.id.gender_radio_group);
    }

    private void setViews() {
        // Listeners are registered here instead of in initView, which is why restoreViews repeats
        // this block.
        mDelBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        mSubmitBar.setOnClickListener(this);
        mGenderTV.setOnClickListener(this);
        mGenderTipTV.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // On a fresh start the back control is the image; restoreViews shows the text version
        // instead.
        mBackBtn.setVisibility(View.VISIBLE);
        mBackTV.setVisibility(View.GONE);
        mBackTV.setOnClickListener(this);

        // One watcher instance is shared by all three text fields.
        mContactNameET.addTextChangedListener(emojiWatcher);
        mContactPhoneET.addTextChangedListener(emojiWatcher);
        mContactTitleET.addTextChangedListener(emojiWatcher);

        // If the fragment is detached, the method returns here: the op type is never read, so
        // mOpType stays -1, saving is ignored, and the gender radio listener is never attached.
        if (getActivity() == null || !isAdded()) return;
        mBackTV.setText(getString(R.string.general_cancel));
        mSubmitBtn.setText(R.string.contact_save);
        mSubmitBar.setText(R.string.contact_save);

        if (getActivity().getIntent() != null) {
            // A missing or unknown op type falls into the default branch, which shows the generic
            // title and leaves the delete button visible.
            mOpType = getActivity().getIntent().getIntExtra("contact_op_type", -1);
            mMerchantNameTV.setText(getActivity().getIntent().getStringExtra("merchant_name"));
            mFirmId = getActivity().getIntent().getLongExtra("mid", 0l);
            switch (mOpType) {
                case CONTACT_OP_TYPE_ADD:
                    mTitleTV.setText(R.string.contact_title_add);
                    mDelBtn.setVisibility(View.GONE);
                    break;

                case CONTACT_OP_TYPE_EDIT:
                    mTitleTV.setText(R.string.contact_title_edit);
                    // If the bean extra is missing, the fields stay empty and mContactId stays 0,
                    // so a later edit or delete sends contactid 0.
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

        // The listener is attached only after fillTableWithContact has checked a radio button, so
        // that programmatic check does not reach it.
        mRadioGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
    }

    /**
     * This mirrors setViews but reads from the saved bundle instead of the intent. Here the back
     * text is shown rather than the back image.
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

        mFirmId = savedInstanceState.getLong("restore_firm_id", 0l);
        mMerchantNameTV.setText(savedInstanceState.getString("restore_merchant_name"));
        mContactNameET.setText(savedInstanceState.getString("restore_contact_name"));
        mContactPhoneET.setText(savedInstanceState.getString("restore_contact_phone"));
        mContactTitleET.setText(savedInstanceState.getString("restore_contact_title"));
        mCheckBox.setChecked(savedInstanceState.getBoolean("restore_contact_checked", false));
        // Gender is restored into both the label and the radio group before the radio listener is
        // attached at the end of this method.
        mGender = savedInstanceState.getInt("restore_contact_gender", -1);
        if (mGender != -1) {
            mGenderTV.setText(mGender == 1 ? getString(R.string.contact_gender_male) : getString(R.string.contact_gender_female));
            mRadioGroup.check(mGender == 1 ? R.id.male : R.id.female);
        }

        mOpType = savedInstanceState.getInt("restore_optype", -1);

        // Everything above runs even when the fragment is detached; only the titles and op-type
        // handling below are skipped.
        if (getActivity() == null || !isAdded()) return;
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
                // The fields were already filled from the bundle, so they are kept as restored.
                // mContactId is not saved separately; it comes back only through this bean and
                // stays 0 if the bean is absent.
                mContact = (ContactBean) savedInstanceState.getSerializable("restore_contact_bean");
                if (mContact != null) {
                    mContactId = mContact.id;
                }
                break;

            default:
                mTitleTV.setText(R.string.contact_title);
                break;
        }

        mRadioGroup.setOnCheckedChangeListener(new GenderRadioListener(this));
    }

    private void fillTableWithContact() {
        mContactNameET.setText(mContact.name);
        mContactPhoneET.setText(mContact.phone);
        // Any gender other than 1 gets the female label, including -1, while the radio group is
        // only set for known values below.
        mGenderTV.setText(mContact.gender == 1 ? getString(R.string.contact_gender_male) : getString(R.string.contact_gender_female));
        // Copying the bean's gender lets an unchanged edit pass the gender check in
        // isRequiredFulfilled.
        mGender = mContact.gender;
        mContactTitleET.setText(mContact.position);
        // iskp 1 marks a key person; any other value leaves the box unchecked.
        mCheckBox.setChecked(mContact.iskp == 1);

        if (mGender != -1) {
            mRadioGroup.check(mGender == 1 ? R.id.male : R.id.female);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the bottom bar and the top-right button save. The same validation runs before an
        // add or an edit, and with op type -1 neither runs.
        switch (v.getId()) {
            case R.id.btn_submit:
            case R.id.main_top_btn_right:
                if (mOpType == CONTACT_OP_TYPE_ADD) {
                    if (isRequiredFulfilled()) {
                        createNewContact();
                    }
                } else if (mOpType == CONTACT_OP_TYPE_EDIT) {
                    if (isRequiredFulfilled()) {
                        editContact();
                    }
                }
                break;

            case R.id.text_contact_gender:
            case R.id.text_contact_gender_tip:
                // The dialog builders need a live activity, so clicks that arrive while the
                // fragment is detached are ignored.
                if (isAdded() && getActivity() != null) {
                    showGenderChooseDialog();
                }
                break;

            case R.id.btn_del_contact:
                if (isAdded() && getActivity() != null) {
                    // The event is logged when the confirmation dialog opens, so a delete that is
                    // later cancelled is still counted.
                    StatUtils.onEventSimple(getActivity(), getString(R.string.event_id_baifang_3_4), getString(R.string.event_lable_jindianbaifang_shanchulianxiren));
                    showDeleteContactDialog();
                }
                break;

            case R.id.main_top_left_img:
            case R.id.main_top_left_tv:
                // Back closes the whole host activity, not only this dialog.
                finishAttachedActivity();
                break;
        }
    }

    private void showGenderChooseDialog() {
        // The list items come from a string array, so their order must match how
        // GenderItemClickListener maps a clicked position to a gender code.
        List items = Arrays.asList(getResources().getStringArray(R.array.contact_gender_items));
        CustomDialog.SimpleListDialog listDialog = new CustomDialog.SimpleListDialog(getActivity(), items);
        listDialog.setTitle(getString(R.string.contact_gender_label));
        listDialog.setOnItemClickListener(new GenderItemClickListener(this));
        listDialog.show();
    }

    private void showDeleteContactDialog() {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        // A non-cancelable dialog can only be closed through its two buttons.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.contact_del_tip));
        dialog.setOkButton(getString(R.string.contact_del_yes), new DeleteContactClickListener(this, dialog));
        dialog.setCancelButton(getString(R.string.contact_del_no), new ContactDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Sends only the firm and contact ids along with the user id and ticket; the form fields are
     * not included, so a delete works even if the form is incomplete.
     */
    final void deleteContact() {
        if(mContactDeleteRequestApi == null) {
            mContactDeleteRequestApi = new DeleteContactApi();
        }
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("userid", mBUPreference.getUserId());
        requestMap.put("firmid", String.valueOf(mFirmId));
        requestMap.put("ticket", mBUPreference.getTicket());
        requestMap.put("contactid", String.valueOf(mContactId));

        // The lifecycle callback is set again before each execute, replacing the one set on the
        // reused request object.
        mContactDeleteRequestApi.setLifecycleCallback(new ContactDialogDeleteCallback(this));
        mContactDeleteRequestApi.execute(getActivity(), mapiService(), requestMap, ApiResponse.class, new ContactDialogDeleteResultCallback(this));
    }

    private void editContact() {
        if(mContactEditRequestApi == null) {
            mContactEditRequestApi = new EditContactApi();
        }
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("userid", mBUPreference.getUserId());
        requestMap.put("firmid", String.valueOf(mFirmId));
        requestMap.put("ticket", mBUPreference.getTicket());
        requestMap.put("name", mContactNameET.getText().toString().trim());
        // iskp: 1 marks a key person, 2 does not
        requestMap.put("iskp", mCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(2));
        // Validation has already rejected -1, so only a chosen gender code gets this far.
        requestMap.put("gender", String.valueOf(mGender));
        requestMap.put("position", mContactTitleET.getText().toString().trim());
        requestMap.put("phone", mContactPhoneET.getText().toString().trim());
        // The edit request adds contactid to the fields the add request sends; this id selects the
        // contact to update.
        requestMap.put("contactid", String.valueOf(mContactId));

        mContactEditRequestApi.setLifecycleCallback(new ContactDialogEditCallback(this));
        mContactEditRequestApi.execute(getActivity(), mapiService(), requestMap, ApiResponse.class, new ContactDialogEditResultCallback(this));
    }

    /**
     * Builds the same field set as editContact but without contactid, since the contact is new.
     */
    private void createNewContact() {
        if(mContactAddRequstApi == null) {
            mContactAddRequstApi = new AddContactApi();
        }
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("userid", mBUPreference.getUserId());
        requestMap.put("firmid", String.valueOf(mFirmId));
        requestMap.put("ticket", mBUPreference.getTicket());
        requestMap.put("name", mContactNameET.getText().toString().trim());
        requestMap.put("iskp", mCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(2));
        requestMap.put("gender", String.valueOf(mGender));
        requestMap.put("position", mContactTitleET.getText().toString().trim());
        requestMap.put("phone", mContactPhoneET.getText().toString().trim());

        mContactAddRequstApi.setLifecycleCallback(new ContactDialogAddCallback(this));
        mContactAddRequstApi.execute(getActivity(), mapiService(), requestMap, ApiResponse.class, new ContactSubmitCallback(this));
    }

    /**
     * Toast text shown when a complete form is rejected because isValidText is false.
     */
    private static final String EMOJI_TIP_MSG = "暂时不支持表情";
    /**
     * Defaults to false, and isRequiredFulfilled returns this flag as its result, so a form only
     * passes once the flag is true.
     */
    boolean isValidText;

    /**
     * Checks run in this order: name, phone present, phone format, title, gender, text flag. The
     * first one that fails shows its own toast and returns false. For example, name "A" with an
     * empty phone shows only the empty-phone tip.
     */
    private boolean isRequiredFulfilled() {
        boolean result = false;
        if (!TextUtils.isEmpty(mContactNameET.getText().toString().trim()) ) {
            if (!TextUtils.isEmpty(mContactPhoneET.getText().toString().trim())) {
                // A non-empty phone still fails if NumberValidator.isValidDigitCode rejects it,
                // and then a format-error toast is shown.
                if (!NumberValidator.isValidDigitCode(mContactPhoneET.getText().toString().trim())) {
                    UiUtils.showToastById(R.string.msg_phone_number_format_error);
                } else {
                    if (!TextUtils.isEmpty(mContactTitleET.getText().toString().trim())) {
                        if (mGender != -1) {
                            if (!isValidText) {
                               UiUtils.showToast(EMOJI_TIP_MSG);
                            }
                            // Once every field check passes, the outcome is decided by isValidText
                            // alone.
                            result = isValidText;
                        } else {
                            UiUtils.showToastById(R.string.contact_tip_empty_gender);
                        }
                    } else {
                        UiUtils.showToastById(R.string.contact_tip_empty_title);
                    }
                }
            } else {
                UiUtils.showToastById(R.string.contact_tip_empty_phone);
            }
        } else {
            UiUtils.showToastById(R.string.contact_tip_empty_name);
        }
        return result;
    }

    /**
     * A field initializer runs at construction, so the watcher already exists when setViews or
     * restoreViews attaches it.
     */
    private TextWatcher emojiWatcher = new EmojiTextWatcher(this);

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing the dialog in any way, including after a request completes, also finishes the
        // host activity.
        finishAttachedActivity();
    }
}
