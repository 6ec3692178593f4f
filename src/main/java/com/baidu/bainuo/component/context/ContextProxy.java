/*
 * A Context wrapper whose base context can be swapped at runtime by reflection on ContextWrapper's
 * private mBase field. Each service connection or broadcast receiver is stored with the base
 * context it was registered on. Unbinding or unregistering then goes to that same context, even if
 * the base has changed since. isContextProxyAvailable probes the reflection once and caches the
 * field, and setBaseContext reuses it.
 */
package com.baidu.bainuo.component.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.baidu.bainuo.component.utils.NoProguard;

import java.lang.reflect.Field;
import java.util.WeakHashMap;

/**
 * 记录bindService/registerReceiver时的base context，解绑/注销时在原context上执行
 */
public class ContextProxy extends ContextWrapper implements NoProguard {
    /**
     * Together with proxyAvailable, records the outcome of the one-time probe. Both are volatile,
     * so other threads see the flags once they are written.
     */
    private static volatile boolean proxyChecked = false;
    private static volatile boolean proxyAvailable = false;
    /**
     * Set only by a successful probe. While it is null, setBaseContext looks the field up again on
     * every call.
     */
    private static Field baseField = null;

    /**
     * Keys are connections and receivers; values are the base contexts they were registered on.
     * Weak keys let an entry disappear once nothing else holds its connection or receiver.
     */
    private final WeakHashMap contextMap = new WeakHashMap();

    public ContextProxy(Context context) {
        super(context);
    }

    /**
     * Returns false and leaves the base unchanged when the field cannot be found or written.
     */
    public boolean setBaseContext(Context baseContext) {
        boolean result;
        try {
            Field field = baseField;
            if (field == null) {
                field = ContextWrapper.class.getDeclaredField("mBase");
                field.setAccessible(true);
            }
            field.set(this, baseContext);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean isContextProxyAvailable() {
        if (!proxyChecked) {
            proxyChecked = true;
            try {
                // The probe writes mBase on a throwaway proxy. Success shows that private field
                // access works on this runtime.
                ContextProxy proxy = new ContextProxy(new ContextWrapper(null));
                baseField = ContextWrapper.class.getDeclaredField("mBase");
                baseField.setAccessible(true);
                baseField.set(proxy, proxy);
                proxyAvailable = true;
            } catch (Exception e) {
                proxyAvailable = false;
                baseField = null;
                e.printStackTrace();
            }
        }
        return proxyAvailable;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn,
            int flags) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            // A null base is not recorded, so the matching unbind falls back to the current base.
            contextMap.put(conn, baseContext);
        }
        return super.bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        Context context = (Context) contextMap.get(connection);
        if (context != null) {
            context.unbindService(connection);
            // The entry is dropped once unbound, so the map no longer points this connection at
            // the old context.
            contextMap.remove(connection);
        } else {
            super.unbindService(connection);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            contextMap.put(receiver, baseContext);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
            Handler scheduler) {
        Context baseContext = getBaseContext();
        if (baseContext != null) {
            contextMap.put(receiver, baseContext);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        Context context = (Context) contextMap.get(receiver);
        if (context != null) {
            context.unregisterReceiver(receiver);
            contextMap.remove(receiver);
        } else {
            super.unregisterReceiver(receiver);
        }
    }
}
