/*
 * Shows one merchant's detail page. The fragment reads a firm id and a source value from the host
 * activity's intent, then either restores a DealDetailResponse from saved state or fetches one
 * through the mapi service; updateView fills every view from it. The request callbacks drive a
 * loading dialog and route a valid result into updateView. The top-right text leads to an editor
 * activity opened by URI, after a data-cache check and a local draft lookup. The claim button runs
 * a confirm dialog and then an OwnRequest, whose success patches detailBean and redraws, so
 * detailBean is the shared state for every render.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.DataCacheHelper;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.request.OwnRequest;
import com.baidu.nuomi.sale.justify.WidthSpan;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;
import com.baidu.nuomi.sale.view.FlowLayout;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.businesslib.widget.NetworkImageView;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.CacheType;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the top-right text and as the request handler for the
 * detail request; every other click goes to a separate listener object that is handed this
 * fragment.
 */
@Deprecated
public class DetailFragment extends StatFragment implements View.OnClickListener, RequestHandler<MApiRequest, MApiResponse> {

    private static final String STAT_LABEL_ERROR_REPORT = "baocuo";

    private static final String STAT_LABEL_GROUP_BUY_HISTORY = "tuangoulishi";

    private static final String STAT_LABEL_EDIT = "bianji";

    private static final String STAT_LABEL_TAKE_OWN = "renling";

    private static final String STAT_LABEL_TAKE_OWN_CONFIRM = "renling_queding";

    private TextView topRightText;

    private TextView firmNameText;

    private TextView addressText;

    private View addressLayout;

    private TextView phoneListText;

    private TextView openingHoursText;

    private TextView shoppingMallText;

    private TextView averagePriceText;

    private TextView rmbSymbol;

    private TextView mTurnover;

    private TextView mTurnover2tHistory;

    private TextView brandNameText;

    private TextView customLevelText;

    private TextView businessTypeText;

    private TextView notesText;

    private TextView wifiInfoText;

    private TextView categoryText;

    private TextView locationText;

    private MyGridView myGridView;

    private View storeFrontImageEmptyTip;

    private TextView specialServiceEmptyTip;

    private FlowLayout atmosphereLayout;

    private TextView atmosphereEmptyTip;

    private FlowLayout specialServiceLayout;

    private TextView hopeVisitTimeText;

    private View historyLauyout;

    private TextView mVisitHistory;

    /**
     * Last detail response, either fetched or restored in onCreate; it is written back to saved
     * state and altered in place by updateView (list trimming) and onTakeOwnSuccess.
     */
    DealDetailResponse detailBean;

    /**
     * The detail request currently in flight, kept so startFetchDetail can abort it before issuing
     * a new one.
     */
    MApiRequest mDetailRequest;

    private StoreFrontImageAdapter myAdapter;

    private ViewGroup mNewDealViewContainer;

    private View mNewDealViewContainerLine;

    private RoundedRectangleTextView mTakeOwn;

    private AppPreferences mBuPreference;

    /**
     * Firm id read from the intent extra "firm_id", 0 when absent; it is sent with both the detail
     * request and the claim request and used to look up a local draft.
     */
    long firmId;

    /**
     * Stays -1 until updateView maps firmType 1 or 3 to 2 and 2 to 1; any other firmType leaves
     * the previous value. It is passed to the editor as "op_type".
     */
    int operationType = -1;

    /**
     * Read from AppPreferences.isCityTypeOne(); when true, the brand ownership row is hidden and
     * mBrandOwnership is never assigned.
     */
    private boolean mIsIndependent;

    /**
     * Intent extra "merchant_source", -1 when absent. The value 4 adds a "source" request
     * parameter and hides the top-right text and the history section.
     */
    private int mType;

    /**
     * Grid adapter for the storefront thumbnails; updateView hands it the filtered array of at
     * most three images before attaching it to the grid.
     */
    class StoreFrontImageAdapter extends BaseAdapter {
        final DetailFragment fragment = DetailFragment.this;
        StorefrontImage[] images;

