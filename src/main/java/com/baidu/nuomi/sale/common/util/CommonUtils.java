package com.baidu.nuomi.sale.common.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.tuan.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static boolean isEmptyText(String text) {
        return text == null || text.length() == 0 || text.equals("null") || text.equals("(null)");
    }

    /**
     * 取得一个JSON对象。
     */
    public static <T> T fromJson(Class<T> classType, String json) {
        T obj = null;
        LongTypeAdapter longTypeAdapter = new LongTypeAdapter();
        IntegerTypeAdapter integerTypeAdapter = new IntegerTypeAdapter();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(int.class, integerTypeAdapter)
                .registerTypeAdapter(Integer.class, integerTypeAdapter)
                .registerTypeAdapter(long.class, longTypeAdapter)
                .registerTypeAdapter(Long.class, longTypeAdapter)

                .create();
        try {
            obj = gson.fromJson(json, classType);
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showToastById(R.string.json_parse_err);
        }
        return obj;
    }

    /**
     * 取得一个JSON串。
     *
     * @param obj 需要转换成JSON的对象
     */
    @NonNull
    public static String toJson(Object obj) {
        if (obj == null) {
            return "";
        }
        Gson gson2 = new GsonBuilder().create();

        return gson2.toJson(obj);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static synchronized String createTimestampKey() {
        Date date = new Date(System.currentTimeMillis());
        return "bnsale" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }


    public static boolean isPrivateUseChar(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return (block.equals(Character.UnicodeBlock.PRIVATE_USE_AREA)) ||
                (block.equals(Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_A)) ||
                (block.equals(Character.UnicodeBlock.SUPPLEMENTARY_PRIVATE_USE_AREA_B));

    }

    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return null;
        }
        Double value = Double.parseDouble(count);
        return formatCountValue(value);
    }


    private static String formatCountValue(Double num) {
        String result = "0";
        if (num < 1000) {
            long temp = new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            if (temp == 1000) {
                result = String.valueOf(1.0) + "k";
            } else {
                result = String.valueOf(temp);
            }
        } else if (num < 10000) {
            double temp = new BigDecimal(num / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (Double.compare(temp, 10) >= 0) {
                result = String.valueOf(1.0) + "w";
            } else {
                result = temp + "k";
            }
        } else if (num < 1000000) {
            double temp = new BigDecimal(num / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (Double.compare(temp, 100) >= 0) {
                result = String.valueOf(100) + "w";
            } else {
                result = temp + "w";
            }
        } else {
            long temp = new BigDecimal(num / 10000).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            result = String.valueOf(temp) + "w";
        }
        return result;
    }

    public static boolean isLegalText(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        } else {
            String regEx = "[a-zA-Z0-9_\u4E00-\u9FA5\u0000-\u00FF\uFF00-\uFFFF\\s*" +
                    "\u3001\u3010\u3011\u300A\u300B\u3002\u2026\u2026\u2014\u2014\uFF0C\\[\\]\"" +
                    "\u201C\u201D~\uFF01@#\uFFE5%\u2026\u2026&*\uFF08\uFF09{}|\\\\\u3010\u3011\u3001\uFF0C\u3002\uFF1F\u300A\u300B" +
                    "·<>,./)(^$#!~`+=\\-：；;:\\[\\]\\s*]+$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(content);
            return m.matches();
        }
    }

    public static boolean isValidTimeRange(String timeRange) {
        String regEx = "^(20|21|22|23|[0-1]\\d|\\d):[0-5]\\d-(20|21|22|23|[0-1]\\d|\\d):[0-5]\\d$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(timeRange);
        return m.matches();
    }

    public static boolean isBeyondDistance(double userLat, double userLng, double businessLat, double businessLng, double distance) {
        // 以经纬度差近似计算距离
        double latDistance = Math.abs(userLat - businessLat);
        double lngDistance = Math.abs(userLng - businessLng);
        double fakeDistance = Math.sqrt(Math.pow(latDistance, 2) + Math.pow(lngDistance, 2));
        Logger.error("fake_distance:" + fakeDistance);
        return fakeDistance > distance;
    }

    public static String emptyIfNull(String str){
        return isEmptyText(str)?"":str;
    }

}
