/*
 * Registers a broadcast receiver on the container's activity for the action name in args, with
 * broadcasts handed to a BroadcastDataReceiver that holds the callback. Receivers are kept in a
 * static map from container to name to receiver. Registering a name again unregisters the old
 * receiver first, and destroying the container unregisters all of its receivers; removeRegister
 * unregisters a single name on request.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RegisterReceiverAction extends BaseAction {

	final static String tag = RegisterReceiverAction.class.getSimpleName();

	/**
	 * Static, so entries outlive any single action instance; a container's entry is removed when
	 * that container is destroyed.
	 */
	static HashMap receivers = new HashMap();

	@Override
	public void doAction(final HybridContainer context, JSONObject args,
						 AsyncCallback callback, Component cid, String api) {
		String name = args.optString("name");
		if (TextUtils.isEmpty(name)) {
			Log.d("RegisterReceiverAction", "name is null");
			if (EnvManager.isLogEnabled()) {
				Toast.makeText(context.getActivityContext(), "name is null", Toast.LENGTH_SHORT).show();
			}
			return;
		}

		HashMap map = (HashMap) receivers.get(context);

		if(map  == null) {
			map = new HashMap();
			receivers.put(context, map);

		}else{
			// Replacing instead of adding keeps one receiver per name: registering "a" twice
			// leaves only the second receiver active.
			if(map.containsKey(name) )
			{
				BroadcastReceiver receiver = (BroadcastReceiver) map.remove(name);
				if(receiver != null){
				context.getActivityContext().unregisterReceiver(receiver);
				}
			}
		}
		BroadcastReceiver receiver = new BroadcastDataReceiver(this, name, callback);

		map.put(name, receiver);

		IntentFilter filter = new IntentFilter();
		filter.addAction(name);

		// At API level TIRAMISU and above the receiver is registered as not exported, so it
		// receives only broadcasts from within this app, such as those SendBroadcastAction sends.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.getActivityContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.getActivityContext().registerReceiver(receiver, filter);
		}

		// Each call adds another destroy listener. The first one to run removes the container's
		// map and unregisters everything, and the rest find null and return.
		context.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {

			@Override
			public void onDestroy() {
				HashMap map2 = (HashMap) receivers.remove(context);
				if (map2 == null)
					return;
				for (Map.Entry<String, BroadcastReceiver> entry : (Set<Map.Entry<String, BroadcastReceiver>>) map2
						.entrySet()) {
					BroadcastReceiver receiver = entry.getValue();
					context.getActivityContext().unregisterReceiver(receiver);
				}
			}
		});

	}

	/**
	 * Returns true only when a receiver for name existed and was unregistered; an unknown name or
	 * container leaves everything as it was.
	 */
	protected boolean removeRegister(final HybridContainer context,
									 String name) {
		HashMap map = (HashMap) receivers.get(context);
		if (map != null && map.size() > 0) {
			BroadcastReceiver receiver = (BroadcastReceiver) map.remove(name);
			if (receiver != null) {
				context.getActivityContext().unregisterReceiver(receiver);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean needStatRunloop() {
		return true;
	}

}
