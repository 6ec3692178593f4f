/*
 * Serializable category tree node with a string id, a display text and an array of child nodes of
 * the same type, which nest to form the tree.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 类目树节点信息
 */
public class CategoryNode implements KeepAttr, Serializable{
    private static final long serialVersionUID = 2917667842143847847L;

    /**
     * 类目id
     */
    public String id;

    /**
     * 类目名称
     */
    public String text;

    public CategoryNode[] childNodes;

}
