package com.baidu.tuan.app.location;

public interface LocationListener2 {

    public void onLocationChanged(LocationService2 service);

}
