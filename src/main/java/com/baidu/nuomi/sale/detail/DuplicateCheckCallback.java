/*
 * Acts on the duplicate-check result. Code 0 means no suspected duplicate, so the record is
 * uploaded and created at once. Codes 1 and 2 switch the screen into appeal mode: the appeal input
 * and counter are shown, the title changes, and the top-right button becomes the appeal button.
 * isAppeal records which path was taken; any other code changes only duplicateIds.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class DuplicateCheckCallback implements ApiRequest.ResultCallback<DuplicateResponse> {

    final CreateOrEditFragment fragment;

    DuplicateCheckCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DuplicateResponse response) {
        if (response != null && response.data != null) {
            fragment.duplicateIds = response.data.duplicateIds;
            if (fragment.duplicateIds == null) {
                // A null id list is stored as an empty string.
                fragment.duplicateIds = "";
            }
            switch (response.data.duplicate) {
                case 0: //没查出疑似
                    fragment.isAppeal = false;
                    fragment.uploadAndCreate();
                    break;
                case 1://查出疑似
                case 2:
                    fragment.isAppeal = true;
                    fragment.appealLayout.setVisibility(View.VISIBLE);
                    fragment.charNumTV.setVisibility(View.VISIBLE);
                    fragment.title.setText("提出申诉");
                    //右上角按钮的功能变成申诉
                    fragment.rightTopBtn.setText("申诉");
                    fragment.rightTopBtn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        // The toast is shown only while the fragment is attached.
        if (fragment.isAdded())
            UiUtils.showToast(fragment.getString(R.string.process_failed));
    }
}
