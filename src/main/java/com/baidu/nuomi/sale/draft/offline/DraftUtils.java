/*
 * Two static helpers for offline draft upload. One merges an image-upload response into a
 * ShopVisit's material and mark-image fields. The other reports whether this app's main process is
 * in the foreground.
 */
package com.baidu.nuomi.sale.draft.offline;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.detail.PicItem;
import com.baidu.nuomi.sale.visit.ChooseMaterialFragment;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.baidu.tuan.util.Logger;

import java.util.List;
import java.util.Map;

public class DraftUtils {
    public static void handleImageUploadResult(Object result, ShopVisit visit) {
        try {
            // A null parse result leaves the visit untouched; any exception in parsing or mapping
            // is caught and logged, so callers never see a failure.
            List<PicItem> list = JsonUtils.parsePicItemList(result);
            if (list != null) {
                // The map built from the material list, the local image URLs and the uploaded
                // items is written back under its "markimgs" and "material" keys.
                Map<String, String> ret = ChooseMaterialFragment.mapImageUrl2(visit.shopInfoBean.getMaterialList(),
                        visit.summaryBean.getValue("localeImageUrl"), list);
                visit.summaryBean.update(165, "markimgs", ret.get("markimgs"));
                visit.shopInfoBean.setValue("material", ret.get("material"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("error in handImgUploadResult(), VisitShopInsideFragment");
        }
    }

    public static boolean isAppInForeground(Context context) {
        // A null context, a null process list or no match all answer false.
        if (context == null)
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String sPackageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name counts, and only at
            // IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(sPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
