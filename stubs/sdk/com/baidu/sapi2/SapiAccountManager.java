// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
// It keeps the session in memory; validate() takes an account that has a bduss.
package com.baidu.sapi2;

public class SapiAccountManager {

    private static final SapiAccountManager INSTANCE = new SapiAccountManager();
    private final SapiAccountService accountService = new SapiAccountService();
    private SapiConfiguration configuration;
    private SapiAccount session;

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public void init(SapiConfiguration configuration) {
        this.configuration = configuration;
    }

    public SapiAccount getSession() {
        return session;
    }

    public boolean isLogin() {
        return session != null;
    }

    public void logout() {
        session = null;
    }

    public boolean validate(SapiAccount account) {
        if (account == null || account.bduss == null || account.bduss.length() == 0) {
            return false;
        }
        session = account;
        return true;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }
}
