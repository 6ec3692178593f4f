/*
 * Static entry points through which calls from a hybrid page reach native code. Both hand the call
 * to the HybridBridge singleton and let its exceptions propagate to the caller.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handler request when hybridbridge call native
 */
public class HybridBridgeCallNative implements NoProguard {

	/**
	 * Routes a call given as a URL. Turning that URL into a handler is left to
	 * HybridBridge.handleRequest.
	 */
	public static NativeResponse callNative(HybridContainer hybridContainer, String url, JSONObject data, Component comp, String compPage) throws VersionNotFoundException,
			ActionPermissionsException, ActionNotExistException, JSONException {
		NativeResponse response = HybridBridge.getInstance().handleRequest(hybridContainer, url, data, comp, compPage);
		return response;
	}

	/**
	 * Routes a call already split into module and action names. The sync flag is passed unchanged
	 * to invokeAction.
	 */
	public static NativeResponse callNative(HybridContainer hybridContainer, String module, String action, JSONObject data, Component comp, String compPage, boolean sync)
			throws VersionNotFoundException, ActionPermissionsException, ActionNotExistException, JSONException {
		NativeResponse response = HybridBridge.getInstance().invokeAction(hybridContainer, module, action, data, comp, compPage, sync);
		return response;
	}
}
