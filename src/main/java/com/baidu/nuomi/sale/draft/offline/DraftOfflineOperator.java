/*
 * Converts between stored ShopVisit records and Draft objects, and loads, saves, deletes and
 * checks drafts by record ID through DraftVisitShopDao. DraftManager uses it to seed the upload
 * queue at startup and to persist drafts that cannot be uploaded yet. The record ID doubles as
 * draftName, so it is the single key shared by storage and the queue.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.content.Context;

import com.baidu.nuomi.sale.dao.DraftVisitShopDao;
import com.baidu.nuomi.sale.visit.ChooseMaterialFragment;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.baidu.tuan.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class DraftOfflineOperator {
    private Context context;

    public DraftOfflineOperator(Context context) {
        this.context = context;
    }

    /**
     * Always returns a non-null list. It is empty when the context is null, when there are no
     * records, or when loading throws; the error is logged and not rethrown.
     */
    public LinkedList<Draft<ShopVisit, String>> loadOfflineDrafts() {
        LinkedList<Draft<ShopVisit, String>> list = new LinkedList<Draft<ShopVisit, String>>();
        if (context != null) {
            try {
                List<ShopVisit> beans = DraftVisitShopDao.listUserDrafts(context);
                if (beans != null && !beans.isEmpty()) {
                    for (ShopVisit shopVisit : beans) {
                        list.add(beanToDraft(shopVisit));
                    }
                }
            } catch (Exception e) {
                Logger.error("DraftOfflineOperator getOfflineDrafts failed.");
                e.printStackTrace();
            }
        }
        Logger.info("DraftOfflineOperator", "== getOfflineDrafts ==" + list.size());
        return list;
    }

    public boolean saveOfflineDraft(Draft<ShopVisit, String> offlineDraft) {
        Logger.info("DraftOfflineOperator", "== saveOfflineDraft ==" + offlineDraft.draftName);
        // Writes only if no record with this name exists, so saving the same draft twice stores it
        // once. It returns true even when nothing was written.
        if (!isOfflineDraftExist(offlineDraft.draftName)) {
            DraftVisitShopDao.saveByRecordId(context, offlineDraft.data);
        }
        return true;
    }

    public boolean deleteOfflineDraftByName(String draftName) {
        Logger.info("DraftOfflineOperator", "== deleteOfflineDraftByName ==" + draftName);
        // Deletes only an existing record, but returns true in every case, so
        // DraftManager.deleteDraft always goes on to remove the task from the queue.
        if (isOfflineDraftExist(draftName)) {
            DraftVisitShopDao.deleteByRecordId(context, draftName, "0");
        }

        return true;
    }

    public boolean isOfflineDraftExist(String draftName) {
        Logger.info("DraftOfflineOperator", "== isOfflineDraftExist ==" + draftName);
        return DraftVisitShopDao.existsByRecordId(context, draftName, "0");
    }

    public static Draft<ShopVisit, String> beanToDraft(ShopVisit bean) {
        Draft<ShopVisit, String> offlineDraft = null;
        Logger.info("DraftOfflineOperator", "== beanToOfflineDraft ==" + bean);
        // A null bean gives a null draft.
        if (bean != null) {
            offlineDraft = new Draft<ShopVisit, String>();
            offlineDraft.draftName = bean.getRecordId();
            offlineDraft.data = bean;
            // Images combine the material list paths with the comma-separated localeImageUrl
            // paths, which are appended to the same list.
            List<String> imagePaths = ChooseMaterialFragment.getImageFilePathList(bean.shopInfoBean.getMaterialList());
            appendImagePaths(imagePaths, bean.summaryBean.getValue("localeImageUrl"));
            offlineDraft.images = imagePaths != null ? new LinkedList<String>(imagePaths) : null;

        }

        return offlineDraft;
    }

    /**
     * 将逗号分隔的图片地址添加到集合
     * @param imagePaths 目标集合
     * @param publicTextImagePaths 图片地址
     */
    private static void appendImagePaths(List<String> imagePaths, String publicTextImagePaths) {
        // Blank or whitespace-only input adds nothing. Elements are not trimmed: "a.jpg, b.jpg"
        // adds "a.jpg" and " b.jpg". String.split drops trailing empty strings, so "a.jpg," adds
        // just "a.jpg".
        if (publicTextImagePaths != null && !"".equals(publicTextImagePaths.trim())) {
            String[] imagePathArr = publicTextImagePaths.split(",");
            if (imagePathArr != null) {
                for (String path : imagePathArr) {
                    imagePaths.add(path);
                }
            }
        }
    }

}
