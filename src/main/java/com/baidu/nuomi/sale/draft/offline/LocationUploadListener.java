/*
 * Handles the location result for one upload task. It writes submit latitude, longitude and locate
 * details into the draft's commonBean, using the fix when one is usable and otherwise the values
 * saved in summaryBean. Either way it sets the task RUNNING and reports step 2 with code 400 to
 * the task callback. It then detaches the task's location listener and calls sendVisitEnd.
 */
package com.baidu.nuomi.sale.draft.offline;

import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.app.location.baidu.BaiduLocationService;
import com.baidu.tuan.util.Logger;

/**
 * Location LBS 回调接口实现类,负责数据处理, task 发送进入running状态
 */
class LocationUploadListener implements LocationListener {
    final DraftUploadTask task;
    final BaiduLocationService locationClient;

    LocationUploadListener(final DraftUploadTask task, BaiduLocationService locationClient) {
        this.task = task;
        this.locationClient = locationClient;
    }

    @Override
    public void onLocationChanged(LocationService locationResult) {
        /**get 百度地图经纬度**/
        boolean isAMapDefault = true; //是否使用默认经纬度
        if (null != locationResult) {
            // Only status 2 with a non-null location is used as a fix; a null result, any other
            // status or a missing location falls through to the defaults below.
            switch (locationResult.getStatus()) {
                case 2:
                    if (null != locationResult.getLocation()) {
                        double Latitude = locationResult.getLocation().getLatitude();
                        double Longitude = locationResult.getLocation().getLongitude();

                        // Degrees are scaled by 10000 and truncated toward zero, so 39.91234
                        // becomes 399123 and the remaining digits are dropped.
                        int intLatitude = (int) (Latitude * 10000);
                        int intLongitude = (int) (Longitude * 10000);
                        String ret = "Latitude:" + intLatitude + ",Longitude:" + intLongitude;
                        // In this branch the step-2 callback fires before the commonBean fields
                        // are filled in.
                        task.callback.onSuccess(task.draft.draftName, 2, 400, ret);
                        task.draft.data.commonBean.setSubmitlat(String.valueOf(intLatitude));
                        task.draft.data.commonBean.setSubmitlng(String.valueOf(intLongitude));

                        //添加百度地图相关信息
                        task.draft.data.commonBean.setSubmitLocateType(String.valueOf(locationResult.getLocation().getLocType()));
                        task.draft.data.commonBean.setSubmitLocatePrecision(String.valueOf(locationResult.getLocation().getRadius()));
                        task.draft.data.commonBean.setSubmitLocateSatellites(String.valueOf(locationResult.getLocation().getSatelliteNumber()));
                        task.draft.data.commonBean.setSubmitNetworkLocationType(locationResult.getLocation().getNetworkLocationType());
                        Logger.debug("submit地图数据:" + String.valueOf(locationResult.getLocation().getLocType()) + ","
                                + String.valueOf(locationResult.getLocation().getRadius()) + ","
                                + String.valueOf(locationResult.getLocation().getSatelliteNumber()) + ","
                                + locationResult.getLocation().getNetworkLocationType());
                        // Clearing the flag skips the default block, so a fix is never overwritten
                        // by saved values.
                        isAMapDefault = false;
                        task.setState(DraftUploadTask.TaskState.RUNNING);
                    }
                    break;

            }
        }
        /**使用默认坐标**/
        if (isAMapDefault){
            // The saved values are copied as stored strings, without the scaling applied to a live
            // fix.
            String defaultLat = task.draft.data.summaryBean.getValue("lat");
            String defaultLng = task.draft.data.summaryBean.getValue("lng");
            task.draft.data.commonBean.setSubmitlat(defaultLat);
            task.draft.data.commonBean.setSubmitlng(defaultLng);
            task.draft.data.commonBean.setSubmitLocateType(task.draft.data.summaryBean.getValue("locatetype"));
            task.draft.data.commonBean.setSubmitLocatePrecision(task.draft.data.summaryBean.getValue("locateprecision"));
            task.draft.data.commonBean.setSubmitLocateSatellites(task.draft.data.summaryBean.getValue("locatesatellites"));
            task.draft.data.commonBean.setSubmitNetworkLocationType(task.draft.data.summaryBean.getValue("networkLocationType"));
            Logger.debug("submit地图数据fail,用default:" + task.draft.data.summaryBean.getValue("locatetype") + ","
                    + task.draft.data.summaryBean.getValue("locateprecision") + ","
                    + task.draft.data.summaryBean.getValue("locatesatellites") + ","
                    + task.draft.data.summaryBean.getValue("networkLocationType"));
            String ret = "IMG location: Latitude:" + defaultLat + ",Longitude:" + defaultLng;
            // Here the state is set RUNNING before the callback fires, the reverse of the order in
            // the fix branch.
            task.setState(DraftUploadTask.TaskState.RUNNING);
            task.callback.onSuccess(task.draft.draftName, 2, 400, ret);
        }


        /**停掉百度地图监听**/
        if(task.uploadCall != null) {
            locationClient.removeListener(task.uploadCall);
        }
        task.sendVisitEnd();

    }
}
