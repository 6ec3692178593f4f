/*
 * Shows one message's detail in a web view. The item id and type from the launching intent are
 * sent with the session parameters to the detail endpoint. The reply is rendered either as a URL
 * to load or as inline HTML. A successful render sets the activity result to OK with the item id,
 * which the list screens use to mark that message read. Errors show a system, network or server
 * message in the same web view.
 */
package com.baidu.nuomi.sale.notification;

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
import com.baidu.nuomi.sale.notification.model.MessageContentResponse;
import com.baidu.nuomi.sale.notification.model.MessageListResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import java.util.Map;

public class MessageDetailFragment extends ProgressWebViewFragment {
    
    /**
     * Intent extra keys shared with the list fragments and the click listener: the item id is a
     * long and the type is a string.
     */
    public static final String ACTION_EXTRA_ITEMID = "action_extra_itemid";
    public static final String ACTION_EXTRA_TYPE = "action_extra_type";
    
    /**
     * Item id from the launching intent, or 0 if absent, kept so the success path can return it in
     * the activity result.
     */
    private long itemid;
    
    MessageDetailRequestApi mRequestApi = new MessageDetailRequestApi();
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        itemid = getActivity().getIntent().getLongExtra(ACTION_EXTRA_ITEMID, 0);
        String type = getActivity().getIntent().getStringExtra(ACTION_EXTRA_TYPE);
        TextView mTopTitle = (TextView) view.findViewById(R.id.main_top_title);
        mTopTitle.setText(R.string.notify_detail_title);
        
        Map<String, Object> params = SessionParams.getSessionParams();
        // The id is sent as a string, so an id of 42 goes out as "42"; a missing type extra is put
        // as null.
        params.put("itemid", "" + itemid);
        params.put("type", type);
        
        mRequestApi.execute(getActivity(), mapiService(), params, null, null);
    }
    
    @Override
    public void onDestroy() {
        // Cancels the request that is still running before teardown.
        if (mRequestApi != null) {
            mRequestApi.cancel(mapiService());
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onBackFinish() {
        super.onBackFinish();
    }
    
    public class MessageDetailRequestApi extends ApiRequest<MessageContentResponse> {
        
        public MessageDetailRequestApi() {
            super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/project/detail");
        }
        
        @Override
        protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<MessageContentResponse> callback) {
            // A handler can run after the fragment has lost its view or activity; the response is
            // then dropped without rendering anything or setting a result.
            if (getWebView() == null || getActivity() == null) {
                return;
            }
            // A missing response, body or result goes to the error path, so the user still sees a
            // message.
            if (response == null || response.rawData() == null || response.result() == null) {
                onRequestError(request, response, callback);
                return;
            }

            try {
                MessageContentResponse messageResponse = CommonUtils.fromJson(MessageContentResponse.class, new String(response.rawData()));
                // Only code 0 with a data payload counts as success; any other reply is handed to
                // the error handler.
                if (messageResponse == null || messageResponse.data == null || messageResponse.code != 0) {
                    onRequestError(request, response, callback);
                    return;
                }

                String format = messageResponse.data.format;
                String content = messageResponse.data.content;
                // Only a format of exactly "URL" makes content an address to load; any other
                // format, null included, renders content as HTML.
                if ("URL".equals(format)) {
                    getWebView().loadUrl(content);
                } else {
                    getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }

                // The result is set only after a render has started, so callers mark the message
                // read only when its detail was shown.
                Intent intent = new Intent();
                intent.putExtra(ACTION_EXTRA_ITEMID, itemid);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("error on fireRequestFinish_MessageDetailRequestApi");
            }
        }

        @Override
        protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<MessageContentResponse> callback) {
            if (getWebView() == null || getActivity() == null) {
                return;
            }
            String content;
            try {
                // Without a body there is no server text, so a local string resource is rendered
                // instead.
                if (response == null || response.rawData() == null) {
                    // 网络可用时提示系统错误，否则提示网络失败
                    content = NetworkUtils.isNetworkAvailable(getActivity()) ? getResources().getString(R.string.tip_sys_error) : getResources().getString(R.string.network_fail);
                    getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    return;
                }

                // The error body is parsed as a list response only to read its msg; a blank msg
                // leaves the web view unchanged.
                MessageListResponse messageListResponse = CommonUtils.fromJson(MessageListResponse.class, new String(response.rawData()));

                if (messageListResponse != null && !TextUtils.isEmpty(messageListResponse.msg)) {
                    content = messageListResponse.msg;
                    getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("error on fireRequestFailed_MessageDetailRequestApi");
            }

        }
    }
}
