/*
 * Orders SortableItems by section letter alone: "@" sorts first, "#" sorts last, and any other
 * letters use string order.
 */
package com.baidu.nuomi.sale.biz.base;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((SortableItem)lhs, (SortableItem) rhs);
    }

    public int compareItems(SortableItem lhs, SortableItem rhs) {
        String lhsLetter = sectionOf(lhs);
        String rhsLetter = sectionOf(rhs);
        if (lhsLetter.equals(rhsLetter)) {
            return 0;
        }
        // Examples: "@" vs "A" gives -1, "#" vs "Z" gives 1, and "B" vs "D" gives a negative value
        // from compareTo.
        if (lhsLetter.equals("@")
                || rhsLetter.equals("#")) {
            return -1;
        } else if (lhsLetter.equals("#")
                || rhsLetter.equals("@")) {
            return 1;
        } else {
            return lhsLetter.compareTo(rhsLetter);
        }
    }

    /** A missing section letter is placed in the "#" section. */
    private static String sectionOf(SortableItem item) {
        String letter = item.getSectionLetter();
        return letter == null ? "#" : letter;
    }

}
