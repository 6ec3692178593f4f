/*
 * Receives the LocationService itself on a change, so it can query status and location directly.
 */
package com.baidu.tuan.app.location;

public interface LocationListener {

    public void onLocationChanged(LocationService service);

}
