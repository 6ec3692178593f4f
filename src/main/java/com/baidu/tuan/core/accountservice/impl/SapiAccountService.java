/*
 * Implements the account service on top of the Sapi SDK. The constructor builds a
 * SapiConfiguration from overridable hooks and initializes the shared SapiAccountManager, which
 * then holds the real login session. BDAccount is a cached view of that session, built lazily and
 * refreshed in dispatchAccountChanged. That method also writes or clears the BDUSS cookie for two
 * web domains, completes any pending LoginListener once and notifies every registered
 * AccountListener. login, bdlogin and signup only open a screen through an app URI and remember
 * one listener, and the outcome arrives later through dispatchAccountChanged. Dynamic-password
 * login is delegated to one SapiAccountHelper at a time.
 */
package com.baidu.tuan.core.accountservice.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.RegistMode;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.tuan.core.accountservice.AccountListener;
import com.baidu.tuan.core.accountservice.AccountService;
import com.baidu.tuan.core.accountservice.BDAccount;
import com.baidu.tuan.core.accountservice.CaptchaHandler;
import com.baidu.tuan.core.accountservice.DynamicPwdCaptchaHandler;
import com.baidu.tuan.core.accountservice.DynamicPwdHandler;
import com.baidu.tuan.core.accountservice.LoginListener;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses must supply getMApiService and getApiBaseUrl. The protected hooks may also be
 * overridden, but the constructor reads them.
 */
public abstract class SapiAccountService implements AccountService {
    private final Context context;
    private BDAccount account;
    /**
     * At most one pending listener. It is cleared after its first success or failure callback, by
     * cancelLogin, or by logout.
     */
    private LoginListener loginListener;
    /**
     * Copy-on-write, so listeners may add or remove themselves while dispatchAccountChanged
     * iterates.
     */
    private final CopyOnWriteArrayList<AccountListener> accountListeners = new CopyOnWriteArrayList<AccountListener>();
    private SapiAccountHelper helper;

