package com.baidu.nuomi.sale.biz.base;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((SortableItem)lhs, (SortableItem) rhs);
    }

    /**
     * Compares section letters only: "@" first, "#" last, and the rest alphabetical. Items in the
     * same section compare equal, so the stable sort keeps their incoming order.
     */
    public int compareItems(SortableItem lhs, SortableItem rhs) {
        if (lhs.getSectionLetter().equals(rhs.getSectionLetter())) {
            return 0;
        }
        if (lhs.getSectionLetter().equals("@")
                || rhs.getSectionLetter().equals("#")) {
            return -1;
        } else if (lhs.getSectionLetter().equals("#")
                || rhs.getSectionLetter().equals("@")) {
            return 1;
        } else {
            return lhs.getSectionLetter().compareTo(rhs.getSectionLetter());
        }
    }

}
