/*
 * Runs one dynamic-password login for a single phone number and password. checkAccount asks the
 * server about the account, and its JSON answer decides whether to report a conflict, ask for a
 * password to be written, write the phone back, or log in directly. Each server request goes
 * through the MApiService with this object as handler, so onRequestFinish and onRequestFailed tell
 * the steps apart by comparing the request with the stored fields. Login itself runs through the
 * SDK with a DynamicPwdLoginCallback that reads handler from here. Because checkAccount and
 * writePass both replace handler, later results report to the newest handler.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuan.core.accountservice.AccountService;
import com.baidu.tuan.core.accountservice.DynamicPwdHandler;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dynamic password login steps: check account, write back phone or write pass, then log in.
 */
public class SapiAccountHelper implements MApiRequestHandler {
    /**
     * Negative codes passed to DynamicPwdHandler.onFailed for outcomes this class decides itself.
     */
    public static final int ERRNO_CONFLICT = -2;
    public static final int ERRNO_WRITEPASS = -3;
    public static final int ERRNO_MALFORMED_DATA = -4;
    public static final int ERRNO_NETWORK_FAILED = -1;
    final AccountService accountService;

    /**
     * Set by checkAccount and writePass before their requests start; read here and by
     * DynamicPwdLoginCallback.
     */
    DynamicPwdHandler handler;
    private MApiRequest checkAccountRequest, writeBackRequest, writePassRequest;
    private final MApiService mapiService;
    private final String baseUrl;
    /**
     * Hold the phone number and the dynamic password that dynamicPwdLogin was given.
     */
    private String username, password;

    public SapiAccountHelper(AccountService accountService,
                             MApiService mapiService, String baseUrl, String username, String password) {
        this.accountService = accountService;
        this.mapiService = mapiService;
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
    }

    /**
     * Clearing writeBackRequest lets a later writeBack build and send a new request.
     */
    public void cancelDynamicPwdLogin() {
        if (writeBackRequest != null) {
            mapiService.abort(writeBackRequest, this, true);
            writeBackRequest = null;
        }
        if (checkAccountRequest != null) {
            mapiService.abort(checkAccountRequest, this, true);
        }
    }

    public void cancelWritePass() {
        if (writePassRequest != null) {
            mapiService.abort(writePassRequest, this, true);
        }
    }

    public DynamicPwdHandler getHandler() {
        return handler;
    }

    /**
     * Aborts any check still in flight before replacing the field, so only the new request is
     * compared as the check result.
     */
    public void checkAccount(DynamicPwdHandler handler) {
        this.handler = handler;
        if (checkAccountRequest != null) {
            mapiService.abort(checkAccountRequest, this, true);
        }
        checkAccountRequest = BasicMApiRequest.mapiGet(baseUrl
                + "/naserver/user/checkaccount?", CacheType.DISABLED, null,
                "from", "na", "username", username, "sms", "1", "logpage",
                "nopage");

        this.mapiService.exec(checkAccountRequest, this);
    }

    /**
     * Uses the same abort-and-replace pattern as checkAccount. The new password is sent together
     * with the stored phone number and dynamic password.
     */
    public void writePass(DynamicPwdHandler handler, String newPassword) {
        this.handler = handler;
        if (writePassRequest != null) {
            mapiService.abort(writePassRequest, this, true);
        }

        writePassRequest = BasicMApiRequest.mapiGet(baseUrl
                + "/naserver/user/writepass?", CacheType.DISABLED, null,
                "username", newPassword, "password", password, "phone",
                username, "logpage", "nopage");
        mapiService.exec(writePassRequest, this);
    }

    /**
     * The null check keeps at most one write-back in flight. The field is cleared when its
     * response or failure arrives, or on cancel.
     */
    public void writeBack(String token) {
        if (writeBackRequest == null) {
            writeBackRequest = BasicMApiRequest.mapiGet(baseUrl
                    + "/naserver/user/writephoneback?", CacheType.DISABLED,
                    null, "username", username, "password", password, "token",
                    token, "logpage", "nopage");
            this.mapiService.exec(writeBackRequest, this);
        }
    }

    /**
     * Hands the stored phone number and dynamic password to the SDK. The callback reports to this
     * helper's current handler and then dispatches an account change.
     */
    private void doDynamicPwdLogin() {
        SapiAccountManager
                .getInstance()
                .getAccountService()
                .dynamicPwdLogin(
                        new DynamicPwdLoginCallback(this), username, password);
    }

    @Override
    public void onRequestStart(MApiRequest request) {

    }

    @Override
    public void onRequestProgress(MApiRequest request, int progress, int total) {

    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        // A body that does not parse as a JSON object leaves jsonObject null and is reported as
        // ERRNO_NETWORK_FAILED, whichever request it came from.
        String responseString = (String) response.result();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            handler.onFailed(ERRNO_NETWORK_FAILED, null);
            return;
        } else {
            if (request == checkAccountRequest) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // no picks the path: 2 reports ERRNO_CONFLICT with the data object's text; 3
                    // writes the phone back with the returned token; 4 or 5 report
                    // ERRNO_WRITEPASS, after which writePass continues the flow. Any other value,
                    // including a missing no (read as 0), logs in at once.
                    int no = data.optInt("no");
                    String token = data.optString("token");
                    if (no == 2) {// 已有手机号
                        handler.onFailed(ERRNO_CONFLICT, data.toString());
                    } else if (no == 3) {// 有通行证未绑定手机：回写
                        writeBack(token);
                    } else if (no == 4 || no == 5) {// 无通行证
                        handler.onFailed(ERRNO_WRITEPASS, data.toString());
                    } else {
                        doDynamicPwdLogin();
                    }
                } else {
                    handler.onFailed(ERRNO_MALFORMED_DATA, null);
                }
            } else if (request == writeBackRequest) {
                doDynamicPwdLogin();
                // Cleared once login starts, so a later writeBack may send again.
                writeBackRequest = null;
            } else if (request == writePassRequest) {
                doDynamicPwdLogin();
            }
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        // Check failures keep the service's message. A service error number of -2 maps to
        // ERRNO_MALFORMED_DATA; anything else maps to -1, the same value as ERRNO_NETWORK_FAILED.
        if (request == checkAccountRequest) {
            String errorMsg = null;
            MApiMsg message = response.message();
            if (message != null) {
                errorMsg = message.getErrorMsg();
            }
            int errno = -1;
            if (message != null && (message.getErrorNo() == -2)) {
                errno = ERRNO_MALFORMED_DATA;
            }
            handler.onFailed(errno, errorMsg);
        } else if (request == writeBackRequest) {
            MApiMsg message = response.message();
            handler.onFailed(ERRNO_NETWORK_FAILED, message == null ? null
                    : message.getErrorMsg());
            writeBackRequest = null;
        } else if (request == writePassRequest) {
            MApiMsg message = response.message();
            // Unlike the other two steps, write-pass failures pass the service's own error number
            // through, falling back to ERRNO_NETWORK_FAILED when there is no message.
            handler.onFailed(message == null ? ERRNO_NETWORK_FAILED : message.getErrorNo(),
                    message == null ? null : message.getErrorMsg());
        }
    }

}
