/*
 * Holds one target activity class in a public, mutable field.
 */
package com.baidu.bainuo.component.context.loader.mapping;

/**
 * 映射表的一行；targetClass为null时用映射表的defaultClass。
 */
public class PageMappingEntry {

    public Class targetClass;

    public PageMappingEntry(Class targetClass) {
        this.targetClass = targetClass;
    }
}
