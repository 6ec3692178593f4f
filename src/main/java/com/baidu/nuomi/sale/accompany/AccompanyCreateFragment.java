/*
 * Runs a two-step screen for creating an accompany-visit record: first a pull-to-refresh list of
 * nearby stores, then a form for the chosen store. The list is loaded with the device's
 * coordinates, and it can be switched to a keyword search and back. Picking a store swaps in a
 * form with goal/result choices and a comment; submitting posts them through CommitApi. The text
 * of the top-right button serves as the mode flag: it reads CREATETEXT while the form shows and
 * HELPTEXT in list mode, and the click and back handlers branch on it. Location starts in
 * onActivityCreated, reaches the fragment through LocationListener, then feeds loadLocation. The
 * goal-list, saler-list and commit requests are cancelled in onDetach.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.api.CommitApi;
import com.baidu.nuomi.sale.accompany.api.GoalListApi;
import com.baidu.nuomi.sale.accompany.api.SalerListApi;
import com.baidu.nuomi.sale.accompany.model.AccomFirm;
import com.baidu.nuomi.sale.accompany.model.GoalListResponse;
import com.baidu.nuomi.sale.accompany.model.SalerListResponse;
import com.baidu.nuomi.sale.accompany.view.AccomMultiRadioView;
import com.baidu.nuomi.sale.accompany.view.SalerHelpDialog;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.AnimationUtil;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccompanyCreateFragment extends PullToRefreshFragment<AccomFirm> implements View.OnClickListener, View.OnTouchListener {

    private View bottomLayout;
    private final static String CREATETEXT = "提交";
    private final static String HELPTEXT = "帮助";
    private final static String SELECTTITLE = "选择门店";
    private final static String CREATETITLE = "新建陪访";
    private ImageView leftBtn;
    private TextView rightTV;
    private TextView titleTV;
    private ScrollView hoverLayout;
    EditText mSearchEditText;
    /**
     * Snapshot of the nearby-store list, taken before the first keyword search so
     * restoreSurroundList can put it back without a new request.
     */
    List<AccomFirm> tempSurroundListData = new ArrayList<AccomFirm>();
    private View rootView;
    /**
     * Page index saved together with tempSurroundListData and restored with it.
     */
    private int tempSurroundCurrentIndex;
    String keyWord;
    private TextView current_label_addr;
    private LinearLayout goalListRootView;
    private AccomMultiRadioView multiRadioView;
    private TextView label_comment;
    private EditText commentET;
    /**
     * commitRecordId and commitType are sent as the recordId and type parameters by doCreate.
     */
    String commitRecordId;
    String commitType;
    private AppPreferences mBUPreference;
    /**
     * Handed to the help dialog once, when the dialog is first built.
     */
    int salerNum;
    private TextView mTextViewAddr;// 附近地址
    private ImageView mImageViewAddr;// 刷新图标
    /**
     * Bound to the main looper so the delayed list refresh in loadLocation runs on the UI thread;
     * onDestroy drops every pending post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationHelper mLocationUtil; // 定位工具
    /**
     * Last positive latitude and longitude received; both stay 0 until a positive fix arrives, and
     * loadLocation only refreshes the list once both are above 0.
     */
    double mLat;
    double mLng;
    private LocationListener mLocationListener;
    double itemLat, itemLng;
    /**
     * Compared against 1000 by isCoorValid2 before submitting.
     */
    long distance;
    Logger logger = Logger.getLogger(getClass());
    GoalListApi goalListApi;
    CommitApi createApi;
    SalerListApi salerListRequestApi;
    /**
     * Set true when a saler-list request is sent; while it is true, pressing help shows a "still
     * loading" toast instead of sending another request.
     */
    boolean fetchingSalerList;
    SalerListResponse salerListBean;
    SalerHelpDialog helpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBUPreference = new AppPreferences(getActivity());
        mLocationListener = new LocationListener();
        // Uses the application context, so the helper does not hold the hosting activity.
        mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);
        // isTest is true in nearby-list mode; showSearchList sets it false, and
        // restoreSurroundList and clearSearchState set it true again.
        isTest = true;
        // Fetched at creation so the help dialog usually has saler data by the time the user taps
        // help.
        fetchSalerList();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accom_create, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.rootView = rootView;
        initView(this.rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            NetworkUtils.showGpsDisabledDialog(getActivity());
        }
        // Started only after the activity exists; fixes arrive in
        // LocationListener.onReceiveLocation.
        mLocationUtil.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed refresh posted by loadLocation, so it cannot run on a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        if (mLocationUtil != null) {
            mLocationUtil.stopLocation();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each field holds only the latest request, because every fetch creates a new Api object,
        // so only that one is cancelled.
        if (goalListApi != null) {
            goalListApi.cancel(mapiService());
        }
        if (createApi != null) {
            createApi.cancel(mapiService());
        }
        if (salerListRequestApi != null) {
            salerListRequestApi.cancel(mapiService());
        }
    }

    /**
     * All views are looked up before showSurroundView, which touches rightTV, titleTV,
     * hoverLayout, mSearchEditText and bottomLayout; the goal list is requested last so the form
     * can be filled when it arrives.
     */
    private void initView(View rootView) {
        if (null == rootView) {
            return;
        }
        mTextViewAddr = (TextView) rootView.findViewById(R.id.near_bottom_addr);
        mImageViewAddr = (ImageView) rootView.findViewById(R.id.near_bottom_refresh);
        mImageViewAddr.setOnClickListener(this);

        leftBtn = (ImageView) rootView.findViewById(R.id.main_top_left_img);
        leftBtn.setImageResource(R.drawable.icon_back_white);
        leftBtn.setOnClickListener(this);
        titleTV = (TextView) rootView.findViewById(R.id.main_top_title);
        titleTV.setText(SELECTTITLE);
        titleTV.setOnClickListener(this);
        rightTV = (TextView) rootView.findViewById(R.id.main_top_btn_create);
        rightTV.setText(HELPTEXT);
        rightTV.setOnClickListener(this);

        label_comment = (TextView) rootView.findViewById(R.id.label_comment);
        // The red asterisk marks the comment field as required.
        Spanned sp = Html.fromHtml("<font color='#FF4835'>*</font>填写陪访记录");  
        label_comment.setText(sp);

        Spanned sp2 = Html.fromHtml("<font color='#FF4835'>*</font>陪访目的与结果(至少完成一项)");
        ((TextView)rootView.findViewById(R.id.label_firm_top)).setText(sp2);

        mSearchEditText = (EditText) rootView.findViewById(R.id.accom_search_et);
        mSearchEditText.addTextChangedListener(new DatabaseHelper(this));
        mSearchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        setListViewOnItemClickListener(new CreateItemClickListener(this));

        current_label_addr = (TextView) rootView.findViewById(R.id.accom_surround_item_addr);
        current_label_addr.setText("");

        bottomLayout = rootView.findViewById(R.id.accom_bottom_bar);
        hoverLayout = (ScrollView) rootView.findViewById(R.id.hover_layout);
        // Letting the ScrollView take focus before its children, also in touch mode, keeps the
        // comment EditText from grabbing focus and opening the keyboard when the form appears.
        hoverLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        hoverLayout.setFocusable(true);
        hoverLayout.setFocusableInTouchMode(true);
        hoverLayout.setOnTouchListener(new CreateTouchListener(this));
        goalListRootView = (LinearLayout) rootView.findViewById(R.id.goal_result_root);

        commentET = (EditText) rootView.findViewById(R.id.accom_comment_et);

        getPullToRefreshView().getRefreshableView().setHeaderDividersEnabled(false);
        showSurroundView();
        fetchGoalList();
    }

    @Override
    public Drawable divider() {
        return getResources().getDrawable(R.drawable.accom_list_divider);
    }

    @Override
    public int listViewDividerHeight() {
        return CommonUtils.dpToPx(getActivity(), 14);
    }

    /**
     * 显示搜索列表
     */
    final void showSearchList() {
        // The snapshot is taken only while no keyword parameter exists, i.e. on the first search.
        // Example: nearby page 3 is showing and the user searches "a", so page 3's list and index
        // are saved; a second search "b" keeps that saved nearby list rather than saving the
        // results for "a".
        isTest = false;
        if (getAdapter() != null && !hasParam("keyword")) {
            tempSurroundListData.clear();
            tempSurroundListData.addAll(getAdapter().getArray());
            tempSurroundCurrentIndex = currentPageIndex;
        }
        keyWord = mSearchEditText.getText().toString().trim();
        addParam("keyword", keyWord);
        // Reloads from the first page with the keyword parameter added.
        onPullDownToRefresh();

        hideSoftInput(mSearchEditText);
    }

    /**
     * 恢复附近门店
     */
    final void restoreSurroundList() {
        // Restores list mode locally: resets the request path, drops the keyword, and puts back
        // the saved page index and rows without a network call.
        isTest = true;
        changeRequestUrl("/tapi/tuan/out/sale/manager/surroundList");
        keyWord = "";
        removeParam("keyword");
        currentPageIndex = tempSurroundCurrentIndex;

        if (getAdapter() != null) {
            getAdapter().refreshObjects(tempSurroundListData);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Resets the same search state as restoreSurroundList and empties the search box, but leaves
     * the adapter's rows as they are.
     */
    final void clearSearchState() {
        isTest = true;
        changeRequestUrl("/tapi/tuan/out/sale/manager/surroundList");
        keyWord = "";
        removeParam("keyword");
        mSearchEditText.setText("");
    }

    final void showCreateView(AccomFirm status) {
        // Scrolls the reused form back to the top each time a store is opened.
        hoverLayout.scrollTo(0, 0);

        View titleView = rootView.findViewById(R.id.include_title_view);
        // The store header is filled only when both the header view and the chosen store exist;
        // the other parts of the form still switch in.
        if (titleView != null && status != null) {
            ((TextView) titleView.findViewById(R.id.accom_surround_item_name))
                .setText(CommonUtils.emptyIfNull(status.firmName));
            if (getActivity() != null) {
                ((TextView) titleView.findViewById(R.id.accom_surround_item_saler))
                    .setText(getActivity().getResources().getString(R.string.accom_creaete_saler_name,
                        CommonUtils.emptyIfNull(status.salerName)));
            }
            ((TextView) titleView.findViewById(R.id.accom_surround_item_occupation))
                .setText(CommonUtils.emptyIfNull(status.salerGrop));
            ((TextView) titleView.findViewById(R.id.accom_surround_item_addr))
                .setText(CommonUtils.emptyIfNull(status.address));

            if (status.distance == null) {
                ((TextView) titleView.findViewById(R.id.accom_surround_item_distance))
                    .setText(R.string.search_no_coordinates);
            } else {
                // Below 1000 m the distance is shown in metres; otherwise in km rounded to one
                // decimal. Example: 1234 → 1.234 × 10 = 12.34 → round 12 → 1.2km; 1250 → 12.5 → 13
                // → 1.3km; 999 → "999m".
                String txtDistance = status.distance < 1000 ? status.distance + "m" :
                    Math.round(((float) status.distance / 1000) * 10) / 10f + "km";
                ((TextView) titleView.findViewById(R.id.accom_surround_item_distance))
                    .setText(txtDistance);
            }
        }
        // Setting the button text to CREATETEXT switches the fragment into form mode for
        // onBackKeyDown, handleBackPressed and handleRightTopPressed.
        rightTV.setText(CREATETEXT);
        titleTV.setText(CREATETITLE);

        // Hides the list, search box and bottom bar and shows the form; showSurroundView does the
        // reverse.
        hoverLayout.setVisibility(View.VISIBLE);
        getPullToRefreshView().setVisibility(View.GONE);
        mSearchEditText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    private void showSurroundView() {
        rightTV.setText(HELPTEXT);
        titleTV.setText(SELECTTITLE);

        hoverLayout.setVisibility(View.GONE);
        getPullToRefreshView().setVisibility(View.VISIBLE);
        mSearchEditText.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String requestUrl() {
        // Same path that restoreSurroundList and clearSearchState reset to.
        return "/tapi/tuan/out/sale/manager/surroundList";
    }

    @Override
    public String emptyViewText() {
        return "暂无门店，请确认销售是否已成功提交拜访记录（非拜访计划）或确认销售归属是否正确！";
    }

    @Override
    public BaseListViewAdapter<AccomFirm> listViewAdapter() {
        return new AccomSurroundAdapter(getActivity());
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public TypeToken<List<AccomFirm>> typeToken() {
        return new RecordListTypeToken(AccompanyCreateFragment.this);
    }

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public String getNameForStat() {
        return "AccompanyCreateFragment";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.near_bottom_refresh:
                refreshLocation();
                break;
            case R.id.main_top_left_img:
                handleBackPressed();
                break;
            case R.id.main_top_title:
                if (getPullToRefreshView() != null && getPullToRefreshView().getRefreshableView() != null) {
                    // Tapping the title jumps to the top of the list only in list mode; the
                    // literal matches HELPTEXT.
                    if(rightTV.getText().equals("帮助")){
                       getPullToRefreshView().getRefreshableView().setSelection(0);
                    }
                }
                break;
            case R.id.main_top_btn_create:
                handleRightTopPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.accom_comment_et:
                // Stops the ScrollView from taking over the gesture while the comment field is
                // touched, so the field can scroll its own text; interception is allowed again on
                // ACTION_UP. Masking the action ignores the pointer index.
                hoverLayout.requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        hoverLayout.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Back from the top-left button is handled by handleBackPressed, and the hardware key by
     * onBackKeyDown.
     */
    @Override
    protected void onBackButtonPressed() {
    }

    @Override
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        // In form mode with goals loaded, back clears the form and returns to the list, consuming
        // the key. Without goals, or in list mode, the default handling runs.
        if(rightTV.getText().equals(CREATETEXT)){
            if(multiRadioView != null){
                multiRadioView.clearDataAndView();
                commentET.setText("");
                showSurroundView();
                return true;
            }else{
                return super.onBackKeyDown(keyCode, event);
            }
        }else{
            return super.onBackKeyDown(keyCode, event);
        }
    }

    /**
     * Form checks run in order and stop at the first failure: no goal chosen; goals not yet
     * loaded, which re-fetches them; empty comment; trimmed comment under 8 characters (e.g. "
     * abc  " trims to 3); distance over 1000 m, which asks before submitting. Only then does
     * doCreate(0) run. In help mode the dialog is built once and reused.
     */
    private void handleRightTopPressed() {
        if(rightTV.getText().equals(CREATETEXT)){
            tj(R.string.event_id_accom, R.string.event_id_accom_l_create_submit);
            if (multiRadioView != null && !multiRadioView.isValid()) {
                UiUtils.showToast("陪访目的未选择");
            } else if (multiRadioView == null) {
            	fetchGoalList();
            } else if (TextUtils.isEmpty(commentET.getText())) {
                UiUtils.showToast("陪访纪要不能为空");
            } else if(commentET.getText().toString().trim().length() < 8){
            	UiUtils.showToast("陪访记录应不少于8个字符。");
            } else if(!isCoorValid2()){
                CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());
                tipDialog.setMessage("您当前的位置与陪访门店距离超过1km，建议先确认门店坐标。如有问题，请销售报错门店位置后再提交。");
                tipDialog.setCancelButton("取消", new CreateCancelClickListener(this, tipDialog));
                tipDialog.setOkButton("继续提交", new CreateSubmitClickListener(this, tipDialog));
                tipDialog.show();
            } else{
                doCreate(0);
            }
        }else if(rightTV.getText().equals(HELPTEXT)){
            tj(R.string.event_id_accom, R.string.event_id_accom_l_create_help);
            // With no saler data, help sends a new fetch unless one is already in flight.
            if(salerListBean != null && salerListBean.data != null && salerListBean.data.salers != null){
                if(helpDialog == null){
                    helpDialog = new SalerHelpDialog(getActivity());
                    helpDialog.setCanceledOnTouchOutside(true);
                    helpDialog.setCancelButton("关闭", new HelpClickListener(this));
                    helpDialog.showCancelOnly();
                    helpDialog.hideTitle();
                    helpDialog.showSalers(salerListBean.data.salers);
                    helpDialog.setSalerNum(salerNum);
                }
                helpDialog.show();
            }else{
                if(fetchingSalerList){
                    UiUtils.showToast("数据仍在加载，请稍后再试");
                }else{
                    fetchSalerList();
                }
            }
        }
    }

    /**
     * Same mode logic as onBackKeyDown, but it finishes the activity instead of deferring to the
     * default; the keyboard is hidden in every case.
     */
    private void handleBackPressed() {
        if (rightTV.getText().equals(CREATETEXT)) {
            if (multiRadioView != null) {
                multiRadioView.clearDataAndView();
                commentET.setText("");
                showSurroundView();
            } else {
                finishAttachedActivity();
            }
        } else {
            finishAttachedActivity();
        }
        hideSoftInput();
    }

    /**
     * Sends nothing unless both user id and ticket are stored. It reads multiRadioView directly,
     * so callers must make sure the goals are loaded first; handleRightTopPressed does this.
     * Coordinates are sent scaled by 10000, e.g. 39.9 → "399000.0".
     */
    final void doCreate(int isFake){
        createApi = new CommitApi();
        createApi.setLifecycleCallback(new CreateLoadingListener(this));
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mBUPreference.getUserId()) && !TextUtils.isEmpty(mBUPreference.getTicket())) {
            params.put("userid", mBUPreference.getUserId());
            params.put("ticket", mBUPreference.getTicket());
            params.put("recordId", commitRecordId);
            params.put("type", commitType);
            params.put("comment", commentET.getText().toString());
            params.put("goalAndResult", multiRadioView.getAllResult());
            params.put("isFake", String.valueOf(isFake));
            params.put("lat",String.valueOf(mLat*10000));
            params.put("lng",String.valueOf(mLng*10000));
            createApi.execute(getActivity(), mapiService(), params, null, new CreateSubmitCallback(this));
        }
    }
    
    /**
     * A new GoalListApi replaces the field each call, so onDetach cancels the most recent request.
     * No request is made without user id and ticket.
     */
    private void fetchGoalList(){
        goalListApi = new GoalListApi();
        goalListApi.setLifecycleCallback(new CreateLoadingCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mBUPreference.getUserId()) && !TextUtils.isEmpty(mBUPreference.getTicket())) {
            params.put("userid", mBUPreference.getUserId());
            params.put("ticket", mBUPreference.getTicket());
            goalListApi.execute(getActivity(), mapiService(), params, GoalListResponse.class, new GoalListCallback(this));
        }
    }

    /**
     * Builds the goal view only for a non-empty goal list; until then multiRadioView stays null
     * and submit re-fetches instead of validating.
     */
    final void fillGoalResultContentView(GoalListResponse goalListResponse){
        if(goalListResponse != null && goalListResponse.data != null
                && goalListResponse.data.goalList != null && goalListResponse.data.goalList.length>0){
            multiRadioView = new AccomMultiRadioView(getActivity());
            multiRadioView.initData(goalListResponse.data.goalList);
            goalListRootView.addView(multiRadioView);
        }
    }

    /**
     * fetchingSalerList is set only when the request is actually sent, i.e. when credentials
     * exist.
     */
    private void fetchSalerList(){
        salerListRequestApi = new SalerListApi();
        salerListRequestApi.setLifecycleCallback(new SalerListLoadingCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mBUPreference.getUserId()) && !TextUtils.isEmpty(mBUPreference.getTicket())) {
            params.put("userid", mBUPreference.getUserId());
            params.put("ticket", mBUPreference.getTicket());
            fetchingSalerList = true;
            salerListRequestApi.execute(getActivity(),
                    mapiService(), params, SalerListResponse.class, new SalerListCallback(this));
        }
    }

    private boolean isCoorValid(double lat, double lng){
        boolean result = false;
        try {
            result = !CommonUtils.isBeyondDistance(mLat * 10000, mLng * 10000,
                Double.valueOf(lat) * 10000, Double.valueOf(lng) * 10000, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isCoorValid2(){
        // The 1000 threshold matches the 1 km given in the warning dialog; the default distance of
        // 0 passes.
        return distance <= 1000;
    }

    /**
     * 刷新位置
     */
    private void refreshLocation() {
        // Shows the loading text and spinner; loadLocation clears the spinner when the next fix
        // arrives.
        mTextViewAddr.setText(R.string.search_location_doing);
        mImageViewAddr.startAnimation(AnimationUtil.createLoadingAnimation());

        mLocationUtil.requestLocationUpdate();
    }

    /**
     * 加载位置
     *
     * @param addr 位置
     */
    private void loadLocation(String addr) {
        // An empty address shows the error text and keeps the old coordinates out of the request.
        // With an address and both coordinates positive, lat/lng are added as list parameters and
        // a refresh is posted 1000 ms later on the main handler.
        if (!TextUtils.isEmpty(addr)) {
            mTextViewAddr.setText(getResources().getString(R.string.search_addr_now, addr));
            if (mLat > 0 && mLng > 0) {
                addParam("lat", mLat);
                addParam("lng", mLng);
                handler.postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        onPullDownToRefresh();
                    }
                }, 1000);
            }
        } else {
            mTextViewAddr.setText(R.string.search_location_err);
        }
        mImageViewAddr.clearAnimation();
        // Location stops after every handled fix, so each start or refreshLocation yields one
        // update path.
        mLocationUtil.stopLocation();
    }

    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores fixes that arrive after the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (location == null){
                return;
            }
            // Values of 0 or below leave the previous coordinate in place.
            if (location.getLatitude() > 0) {
                mLat = location.getLatitude();
            }
            if (location.getLongitude() > 0) {
                mLng = location.getLongitude();
            }
            loadLocation(location.getAddrStr());
        }
    }

    /**
     * Its field initializer runs after the superclass constructor, so getContext() is already
     * usable there.
     */
    public static class AccomSurroundAdapter extends BaseListViewAdapter<AccomFirm> {
        Drawable drawable = DrawableUtils.createRoundedDrawable(getContext().getResources().getColor(
                R.color.pink), 5);

        class ViewHolder {
            private TextView nameTV;
            private TextView distanceTV;
            private TextView addrTV;
            private TextView salerTV;
            private TextView occupationTV;
        }

        public AccomSurroundAdapter(Context context) {
            super(context, R.layout.accom_surround_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Item views are inflated once and their child views cached in a ViewHolder tag;
            // recycled views reuse the holder.
            if (convertView == null) {
                convertView = inflateItemView();
                viewHolder = new ViewHolder();
                viewHolder.addrTV = (TextView) convertView.findViewById(R.id.accom_surround_item_addr);
                viewHolder.distanceTV = (TextView) convertView.findViewById(R.id.accom_surround_item_distance);
                viewHolder.nameTV = (TextView) convertView.findViewById(R.id.accom_surround_item_name);
                viewHolder.salerTV = (TextView) convertView.findViewById(R.id.accom_surround_item_saler);
                viewHolder.occupationTV = (TextView) convertView.findViewById(R.id.accom_surround_item_occupation);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AccomFirm status = getItem(position);
            if (status != null) {
                viewHolder.addrTV.setText(getFormatData(status.address));
                if (status.distance == null) {
                    viewHolder.distanceTV.setText(R.string.search_no_coordinates);
                } else {
                    // Same metre/kilometre formatting as the form header, e.g. 1234 → "1.2km".
                    String txtDistance = status.distance < 1000 ? status.distance + "m" :
                        Math.round(((float) status.distance / 1000) * 10) / 10f + "km";
                    viewHolder.distanceTV.setText(txtDistance);
                }
                viewHolder.nameTV.setText(getFormatData(status.firmName));
                viewHolder.salerTV
                .setText(getContext().getResources().getString(R.string.accom_creaete_saler_name,
                        getFormatData(status.salerName)));
                viewHolder.occupationTV.setText(getFormatData(status.salerGrop));
            }
            return convertView;
        }

        /**
         * Turns empty text into an empty string so cells never display stale or placeholder
         * values.
         */
        private String getFormatData(String val) {
            if (CommonUtils.isEmptyText(val)) {
                return "";
            }
            return val;
        }
    }
}
