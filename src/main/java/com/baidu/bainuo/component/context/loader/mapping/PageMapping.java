/*
 * A HashMap from host to entry, plus a default class. put replaces any earlier entry for the same
 * host, and getEntry returns null for unknown hosts.
 */
package com.baidu.bainuo.component.context.loader.mapping;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架scheme的host到Activity的映射表。
 */
public class PageMapping {

    /**
     * Public and mutable, so callers can swap the fallback after construction.
     */
    public Class defaultClass;

    private final Map<String, PageMappingEntry> entries = new HashMap<String, PageMappingEntry>();

    public PageMapping(Class defaultClass) {
        this.defaultClass = defaultClass;
    }

    public void put(String host, Class targetClass) {
        entries.put(host, new PageMappingEntry(targetClass));
    }

    public PageMappingEntry getEntry(String host) {
        return entries.get(host);
    }
}
