/*
 * Lists the visit plans for one chosen day and lets the user start, reschedule or delete a plan.
 * The selected date is kept in the year/month/day fields, with month 1-based once
 * onActivityCreated has run, and each pull-down refresh sends it as the "date" parameter to the
 * plans endpoint. Starting a visit chains startVisitRequestAndJump, then onStartVisitFinish, then
 * startVisitPage, and a draft record id stored on the device takes precedence over the server's.
 * editScheduleDate and deleteSchedule send the matching requests, and every request method returns
 * silently when the stored user id or ticket is empty. A local broadcast receiver, registered in
 * onActivityCreated and removed in onDestroy, is handed a refresh listener for this fragment.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.action.PlanListRefreshReceiver;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftVisitShopDao;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;
import com.baidu.nuomi.sale.visit.api.DeleteVisitApi;
import com.baidu.nuomi.sale.visit.api.EditVisitApi;
import com.baidu.nuomi.sale.visit.api.StartVisitApi;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.nuomi.sale.visit.model.VisitPlan;
import com.baidu.tuan.util.Logger;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 走访计划列表fragment
 */
public class VisitScheduleFragment extends PullToRefreshFragment<VisitPlan> {
    /*
     * requests
     */
    StartVisitApi mStartVisitRequestApi;
    /**
     * Request objects are created on first use and then reused; each request method sets a fresh
     * lifecycle callback before every call.
     */
    EditVisitApi mEditScheduleDateRequestApi;
    DeleteVisitApi mDeleteScheduleRequestApi;

    /**
     * Filled with the list size after each successful load.
     */
    private TextView mVisitScheduleCount;

    /**
     * Supplies the user id and ticket for every request and stores the planId-to-visitId mapping.
     * It is created in onActivityCreated, so the request methods need that to have run first.
     */
    private AppPreferences mBUPreference;
    /*
     * choose date dialog
     */
    DateTimePickerDialog mCustomPickerDialog;
    TextView mChooseDateView;
    /**
     * Sent as recordid when the draft store has no record id for the plan.
     */
    private static final int RECORD_ID_EMPTY = -1;
    private PlanListRefreshReceiver refreshReceiver;

    /**
     * When true, bindPlan disables all three buttons on every row and attaches no new click
     * listeners.
     */
    boolean buttonDisabled = false;
    /*
     * 日期编辑
     */
    int year;
    /**
     * After onActivityCreated this holds a 1-based month, so in March Calendar.MONTH is 2 and this
     * field is 3.
     */
    int month;
    int day;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_schedule_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView backImageView = (ImageView) view.findViewById(R.id.main_top_left_img);
        backImageView.setOnClickListener(new VisitScheduleBackClickListener(this));
        
        TextView tv = (TextView) view.findViewById(R.id.main_top_title);
        tv.setText(R.string.visit_schedule_title);
        TextView addPlanBtn = (TextView)view.findViewById(R.id.main_top_right_text);

        addPlanBtn.setVisibility(View.VISIBLE);
        addPlanBtn.setText(R.string.add_plan);
        addPlanBtn.setOnClickListener(new AddVisitPlanClickListener(this));

        mChooseDateView = (TextView) view.findViewById(R.id.visit_schedule_chooseDate);
        mChooseDateView.setOnClickListener(new DatePickClickListener(this));

        mVisitScheduleCount = (TextView) view.findViewById(R.id.visit_schedule_sum);
        mVisitScheduleCount.setText("");
        setListViewOnItemClickListener(new MerchantItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mBUPreference == null) {
            mBUPreference = new AppPreferences(getActivity());
        }

