/*
 * Response model for the configuration call. It nests data, then a set of form items and catalogs,
 * then option groups and their child items. FormItem turns checked options or typed text into a
 * submit value and checks whether it is filled. The clone methods copy the nested arrays level by
 * level, so a cloned catalog or form can have its checked flags changed without touching the
 * source.
 */
package com.baidu.nuomi.sale.setting;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.CommonUtils;

import java.io.Serializable;

public class ConfigResponse extends ApiResponse {
    
    private static final long serialVersionUID = -402163350086493329L;

    public ConfigData data;
    
    public static class ConfigData implements KeepAttr, Serializable {

        private static final long serialVersionUID = -1508251542438243055L;

        public ConfigSet configs;
    }
    
    /**
     * Each named FormItem field describes one form; catalogsInfo holds catalogs, and each catalog
     * carries its own list of form items.
     */
    public static class ConfigSet implements KeepAttr ,Serializable {

        private static final long serialVersionUID = 8829812882670626282L;
        
        public int version;
        
        public FormItem promotions;
        
        public FormItem material;
        
        public FormItem other;
        
        public FormItem businessfeedback;
        
        public FormItem verifyby;
        
        public FormItem progress;
        
        public FormItem demands;
        
        public FormItem conditions;
        
        public FormItem needHelp;
        
        public CatalogItem[] catalogsInfo;
    }
    
    /**
     * One form field whose meaning depends on dataType: choice types read the checked flags in
     * options, and text types read content.
     */
    public static class FormItem implements KeepAttr, Serializable, Cloneable {

        private static final long serialVersionUID = 2582694806906672678L;
        
        /**
         * The DATA_TYPE constants are the values dataType is compared against; DATA_TYPE_MATERIAL
         * falls into neither branch of buildSelectedValue or isFilled.
         */
        public static final int DATA_TYPE_SINGLE = 0;
        
        public static final int DATA_TYPE_MULTIPLE = 1;
        
        public static final int DATA_TYPE_TEXT_SINGLE = 2;
        
        public static final int DATA_TYPE_TEXT_MULTIPLE = 3;
        
        public static final int DATA_TYPE_MATERIAL = 4;
        
        /**
         * Separator placed between option ids in the string built by buildSelectedValue.
         */
        private static final char SPLIT_CHAR = ',';
        /**
         * 对应的数据类型
         */
        public int dataType;
        
        public String key;
        
        public String text;
        /**
         * 此字段用于DATA_TYPE_TEXT_SINGLE，DATA_TYPE_TEXT_MULTIPLE的文本内容
         */
        public String content;
        
        public OptionGroup[] options;
        
        /**
         * Ignores dataType and reports whether any top-level option is checked; child items are
         * not examined, and a null options array gives false.
         */
        public boolean hasCheckedOption() {
            boolean hasFilled = false;
            if (options != null) {
                for (int j = 0; j < options.length; ++j) {
                    if (options[j].checked) {
                        hasFilled = true;
                        break;
                    }
                }
            }
            return hasFilled;
        }
        
        /**
         * For choice types it builds a comma list of the ids of checked groups, each followed by
         * the ids of its checked children. Children are scanned only when their parent is checked.
         * Example: group 5 checked with child 51 checked and child 52 unchecked, group 7 unchecked
         * and group 9 checked gives "5,51,9". With nothing checked the result is an empty string.
         * Text types return content as is, and any other type returns null.
         */
        public String buildSelectedValue() {
            String value = null;
            if (dataType == DATA_TYPE_SINGLE || dataType == DATA_TYPE_MULTIPLE) {
                StringBuilder builder = new StringBuilder();
                if (options != null) {
                    for (int i = 0; i < options.length; ++i) {
                        if (options[i] != null && options[i].checked) {
                            builder.append(options[i].id).append(SPLIT_CHAR);
                            if (options[i].children != null && options[i].children.length > 0) {
                                for (int j = 0; j < options[i].children.length; ++j) {
                                    if (options[i].children[j].checked) {
                                        builder.append(options[i].children[j].id).append(SPLIT_CHAR);
                                    }
                                }
                            }
                        }
                    }
                }
                // Strips the single trailing separator left by the loop, turning "5,51,9," into
                // "5,51,9".
                if (builder.length() > 0 && builder.charAt(builder.length() - 1) == SPLIT_CHAR) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                value = builder.toString();
            } else if (dataType == DATA_TYPE_TEXT_MULTIPLE || dataType == DATA_TYPE_TEXT_SINGLE) {
                value = content;
            }
            return value;
        }
        
