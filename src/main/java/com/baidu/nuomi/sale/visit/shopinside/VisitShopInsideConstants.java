package com.baidu.nuomi.sale.visit.shopinside;

/**
 * Mutable statics, so any write changes them for the whole process.
 */
public class VisitShopInsideConstants {
    public static float scaleFactor = 2.0f;
    public static int columnCount = 1;
    public static int maxLength = 15;
    public static int maxCount = 15;
}
