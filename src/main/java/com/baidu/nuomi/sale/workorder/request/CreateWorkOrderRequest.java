/*
 * Sends the new work order to the addworkorder path under the base URL of the current environment.
 * It then splits each reply between the callback's onSuccess and onError, and shows a toast on
 * errors.
 */
package com.baidu.nuomi.sale.workorder.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.workorder.model.WorkOrderModel;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Submits a new work order. A reply with code 0 is a success; anything else goes to the error
 * path, which shows the server's message.
 */
public class CreateWorkOrderRequest extends ApiRequest<WorkOrderModel> {

    public CreateWorkOrderRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/ticket/addworkorder");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<WorkOrderModel> callback) {
        // A null response, or a result that is not a WorkOrderModel, is handled like a non-zero
        // code.
        Object data = response == null ? null : response.result();
        if (data instanceof WorkOrderModel && ((WorkOrderModel) data).code == 0) {
            callback.onSuccess((WorkOrderModel) data);
        } else {
            // Failures found here reuse onRequestError, so a non-zero code looks the same to the
            // caller as a transport error: onError, then the message toast.
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<WorkOrderModel> callback) {
        // The callback hears of the error before the toast. The toast appears only when the result
        // is a WorkOrderModel with a non-null msg.
        callback.onError(request, response);
        Object data = response == null ? null : response.result();
        if (data instanceof WorkOrderModel && ((WorkOrderModel) data).msg != null) {
            UiUtils.showToast(((WorkOrderModel) data).msg);
        }
    }
}
