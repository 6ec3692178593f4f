/*
 * Builds the table that maps page key strings to the class that shows each page, for the
 * MappingLoader base class. readSpec creates one PageSpec per page in a fixed order. Each PageSpec
 * holds a key, either a fragment class or an activity class with the other left null, and a
 * boolean flag. The list is then wrapped in a MappingSpec whose first argument is
 * BULoaderActivity.class. Adding a page means importing its class and appending a spec whose key
 * is not already used; every key below is distinct.
 */
package com.baidu.nuomi.sale.app;

import android.content.Context;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.bainuo.component.context.QrcodeActivity;
import com.baidu.nuomi.sale.HomeTabActivity;
import com.baidu.nuomi.sale.accompany.AccompanyCreateFragment;
import com.baidu.nuomi.sale.accompany.AccompanyDetailFragment;
import com.baidu.nuomi.sale.accompany.AccompanyHomeFragment;
import com.baidu.nuomi.sale.biz.ChooseMerchantListFragment;
import com.baidu.nuomi.sale.biz.PrivateMerchantListFragment;
import com.baidu.nuomi.sale.cases.SuccessCaseListFragment;
import com.baidu.nuomi.sale.cases.SuccessCaseTurnoverFragment;
import com.baidu.nuomi.sale.common.ProgressWebViewFragment;
import com.baidu.nuomi.sale.detail.BrandSearchFragment;
import com.baidu.nuomi.sale.detail.BrowseImageFragment;
import com.baidu.nuomi.sale.detail.BrowseImageFragmentNew;
import com.baidu.nuomi.sale.detail.BusinessOpportunityQualityFeedback;
import com.baidu.nuomi.sale.detail.CreateOrEditFragment;
import com.baidu.nuomi.sale.detail.ExpandableListSelectFragment;
import com.baidu.nuomi.sale.detail.FirmBelongDetailFragment;
import com.baidu.nuomi.sale.detail.FirmDetailFragment;
import com.baidu.nuomi.sale.detail.FirmModifyRecordFragment;
import com.baidu.nuomi.sale.detail.ListSelectFragment;
import com.baidu.nuomi.sale.detail.MerchantDealDetailFragment;
import com.baidu.nuomi.sale.detail.TurnoverHistoryFragment;
import com.baidu.nuomi.sale.draft.DraftAdvancedFragment;
import com.baidu.nuomi.sale.login.LoginFragmentSale;
import com.baidu.nuomi.sale.merchant.ImageAddFragment;
import com.baidu.nuomi.sale.merchant.ImageCutFragment;
import com.baidu.nuomi.sale.more.CreateMainStoreAccountFragment;
import com.baidu.nuomi.sale.more.MoreFragment;
import com.baidu.nuomi.sale.notification.MerchantSeekCooperationFragment;
import com.baidu.nuomi.sale.notification.MessageCenterFragment;
import com.baidu.nuomi.sale.notification.MessageDetailFragment;
import com.baidu.nuomi.sale.notification.MessageListFragment;
import com.baidu.nuomi.sale.notification.ProcessCenterFragment;
import com.baidu.nuomi.sale.notification.TicketInquireFragment;
import com.baidu.nuomi.sale.parttime.MaintenanceStoreMaterialsFragment;
import com.baidu.nuomi.sale.parttime.MaterialMaintainPhotoFragment;
import com.baidu.nuomi.sale.parttime.MaterialsDetailFragment;
import com.baidu.nuomi.sale.parttime.MyMaterialRecordsFragment;
import com.baidu.nuomi.sale.parttime.ObtainRelatedStoresFragment;
import com.baidu.nuomi.sale.parttime.StoreMaterialsHistoryFragment;
import com.baidu.nuomi.sale.performance.CardPerfFragment;
import com.baidu.nuomi.sale.performance.CardPerfSearchFragment;
import com.baidu.nuomi.sale.performance.FirmPerfFragment;
import com.baidu.nuomi.sale.performance.FirmPerfSearchFragment;
import com.baidu.nuomi.sale.performance.GroupPerfFragment;
import com.baidu.nuomi.sale.performance.GroupPerfSearchFragment;
import com.baidu.nuomi.sale.performance.PayInShopPerfFragment;
import com.baidu.nuomi.sale.performance.PayInShopPerfSearchFragment;
import com.baidu.nuomi.sale.qrcode.materialscan.MaterialQRScanFragment;
import com.baidu.nuomi.sale.qrcode.materialscan.QRMaterialFirmListFragment;
import com.baidu.nuomi.sale.qualification.QualificationAddFragment;
import com.baidu.nuomi.sale.qualification.QualificationListFragment;
import com.baidu.nuomi.sale.qualification.QualificationReviewFragment;
import com.baidu.nuomi.sale.search.map.MerchantMapFragment;
import com.baidu.nuomi.sale.search.map.ReLocateMapFragment;
import com.baidu.nuomi.sale.search.map.SingleMerchantMapFragment;
import com.baidu.nuomi.sale.setting.SettingFragmentSale;
import com.baidu.nuomi.sale.splash.GuideFragment;
import com.baidu.nuomi.sale.visit.ChooseMaterialFragment;
import com.baidu.nuomi.sale.visit.ContactOperationFragment;
import com.baidu.nuomi.sale.visit.MerchantInfoFragment;
import com.baidu.nuomi.sale.visit.VisitAddPlanFragment;
import com.baidu.nuomi.sale.visit.VisitContactListFragment;
import com.baidu.nuomi.sale.visit.VisitHistoryFragment;
import com.baidu.nuomi.sale.visit.VisitRecordDetailFragment;
import com.baidu.nuomi.sale.visit.VisitRecordFragment;
import com.baidu.nuomi.sale.visit.VisitScheduleFragment;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopInsideFragment;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopProgressFragment;
import com.baidu.nuomi.sale.waithandle.ApprovalFragment;
import com.baidu.nuomi.sale.waithandle.BusinessOpportunitiesSearchFragment;
import com.baidu.nuomi.sale.waithandle.DistributeDealFragment;
import com.baidu.nuomi.sale.waithandle.NewDealFragment;
import com.baidu.nuomi.sale.workorder.CreateWorkOrderFragment;
import com.baidu.nuomi.sale.workorder.WorkOrderDetailFragment;
import com.baidu.nuomi.sale.workorder.WorkOrderListFragment;
import com.baidu.tuan.businesslib.loader.MappingLoader;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签映射实现，初始化框架页签
 */
