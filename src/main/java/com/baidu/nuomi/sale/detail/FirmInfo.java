/*
 * Serializable detail record for one firm, filled from the firm detail response. Some fields pin
 * their JSON key with Gson's SerializedName. Besides plain fields, it defines integer codes for
 * review state and qualification status, a nested recursive category tree, and helpers that turn
 * integer flags and the category list into booleans and display text. Because of the implicit
 * no-arg constructor, two initialised fields keep their defaults when a payload omits them:
 * opportunity stays 1 and qualificationStatus stays -1, the "no record" code.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirmInfo implements KeepAttr, Serializable{
    private static final long serialVersionUID = -3255102561153909448L;
    /**
     * 正在审核中
     */
    public static final int IS_REVIEWING = 1;
    /**
     * 审核完成
     */
    public static final int NOT_REVIEWING = 0;

    /**
     * 无记录
     */
    public static final int FIRM_QUALIFICATION_STATUS_DISABLED = -1;

    /**
     * 新增
     */
    public static final int FIRM_QUALIFICATION_STATUS_ADD = 0;

    /**
     * 通过
     */
    public static final int FIRM_QUALIFICATION_STATUS_APPROVED = 1;

    /**
     * 审核中
     */
    public static final int FIRM_QUALIFICATION_STATUS_REVIEWING = 2;

    /**
     * 需修改
     */
    public static final int FIRM_QUALIFICATION_STATUS_MODIFY = 3;

    /**
     * 商户id
     */
    public long firmId;
    /**
     * 商户名称
     */
    public String firmName;
    /**
     * 商户类型
     */
    public int firmType;
    /**
     * 商户重要性
     */
    public int customLevel;
    /**
     * 客户id
     */
    public long customId;
    /**
     * 客户名称
     */
    public String customName;
    /**
     * 客户类型
     */
    public int customType;
    /**
     * 所属分店名称
     */
    public String subbranchName;
    /**
     * 地址
     */
    public String address;
    /**
     * 营业额
     */
    public Double turnover;
    /**
     * 客单价
     */
    public Double averagePrice;

    /**
     * 营业额文字说明
     */
    public String turnoverAvg;
    /**
     * 氛围
     */
    public String[] atmosphere;
    /**
     * 城市id
     */
    public long cityId;
    /**
     * 区id
     */
    public long districtId;
    /**
     * 商圈列表
     */
    public BizareaInfo[] bizareaList;
    /**
     * 距离
     */
    public long distance;
    /**
     * 特定服务
     */
    public String[] specialService;
    /**
     * 营业时间
     */
    public String[] openingHours;
    /**
     * 店铺图片
     */
    public StorefrontImage[] storefrontImageURLs;
    /**
     * 经度
     */
    public double lng;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 电话
     */
    public String[] phoneList;
    /**
     * 公共wifi信息
     */
    public WifiInfo wifiInfo;
    /**
     * 品牌id
     */
    public Long brandId;
    /**
     * 品牌名称
     */
    public String brandName;
    /**
     * 品牌类型
     * 1:白牌 2：非白  其他：空
     */
    public int brandType;
    /**
     * 品牌搜索信息
     */
    public CategoryInfo brandSearchBean;
    /**
     * 糯米团购数量
     */
    public int bnuoDealsNum;
    /**
     * 大众点评团购数量
     */
    public int dianpingDealsNum;
    /**
     * 美团团购数量
     */
    public int meituanDealsNum;
    /**
     * 类目数组
     */
    public CategoryItem[] categoryList;

    /**
     * 类目树
     */
    @SerializedName("categoryTreeList")
    public CategoryTree[] categoryTreeList;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 区县名称
     */
    public String districtName;

    /**
     * 线索id
     */
    public Long clueId;

    public Long poiFirmId;

    /**
     * 商场id
     */
    public Long smId;

    /**
     * 商场名称
     */
    public String smName;

    /**
     * 是否为独立门店
     */
    public boolean singleCustom;

    /**
     * 品牌连锁:1，非品牌连锁：0
     */
    public int businessType;
    /**
     *   美团-新增Flag 1 新 0旧
     */
    public int meiIsNew;
    /**
     *   点评-新增Flag 1 新 0旧
     */
    public int dianIsNew;

    public long snapshotFirmId;


    /**
     * 团购列表
     */
    public TodayDeal[] todayDealList;
    /**
     * 备注
     */
    public String remark;
    /**
     * 其他信息
     */
    public String otherInfo;

    /**
     * 是否已经拜访过
     */
    public boolean hasVisitHistory;

    /**
     * 是否有信息流
     */
    @Deprecated
    public boolean hasFlow;

    /**
     * 是否正在审核中
     */
    public int reviewing;

    /**
     * 是否可抢 1 可抢
     */
    public int canGrab;

    /**
     * 是否可占有
     */
    public int canOwn;

    /**
     * 是否有沟通机会
     */
    public int opportunity = 1;

    /**
     * 商户资质状态
     */
    @SerializedName("qualificationStatus")
    public int qualificationStatus = -1;

    /**
     * 销售负责方
     */
    public String salerResp;

    public String salerGroup;

    /**
     * 是否有成功案例 0无 1有
     */
    @SerializedName("haveSuccessfulCases")
    private int mHaveSuccessfulCases;

    public String hopeVisitTime; // 预计拜访日期

    public String addressTemp;

    /**
     * 销售id
     */
    public long salerId;

    /**
     * 类目树节点
     */
    public static class CategoryTree implements Serializable {
        /**
         * id
         */
        @SerializedName("id")
        public int id;

        /**
         * name
         */
        @SerializedName("name")
        public String name;

        /**
         * 子节点
         */
        @SerializedName("childNodes")
        public CategoryTree[] childNodes;
    }

    /**
     * True only when canGrab is 1; 0 or any other value reads as not grabbable.
     */
    public boolean isCanGrab() {
        return canGrab == 1;
    }

    /**
     * 获取品牌类型描述
     * @return
     */
    public String getBrandTypeText() {
        // Maps brandType to a short label. 1 gives the white-brand text, 2 gives the non-white
        // text, and any other value, including the default 0, gives the empty-brand text.
        String text ="";
        switch(brandType){
            case 1: text = "白";break;
            case 2: text = "非白";break;
            default: text = "空";break;
        }
        return text;
    }

    /**
     * Reads the private haveSuccessfulCases flag. Only 1 means cases exist, following the 0/1
     * convention in its comment; any other value reads as false.
     */
    public boolean hasSuccessfulCases() {
        return mHaveSuccessfulCases == 1;
    }

    /**
     * 类目名-类目名-类目名
     * @return
     */
    public String getCategoryNames() {
        // Starts as the empty string, so a null or empty categoryList returns "" and callers never
        // receive null.
        String categoryInfo = "";
        // 类目数量大于0 开始拼装
        if (categoryList != null && categoryList.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (CategoryItem item : categoryList) {
                // Each name is followed by a dash, so the names A and B build "A-B-".
                builder.append(item.name).append("-");
            }
            categoryInfo = builder.toString();
            // Dropping the last character removes the trailing dash, giving "A-B". The non-empty
            // check above guarantees at least one dash to strip, so the substring end is never
            // negative.
            categoryInfo = categoryInfo.substring(0, categoryInfo.length() - 1);
        }

        return categoryInfo;
    }
}
