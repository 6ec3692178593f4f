/*
 * Shows the web page for creating a main-store account, after first fetching a single-sign-on
 * token for it. The token request gets a loading-dialog callback in onCreate. onActivityCreated
 * sends it with the stored ticket, user id and user name. MainStoreTokenRequest then loads the
 * page into this fragment's web view, or renders an error text there. onDestroy cancels the
 * request through the same service it was executed on.
 */
package com.baidu.nuomi.sale.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.ProgressWebViewFragment;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.detail.request.ApiRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建总店账号
 * 
 */
public class CreateMainStoreAccountFragment extends ProgressWebViewFragment {

    /**
     * Built in the field initializer, so it exists before onCreate attaches its lifecycle
     * callback. The endpoint path is appended to the current environment's base URL.
     */
    private ApiRequest mGetTokenRequest = new MainStoreTokenRequest(this, EnvConfig.getInstance().getBaseUrl()
            + "/tapi/tuan/out/sale/getIPanguToken");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before execute in onActivityCreated, so that LoadingCallback's show and dismiss of
        // the loading dialog are wired up before the request is sent.
        mGetTokenRequest.setLifecycleCallback(new LoadingCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText(R.string.create_main_store_account);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppPreferences appPreferences = new AppPreferences(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        // All three values come from saved preferences. This runs in onActivityCreated because
        // both the preferences and execute need getActivity().
        params.put("ticket", appPreferences.getTicket());
        params.put("userid", appPreferences.getUserId());
        params.put("username", appPreferences.getUsername());
        mGetTokenRequest.execute(getActivity(), mapiService(), params, null, null);
    }

    @Override
    public void onDestroy() {
        if (mGetTokenRequest != null) {
            mGetTokenRequest.cancel(mapiService());
        }
        super.onDestroy();
    }

    /**
     * JSON shape of the token reply. MainStoreTokenRequest accepts it only when code is 0 and data
     * is present.
     */
    static class TokenResponse extends ApiResponse {
        public TokenData data;

        private TokenResponse() {
        }
    }

    static class TokenData implements KeepAttr, Serializable {
        public String token;
    }

    class JsInterface {

    }

}
