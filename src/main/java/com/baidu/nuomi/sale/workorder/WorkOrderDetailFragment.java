/*
 * Shows one work order's details in a web view. When the view is created, it reads the order id
 * from the launching Intent and requests that order. The inner request class renders the reply by
 * loading either a URL or the returned HTML. On failure it shows the server's message, or else a
 * system or network error text. A successful render sets the activity result to RESULT_OK and
 * carries the same order id back.
 */
package com.baidu.nuomi.sale.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.ProgressWebViewFragment;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.workorder.model.WorkOrderNotificationResult;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import java.util.Map;

public class WorkOrderDetailFragment extends ProgressWebViewFragment {

    private WorkOrderDetailRequest mRequestApi = new WorkOrderDetailRequest();

    private long itemid;

    public static final String ACTION_EXTRA_ITEMID = "action_extra_itemid";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing extra yields 0, which is still sent as workId.
        itemid = getActivity().getIntent().getLongExtra(ACTION_EXTRA_ITEMID, 0);
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.work_order_detail_title);

        execute();
    }

    private void execute() {
        Map<String, Object> maps = SessionParams.getSessionParams();
        maps.put("workId", itemid);
        // No model class or callback is passed, because WorkOrderDetailRequest's overrides handle
        // the reply themselves.
        mRequestApi.execute(getActivity(), mapiService(), maps, null, null);
    }

    @Override
    public void onDestroy() {
        if(mRequestApi != null){
            // Cancels the pending request through the same service it was sent on.
            mRequestApi.cancel(mapiService());
        }
        super.onDestroy();
    }


    @Override
    protected void onBackFinish() {
        super.onBackFinish();
    }

    private class WorkOrderDetailRequest extends ApiRequest<WorkOrderNotificationResult>{

        public WorkOrderDetailRequest() {
            // The endpoint is the environment's base URL plus a fixed path, taken when the
            // fragment is constructed.
            super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/ticket/findworkorder");
        }

        @Override
        protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<WorkOrderNotificationResult> resultCallback) {
            // Skipped once the fragment has lost its activity or web view, since both are needed
            // to render the page and to set a result.
            if (getWebView() == null || getActivity() == null) {
                return;
            }

            // A reply with no raw bytes or no parsed result is treated as an error. With no body,
            // the error path then shows the network or system message.
            if (response == null || response.rawData() == null || response.result() == null) {
                onRequestError(request, response, resultCallback);
                return;
            }

            try {
                String json = new String(response.rawData());
                WorkOrderNotificationResult dataBean = CommonUtils.fromJson(WorkOrderNotificationResult.class, json);
                // A non-zero code or missing data also goes to the error path, where the body's
                // msg is shown if it has one.
                if(dataBean == null || dataBean.data == null || dataBean.code != 0){
                    onRequestError(request, response, resultCallback);
                    return;
                }
                String format = dataBean.data.format;
                String content = dataBean.data.content;
                // The format "URL" means content is an address to load; any other format,
                // including null, treats content as HTML text.
                if ("URL".equals(format)) {
                    getWebView().loadUrl(content);
                } else {
                    getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
                // The item id goes back to the caller only after rendering started without an
                // exception.
                Intent result = new Intent();
                result.putExtra(ACTION_EXTRA_ITEMID, itemid);
                getActivity().setResult(Activity.RESULT_OK, result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("error on fireRequestFinish_MessageDetailRequestApi");
            }
        }

        @Override
        protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<WorkOrderNotificationResult> resultCallback) {
            if (getWebView() == null || getActivity() == null) {
                return;
            }

            try {
                // With a body, only its msg is shown, and a missing or empty msg leaves the page
                // unchanged. The generic messages below are used only for replies with no body.
                if(response != null && response.rawData() != null){
                    String json = new String(response.rawData());
                    WorkOrderNotificationResult dataBean = CommonUtils.fromJson(WorkOrderNotificationResult.class, json);
                    if(dataBean != null && !TextUtils.isEmpty(dataBean.msg)){
                        getWebView().loadDataWithBaseURL(null, dataBean.msg, "text/html", "utf-8", null);
                    }
                    return;
                }

                String content = null;
                // Without a body, the text depends on connectivity: a working network means a
                // system error, otherwise a network failure.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    content = getResources().getString(R.string.tip_sys_error);
                } else {
                    content = getResources().getString(R.string.network_fail);
                }
                getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("error on fireRequestFailed_MessageDetailRequestApi");
            }
        }
    }

}
