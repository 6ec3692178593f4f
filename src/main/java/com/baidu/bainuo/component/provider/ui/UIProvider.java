/*
 * Registers the UI capabilities exposed to web pages: each addAction call pairs the name a script
 * uses with the action class that handles it.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 提供UI能力的provider
 */
public class UIProvider extends ActionProvider {
    /**
     * Scripts call actions by these strings, not by class names, and several differ from their
     * class; for example, "nativeInterfere" maps to NativeInterfaceAction and "actionSheetShow"
     * maps to ShowActionSheetDialogAction.
     */
    public UIProvider() {
        addAction("showToast", ShowToastAction.class);
        addAction("showDialog", ShowDialogAction.class);
        addAction("showLoading", ShowLoadingAction.class);
        addAction("dismissLoading", DismissLoadingAction.class);
        addAction("setTitleText", SetTitleAction.class);
        addAction("addActionButton", AddButtonAction.class);
        addAction("setTitleForClick", SetTitleClickAction.class);
        addAction("removeBtnAll", RemoveBtnAllAction.class);
        addAction("removeBtnByTag", RemoveBtnByTagAction.class);
        addAction("addTagList", AddTagListAction.class);
        addAction("showLoadingPage", ShowLoadingPageAction.class);
        addAction("hideLoadingPage", HideLoadingPageAction.class);
        addAction("showErrorPage", ShowErrorPageAction.class);
        addAction("hideErrorPage", HideErrorPageAction.class);
        addAction("pageLoaded", PageLoadedAction.class);
        addAction("toggleBtnBack", ToggleBtnBackAction.class);
        addAction("copyText", CopyTextAction.class);
        addAction("addShopCartButton", AddShopCartButtonAction.class);
        addAction("actionSheetShow", ShowActionSheetDialogAction.class);
        addAction("nativeInterfere", NativeInterfaceAction.class);
        addAction("closePullAction",ClosePullDownRefreshAction.class);
        addAction("addBubbleIcon", AddBubbleIconAction.class);
    }
}
