/*
 * Handles a choice in the industry-type single-choice dialog for an IndustryView. When the chosen
 * position differs from the spinner's current selection, it saves the position and copies the
 * matching type's code and name from the loaded type response into the presenter.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.qualification.model.QualificationType;
import com.baidu.nuomi.sale.view.CustomDialog;

class IndustryTypeListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {
	final IndustryView presenter;
	
	IndustryTypeListener(IndustryView presenter) {
		this.presenter = presenter;
	}
	
	public void onItemSelected(int position) {
		if (presenter.industryTypeSpinner.getSelection() != position) {
            presenter.savedSpinnerPosition = position;

            try {
                // With no loaded types, the position is still saved but the code and name stay
                // unchanged.
                if (presenter.typeResponse != null && presenter.typeResponse.mDataBean != null
                        && presenter.typeResponse.mDataBean.mTypesArr.length > 0) {
                    QualificationType assignedType =
                            presenter.typeResponse.mDataBean.mTypesArr[position];
                    // The type code, not the list position, is what goes into
                    // selectedTypePosition.
                    presenter.selectedTypePosition = assignedType.mTypeCode;
                    presenter.selectedTypeName = assignedType.mTypeName;
                }
            } catch (Exception e) {
                presenter.selectedTypePosition = -1;
                presenter.selectedTypeName = presenter.fragment.getString(R.string.quali_add_label_industry_type_empty);
                presenter.logger.error("error in shopping mall spinner.onConfirmIndex");
                e.printStackTrace();
            }
        }
	}
}
