/*
 * Builds the $page action table by mapping each API name to the action that serves it. Each name
 * is registered once except startBind, which is registered by class and again as a
 * StartBindActionToLogin instance with the extra argument "2.2".
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.provider.ActionProvider;

public class PageProvider extends ActionProvider {

    public PageProvider() {

        addAction("start", StartPageAction.class);
        addAction("back", BackAction.class);
        addAction("setPageId", SetPageIdAction.class);
        addAction("getData", GetDataAction.class);
        addAction("registerReceiver", RegisterReceiverAction.class);
        addAction("unRegisterReceiver", UnRegisterReceiverAction.class);
        addAction("sendBroadcast", SendBroadcastAction.class);
        addAction("startBind", StartBindAction.class);
        addAction("startBind", new StartBindActionToLogin(), "2.2");
        addAction("onBtnBackClick", BtnBackClickAction.class);
        addAction("reShow", ReShowAction.class);
        addAction("postMessage", PostMessageAction.class);
        addAction("nativeAlbumPage", GetAlbumAction.class);
        addAction("startPageforResult", StartPageForResultAction.class);
        addAction("loadPage", LoadPageAction.class);
        addAction("leave", PageLeaveAction.class);
    }
}
