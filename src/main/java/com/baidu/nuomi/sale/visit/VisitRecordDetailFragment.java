/*
 * Shows one visit record in a pull-to-refresh screen. onCreate reads the record, firm and saler
 * ids and a source code, either from saved state or from the launching intent. onActivityCreated
 * then calls requestVisitRecordDetail, which paints any cached copy through showData and then
 * sends a NewRecordDetailApi request with the current record id. showData fills the base-info
 * block and attaches two ExpandableView providers. MerchantInfoProvider builds merchant option
 * rows, with a material list backed by MaterialAdapter; SummaryInfoProvider binds the summary
 * texts and a photo grid backed by PhotoAdapter. The nested Serializable classes model the record,
 * and onDestroyView cancels any request still held.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.ImageLoader2;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.view.ExpandableView;
import com.baidu.nuomi.sale.view.PageTipViews;
import com.baidu.nuomi.sale.visit.api.NewRecordDetailApi;
import com.baidu.tuan.businesslib.widget.NetworkImageView;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the ids that identify the record to load plus the views that showData fills; -1 in any id
 * field means no value was supplied.
 */
public class VisitRecordDetailFragment extends StatFragment {
    /**
     * Set by showData from the record's own mid, so it reflects the loaded data, while mFirmId
     * only ever comes from the intent or saved state.
     */
    long tempFirmId;
    PullToRefreshScrollView mPullToRefreshScrollView;
    NewRecordDetailApi mRecordDetailApi;
    /**
     * Read from the intent extra "merchant_source" but saved and restored under "source". A value
     * of 6 hides the right-hand title button, and the value is sent to the server as the "source"
     * parameter.
     */
    int mSource;

