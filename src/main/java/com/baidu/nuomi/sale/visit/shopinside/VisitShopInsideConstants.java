package com.baidu.nuomi.sale.visit.shopinside;

/**
 * Mutable statics, so any write changes them for the whole process.
 */
public class VisitShopInsideConstants {
    public static float scaleFactor = 2.0f;
    public static int columnCount = 1;
    public static int maxLength = 15;
    public static int maxCount = 15;
    /** Sizes of the form rows, in pixels at density 3. */
    public static int unitSize = 1;
    public static int horizontalPadding = 15;
    public static float labelTextSize = 42;
    public static float density = 3.0f;
}