        // The date is read twice: first with a 0-based month for the displayed text via
        // formatDate(year, month + 1, day), then again with +1 so the fields match what
        // formatDateCompact receives in onPullDownToRefresh.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        // display current date
        final String dateText = ConfigHelper.formatDate(year, month + 1, day);
        mChooseDateView.setText(dateText);
        year =now.get(Calendar.YEAR);
        month =now.get(Calendar.MONTH) + 1;
        day =now.get(Calendar.DAY_OF_MONTH); 
        // Loads the list right away, without waiting for the user to pull.
        onPullDownToRefresh();
        // register refresh broadcast receiver
        if (refreshReceiver == null) {
            refreshReceiver = new PlanListRefreshReceiver(new VisitScheduleRefreshListener(this));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                    AppUtils.createRefreshScheduleFilter());
        }
    }

    /**
     * 刷新API
     */
    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/visit/plans";
    }

    /**
     * 设置空数据提示
     */
    @Override
    public String emptyViewText() {
        return "无拜访计划门店，下拉刷新试试";
    }

    @Override
    public BaseListViewAdapter<VisitPlan> listViewAdapter() {
        return new ScheduleAdapter(getActivity());
    }

    class ScheduleAdapter extends BaseListViewAdapter<VisitPlan> {
        final VisitScheduleFragment fragment = VisitScheduleFragment.this;

        public ScheduleAdapter(Context context) {
            super(context, R.layout.visit_schedule_list_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScheduleViewHolder holder = null;
            if (convertView == null) {
                convertView = inflateItemView();
                // init view
                holder = new ScheduleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ScheduleViewHolder) convertView.getTag();
            }
            final VisitPlan plan = getItem(position);
            if (plan == null) {
                holder.clearViews();
            } else {
                holder.bindPlan(plan);
            }
            return convertView;
        }

        /**
         * Looks up the six row views once, when the row is inflated.
         */
        class ScheduleViewHolder {
            final ScheduleAdapter adapter = ScheduleAdapter.this;
            final TextView merchantNameTv;
            final TextView addressTv;
            final TextView seatTypeTv;
            final Button visitBtn;
            final Button editBtn;
            final Button deleteBtn;

            public ScheduleViewHolder(View rootView) {
                merchantNameTv = (TextView) rootView.findViewById(R.id.visit_schedule_merchant_name);
                addressTv = (TextView) rootView.findViewById(R.id.visit_schedule_address);
                seatTypeTv = (TextView) rootView.findViewById(R.id.visit_schedule_seatype);
                visitBtn = (Button) rootView.findViewById(R.id.visit_schedule_visit_btn);
                editBtn = (Button) rootView.findViewById(R.id.visit_schedule_edit_btn);
                deleteBtn = (Button) rootView.findViewById(R.id.visit_schedule_delete_btn);
            }

            /**
             * Used for a null item: it blanks the text and disables the buttons, so a recycled row
             * neither shows the earlier plan nor reacts to taps through its old listeners.
             */
            public void clearViews() {
                merchantNameTv.setText("");
                addressTv.setText("");
                seatTypeTv.setText("");
                visitBtn.setEnabled(false);
                editBtn.setEnabled(false);
                deleteBtn.setEnabled(false);
            }

            public void bindPlan(final VisitPlan plan) {
                merchantNameTv.setText(plan.getPlanName());
                addressTv.setText(plan.getAddress());
                seatTypeTv.setText(plan.getTypeLabel());

                // The visit button is enabled whenever buttons are allowed. Edit and delete are
                // turned off only when visited equals 1, so a visited plan can still be visited
                // but not rescheduled or removed, and any other visited value enables them.
                if (!buttonDisabled) {
                    visitBtn.setEnabled(true);
                    if (plan.visited == 1) {
                        editBtn.setEnabled(false);
                        deleteBtn.setEnabled(false);
                    } else {
                        editBtn.setEnabled(true);
                        deleteBtn.setEnabled(true);
                    }
                    visitBtn.setOnClickListener(new StartVisitClickListener(this, plan));
                    editBtn.setOnClickListener(new EditVisitDateClickListener(this, plan));
                    deleteBtn.setOnClickListener(new DeleteVisitClickListener(this, plan));
                }else{
                    // No listeners are replaced here; disabled buttons deliver no clicks, so
                    // listeners left from an earlier bind cannot fire.
                    visitBtn.setEnabled(false);
                    editBtn.setEnabled(false);
                    deleteBtn.setEnabled(false);
                }
            }
        }

    }

    @Override
    public int listViewDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    @Override
    public String dataKey() {
        return "plans";
    }

    @Override
    public TypeToken<List<VisitPlan>> typeToken() {
        return new VisitScheduleListTypeToken(this);
    }

    /**
     * The "date" parameter is added before the base refresh runs, so every pull sends the current
     * field values.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        addParam("date", ConfigHelper.formatDateCompact(year, month, day));
        super.onPullDownToRefresh(refreshView);
    }

    /**
     * The count shown is listSize() after each successful load.
     */
    @Override
    public void onSuccessCallback() {
        mVisitScheduleCount.setText(getResources().getString(R.string.visit_schedule_sum_new,
                String.valueOf(listSize())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    /**
     * 展示选择列表日期的dialog
     */
    final void showDatePickerDialog() {
        // 统计：点击日期
        StatUtils.onEvent(getActivity(), getString(R.string.event_id_baifang_3_4),
                getString(R.string.event_lable_jihualiebiao_riqi), 1);
        int[] array = ConfigHelper.parseDate(mChooseDateView.getText().toString());
        if (array != null && array.length == 3) {
            int year = array[0];
            int monthOfYear = array[1];
            int dayOfMonth = array[2];
            mCustomPickerDialog = new DateTimePickerDialog(getActivity(), new DatePickedListener(this), year,
                    monthOfYear - 1, dayOfMonth);
            mCustomPickerDialog.show();
        }
    }

    /**
     * 展示修改拜访计划日期的dialog
     * 
     * @param planId
     *            拜访计划id
     * @param receiveDate
     *            预约时间，格式yyyyMMddHHmmss
     * @param merchantSource
     *            商户类型
     */
    final void showEditDatePickDialog(final long planId, String receiveDate, int merchantSource) {
        int[] array = ConfigHelper.parseDate(mChooseDateView.getText().toString());
        if (array != null && array.length == 3) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date receiveDateTime = null;
            try {
                receiveDateTime = sdf.parse(receiveDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (receiveDateTime != null) {
                int hour = receiveDateTime.getHours();
                int minute = receiveDateTime.getMinutes();
                int year = array[0];
                int monthOfYear = array[1];
                int dayOfMonth = array[2];
                Calendar cal = Calendar.getInstance();
                mCustomPickerDialog = new DateTimePickerDialog(getActivity(), new EditScheduleDateListener(this, year, monthOfYear, dayOfMonth,
                        hour, minute, cal, planId, merchantSource), year, monthOfYear - 1, dayOfMonth, hour, minute);
                UiUtils.hideYearPicker(mCustomPickerDialog);
                mCustomPickerDialog.show();
            }
        }
    }

    /**
     * 取得拜访编号之后，请求结果，跳转到拜访流程
     * 
     * @param merchantId
     *            商户id
     * @param planId
     *            计划id
     * @param merchantName
     *            商户名称
     * @param contacts
     *            联系人
     * @param catalog
     *            拜访系
     * @param plan
     *            拜访计划
     */
    final void startVisitRequestAndJump(final long merchantId, final long planId, final String merchantName,
            final ContactList contacts, final int catalog, VisitPlan plan) {
        if (mStartVisitRequestApi == null) {
            mStartVisitRequestApi = new StartVisitApi();
        }
        // 必须在请求发起之前赋值
        mStartVisitRequestApi.setLifecycleCallback(new StartVisitLoadingCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        // This check runs after the callback is set but before any request, so a missing id or
        // ticket means no request and no navigation.
        if (TextUtils.isEmpty(mBUPreference.getUserId()) || TextUtils.isEmpty(mBUPreference.getTicket())) {
            return;
        }
        params.put("userid", mBUPreference.getUserId());
        params.put("ticket", mBUPreference.getTicket());
        params.put("planid", String.valueOf(planId));
        params.put("mid", String.valueOf(merchantId));
        // The source sent here comes from plan.mtype.
        params.put("source", String.valueOf(plan.mtype));

        // The draft's record id is sent only when a draft exists for this plan with flag "1" and
        // its record id is non-empty; every other case sends RECORD_ID_EMPTY.
        if (DraftVisitShopDao.existsByPlanId(getActivity(), String.valueOf(planId), "1")) {
            String recordId = DraftVisitShopDao.findRecordIdByPlanId(getActivity(), planId);
            // 草稿介质上，有对应planid的数据,取出走访记录id
            if (!TextUtils.isEmpty(recordId)) {
                params.put("recordid", recordId);
            } else {
                params.put("recordid", String.valueOf(RECORD_ID_EMPTY));
            }
        } else {
            params.put("recordid", String.valueOf(RECORD_ID_EMPTY));
        }

        // 发起获取拜访编号请求,跳转至访问页面
        mStartVisitRequestApi.execute(getActivity(), mapiService(), params, null,
                new VisitScheduleStartCallback(this, merchantId, planId, merchantName, contacts, catalog, plan));
    }

    /**
     * 获取拜访介质成功回调
     * 
     * @param merchantId
     *            商户编号
     * @param planId
     *            计划编号
     * @param merchantName
     *            商户名称
     * @param contacts
     *            商户联系人列表
     * @param catalog
     * @param response
     * @param merchantSource
     *            商户类型
     */
    final void onStartVisitFinish(long merchantId, long planId, String merchantName, ContactList contacts, int catalog, String response,
            int merchantSource) {
        // visitId stays 0 and cloudData stays null when the response is empty, code is non-zero,
        // data is missing, or parsing throws. The page still opens in these cases, because
        // isStartVisitParamsValid checks neither visitId nor cloudData.
        long visitId = 0L;
        String cloudData = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code");
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // 先从草稿表中判定一下，如果草稿表中有走访介质，则取草稿表中的visitId
                        if (DraftVisitShopDao.existsByPlanId(getActivity(), String.valueOf(planId), "1")
                                && !TextUtils.isEmpty(DraftVisitShopDao.findRecordIdByPlanId(getActivity(), planId))) {
                            visitId = Long.parseLong(DraftVisitShopDao.findRecordIdByPlanId(getActivity(), planId));
                        } else {
                            visitId = data.optLong("recordId");
                        }

                        cloudData = data.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                cloudData = null;
                Logger.error("error on onStartVisitFinish-VisitScheduleFragment");
            }
        }
        // 保存visitId和planId索引
        mBUPreference.savePreference(getActivity(), String.valueOf(planId), String.valueOf(visitId));
        startVisitPage(planId, merchantId, merchantName, visitId, contacts, catalog, cloudData, merchantSource);
    }

    /**
     * 编辑走访计划的预约时间
     * 
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param planId
     * @param merchantSource
     *            商户类型
     */
    final void editScheduleDate(int year, int month, int day, int hour, int minute, final long planId, int merchantSource) {
        if (mEditScheduleDateRequestApi == null) {
            mEditScheduleDateRequestApi = new EditVisitApi();
        }
        mEditScheduleDateRequestApi.setLifecycleCallback(new EditScheduleLoadingCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(mBUPreference.getUserId()) || TextUtils.isEmpty(mBUPreference.getTicket()))
            return;
        String resultDate = ConfigHelper.formatDateTime(year, month, day, hour, minute);
        params.put("userid", mBUPreference.getUserId());
        params.put("ticket", mBUPreference.getTicket());
        params.put("planid", String.valueOf(planId));
        params.put("date", resultDate);
        params.put("source", String.valueOf(merchantSource));

        // 修改拜访计划日期
        mEditScheduleDateRequestApi.execute(getActivity(), mapiService(), params, null,
                new EditScheduleCallback(this));
    }

    /**
     * 显示删除走访计划的dialog
     * 
     * @param visitPlan
     *            拜访计划
     */
    final void showDeleteDialog(final VisitPlan visitPlan) {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        // The dialog cannot be dismissed by cancelling, so the user has to pick one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.visit_del_title));
        dialog.setOkButton(getString(R.string.visit_del_confirm),
                new DeleteScheduleConfirmListener(this, dialog, visitPlan));
        dialog.setCancelButton(getString(R.string.visit_del_cancel), new VisitScheduleCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * 删除走访计划
     * 
     * @param planId
     *            计划id
     * @param merchantSource
     *            商户类型
     */
    final void deleteSchedule(final long planId, int merchantSource) {
        if (mDeleteScheduleRequestApi == null) {
            mDeleteScheduleRequestApi = new DeleteVisitApi();
        }
        mDeleteScheduleRequestApi.setLifecycleCallback(new DeleteScheduleLoadingCallback(this));
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(mBUPreference.getUserId()) || TextUtils.isEmpty(mBUPreference.getTicket()))
            return;
        params.put("userid", mBUPreference.getUserId());
        params.put("ticket", mBUPreference.getTicket());
        params.put("planid", String.valueOf(planId));
        params.put("source", String.valueOf(merchantSource));

        mDeleteScheduleRequestApi.execute(getActivity(), mapiService(), params, null,
                new DeleteScheduleCallback(this));
    }

    /**
     * 跳转到拜访流程 *
     * 
     * @param planId
     *            计划编号
     * @param merchantId
     *            商户编号
     * @param merchantName
     *            商户名称
     * @param visitId
     *            拜访介质id
     * @param contacts
     *            联系人
     * @param catalog
     *            拜访系
     * @param cloudData
     *            拜访过程中依赖的后台数据
     * @param merchantSource
     *            商户类型
     */
    final void startVisitPage(final long planId, final long merchantId, final String merchantName, final long visitId,
            final ContactList contacts, int catalog, String cloudData, int merchantSource) {
        // Incomplete plan data shows a toast and does not navigate.
        if (!isStartVisitParamsValid(planId, merchantId, merchantName, visitId, contacts, catalog)) {
            UiUtils.showToast("本条计划数据不完整，不能进店拜访");
            return;
        }
        // open visit shop page
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://visitshopinside"));
        intent.putExtra("planid", planId);
        intent.putExtra("mid", merchantId);
        intent.putExtra("mname", merchantName);
        intent.putExtra("recordid", visitId);
        intent.putExtra("contacts", contacts);
        intent.putExtra("ticket", mBUPreference.getTicket());
        intent.putExtra("userid", mBUPreference.getUserId());
        intent.putExtra("catalog", catalog);
        intent.putExtra("cloud_data_string", cloudData);
        intent.putExtra("merchant_source", merchantSource);
        if (merchantSource == 4) { // 该类型商户不进行基础信息校验
            intent.putExtra("key_should_validate_baseinfo", false);
        }
        startActivity(intent);
    }

    /**
     * 判断计划时需要的参数是否有效 *
     * 
     * @param planId
     *            计划编号
     * @param merchantId
     *            商户编号
     * @param merchantName
     *            商户名称
     * @param visitId
     *            拜访记录id
     * @param contacts
     *            商户联系人信息
     * @param catalog
     *            拜访系
     */
    private boolean isStartVisitParamsValid(final long planId, final long merchantId, final String merchantName,
            final long visitId, final ContactList contacts, int catalog) {
        // A zero plan or merchant id, an empty name, or a negative catalog is rejected; catalog 0
        // passes, and visitId and contacts are not checked.
        if (planId == 0 || merchantId == 0 || TextUtils.isEmpty(merchantName) || catalog < 0)
            return false;
        return true;
    }

    public interface Callback {
        void onComplete();
    }
    

	@Override
	public boolean isMenuPageFragment() {
		// Unlike the record list, this fragment reports itself as a menu page.
		return true;
	}
	
	@Override
	public String getNameForStat() {
		return "VisitScheduleFragment";
	}
}
