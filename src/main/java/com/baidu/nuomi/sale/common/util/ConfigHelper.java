/*
 * Helpers that turn the configuration held by SettingManager into id-to-label lookups, format and
 * parse dates as zero-padded strings, split and join comma-separated lists, and keep per-user
 * visit records in SharedPreferences. Each option lookup calls SettingManager.getInstance(), which
 * loads the configuration on first use, and reads the clone that its getter returns. mapIdsToNames
 * ties the pieces together: it splits an id list with splitToList and resolves each id through a
 * map, defaulting to getMaterialOptionMap. Visit records are keyed by business id inside a
 * preferences file whose name depends on the stored user id, so nothing is read or written while
 * no user id is stored.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.setting.ConfigResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigHelper {


    /**
     * Maps option id to value for the options of the form returned by getMaterial(); gives an
     * empty map when that form or its options are absent, and with duplicate ids the later option
     * wins.
     */
    public static Map<Long, String> getDemandOptionMap() {
        Map<Long, String> optionMap = new HashMap<Long, String>();
        ConfigResponse.FormItem demands = SettingManager.getInstance().getMaterial();
        if (demands != null) {
            if (demands.options != null) {
                for (ConfigResponse.OptionGroup optionGroup : demands.options) {
                    optionMap.put(optionGroup.id, optionGroup.value);
                }
            }
        }
        return optionMap;
    }


    /**
     * Reads the same form as getDemandOptionMap but keeps only the ids, in option order and
     * including duplicates; gives an empty list when nothing is configured.
     */
    public static List<Long> getDemandOptionIds() {
        List<Long> optionIds = new ArrayList<Long>();
        ConfigResponse.FormItem demands = SettingManager.getInstance().getMaterial();
        if (demands != null) {
            if (demands.options != null) {
                ConfigResponse.OptionGroup[] options = demands.options;
                for (ConfigResponse.OptionGroup optionGroup : options) {
                    optionIds.add(Long.valueOf(optionGroup.id));
                }
            }
        }
        return optionIds;
    }

    /**
     * @return key:optionGroupId,value:optionGroupValue
     */
    public static Map<Long, String> getMaterialOptionMap() {
        // Reads the options of the form returned by getProgress(), not getMaterial(); gives an
        // empty map when that form or its options are absent.
        Map<Long, String> optionMap = new HashMap<Long, String>();
        ConfigResponse.FormItem progress = SettingManager.getInstance().getProgress();
        if (progress != null) {
            if (progress.options != null) {
                for (ConfigResponse.OptionGroup optionGroup : progress.options) {
                    optionMap.put(optionGroup.id, optionGroup.value);

                }
            }
        }
        return optionMap;
    }

    /**
     * Any status other than 0 or 1 yields an empty string.
     */
    public static String getVisitStatusText(int status) {
        String statusDesc = "";
        switch (status) {
            case 0:
                statusDesc = "无效拜访";
                break;
            case 1:
                statusDesc = "有效拜访";
                break;
        }
        return statusDesc;
    }

    /**
     * The month is used as given, so a value taken from Calendar.MONTH needs one added first; e.g.
     * (7, 3, 5) gives "0007-03-05".
     */
    public static String formatDate(int year, int month, int date) {
        return String.format("%04d%s%02d%s%02d", year, "-", month, "-", date);
    }

    public static String formatDateCompact(int year, int month, int date) {
        return String.format("%04d%02d%02d", year, month, date);
    }

    /**
     * All five fields are joined with no separators, so hour 9 and minute 5 end the string as
     * "0905".
     */
    public static String formatDateTime(int year, int month, int date, int hour, int min) {
        return String.format("%04d%02d%02d%02d%02d", year, month, date, hour, min);
    }

    public static String formatYearMonth(int year, int month) {
        return String.format("%04d%02d", year, month);
    }

    /**
     * @return 数组：年月日 或 null
     */
    public static int[] parseDate(String strDate) {
        // Returns null for empty input or for anything other than exactly three dash-separated
        // parts; a non-numeric part makes Integer.parseInt throw NumberFormatException. E.g.
        // "7-3-5" gives {7, 3, 5}.
        int[] result = null;
        if (!TextUtils.isEmpty(strDate)) {
            String[] arr = strDate.split("-");
            if (arr != null && arr.length == 3) {
                result = new int[]{Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2])};
            }
        }
        return result;
    }


    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the added one; the default time zone decides the
        // day.
        return formatDateCompact(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String formatDateMillis(Long timeStarted) {
        // timeStarted is unboxed here, so a null argument throws NullPointerException.
        Date date = new Date(timeStarted);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return formatDateCompact(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }


    private static String getVisitRecordPrefsName(Context context) {
        String usedId = new AppPreferences(context).getUserId();
        // Null when no user id is stored; both visit-record methods treat that as having no store
        // at all.
        return TextUtils.isEmpty(usedId) ? null : usedId + "_visit_record_detail";
    }


    public static String getVisitRecord(Context ctx, long bizId) {
        String prefsName = getVisitRecordPrefsName(ctx);
        if (!TextUtils.isEmpty(prefsName)) {
            // Null when there is no user or no record for this business id.
            return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(String.valueOf(bizId), null);
        } else {
            return null;
        }
    }

    public static boolean saveVisitRecord(Context ctx, long bizId, String record) {
        String prefsName = getVisitRecordPrefsName(ctx);
        if (!TextUtils.isEmpty(prefsName)) {
            // commit() writes synchronously and returns whether the write succeeded; without a
            // user the method returns false.
            return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit()
                    .putString(String.valueOf(bizId), record)
                    .commit();
        } else {
            return false;
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input. String.split drops trailing
     * empty strings, so "a,b," gives [a, b] while "a,,b" keeps an empty middle entry.
     */
    public static ArrayList<String> splitToList(String urls) {
        ArrayList<String> urlList = null;
        if (!TextUtils.isEmpty(urls)) {
            String[] urlArr = urls.split(",");
            urlList = new ArrayList<String>(urlArr.length);
            for (int i = 0; i < urlArr.length; i++) {
                urlList.add(urlArr[i]);
            }
        }
        return urlList;
    }

    public static ArrayList<String> splitToListFiltered(String urls) {
        ArrayList<String> urlList = null;
        // The literal text "null" is treated like empty input. Entries for which
        // ImageUtils.getUrlType returns 1 are left out, so the result can be an empty list.
        if (!TextUtils.isEmpty(urls) && !urls.equals("null")) {
            String[] urlArr = urls.split(",");
            if (urlArr != null) {
                urlList = new ArrayList<String>(urlArr.length);
                for (int i = 0; i < urlArr.length; i++) {
                    if (ImageUtils.getUrlType(urlArr[i]) != 1) {
                        urlList.add(urlArr[i]);
                    }
                }
            }
        }
        return urlList;
    }

    public static String joinWithComma(ArrayList<String> list) {
        // Null for a null or empty list. Each element is appended followed by a comma and the last
        // comma is then removed, so [a, b] gives "a,b".
        String result = null;
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                sb.append(list.get(i)).append(",");
            }
            // The buffer always ends with a comma here; for a list holding just "" it is "," of
            // length 1, so the guard skips the removal and the result is ",".
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.trimToSize();
            result = sb.toString();
        }
        return result;
    }


    /**
     * Splits a comma-separated id string, looks up each id's label and joins the labels with the
     * separator. E.g. ids "3,9,4" where 9 has no label, separator "," and labels x and y give
     * "x,y". Empty input gives "".
     */
    public static String mapIdsToNames(String demandIds, String separator, Map<Long, String> optionMaps) {
        ArrayList<String> idList = ConfigHelper.splitToList(demandIds);
        String result = "";
        if (idList != null && !idList.isEmpty()) {
            // Only a null map falls back to the configured options; an empty map passed in yields
            // "".
            if (optionMaps == null) {
                optionMaps = ConfigHelper.getMaterialOptionMap();
            }

            StringBuilder sb = new StringBuilder();
            for (String id : idList) {
                // Ids that fail to parse are skipped by the empty catch, and ids whose label is
                // missing or empty are skipped as well.
                try {
                    long longValue = Long.parseLong(id);
                    String idDesc = optionMaps.get(longValue);
                    if (!TextUtils.isEmpty(idDesc)) {
                        sb.append(idDesc);
                        if (!TextUtils.isEmpty(separator))
                            sb.append(separator);
                    }
                } catch (Exception e) {
                }
            }

            // Removes exactly one character, the last one appended after the final label; when the
            // separator is empty the inner check leaves the labels untouched.
            if (sb.length() > 1) {
                if (!TextUtils.isEmpty(separator))
                    sb.deleteCharAt(sb.length() - 1);
            }
            sb.trimToSize();
            result = sb.toString();
        }
        return result;
    }


}
