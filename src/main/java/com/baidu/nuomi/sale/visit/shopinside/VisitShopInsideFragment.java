/*
 * Drives the in-store visit form. It loads a ShopVisit bean from an editable local draft, or
 * builds a fresh one from launch-intent extras, then hands parts of that bean to a series of view
 * groups that share one ObservableHolder. While the screen is alive, location updates go to the
 * photo view group. Leaving by back saves the bean as an editable draft. Submitting validates the
 * modules, checks the recorded coordinates against a distance limit, stores the bean as a
 * non-editable draft, queues it with DraftManager, closes the activity and broadcasts a schedule
 * refresh.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.DisplayUtils;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.dao.DraftVisitShopDao;
import com.baidu.nuomi.sale.draft.offline.Draft;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionGroup;
import com.baidu.nuomi.sale.setting.ConfigResponse.OptionItem;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.nuomi.sale.visit.ChooseMaterialFragment;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.CommercialProductCoverageViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.ContactInfoViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.DifficultyInfoViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.ProgressInfoViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.ShopInfoViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.SummaryInfoViews;
import com.baidu.nuomi.sale.visit.shopinside.visitviews.VisitPhotoViews;
import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks from the title back image, the hidden title text and the submit button are all routed
 * through onClick.
 */
public class VisitShopInsideFragment extends StatFragment implements View.OnClickListener {

    /**
     * Statistics label sent together with EVENT_STRING when the hardware back key is pressed.
     */
    private static final String LABEL_FANHUI_STRING = "jindianbaifang_fanhui";

    private static final String EVENT_STRING = "baifang";

    private static final String LABEL_LIDIAN_STRING = "jindianbaifang_lidian";

    public static final String FUCKING_NULL = "null";

    /**
     * Separator for the multi-id keys parsed by extractCloudKey.
     */
    public static final String SPLIT_STRING = ",";
    /**
     * Catalog given to a new bean when the intent has no catalog extra.
     */
    private static final int DEFAULT_CAT = 0;
    private ContactInfoViews baseView;//基本信息试图
    private ProgressInfoViews progressView;//进度信息
    private ShopInfoViews shopView;//店内信息
    private CommercialProductCoverageViews commercialProductCoverageViews;//商品覆盖情况
    private SummaryInfoViews summaryView;//总结信息模块
    private DifficultyInfoViews difficultView;

    /**
     * A single notifier passed to every view group and to the bean's registerBeans; activity
     * results are forwarded through it, and its observers are removed in onDestroy.
     */
    private ObservableHolder viewsObservable = new ObservableHolder();
    /**
     * The whole visit record; it is null until onCreate loads or builds it, and each view group
     * constructor is handed one of its sub-beans.
     */
    private ShopVisit mBean;
    /**
     * Together with firmId and recordId, this keys the draft lookup and save, and is written to
     * the saved-state bundle so a recreated fragment can reload the same draft.
     */
    private long planId;
    private String firmId;
    private String recordId;
    private LocationService mLocationService;
    private LocationListener mLocationListener;
    /**
     * Also stored as mLocationListener, so it receives location updates between startLocate and
     * stopLocate.
     */
    VisitPhotoViews photoAddView;
    /**
     * Set at launch from the from_direct extra; it selects drafts keyed by firm and record id
     * instead of by plan id.
     */
    private boolean directVisit;
    boolean isInputmethodShowing;
    private View root;
    // 是否验证联系人、电话等基本信息。true: 验证  false：不验证。
    private boolean shouldValidateBaseinfo = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Data is loaded before super.onCreate and before the view is built, because initView
     * dereferences mBean for every view group. With an intent present, initData is used; only
     * without one does it fall back to the saved ids, and the direct_visit flag picks the lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        directVisit = getActivity().getIntent().getBooleanExtra("from_direct", false);
        shouldValidateBaseinfo = getActivity().getIntent().getBooleanExtra("key_should_validate_baseinfo", true);

        // These writes go to static fields of VisitShopInsideConstants derived from the screen
        // density, so they are shared process-wide rather than per fragment.
        VisitShopInsideConstants.scaleFactor = DisplayUtils.getDensity(getActivity());
        VisitShopInsideConstants.columnCount = DisplayUtils.dipToPx(getActivity(), 1);
        VisitShopInsideConstants.maxLength = DisplayUtils.dipToPx(getActivity(), 15);
        VisitShopInsideConstants.maxCount = DisplayUtils.dipToPxOrDefault(getActivity(), 15);

