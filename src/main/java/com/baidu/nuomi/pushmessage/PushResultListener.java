/*
 * Reports the result of a push unbind, with a message on failure.
 */
package com.baidu.nuomi.pushmessage;

public interface PushResultListener {
    public void onSuccess();
    public void onFailure(String mes);
}
