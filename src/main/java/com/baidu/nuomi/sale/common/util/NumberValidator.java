package com.baidu.nuomi.sale.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberValidator {
    /**
     * 判断是否为10-12位数字
     */
    public static boolean isValidDigitCode(String str) {
        // matches() must cover the whole input, so only strings of exactly 10 to 12 ASCII digits
        // pass. A null str throws.
        Pattern pattern = Pattern.compile("^[0-9]{10,12}");// 匹配10-12位数字
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
