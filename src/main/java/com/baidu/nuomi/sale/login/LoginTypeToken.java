/*
 * Named Gson TypeToken subclass with LoginAccount as its type argument, returned by
 * LoginCallback.getTypeToken.
 */
package com.baidu.nuomi.sale.login;

import com.google.gson.reflect.TypeToken;

class LoginTypeToken extends TypeToken<LoginAccount> {

    final LoginCallback callback;

    LoginTypeToken(LoginCallback callback) {
        this.callback = callback;
    }
}
