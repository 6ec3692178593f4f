/*
 * Adds location, contact, category, opening-hours and business-area data, plus maintenance and
 * entry times, to the base shop record. Because the class inherits Serializable, Java
 * serialization needs every non-null field's type to be serializable as well.
 */
package com.baidu.nuomi.sale.parttime.model;

import com.baidu.nuomi.sale.detail.BizareaInfo;
import com.baidu.nuomi.sale.detail.CategoryItem;

public class FirmMaintainDetail extends FirmMaintainBase {
    public long cityId;
    public String cityName; //商家城市名字
    /**
     * Primitive doubles, so unset coordinates read as 0.0 rather than null.
     */
    public double lng;
    public double lat;
    public String address; //商家地址
    public String districtName;
    public boolean hasShoppingMall; //是否有商场
    public CategoryItem[] categoryList; //品类列表
    public String[] phoneList; //电话列表
    public String[] openingHours; //营业时间列表
    public BizareaInfo[] bizareaList; //商圈列表
    public String lastMaintainTime; //上次维护时间
    public String enterTime; //商家入库时间
}