        private StoreFrontImageAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getImage(position);
        }

        /**
         * Replaces the backing array without notifying the grid; updateView calls setAdapter right
         * after, which makes the grid read it.
         */
        public void setImages(StorefrontImage[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // Reads images directly, so setImages must run before the grid asks for a count.
            return images.length;
        }

        public StorefrontImage getImage(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view tag, so findViewById runs only when a row is
            // first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView =
                        getActivity().getLayoutInflater().inflate(R.layout.store_front_image_item, null);
                holder = new ViewHolder();
                holder.thumbView =
                        (NetworkThumbView) convertView.findViewById(R.id.store_front_imageview);
                holder.progressBar =
                        (ProgressBar) convertView.findViewById(R.id.progress_load_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Load and click listeners are reset on every bind because a recycled row would
            // otherwise keep the listeners for its old position.
            if (images != null && position < images.length) {
                holder.thumbView.setOnImageLoadListener(createImageLoadListener(holder.progressBar));
                holder.thumbView.setImage(images[position].smallPicUrl);
                convertView.setOnClickListener(createClickListener(holder.thumbView, position));
            } else {
                // Clears any listener left from an earlier bind, so an out-of-range row does not
                // react to taps.
                convertView.setOnClickListener(null);
            }
            return convertView;
        }

        private View.OnClickListener createClickListener(NetworkImageView imageView, int position) {
            return new ImageClickListener(this, imageView, position);
        }

        private NetworkImageView.OnImageLoadListener createImageLoadListener(
                ProgressBar progressBar) {
            return new ImageLoadProgressListener(this, progressBar);
        }

        private class ViewHolder {
            NetworkThumbView thumbView;

            ProgressBar progressBar;
        }
    }

    static void startEditMerchantInfo(Context context, FirmInfo detailBean, int operationType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://createoredit"));
        if (detailBean != null) {
            intent.putExtra("detail_bean", detailBean);
        }
        intent.putExtra("op_type", operationType);
        context.startActivity(intent);
    }

    /**
     * Same firmType-to-operation mapping that updateView applies, except that here unknown types
     * give 0: firmType 1 or 3 gives 2, 2 gives 1, and 5 gives 0.
     */
    public static int parseOperationTypeByFirmType(int firmType) {
        int operationType;
        switch (firmType) {
            case 1:
            case 3:
                operationType = 2;
                break;
            case 2:
                operationType = 1;
                break;
            default:
                operationType = 0;
        }
        return operationType;
    }

    /**
     * Returns a new array of length to - from holding the elements from "from" onward. The name
     * newLength actually holds the source length. If "to" runs past the end, the tail is left
     * null: for a length-3 array with from 0 and to 5, three elements are copied and slots 3 and 4
     * are null.
     */
    public static <T> T[] copyOfRange(T[] original, int from, int to) {
        int newLength = original.length;
        if (from > to)
            throw new IllegalArgumentException();
        // from may equal the source length, which yields an array of nulls of length to - from.
        if (from < 0 || from > newLength)
            throw new ArrayIndexOutOfBoundsException();
        int resultLength = to - from;
        int copyLength = Math.min(resultLength, newLength - from);
        @SuppressWarnings("unchecked")
        T[] result =
                (T[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, from, result, 0, copyLength);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the bean here lets initView render immediately instead of fetching again after
        // a configuration change.
        if (savedInstanceState != null) {
            detailBean =
                    (DealDetailResponse) savedInstanceState.getSerializable("merchant_detail_data");
        }
        mBuPreference = new AppPreferences(getActivity());
        firmId = getActivity().getIntent().getLongExtra("firm_id",0);
        mType = getActivity().getIntent().getIntExtra("merchant_source", -1);
        mIsIndependent = mBuPreference.isCityTypeOne();
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean is written under the same key that onCreate reads.
        if (outState == null) {
            outState = new Bundle();
        }
        if (detailBean != null) {
            outState.putSerializable("merchant_detail_data", detailBean);
        }
    }

    private void initView(View rootView) {
        // Applies WidthSpan.justifyTextViews to the three label views before they are shown.
        WidthSpan.justifyTextViews(rootView, R.id.label_long, R.id.label_detail_location,
                R.id.label_scale);
        TextView title = ((TextView) rootView.findViewById(R.id.main_top_title));
        title.setText(getString(R.string.detail_page_title));

        topRightText = ((TextView) rootView.findViewById(R.id.main_top_right_text));
        topRightText.setOnClickListener(this);
        // Each text view is blanked so the layout's default text never shows while the request is
        // pending; updateView only overwrites fields that have data, so these blanks remain for
        // missing values.
        topRightText.setText("");

        firmNameText = (TextView) rootView.findViewById(R.id.text_merchant_name);
        firmNameText.setText("");

        addressText = (TextView) rootView.findViewById(R.id.text_detail_location);
        addressText.setText("");
        addressLayout = rootView.findViewById(R.id.detail_location_layout);
        addressLayout.setOnClickListener(new MapClickListener(this));

        phoneListText = (TextView) rootView.findViewById(R.id.text_merchant_phone);
        phoneListText.setText("");

        openingHoursText = (TextView) rootView.findViewById(R.id.text_merchant_working_time);
        openingHoursText.setText("");

        shoppingMallText = (TextView) rootView.findViewById(R.id.text_merchant_shopping_mall);
        shoppingMallText.setText("");

        averagePriceText = (TextView) rootView.findViewById(R.id.text_average_price);
        averagePriceText.setText("");

        mTurnover = (TextView) rootView.findViewById(R.id.text_merchant_detail_turnover);
        mTurnover.setText("");
        ((View) mTurnover.getParent()).setOnClickListener(new OnlineCouponClickListener(this));

        mTurnover2tHistory = (TextView) rootView.findViewById(R.id.text_turnover2_history);
        mTurnover2tHistory.setText("");

        mVisitHistory = (TextView) rootView.findViewById(R.id.text_visit_history);
        mVisitHistory.setText("");

        mNewDealViewContainerLine = rootView.findViewById(R.id.new_deal_container_line);
        mNewDealViewContainer = (ViewGroup) rootView.findViewById(R.id.new_deal_container);

        rmbSymbol = (TextView) rootView.findViewById(R.id.label_rmb_symbol);

        brandNameText = (TextView) rootView.findViewById(R.id.text_broad);
        brandNameText.setText("");
        // mBrandOwnership is only assigned in this branch, so updateView must null-check it before
        // use.
        if (!mIsIndependent) {
            rootView.findViewById(R.id.layout_merchant_detail_brandOwnership)
                    .setVisibility(View.VISIBLE);
            mBrandOwnership =
                    (TextView) rootView.findViewById(R.id.text_brandOwnership);
            mBrandOwnership.setText("");
        } else {
            rootView.findViewById(R.id.layout_merchant_detail_brandOwnership).setVisibility(
                    View.GONE);
        }

        customLevelText = (TextView) rootView.findViewById(R.id.text_scale);
        customLevelText.setText("");

        businessTypeText = (TextView) rootView.findViewById(R.id.text_chain);
        businessTypeText.setText("");

        hopeVisitTimeText = (TextView) rootView.findViewById(R.id.hope_visit_time_tv);
        hopeVisitTimeText.setText("");

        notesText = (TextView) rootView.findViewById(R.id.text_label_notes);
        notesText.setText("");

        rootView.findViewById(R.id.feedback_tv).setOnClickListener(
                new QualityFeedbackClickListener(this));

        wifiInfoText = (TextView) rootView.findViewById(R.id.text_wifi);
        wifiInfoText.setText("");

        categoryText = (TextView) rootView.findViewById(R.id.text_category);
        categoryText.setText("");

        locationText = (TextView) rootView.findViewById(R.id.text_location);
        locationText.setText("");

        myGridView = (MyGridView) rootView.findViewById(R.id.gridview_storeFrontImage);
        storeFrontImageEmptyTip = rootView.findViewById(R.id.layout_storeFrontImageEmptyTip);
        myAdapter = new StoreFrontImageAdapter();

        specialServiceLayout =
                (FlowLayout) rootView.findViewById(R.id.flowLayout_featuredService);
        // Cleared here and again in updateView, so tags never pile up when the view is built or
        // redrawn more than once.
        specialServiceLayout.removeAllViews();
        specialServiceEmptyTip = (TextView) rootView.findViewById(R.id.text_featuredService);

        atmosphereLayout =
                (FlowLayout) rootView.findViewById(R.id.flowLayout_restaurantAtmosphere);
        atmosphereLayout.removeAllViews();
        atmosphereEmptyTip = (TextView) rootView.findViewById(R.id.text_restaurantAtmosphere);

        mTakeOwn = (RoundedRectangleTextView) rootView.findViewById(R.id.btn_merchant_detail_own);
        // The claim button stays hidden until updateView sees canOwn == 1.
        mTakeOwn.setVisibility(View.GONE);
        DrawableUtils.applyDarkStyle(getResources(), mTakeOwn);

        historyLauyout = rootView.findViewById(R.id.history_layout);

        // A restored bean is drawn directly. Any exception from updateView is printed and
        // swallowed, leaving whatever fields were set before the failure.
        if (detailBean == null) {
            startFetchDetail();
        } else {
            try {
                updateView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startFetchDetail() {

        // Aborting the earlier request prevents two responses from racing into updateView.
        if (mDetailRequest != null) {
            mapiService().abort(mDetailRequest, this, true);
        }

        mDetailRequest = requestPOST();
        mapiService().exec(mDetailRequest, this);

    }

    /**
     * Despite its name, this builds a GET through mapiGet with CacheType.NORMAL, sending ticket,
     * firmId and userid from preferences plus the base URL from EnvConfig.
     */
    private MApiRequest requestPOST() {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", mBuPreference.getTicket());
        params.put("firmId", firmId);
        params.put("userid", mBuPreference.getUserId());
        // "source" is sent only for mType 4; other sources omit the key entirely.
        if(mType==4) {
            params.put("source", mType);
        }
        return BasicMApiRequest.mapiGet(EnvConfig.getInstance().getBaseUrl()
                + "/tapi/tuan/out/sale/detail", CacheType.NORMAL, DealDetailResponse.class, params);

    }

    @Override
    protected String getPageName() {
        // Returns null as the page name for StatFragment.
        return null;
    }

    @Override
    public void onRequestStart(MApiRequest request) {
        // The dialog's cancel listener is given this fragment, so it can act on the pending
        // request.
        showLoadingDialog(false, new DetailRequestCancelListener(this));
    }

    @Override
    public void onRequestProgress(MApiRequest request, int currProgress, int maxProgress) {

    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        dismissLoadingDialog();
        // Runs the shared response check before the result is inspected.
        AppUtils.checkResponse(request, response, this, getActivity());
        // Three cases count as failure: a null result, a result of another class, or a
        // DealDetailResponse whose data is null. Only a response with non-null data reaches
        // updateView.
        if (response.result() == null) {
            onRequestFailed(request, response);
        } else if (response.result() instanceof DealDetailResponse) {
            detailBean = (DealDetailResponse) response.result();
            if (detailBean != null && detailBean.data != null) {
                try {
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onRequestFailed(request, response);
            }
        } else {
            onRequestFailed(request, response);
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        dismissLoadingDialog();
        // A response that carries an error gets the detail-fetch message; a missing response or
        // one without an error gets the network message.
        if (response != null && response.error() != null) {
            UiUtils.showToastById(R.string.fetch_detail_failed);
        } else {
            UiUtils.showToastById(R.string.network_fail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_right_text:
                onTopRightButtonClick();
                break;
        }
    }

    private void onTopRightButtonClick() {
        FragmentActivity context = getActivity();
        // The switch has only a default branch, so every operationType value, including -1, takes
        // the same path.
        switch (operationType) {
            default: {

                DataCacheHelper dataCacheHelper =
                        new DataCacheHelper(getActivity(), mapiService());
                // Editing needs the cached base data. When it is missing, the code starts a
                // refresh and asks the user to retry rather than waiting for it.
                if (!dataCacheHelper.hasCache()) {
                    dataCacheHelper.refresh();
                    UiUtils.showToast("获取商家基本信息未完成，请重试");
                } else {
                    // A saved draft for this firm triggers the load-or-create dialog; without one,
                    // the editor opens at once, with null firm info if the detail never loaded.
                    LocalFileRecord record = DraftDao.getDraftByFirmId(context, firmId);
                    if (record == null) {
                        startEditMerchantInfo(context, detailBean == null ? null : detailBean.data,
                                operationType);
                    } else {
                        showDialogIfHasLocalDraft(context, record);
                    }
                }
            }
                break;
        }
    }

    private void showDialogIfHasLocalDraft(final Context context,
            final LocalFileRecord record) {
        // The dialog cannot be cancelled, so it closes only through one of its three buttons: load
        // the draft, create a new one, or cancel.
        final CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(context);
        tipDialog.setCancelable(false);
        tipDialog.setMessage("已有本店草稿载入旧草稿或创建新草稿?");
        tipDialog.setOkButton("载入", new EditMerchantClickListener(this, tipDialog, context,
                record));
        tipDialog.setNeutralButton("创建", new EditMerchantInfoClickListener(this, tipDialog,
                context));
        tipDialog.setCancelButton("取消", new DismissDialogClickListener(this, tipDialog));
        tipDialog.show();
    }

    private void updateView() throws Exception {
        // Returns quietly when nothing has loaded; callers also wrap it in try/catch because later
        // steps call getActivity() and getView(), which may be null.
        if (detailBean == null || detailBean.data == null) {
            return;
        }

        switch (detailBean.data.firmType) {
            case 1:
                topRightText.setText(getString(R.string.detail_warn));
                operationType = 2;
                break;

            case 2:
                topRightText.setText(getString(R.string.detail_edit));
                operationType = 1;
                break;

            case 3:
                topRightText.setText(getString(R.string.detail_warn));
                operationType = 2;
                break;
            // Unknown firm types hide the top-right text and leave operationType unchanged.
            default:
                topRightText.setVisibility(View.GONE);
                break;
        }

        // This intent flag hides the top-right text whatever the firm type; it is checked again
        // further down for the claim button.
        if (getActivity().getIntent().getBooleanExtra("VISIT_RECORD_DETAIL_FROM_ACCOM",
                false)) {
            topRightText.setVisibility(View.GONE);
        }
        if(mType==4){
            topRightText.setVisibility(View.GONE);
            historyLauyout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailBean.data.firmName)) {
            firmNameText.setText(detailBean.data.firmName);
        }

        String cityName = TextUtils.isEmpty(detailBean.data.cityName) ? getString(R.string.no_city)
                : detailBean.data.cityName;
        String districtName =
                TextUtils.isEmpty(detailBean.data.districtName) ? getString(R.string.no_district)
                        : detailBean.data.districtName;
        // Joins bizarea names with ";" and drops the trailing separator, so ["A","B"] becomes
        // "A;B". An empty non-null list leaves "", and a null list shows the no_bizarea string.
        String bizareaName = "";
        if (detailBean.data.bizareaList != null) {
            StringBuilder buf = new StringBuilder();
            for (BizareaInfo bizareaInfo : detailBean.data.bizareaList) {
                buf.append(bizareaInfo.bizareaName).append(";");
            }
            String temp = buf.toString();
            int index = temp.lastIndexOf(";");
            if (index != -1) {
                bizareaName = temp.substring(0, index);
            }
        } else {
            bizareaName = getString(R.string.no_bizarea);
        }
        // The newline is prepended to the bizarea part, so the bizareas appear on their own line
        // below city and district.
        locationText.setText(getString(R.string.content_bizarea, cityName, districtName, "\n"
                + bizareaName));
        if (!TextUtils.isEmpty(detailBean.data.address)) {
            addressText.setText(detailBean.data.address);
        }

        // Joins the phones one per line and strips the final newline, so ["1","2"] becomes "1\n2".
        // An empty or null list leaves the blank set by initView.
        if (detailBean.data.phoneList != null) {
            StringBuilder buf = new StringBuilder();
            for (String phone : detailBean.data.phoneList) {
                buf.append(phone).append("\n");
            }
            String temp = buf.toString();
            int index = temp.lastIndexOf("\n");
            if (index != -1) {
                phoneListText.setText(temp.substring(0, index));
            }
        }

        // Opening hours use the same newline join as phones.
        if (detailBean.data.openingHours != null) {
            StringBuilder buf = new StringBuilder();
            for (String openingHour : detailBean.data.openingHours) {
                buf.append(openingHour).append("\n");
            }
            String temp = buf.toString();
            int index = temp.lastIndexOf("\n");
            if (index != -1) {
                openingHoursText.setText(temp.substring(0, index));
            }
        }

        if (!TextUtils.isEmpty(detailBean.data.smName)) {
            shoppingMallText.setText(detailBean.data.smName);
        }

        // A null or zero average price hides the currency symbol and leaves the price text blank.
        if (detailBean.data.averagePrice == null || detailBean.data.averagePrice.doubleValue() == 0.0) {
            rmbSymbol.setVisibility(View.GONE);
        } else {
            averagePriceText.setText(getString(R.string.content_average_price,
                    String.valueOf(detailBean.data.averagePrice)));
        }

        // The three deal counts are formatted into one string resource.
        mTurnover.setText(getString(R.string.online_coupon_num, detailBean.data.bnuoDealsNum,
                detailBean.data.meituanDealsNum, detailBean.data.dianpingDealsNum));

        if (!TextUtils.isEmpty(detailBean.data.turnoverAvg)) {
            mTurnover2tHistory.setText(detailBean.data.turnoverAvg);
        }

        ((View) mTurnover2tHistory.getParent()).setOnClickListener(new TurnoverHistoryClickListener(this));

        // When there is history, a single space replaces the blank text. The row's click listener
        // below is attached either way.
        if (detailBean.data.hasVisitHistory) {
            mVisitHistory.setText(" ");
        }
        ((View) mVisitHistory.getParent()).setOnClickListener(new VisitHistoryClickListener(this));

        if (!TextUtils.isEmpty(detailBean.data.brandName)) {
            brandNameText.setText(detailBean.data.brandName);
        }

        if (mBrandOwnership != null) {
            mBrandOwnership.setText(detailBean.data.getBrandTypeText());
        }

        // Old deal rows are removed first because updateView runs again after a successful claim.
        mNewDealViewContainer.removeAllViews();
        // An empty but non-null list keeps the container's current visibility; only a null list
        // hides it.
        if (detailBean.data.todayDealList != null) {
            final int count = detailBean.data.todayDealList.length;
            if (count > 0) {
                mNewDealViewContainerLine.setVisibility(View.VISIBLE);
                mNewDealViewContainer.setVisibility(View.VISIBLE);
                // 最多5条
                if (count > 5) {
                    detailBean.data.todayDealList =
                            copyOfRange(detailBean.data.todayDealList, 0, 5);
                }
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < detailBean.data.todayDealList.length; i++) {
                    View convertView =
                            inflater.inflate(R.layout.merchant_detail_new_deal_item, null);
                    TextView titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                    TextView subtitleTv = (TextView) convertView.findViewById(R.id.subtitle_tv);
                    TextView descriptionTv =
                            (TextView) convertView.findViewById(R.id.description_tv);
                    TodayDeal deal = detailBean.data.todayDealList[i];

                    // Site 1 and site 2 get fixed background colours; any other site keeps the
                    // layout's background.
                    if (deal.site == 1) {
                        convertView.setBackgroundColor(Color.rgb(205, 255, 247));
                    } else if (deal.site == 2) {
                        convertView.setBackgroundColor(Color.rgb(255, 232, 198));
                    }

                    titleTv.setText(deal.label);
                    subtitleTv.setText(deal.title);
                    descriptionTv.setText(deal.discription);

                    mNewDealViewContainer.addView(convertView);
                    // The last row's divider is hidden so the list does not end with a separator
                    // line.
                    if (i == detailBean.data.todayDealList.length - 1) {
                        convertView.findViewById(R.id.divider).setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new TodayDealClickListener(this, deal));
                }
            }
        } else {
            mNewDealViewContainerLine.setVisibility(View.GONE);
            mNewDealViewContainer.setVisibility(View.GONE);
        }

        // Levels 0 to 4 and business types 1 to 3 have text; any other value leaves the blank from
        // initView.
        switch (detailBean.data.customLevel) {
            case 0:
                customLevelText.setText(getString(R.string.customLevel_0));
                break;
            case 1:
                customLevelText.setText(getString(R.string.customLevel_1));
                break;
            case 2:
                customLevelText.setText(getString(R.string.customLevel_2));
                break;
            case 3:
                customLevelText.setText(getString(R.string.customLevel_3));
                break;
            case 4:
                customLevelText.setText(getString(R.string.customLevel_4));
                break;
        }

        switch (detailBean.data.businessType) {
            case 1:
                businessTypeText.setText(getString(R.string.business_type_1));
                break;
            case 2:
                businessTypeText.setText(getString(R.string.business_type_2));
                break;
            case 3:
                businessTypeText.setText(getString(R.string.business_type_3));
                break;
        }

        // Only the presence of wifi info is shown, not its contents.
        if (detailBean.data.wifiInfo != null) {
            wifiInfoText.setText(getString(R.string.content_has_wifi));
        }

        specialServiceLayout.removeAllViews();
        String[] specialService = detailBean.data.specialService;
        // Each special service becomes a blue_tag text view in the flow layout; an empty or null
        // array shows the empty tip instead.
        if (specialService != null && specialService.length > 0) {
            specialServiceLayout.setVisibility(View.VISIBLE);
            specialServiceEmptyTip.setVisibility(View.GONE);
            for (int i = 0; i < specialService.length; i++) {
                TextView textView =
                        (TextView) getActivity().getLayoutInflater().inflate(R.layout.blue_tag,
                                null);
                textView.setText(specialService[i]);
                specialServiceLayout.addView(textView, i);
            }
        } else {
            specialServiceLayout.setVisibility(View.GONE);
            specialServiceEmptyTip.setVisibility(View.VISIBLE);
        }

        atmosphereLayout.removeAllViews();
        String[] atmosphere = detailBean.data.atmosphere;
        // Atmosphere tags follow the same pattern as special services.
        if (atmosphere != null && atmosphere.length > 0) {
            atmosphereLayout.setVisibility(View.VISIBLE);
            atmosphereEmptyTip.setVisibility(View.GONE);
            for (int i = 0; i < atmosphere.length; i++) {
                TextView textView =
                        (TextView) getActivity().getLayoutInflater().inflate(R.layout.blue_tag,
                                null);
                textView.setText(atmosphere[i]);
                atmosphereLayout.addView(textView, i);
            }
        } else {
            atmosphereLayout.setVisibility(View.GONE);
            atmosphereEmptyTip.setVisibility(View.VISIBLE);
        }

        if (detailBean.data.storefrontImageURLs != null
                && detailBean.data.storefrontImageURLs.length > 0) {
            storeFrontImageEmptyTip.setVisibility(View.GONE);
            List<StorefrontImage> list = new ArrayList<StorefrontImage>();
            for (int i = 0; i < detailBean.data.storefrontImageURLs.length; i++) {
                // Keeps only entries with both a full and a small URL and stops once three are
                // kept, since the size check admits sizes 0, 1 and 2. Five valid images become
                // three.
                if (!TextUtils.isEmpty(detailBean.data.storefrontImageURLs[i].picUrl)
                        && !TextUtils.isEmpty(detailBean.data.storefrontImageURLs[i].smallPicUrl)) {
                    if (list.size() <= 2) {
                        list.add(detailBean.data.storefrontImageURLs[i]);
                    } else {
                        break;
                    }
                }
            }
            if (list.size() > 0) {
                StorefrontImage[] array = new StorefrontImage[list.size()];
                array = list.toArray(array);
                myAdapter.setImages(array);
                // The filtered array replaces the original list in detailBean, so a later redraw
                // starts from at most three images.
                detailBean.data.storefrontImageURLs = array;
                myGridView.setAdapter(myAdapter);
            } else {
                // When no entry has both URLs, the array is set to null, so the next redraw goes
                // straight to the empty-tip branch.
                detailBean.data.storefrontImageURLs = null;
                storeFrontImageEmptyTip.setVisibility(View.VISIBLE);
            }
        } else {
            storeFrontImageEmptyTip.setVisibility(View.VISIBLE);
        }

        if (detailBean.data.canOwn == 1) {
            mTakeOwn.setVisibility(View.VISIBLE);
            mTakeOwn.setOnClickListener(new TakeOwnClickListener(this));
        } else {
            mTakeOwn.setVisibility(View.GONE);
        }

        // 带有 VISIT_RECORD_DETAIL_FROM_ACCOM 标记时不显示认领按钮
        if (getActivity() != null
                && getActivity().getIntent() != null
                && getActivity().getIntent().getBooleanExtra(
                        "VISIT_RECORD_DETAIL_FROM_ACCOM", false)) {
            mTakeOwn.setVisibility(View.GONE);
        }

        // 商机
        getView()
                .findViewById(R.id.opportunity_layout_section)
                .setVisibility(
                        detailBean.data.opportunity == 1 ? View.VISIBLE : View.GONE);
        // These two fields are set with no empty check, unlike most fields above.
        hopeVisitTimeText.setText(detailBean.data.hopeVisitTime);
        notesText.setText(detailBean.data.remark);
    }

    /**
     * Assigned only in initView when mIsIndependent is false; null otherwise.
     */
    private TextView mBrandOwnership;

    /**
     * Opens a non-cancellable confirmation; the confirm button is handled by
     * TakeOwnConfirmListener, and cancel only dismisses the dialog.
     */
    final void takeOwn() {
        CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());
        tipDialog.setCancelable(false);
        tipDialog.setTitle("认领门店");
        tipDialog.setMessage("确认认领该门店?");
        tipDialog
                .setOkButton(getString(R.string.text_confirm), new TakeOwnConfirmListener(this, tipDialog));
        tipDialog.setCancelButton(getString(R.string.general_cancel), new DialogDismissListener(
                this, tipDialog));
        tipDialog.show();
    }

    /**
     * The claim request sends "firmid" as a string, unlike the detail request's long "firmId".
     * Loading state goes through DetailLoadingCallback and the result through
     * DetailTakeOwnCallback.
     */
    final void requestTakeOwn() {
        OwnRequest request = new OwnRequest(getActivity());
        request.setLifecycleCallback(new DetailLoadingCallback(this, request));
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", mBuPreference.getTicket());
        params.put("userid", mBuPreference.getUserId());
        params.put("firmid", String.valueOf(firmId));
        request.execute(getActivity(), mapiService(), params, null, new DetailTakeOwnCallback(this));
    }

    /**
     * Patches the held response instead of fetching again. With firmType 2, updateView shows the
     * edit label and sets operationType to 1, and canOwn 0 keeps the claim button hidden. This
     * requires detailBean and its data to be non-null.
     */
    final void onTakeOwnSuccess() {
        mTakeOwn.setVisibility(View.GONE);
        detailBean.data.firmType = 2;
        detailBean.data.canOwn = 0;
        try {
            updateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