public class SalePageLoader extends MappingLoader {

    /**
     * Hands the context straight to MappingLoader; this class keeps no state of its own.
     */
    public SalePageLoader(Context context) {
        super(context);
    }

    /**
     * Builds a new list and a new MappingSpec on each call; nothing is cached, so repeated calls
     * return separate objects with the same entries.
     */
    @Override
    protected MappingSpec readSpec() {
        // Entries are added in the order they appear below, and the final toArray keeps that
        // order.
        List<PageSpec> pageSpecList = new ArrayList<PageSpec>();
        // The key string is the name this entry carries; here GuideFragment is given with a null
        // activity class and false as the flag.
        PageSpec guideSpec = new PageSpec("guide", GuideFragment.class, null, false);
        pageSpecList.add(guideSpec);
        // login has the same shape as guide: a fragment class, a null activity class and false.
        PageSpec loginSpec = new PageSpec("login", LoginFragmentSale.class, null, false);
        pageSpecList.add(loginSpec);
        // From merchantdetail on, most entries pass true. False appears again only for
        // visittakephoto, the four message pages, progresswebview, turnoverhistory, visithistory,
        // compweb, qrcodepreview, imagecrop and imageadd.
        PageSpec merchantDetailSpec = new PageSpec("merchantdetail", FirmDetailFragment.class, null, true);
        pageSpecList.add(merchantDetailSpec);
        //百付宝商户（品牌相关信息）
        PageSpec firmBelongDetailSpec = new PageSpec("firmbelongdetail", FirmBelongDetailFragment.class, null, true);
        // firmbelongdetail, firmmodifyrecord and merchantdealdetail each point to their own
        // detail-package fragment; editing a key string changes the key this entry carries.
        pageSpecList.add(firmBelongDetailSpec);
        //百付宝商户（品牌相关信息）修改记录
        PageSpec firmModifySpec = new PageSpec("firmmodifyrecord", FirmModifyRecordFragment.class, null, true);
        pageSpecList.add(firmModifySpec);
        //百付宝商户（品牌相关信息）处理
        PageSpec merchantDealDetailSpec = new PageSpec("merchantdealdetail", MerchantDealDetailFragment.class, null, true);
        pageSpecList.add(merchantDealDetailSpec);
        // merchantsuccesscases and merchantsuccesscasesturnover share a prefix but are separate
        // keys for two different cases-package fragments.
        PageSpec successCasesListSpec = new PageSpec("merchantsuccesscases", SuccessCaseListFragment.class, null, true);
        pageSpecList.add(successCasesListSpec);
        PageSpec successCasesTurnoverSpec = new PageSpec("merchantsuccesscasesturnover", SuccessCaseTurnoverFragment.class, null, true);
        pageSpecList.add(successCasesTurnoverSpec);
        // choosemerchant uses ChooseMerchantListFragment, separate from mymerchant further down,
        // which uses PrivateMerchantListFragment.
        PageSpec chooseMerchantSpec = new PageSpec("choosemerchant", ChooseMerchantListFragment.class, null, true);
        pageSpecList.add(chooseMerchantSpec);
        //图片查看界面
        PageSpec imageBrowseSpec = new PageSpec("browseimage", BrowseImageFragment.class, null, true);
        pageSpecList.add(imageBrowseSpec);
        // browseimage and browseimagenew are two distinct entries with two fragment classes, so
        // both keys exist side by side.
        PageSpec imageBrowseNewSpec = new PageSpec("browseimagenew", BrowseImageFragmentNew.class, null, true);
        pageSpecList.add(imageBrowseNewSpec);
        // home主界面
        PageSpec homeSpec = new PageSpec("home", null, HomeTabActivity.class, true);
        // The entry just built is the first of three that give an activity class, HomeTabActivity,
        // with a null fragment class; the other two are compweb and qrcodepreview.
        pageSpecList.add(homeSpec);
        //添加编辑页面
        PageSpec createOrEditSpec = new PageSpec("createoredit", CreateOrEditFragment.class, null, true);
        pageSpecList.add(createOrEditSpec);
        // brandsearch follows createoredit; both are detail-package fragments passing true.
        PageSpec brandSearchSpec = new PageSpec("brandsearch", BrandSearchFragment.class, null, true);
        pageSpecList.add(brandSearchSpec);
        //草稿箱 / 草稿箱高级检索
        PageSpec draftAdvancedSpec = new PageSpec("draft", DraftAdvancedFragment.class, null, true);
        // The key just added is draft while its class is DraftAdvancedFragment; key and class
        // names need not match.
        pageSpecList.add(draftAdvancedSpec);
        // setting maps to SettingFragmentSale from the setting package.
        PageSpec settingSpec = new PageSpec("setting", SettingFragmentSale.class, null, true);
        pageSpecList.add(settingSpec);
        PageSpec myMerchantSpec = new PageSpec("mymerchant", PrivateMerchantListFragment.class, null, true);
        pageSpecList.add(myMerchantSpec);
        //拜访记录开始
        // 拜访记录
        PageSpec visitRecordSpec = new PageSpec("visitrecord", VisitRecordFragment.class, null, true);
        // The visit block runs from visitrecord to visitrecorddetail; each entry pairs one key
        // with one fragment class from the visit packages.
        pageSpecList.add(visitRecordSpec);
        // 添加拜访类型
        PageSpec visitAddSpec = new PageSpec("visitadd", VisitAddPlanFragment.class, null, true);
        pageSpecList.add(visitAddSpec);
        //拜访选择物料
        PageSpec choosematerial = new PageSpec("choosematerial", ChooseMaterialFragment.class, null, true);
        pageSpecList.add(choosematerial);
        // 拜访门店内部
        PageSpec visitShopInsideSpec = new PageSpec("visitshopinside", VisitShopInsideFragment.class, null, true);
        pageSpecList.add(visitShopInsideSpec);
        // 拜访门店内部进度
        PageSpec visitShopProgressSpec = new PageSpec("visitshopeinsideprogress", VisitShopProgressFragment.class, null, true);
        // The key visitshopeinsideprogress is paired with VisitShopProgressFragment from the
        // shopinside package, next to visitshopinside.
        pageSpecList.add(visitShopProgressSpec);
        // 拜访记录详情
        PageSpec visitRecordDetailSpec = new PageSpec("visitrecorddetail", VisitRecordDetailFragment.class, null, true);
        // visitrecorddetail closes the visit record group with VisitRecordDetailFragment.
        pageSpecList.add(visitRecordDetailSpec);
        //拜访记录结束
        //拜访门店信息开始
        PageSpec merchantBaseInfoSpec = new PageSpec("merchantbaseinfo", MerchantInfoFragment.class, null, true);
        pageSpecList.add(merchantBaseInfoSpec);
        //拜访门店信息结束
        //联系人
        // 联系人列表
        PageSpec contactListSpec = new PageSpec("contactlist", VisitContactListFragment.class, null, true);
        pageSpecList.add(contactListSpec);
        // 联系人操作界面，新增和编辑
        PageSpec contactOperationSpec = new PageSpec("contactoperation", ContactOperationFragment.class, null, true);
        pageSpecList.add(contactOperationSpec);
        // 可搜索选择框
        PageSpec listSelectSpec = new PageSpec("listselect", ListSelectFragment.class, null, true);
        // listselect and expandablelistselect come from the detail package, though they sit among
        // the visit entries in this list.
        pageSpecList.add(listSelectSpec);
        // 可搜索二级联动选择框
        PageSpec expandableListSelectSpec = new PageSpec("expandablelistselect", ExpandableListSelectFragment.class, null, true);
        pageSpecList.add(expandableListSelectSpec);
        //拜访日程
        PageSpec visitPlanListSpec = new PageSpec("visitplanlist", VisitScheduleFragment.class, null, true);
        // visitplanlist points to VisitScheduleFragment; key and class name differ.
        pageSpecList.add(visitPlanListSpec);
        //拜访拍照
        PageSpec visitTakePhotoSpec = new PageSpec("visittakephoto", VisitTakePhotoFragment.class, null, false);
        // visittakephoto breaks the run of true flags by passing false.
        pageSpecList.add(visitTakePhotoSpec);
        // 消息中心
        PageSpec messageCenterSpec = new PageSpec("messagecenter", MessageCenterFragment.class, null, false);
        // messagecenter starts four message entries in a row that all pass false.
        pageSpecList.add(messageCenterSpec);
        // 消息列表
        PageSpec listViewSpec = new PageSpec("messagelistview", MessageListFragment.class, null, false);
        pageSpecList.add(listViewSpec);
        // messagedetail and messagemerchantseekcooperation both come from the notification
        // package, like messagecenter and messagelistview.
        PageSpec messageDetailSpec = new PageSpec("messagedetail", MessageDetailFragment.class, null, false);
        pageSpecList.add(messageDetailSpec);
        PageSpec messageMerchantSeekCooperationSpec = new PageSpec("messagemerchantseekcooperation", MerchantSeekCooperationFragment.class, null, false);
        pageSpecList.add(messageMerchantSeekCooperationSpec);
        // progresswebview is the only entry here taken from the common package, and it also passes
        // false.
        PageSpec progressWebViewSpec = new PageSpec("progresswebview", ProgressWebViewFragment.class, null, false);
        pageSpecList.add(progressWebViewSpec);
        // 成交历史（百付宝门店）
        PageSpec turnoverHistorySpec = new PageSpec("turnoverhistory", TurnoverHistoryFragment.class, null, false);
        // turnoverhistory, and visithistory right after it, both pass false; the flag returns to
        // true with the next entry.
        pageSpecList.add(turnoverHistorySpec);
        // 拜访历史
        PageSpec visitHistorySpec = new PageSpec("visithistory", VisitHistoryFragment.class, null, false);
        pageSpecList.add(visitHistorySpec);
        // 商机质量反馈
        PageSpec businessOpportunityQualityFeekbackSpec = new PageSpec("businessopportunityqualityfeekback", BusinessOpportunityQualityFeedback.class, null, true);
        // The key businessopportunityqualityfeekback maps to BusinessOpportunityQualityFeedback, a
        // class whose name has no Fragment suffix.
        pageSpecList.add(businessOpportunityQualityFeekbackSpec);
        // 地图找店页面
        PageSpec merchantMapSpec = new PageSpec("merchantmap", MerchantMapFragment.class, null, true);
        // merchantmap, singlemerchantmap and relocatemap all come from the search.map package and
        // pass true.
        pageSpecList.add(merchantMapSpec);
        // 单客地图页面
        PageSpec singleMerchantMapSpec = new PageSpec("singlemerchantmap", SingleMerchantMapFragment.class, null, true);
        pageSpecList.add(singleMerchantMapSpec);
        // 重定位地图页面
        PageSpec relocateSpec = new PageSpec("relocatemap", ReLocateMapFragment.class, null, true);
        pageSpecList.add(relocateSpec);
        // 创建主店账号
        PageSpec chooseBrandSpec = new PageSpec("createmainstoreaccount", CreateMainStoreAccountFragment.class, null, true);
        // The variable is named chooseBrandSpec, yet it holds createmainstoreaccount with
        // CreateMainStoreAccountFragment; only the key and class define the entry.
        pageSpecList.add(chooseBrandSpec);
        //我的物料记录
        PageSpec myMaterialRecordsSpec = new PageSpec("mymaterailrecords", MyMaterialRecordsFragment.class, null, true);
        // This entry and the next four use parttime-package classes; materialmaintainphoto, placed
        // after more, is one more.
        pageSpecList.add(myMaterialRecordsSpec);
        //获得关联门店列表
        PageSpec obtainRelatedStoresSpec = new PageSpec("obtainrelatedstores", ObtainRelatedStoresFragment.class, null, true);
        pageSpecList.add(obtainRelatedStoresSpec);
        //维护门店物料
        PageSpec maintenancestorematerialsSpec = new PageSpec("maintenancestorematerials", MaintenanceStoreMaterialsFragment.class, null, true);
        pageSpecList.add(maintenancestorematerialsSpec);
        //门店物料历史
        PageSpec storematerialshistorySpec = new PageSpec("storematerialshistory", StoreMaterialsHistoryFragment.class, null, true);
        pageSpecList.add(storematerialshistorySpec);
        //物料详情
        PageSpec materialsdetailSpec = new PageSpec("materialsdetail", MaterialsDetailFragment.class, null, true);
        pageSpecList.add(materialsdetailSpec);
        //更多
        PageSpec moreSpec = new PageSpec("more", MoreFragment.class, null, true);
        // more maps to MoreFragment from the more package, sitting between the parttime material
        // entries.
        pageSpecList.add(moreSpec);
        //物料张贴拍照
        PageSpec materialmaintainphotoSpec = new PageSpec("materialmaintainphoto", MaterialMaintainPhotoFragment.class, null, true);
        pageSpecList.add(materialmaintainphotoSpec);
        //陪访首页
        PageSpec accompanyhomeSpec = new PageSpec("accompanyhome", AccompanyHomeFragment.class, null, true);
        // accompanyhome, accompanydetail and accompanycreate form the accompany-package group, all
        // passing true.
        pageSpecList.add(accompanyhomeSpec);
        //陪访详情
        PageSpec accompanydetailSpec = new PageSpec("accompanydetail", AccompanyDetailFragment.class, null, true);
        pageSpecList.add(accompanydetailSpec);
        //创建陪访任务
        PageSpec accompanycreateSpec = new PageSpec("accompanycreate", AccompanyCreateFragment.class, null, true);
        pageSpecList.add(accompanycreateSpec);
        //H5容错页面
        PageSpec compwebSpec = new PageSpec("compweb", null, CompWebActivity.class, false);
        // compweb gives CompWebActivity with a null fragment class and false, like qrcodepreview
        // right after it.
        pageSpecList.add(compwebSpec);
        //二维码预览
        PageSpec qrcodePreviewSpec = new PageSpec("qrcodepreview", null, QrcodeActivity.class, false);
        pageSpecList.add(qrcodePreviewSpec);
        //处理商机
        PageSpec newDealSpec = new PageSpec("newdeal", NewDealFragment.class, null, true);
        // newdeal, distributedeal, businessopportunitiessearch and approval all come from the
        // waithandle package.
        pageSpecList.add(newDealSpec);
        //分配商机
        PageSpec distributeSpec = new PageSpec("distributedeal", DistributeDealFragment.class, null, true);
        pageSpecList.add(distributeSpec);
        //商机检索
        PageSpec businessOpportunitiesSearchSpec = new PageSpec("businessopportunitiessearch", BusinessOpportunitiesSearchFragment.class, null, true);
        pageSpecList.add(businessOpportunitiesSearchSpec);
        //待审批商机
        PageSpec approvalSpec = new PageSpec("approval", ApprovalFragment.class, null, true);
        pageSpecList.add(approvalSpec);
        // processcenter and ticketinquire come from the notification package but, unlike the
        // message entries above, pass true.
        PageSpec processCenterSpec = new PageSpec("processcenter", ProcessCenterFragment.class, null, true);
        pageSpecList.add(processCenterSpec);
        PageSpec ticketInquireSpec = new PageSpec("ticketinquire", TicketInquireFragment.class, null, true);
        pageSpecList.add(ticketInquireSpec);
        //工单列表
        PageSpec workOrderListSpec = new PageSpec("workorderlist", WorkOrderListFragment.class, null, true);
        // workorderlist, workorderdetail and workorderadd come from the workorder package;
        // workorderadd uses CreateWorkOrderFragment.
        pageSpecList.add(workOrderListSpec);
        //工单详情
        PageSpec workOrderDetailSpec = new PageSpec("workorderdetail", WorkOrderDetailFragment.class, null, true);
        pageSpecList.add(workOrderDetailSpec);
        //工单创建
        PageSpec workOrderAddSpec = new PageSpec("workorderadd", CreateWorkOrderFragment.class, null, true);
        pageSpecList.add(workOrderAddSpec);
        //单店业绩
        PageSpec firmPerfSpec = new PageSpec("firmperformance", FirmPerfFragment.class, null, true);
        // Performance pages come in pairs: each list key is followed by the same key plus search,
        // e.g. firmperformance then firmperformancesearch.
        pageSpecList.add(firmPerfSpec);
        // 单店业绩搜索
        PageSpec firmPerfSearchSpec = new PageSpec("firmperformancesearch", FirmPerfSearchFragment.class,
                null, true);
        pageSpecList.add(firmPerfSearchSpec);
        //组合业绩
        PageSpec groupPerfSpec = new PageSpec("groupperformance", GroupPerfFragment.class, null, true);
        pageSpecList.add(groupPerfSpec);
        // 组合业绩搜索
        PageSpec groupPerfSearchSpec = new PageSpec("groupperformancesearch", GroupPerfSearchFragment.class,
                null, true);
        pageSpecList.add(groupPerfSearchSpec);
        // cardperformance pairs CardPerfFragment with CardPerfSearchFragment under
        // cardperformancesearch.
        PageSpec cardPerfSpec = new PageSpec("cardperformance", CardPerfFragment.class, null, true);
        pageSpecList.add(cardPerfSpec);
        PageSpec cardPerfSearchSpec = new PageSpec("cardperformancesearch", CardPerfSearchFragment.class,
                null, true);
        pageSpecList.add(cardPerfSearchSpec);
        // payinshopperformance and payinshopperformancesearch are the last pair in the performance
        // group.
        PageSpec payInShopPerfSpec = new PageSpec("payinshopperformance", PayInShopPerfFragment.class, null, true);
        pageSpecList.add(payInShopPerfSpec);
        PageSpec payInShopPerfSearchSpec = new PageSpec("payinshopperformancesearch", PayInShopPerfSearchFragment.class,
                null, true);
        pageSpecList.add(payInShopPerfSearchSpec);

        // 资质卡添加页面
        PageSpec qualificationAddSpec = new PageSpec("qualificationadd", QualificationAddFragment.class, null, true);
        // All three qualification entries use qualification-package fragments; the list entry's
        // key is qulificationlist as written.
        pageSpecList.add(qualificationAddSpec);
        // 资质卡审核页面
        PageSpec qualificationReviewSpec = new PageSpec("qualificationreview", QualificationReviewFragment.class, null, true);
        pageSpecList.add(qualificationReviewSpec);
        // 资质卡审核列表页面
        PageSpec qualificationListSpec = new PageSpec("qulificationlist", QualificationListFragment.class, null, true);
        pageSpecList.add(qualificationListSpec);
        //物料二维码
        PageSpec materialQRScanSpec = new PageSpec("materialqrscan", MaterialQRScanFragment.class, null, true);
        // materialqrscan and materialqrfirmlist both come from the qrcode.materialscan package.
        pageSpecList.add(materialQRScanSpec);
        //物料二维码对应品牌列表
        PageSpec materialQRFirmSpec = new PageSpec("materialqrfirmlist", QRMaterialFirmListFragment.class, null, true);
        pageSpecList.add(materialQRFirmSpec);
        //新图片裁剪
        PageSpec imageCropSpec = new PageSpec("imagecrop", ImageCutFragment.class, null, false);
        // imagecrop and imageadd are the last two entries and both pass false; their classes come
        // from the merchant package.
        pageSpecList.add(imageCropSpec);
        //新图片添加
        PageSpec imageAddSpec = new PageSpec("imageadd", ImageAddFragment.class, null, false);
        pageSpecList.add(imageAddSpec);
        // 封装成spec
        MappingSpec spec = new MappingSpec(BULoaderActivity.class, pageSpecList.toArray(new PageSpec[pageSpecList.size()]));
        // Each call hands back a freshly built spec.
        return spec;
    }

}
