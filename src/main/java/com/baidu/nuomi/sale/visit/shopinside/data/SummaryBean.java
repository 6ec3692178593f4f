/*
 * Holds the closing summary of a visit as string values and keeps a bitmask of which values are
 * filled. The three completeness checks each compare a fixed subset of the bits. Local images are
 * kept as a list and also written as one comma-joined path string, so their bit follows the files
 * chosen. initParamStatus must run before any update can set a bit.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.detail.LocalImageItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SummaryBean extends KeyValueBean {

    private static final long serialVersionUID = 6664976275889275322L;
    public static final String LOCAL_MARKIMGS_KEY = "localeImageUrl";

    public static final String MARKIMGS_KEY = "markimgs";
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String LEAVETIME_KEY = "leavetime";
    public static final String TODO_KEY = "todo";
    public static final String OPPONETTRENDS_KEY = "opponenttrends";
    public static final String PHOTOTIME_KEY = "phototime";

    public static final String LOCATETYPE = "locatetype";
    public static final String LOCATEPRECISION = "locateprecision";
    public static final String LOCATESATELLITES = "locatesatellites";
    public static final String LOCATENETWORKTYPE = "networkLocationType";

    public int result = 0;
    private final int Full_Mask = 31;
    private final int Full_Mask_WITHOUT_MARKIMG = 9;
    /**
     * 14 = 2+4+8, which covers lng, lat and localeImageUrl.
     */
    private final int Full_Mask_WITHOUT_SUMMARY = 14;
    private ArrayList<LocalImageItem> localImagesList = new ArrayList<LocalImageItem>();

    public final HashMap<String, Integer> paramsStatusMap = new HashMap<String, Integer>();

    @Override
    public void update(Object sender, Object key, Object value) {
    	String newVal = "";
    	if(value instanceof String) {
    		newVal = (String) value;
    	}
    	result = putAndUpdateMask(paramsStatusMap, (String) key, newVal, result);
    }

    public ArrayList<LocalImageItem> getLocalImages() {
        return localImagesList;
    }

    /**
     * Items whose file is null are skipped. For three items where the middle file is null, only
     * the first and third absolute paths are joined, with one comma between them. An empty or
     * all-null list gives "" and clears bit 8.
     */
    public void setLocalImages(ArrayList<LocalImageItem> localImages) {
        this.localImagesList = localImages;
        StringBuffer sb = new StringBuffer();
        for (int i = 0, size = localImages.size(); i < size; i++) {
            LocalImageItem imgItem = localImages.get(i);
            if (imgItem.file != null) {
                if (sb.length() > 0) {
                    sb.append(",").append(imgItem.file.getAbsolutePath());
                } else {
                    sb.append(imgItem.file.getAbsolutePath());
                }
            }
        }
        this.update(null, LOCAL_MARKIMGS_KEY, sb.toString());
    }

    public void initParamStatus() {

        paramsStatusMap.put(LOCATENETWORKTYPE, 1 << 10);
        paramsStatusMap.put(LOCATESATELLITES, 1 << 9);
        paramsStatusMap.put(LOCATEPRECISION, 1 << 8);
        paramsStatusMap.put(LOCATETYPE, 1 << 7);

        paramsStatusMap.put(TODO_KEY, 1 << 0);
        paramsStatusMap.put(LNG_KEY, 1 << 1);
        paramsStatusMap.put(LAT_KEY, 1 << 2);
        paramsStatusMap.put(LOCAL_MARKIMGS_KEY, 1 << 3);
        paramsStatusMap.put(MARKIMGS_KEY, 1 << 4);
        paramsStatusMap.put(PHOTOTIME_KEY, 1 << 5);
        paramsStatusMap.put(LEAVETIME_KEY, 1 << 6);
    }

    /**
     * Replays the stored values through update so the bits match them. A missing key reads as null
     * and is stored back as "". opponenttrends has no bit, so it is only rewritten.
     */
    public void refreshFromValues() {
        update(null, OPPONETTRENDS_KEY, this.getValue(OPPONETTRENDS_KEY));
        update(null, TODO_KEY, this.getValue(TODO_KEY));
        update(null, PHOTOTIME_KEY, this.getValue(PHOTOTIME_KEY));
        update(null, LEAVETIME_KEY, this.getValue(LEAVETIME_KEY));
    }

    /**
     * For example, result 15 lacks markimgs, so this returns false.
     */
    public boolean isAllFilled() {
        return Full_Mask == (result & Full_Mask);
    }

    public boolean isCompleteWithoutMarkImg() {

        return Full_Mask_WITHOUT_MARKIMG == (result & Full_Mask_WITHOUT_MARKIMG);
    }

    public boolean isCompleteWithoutSummary() {

        return Full_Mask_WITHOUT_SUMMARY == (result & Full_Mask_WITHOUT_SUMMARY);
    }

    public HashMap<String, String> toMap() {
        return keyValueMap;
    }

    /**
     * result keeps its bits, so the completeness checks still see the old state after clearing.
     */
    public void clearStatus() {
        super.clearState(paramsStatusMap);
    }
}
