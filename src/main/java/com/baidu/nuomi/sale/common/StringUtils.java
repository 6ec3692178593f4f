/*
 * Small string helpers for blank checks and for joining.
 */
package com.baidu.nuomi.sale.common;

import java.util.Collection;

public class StringUtils {

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String value) {
        // The literal text null in any letter case also counts as blank; text made only of spaces
        // does not.
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("null"))
            return true;
        return false;
    }

    public static String join(Collection<String> collection, String split) {
        if (collection == null || collection.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : collection) {
            sb.append(s).append(split);
        }
        // Each element was followed by split, so cutting from the last split removes only the
        // trailing one: [a, b] with "," gives "a,b," and then "a,b".
        sb.delete(sb.lastIndexOf(split), sb.length());
        return sb.toString();
    }
}
