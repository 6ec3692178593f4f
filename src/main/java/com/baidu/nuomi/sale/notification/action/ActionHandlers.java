/*
 * Maps a handler name to a click action for a message list item and runs it against the
 * MessageListFragment showing the list. getHandler builds a fresh handler on each call. Three
 * handlers open a screen through a view Intent built from item fields. StoreActionHandler either
 * reopens a locally saved draft or asks the server for the store record, then opens the
 * create-or-edit screen. It keeps the fragment, its activity and an AppPreferences from the latest
 * handle call in fields, and the request, dialog and callback classes in this package read them
 * back later, so handle must run before queryStore, handleReviewing or openEditor.
 */
package com.baidu.nuomi.sale.notification.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.DealDetailResponse;
import com.baidu.nuomi.sale.detail.FirmInfo;
import com.baidu.nuomi.sale.detail.request.RejectFirmRequest;
import com.baidu.nuomi.sale.notification.MessageListFragment;
import com.baidu.nuomi.sale.notification.model.Message;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class ActionHandlers {


    /**
     * Switching on a null name throws NullPointerException, and any unlisted name falls back to
     * NormalActionHandler; for example "StoreHandler" yields a new StoreActionHandler.
     */
    public static ActionHandler getHandler(String handler) {
        ActionHandler handler1 = null;
        switch (handler) {
            case "NormalHandler":
                handler1 = new NormalActionHandler();
                break;
            case "FirmLicenseHandler":
                handler1 = new FirmLicenseActionHandler();
                break;
            case "MyTaskHandler":
                handler1 = new MyTaskActionHandler();
                break;
            case "StoreHandler":
                handler1 = new StoreActionHandler();
                break;
            default:
                handler1 = new NormalActionHandler();
                break;
        }
        return handler1;
    }

    public interface ActionHandler {
        void handle(MessageListFragment fragment, Message item);
    }

    public static class NormalActionHandler implements ActionHandler {

        @Override
        public void handle(MessageListFragment fragment, Message item) {
            //消息详情
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://messagedetail"));
            intent.putExtra("action_extra_itemid", item.getItemId());
            intent.putExtra("action_extra_type", fragment.getDataType());
            // Started for a result with request code 0, so the fragment's onActivityResult
            // receives the detail screen's reply; item must be non-null because its id is read
            // unconditionally.
            fragment.startActivityForResult(intent, 0);
        }
    }


    public static class FirmLicenseActionHandler implements ActionHandler {

        @Override
        public void handle(MessageListFragment fragment, Message item) {
            // Does nothing for a null item, an item whose tag is none, or a poiFirmId of zero or
            // below; the fixed source value 2 goes along with the id.
            if (item != null && !item.isTagNone()) {
                long firmId = item.getPoiFirmId();
                if (firmId > 0) {
                    Uri uri = Uri.parse("btm://merchantdetail");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("firm_id", item.getPoiFirmId());
                    intent.putExtra("firm_source", 2);
                    fragment.startActivity(intent);
                }
            }
        }
    }

    public static class MyTaskActionHandler implements ActionHandler {

        @Override
        public void handle(MessageListFragment fragment, Message item) {

            // Uses getFirmId rather than the poi id; items without a positive firm id are ignored,
            // and the MerchantInfo built from the item carries source 2.
            if (item != null) {
                long firmId = item.getFirmId();
                if (firmId > 0) {
                    MerchantInfo info = new MerchantInfo();
                    info.firmId = item.getFirmId();
                    info.firmName = item.getFirmName();
                    info.source = 2;

                    Uri uri = Uri.parse("btm://visitadd");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("m_obj", info);
                    intent.putExtra("disable_choose_merchant", true);
                    fragment.startActivity(intent);
                }
            }
        }
    }

    public static class StoreActionHandler implements ActionHandler {

        /**
         * Overwritten on every handle call; the listeners and callbacks read fragment through this
         * handler when they fire, so they see whichever fragment the latest call stored.
         */
        MessageListFragment fragment;
        private Activity activity;
        private AppPreferences helper;


        @Override
        public void handle(MessageListFragment fragment, Message item) {
            this.fragment = fragment;

            activity = fragment.getActivity();
            helper = new AppPreferences(BUApplication.getInstance());

            if (item != null) {
                // Tagged items take the draft-or-query path; otherwise opportunity items open the
                // distribution screen with the last coordinates held in LocationHelper.
                if (item.isTagged()) {
                    // 被驳回的门店：有草稿则直接编辑，否则向服务端查询
                    try {
                        // Any exception from the draft lookup, the JSON parse, the editor launch
                        // or starting the query is caught and logged, leaving the screen
                        // unchanged.
                        FirmRecord dbRecord = DraftDao.getDraftByPoiFirmId(activity, item.poiFirmId);

                        // 可以进行编辑
                        if (dbRecord != null) {
                            LocalFileRecord localRecord = JsonUtils.fromJson(dbRecord.json, LocalFileRecord.class);
                            // A draft whose JSON parses to null is treated like no draft, so the
                            // store is fetched from the server instead.
                            if (localRecord != null) {
                                // Copies the database row id onto the parsed record before it goes
                                // to the editor.
                                localRecord.sqliteId = dbRecord.sqliteId;
                                openEditor(localRecord, item.poiFirmId);
                            } else {
                                queryStore(item.poiFirmId, item.isRepeated);
                            }
                        } else {
                            queryStore(item.poiFirmId, item.isRepeated);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getLogger(MessageListFragment.class).error("error at operating PROJECTSTORECORRELATION item.");
                    }

                } else if (item.isOpportunity()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://distributedeal"));
                    intent.putExtra("home_lat", LocationHelper.latitude);
                    intent.putExtra("home_lng", LocationHelper.longitude);
                    activity.startActivity(intent);
                }
                // Separate from the else-if above: any opportunity item, tagged or not, sets
                // RESULT_OK with no data and finishes the hosting activity if it is still alive.
                if (item.isOpportunity()) {
                    activity.setResult(Activity.RESULT_OK, null);
                    if (UiUtils.isActivityAlive(activity)) {
                        activity.finish();
                    }
                }
            }
        }

        /**
         * Sends a RejectFirmRequest with the ticket and user id read from AppPreferences plus the
         * item's ids; StoreRequestCallback shows and hides a loading dialog around it and
         * StoreInfoCallback passes the returned FirmInfo on to handleReviewing.
         */
        private void queryStore(long poiFirmId, int isRepeated) {
            RejectFirmRequest request = new RejectFirmRequest();

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("ticket", helper.getTicket());
            param.put("poiFirmId", poiFirmId);
            param.put("isRepeated", isRepeated);
            param.put("userid", helper.getUserId());
            request.setLifecycleCallback(new StoreRequestCallback(this, request));
            request.execute(activity, fragment.mapiService(), param, DealDetailResponse.class,
                    new StoreInfoCallback(this, poiFirmId));
        }

        /**
         * 处理再编辑逻辑
         *
         * @param detail
         * @param poiFirmId : 前门店编辑需要
         */
        void handleReviewing(final FirmInfo detail, final long poiFirmId) {
            // reviewing 0 opens the editor at once, 1 first shows a dialog whose continue button
            // calls openEditor through ConfirmDialogListener, and any other value does nothing;
            // detail must be non-null.
            switch (detail.reviewing) {
                case 0: {
                    openEditor(detail, poiFirmId);
                    break;
                }
                case 1: {
                    try {
                        String message = "\u95e8\u5e97\u5ba1\u6838\u4e2d\uff0c\u662f\u5426\u7ee7\u7eed\u7f16\u8f91?";
                        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(activity);
                        dialog.setMessage(message);
                        dialog.setCancelButton("\u53d6\u6d88", new DismissDialogListener(this, dialog));
                        dialog.setOkButton("\u7ee7\u7eed", new ConfirmDialogListener(this, dialog, detail, poiFirmId));
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.getLogger(MessageListFragment.class).error("error at showReviewingDialog");
                    }
                    break;
                }
            }
        }


        /**
         * A businessType of zero or below becomes 3, and poiFirmId overwrites the one in detail.
         * op_type follows firmId: 0 gives 0, a positive id such as 42 gives 1, and a negative id
         * keeps -1.
         */
        final void openEditor(FirmInfo detail, long poiFirmId) {

            if (detail.businessType <= 0) {
                detail.businessType = 3;
            }
            detail.poiFirmId = poiFirmId;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://createoredit"));
            intent.putExtra("detail_bean", detail);
            int opType = -1;


            if (detail.firmId == 0) {
                opType = 0;
            } else if (detail.firmId > 0) {
                opType = 1;
            }

            intent.putExtra("op_type", opType);
            intent.putExtra("poi_firm_id", poiFirmId);
            intent.putExtra("from_mendianxiangguan", true);
            activity.startActivity(intent);
        }
    }
}
