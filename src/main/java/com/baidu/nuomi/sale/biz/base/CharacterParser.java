/*
 * Turns Chinese text into lower-case, toneless pinyin with pinyin4j, writing ü as "v". getInstance
 * creates the shared output format on its first call, and toPinyin depends on that format being
 * set. getSpelling converts each character of a string and caches the whole result under the input
 * string.
 */
package com.baidu.nuomi.sale.biz.base;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class CharacterParser {

    private Logger logger = Logger.getLogger(CharacterParser.class);
    private static CharacterParser instance = new CharacterParser();

    private static volatile boolean initialized = false;

    // <汉字,拼音>作为缓存
    static Map<String, String> spellingCache = new HashMap<String, String>();

    private static net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat pinyinFormat = null;

    public static CharacterParser getInstance() {
        // The format is built lazily on the first getInstance call; SortableItem calls getInstance
        // in its static initializer.
        if (pinyinFormat == null) {
            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat transform = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            transform.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
            transform.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
            transform.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            pinyinFormat = transform;
        }

        return instance;
    }

    /**
     * Converts only the first character and takes its first listed reading, so a character with
     * several readings always gets the first. A character pinyin4j cannot convert, or an empty
     * string, throws inside the try block and yields null.
     */
    public String toPinyin(String cn) {
        String spelling;
        try {
            spelling = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(cn.toCharArray()[0], pinyinFormat)[0];
        } catch (Throwable e) {
            e.printStackTrace();
            spelling = null;
        }

        return spelling;
    }

    public String getSpelling(String chinese) {
        String resultStr = null;
        try {
            resultStr = spellingCache.get(chinese);
            // A cached empty string is treated as a miss and converted again.
            if (TextUtils.isEmpty(resultStr)) {
                StringBuilder builder = new StringBuilder();
                // 如果是字母和数字就不进行转换
                for (int i = 0; i < chinese.length(); i++) {
                    String character = chinese.substring(i, i + 1);
                    // Single-byte characters in the default charset (ASCII letters and digits) are
                    // kept; wider ones are converted. Example: "A张" gives "A" plus "zhang", i.e.
                    // "Azhang". A multi-byte character with no pinyin, such as an accented letter,
                    // becomes "unknown".
                    if (character.getBytes().length >= 2) {
                        // 转拼音
                        String pinyin = toPinyin(character);
                        if (pinyin != null) {
                            character = pinyin;
                        } else {
                            character = "unknown";
                        }
                    }

                    builder.append(character);
                }

                resultStr = builder.toString();
                spellingCache.put(chinese, resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Error in CharacterParser.getSpelling()...");
        }
        return resultStr;
    }

}