    /**
     * Overridable hooks are called while the object is still being constructed, so subclass
     * overrides run before their own fields are initialized. Debug mode is on whenever Log.LEVEL
     * is below Integer.MAX_VALUE.
     */
    public SapiAccountService(Context context, String cuid, String productLineId, String productLineVersion) {
        this.context = context;
        // 设置接口的Configuration
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
                .setProductLineInfo(cuid, productLineId, productLineVersion)
                        // 设置接口所在的环境
                .setRuntimeEnvironment(getRuntimeDomain())
                        // 设置快登支持
                .fastLoginSupport(getFastLoginFeatures())
                .setSocialBindType(getSocialBindType())
                .initialShareStrategy(getShareStrategy())
                .registMode(RegistMode.FAST)
                        // 设置是否使用联合验证功能
                .uniteVerify(isUniteVerify())
                        // 手机登录配置
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON, Switch.OFF, Switch.OFF))
                        // 设置调试模式
                .debug(Log.LEVEL < Integer.MAX_VALUE)
                        // 设置自定义皮肤模板
                .skin(getSkin())
                        //设置微信appID
                .wxAppID(getMetaValue(context, "WX_APP_ID"))
                .build();
        // 初始化SDK
        SapiAccountManager.getInstance().init(configuration);
    }


    /**
     * Reads a string from the application's manifest meta-data. Returns null for a null argument,
     * a missing key, or a package that cannot be found.
     */
    public static String getMetaValue(Context context, String key) {
        if (context == null || key == null)
            return null;
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            if (metaData != null) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    /**
     * Scheme of the URIs that login, bdlogin and signup open; an activity must handle its login,
     * bdlogin and signup hosts.
     */
    protected String getScheme() {
        return "bainuo";
    }


    protected Domain getRuntimeDomain() {
        return Domain.DOMAIN_RD;
    }

    protected FastLoginFeature[] getFastLoginFeatures() {
        return new FastLoginFeature[]{FastLoginFeature.TX_QQ_WEBVIEW,
                FastLoginFeature.SINA_WEIBO_SSO,
                FastLoginFeature.TX_WEIBO_WEBVIEW,
                FastLoginFeature.TX_WEIXIN_SSO};
    }

    protected BindType getSocialBindType() {
        return BindType.IMPLICIT;
    }

    protected LoginShareStrategy getShareStrategy() {
        return LoginShareStrategy.CHOICE;
    }

    protected boolean isUniteVerify() {
        return true;
    }

    protected String getSkin() {
        return "file:///android_asset/sapi_theme/style.css";
    }

    /**
     * Runs after any login-state change, including from the dynamic-password callback and logout.
     * A cached account is refreshed in place, so holders of that same BDAccount see the new
     * values; if none is cached, account() below builds one from the session.
     */
    @Override
    public void dispatchAccountChanged() {
        if (account != null) {
            SapiAccount sapiAccount = SapiAccountManager.getInstance()
                    .getSession();
            if (sapiAccount != null) {
                account.update(sapiAccount);
            }
        }

        // 设置BDUSS到Http Cookie，供Web页使用
        if (isLogin()) {
            syncCookie(context, "http://www.nuomi.com", "BDUSS=" + account().getBduss() + "; path=/; domain=nuomi.com");
            syncCookie(context, "http://www.baidu.com", "BDUSS=" + account().getBduss() + "; path=/; domain=baidu.com");
            if (loginListener != null) {
                loginListener.onLoginSuccess(this);
                // Cleared at once, so a listener hears at most one outcome per login call even
                // though dispatch runs on every change.
                this.loginListener = null;
            }
        } else {
            // When logged out, an empty BDUSS value overwrites each cookie rather than deleting
            // it.
            syncCookie(context, "http://www.nuomi.com", "BDUSS=; path=/; domain=nuomi.com");
            syncCookie(context, "http://www.baidu.com", "BDUSS=; path=/; domain=baidu.com");
            if (loginListener != null) {
                loginListener.onLoginFailed(this);
                this.loginListener = null;
            }
        }

        // Each registered listener is notified on every dispatch, after the cookies and the
        // pending login listener.
        for (AccountListener listener : accountListeners) {
            listener.onAccountChanged(this);
        }

    }

    private void syncCookie(Context context, String url, String value) {
        // createInstance comes first because CookieSyncManager.getInstance throws if no instance
        // has been created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();
        Log.i("account", "Set cookie for " + url);
    }


    @Override
    public boolean isLogin() {
        // Login state comes from the SDK session, not from the cached account, so the two can
        // differ until dispatchAccountChanged runs.
        return SapiAccountManager.getInstance().isLogin();
    }

    @Override
    public BDAccount account() {
        // Built lazily and kept. While there is no session this returns null, and the next call
        // tries again.
        if (account == null) {
            account = createAccountFromSession();
        }
        return account;
    }

    @Override
    public BDAccount account(boolean refresh) {
        // refresh replaces the cached object, so BDAccount instances handed out earlier keep their
        // old values.
        if (refresh) {
            this.account = createAccountFromSession();
            return account;
        } else {
            return account();
        }
    }

    @Override
    public void updateNuomiTel(String nuomiTel) {
        // Dispatches only when commit succeeds; an empty nuomiTel fails commit and changes
        // nothing.
        BDAccount account = account();
        if (account != null) {
            if (account.edit().setNuomiTel(nuomiTel).commit()) {
                dispatchAccountChanged();
            }
        }

    }

    @Override
    public void updatePassTel() {
        if (isLogin()) {
            // Looks up user info by the current BDUSS; PassTelSyncCallback receives the result.
            SapiAccountManager.getInstance().getAccountService()
                    .getUserInfo(new PassTelSyncCallback(this), account().getBduss());
        }
    }

    @Override
    public void login(LoginListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme() + "://login"));
        // The new-task flag is required when context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Net effect: the given listener, or null, replaces any pending one, and a listener from
        // an earlier unfinished call is dropped without a callback.
        if (listener != null) {
            if (this.loginListener != listener) {
                this.loginListener = listener;
            }
        } else {
            this.loginListener = listener;
        }
    }

    @Override
    public void cancelLogin(LoginListener listener) {
        if (loginListener != null && loginListener == listener) {
            loginListener = null;
        }

    }

    @Override
    public void bdlogin(LoginListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme() + "://bdlogin"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Same listener rule as login.
        if (listener != null) {
            if (this.loginListener != listener) {
                this.loginListener = listener;
            }
        } else {
            this.loginListener = listener;
        }
    }

    @Override
    public void signup(LoginListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getScheme() + "://signup"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Same listener rule as login.
        if (listener != null) {
            if (this.loginListener != listener) {
                this.loginListener = listener;
            }
        } else {
            this.loginListener = listener;
        }
    }

    @Override
    public void logout() {
        // The listener and cache are cleared before the SDK logout, so the dispatch below clears
        // the cookies and notifies account listeners without calling any login listener.
        loginListener = null;
        account = null;
        SapiAccountManager.getInstance().logout();
        dispatchAccountChanged();
    }

    @Override
    public void addListener(AccountListener listener) {
        if (listener != null) {
            // Duplicates are ignored, so a listener is notified once per change however often it
            // is added.
            if (!accountListeners.contains(listener)) {
                accountListeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(AccountListener listener) {
        if (listener != null) {
            accountListeners.remove(listener);
        }
    }

    private BDAccount createAccountFromSession() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Returns null when the SDK has no session.
        return sapiAccount == null ? null : new BDAccount(sapiAccount);
    }

    /**
     * Supplies the helper's server requests; called again on each dynamicPwdLogin.
     */
    protected abstract MApiService getMApiService();

    protected abstract String getApiBaseUrl();

    @Override
    public void getDynamicPwd(final DynamicPwdCaptchaHandler handler,
                              final String phoneNumber, String verifyCode) {
        SapiAccountManager
                .getInstance()
                .getAccountService()
                .getDynamicPwd(new DynamicPwdCallback(this, handler), phoneNumber, verifyCode);
    }

    @Override
    public void getCaptchaResult(final CaptchaHandler handler) {
        // Fails at once with code -1, without a request, when the SDK has no captcha key.
        if (!TextUtils.isEmpty(SapiAccountManager.getInstance()
                .getAccountService().getCaptchaKey())) {
            SapiAccountManager.getInstance().getAccountService()
                    .getCaptcha(new CaptchaCallback(this, handler));
        } else {
            handler.onFailed(-1L, "CaptchaKey not exist.");
        }
    }

    @Override
    public void dynamicPwdLogin(final DynamicPwdHandler handler,
                                String phoneNumber, String dynamicPwd) {
        // Any running flow is aborted and replaced, so only one helper is active and writePass
        // continues the newest flow.
        if (helper != null) {
            helper.cancelDynamicPwdLogin();
        }

        helper = new SapiAccountHelper(this, getMApiService(),
                getApiBaseUrl(), phoneNumber, dynamicPwd);
        helper.checkAccount(handler);
    }

    @Override
    public void writePass(DynamicPwdHandler handler, String password) {
        // writePass continues the flow started by dynamicPwdLogin and needs its helper.
        if (helper == null) {
            throw new IllegalStateException(
                    "writePass() must be called after dynamicPwdLogin()!");
        }
        helper.writePass(handler, password);
    }

    @Override
    public void cancelDynamicPwdLogin(DynamicPwdHandler handler) {
        if (helper != null) {
            // Cancels only when the caller's handler is the helper's current one, so a stale
            // handler cannot abort a newer flow.
            if (helper.getHandler() == handler) {
                helper.cancelDynamicPwdLogin();
            }
        }
    }

    @Override
    public void cancelWritePass(DynamicPwdHandler handler) {
        if (helper != null) {
            // Same handler check as cancelDynamicPwdLogin.
            if (helper.getHandler() == handler) {
                helper.cancelWritePass();
            }
        }
    }

    @Override
    public void web2NativeLogin(Web2NativeLoginCallback callback) {
        SapiAccountManager.getInstance().getAccountService().web2NativeLogin(callback);
    }
}
