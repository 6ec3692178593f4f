/*
 * Receives the industry qualification type response for an IndustryView and re-enables the type
 * spinner. On success it passes the response to setupTypeSpinner, but only when the fragment is
 * attached and the response is non-null. On error it runs the base error handling and then calls
 * setupTypeSpinner with null.
 */
package com.baidu.nuomi.sale.qualification.license;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qualification.model.IndustryQualificationResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class QualificationCallback extends ApiRequest.SimpleResultCallback<IndustryQualificationResponse> {
	final IndustryView presenter;
	
	QualificationCallback(IndustryView presenter) {
		super();
		this.presenter = presenter;
	}

	public void onSuccess(IndustryQualificationResponse action) {
        if (!presenter.fragment.isAdded()) {
            return; // fragment not attach to an activity
        }
        
        // A null response leaves the spinner untouched.
        if (presenter.industryTypeSpinner != null && action != null) {
            presenter.industryTypeSpinner.setEnabled(true);
            presenter.setupTypeSpinner(action);
        }
	}

	public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
		// The base error handling runs before the spinner is re-enabled and set up with no type
		// data.
		super.onError(dnsRequest, dnsResponse);
        if (presenter.industryTypeSpinner != null) {
            presenter.industryTypeSpinner.setEnabled(true);
            presenter.setupTypeSpinner(null);
        }
	}
}
