package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.nuomi.sale.visit.api.AddVisitApi;
import com.baidu.nuomi.sale.visit.api.GetLastTodoApi;
import com.baidu.nuomi.sale.visit.model.ConflictApiResponse;
import com.baidu.tuan.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitAddPlanFragment extends StatFragment implements
		View.OnClickListener {

	/**
	 * Request code passed to startActivityForResult for the merchant chooser; onActivityResult
	 * only handles results carrying this code.
	 */
	private static final int REQUEST_M = 1001;

	TextView mChooseDateView;
	ArrayList<String> todoStringArr = new ArrayList<String>();

	/**
	 * order for Plan string : year-month-day hour:minute
	 */
	private static final String DATE_SPLIT = "-";
	private static final String TIME_SPLIT = ":";
	/**
	 * Zero-padded date "yyyy-MM-dd" and time "HH:mm" set by initDateView; showDatePickerDialog
	 * splits them on DATE_SPLIT and TIME_SPLIT to seed the picker.
	 */
	String mDateText;
	String mTimeText;
	DateTimePickerDialog mDatePickerDialog;
	private static final int TIME_EXTRA_ADD_VALUE = 10;
	private GridView mTodoGridView;
	EditText mTodoEditText;
	TextView mTodoTextView;
	private TodoAdapter mTodoAdapter;
	private AppPreferences mBUPreference;
	private TextView mChooseMerchant;
	private MerchantInfo mCurrMerchant;
	boolean disbaleChooseMerchant; //目前是否有merchan不可选

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBUPreference = new AppPreferences(getActivity());
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.new_plan, container,
				false);
		return mContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mChooseMerchant = (TextView) view
				.findViewById(R.id.new_plan_choose_biz);
		mTodoTextView = (TextView) view.findViewById(R.id.todo_text);

		ImageView backView = (ImageView) view
				.findViewById(R.id.main_top_left_img);
		backView.setOnClickListener(this);

		TextView titleView = (TextView) view.findViewById(R.id.main_top_title);
		titleView.setText(R.string.new_plan_tile);

		// The flag is read from the hosting activity's intent, and it also selects which
		// statistics event a save reports in onClick.
		mChooseDateView = (TextView) view.findViewById(R.id.new_plan_choose_date);
		// When the flag is set, the merchant row is disabled and its indicator drawable is removed.
		disbaleChooseMerchant = getActivity().getIntent().getBooleanExtra("disable_choose_merchant", false);
		mChooseMerchant.setEnabled(!disbaleChooseMerchant);
		if(disbaleChooseMerchant)
			mChooseMerchant.setCompoundDrawables(null, null, null, null);

		RoundedRectangleTextView mDateAndCodeCancleBtn = (RoundedRectangleTextView) view
				.findViewById(R.id.new_plan_btn_cancle);
		RoundedRectangleTextView mDateAndCodeOkBtn = (RoundedRectangleTextView) view
				.findViewById(R.id.new_plan_btn_save);
		DrawableUtils.applyLightStyle(getResources(),
				mDateAndCodeCancleBtn);
		DrawableUtils.applyDarkStyle(getResources(),
				mDateAndCodeOkBtn);
		mDateAndCodeCancleBtn.setOnClickListener(this);
		mDateAndCodeOkBtn.setOnClickListener(this);
		mChooseMerchant.setOnClickListener(this);

		mChooseDateView.setOnClickListener(this);
		// Must run after mChooseDateView is bound, because it writes the default time into that
		// view.
		initDateView();

		MerchantInfo info = (MerchantInfo) getActivity().getIntent()
				.getSerializableExtra("m_obj");
		if (info != null) {
			mCurrMerchant = info;
			mChooseMerchant.setText(info.firmName);
		}

		mTodoEditText = (EditText) view.findViewById(R.id.todo_edittext);
		// The edit text stays disabled, so its content is whatever the layout or other code puts
		// there; it is still checked by CommonUtils.isLegalText on save.
		mTodoEditText.setEnabled(false);
		mTodoGridView = (GridView) view.findViewById(R.id.todo_gridview);
		mTodoAdapter = new TodoAdapter(getActivity());
		initGrid();

		Resources res = getResources();
		int bgColor = res.getColor(R.color.white);
		int bgPressColor = res.getColor(R.color.gray_light);
		int disableColor = res.getColor(R.color.bg_press);
		int textColor = res.getColor(R.color.colorTheme);
		RoundedRectangleTextView saveBtn = (RoundedRectangleTextView) view
				.findViewById(R.id.new_plan_btn_save2);
		// All three buttons get the same square-cornered colours, so the save and cancel buttons
		// look alike whichever one the layout shows.
		saveBtn.radius(0)
				.normalDrawable(bgPressColor, 1, bgColor)
				.pressedDrawable(bgPressColor,1,disableColor)
				.textColor(textColor, textColor, bgPressColor).update();
		mDateAndCodeCancleBtn.radius(0)
				.normalDrawable(bgPressColor, 1, bgColor)
				.pressedDrawable(bgPressColor,1,disableColor)
				.textColor(textColor, textColor, bgPressColor).update();
		mDateAndCodeOkBtn.radius(0)
				.normalDrawable(bgPressColor, 1, bgColor)
				.pressedDrawable(bgPressColor,1,disableColor)
				.textColor(textColor, textColor, bgPressColor).update();
		saveBtn.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onViewCreated has already run at this point, so a merchant taken from the intent is
		// available here.
		if(mCurrMerchant != null) fetchLastTodo(mCurrMerchant);
	}

	/**
	 * Sends a request only when both the user id and the ticket are non-empty; otherwise it
	 * returns without a request or any message. The response goes to LastTodoCallback.
	 */
	private void fetchLastTodo(MerchantInfo info){
		GetLastTodoApi api = new GetLastTodoApi();
		api.setLifecycleCallback(new VisitPlanLoadingListener(this,api));
		Map<String,String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mBUPreference.getUserId())
				&& !TextUtils.isEmpty(mBUPreference.getTicket())) {
			params.put("userid", mBUPreference.getUserId());
			params.put("ticket", mBUPreference.getTicket());
			params.put("firmid" , String.valueOf(info.firmId));
			params.put("source", String.valueOf(info.source));
			api.execute(getActivity(),mapiService(),params,null,new LastTodoCallback(this));
		}

	}

	private void initGrid() {
		// Fills the grid from the fixed string array; the list is copied into an ArrayList because
		// the list from Arrays.asList has a fixed size.
		String[] array = getResources().getStringArray(
				R.array.add_plan_todo_array_content);
		List<String> list = Arrays.asList(array);
		if (mTodoAdapter != null) {
			mTodoAdapter.setTodoList(new ArrayList<String>(list));
		}
		mTodoGridView.setAdapter(mTodoAdapter);
		mTodoGridView.setOnItemClickListener(new TodoItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_plan_choose_biz:
			startActivityForResult(new Intent(Intent.ACTION_VIEW,
					Uri.parse("btm://choosemerchant")),
					REQUEST_M);
			break;
		case R.id.new_plan_choose_date:
			showDatePickerDialog();
			break;
		// Both save buttons take the same path; only the second statistics event depends on
		// disbaleChooseMerchant, after which requestMerchantDatas validates and sends.
		case R.id.new_plan_btn_save2:
		case R.id.new_plan_btn_save:
			StatUtils.onEvent(getActivity(), getString(R.string.event_id_baifang_3_4), getString(R.string.event_lable_tianjiajihua_queding),1);
			if(disbaleChooseMerchant) {
				StatUtils.onEventRes(getActivity(), R.string.event_id_wodesihai,
						R.string.event_id_wodesihai_lable_tianjia_queding, 1);
			} else  {
				StatUtils.onEventRes(getActivity(), R.string.event_id_tianjiajihua,
						R.string.event_id_tianjiajihua_lable_queding, 1);
			}
			requestMerchantDatas();
			break;
		case R.id.main_top_left_img:
		case R.id.new_plan_btn_cancle:
			StatUtils.onEventRes(getActivity(), R.string.event_id_tianjiajihua,
					R.string.event_id_tianjiajihua_lable_quxiao, 1);
			finishAttachedActivity();
			break;
		}
	}

	private void initDateView() {
		final Calendar c = Calendar.getInstance();

		/*
		 * set initial default date to 10minutes later from current time.
		 */
		try {
			c.add(Calendar.MINUTE, TIME_EXTRA_ADD_VALUE);

		} catch (Exception e) {
			Logger.error("add " + TIME_EXTRA_ADD_VALUE + " minutes error.");
			e.printStackTrace();
		}
		// Each field is read after the ten-minute shift, so a change of hour, day or month is
		// already carried through by Calendar.
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minutes = c.get(Calendar.MINUTE);

		// Calendar.MONTH is zero-based, so 1 is added here; for example, index 2 is written as
		// "03".
		String dateText = convertDateString(year, month + 1, day);
		String timeText = convertTimeString(hour, minutes);

		mDateText = dateText;
		mTimeText = timeText;

		// A default ten minutes ahead lets isValidDate accept the untouched value as long as the
		// save happens before that minute arrives.
		mChooseDateView.setText(dateText + " " + timeText);
	}

	private void showDatePickerDialog() {

		StatUtils.onEvent(getActivity(), getString(R.string.event_id_baifang_3_4), getString(R.string.event_lable_tianjiajihua_xuanzeshijian),1);
		String[] dateArr = mDateText.split(DATE_SPLIT);
		String[] timeArr = mTimeText.split(TIME_SPLIT);
		// Returns without showing a picker unless the date has three parts and the time has two.
		if (null == dateArr || dateArr.length != 3 || null == timeArr
				|| timeArr.length != 2) {
			return;
		}
		int year = Integer.parseInt(dateArr[0]);
		int month = Integer.parseInt(dateArr[1]);
		int day = Integer.parseInt(dateArr[2]);
		int hour = Integer.parseInt(timeArr[0]);
		int minutes = Integer.parseInt(timeArr[1]);

		mDatePickerDialog = new DateTimePickerDialog(getActivity(),
				new DateTimePickedListener(this), year, month - 1, day, hour, minutes);
		UiUtils.hideYearPicker(mDatePickerDialog);
		mDatePickerDialog.show();

	}

	/**
	 * Pads month and day to two digits, so (2030, 3, 7) gives "2030-03-07"; the year is left as it
	 * is.
	 */
	static String convertDateString(int year, int monthOfYear, int dayOfMonth) {
		String yearStr = String.valueOf(year);
		String monthStr = String.valueOf(monthOfYear);
		String dayStr = String.valueOf(dayOfMonth);

		String date_split = DATE_SPLIT;
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}
		if (dayStr.length() == 1) {
			dayStr = "0" + dayStr;
		}
		return yearStr + date_split + monthStr + date_split + dayStr;
	}

	/**
	 * Pads both parts to two digits, so hour 9 and minute 5 give "09:05".
	 */
	static String convertTimeString(int hour, int minutes) {
		String hourStr = String.valueOf(hour);
		String minutesStr = String.valueOf(minutes);
		if (minutesStr.length() == 1) {
			minutesStr = "0" + minutesStr;
		}
		if (hourStr.length() == 1) {
			hourStr = "0" + hourStr;
		}
		return hourStr + TIME_SPLIT + minutesStr;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_M:
				MerchantInfo m = (MerchantInfo)data.getSerializableExtra("m_obj");
				if(m != null) {
					mCurrMerchant = m;
					mChooseMerchant.setText(mCurrMerchant.getName());
					fetchLastTodo(mCurrMerchant);
				}
				break;
			default:
				break;
			}
		}
	}

	protected void requestMerchantDatas() {
		// Only the text of the merchant row is checked here; mCurrMerchant is dereferenced further
		// down.
		if (TextUtils.isEmpty(mChooseMerchant.getText().toString())) {
			UiUtils.showToast("\u4fe1\u606f\u4e0d\u5b8c\u6574");
			return;
		}

		String todo = mTodoEditText.getText().toString();

		if (!CommonUtils.isLegalText(todo)) {
			UiUtils.showToast("\u6211\u7684\u5f85\u529e\u4e0d\u80fd\u5305\u542b\u8868\u60c5");
			return;
		}

		AddVisitApi api = new AddVisitApi();
		AppPreferences p = new AppPreferences(getActivity());
		Map<String,String> params = new HashMap<String,String>();
		params.put("ticket", p.getTicket());
		params.put("userid", p.getUserId());
		params.put("mid", mCurrMerchant.firmId + "");

		// The text is "yyyy-MM-dd HH:mm" as built by initDateView; the regex removes each run of
		// hyphens, colons and spaces, which leaves the "yyyyMMddHHmm" form that isValidDate
		// parses.
		String dstDate = mChooseDateView.getText().toString().trim();
		try {
			dstDate = dstDate.replaceAll("-*:* *", "");
		} catch (Exception e) {
			Logger.error("error in \"date\" param formation.");
			e.printStackTrace();
		}
		Logger.error("isValidDate(dstDate):" + isValidDate(dstDate));
		// An unparsable or past time shows the time-error string and sends nothing.
		if (!isValidDate(dstDate)) {
			String msg = BUApplication.getInstance().getResources()
					.getString(R.string.merchant_add_fail_time_error);
			UiUtils.showToast(msg);
		} else {
			params.put("date", dstDate);
			params.put("source", String.valueOf(mCurrMerchant.source));
			params.put("todo", mTodoTextView.getText().toString());
			api.execute(getActivity(),mapiService(),params,ConflictApiResponse.class,new MerchantAddCallback(this));
		}
	}

	/**
	 * Returns true only when str parses as "yyyyMMddHHmm" and the result is after the current
	 * moment; any parse failure returns false. The check is to the minute, because seconds are
	 * absent from the string.
	 */
	private boolean isValidDate(String str) {
		boolean convertSuccess = true;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			convertSuccess = false;
			e.printStackTrace();
		} catch (Exception e) {
			convertSuccess = false;
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		Calendar cal1 = Calendar.getInstance();
		if (date != null) {
			cal1.setTime(date);
		}
		boolean isLater = false;
		if (convertSuccess) {
			isLater = cal1.after(cal);
		}
		return isLater;
	}

	private static class TodoAdapter extends BaseAdapter {

		private ArrayList<String> todoList;
		private Context context;

		public TodoAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Calls notifyDataSetChanged so that a grid already showing the adapter redraws with the
		 * new list.
		 */
		public void setTodoList(ArrayList<String> todoList) {
			this.todoList = todoList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return todoList != null ? todoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return todoList != null ? todoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the grid passes a convertView, so the text is set again on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.todo_item_layout2, null);
			}

			TextView todoT = (TextView) convertView
					.findViewById(R.id.todo_text);
			if (todoList != null && todoList.size() > 0) {
				todoT.setText("" + todoList.get(position));
			}
			CheckBox checkbox = (CheckBox) convertView
					.findViewById(R.id.todo_checkbox);
			// The row's CheckBox is stored as the view's tag, so code holding only the row view
			// can get it from getTag().
			convertView.setTag(checkbox);

			return convertView;
		}

	}

	@Override
	protected String getPageName() {
		return null;
	}

}
