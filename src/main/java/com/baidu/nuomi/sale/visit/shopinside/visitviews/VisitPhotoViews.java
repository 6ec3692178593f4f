/*
 * Shows a single-photo grid for a visit and ties each photo to a location fix. A 65289
 * notification on the event bus sets locating and refreshes the LocationService. On a valid fix,
 * onLocationChanged runs takePhoto to resize the captured file, then publishes latitude, longitude
 * and fix details as key/value pairs on the event bus under type 165. PhotoAdapterObserver and
 * PhotoCaptureCallback reach into photoAdapter and visitInfo, which keeps the adapter's list and
 * the SummaryBean in step.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.adapter.MyGridViewAdapter;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;
import com.baidu.nuomi.sale.visit.shopinside.ValueObserver;
import com.baidu.nuomi.sale.visit.shopinside.data.SummaryBean;
import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.util.Logger;

public class VisitPhotoViews extends BaseVisitViews implements ValueObserver,LocationListener {
	private Context context;
	public MyGridViewAdapter photoAdapter;
	SummaryBean visitInfo;
	private ObservableHolder eventBus;
	private Fragment fragment;
	private GridView gridView;
	private LocationService locator;
	/**
	 * Set when a 65289 notification starts a fix. It is read only to decide whether a fix without
	 * a valid location should raise the location error toast.
	 */
	private boolean locating = false;//拍照时判断当前是否正在定位
	/**
	 * Wall-clock time of the last photo taken from a fix. 0 means none yet, which turns off the
	 * 200 ms guard in onLocationChanged.
	 */
	private long lastLocateTime = 0;
	
	public VisitPhotoViews(SummaryBean visitinfo, ObservableHolder eventBus,Fragment fragment,LocationService locator){
		this.eventBus = eventBus;
		this.fragment = fragment;
		this.visitInfo = visitinfo;
		this.locator = locator;
	}
    @Override
    public void inflateSubViews(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null || inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.activity_addvisit_photo_add_item, null);
        if(view != null){
            context = inflater.getContext();
            createTitle(inflater, parent, "必填");
            addDivisionLine(inflater, parent);
	        // Local images already held by the summary seed the adapter so they reappear in the
	        // grid; with none, the adapter starts empty.
	        if(visitInfo.getLocalImages().size() != 0)photoAdapter = new MyGridViewAdapter((FragmentActivity) context, fragment,visitInfo.getLocalImages());
	        else photoAdapter = new MyGridViewAdapter((FragmentActivity) context, fragment);
            photoAdapter.setGpsWarning(true);
            photoAdapter.setWifiWarning(true);
            // From here on, every adapter change is mirrored into visitInfo by
            // PhotoAdapterObserver.
            photoAdapter.registerDataSetObserver(new PhotoAdapterObserver(this));
            photoAdapter.setImageDp(80.0f);
            photoAdapter.setPlaceHolderEmpty(R.drawable.bg_add_image_new);
            // Caps the grid at one photo; takePhoto compares the image count against this value.
            photoAdapter.MAX_PHOTO_NUM = 1;
            gridView = (GridView) view.findViewById(R.id.gv_markimg);
            gridView.setAdapter(photoAdapter);
            // Registration happens only when the layout inflated, so without a view no 65289
            // notification reaches update.
            eventBus.registerObserver(65289, this);
            parent.addView(view);
        }
        
    }
	
    @Override
    public void update(Object observable, Object param1, Object param2) {
        switch ((Integer) observable) {

            // 65289 only sets locating and asks the locator to refresh; the photo itself is
            // processed later, when onLocationChanged sees the new fix.
            case 65289:
                // 拍照
                locating = true;
                if (locator != null)
                    locator.refresh();
                break;

            default:
                break;
        }
    }
    
 // 拍照
    public void takePhoto() {

        // Proceeds only when the adapter has a non-empty pending file name and its image count
        // differs from MAX_PHOTO_NUM, so with a cap of 1 a second photo is not processed. The file
        // is resized in the background, and PhotoCaptureCallback adds it to the grid when that
        // finishes.
        if (photoAdapter != null && photoAdapter.getPhotoFileName() != null && !"".equals(photoAdapter.getPhotoFileName())) {
            if (photoAdapter.getStoreFrontImageListSize() != photoAdapter.MAX_PHOTO_NUM) {
                if (photoAdapter != null && !TextUtils.isEmpty(photoAdapter.getPhotoFileName())) {
                    String absolutePath = AppUtils.getTempFile(photoAdapter.getPhotoFileName()).getAbsolutePath();
                    if (absolutePath != null) {
                        // 对后台上传图片大小进行压缩控制
                        new VisitTakePhotoFragment.ResizeImageTask((BUFragment) fragment, absolutePath,
                                new PhotoCaptureCallback(this,absolutePath))
                                .execute();
                    } else {
                        UiUtils.showToastMessage("文件路径错误！！！");
                    }
                }
            }
        }

    }
    
    @Override
    public void onLocationChanged(LocationService locator) {

        // Only statuses 2 and -1 are acted on; any other status returns without effect.
        switch (locator.getStatus()) {
        case 2:

            if (locator.hasValidLocation()) {
                // 添加拍照时间限制
                if(lastLocateTime!=0 && (System.currentTimeMillis()-lastLocateTime)<=200){
                    return;
                }
                takePhoto();
                lastLocateTime = System.currentTimeMillis();
                
                double lat = locator.getLocation().getLatitude();
                double lng = locator.getLocation().getLongitude();

                // Coordinates are scaled by 10000 and truncated to int, so a latitude of 12.34567
                // is sent as "123456". The following keys carry the fix type, radius, satellite
                // count and network type as strings.
                putLocationParam("lat", String.valueOf((int) (lat * 10000)));
                putLocationParam("lng", String.valueOf((int) (lng * 10000)));
                putLocationParam("locatetype", String.valueOf(locator.getLocation().getLocType()));
                putLocationParam("locateprecision", String.valueOf(locator.getLocation().getRadius()));
                putLocationParam("locatesatellites", String.valueOf(locator.getLocation().getSatelliteNumber()));
                putLocationParam("networkLocationType", locator.getLocation().getNetworkLocationType());
                Logger.debug("拍照地图数据:" + String.valueOf(locator.getLocation().getLocType()) + "," 
                        + String.valueOf(locator.getLocation().getRadius()) + "," + String.valueOf(locator.getLocation().getSatelliteNumber()) + "," + locator.getLocation().getNetworkLocationType());
            } else if (locating) {// 定位没成功,或者locating=false,不用请求地图数据
                locating = false;
                UiUtils.showToastMessageById(R.string.location_error_take_photo);
            }
            break;
        case -1:

            if (locating) {// 定位没成功,或者locating=false,不用请求地图数据
                locating = false;
                UiUtils.showToastMessageById(R.string.location_error_take_photo);
            }

            break;
        }
    }
	/**
	 * Sends one key/value pair on the event bus as notification type 165. The first argument is
	 * the key (lat, lng, phototime and others) and the second is its value.
	 */
	final void putLocationParam(String lat, String string) {
        eventBus.notifyChanged(Integer.valueOf(165), lat, string);
    }
	
	/**
	 * Empties the adapter and sends empty strings for lat, lng, locatetype, locateprecision and
	 * locatesatellites; phototime and networkLocationType are not sent here.
	 */
	public void clearPhotos() {
        if (photoAdapter != null) {
            photoAdapter.clearAll();
        }
        putLocationParam("lat", "");
        putLocationParam("lng", "");
        putLocationParam("locatetype", "");
        putLocationParam("locateprecision", "");
        putLocationParam("locatesatellites", "");
    }
}
