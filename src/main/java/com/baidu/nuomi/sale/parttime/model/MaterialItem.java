/*
 * Builds display items for the materials set up in the app configuration. Each item takes its id
 * and name from one configured option and gets a fixed set of sample image URLs.
 */
package com.baidu.nuomi.sale.parttime.model;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.setting.ConfigResponse;

import java.util.ArrayList;
import java.util.List;

//物料"item"为某一个物料，可以有多个urls
public class MaterialItem  implements KeepAttr {
    public int itemId;
    public String itemName;
    public String[] materialUrls;

    /**
     * Returns one item per configured option, in configuration order. With no options it returns
     * an empty list.
     */
    public static List<MaterialItem> buildItems() {
        ConfigResponse.OptionGroup[] options = SettingManager.getInstance().getMaterial().options;
        List<MaterialItem> items = new ArrayList<MaterialItem>(options.length);
        for (ConfigResponse.OptionGroup option : options) {
            MaterialItem item = new MaterialItem();
            item.itemId = (int) option.id;
            item.itemName = option.value;
            // The parity of the id picks the samples. For example, id 4 gets the two-image set,
            // while id 7 and id -3 get the single image, since -3 % 2 is -1.
            if (item.itemId % 2 == 0) {
                item.materialUrls = new String[] {
                        "http://img1.example/sample_a.jpg",
                        "http://img2.example/sample_b.jpg"
                };
            } else {
                item.materialUrls = new String[] {
                        "http://img2.example/sample_c.jpg",
                };
            }
            items.add(item);
        }
        return items;
    }
}
