/*
 * Shows a three-way radio choice for commercial product coverage: prepaid cards, pay to shop, or
 * none. It restores that choice from a CommercialCoverageBean and writes it back into the same
 * bean. Picking cards or pay to shop opens a list dialog through openCommercialDialog with request
 * code 65297. update receives the result for that code from the ObservableHolder, keeps the chosen
 * string in selectedValue and may clear the radio choice. saveCommercialProduct reads radioGroup,
 * so it must run after inflateSubViews, and it checks that a value was chosen for the checked
 * option.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.visit.BDDialogActivity;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.CommercialCoverageBean;

public class CommercialProductCoverageViews extends BaseVisitViews implements ValueObserver {
	private CommercialCoverageBean commercialInfo;// 商业产品覆盖bean
	private String coverageTitle;// 商业产品覆盖标题
	private StatFragment fragment;
	private ConfigResponse.FormItem optionList;
	private Context context;
	private ObservableHolder eventBus;
	/**
	 * Holds the last string picked in the dialog or restored from the bean. saveCommercialProduct
	 * copies it into the field that matches the checked button, and openCommercialDialog passes it
	 * back so the dialog can preselect it.
	 */
	private String selectedValue;
	/**
	 * Stays null until inflateSubViews runs; both update and saveCommercialProduct dereference it.
	 */
	private RadioGroup radioGroup;
	public CommercialProductCoverageViews(StatFragment fragment,
			CommercialCoverageBean commercialInfo, ObservableHolder eventBus) {
		this.fragment = fragment;
		this.commercialInfo = commercialInfo;
		// context must be set before buildOptionList is called, because that method reads
		// resources through it.
		this.context = fragment.getActivity();
		this.eventBus = eventBus;
		this.coverageTitle = fragment
				.getString(R.string.commercial_product_coverage_info);
		buildOptionList();
	}

	@Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null || inflater == null) {
            return;
        }
        // Listens on 65297, the same number openCommercialDialog uses as its request code, so the
        // dialog result passed on through the event bus reaches update.
        eventBus.registerObserver(65297, this);
        View view = inflater.inflate(R.layout.commercial_product_coverage_view_new, null);
        parent.addView(view);
        radioGroup = (RadioGroup)view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new CommercialProductRadioListener(this));
        CommercialProductClickListener listener = new CommercialProductClickListener(this);
        RadioButton cardsBtn = (RadioButton)view.findViewById(R.id.cards_radio_btn);
        cardsBtn.setOnClickListener(listener);
        RadioButton payToShopBtn = (RadioButton)view.findViewById(R.id.pay_to_shop_radio_btn);
        payToShopBtn.setOnClickListener(listener);
        RadioButton noCommercialProductBtn = (RadioButton)view.findViewById(R.id.no_commercial_product_radio_btn);
        noCommercialProductBtn.setOnClickListener(listener);
        // Gives each button a 5 dp left padding only on API 14 and later; older versions keep the
        // layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cardsBtn.setPadding(CommonUtils.dpToPx(fragment.getActivity(), 5.0F), 0, 0 , 0);
            payToShopBtn.setPadding(CommonUtils.dpToPx(fragment.getActivity(), 5.0F), 0, 0 , 0);
            noCommercialProductBtn.setPadding(CommonUtils.dpToPx(fragment.getActivity(), 5.0F), 0, 0 , 0);
        }
        //set data to view 
        if(commercialInfo.onCommercialProduct == CommercialCoverageBean.COMMERCIAL_PRODUCT_NO_NEGOTIATION){
            radioGroup.check(R.id.no_commercial_product_radio_btn);
        }else{
            if(!TextUtils.isEmpty(commercialInfo.prepaidCard))
                selectedValue = commercialInfo.prepaidCard;
            else if(!TextUtils.isEmpty(commercialInfo.payToshop))
                selectedValue = commercialInfo.payToshop;
            // selectedPos 0 checks cards and 1 checks pay to shop. Any other value, such as the -1
            // written by a failed save, leaves no button checked.
            if(commercialInfo.selectedPos == 0){
                radioGroup.check(R.id.cards_radio_btn);
            }else if(commercialInfo.selectedPos == 1){
                radioGroup.check(R.id.pay_to_shop_radio_btn);
            }
        }
    }

	/**
	 * Launches BDDialogActivity with the commercial list fragment. It passes the current selection
	 * only when that selection is non-empty, always passes the bean's discount rate, and starts
	 * the activity from the fragment with request code 65297.
	 */
	final void openCommercialDialog() {
        Intent intent = new Intent(fragment.getActivity(), BDDialogActivity.class);
        intent.putExtra("key_dialog_fragment_name", "dialog_fragment_commercial_list");
        if (!TextUtils.isEmpty(selectedValue)) {
            intent.putExtra("bundle_checked_string", selectedValue);
        }
        intent.putExtra("bundle_discountrate", commercialInfo.discountRate);
        fragment.getActivity().startActivityFromFragment(fragment, intent, 65297);
    }
	
    @Override
    public void update(Object observable, Object param1, Object param2) {
        // observable carries the notification type as an Integer and param2 carries the result
        // Intent; a null param2 is skipped.
        Integer notifyType = (Integer)observable;
        String selectedValue;
        switch (notifyType) {
        
            case 65297:
                if (null != param2) {
                    selectedValue = ((Intent) param2).getStringExtra("bundle_checked_string");
                    String discountStr = ((Intent) param2).getStringExtra("bundle_discountrate");
                // The discount rate from the dialog replaces the bean's value every time, even
                // when the extra is absent and discountStr is null.
                commercialInfo.discountRate = discountStr;
                    this.selectedValue = selectedValue;
                    // With no selection and a discount of "0" or empty, the check is removed, so a
                    // later save fails. For example, selection "" with discount "8.5" keeps the
                    // current button checked.
                    if (TextUtils.isEmpty(selectedValue) && ("0".equals(discountStr) || TextUtils.isEmpty(discountStr))) {
                        radioGroup.clearCheck();
                    }
                }
                break;
            default:
                break;
        }
    }
	/**
	 * Writes the checked option into commercialInfo and returns true when it is complete. For
	 * cards or pay to shop, the other field is blanked, the status is set to already negotiated
	 * and selectedValue is stored; an empty value sets selectedPos to -1 and returns false. The
	 * none option blanks both fields and sets discountRate to "0". With nothing checked it returns
	 * false, and displayError only decides whether the tip is shown.
	 */
	public boolean saveCommercialProduct(boolean displayError){
	    switch (radioGroup.getCheckedRadioButtonId()) {
        case R.id.cards_radio_btn:
            commercialInfo.payToshop="";
            commercialInfo.onCommercialProduct=CommercialCoverageBean.COMMERCIAL_PRODUCT_ALREADY_NEGOTIATION;
            commercialInfo.prepaidCard=selectedValue;
            if(!TextUtils.isEmpty(commercialInfo.prepaidCard)){
                commercialInfo.selectedPos = 0;
            }
            else{
                commercialInfo.selectedPos = -1;
                if(displayError)showErrorTips(context,"商业产品覆盖");
                return false;
            }
            break;
        case R.id.pay_to_shop_radio_btn:
            commercialInfo.prepaidCard="";
            commercialInfo.onCommercialProduct=CommercialCoverageBean.COMMERCIAL_PRODUCT_ALREADY_NEGOTIATION;
            commercialInfo.payToshop=selectedValue;
            if(!TextUtils.isEmpty(commercialInfo.payToshop)){
                commercialInfo.selectedPos = 1;
            }
            else{
                commercialInfo.selectedPos = -1;
                if(displayError)showErrorTips(context,"商业产品覆盖");
                return false;
            }
            break;
        case R.id.no_commercial_product_radio_btn:
            commercialInfo.prepaidCard="";
            commercialInfo.payToshop="";
            commercialInfo.discountRate = "0";
            commercialInfo.onCommercialProduct=CommercialCoverageBean.COMMERCIAL_PRODUCT_NO_NEGOTIATION;
            
            break;
        default:
            if(displayError)showErrorTips(context,"商业产品覆盖");
            return false;
        }
	    return true;
	}
	/**
	 * 使用本地字符串数组构建选项列表
	 */
	private void buildOptionList() {
        // Options get 1-based ids in array order, so an array of three strings yields ids 1, 2 and
        // 3, each with its string as the value.
        String[] arr = context.getResources().getStringArray(R.array.commercail_product_coverage_list);
        ConfigResponse.FormItem formItem = new ConfigResponse.FormItem();
        ConfigResponse.OptionGroup options[] = new ConfigResponse.OptionGroup[arr.length];
        for (int aArr = 0; aArr < arr.length; aArr++) {
            ConfigResponse.OptionGroup tmpitem= new ConfigResponse.OptionGroup();
            tmpitem.id = aArr+1;
            tmpitem.value = arr[aArr];
            options[aArr] = tmpitem;
        }
        formItem.options = options;
        optionList = formItem;
    }
    /**
     * Returns fixed hint text for the discount: a number from 1 to 10 with at most one decimal
     * place. It is static, so callers need no instance.
     */
    public static String getDiscountHint(){
        return "请输入1-10中间的数字，支持小数点后一位";
    }
}
