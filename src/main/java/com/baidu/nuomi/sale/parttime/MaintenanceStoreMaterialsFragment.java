/*
 * Shows a form for maintaining a store's materials: it reads the store from the launching intent,
 * builds one row per material category from the cached settings, loads the store's details from
 * the server, and collects a storefront photo set plus a photo list for each material before
 * submitting everything in one request. onCreate prepares data, onViewCreated wires views and
 * adapters, and onActivityCreated starts the detail fetch. The lists, the coordinates and the
 * detail bean are shared state that activity results, saved-state restore and submission all read
 * or write. Helper listener and callback objects are built with this fragment, and several
 * package-visible fields and final methods, such as updateView, refreshLocation and
 * submitMaterials, are not called inside this class.
 */
package com.baidu.nuomi.sale.parttime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.BizareaInfo;
import com.baidu.nuomi.sale.detail.CategoryItem;
import com.baidu.nuomi.sale.detail.adapter.ImageGridViewAdapter;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.parttime.model.FirmMaintainDetail;
import com.baidu.nuomi.sale.parttime.model.MaintainShop;
import com.baidu.nuomi.sale.parttime.model.MaintenanceMaterialItem;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.model.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MaintenanceStoreMaterialsFragment extends StatFragment {
    View contentLayout;
    private TextView nameTV, addressTV, bizareaTV, catalogTV, storeAddressTV, storePhoneTV, storeOpeningHoursTV;
    private TextView storeLastMaintainerTV, storeMaintenanceTimeTV;
    /**
     * Built once in onCreate; the adapter then holds these entries, and onActivityResult changes
     * them in place through materialsAdapter.getArray().
     */
    private List<MaintenanceMaterialItem<CategoryItem, List<String>>> materialDataList;   // first 为分类，second 为分类下所选的图片

    private LocationHelper mLocationUtil;
    private BDLocationListener mLocationListener;
    MaterialsAdapter materialsAdapter;
    /**
     * Taken from the "merchant" intent extra; onViewCreated, onActivityCreated and
     * doRedirectToPicturePage all dereference it.
     */
    private MaintainShop merchantBean;
    /**
     * Not assigned in this class; submitMaterials reads its firmId and enterTime, so a submit must
     * come after it is set, while the redirect methods check it for null first.
     */
    FirmMaintainDetail maintainDetailBean;

    /**
     * One listener instance serves the submit button, the title layout and the history link.
     */
    private View.OnClickListener clickListener = new MaintenanceStoreClickListener(this);
    /**
     * Kept as fields so onDetach can cancel whichever request is still pending.
     */
    private ApiRequest fetchDetailRequestApi, submitMaterialsRequestApi;
    /**
     * Volatile, so a write made on one thread is visible to reads on another.
     */
    volatile boolean isSuccess;              // 提交数据的处理是否成功
    ImageGridViewAdapter photosAdapter;    // 照片墙

    VisitTakePhotoFragment.ResizeImageTask resizeTask;               // 当前执行的压缩任务
    ImageItem currentResizedImg;     // 当前照片压缩处理后成功的结果
    String currentImgUrl;              // 当前照片压缩处理后返回的图片本地地址
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Coordinates of the material photos; they stay 0 until an activity result or saved state
     * supplies them, and submitMaterials sends them scaled.
     */
    double lat, lng;
    Logger logger = Logger.getLogger(getClass());

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onViewCreated, which sizes the list from this list; options must be
        // non-null because convertOptionsToBean reads its length.
        materialDataList = convertOptionsToBean(SettingManager.getInstance().getMaterial().options);
        merchantBean = (MaintainShop) getActivity().getIntent().getSerializableExtra("merchant");
        // Without a merchant the activity is finished, but the rest of onCreate still runs.
        if (merchantBean == null) {
            UiUtils.showToastMessage("传递页面间参数不正确");
            getActivity().finish();
        }
        mLocationListener = createLocationListener();
        // Built on the application context, which outlives the activity hosting this fragment.
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);
    }

    @Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.part_time_maintenance_store_materials_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.maintenance_store_materials);
        TextView btnSubmitTV = (TextView) view.findViewById(R.id.main_top_btn_right);
        btnSubmitTV.setText(R.string.button_submit);
        // A store that is already maintained gets no submit button, and doRedirectToPicturePage
        // opens its photos read-only.
        if (merchantBean.isMaintained()) {
            btnSubmitTV.setVisibility(View.GONE);  // 如果门店已被维护，则不能提交
        } else {
            btnSubmitTV.setVisibility(View.VISIBLE);
        }
        // The same listener is also attached to the title layout and history link below.
        view.findViewById(R.id.main_top_btn_right).setOnClickListener(clickListener);
        view.findViewById(R.id.main_top_left_img).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
        contentLayout = view.findViewById(R.id.content_layout);
        view.findViewById(R.id.title_layout).setOnClickListener(clickListener);
        view.findViewById(R.id.store_material_history_tv).setOnClickListener(clickListener);
        nameTV = (TextView) view.findViewById(R.id.name_tv);
        addressTV = (TextView) view.findViewById(R.id.address_tv);
        bizareaTV = (TextView) view.findViewById(R.id.bizarea_tv);
        catalogTV = (TextView) view.findViewById(R.id.catalog_tv);
        storeAddressTV = (TextView) view.findViewById(R.id.store_address_tv);
        storePhoneTV = (TextView) view.findViewById(R.id.store_phone_tv);
        storeOpeningHoursTV = (TextView) view.findViewById(R.id.store_opening_hours_tv);
        storeLastMaintainerTV = (TextView) view.findViewById(R.id.store_lastmaintainer_tv);
        storeMaintenanceTimeTV = (TextView) view.findViewById(R.id.store_maintenance_time_tv);
        GridView materialsGrid = (GridView) view.findViewById(R.id.materials_gv);
        photosAdapter = new ImageGridViewAdapter(getActivity(), true);
        materialsGrid.setAdapter(photosAdapter);
        ListView materialsLv = (ListView) view.findViewById(R.id.materials_listview);
        materialsLv.setFocusable(false);
        materialsAdapter = new MaterialsAdapter(getActivity());
        materialsAdapter.refreshObjects(materialDataList);
        materialsLv.setAdapter(materialsAdapter);
        // Fixes the list height to exactly its rows: for example 5 materials with an item_height2
        // of 88 px give 5 * 88 + 5 = 445 px, one extra pixel per row.
        materialsLv.getLayoutParams().height = materialDataList.size() * getResources()
                .getDimensionPixelSize(R.dimen.item_height2) + materialDataList.size();
        materialsLv.setOnItemClickListener(new MaintenanceMaterialItemClickListener(this));
        // Runs last because restoring writes into both adapters created above.
        if (savedInstanceState != null) {
            restoreRecycledData(savedInstanceState);
        }
    }

    /**
     * Rebuilds state saved by onSaveInstanceState; the key strings must match the ones written
     * there, and missing coordinates fall back to 0.0.
     */
    private void restoreRecycledData(Bundle savedInstanceState) {
        logger.debug("restore savedInstanceState MaterialMaintainPhotoFragment");
        if (savedInstanceState != null) {
            if (photosAdapter != null) {
                ArrayList<String> imgList = savedInstanceState.getStringArrayList("bundle_adapter_arr");
                if (imgList != null && !imgList.isEmpty()) {
                    for (String imgPath : imgList) {
                        ImageItem imgItem = new ImageItem();
                        imgItem.imageURI = imgPath;
                        imgItem.setImageURI(imgPath);
                        // Restored photos are appended to whatever the adapter already holds.
                        photosAdapter.getGeneralImageList().add(imgItem);
                    }
                    photosAdapter.notifyDataSetChanged();
                }
            }
            ArrayList<MaintenanceMaterialItem<CategoryItem, List<String>>> materialList = (ArrayList<MaintenanceMaterialItem<CategoryItem, List<String>>>) savedInstanceState
                    .getSerializable("bundle_material_list");
            // Replaces the rows built from settings with the saved ones, keeping photos picked
            // before recreation.
            materialsAdapter.refreshObjects(materialList);
            lat = savedInstanceState.getDouble("bundle_materail_lat", 0.0);
            lng = savedInstanceState.getDouble("bundle_materail_lng", 0.0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every activity creation, including after a recreate, so the details are fetched
        // again each time.
        fetchFormData(merchantBean.id);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 65296 is the request code doRedirectToPicturePage uses; the result's materialId is
            // compared with each row's category id, and only the first match gets the returned
            // list.
            if (requestCode == 65296) {
                List<String> imgUrlList = data.getStringArrayListExtra("image_list");
                int materialId = data.getIntExtra("materialId", -1);
                // 找到当前页面和返回的图片列表对应的物料
                for (MaintenanceMaterialItem<CategoryItem, List<String>> materialDataBean : materialsAdapter.getArray()) {
                    if (materialDataBean.first.id == materialId) {
                        materialDataBean.second = imgUrlList;
                        materialsAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Overwritten on every OK result with this code, even when no row matched; an
                // absent extra gives 0.
                lat = data.getDoubleExtra("materail_lat", 0);
                lng = data.getDoubleExtra("materail_lng", 0);
            } else if (requestCode == 2003) {
                // The storefront photo set is replaced, not merged: the adapter is cleared first
                // and then refilled from "image_url_list".
                photosAdapter.clearAll();
                List<String> photoList = data.getStringArrayListExtra("image_url_list");
                if (photoList != null && !photoList.isEmpty()) {
                    for (String imgPath : photoList) {
                        ImageItem imgItem = new ImageItem();
                        imgItem.imageURI = imgPath;
                        imgItem.setImageURI(imgPath);
                        photosAdapter.getGeneralImageList().add(imgItem);
                    }
                    photosAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with processImageIntent, which adds the listener back when a new photo arrives.
        if (mLocationUtil != null)
            mLocationUtil.removeLocationListener(mLocationListener);
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        if (mLocationUtil != null)
            mLocationUtil.stopLocation();
        // Location updates are ended for good here, while onStop only detaches the listener.
        System.gc();
    }

    @Override
	public void onDetach() {
        super.onDetach();
        // Cancels both requests when the fragment leaves its activity; either may still be null if
        // it was never started.
        if (fetchDetailRequestApi != null)
            fetchDetailRequestApi.cancel(mapiService());
        if (submitMaterialsRequestApi != null)
            submitMaterialsRequestApi.cancel(mapiService());
    }

    /**
     * Only requests an update; the result goes to the listener registered with the helper.
     */
    final void refreshLocation() {
        // 开始定位
        if (mLocationUtil != null) {
            mLocationUtil.requestLocationUpdate();
        }
    }

    /**
     * Posts the session parameters plus firmid; loading state and the parsed result go to the two
     * callback objects, each given this fragment.
     */
    private void fetchFormData(long merchantId) {
        fetchDetailRequestApi = new MaintenanceDetailRequestCallback(this, getActivity(),
                "/tapi/tuan/out/sale/partTime/materialDetail", "data");
        fetchDetailRequestApi.setLifecycleCallback(new MaintenanceLoadingCallback(this));
        Map<String, Object> paramsMap = SessionParams.getSessionParams();
        paramsMap.put("firmid", merchantId);
        fetchDetailRequestApi.executeWithoutCache(getActivity(), mapiService(), paramsMap, null,
                new MaintenanceDetailResultCallback(this));
    }

    /**
     * Fills the header from a loaded detail; list fields are joined and the trailing separator
     * trimmed, and null or empty lists show "无".
     */
    final void updateView(FirmMaintainDetail item) {
        nameTV.setText(item.firmName);
        addressTV.setText(String.format("%s>%s", item.cityName, item.districtName));
        if (item.bizareaList != null && item.bizareaList.length > 0) {
            StringBuilder bizareaBuilder = new StringBuilder();
            for (BizareaInfo bizareaInfo : item.bizareaList) {
                bizareaBuilder.append(bizareaInfo.bizareaName).append(";");
            }
            // For areas A and B the builder holds "A;B;" and the substring drops the last
            // character, giving "A;B".
            bizareaTV.setText(bizareaBuilder.substring(0, bizareaBuilder.length() - 1));
        } else {
            bizareaTV.setText("无");
        }
        if (item.categoryList != null && item.categoryList.length > 0) {
            // Only the first category is shown, as "parent·name".
            CategoryItem categoryItem = item.categoryList[0];
            catalogTV.setText(String.format("%s·%s", categoryItem.parentName, categoryItem.name));
        } else {
            catalogTV.setText("无");
        }

        storeAddressTV.setText(item.address);
        if (item.phoneList != null && item.phoneList.length > 0) {
            StringBuilder phoneBuilder = new StringBuilder();
            for (String phoneNum : item.phoneList) {
                phoneBuilder.append(phoneNum).append("\n");
            }
            // Phones are joined one per line in the same way, dropping the final newline.
            storePhoneTV.setText(phoneBuilder.substring(0, phoneBuilder.length() - 1));
        } else {
            storePhoneTV.setText("无");
        }
        if (item.openingHours != null && item.openingHours.length > 0) {
            StringBuilder openingHoursBuilder = new StringBuilder();
            for (String time : item.openingHours) {
                openingHoursBuilder.append(time).append("\n");
            }
            storeOpeningHoursTV.setText(openingHoursBuilder.substring(0, openingHoursBuilder.length() - 1));
        } else {
            storeOpeningHoursTV.setText("无");
        }

        storeLastMaintainerTV.setText(UiUtils.emptyToDefault(item.lastMaintainerName));
        storeMaintenanceTimeTV.setText(UiUtils.emptyToDefault(item.lastMaintainTime));
    }

    /**
     * Maps each config option to a category with its id and its value as the name; parentName
     * stays unset. Every row starts with an empty, non-null ArrayList of photo paths.
     */
    private List<MaintenanceMaterialItem<CategoryItem, List<String>>> convertOptionsToBean(ConfigResponse.OptionGroup[] options) {
        List<MaintenanceMaterialItem<CategoryItem, List<String>>> list = new ArrayList<MaintenanceMaterialItem<CategoryItem, List<String>>>(
                options.length);
        for (ConfigResponse.OptionGroup opt : options) {
            CategoryItem categoryItem = new CategoryItem();
            categoryItem.id = opt.id;
            categoryItem.name = opt.value;
            list.add(new MaintenanceMaterialItem<CategoryItem, List<String>>(categoryItem, new ArrayList<String>()));
        }
        return list;
    }

    /**
     * Does nothing when the adapter or its list is null or empty. Otherwise it builds the whole
     * parameter map on the calling thread and sends it without cache; the outcome goes to
     * MaintenanceSubmitCallback.
     */
    final void submitMaterials() {
        if (materialsAdapter != null && materialsAdapter.getArray() != null && !materialsAdapter.getArray().isEmpty()) {
            int addCount = 0;
            for (MaintenanceMaterialItem<CategoryItem, List<String>> materialBean : materialsAdapter.getArray()) {
                if (materialBean.second != null && !materialBean.second.isEmpty()) {
                    addCount++;
                }
            }
            // Counts only materials with at least one photo; for example 2 such rows out of 6 stop
            // here with the toast.
            if (addCount < 3) {
                UiUtils.showToastMessage("请至少维护3种物料，每个物料拍1-3张照片！");
                return;
            }
            submitMaterialsRequestApi = new ContextKeyRequest(getActivity(),
                    "/tapi/tuan/out/sale/partTime/materialsSave", "data");
            submitMaterialsRequestApi.setLifecycleCallback(new MaintenanceSubmitLoadingCallback(this));
            Map<String, Object> paramsMap = SessionParams.getSessionParams();
            paramsMap.put("firmid", maintainDetailBean.firmId);
            paramsMap.put("leavetime",
                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
            paramsMap.put("enterTime", maintainDetailBean.enterTime);
            // Coordinates are multiplied before sending: a latitude of 31.2 is sent as the double
            // 312000.0.
            paramsMap.put("lng", lng * 10000);
            paramsMap.put("lat", lat * 10000);
            // Joins storefront image paths with commas, skipping null items, placeholders and
            // empty paths; a comma goes before every path but the first written.
            StringBuilder imgBuilder = new StringBuilder();
            if (photosAdapter != null && photosAdapter.getGeneralImageList() != null) {
                for (int i = 0; i < photosAdapter.getGeneralImageList().size(); i++) {
                    ImageItem item = photosAdapter.getGeneralImageList().get(i);
                    if (item != null && !item.isPlaceholder() && !TextUtils.isEmpty(item.imageURI)) {
                        if (imgBuilder.length() > 0) {
                            imgBuilder.append(",");
                        }
                        imgBuilder.append(item.imageURI);
                    }
                }
            }
            paramsMap.put("markImgs", imgBuilder.toString());
            // Builds a JSON array by hand: material 4 with paths a and b and material 7 with path
            // c give [{"imgs":"a,b","itemId":4},{"imgs":"c","itemId":7}]; rows without photos are
            // skipped.
            StringBuilder materialsBuilder = new StringBuilder();
            materialsBuilder.append("[");
            for (int i = 0; i < materialsAdapter.getArray().size(); i++) {
                MaintenanceMaterialItem<CategoryItem, List<String>> item = materialsAdapter.getArray().get(i);
                if (item.second != null && !item.second.isEmpty()) {
                    // 仅在已写入的物料之间加分隔符
                    if (materialsBuilder.length() > 1) {
                        materialsBuilder.append(",");
                    }
                    StringBuilder imgUrlBuilder = new StringBuilder();
                    for (int j = 0; j < item.second.size(); j++) {
                        imgUrlBuilder.append(item.second.get(j));
                        if (j != item.second.size() - 1) {
                            imgUrlBuilder.append(",");
                        }
                    }
                    materialsBuilder.append(String.format("{\"imgs\":\"%s\",\"itemId\":%s}", imgUrlBuilder.toString(), item.first.id));
                }
            }
            materialsBuilder.append("]");
            paramsMap.put("materials", materialsBuilder.toString());
            submitMaterialsRequestApi.executeWithoutCache(getActivity(), mapiService(), paramsMap, null,
                    new MaintenanceSubmitCallback(this));
        }
    }

    /**
     * Opens the history page by URI; firmid is added only once the details have loaded.
     */
    final void doRedirectToStoreMaterialsHistoryPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://storematerialshistory"));
        if (maintainDetailBean != null) intent.putExtra("firmid", maintainDetailBean.firmId);
        startActivity(intent);
    }

    public void doRedirectToPicturePage(MaintenanceMaterialItem<CategoryItem, List<String>> materialItem) {
        // Material photos need at least one entry in the storefront photo list first.
        if (photosAdapter.getGeneralImageList().size() == 0) {
            UiUtils.showToastMessage("必须先拍一张门头照才能进行物料维护");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://materialmaintainphoto"));
        intent.putExtra("title", materialItem.first.name);
        // Narrowed to int; onActivityResult compares the returned int with the category id to find
        // the row.
        intent.putExtra("materialId", (int) materialItem.first.id);
        intent.putExtra("editable", !merchantBean.isMaintained());
        if (maintainDetailBean != null) {
            intent.putExtra("merchant_lat", maintainDetailBean.lat);
            intent.putExtra("merchant_lng", maintainDetailBean.lng);
        }
        // Passes the current photo coordinates so the photo page starts from them; they come back
        // as extras in the result.
        intent.putExtra("exist_lat", lat);
        intent.putExtra("exist_lng", lng);
        if (materialItem.second != null && !materialItem.second.isEmpty()) {
            // The cast holds for lists made in convertOptionsToBean and for those returned by
            // getStringArrayListExtra, both ArrayList.
            intent.putStringArrayListExtra("image_list", (ArrayList<String>) materialItem.second);
        }
        startActivityForResult(intent, 65296);
    }

    /**
     * 上传图片
     */
    final void doUploadImage(ImageItem imageItem) throws Exception {
        // Does nothing for a null item or an empty path; otherwise one file is uploaded on a new
        // background thread after the loading dialog is shown with its cancel listener.
        if (imageItem != null && !TextUtils.isEmpty(imageItem.imageURI)) {
            List<File> imgList = new ArrayList<File>(1);
            imgList.add(new File(imageItem.imageURI));
            showLoadingDialog(false, new MaintenanceCancelListener(this));
            new Thread(new MaintenanceUploadTask(this, imgList)).start();
        }
    }

    /**
     * 在选择或拍摄照片以后进行压缩处理
     *
     * @param imgIntent
     *            选择状态下为选择的照片intent，拍摄状态下为null
     */
    @Override
	protected void processImageIntent(Intent imgIntent) {
        super.processImageIntent(imgIntent);
        // Re-adds the listener that onStop removed, so location updates resume once a photo is
        // taken or chosen.
        if (mLocationUtil != null) {
            mLocationUtil.addLocationListener(mLocationListener);
        }
        // Nothing is processed unless the photo adapter has a pending file name.
        if (photosAdapter != null
                && !TextUtils.isEmpty(photosAdapter.getPhotoFileName())) {
            String filePath;
            // A camera shot has no intent and is read from the temp file named by the adapter; a
            // chosen photo uses its URI path, falling back to the same temp file when the intent
            // has no data.
            if (imgIntent == null) {
                filePath = AppUtils.getTempFile(
                        photosAdapter.getPhotoFileName())
                        .getAbsolutePath();
            } else {
                Uri imgUri = imgIntent.getData();
                if (imgUri != null) {
                    filePath = imgUri.getPath();
                } else {
                    filePath = AppUtils.getTempFile(
                            photosAdapter.getPhotoFileName())
                            .getAbsolutePath();
                }
            }

            // The task is kept in resizeTask; its callback gets the same path so the result can be
            // matched to its source file.
            resizeTask = new VisitTakePhotoFragment.ResizeImageTask(this, filePath, new MaintenancePhotoTakeCallback(this, filePath));
            resizeTask.execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The keys here are the ones restoreRecycledData reads; any exception is logged and
            // swallowed, so a failed save does not end the state save already begun by super.
            outState.putStringArrayList("bundle_adapter_arr",
                    ImageItem.extractImageUris(photosAdapter.getGeneralImageList()));
            if (materialsAdapter.getArray() != null) {
                // Saved as Serializable, so the adapter's list and its items must be serializable
                // at runtime.
                outState.putSerializable("bundle_material_list", (Serializable) materialsAdapter.getArray());
            }
            outState.putDouble("bundle_materail_lat", lat);
            outState.putDouble("bundle_materail_lng", lng);
            logger.debug("MaintenanceStoreMaterialsFragment-onSaveInstanceState!");
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.debug("error in saveInstanceState, MaintenanceStoreMaterialsFragment.");
        }
    }
    private BDLocationListener createLocationListener() {
        // Gives the listener this fragment as its owner.
        return new MaintenanceLocationListener(this);
    }

    /**
     * Each row shows the material name and either a blue photo count such as "拍照2张" or a grey
     * "未拍照" when its list is null or empty. As an inner class it reads resources through the
     * enclosing fragment.
     */
    class MaterialsAdapter extends BaseListViewAdapter<MaintenanceMaterialItem<CategoryItem, List<String>>> {
        public MaterialsAdapter(Context context) {
            super(context, R.layout.part_time_material_item_view);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused; their two text views are looked up again on each call.
                convertView = inflateItemView();
            }
            TextView titleTV = (TextView) convertView.findViewById(R.id.title_tv);
            TextView contentTV = (TextView) convertView.findViewById(R.id.content_tv);
            MaintenanceMaterialItem<CategoryItem, List<String>> materialItem = getItem(position);
            titleTV.setText(materialItem.first.name);
            if (materialItem.second != null && !materialItem.second.isEmpty()) {
                contentTV.setText(String.format("拍照%d张", materialItem.second.size()));
                contentTV.setTextColor(MaintenanceStoreMaterialsFragment.this.getResources().getColor(R.color.general_blue));
            } else {
                contentTV.setText("未拍照");
                contentTV.setTextColor(Color.parseColor("#383838"));
            }
            return convertView;
        }
    }
}