    private ExpandableView mMerchantInfoView;
    private LinearLayout mBaseInfoView;
    private ExpandableView mSummaryView;
    /**
     * While this stays -1, requestVisitRecordDetail does nothing, so no cache read or network
     * request happens.
     */
    long mRecordId = -1L;
    long mFirmId = -1L;
    long mSalerId = -1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent, so a recreated fragment keeps the values
        // written by onSaveInstanceState. The keys read here must match the ones written there.
        if (savedInstanceState != null) {
            mRecordId = savedInstanceState.getLong("record_id", -1L);
            mFirmId = savedInstanceState.getLong("firm_id", -1L);
            mSource = savedInstanceState.getInt("source", 0);
            mSalerId = savedInstanceState.getLong("saler_id", -1L);
        } else {
            // The intent is read only on a fresh start; a missing extra leaves the matching field
            // at -1, or at 0 for the source.
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                mRecordId = intent.getLongExtra("record_id", -1L);
                mFirmId = intent.getLongExtra("firm_id", -1L);
                mSource = intent.getIntExtra("merchant_source", 0);
                mSalerId = intent.getLongExtra("saler_id", -1L);
            }
        }
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_record_detail_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.visit_record_detail_title);
        TextView tv = (TextView) view.findViewById(R.id.main_top_right_text);
        // Visibility is set twice; the second call decides the result. For example, mSource 6
        // gives GONE and any other value gives VISIBLE.
        tv.setVisibility(View.VISIBLE);
        tv.setText(R.string.detail_page_title);
        tv.setOnClickListener(new VisitRecordDetailFirmClickListener(this));
        tv.setVisibility(mSource == 6
                ? View.GONE : View.VISIBLE);

        mPullToRefreshScrollView = (PullToRefreshScrollView)
                view.findViewById(
                        R.id.visit_record_detail_pullToRefreshScrollView
                );
        // Only pulling down from the top of the scroll view starts a refresh.
        mPullToRefreshScrollView.setMode(
                PullToRefreshBase.Mode.PULL_FROM_START
        );
        mPullToRefreshScrollView.setOnRefreshListener(
                new VisitRecordDetailRefreshListener(this)
        );

        final ScrollView refreshableView = mPullToRefreshScrollView
                .getRefreshableView();
        // The content layout is inflated without a parent and added to the ScrollView by hand,
        // because the scroll view comes from the pull-to-refresh widget rather than from the
        // layout file.
        final View contentView = View.inflate(
                getActivity(),
                R.layout.visit_record_detail_content,
                null
        );
        // Fill-viewport stretches the single child to at least the visible height, so short
        // content still fills the screen.
        refreshableView.setFillViewport(true);
        refreshableView.addView(contentView);

        // These three views are looked up in contentView, not in the fragment root, because they
        // live inside the inflated content layout.
        mBaseInfoView = (LinearLayout) contentView.findViewById(
                R.id.visit_record_detail_baseInfoView
        );
        mMerchantInfoView = (ExpandableView) contentView
                .findViewById(
                        R.id.visit_record_detail_merchantInfoExpandView
                );
        mSummaryView = (ExpandableView) contentView
                .findViewById(
                        R.id.visit_record_detail_summaryExpandView
                );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request is made here rather than in onViewCreated; it passes true as the
        // firstStart flag, and its steps call getActivity().
        requestVisitRecordDetail(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            outState = new Bundle();
        }

        // These keys must stay identical to the ones onCreate reads back from savedInstanceState.
        outState.putLong("firm_id", mFirmId);
        outState.putLong("record_id", mRecordId);
        outState.putInt("source", mSource);
        outState.putLong("saler_id", mSalerId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The api object is created only when a record id is present, so it can still be null
        // here.
        if (mRecordDetailApi != null) {
            mRecordDetailApi.cancel(mapiService());
        }
    }

    /**
     * Can run twice per request, first with cached data and then with the server result. Each call
     * builds fresh providers that replace the earlier ones. Long.parseLong throws
     * NumberFormatException when mid is null or not a plain number.
     */
    final void showData(VisitRecordDetail visitRecordDetail) {
        tempFirmId = Long.parseLong(visitRecordDetail.mid);
        fillBaseInfoViewWithData(visitRecordDetail);

        MerchantInfoProvider merchantInfoProvider = new MerchantInfoProvider(
                getActivity(), visitRecordDetail.merchantOptions
        );
        mMerchantInfoView.setOnContentExpandListener(merchantInfoProvider);
        mMerchantInfoView.setOnContentCollapseListener(merchantInfoProvider);
        mMerchantInfoView.setViewProvider(merchantInfoProvider);

        SummaryInfoProvider summaryInfoProvider = new SummaryInfoProvider(
                getActivity()
        );
        mSummaryView.setOnContentExpandListener(summaryInfoProvider);
        mSummaryView.setOnContentCollapseListener(summaryInfoProvider);
        mSummaryView.setViewProvider(summaryInfoProvider);
        // Binding comes after setViewProvider because SummaryInfoProvider's text fields are
        // assigned only in its getContentView. Until then those fields are null, and bindSummary's
        // null checks skip them.
        summaryInfoProvider.bindSummary(visitRecordDetail.visitSummary);
    }

    private void fillBaseInfoViewWithData(
            VisitRecordDetail visitRecordDetail) {
        // Made visible on every fill; its fields are written one by one below, with nulls shown as
        // empty text through setTextViewWithText.
        mBaseInfoView.setVisibility(View.VISIBLE);
        setTextViewWithText(
                mBaseInfoView,
                R.id.visit_record_detail_merchantName,
                visitRecordDetail.mname
        );

        // Contacts are joined one per line as name, space, phone. For example, two contacts A/123
        // and B/456 give "A 123\nB 456\n", and the trailing newline is then removed. With a null
        // or empty array the contact view is left untouched and keeps any earlier text.
        VisitContact[] contacts = visitRecordDetail.contacts;
        if (contacts != null && contacts.length > 0) {
            int len = contacts.length;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {
                VisitContact vc = contacts[i];
                sb.append(vc.name)
                        .append(" ")
                        .append(vc.phone)
                        .append("\n");
            }
            // Drops only the final newline added by the loop; the text between entries is kept.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.trimToSize();
            setTextViewWithText(
                    mBaseInfoView,
                    R.id.visit_record_detail_contact,
                    sb
            );
        }

        // The visit type text comes from getVisitTypeText, and the validity text from
        // ConfigHelper.getVisitStatusText.
        setTextViewWithText(
                mBaseInfoView,
                R.id.visit_record_detail_visitDate,
                formatVisitDate(visitRecordDetail.visitDate)
        );
        setTextViewWithText(
                mBaseInfoView,
                R.id.visit_record_detail_visitBy,
                visitRecordDetail.getVisitTypeText()
        );
        setTextViewWithText(
                mBaseInfoView,
                R.id.visit_record_detail_visitProgress,
                parseProgressDesc(visitRecordDetail.visitProgress)
        );
        setTextViewWithText(
                mBaseInfoView,
                R.id.visit_record_detail_visitValid,
                ConfigHelper.getVisitStatusText(visitRecordDetail.visitValid)
        );
    }

    /**
     * Rewrites an eight-digit value in yyyyMMdd form into yyyy-MM-dd. Empty input, null input, or
     * input that already contains a dash is returned unchanged. If parsing throws, the stack trace
     * is printed and the original string is returned.
     */
    private static String formatVisitDate(String vd) {
        if (!TextUtils.isEmpty(vd) && !vd.contains("-")) {
            final SimpleDateFormat sdf = new SimpleDateFormat();
            try {
                // One formatter is reused by switching patterns: it first parses with the compact
                // pattern, then formats with the dashed one.
                sdf.applyPattern("yyyyMMdd");
                Date date = sdf.parse(vd);
                sdf.applyPattern("yyyy-MM-dd");
                vd = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vd;
    }

    /**
     * Passes the raw progress value to ConfigHelper.mapIdsToNames with a newline separator and
     * null as the third argument; the returned string is shown as is.
     */
    private String parseProgressDesc(String progress) {
        return ConfigHelper.mapIdsToNames(
                progress,
                "\n",
                null
        );
    }

    /**
     * Loads in two stages: a cached copy is painted at once, then a server request is sent. The
     * cached copy is handed to the request callback along with the fragment. The api object is
     * kept and reused across refreshes, but its lifecycle callback is replaced on every call so
     * that it carries the current firstStart flag.
     */
    public void requestVisitRecordDetail(boolean firstStart) {
        if (mRecordId != -1L) {
            // Passes null to showTipView before loading starts.
            showTipView(null);
            VisitRecordDetail recordDetail =
                    getRecordDetailFromCache();
            if (recordDetail != null) {
                showData(recordDetail);
            }
            // Created on first use and kept afterwards, which is why onDestroyView checks it for
            // null before cancelling.
            if (mRecordDetailApi == null) {
                mRecordDetailApi = new NewRecordDetailApi(getActivity());
            }
            mRecordDetailApi.setLifecycleCallback(
                    new VisitRecordDetailLoadCallback(this, firstStart)
            );

            AppPreferences appPreferences = new AppPreferences(getActivity());
            Map<String, String> data = new HashMap<String, String>();
            // The request parameters are the login ticket and user id from AppPreferences, plus
            // the record id and source as decimal strings.
            data.put("ticket", appPreferences.getTicket());
            data.put("userid", appPreferences.getUserId());
            data.put("recordId", String.valueOf(mRecordId));
            data.put("source", String.valueOf(mSource));
            mRecordDetailApi.execute(
                    getActivity(), mapiService(),
                    data, null,
                    new VisitRecordDetailRequestCallback(
                            this, recordDetail
                    )
            );
        }
    }

    /**
     * Builds an error tip from the message with PageTipViews.createErrorTip and shows it only when
     * a view comes back.
     */
    final void showTipViewWithMsg(String message) {
        final View tipView = PageTipViews.createErrorTip(
                getActivity(),
                null,
                message
        );
        if (tipView != null) {
            showTipView(tipView);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when nothing is cached for mRecordId, or when JsonUtils.fromJson yields null.
     */
    private VisitRecordDetail getRecordDetailFromCache() {
        VisitRecordDetail vrd = null;
        // The cache is keyed by mRecordId, so the cached JSON must describe that same record.
        String json = ConfigHelper.getVisitRecord(
                getActivity(), mRecordId
        );
        if (json != null) {
            vrd = JsonUtils.fromJson(
                    json,
                    VisitRecordDetail.class
            );
        }
        return vrd;
    }

    /**
     * A null text becomes an empty string, so every call overwrites what the TextView showed
     * before. The id must point to a TextView under rootView; any other view type makes the cast
     * fail.
     */
    public static final void setTextViewWithText(View rootView,
                                                 int tvId,
                                                 CharSequence text) {
        TextView tv = (TextView) rootView.findViewById(tvId);
        if (text == null) {
            text = "";
        }
        tv.setText(text);
    }

    /**
     * Summary part of a record. pictures is one string that ConfigHelper.splitToList turns into
     * the list of photo paths or URLs shown in the grid.
     */
    public static class VisitSummary implements KeepAttr, Serializable {
        private static final long serialVersionUID = 4127291378438201526L;
        public String summary;
        public String schedule;
        public String opponentTrends;
        public String pictures;
        public String commercialProductCoverage;
    }

    /**
     * One contact of the merchant; fillBaseInfoViewWithData shows only name and phone, and isKp is
     * not read in this class.
     */
    public static class VisitContact implements KeepAttr, Serializable {
        private static final long serialVersionUID = -3459399774819909936L;
        public String name;
        public String phone;
        public boolean isKp;
    }

    /**
     * One labelled merchant answer. The key serves as the row label and also selects how
     * getContentView renders the row; values are shown one per line, except under the material
     * key, where each value is a JSON MaterialItem.
     */
    public static class MerchantOption implements KeepAttr, Serializable {
        private static final long serialVersionUID = 4152983860800275652L;
        public String key;
        public String[] values;
    }

    /**
     * Built from cached JSON through JsonUtils.fromJson, so keep field names in step with that
     * JSON. The fixed serialVersionUID keeps serialized copies readable after changes to the
     * class.
     */
    public static class VisitRecordDetail implements KeepAttr, Serializable {
        private static final long serialVersionUID = 256262741238235676L;
        public VisitContact[] contacts;
        /**
         * Kept as a string but must hold a number, because showData parses it with Long.parseLong.
         */
        public String mid;
        public String mname;
        public String visitDate;
        /**
         * Passed through parseProgressDesc before display, so it holds ids for
         * ConfigHelper.mapIdsToNames rather than display text.
         */
        public String visitProgress;
        public int visitType;// 0 over the door, 1 phone
        public VisitSummary visitSummary;
        /**
         * Shown only after conversion by ConfigHelper.getVisitStatusText.
         */
        public int visitValid;
        public List<MerchantOption> merchantOptions;

        /**
         * Maps 0 and 1 to their labels; any other value gives an empty string, which leaves the
         * visit-type line blank.
         */
        public String getVisitTypeText() {
            String text = "";
            switch (visitType) {
                case 0:// over the door
                    text = "登门";
                    break;
                case 1:// phone
                    text = "电话";
                    break;
                default:
                    break;
            }
            return text;
        }
    }

    /**
     * Builds the merchant-info section of an ExpandableView. The same instance is registered as
     * the view provider and as the expand and collapse listener, and it passes the section title
     * resource to the base class.
     */
    public static class MerchantInfoProvider
            extends ExpandableView.BaseViewProvider {
        Context context;
        private List<MerchantOption> items;

        public MerchantInfoProvider(Context context,
                                    List<MerchantOption> items) {
            super(context, R.string.visit_record_detail_title_merchant_info);
            this.context = context;
            this.items = items;
        }

        /**
         * Returns null when there are no options. Otherwise it stacks one row per shown option in
         * a vertical white layout, adds a divider after each row whose index is not the last, and
         * closes with a 1-pixel line. For example, with options [X, skipped, Y], X gets a divider
         * (index 0 of 3), the skipped one adds nothing, and Y gets none (index 2).
         */
        @Override
        public View getContentView() {
            View rootView = null;
            if (items == null) {
                return null;
            } else {
                rootView = new LinearLayout(getInflater().getContext());
                ((LinearLayout) rootView).setOrientation(
                        LinearLayout.VERTICAL
                );
                rootView.setBackgroundResource(R.color.white);

                int len = items.size();
                for (int i = 0; i < len; i++) {
                    MerchantOption option = items.get(i);
                    View child = null;
                    // The material key is the only one rendered as a list; the keys in the next
                    // branch are dropped, and every other key becomes a plain label and value row.
                    if ("物料盘点".equals(option.key)) {
                        child = createMaterialView(option);
                    } else if ("谈单难点".equals(option.key)
                            || "拜访效果".equals(option.key)
                            || "客单数".equals(option.key)
                            || "商家是否上线竞对团单".equals(option.key)
                            || "近期需求".equals(option.key)
                            || "是否需要帮助".equals(option.key)
                            || "店内活动".equals(option.key)
                            || "验证方式".equals(option.key)
                            || "其他补充".equals(option.key)) {
                        // these options are not shown in this list
                        continue;
                    } else {
                        child = createItemView(option);
                    }

                    if (child != null) {
                        ((LinearLayout) rootView).addView(child, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        );
                        // The check uses the option index, not the count of shown rows, so when
                        // the last option is one of the skipped keys, the last shown row still
                        // gets a divider.
                        if (i != len - 1) {
                            ((LinearLayout) rootView).addView(getInflater().inflate(R.layout.item_divider, null), new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                            );
                        }
                    }
                }
                // Bottom line in the divider colour; the height of 1 is in pixels, since
                // LayoutParams takes raw pixels.
                View view = new View(rootView.getContext());
                view.setBackgroundResource(R.color.divider);
                ((LinearLayout) rootView).addView(view, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                1
                        )
                );
            }
            return rootView;
        }

        @Override
        public boolean isExpandedByDefault() {
            return true;
        }

        /**
         * Inflates a label and content row. Values are joined with newlines, so ["a","b"] shows as
         * "a\nb". Null or empty values set the content to an empty string.
         */
        private View createItemView(MerchantOption option) {
            View root = getInflater().inflate(R.layout.item_layout, null);
            setTextViewWithText(root, R.id.item_label, option.key);

            int subLen = option.values == null ? 0 : option.values.length;
            if (subLen > 0) {
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < subLen; j++) {
                    sb.append(option.values[j]).append("\n");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.trimToSize();
                setTextViewWithText(root, R.id.item_content, sb);
                sb.setLength(0);
            } else {
                setTextViewWithText(root, R.id.item_content, "");
            }

            return root;
        }

        /**
         * Parses each value as a JSON MaterialItem and keeps only items that exist (isexist 1) or
         * were used (used 1). Values that fail to parse come back null and are dropped. For
         * example, two items, one with isexist 0 and used 0 and one with isexist 1, leave a
         * one-item list. When nothing is left, a placeholder row is returned instead of an empty
         * list.
         */
        private View createMaterialView(MerchantOption option) {
            View rootView = null;
            //物料盘点
            int subLen = option.values == null ?
                    0 : option.values.length;
            if (subLen > 0) {
                List<ChooseMaterialFragment.MaterialItem> materialItems
                        = new ArrayList<ChooseMaterialFragment.MaterialItem>(subLen);
                for (int j = 0; j < subLen; j++) {
                    String mStr = option.values[j];
                    ChooseMaterialFragment.MaterialItem mi
                            = JsonUtils.fromJson(
                            mStr, ChooseMaterialFragment.MaterialItem.class
                    );
                    if (mi != null) {
                        if (mi.isexist == 1 || mi.used == 1) {
                            materialItems.add(mi);
                        }
                    }
                }
                if (materialItems.isEmpty()) {
                    rootView = createMaterialPlaceholderView();
                } else {
                    MaterialAdapter materialAdapter = new MaterialAdapter(
                            getInflater(),
                            materialItems
                    );
                    rootView = getInflater().inflate(
                            R.layout.visit_record_detail_material_layout,
                            null
                    );
                    ListView materialList = (ListView) rootView.findViewById(
                            R.id.visit_record_detail_material_materialList
                    );
                    materialList.setAdapter(materialAdapter);
                    // The click listener gets this provider and the same adapter instance that
                    // backs the list, so clicks can be resolved against the filtered items.
                    materialList.setOnItemClickListener(
                            new VisitRecordDetailMaterialClickListener(
                                    this,
                                    materialAdapter
                            )
                    );
                }

            } else {
                rootView = createMaterialPlaceholderView();
            }
            return rootView;
        }

        /**
         * Reuses createItemView with the material key and no values, so the row shows the label
         * with empty content.
         */
        private View createMaterialPlaceholderView() {
            View rootView;
            MerchantOption option = new MerchantOption();
            option.key = "物料盘点";
            option.values = null;
            rootView = createItemView(option);
            return rootView;
        }
    }

    /**
     * Builds the summary section. getContentView assigns the view fields, and bindSummary writes
     * into whatever views were assigned last.
     */
    private static class SummaryInfoProvider
            extends ExpandableView.BaseViewProvider {
        private TextView summaryView;
        private TextView scheduleView;
        private TextView opponentTrendsView;
        private GridView captureGridView;
        private View captureEmptyTip;


        public SummaryInfoProvider(Context context) {
            super(context, R.string.visit_record_detail_title_summary);
        }

        /**
         * Null summary, schedule and trends texts are shown as empty strings. Photos are shown
         * only when the grid exists and the split list has at least one entry; otherwise the empty
         * tip is made visible.
         */
        public void bindSummary(VisitSummary visitSummary) {
            if (summaryView != null) {
                summaryView.setText(
                        visitSummary.summary == null ? "" : visitSummary.summary
                );
            }
            if (scheduleView != null) {
                scheduleView.setText(
                        visitSummary.schedule == null ? "" : visitSummary.schedule
                );
            }
            if (opponentTrendsView != null) {
                opponentTrendsView.setText(
                        visitSummary.opponentTrends == null ? ""
                                : visitSummary.opponentTrends
                );
            }
            ArrayList<String> picList = ConfigHelper.splitToList(
                    visitSummary.pictures
            );
            if (captureGridView != null && picList != null
                    && picList.size() > 0) {
                captureEmptyTip.setVisibility(View.GONE);
                // Each bind with pictures installs a new PhotoAdapter, replacing any adapter from
                // an earlier bind.
                PhotoAdapter pa = new PhotoAdapter(
                        getInflater(), picList
                );
                captureGridView.setAdapter(pa);
            } else {
                captureEmptyTip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View getContentView() {
            // Inflates a new view tree on every call and repoints all five fields at it, so later
            // binds reach only the latest tree.
            View rootView = getInflater().inflate(
                    R.layout.visit_record_detail_summary,
                    null
            );
            summaryView = (TextView) rootView.findViewById(
                    R.id.visit_record_detail_summary
            );
            scheduleView = (TextView) rootView.findViewById(
                    R.id.visit_record_detail_schedule
            );
            opponentTrendsView = (TextView) rootView.findViewById(
                    R.id.visit_record_detail_opponent_trends
            );
            captureEmptyTip = rootView.findViewById(
                    R.id.visit_record_detail_captureEmptyTip
            );
            captureGridView = (GridView) rootView.findViewById(
                    R.id.visit_record_detail_captureGridView
            );
            return rootView;
        }

        @Override
        public boolean isExpandedByDefault() {
            return true;
        }
    }

    /**
     * List adapter over the materials kept by createMaterialView. It reuses row views through
     * MaterialViewHolder.
     */
    static class MaterialAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ChooseMaterialFragment.MaterialItem> materials;

        @Override
        public Object getItem(int position) {
            return getMaterial(position);
        }

        public MaterialAdapter(LayoutInflater inflater,
                               List<ChooseMaterialFragment.MaterialItem> materials) {
            super();
            this.inflater = inflater;
            this.materials = materials;
        }



        /**
         * Linear scan that returns the name of the first item whose itemid equals id, or an empty
         * string when none matches.
         */
        public String getMaterialNameById(long id){
            for(int index =0 ; index < materials.size(); index++){
                if(materials.get(index).itemid==id){
                    return materials.get(index).itemName;
                }
            }
            return "";
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return materials == null ? 0 : materials.size();
        }

        /**
         * Returns null for a null list or for any position outside 0 to size-1, instead of
         * throwing.
         */
        public ChooseMaterialFragment.MaterialItem getMaterial(int position) {
            return materials == null || position < 0 ||
                    position >= materials.size() ? null
                    : materials.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across data changes.
            return (long) position;
        }

        /**
         * Inflates a row and its holder only when no recycled view is given; otherwise the holder
         * is read back from the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MaterialViewHolder ivh = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.visit_record_detail_material_item, null
                );
                ivh = new MaterialViewHolder();
                ivh.materialName = (TextView) convertView
                        .findViewById(
                                R.id.visit_record_detail_material_item_materialName
                        );
                ivh.hasUsed = (TextView) convertView.findViewById(
                        R.id.visit_record_detail_material_item_hasUsed
                );
                ivh.hasPicture = convertView.findViewById(
                        R.id.visit_record_detail_material_item_hasPicture
                );

                convertView.setTag(ivh);
            } else {
                ivh = (MaterialViewHolder) convertView.getTag();
            }

            // Resets the status text and picture marker first, because a recycled row still shows
            // the previous item's state.
            ivh.hasPicture.setVisibility(View.INVISIBLE);
            ivh.hasUsed.setText("");
            ChooseMaterialFragment.MaterialItem mi = getMaterial(position);
            if (mi != null) {
                ivh.materialName.setText(mi.itemName);
                // used is checked before isexist, so an item with both set to 1 shows the used
                // label. The picture marker becomes visible only for used items whose imgs splits
                // into a non-empty list.
                if (mi.used == 1) {
                    ivh.hasUsed.setText("使用");
                    ArrayList<String> ps = ConfigHelper.splitToList(mi.imgs);
                    ivh.hasPicture.setVisibility(ps == null || ps.isEmpty() ?
                            View.INVISIBLE : View.VISIBLE);
                } else if (mi.isexist == 1) {
                    ivh.hasUsed.setText("有物料");
                }
            }

            return convertView;
        }

        private static class MaterialViewHolder {
            TextView materialName;
            TextView hasUsed;
            View hasPicture;
        }

    }

    /**
     * Grid adapter over photo paths or URLs for the summary section, with one thumbnail and one
     * progress bar per cell.
     */
    static class PhotoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public List<String> photoUrls;

        @Override
        public Object getItem(int position) {
            return getPhotoUrl(position);
        }

        public PhotoAdapter(LayoutInflater inflater,
                            List<String> photoUrls) {
            super();
            this.inflater = inflater;
            this.photoUrls = photoUrls;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells.
            return photoUrls == null ? 0 : photoUrls.size();
        }

        public String getPhotoUrl(int position) {
            return position < 0 || photoUrls == null
                    || position > photoUrls.size() ? null
                    : photoUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Recycles cells through PhotoViewHolder. The load listener and the click listener are
         * recreated on every bind, so they always refer to the current position and progress bar.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotoViewHolder ivh = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.store_front_image_item, null
                );
                ivh = new PhotoViewHolder();
                ivh.thumbView = (NetworkThumbView) convertView
                        .findViewById(R.id.store_front_imageview);
                ivh.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.progress_load_image);
                convertView.setTag(ivh);
            } else {
                ivh = (PhotoViewHolder) convertView.getTag();
            }

            // The new listener is tied to this cell's progress bar, replacing the one attached
            // when the cell showed another photo.
            ivh.thumbView.setOnImageLoadListener(
                    createImageLoadListener(ivh.progressBar)
            );
            String photoUrl = getPhotoUrl(position);
            // Local paths are loaded as they are; anything else is first passed through
            // ImageLoader2.buildThumbnailUrl.
            if (ImageLoader2.isLocalPath(photoUrl)) {
                ivh.thumbView.setImage(photoUrl);
            } else {
                final String url = ImageLoader2.buildThumbnailUrl(
                        photoUrl
                );
                ivh.thumbView.setImage(url);
            }
            // Each click listener captures this adapter, the thumbnail view and the position.
            convertView.setOnClickListener(
                    createClickListener(ivh.thumbView, position)
            );
            return convertView;
        }

        private View.OnClickListener createClickListener(NetworkImageView media,
                                                         int position) {
            return new VisitRecordDetailImageClickListener(
                    this, media, position
            );
        }

        private NetworkImageView.OnImageLoadListener
        createImageLoadListener(ProgressBar pb) {
            return new VisitRecordDetailImageLoadCallback(this, pb);
        }

        private static class PhotoViewHolder {
            NetworkThumbView thumbView;
            ProgressBar progressBar;
        }
    }

    /**
     * Opens the app's visittakephoto screen through an implicit VIEW intent, marked non-editable,
     * with the list under "image_list" and the index under "position". As with any startActivity
     * call, it throws ActivityNotFoundException when nothing handles the URI.
     */
    public static void startPhotosFragment(Context context,
                                           String title,
                                           ArrayList<String> ps,
                                           int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("btm://visittakephoto"));
        intent.putExtra("title", title);
        intent.putExtra(
                "position", position
        );
        intent.putExtra("editable", false);
        intent.putStringArrayListExtra("image_list", ps);
        context.startActivity(intent);
    }

    /**
     * Opens the app's browseimage screen in the same way, but the extra keys differ:
     * "image_url_list" for the list and "current_position" for the index, so each key must match
     * what its target screen reads.
     */
    public static void startBrowseImageFragment(Context context,
                                                String title,
                                                ArrayList<String> urls,
                                                int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("btm://browseimage"));
        intent.putExtra("title", title);
        intent.putExtra("current_position", position);
        intent.putStringArrayListExtra("image_url_list", urls);
        context.startActivity(intent);
    }
}
