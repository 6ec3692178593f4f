/*
 * Base for list items that sort and search by the pinyin of their name, computed through the
 * shared CharacterParser on each call.
 */
package com.baidu.nuomi.sale.biz.base;

public abstract class SortableItem {

    private static CharacterParser characterParser = CharacterParser.getInstance();

    public abstract String getName();

    /**
     * 获取显示的字母
     */
    public String getSectionLetter() {
        // 汉字转换成拼音
        String pinyin = getPinyin();

        String sortLetter = null;

        if (pinyin != null) {
            // Example: "张三" gives pinyin "zhangsan" and letter "Z". Pinyin starting with a digit
            // or symbol, or empty pinyin, gives "#". A null name gives null pinyin and a null
            // letter.
            sortLetter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (!sortLetter.matches("[A-Z]")) {
                sortLetter = "#";
            } else {
                sortLetter = sortLetter.toUpperCase();
            }
        }

        return sortLetter;
    }

    public String getPinyin() {
        String nameStr = getName();
        if (nameStr != null) {
            String pinyin = characterParser.getSpelling(nameStr);
            return pinyin;
        }

        return null;
    }
}
