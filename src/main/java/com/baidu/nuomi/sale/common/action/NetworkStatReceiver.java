/*
 * Reacts to system connectivity broadcasts by reading the active network and posting a
 * NetworkStateEvent on the shared EventBus, so subscribers learn of changes without registering a
 * receiver themselves. Connects and disconnects are both posted, and subscribers tell them apart
 * with isConnected.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.tuan.util.Logger;

public class NetworkStatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
       
        Logger.info("NetworkStatReceiver onReceive called.");
        if (intent == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            return;
        
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, while no active network at all
        // (null) counts as disconnected.
        boolean connected = info != null && info.isConnectedOrConnecting();
        if (connected) {
        	Logger.info("NetworkStatReceiver onReceive:Connected.");
		} else {
			Logger.info("NetworkStatReceiver onReceive:Disconnected.");
		}

        EventBus.getInstance().post(new NetworkStateEvent(connected));
    }
    
    
    /**
     * Immutable payload carrying the connection flag read when the broadcast arrived.
     */
    public static class NetworkStateEvent{
    	
    	private boolean connected;
		
    	public NetworkStateEvent(boolean connected){
    		this.connected = connected;    		
    	}
    	
    	public boolean isConnected(){
    		return connected;
    	}
    }
}
