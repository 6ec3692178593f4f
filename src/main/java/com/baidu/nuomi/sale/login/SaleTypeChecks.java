/*
 * Static predicates over an integer access id, each true for one or two exact values. For example,
 * isType6Or7 is true only for 6 and 7 and reuses isType6 and isType7. LoginFragmentSale.doDirect
 * uses isType8 and isType9 to choose the home screen.
 */
package com.baidu.nuomi.sale.login;

public class SaleTypeChecks {


    public static boolean isType1(int accessid) {
        return accessid == 1;
    }

    public static boolean isType2Or4(int accessid) {

        return accessid == 2 || accessid == 4;
    }

    public static boolean isType3Or5(int accessid) {
        return accessid == 5 || accessid == 3;
    }

    public static  boolean isType6Or7(int accessid) {
        return isType7(accessid) || isType6(accessid);
    }


    public static  boolean isType1Or4(int accessid) {
        return accessid == 4 || accessid == 1;
    }

    public static boolean isType7(int accessid) {
        return accessid == 7;
    }

    public static  boolean isType6(int accessid) {
        return accessid == 6;
    }


    public static boolean isType8(int accessId) {
        return accessId == 8;
    }

    public static boolean isType9(int accessId) {
        return accessId == 9;
    }
}
