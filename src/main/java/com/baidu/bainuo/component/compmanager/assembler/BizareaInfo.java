/*
 * Comparator that orders files newest first by last-modified time.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import java.io.File;
import java.util.Comparator;

/**
 * 组件各版本目录的排序：最新修改的在前。
 */
final class BizareaInfo implements Comparator<File> {
    final ComponentAssembler owner;

    BizareaInfo(ComponentAssembler owner) {
        this.owner = owner;
    }

    @Override
    public int compare(File first, File second) {
        long a = first.lastModified();
        long b = second.lastModified();
        // Compares with == and > instead of subtracting, so large time gaps cannot overflow the
        // int result; equal times tie.
        return a == b ? 0 : (a > b ? -1 : 1);
    }
}