        // Fetched before the view is created so that initView can hand it to the photo view group.
        mLocationService = locationService();
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                initData(getActivity().getIntent());
            } else {
                if (savedInstanceState != null) {
                    if (savedInstanceState.getBoolean("direct_visit")) {
                        firmId = savedInstanceState.getString("saved_firm_id");
                        recordId = savedInstanceState.getString("saved_record_id");
                        restoreSavedStateData2(firmId, recordId);
                    } else {
                        restoreSavedStateData(savedInstanceState.getLong("saved_plan_id"));
                    }

                }
            }

        }
        super.onCreate(savedInstanceState);
        StatUtils.onEvent(getActivity(), "kuaijie(3.1)", "快捷-拜访-进店拜访点击量", 1);
    }

    /**
     * root must be assigned before initView runs, because clearEditFocus searches it for the
     * focused field.
     */
    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_addvisit_list, null);
        initTitle(view);

        root = view.findViewById(R.id.lay_infoview_container);
        initView(inflater, (ViewGroup) root, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry, and resizes the window when the keyboard appears so
        // the scroll view can reach fields under it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initTitle(View root) {
        // Both listeners receive this fragment; the layout listener watches the whole inflated
        // view and the touch listener watches the scroll view.
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(new InputMethodLayoutListener(this, root));
        ScrollView scroll = (ScrollView) root.findViewById(R.id.sv_info);
        scroll.setOnTouchListener(new TouchHideKeyboardListener(this));

        // 绑定view
        View title = root.findViewById(R.id.title);
        ((TextView) title.findViewById(R.id.main_top_title)).setText("进店拜访");
        ((ImageView) title.findViewById(R.id.main_top_left_img)).setOnClickListener(this);
        TextView rightText = (TextView) title.findViewById(R.id.main_top_right_text);
        rightText.setText("离店提交");
        rightText.setOnClickListener(this);
        // The right title text is hidden, although onClick still routes its id into the submit
        // path.
        rightText.setVisibility(View.GONE);
    }

    /**
     * Splits a comma-separated path string into the list, and null or blank input adds nothing.
     * For example, "a.jpg,b.jpg" adds two entries, while "a.jpg,,b.jpg" also adds an empty entry
     * between them.
     */
    private void addImgPathToList(List<String> sameImgList, String coverImgSrc) {
        if (coverImgSrc != null && !"".equals(coverImgSrc.trim())) {
            String[] split = coverImgSrc.split(",");
            Collections.addAll(sameImgList, split);
        }
    }

    /**
     * Order matters. The photo group is built first and becomes mLocationListener, and startLocate
     * at the end registers it only after all groups exist. The photo and summary groups are both
     * bound to mBean.summaryBean.
     */
    private void initView(LayoutInflater inflater, ViewGroup rootView, View root) {
        //初始化图片，总结，打点等在一起
        photoAddView = new VisitPhotoViews(mBean.summaryBean, viewsObservable, this, mLocationService);
        mLocationListener = photoAddView;
        photoAddView.inflateSubViews(inflater, rootView);

        // 初始化基本信息模块
        baseView = new ContactInfoViews(this, mBean.baseInfoBean, viewsObservable);
        baseView.inflateSubViews(inflater, rootView);

        /* 商户来源为4时隐藏联系人信息 */
        Intent intent = getActivity() != null ? getActivity().getIntent() : null;
        if (intent != null) {
            // Only an explicit merchant_source of 4 hides the contact rows; a missing extra reads
            // as 0 and keeps them.
            if (intent.getIntExtra("merchant_source", 0) == 4) {

                baseView.hideContactViews();
            }
        }

        // 初始化进度信息模块
        progressView = new ProgressInfoViews(this, mBean.progressInfoBean, viewsObservable);
        progressView.inflateSubViews(inflater, rootView);

        // 初始化商品覆盖情况模块
        commercialProductCoverageViews =
                new CommercialProductCoverageViews(this, mBean.commercialProductCoverageBean, viewsObservable);
        commercialProductCoverageViews.inflateSubViews(inflater, rootView);

        // 初始化店内信息模块
        shopView = new ShopInfoViews(this, mBean.shopInfoBean,
                viewsObservable);
        shopView.inflateSubViews(inflater, rootView);
        shopView.hideBaseSituationView();//隐藏店内基本情况

        //初始化总结和拍摄展示信息单元
        summaryView = new SummaryInfoViews(mBean.summaryBean, viewsObservable,this);
        summaryView.inflateSubViews(inflater, rootView);


        //初始化提交按钮
        Resources res = getResources();
        int white = res.getColor(R.color.white);
        int gray_light = res.getColor(R.color.gray_light);// 底色
        int bg_press = res.getColor(R.color.bg_press);
        int colorTheme = res.getColor(R.color.colorTheme);
        RoundedRectangleTextView btn = (RoundedRectangleTextView) root.findViewById(R.id.btn_visit_submit);
        // Square corners with a one-unit gray-light border; pressing changes only the fill, from
        // white to the pressed color.
        btn.radius(0)
                .normalDrawable(gray_light, 1, white)
                .pressedDrawable(gray_light, 1, bg_press)
                .textColor(colorTheme, colorTheme, gray_light).update();
        btn.setOnClickListener(this);

        //开始进行位置打点
        startLocate();
    }


    /**
     * 从意图和草稿数据中初始化数据
     */
    private void initData(Intent intent) {

        // Missing id extras fall back to one fixed negative default, and firmId and recordId then
        // hold that number as text. A lookup failure is only logged, which leaves mBean null so
        // that a fresh bean is built. A null intent also yields a fresh, reset bean, but with no
        // ids.
        if (intent != null) {
            planId = intent.getLongExtra("planid", -16772829);
            firmId = String.valueOf(intent.getLongExtra("mid", -16772829));
            recordId = String.valueOf(intent.getLongExtra("recordid", -16772829));
            try {
                if (directVisit) {
                    mBean = getBeanFromDraftDirect(firmId, recordId);
                } else {
                    // 从数据库取已存的草稿数据
                    mBean = getBeanFromDraft2(String.valueOf(planId));
                }
            } catch (Exception e) {
                Logger.error("FATAL ERROR:setTurnoverHistoryData,get a null of mBean from getBeanFromDraft2 method!");
                e.printStackTrace();
            }
            // 初始化业务类
            if (mBean == null) {
                mBean = new ShopVisit();
                // Registration happens on the new-bean path and on the loaded-draft path alike, so
                // the bean in use is always tied to viewsObservable.
                mBean.registerBeans(viewsObservable);
                // 若草稿数据不存在，则初始化所有数据项
                mBean.resetAll();

                // These fields are filled only for a new bean; a loaded draft keeps its stored
                // contacts, ids, source and catalog.
                mBean.baseInfoBean.allContactList = (ContactList) intent.getSerializableExtra("contacts");//联系人
                mBean.commonBean.setMid(firmId);
                mBean.commonBean.setPlanId(String.valueOf(planId));
                mBean.commonBean.setRecordid(recordId);
                mBean.commonBean.setTicket(intent.getStringExtra("ticket"));
                mBean.commonBean.setUserid(intent.getStringExtra("userid"));
                mBean.baseInfoBean.setValue("mname", intent.getStringExtra("mname"));
                mBean.baseInfoBean.setValue("date", ConfigHelper.getToday());
                mBean.shopInfoBean.setCatalog(intent.getIntExtra("catalog", DEFAULT_CAT));
                mBean.commonBean.setSource(String.valueOf(intent.getIntExtra("merchant_source", 0)));

                // Only new beans take the launch coordinates; drafts keep their own.
                initCloudData(intent);
            } else {
                mBean.registerBeans(viewsObservable);
            }
        } else {
            mBean = new ShopVisit();
            mBean.registerBeans(viewsObservable);
            mBean.resetAll();
        }
    }

    /**
     * 异常恢复时初始化数据
     */
    private void restoreSavedStateData(long planIdLong) {

        // Used only when the intent is absent. If no editable draft matches, mBean stays null and
        // nothing is reset.
        try {
            // 从数据库取已存的草稿数据
            mBean = getBeanFromDraft2(String.valueOf(planIdLong));
            if (mBean != null) {
                // 初始化业务类
                mBean.registerBeans(viewsObservable);
            }
        } catch (Exception e) {
            Logger.error("FATAL ERROR:get a null of mBean from restoreSavedStateData method!");
            e.printStackTrace();
        }
    }

    /**
     * Same as restoreSavedStateData, but it looks the draft up by firm id and record id for direct
     * visits.
     */
    private void restoreSavedStateData2(String firmId, String recordId) {
        try {
            mBean = getBeanFromDraftDirect(firmId, recordId);
            if (mBean != null) {
                mBean.registerBeans(viewsObservable);
            }
        } catch (Exception e) {
            Logger.error("FATAL ERROR:get a null of mBean from restoreSavedStateData2 method!");
            e.printStackTrace();
        }
    }

    /**
     * Stores the launch coordinates as "lat,lng" for isCoorValid to split later. A missing lat or
     * lng defaults to 0, so {"lat":1.5} gives "1.5,0.0". Malformed JSON is only logged and leaves
     * the value unset.
     */
    private void initCloudData(Intent intent) {
        if (intent != null) {
            String cloudDataString = intent.getStringExtra("cloud_data_string");
            if (!TextUtils.isEmpty(cloudDataString)) {
                try {
                    JSONObject jSONObject = new JSONObject(cloudDataString);
                    if (jSONObject != null) {
                        String lat = String.valueOf(jSONObject.optDouble("lat", 0));
                        String lng = String.valueOf(jSONObject.optDouble("lng", 0));
                        mBean.baseInfoBean.setValue("real_coordinates", lat + "," + lng);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("error on initCloudDataString");
                }

            }
        }
    }

    /**
     * 校验进度信息是否合法
     */
    private boolean isValidProgress(int idProgress) {
        // Accepts a positive id that matches either a top-level progress option or one of its
        // children, returning on the first hit; zero, negative or unmatched ids give false. For
        // example, if option 2 has children 21 and 22, then ids 2 and 22 pass and 3 fails.
        boolean b = false;
        ConfigResponse.FormItem itemProgress = SettingManager.getInstance().getProgress();
        if (idProgress > 0) {
            for (OptionGroup option : itemProgress.options) {
                if (option.id == idProgress) {
                    return true;
                } else if (option.children != null && option.children.length > 0) {
                    for (OptionItem child : option.children) {
                        if (child.id == idProgress) {
                            return true;
                        }
                    }
                }
            }
        }

        return b;
    }


    /**
     * Replaces the bean's selected material list with one item per JSON object, and absent fields
     * become empty text or 0. A null or empty array leaves the existing list untouched, and a
     * non-object element makes getJSONObject throw to the caller.
     */
    private void initMaterialList(JSONArray materials) throws JSONException {
        if (materials != null && materials.length() > 0) {
            // 已选择的物料
            List<ChooseMaterialFragment.MaterialItem> list = new ArrayList<ChooseMaterialFragment.MaterialItem>();
            for (int i = 0; i < materials.length(); i++) {
                JSONObject obj = materials.getJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ChooseMaterialFragment.MaterialItem itemBean = new ChooseMaterialFragment.MaterialItem();
                String img = obj.optString("imgs");
                int isExist = obj.optInt("isexist");
                int itemId = obj.optInt("itemid");
                int used = obj.optInt("used");

                itemBean.imgs = img;
                itemBean.isexist = isExist;
                itemBean.itemid = itemId;
                itemBean.used = used;
                list.add(itemBean);
            }
            // 初始化已选的物料列表
            mBean.shopInfoBean.setMaterialList(list);
        }
    }

    /**
     * Marks the options whose ids appear in key. A single id marks every option with that id; a
     * comma list marks only the first match per id, so "3,5" checks options 3 and 5. A piece that
     * is not a number, such as the empty middle piece of "3,,5", makes Long.parseLong throw
     * NumberFormatException.
     */
    private void extractCloudKey(String key, OptionGroup[] options) {
        if (key.indexOf(SPLIT_STRING) == -1) {
            if (!TextUtils.isEmpty(key)) {
                for (OptionGroup option : options) {
                    if (option.id == Long.parseLong(key)) {
                        option.checked = true;
                    }
                }
            }
        } else {
            String[] keyList = key.split(SPLIT_STRING);
            for (String strkey : keyList) {
                for (OptionGroup option : options) {
                    if (option.id == Long.parseLong(strkey)) {
                        option.checked = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空可编辑控件的光标
     */
    private void clearEditFocus() {
        // Other kinds of focused view are left alone. This relies on root, so it only works after
        // doCreateView has run.
        View child = root.findFocus();
        if (child != null && child instanceof EditText) {
            child.clearFocus();
        }
    }

    /**
     * Location is unregistered first; bean status is then cleared and the observers are removed
     * from viewsObservable, so the view groups get no further notifications.
     */
    @Override
    public void onDestroy() {
        stopLocate();
        toClearData();
        viewsObservable.removeAllObservers();
        super.onDestroy();
        System.gc();
    }

    /**
     * Called on the submit path. Failures are logged rather than thrown so that submission
     * continues, and onDestroy later removes the listener again through stopLocate.
     */
    final void removeLocationListener() {
        try {
            mLocationService.removeListener(mLocationListener);
        } catch (Exception e) {
            Logger.error("removeLocationListener failed.");
            e.printStackTrace();
        }
    }

    /**
     * Writes the current form as an editable draft, then stores the ids and direct flag that
     * onCreate reads back when no intent is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveDraft();
        try {
            outState.putLong("saved_plan_id", planId);
            outState.putString("saved_firm_id", firmId);
            outState.putString("saved_record_id", recordId);
            outState.putBoolean("direct_visit", directVisit);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("error in saveInstanceState, VisitShopInsideFragment.");
        }

    }

    /**
     * Saves the draft but leaves the return value and the navigation to the parent class.
     */
    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        StatUtils.onEventSimple(getActivity(), EVENT_STRING, LABEL_FANHUI_STRING);
        saveAndExit();
        return super.onBackKeyDown(keyCode, event);
    }

    private void saveAndExit() {
        clearEditFocus(); // 为保证界面上最后一个正在操作（活动焦点）的EditText不丢失原始数据
        saveDraft();
    }

    @Deprecated
    private ShopVisit getBeanFromDraft(String planId) {
        return DraftVisitShopDao.findByPlanId(getActivity(), planId);
    }

    /**
     * Only drafts still marked editable "1" are restored. Submitted beans are saved with editable
     * 0, so they are not reopened here.
     */
    private ShopVisit getBeanFromDraft2(String planId) throws Exception {
        return DraftVisitShopDao.findByPlanIdAndEditable(getActivity(), planId, "1");
    }

    /**
     * Same editable-only rule as getBeanFromDraft2, keyed by firm id and record id instead of plan
     * id.
     */
    private ShopVisit getBeanFromDraftDirect(String firmId, String recordId) throws Exception {

        return DraftVisitShopDao.findByFirmIdAndRecordId(getActivity(), firmId, recordId, "1");
    }

    /**
     * Clears the mark images and has the product coverage group store its data, then marks the
     * bean editable and saves it under the record id for direct visits or under the plan id
     * otherwise. The view groups must already exist.
     */
    private void saveDraft() {
        if (mBean != null) {
            mBean.clearMarkImgs();
            commercialProductCoverageViews.saveCommercialProduct(false);//保存之前保存经营产品数据
            mBean.editable = 1;
            if (directVisit) {
                DraftVisitShopDao.saveByRecordId(getActivity(), mBean);
            } else {
                DraftVisitShopDao.saveByPlanId(getActivity(), mBean);
            }
        }
    }

    /**
     * Stores the bean as non-editable, always keyed by plan id, so that getBeanFromDraft2 no
     * longer finds it.
     */
    private void saveDraft2() {
        if (mBean != null) {
            mBean.editable = 0;
            DraftVisitShopDao.saveByPlanId(getActivity(), mBean);
        }
    }

    /**
     * Cancelled results are dropped; any other result goes with its request code to
     * viewsObservable.notifyChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            viewsObservable.notifyChanged(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the package name of this class as the page name.
     */
    @Override
    protected String getPageName() {
        return VisitShopInsideFragment.class.getPackage().getName();
    }

    private void toClearData() {
        if (mBean != null) {
            mBean.clearAllStatus();
        }

    }

    private void startLocate() {
        if (mLocationService != null) {
            mLocationService.addListener(mLocationListener);
        }
    }

    private void stopLocate() {
        if (mLocationService != null) {
            mLocationService.removeListener(mLocationListener);
        }
    }

    /**
     * The checks stop at the first failing module because && short-circuits, so
     * saveCommercialProduct(true) runs only when shop and progress info pass.
     */
    private boolean isParamsValid() {

        return shopView.isParamsValid() &&
                progressView.isParamsValid() &&
                commercialProductCoverageViews.saveCommercialProduct(true) &&
                summaryView.isParamsValid();
    }

    /**
     * Same chain as isParamsValid, except that it ends with the summary check that skips images.
     */
    private boolean isParamsValidWithNoImg() {

        return shopView.isParamsValid() &&
                progressView.isParamsValid() &&
                commercialProductCoverageViews.saveCommercialProduct(true) &&
                summaryView.isParamsValidWithNoImg()
                ;


    }

    /**
     * This is the chain used by submit. With base-info validation on, the summary and contact
     * checks run first. In both branches saveCommercialProduct(true) comes last, so it runs only
     * when every earlier check passes.
     */
    private boolean isParamsValidWithNoSummary() {

        // 不需要验证基本信息时跳过联系人校验
        if (shouldValidateBaseinfo) {
            return
                    summaryView.isParamsValidWithNoSummary() &&
                    baseView.isContactValid() &&
                    shopView.isParamsValid() &&
                    progressView.isParamsValid() &&
                    commercialProductCoverageViews.saveCommercialProduct(true);
        } else {
            return
                    summaryView.isParamsValidWithNoSummary() &&
                    shopView.isParamsValid() &&
                    progressView.isParamsValid() &&
                    commercialProductCoverageViews.saveCommercialProduct(true);
        }


    }

    /**
     * Returns true when no launch coordinates exist; otherwise it reports whether the summary
     * lat/lng is not beyond 50.0 from them, according to CommonUtils.isBeyondDistance. Any parse
     * error, including a missing summary value, yields false. For "39.9,116.3" the comma is at
     * index 4, giving lat "39.9" and lng "116.3".
     */
    private boolean isCoorValid() {
        boolean ret = true;
        try {
            String bri = mBean.baseInfoBean.getValue("real_coordinates");
            if (!TextUtils.isEmpty(bri)) {
                int comma = bri.indexOf(",");
                String lat = bri.substring(0, comma);
                String lng = bri.substring(comma + 1, bri.length());
                ret = !CommonUtils.isBeyondDistance(Double.valueOf(lat), Double.valueOf(lng),
                        Double.valueOf(mBean.summaryBean.getValue("lat")),
                        Double.valueOf(mBean.summaryBean.getValue("lng")),
                        50.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * When the check fails, a dialog offers two choices whose listeners receive this fragment and
     * the dialog; otherwise submission runs directly.
     */
    private void verifyCoordinatesAndSubmit() {
        // 若本地匹配不成功，跳出对话框验证打点位置
        if (!isCoorValid()) {
            CustomDialog.TipDialog mTipDialog = new CustomDialog.TipDialog(getActivity());
            mTipDialog.setMessage(getString(R.string.visit_shop_coordinates_tip, "500"));
            mTipDialog.setCancelButton(getString(R.string.visit_shop_coordinates_cancel), new PhotoAddClickListener(this, mTipDialog));
            mTipDialog.setOkButton(getString(R.string.visit_shop_coordinates_confirm), new SubmitVisitClickListener(this, mTipDialog));
            mTipDialog.show();
        } else {// 当本地匹配成功后，将savetype设置为提交状态
            setEndVisitType();
            // 当提交状态的离店数据，再注销监听
            removeLocationListener();
            uploadBackgroundTask();
        }
    }

    /**
     * 设置离店类型
     */
    final void setEndVisitType() {
        // Reads from_direct from the intent again instead of using the directVisit field, and only
        // ever sets the flag to true.
        if (getActivity().getIntent().getBooleanExtra("from_direct", false)) {
            mBean.commonBean.setDirectVisit(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_left_img:
                StatUtils.onEvent(getActivity(), getString(R.string.event_id_baifang_3_4),
                        getString(R.string.event_lable_jindianbaifang_fanhui), 1);
                // The draft is saved before back() leaves the screen.
                saveAndExit();
                back();
                break;
            // This case has no break, so it falls through and runs the same submit path as the
            // button.
            case R.id.main_top_right_text:

            case R.id.btn_visit_submit://离店提交
                StatUtils.onEvent(getActivity(), getString(R.string.event_id_baifang_3_4),
                        getString(R.string.event_lable_jindianbaifang_lidian), 1);
                StatUtils.onEvent(getActivity(), "kuaijie(3.1)", "快捷-门店-离店提交点击量", 1);

                // 提交的时候，清除所有控件活动焦点，会触发监听，更新数据
                clearEditFocus();

                // Coordinates are checked only after every module has passed validation.
                if (isParamsValidWithNoSummary()){
                    verifyCoordinatesAndSubmit();
                }

                break;
        }
    }


    /**
     * The steps run in a fixed order. The bean is locked with editable 0, given its merchant name
     * and images, stamped with a leave time and trimmed to three mark images. draft.data refers to
     * the same bean object, so those later edits reach the draft too. Then the editable draft is
     * deleted, the bean is saved again by plan id in both modes and queued with DraftManager, the
     * activity is finished, and a local broadcast asks for the schedule list to refresh.
     */
    final void uploadBackgroundTask() {
        Draft<ShopVisit, String> draft = new Draft<ShopVisit, String>();
        if (mBean != null) {
            mBean.editable = 0; // 同步过程中修改离店时间后，不能再次修改
            mBean.merchantName = mBean.getMerchantName();
            draft.data = mBean;
            draft.draftName = mBean.getRecordId();
            addImgsToDraft(draft);

            addLeaveTime(mBean);
            markImgsFilted();
        }

        if (directVisit) {
            DraftVisitShopDao.deleteByRecordId(getActivity(), mBean.getRecordId(), "1");
        } else {
            DraftVisitShopDao.deleteByPlanId(getActivity(), mBean.getPlanId(), "1");
        }
        // This save comes after the delete, so the stored row now carries editable 0 and is
        // skipped by the editable-only lookups.
        DraftVisitShopDao.saveByPlanId(getActivity(), draft.data);
        DraftManager.getInstance().saveDraft(draft);
        finishAttachedActivity();
        // 首页刷新当前日期的排期
        Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_SCHEDULE_LIST");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 过滤markimg,最多三张,超过丢弃
     */
    private void markImgsFilted() {
        // Reads markimgs from the bean map and keeps only the first three comma-separated entries,
        // so "a,b,c,d" becomes "a,b,c"; three or fewer entries are left as they are.
        if (mBean != null) {
            Map map = mBean.toMap();
            String markimgs = (String) map.get("markimgs");
            if (!TextUtils.isEmpty(markimgs)) {
                String[] splits = markimgs.split(",");
                if (splits.length > 3) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 3; i++) {
                        sb.append(splits[i]).append(",");
                    }
                    if (sb.lastIndexOf(",") != -1) {
                        // Drops the trailing comma that the loop adds after the third entry.
                        String substring = sb.substring(0, sb.toString().length() - 1);
                        if (mBean.summaryBean != null) {
                            mBean.summaryBean.update(0xa5, "markimgs", substring);
                        }
                    }
                }
            }
        }


    }

    // 离开时间
    private void addLeaveTime(ShopVisit mBean) {
        // Stamps the current local time as a 14-digit yyyyMMddHHmmss string into the summary's
        // leavetime field; the parameter shadows the field of the same name.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(date);
        mBean.summaryBean.update(null, "leavetime", str);
    }

    /**
     * Combines the cover image paths of the chosen materials with the retaken shop photo paths,
     * and gives draft.images a fresh LinkedList holding the combined list.
     */
    private void addImgsToDraft(Draft<ShopVisit, String> draft) {
        // 合成到图片成员变量中
        if (draft != null) {
            // 已选的物料封面图
            List<String> sameImgList = ChooseMaterialFragment.getImageFilePathList(mBean.shopInfoBean.getMaterialList());
            // 重新拍摄的店内整体图
            addImgPathToList(sameImgList, mBean.summaryBean.getValue("localeImageUrl"));

            draft.images = null;
            if (sameImgList != null)
                draft.images = new LinkedList<String>(sameImgList);
        }
    }


}
