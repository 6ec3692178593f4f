/*
 * Feedback form on a firm's opportunity quality. The options come from SettingManager's
 * business-feedback form item and are converted into pairs: an (option id, option text) pair plus
 * a checked flag. They are shown in a ListView through FeedbackOptionAdapter, and clicks go to
 * FeedbackOptionClickListener. The notes field starts read-only. getSelectedPair returns the first
 * checked option, and postFeedback sends the firm id, type and comment with the session
 * parameters. Both are package-private final methods, reachable from the listener classes, which
 * are all handed this fragment.
 */
package com.baidu.nuomi.sale.detail;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商机质量反馈界面
 */
public class BusinessOpportunityQualityFeedback extends StatFragment {

    private ListView listView;
    EditText editText;
    BaseListViewAdapter adapter;
    /**
     * Outer key is the (option id, option text) pair; the value is that option's checked flag, and
     * every option starts unchecked.
     */
    List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> pairs;

    long firmId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 when the intent has no "firm_id" extra.
        firmId = getActivity().getIntent().getLongExtra("firm_id", 0l);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.business_opportunity_quality_feedback_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText(getString(R.string.label_feedback));

        TextView submit = (TextView) view.findViewById(R.id.main_top_right_text);
        submit.setText("提交");
        // The right title-bar text becomes the visible submit button.
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(new FeedbackSubmitListener(this));

        listView = (ListView)view.findViewById(R.id.list_view);
        pairs = convertSettingDataList();
        adapter = new FeedbackOptionAdapter(this, getActivity(),
                R.layout.item_checkable, pairs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FeedbackOptionClickListener(this));

        editText = (EditText) view.findViewById(R.id.edit_notes);
        int strokeColor = getResources().getColor(R.color.gray_light);
        int fillColor = getResources().getColor(R.color.transparent);
        GradientDrawable gd = DrawableUtils.createStyledDrawable(strokeColor,
                getResources().getDimensionPixelSize(R.dimen.divider) * 2,
                fillColor, getResources().getDimensionPixelSize(R.dimen.dimen_3dp));
        DrawableUtils.setBackgroundCompat(editText, gd);
        editText.setTag(editText.getKeyListener()); // 保存默认的KeyListener，以便之后恢复编辑
        editText.setKeyListener(null);              // 它决定了输入文本框中的内容能不能修改
    }

    // 转换商机反馈配置的选项为dialog，adapter等要使用的结构
    private List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> convertSettingDataList() {

        SettingManager settingManager = SettingManager.getInstance();

        // Precondition: the form item and its options array must be non-null, or the following
        // lines throw a NullPointerException.
        ConfigResponse.FormItem formItem = settingManager.getBusinessFeedback();
        ConfigResponse.OptionGroup[] items = formItem.options;
        // Sized to the option count, since each option yields exactly one pair.
        List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> pairs = new ArrayList<>(items.length);

        for (ConfigResponse.OptionGroup group : items) {
            // group.id is narrowed to int, so option ids must fit in int range.
            CustomDialog.IdTextPair pair = new CustomDialog.IdTextPair(
                    (int)group.id,
                    group.value);

            // Wrapped with false so that no option starts checked.
            CustomDialog.IdTextPair wrappedPair = new CustomDialog.IdTextPair(pair, false);

            pairs.add(wrappedPair);
        }

        return pairs;
    }

    final CustomDialog.IdTextPair<Integer, String> getSelectedPair() {
        CustomDialog.IdTextPair<Integer, String> pair = null;
        // The first checked option wins, and null means none is checked; for flags false, true,
        // true this returns the second option's pair.
        for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> item : pairs) {
            if (item.value) {
                pair = item.key;
                break;
            }
        }

        return pair;
    }

    final void postFeedback(long firmId, int feedBackType, String feedBackComment) {
        ApiRequest<String> request = new ContextKeyRequest(
                getActivity(), "/tapi/tuan/out/sale/setfeedback", "data");
        // Lifecycle events go to FeedbackLoadCallback; the result goes to FeedbackSubmitCallback
        // below.
        request.setLifecycleCallback(new FeedbackLoadCallback(this));

        // The session parameter map is extended with the three feedback fields before it is sent.
        Map<String, Object> params = SessionParams.getSessionParams();
        params.put("firmid", firmId);
        params.put("feedBackType", feedBackType);
        params.put("feedBackComment", feedBackComment);

        request.executeWithoutCache(getActivity(), mapiService(), params, null, new FeedbackSubmitCallback(this));
    }
}
