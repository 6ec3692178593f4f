// Stand-in for the Baidu passport sign-in SDK (sapi2): the sign-in service can't be had here.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {

    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}
