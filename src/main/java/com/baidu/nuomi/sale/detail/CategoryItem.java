/*
 * Serializable category entry for a firm, with the category's own id and name plus its parent
 * category's id and name.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class CategoryItem implements KeepAttr, Serializable {
    private static final long serialVersionUID = -8462018483339856865L;

    public long id;//分类id
    public String name; //分类名称
    public String parentName;
    public long parentId;

}
