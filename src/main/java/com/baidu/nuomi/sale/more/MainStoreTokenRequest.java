/*
 * Fetches the single-sign-on token for the main-store page and turns the reply into what the
 * fragment's web view shows. On success the JSON is parsed and checked, and the token is appended
 * to an environment-dependent page address, which is then loaded. Any bad reply is sent to
 * onRequestError, which renders either the server's msg text or a local error string as HTML. Both
 * handlers do nothing once the web view or the activity is gone, and they print any exception and
 * carry on.
 */
package com.baidu.nuomi.sale.more;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.notification.model.MessageListResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class MainStoreTokenRequest extends ApiRequest<CreateMainStoreAccountFragment.TokenResponse> {

    final CreateMainStoreAccountFragment fragment;

    MainStoreTokenRequest(CreateMainStoreAccountFragment fragment, String url) {
        super(url);
        this.fragment = fragment;
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response,
            ApiRequest.ResultCallback<CreateMainStoreAccountFragment.TokenResponse> callback) {
        // Protects against a reply that arrives after the fragment has lost its view or activity;
        // in that case nothing is shown.
        if (fragment.getWebView() != null && fragment.getActivity() != null) {
            // A missing body or missing headers count as failure and go to the same error
            // rendering as any other failed request.
            if (response == null || response.rawData() == null || response.headers() == null) {
                onRequestError(request, response, callback);
                return;
            }
            try {
                CreateMainStoreAccountFragment.TokenResponse result = CommonUtils.fromJson(
                        CreateMainStoreAccountFragment.TokenResponse.class, new String(response.rawData()));
                // Only code 0 together with a data object counts as success. For example, a reply
                // with code 1, or with code 0 but no data, goes to the error page instead.
                if (result == null || result.data == null || result.code != 0) {
                    onRequestError(request, response, callback);
                    return;
                }
                String token = result.data.token;
                // The local environment (this machine) serves the page itself.
                String url = EnvConfig.getInstance().getEnvironment().equals(EnvConfig.ServerEnvironment.ONLINE)
                        ? "https://mainstore.example"
                        : EnvConfig.getInstance().getEnvironment().equals(EnvConfig.ServerEnvironment.LOCAL)
                        ? EnvConfig.getInstance().getBaseUrl()
                        : "http://203.0.113.10:8200";
                // The base is chosen by environment: a fixed host for ONLINE, the configured base
                // URL for LOCAL, and a fixed address for any other environment. The token is
                // appended only after logging, so the log line shows the address without it.
                url += "/ipangu-support/sso/mobileDirectTrain_getH5Page.action?token=";

                Log.d("sso", url);
                url += token;
                fragment.getWebView().loadUrl(url);
                fragment.getWebView().addJavascriptInterface(fragment.new JsInterface(), "JavaScriptInterface");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response,
            ApiRequest.ResultCallback<CreateMainStoreAccountFragment.TokenResponse> callback) {
        if (fragment.getWebView() != null && fragment.getActivity() != null) {
            try {
                // When a body is present, it is read as a message reply. Its msg is shown as HTML
                // only when it is non-empty, so an empty or unparsable body leaves the view
                // unchanged.
                if (response != null && response.rawData() != null) {
                    MessageListResponse result = CommonUtils.fromJson(MessageListResponse.class, new String(
                            response.rawData()));
                    if (result != null && !TextUtils.isEmpty(result.msg)) {
                        fragment.getWebView().loadDataWithBaseURL(null, result.msg, "text/html", "utf-8", null);
                    }
                } else {
                    // When there is no body at all, the text depends on connectivity: a
                    // system-error string if a network is available, and a network-failure string
                    // if not.
                    String error = NetworkUtils.isNetworkAvailable(fragment.getActivity()) ? fragment.getResources()
                            .getString(R.string.tip_sys_error) : fragment.getResources().getString(
                            R.string.network_fail);
                    fragment.getWebView().loadDataWithBaseURL(null, error, "text/html", "utf-8", null);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

}
