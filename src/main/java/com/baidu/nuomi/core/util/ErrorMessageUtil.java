/*
 * Picks the text for a failed request by connectivity alone: a network-off message when no network
 * is available, otherwise a general network-failure message.
 */
package com.baidu.nuomi.core.util;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.util.NetworkUtils;

/**
 * 把网络异常转成给用户看的提示。
 */
public class ErrorMessageUtil {

    public static String getNetworkErrorMessage(Throwable t) {
        BUApplication app = BUApplication.getInstance();
        if (!NetworkUtils.isNetworkAvailable(app)) {
            return app.getString(R.string.network_no_open);
        }
        return app.getString(R.string.network_fail);
    }
}
