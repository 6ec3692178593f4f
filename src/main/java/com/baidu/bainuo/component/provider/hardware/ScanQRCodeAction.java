/*
 * Starts the app's QR scanner activity and reports its result to the page asynchronously. Only one
 * scan can be pending per action instance. The callback is held in pendingCallback, a second
 * request made while it is set fails at once, and ScanResultListener delivers the outcome and
 * clears it. A lifecycle listener also clears it when the container is destroyed, so a scan
 * abandoned together with its page does not block later scans.
 */
package com.baidu.bainuo.component.provider.hardware;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONObject;

public class ScanQRCodeAction extends BaseAction {

    /**
     * Callback of the scan in progress, or null when none is running; ScanResultListener reads and
     * clears it.
     */
    AsyncCallback pendingCallback;

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback callback,
                         Component source, String currentPage) {
        if (pendingCallback != null) {
            callback.callback(NativeResponse.fail(ErrorCode.CODE_QRCODE_SCANNING, "qrcode scanning, try it later"));
        } else {
            pendingCallback = callback;
            // The result listener is installed before the scanner starts, replacing any earlier
            // one, so the scan result is routed to this action.
            hybridContainer.replaceOnActivityResultListener(new ScanResultListener(this, hybridContainer));

            // The scanner is opened through a URI built from the configured scheme plus
            // "://scanner?fromjs=true".
            Intent scannerIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(ServiceRegistry.getInstance().getConfigService().getString("scheme") + "://scanner" +
                            "?fromjs=true"));
            hybridContainer.startActivityForResult(scannerIntent, HybridContainer.REQUEST_CODE_QRCODE);

            final AsyncCallback scanCallback = callback;
            hybridContainer.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                public void onDestroy() {
                    // The identity check keeps a newer scan's callback from being cleared when an
                    // older container is destroyed.
                    if (pendingCallback == scanCallback) {
                        pendingCallback = null;
                    }
                }
            });
        }
    }
}