        /**
         * Choice types count as filled when at least one non-null top-level option is checked.
         * Text types need non-empty content that also passes CommonUtils.isLegalText. Every other
         * type stays false.
         */
        public boolean isFilled() {
            boolean filled = false;
            if (dataType == DATA_TYPE_SINGLE || dataType == DATA_TYPE_MULTIPLE) {
                if (options != null) {
                    for (int i = 0; i < options.length; ++i) {
                        if (options[i] != null && options[i].checked) {
                            filled = true;
                            break;
                        }
                    }
                }
            } else if (dataType == DATA_TYPE_TEXT_MULTIPLE || dataType == DATA_TYPE_TEXT_SINGLE) {
                if (!TextUtils.isEmpty(content)) {
                    filled = CommonUtils.isLegalText(content);
                }
            }
            return filled;
        }
        
        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone copies the field values only, so the options array would be shared
            // without the copy below.
            FormItem clone = (FormItem)super.clone();
            if (options != null) {
                clone.options = options.clone();
                if (clone.options != null) {
                    for (int i = 0; i < clone.options.length && i < options.length; ++i) {
                        // OptionGroup.clone also copies each children array and clones its
                        // OptionItems.
                        clone.options[i] = (OptionGroup)options[i].clone();
                    }
                }
            }
            return clone;
        }
    }
    
    /**
     * A named catalog with its own form items, identified by cataId.
     */
    public static class CatalogItem implements KeepAttr, Serializable, Cloneable {

        private static final long serialVersionUID = 1350886772956780573L;
        
        public int cataId;
        
        public String name;
        
        public FormItem[] visitItems;
        
        @Override
        public Object clone() throws CloneNotSupportedException {
            // Copies visitItems and clones each FormItem, which in turn clones its options and
            // their children, so the whole tree is duplicated.
            CatalogItem clone = (CatalogItem)super.clone();
            if (visitItems != null) {
                clone.visitItems = visitItems.clone();
                if (clone.visitItems != null) {
                    for (int i = 0; i < clone.visitItems.length && i < visitItems.length; ++i) {
                        clone.visitItems[i] = (FormItem)visitItems[i].clone();
                    }
                }
            }
            return clone;
        }
    }
    
    /**
     * A top-level choice with its own checked flag and optional child items, which are read only
     * when the group is checked.
     */
    public static class OptionGroup implements KeepAttr, Serializable, Cloneable {
        
        public boolean checked;
        
        public long id;
        
        public String value;
        
        public OptionItem[] children;
        
        /**
         * Copies the children array and clones each OptionItem.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            OptionGroup clone = (OptionGroup)super.clone();
            if (children != null) {
                clone.children = children.clone();
                for (int i = 0; i < children.length; ++i) {
                    if (children[i] != null) {
                        clone.children[i] = (OptionItem)children[i].clone();
                    }
                }
            }
            return clone;
        }
    }
    
    /**
     * A child choice inside an OptionGroup.
     */
    public static class OptionItem implements KeepAttr, Serializable, Cloneable {

        public boolean checked;
        
        public String value;
        
        public long id;
        
        @Override
        public Object clone() throws CloneNotSupportedException {
            // A field-by-field copy is enough here because the fields are primitives and an
            // immutable String.
            return super.clone();
        }
    }
}
