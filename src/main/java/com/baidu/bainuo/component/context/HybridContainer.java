/*
 * The contract a hybrid page host fulfils, so that bridge code can reach its WebView, component
 * and page, activity, views and navigation. It also registers lifecycle listeners and routes
 * native action calls, synchronously or with a callback. It carries shared request codes, a shared
 * counter, and a no-op lifecycle listener that implementers can extend.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.DialogView;
import com.baidu.bainuo.component.context.view.TipView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * hybrid容器统一接口封装
 */
public interface HybridContainer {

    /** requestCode for bind Activity */
    static int REQUEST_CODE_BIND = 0x00000001;

    /** 当前页回退 */
    static int PAGE_BACK_MESSAGE = 0x00000002;

    /** 壳相册功能 Activity RequestCode */
    static final int NATIVITY_ALBUM_CODE = 0x00000004;

    /** 壳二维码功能 Activity RequestCode */
    static final int REQUEST_CODE_QRCODE = 0x00000005;

    /**
     * Interface fields are implicitly public, static and final, so this one counter, starting at
     * 0, is shared by every implementer. Only the reference is final; the value changes through
     * atomic updates.
     */
    static AtomicLong COUNTERLONG = new AtomicLong(0);

    WebView getWebView();

    Component getComp();

    String getCompPage();

    Activity getActivityContext();

    View getContentView();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void loadPage(String url);

    void removeLifeCycleListener(LifeCycleListener listener);

    void registerLifeCycleListener(LifeCycleListener listener);

    DialogView getDialogView();

    TitleViewInterface getTitleView();

    TipView getTipView();

    void back(boolean forceBack, boolean exit);

    boolean checkLifecycle();

    /**
     * 页面成功加载.
     */
    void onCompPageLoaded();

    /**
     * sync
     *
     * @param callableActionName holder.action
     */
    NativeResponse onHybridActionCall(String callableActionName, JSONObject arguments);

    /**
     * async
     */
    void onHybridActionAsyncCall(String callableActionName, JSONObject arguments, BaseAction.AsyncCallback callback);

    void replaceOnActivityResultListener(OnActivityResultListener listener);

    /**
     * BNJS初始化成功
     */
    void setBnjsReady();

    /**
     * 在页面加载结束之后，外部主动注入js
     */
    boolean setInjectJsAtPageFinish(boolean injectProps);

    /**
     * An empty adapter: every callback does nothing, so a subclass overrides only the events it
     * needs.
     */
    class DefaultLifeCycleListener implements LifeCycleListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public boolean onBack() {
            return false;
        }

        @Override
        public void onRefresh(int compPageReloadType) {

        }
    }
}
