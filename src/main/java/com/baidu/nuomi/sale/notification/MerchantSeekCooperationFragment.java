/*
 * Lists merchant clues that seek cooperation and drives a follow-up workflow on them through
 * dialogs and server calls. The fragment gives its pull-to-refresh base class a URL, request
 * params, a data key and a Gson type token, and starts the first refresh itself. After each
 * successful load, onSuccessCallback tags each clue by whether a local draft already exists for
 * its id. The adapter then draws the rows and their status badges. The package-private final
 * methods are entry points for the helper listener and callback classes, which each get this
 * fragment. They open the cooperation-type, refuse-reason and similar-firm dialogs and post the
 * refuse or relate requests.
 */
package com.baidu.nuomi.sale.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Rows are FirmClue objects. The list adapter, the dialogs and every network callback are built
 * with a reference to this fragment, so they can call back into it.
 */
public class MerchantSeekCooperationFragment extends PullToRefreshFragment<FirmClue> {

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_pull_to_refresh_with_titlebar_layout, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.businesses_seek_cooperation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These params are registered before onPullDownToRefresh on the next lines, so the first
        // request already carries them. filter is sent as -1 and limit as 20.
        addParam("type", "projectBusinessCooperation");
        addParam("filter", -1);
        addParam("limit", 20);
        onPullDownToRefresh();
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/project/list";
    }

    @Override
    public String emptyViewText() {
        // Text shown when the loaded list is empty. It tells the user to pull down to refresh
        // again.
        return "无求合作商家，下拉刷新试试！";
    }

    @Override
    public BaseListViewAdapter<FirmClue> listViewAdapter() {
        return new CooperationListAdapter(getActivity());
    }

    @Override
    public int listViewDividerHeight() {
        return getResources().getDimensionPixelSize(R.dimen.normal_divider_height);
    }

    @Override
    public String dataKey() {
        // Paired with typeToken(): the value under this key is parsed as a List<FirmClue>.
        return "cooperation";
    }

    @Override
    public TypeToken<List<FirmClue>> typeToken() {
        return new MerchantSeekTypeToken(this);
    }

    /**
     * Re-tags the loaded clues against the clue ids that have local drafts in DraftDao. Example:
     * draft ids {5, 9} and clues 5 and 7 give clue 5 firmCreateTag 0 and clue 7 firmCreateTag 1.
     * If the id set is null or empty, the tags stay as parsed. Any exception is printed and also
     * skips notifyDataSetChanged, because that call sits inside the try.
     */
    @Override
    public void onSuccessCallback() {
        List<FirmClue> firmClueAdapterList = getList();
        try {
            HashSet<Long> records = DraftDao.getClueIds(getActivity());
            if (records != null && !records.isEmpty()) {
                // 0 marks clues that already have a locally created draft
                for (FirmClue clue : firmClueAdapterList) {
                    if (records.contains(clue.clueId)) {
                        clue.firmCreateTag = 0;
                    } else {
                        clue.firmCreateTag = 1;
                    }
                }
            }

            getAdapter().notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The list always starts with "跟进" at index 0. "不合作" is added only when the clue is neither
     * related (relationTag 1) nor in review (firmTypeTag 1), so the dialog has one or two items.
     * The click listener gets the clue, so it can act on the chosen index.
     */
    final void showCooperationTypeDialog(FirmClue clue) {
        List<String> items = new ArrayList<String>();
        items.add("跟进");
        if (clue.relationTag != 1 && clue.firmTypeTag != 1) {
            items.add("不合作");
        }

        CustomDialog.SimpleListDialog simpleListDialog = new CustomDialog.SimpleListDialog(getActivity(), items);
        simpleListDialog.setTitle("合作方式");
        simpleListDialog.setOnItemClickListener(new CooperationItemClickListener(this, clue));

        simpleListDialog.show();
    }

    /**
     * The refuse reasons come from the merchant_uncooperative_reason_array resource, in array
     * order. RefuseReasonListener gets both the fragment and the clue.
     */
    final void showNoTagUnCooperationTypeDialog(FirmClue clue) {
        List<String> reasons = Arrays.asList(getResources().getStringArray(R.array.merchant_uncooperative_reason_array));
        CustomDialog.SingleChoiceDialog dialog = new CustomDialog.SingleChoiceDialog(getActivity(), CustomDialog.SingleChoiceDialog
                .buildItems(reasons, -1), new RefuseReasonListener(this, clue));
        dialog.setTitle("原因记录");
        dialog.show();
    }

    /**
     * Asks the server for firms similar to this clue. The reply is read under the key
     * "poiSimilarFrim", and LoadingCallback handles the request lifecycle. SimilarFirmCallback
     * keeps the clue, so the result can be tied back to it.
     */
    final void fetchRelationFirm(final FirmClue clue) {
        String url = "/tapi/tuan/out/sale/project/getrelationfirm";
        ApiRequest<String> request = new ContextKeyRequest(getActivity(), url, "poiSimilarFrim");
        request.setLifecycleCallback(new LoadingCallback(this));
        Map<String, Object> params = SessionParams.getSessionParams();
        params.put("clueId", clue.clueId);
        request.executeWithoutCache(getActivity(), mapiService(), params, null, new SimilarFirmCallback(this, clue));

    }

    /**
     * Builds the follow-up dialog. It shows the server's firms first, then one row for each local
     * draft.
     */
    final void showSimilarFirmDialog(final FirmClue clue, List<FirmInfo> firmInfoList, final ArrayList<FirmRecord>
            draftList) {
        // hasReviewStatus becomes true if any server firm has firmTypeTag 1 or 2. In that case the
        // "新建门店" button below is not added. Drafts are checked only after this loop, so they never
        // affect the flag.
        boolean hasReviewStatus = false;
        for (FirmInfo info : firmInfoList) {
            if (info.firmTypeTag == 2 || info.firmTypeTag == 1) {
                hasReviewStatus = true;
                break;
            }
        }
        final boolean finalHasReviewStatus = hasReviewStatus;
        // The adapter gets this combined copy. firmInfoList itself stays server-only, and that
        // list is what the item-click and confirm listeners receive.
        final List<FirmInfo> tempList = new ArrayList<FirmInfo>();
        tempList.addAll(firmInfoList);

        // Locally saved drafts are shown as extra entries after the server results
        if (draftList != null && !draftList.isEmpty()) {
            for (FirmRecord record : draftList) {

                // Each draft's stored JSON is turned into a FirmInfo. City name and address are
                // joined with no separator. firmTypeTag -1 and relationTag 3 set draft rows apart
                // from server rows.
                LocalFileRecord localRecord = JsonUtils.fromJson(record.json, LocalFileRecord.class);
                FirmInfo firmInfo = new FirmInfo();
                firmInfo.firmId = localRecord.firmId;
                firmInfo.adress = localRecord.cityName + localRecord.address;
                firmInfo.firmName = localRecord.customName;
                firmInfo.category = localRecord.getCategoryNames();
                firmInfo.firmTypeTag = -1;
                firmInfo.relationTag = 3;

                tempList.add(firmInfo);
            }
        }

        final CustomDialog dialog = new CustomDialog(getActivity());
        ListView listView = new ListView(getActivity());
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent));
        listView.setSelector(R.drawable.selector_listview_item_bg);
        FirmListAdapter adapter = new FirmListAdapter(this, getActivity(), R.layout
                .merchant_relation_firm_listview_item, tempList, clue);
        listView.setAdapter(adapter);

        LinearLayout layout = new LinearLayout(getActivity());

        layout.setOrientation(LinearLayout.VERTICAL);

        // A height of 0 with weight 1 makes the list take only the space left over in the vertical
        // layout. This keeps the divider and button below it on screen when the list is long.
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layoutParams.weight = 1;
        layout.addView(listView, layoutParams);

        final View bottomDivider;
        // An unrelated clue gets clickable rows, a divider and, without a review status, a create
        // button. A related clue (relationTag 1) gets none of these: only the cancel button is
        // shown and bottomDivider stays null.
        if (clue.relationTag != 1) {
            listView.setOnItemClickListener(new DraftFirmItemClickListener(this, firmInfoList, dialog, draftList));

            bottomDivider = new View(getActivity());
            bottomDivider.setBackgroundColor(getResources().getColor(R.color.divider));
            // getDimension returns a float, and the cast truncates it to whole pixels. The same
            // holds for the padding, height and text size below.
            int height = (int) getResources().getDimension(R.dimen.divider);

            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, height);
            layout.addView(bottomDivider, dividerParams);
            if (!finalHasReviewStatus) {
                TextView btn = new TextView(getActivity());
                btn.setGravity(Gravity.CENTER_VERTICAL);
                int paddingLeft = (int) getResources().getDimension(R.dimen.normal_padding_length);
                int paddingRight = paddingLeft;
                int paddingBottom = 0;
                int paddingTop = 0;
                int btnHeight = (int) getResources().getDimension(R.dimen.item_second_height);
                int textSize = (int) getResources().getDimension(R.dimen.text_normal);
                int textColor = getResources().getColor(R.color.general_persimmon);

                btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                btn.setHeight(btnHeight);
                // The size is already in pixels from getDimension, so COMPLEX_UNIT_PX stops
                // Android from scaling it a second time.
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                btn.setTextColor(textColor);
                btn.setText("新建门店");
                btn.setBackgroundResource(R.drawable.selector_listview_item_bg);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(btn, btnParams);
                btn.setOnClickListener(new CreateClueClickListener(this, clue, dialog));

            }

        } else {
            dialog.showCancelOnly();
            bottomDivider = null;
        }

        // The layout listener gets the layout, the dialog and bottomDivider. bottomDivider is null
        // in the related-clue branch.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this, layout, dialog,
                bottomDivider));

        dialog.addContentView(layout);
        dialog.setCancelable(false);
        dialog.setTitle("跟进门店");

        // The confirm listener gets the server-only firmInfoList and the ListView, not tempList
        // with the drafts.
        dialog.setOkButton(getString(R.string.text_confirm), new MerchantSeekConfirmClickListener(this, firmInfoList,
                listView, clue, dialog));
        dialog.setCancelButton(getString(R.string.text_cancel), new MerchantSeekCancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows text in a closable message dialog with all its buttons. The private Spanned overload
     * below does the same for HTML text.
     */
    void showToastDialog(String text) {
        CustomDialog.CloseableMessageDialog messageDialog = new CustomDialog.CloseableMessageDialog(getActivity());
        messageDialog.showAllButtons();
        messageDialog.setMessage(text);
        messageDialog.show();
    }

    private void showToastDialog(Spanned text) {
        CustomDialog.CloseableMessageDialog messageDialog = new CustomDialog.CloseableMessageDialog(getActivity());
        messageDialog.showAllButtons();
        messageDialog.setMessage(text);
        messageDialog.show();
    }

    /**
     * Sends the chosen reason's position as refusedReason, together with the session params and
     * clueId. MerchantSeekResultCallback keeps the clueId so it can handle the reply for that
     * clue.
     */
    final void postRefusedCooperateReason(final long clueId, final int position) {
        String url = "/tapi/tuan/out/sale/project/refusedcooperate";
        ApiRequest<String> request = new ContextKeyRequest(getActivity(), url, "data");
        request.setLifecycleCallback(new MerchantSeekLoadingListener(this));
        Map<String, Object> params = SessionParams.getSessionParams();
        params.put("clueId", clueId);
        params.put("refusedReason", position);
        request.executeWithoutCache(getActivity(), mapiService(), params, null, new
                MerchantSeekResultCallback(this, clueId));
    }

    /**
     * The server reads these parameter keys exactly as written: "clueId" and lower-case "firmid".
     * RelateFirmCallback keeps the clueId for handling the reply.
     */
    final void postRelationFirm(final long clueId, long firmId) {

        String url = "/tapi/tuan/out/sale/project/relationfirm";
        ApiRequest<String> request = new ContextKeyRequest(getActivity(), url, "data");
        request.setLifecycleCallback(new MerchantSeekDialogListener(this));
        Map<String, Object> params = SessionParams.getSessionParams();
        params.put("clueId", clueId);
        params.put("firmid", firmId);
        request.executeWithoutCache(getActivity(), mapiService(), params, null, new
                RelateFirmCallback(this, clueId));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2006 the list is always refreshed. Then RESULT_OK shows the "submitted
        // for review" message and any other result shows the "saved as draft" message. Both
        // messages highlight their links with the general_blue color in font tags.
        if (requestCode == 2006) {
            onPullDownToRefresh();
            int colorHighlight = getResources().getColor(R.color.general_blue);
            Spanned text;
            if (resultCode == Activity.RESULT_OK) {
                text = Html.fromHtml("你所创建的门店已经提交审核<br>" +
                        "<font color='" + colorHighlight + "'>查看</font>或<font color='" + colorHighlight +
                        "'>编辑</font>审核不通过门店，请到" +
                        "\"<font color='" + colorHighlight + "'>更多->草稿箱->其他草稿</font>\"");
            } else {
                text = Html.fromHtml("你所创建的门店已经保存为草稿<br>" +
                        "<font color='" + colorHighlight + "'>查看</font>或<font color='" + colorHighlight +
                        "'>编辑</font>您所创建的门店详情，请到" +
                        "\"<font color='" + colorHighlight + "'>更多->草稿箱->其他草稿</font>\"");

            }
            showToastDialog(text);
        }

    }

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public String getNameForStat() {
        return "MerchantSeekCooperationFragment";
    }

    /**
     * An inner, non-static class, so getResources() and the listeners it creates work through the
     * enclosing fragment.
     */
    class CooperationListAdapter extends BaseListViewAdapter<FirmClue> {
        final MerchantSeekCooperationFragment fragment = MerchantSeekCooperationFragment.this;

        public CooperationListAdapter(Context context) {
            super(context, R.layout.merchant_seek_cooperation_listview_item);
        }

        /**
         * Follows the view-holder pattern: views are looked up once per new row and reused through
         * the tag after that. Click and long-click listeners are rebuilt on every bind, because a
         * recycled row must point at its current clue and holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflateItemView();
                holder = new ViewHolder();
                holder.contentView = convertView.findViewById(R.id.simple_content);
                holder.arrowButton = (ImageView) convertView.findViewById(R.id.arrow_btn);
                holder.nameText = (TextView) convertView.findViewById(R.id.merchant_name_tv);
                holder.phoneText = (TextView) convertView.findViewById(R.id.merchant_phone_tv);
                holder.circleText = (TextView) convertView.findViewById(R.id.merchant_circle_tv);
                holder.categoryText = (TextView) convertView.findViewById(R.id.merchant_category_tv);
                holder.firmText = (TextView) convertView.findViewById(R.id.merchant_firm_tv);
                holder.relationStatusText = (TextView) convertView.findViewById(R.id.merchant_status_relation_tv);
                holder.verifyStatusText = (TextView) convertView.findViewById(R.id.merchant_status_verify_tv);
                holder.middleDivider = convertView.findViewById(R.id.middle_divider);
                holder.detailView = convertView.findViewById(R.id.detail_content);
                holder.contactText = (TextView) convertView.findViewById(R.id.merchant_contact_tv);
                holder.idText = (TextView) convertView.findViewById(R.id.merchant_id_tv);
                holder.dealText = (TextView) convertView.findViewById(R.id.merchant_deal_tv);
                holder.cityText = (TextView) convertView.findViewById(R.id.merchant_city_tv);
                holder.addressText = (TextView) convertView.findViewById(R.id.merchant_address_detail_tv);
                holder.cooperationText = (TextView) convertView.findViewById(R.id.merchant_cooperation_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FirmClue tempFirmClue = getItem(position);
            holder.contentView.setOnClickListener(new ExpandToggleListener(this, holder));

            holder.contentView.setOnLongClickListener(new CooperationLongClickListener(this, tempFirmClue));

            // Empty or null strings show as "暂无". firmId 0 also shows "暂无", and singleState 0
            // shows "未上单" while any other value shows "已上单".
            holder.nameText.setText(TextUtils.isEmpty(tempFirmClue.customName) ? "暂无" : tempFirmClue.customName);
            holder.phoneText.setText(getResources().getString(R.string.merchant_phone, TextUtils.isEmpty(tempFirmClue
                    .customPhone) ? "暂无" : tempFirmClue.customPhone));
            holder.circleText.setText(getResources().getString(R.string.merchant_circle, TextUtils.isEmpty
                    (tempFirmClue.bizarea) ? "暂无" : tempFirmClue.bizarea));
            holder.categoryText.setText(getResources().getString(R.string.merchant_category, TextUtils.isEmpty
                    (tempFirmClue.category) ? "暂无" : tempFirmClue.category));
            holder.firmText.setText(tempFirmClue.firmName);
            holder.contactText.setText(getResources().getString(R.string.merchant_contact, TextUtils.isEmpty
                    (tempFirmClue.otherContact) ? "暂无" : tempFirmClue.otherContact));
            holder.idText.setText(getResources().getString(R.string.merchant_id, tempFirmClue.firmId == 0 ? "暂无" : tempFirmClue.firmId));
            holder.dealText.setText(getResources().getString(R.string.merchant_deal, tempFirmClue.singleState == 0 ? "未上单" :
                    "已上单"));
            holder.cityText.setText(getResources().getString(R.string.merchant_city, tempFirmClue.city, tempFirmClue.area));
            holder.addressText.setText(getResources().getString(R.string.merchant_address, tempFirmClue.adress));
            holder.cooperationText.setText(getResources().getString(R.string.merchant_cooperation_content, TextUtils
                    .isEmpty(tempFirmClue.cooperationContent) ? "暂无" : tempFirmClue.cooperationContent));

            // The relation badge is always shown: filled green when relationTag is 1, filled gray
            // otherwise.
            if (tempFirmClue.relationTag == 1) {
                holder.relationStatusText.setText("已关联");
                applyFilledStyle(holder.relationStatusText, R.color.general_green);
            } else {
                holder.relationStatusText.setText("未关联");
                applyFilledStyle(holder.relationStatusText, R.color.gray);
            }

            // Visibility is reset on each bind, because a recycled row may still be GONE from an
            // earlier clue. The order below sets priority. A clue with firmTypeTag 2 that also has
            // a draft shows "审核未通过", not "草稿已创建".
            holder.verifyStatusText.setVisibility(View.VISIBLE);

            if (tempFirmClue.firmTypeTag == 1) {
                holder.verifyStatusText.setText("门店审核中");
                applyOutlineStyle(holder.verifyStatusText, R.color.yellow);

            } else if (tempFirmClue.firmTypeTag == 2) {
                holder.verifyStatusText.setText("审核未通过");
                applyOutlineStyle(holder.verifyStatusText, R.color.general_persimmon);

            } else if (tempFirmClue.firmCreateTag == 0) {
                holder.verifyStatusText.setText("草稿已创建");
                applyOutlineStyle(holder.verifyStatusText, R.color.gray);

            } else {
                holder.verifyStatusText.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Outline badge. It passes the status color, twice the divider dimension, a transparent
         * fill color and the 3dp dimension to DrawableUtils, and uses the status color for the
         * text as well.
         */
        void applyOutlineStyle(TextView view, int color) {
            int colorNorlor = getResources().getColor(color);
            int bgColor = getResources().getColor(R.color.transparent);
            GradientDrawable infosTagDrawable = DrawableUtils.createStyledDrawable(colorNorlor, getResources()
                    .getDimensionPixelSize(R.dimen.divider) * 2, bgColor, getResources().getDimensionPixelSize(R.dimen
                    .dimen_3dp));
            view.setTextColor(colorNorlor);
            // View.setBackground exists only from API 16 (Jelly Bean). Older devices use the
            // deprecated setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(infosTagDrawable);
            } else {
                view.setBackgroundDrawable(infosTagDrawable);
            }
        }

        /**
         * Filled badge: white text on a rounded drawable in the status color, with the 3dp
         * dimension.
         */
        void applyFilledStyle(TextView view, int color) {
            GradientDrawable infosTagDrawable = DrawableUtils.createRoundedDrawable(getResources().getColor(color),
                    getResources().getDimensionPixelSize(R.dimen.dimen_3dp));

            view.setTextColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(infosTagDrawable);
            } else {
                view.setBackgroundDrawable(infosTagDrawable);
            }
        }

        /**
         * Caches every child view of a row, so getView runs findViewById only when it inflates a
         * new row. ExpandToggleListener gets the whole holder.
         */
        class ViewHolder {

            View contentView;
            View detailView;
            ImageView arrowButton;
            TextView nameText;
            TextView phoneText;
            TextView circleText;
            TextView categoryText;
            TextView firmText;
            TextView relationStatusText;
            TextView verifyStatusText;
            View middleDivider;
            TextView contactText;
            TextView idText;
            TextView dealText;
            TextView cityText;
            TextView addressText;
            TextView cooperationText;
        }
    }
}
