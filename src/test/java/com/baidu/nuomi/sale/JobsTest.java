package com.baidu.nuomi.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.nuomi.sale.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs run from the program's start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JobsTest {

    private static Device home() throws Exception {
        return new Device().loggedInAs("zhangsan", "sale123").start(SplashActivity.class).until("￥5000.00", 8000);
    }

    /** Searches the store tab for the keyword, as typed into its search field. */
    private static Device searchStores(String keyword) throws Exception {
        return search(home().click("门店").until("王府井烤鸭店", 8000), R.id.search_etc, keyword);
    }

    /** Types the keyword into the page's search field and sends it, as the keyboard's search key does. */
    private static Device search(Device device, int field, String keyword) throws Exception {
        android.widget.EditText search = device.run(500).view(field);
        search.setText(keyword);
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        return device.run(1000);
    }

    @Test
    public void theStoreTabListsTheMerchantsAroundTheUser() throws Exception {
        Device device = home().click("门店").until("王府井烤鸭店", 8000);
        // The nearest first: 590 m from the device's position, in the public sea.
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("王府井烤鸭店", "590m", "公海")));
        // Several stores on one screen, each row led by the store's name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("老北京涮肉(朝阳门店)", "丽人美发沙龙"))
                && texts.indexOf("王府井烤鸭店") < texts.indexOf("590m"));
        // The sea-type filter: "my private sea" keeps the user's own merchants, nearest first.
        device.click("全部").click("我的私海").untilGone("王府井烤鸭店", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("老北京涮肉(朝阳门店)")
                && !device.texts().contains("王府井烤鸭店"));
        // A search that finds no store says so once its request ends.
        assertTrue(device.texts().toString(), search(device, R.id.search_etc, "无此门店").until("暂无数据", 8000).texts().contains("暂无数据"));
    }

    @Test
    public void theStoreTabFiltersByCategoryAndSortsByTheLatestVisit() throws Exception {
        Device device = home().click("门店").until("王府井烤鸭店", 8000);
        device.click("默认排序").click("最近拜访").run(1500);
        // The nearest store, not visited, comes last, after the visited ones.
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.indexOf("王府井烤鸭店") > texts.indexOf("意式小馆")
                && texts.indexOf("意式小馆") > texts.indexOf("老北京涮肉(朝阳门店)"));
        device.click("全部品类").click("休闲娱乐").until("星光KTV(国贸店)", 8000).run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("星光KTV(国贸店)") && !device.texts().contains("老北京涮肉(朝阳门店)"));
    }

    @Test
    public void theStoreMapShowsTheStoresAroundAndAMarkerOpensItsDetail() throws Exception {
        Device device = home().click("门店").until("王府井烤鸭店", 8000);
        device.view(R.id.fragment_near_map).performClick();
        device.run(3000);
        // A tap on the marker of a store around the device shows its window, which opens its detail.
        com.baidu.mapapi.map.MapView map = device.view(R.id.merchant_map_fragment_mapView);
        // Every store of the reply has its marker from the first opening.
        double[][] around = {{39.9241, 116.4348}, {39.9087, 116.4605}, {39.9336, 116.4432}, {39.9152, 116.4521}};
        String[] names = {"老北京涮肉(朝阳门店)", "星光KTV(国贸店)", "意式小馆", "丽人美发沙龙"};
        for (int i = 0; i < names.length; i++) {
            tapMarker(map, around[i][0], around[i][1]);
            assertTrue(names[i] + device.texts(), device.run(500).until(names[i], 3000).texts().contains(names[i]));
        }
        // Its controls: zoom in and out, and refresh, which asks again for the stores around.
        float zoom = map.getMap().getMapStatus().zoom;
        assertTrue(zoomWith(device, map, R.id.image_merchant_map_fragment_zoomIn) > zoom);
        assertEquals(zoom, zoomWith(device, map, R.id.image_merchant_map_fragment_zoomOut), 1e-6);
        // A search that finds nothing says so; refresh brings the stores back.
        search(device, R.id.fragment_search_edittext, "没有这家店").run(1000);
        assertEquals("没有找到相关门店", ShadowToast.getTextOfLatestToast());
        device.view(R.id.image_merchant_map_fragment_refresh).performClick();
        device.run(2000);
        tapMarker(map, 39.9139, 116.4107);
        device.run(500).until("王府井烤鸭店", 8000);
        assertTrue(device.texts().toString(), device.shows("王府井烤鸭店") && device.shows("烤鸭 | 王府井大街255号") && device.shows("590m"));
        device.click("王府井烤鸭店").until("王府井大街255号", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("门店详情"));
    }

    /** A zoom button is ignored while markers render on their thread: taps until one is taken. */
    private static float zoomWith(Device device, com.baidu.mapapi.map.MapView map, int button) throws Exception {
        float zoom = map.getMap().getMapStatus().zoom;
        for (int i = 0; i < 20 && map.getMap().getMapStatus().zoom == zoom; i++) {
            device.run(300).view(button).performClick();
        }
        return map.getMap().getMapStatus().zoom;
    }

    /** A tap on the map just above the point, where a marker stands. */
    private static void tapMarker(com.baidu.mapapi.map.MapView map, double lat, double lng) {
        android.graphics.Point marker = map.getMap().getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(lat, lng));
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, marker.x, marker.y - 5, 0));
        }
    }

    @Test
    public void aGroupLeadersMapShowsTheGroupsStoresCentredOnTheFirst() throws Exception {
        Device device = new Device().loggedInAs("lisi", "sale456").start(SplashActivity.class).until("李四", 8000)
                .click("门店").until("王府井烤鸭店", 8000);
        device.view(R.id.fragment_near_map).performClick();
        device.run(3000);
        // A leader's map asks for no position: it holds the stores of the group, centred on the first.
        com.baidu.mapapi.map.MapView map = device.view(R.id.merchant_map_fragment_mapView);
        assertEquals(39.9241, map.getMap().getMapStatus().target.latitude, 1e-6);
        // The first store's marker is drawn there.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(map.getWidth(), map.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        map.draw(new android.graphics.Canvas(shown));
        android.graphics.Point marker = map.getMap().getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(39.9241, 116.4348));
        assertTrue(shown.getPixel(marker.x, marker.y - 5) != shown.getPixel(1, 1));
        // Its window opens on a tap; without a position of his own, navigation says it cannot lead there.
        // The map stays on his stores with the window over the marker, which gives no distance from 0, 0.
        tapMarker(map, 39.9241, 116.4348);
        device.run(500);
        assertEquals(39.9241, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertTrue(device.texts().toString(), device.shows("老北京涮肉(朝阳门店)") && device.shows("暂无坐标"));
        device.click("导航").run(500);
        assertEquals("门店信息不完整，暂时无法提供导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewStoresPositionIsMovedOnTheMap() throws Exception {
        Device device = home().click("我的私海").until("老北京涮肉(朝阳门店)", 8000).click("新建").until("经40路", 8000);
        device.view(R.id.coordinate_layout).performClick();
        device.run(2000);
        // The map is dragged to the west; the new position is confirmed and taken back to the form.
        com.baidu.mapapi.map.MapView map = device.view(R.id.merchant_map_fragment_mapView);
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 200, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 300, 200, 0));
        device.run(3000).until("是否根据新位置刷新门店经纬度？", 8000).click("确定").run(1000);
        device.view(R.id.main_top_left_img).performClick();
        device.run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("坐标") && !device.texts().contains("39.915119 116.403963"));
    }

    @Test
    public void aReleaseBelowTheMinimumMustUpdate() throws Exception {
        Device device = new Device().installed("0.9").loggedInAs("zhangsan", "sale123").start(SplashActivity.class)
                .until("立即更新", 8000);
        // Only "update now": it opens the release's file, which this machine serves, and leaves the app.
        assertTrue(device.texts().toString(), !device.texts().contains("以后再说"));
        android.app.Activity home = device.current;
        device.click("立即更新").run(500);
        assertTrue(home.isFinishing());
        java.net.HttpURLConnection file = (java.net.HttpURLConnection) new java.net.URL(device.outside.getDataString()).openConnection();
        assertEquals(200, file.getResponseCode());
    }

    @Test
    public void anUncaughtExceptionLeavesItsCrashLog() throws Exception {
        home();
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃测试"));
        java.io.File[] logs = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "bnsale/log").listFiles();
        assertTrue(logs != null && logs.length == 1);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("崩溃测试"));
    }

    @Test
    public void theWebToolsOpenPagesOfThisMachineForTheUser() throws Exception {
        Device device = home();
        for (String tool : new String[]{"券查询", "销售学堂", "团单管理"}) {
            device.click(tool).run(2000);
            String url = org.robolectric.Shadows.shadowOf(webView(device.current.getWindow().getDecorView())).getLastLoadedUrl();
            assertTrue(tool + " " + url, url.startsWith("http://127.0.0.1:" + Device.server().port() + "/"));
            String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
            // the school's page is open to all, the tools' pages are the user's
            assertTrue(tool + " " + page, page.contains(tool) && (tool.equals("销售学堂") || page.contains("张三")));
            device.current.finish();
            device.run(500);
        }
    }

    @Test
    public void theInstalledComponentsPageAnswersItsBridgeCalls() throws Exception {
        Device device = home().run(3000);
        // Coming to the foreground, the app fetched the component list of this machine and installed its component.
        assertTrue(com.baidu.bainuo.component.service.ServiceRegistry.getInstance().getCompManager().getComponent("__salestool") != null);
        device.open("bnsale://component?compid=__salestool&comppage=index").run(2000);
        assertEquals(com.baidu.bainuo.component.context.CompWebActivity.class, device.current.getClass());
        android.webkit.WebView web = webView(device.current.getWindow().getDecorView());
        java.util.List<String> answers = new java.util.ArrayList<String>();
        String[][] calls = {{"account", "getAccount", "{}"}, {"simpleparams", "getSimpleTicket", "{}"},
                {"location", "getLocation", "{}"}, {"localStorage", "setItem", "{\"k\":\"visit\",\"v\":\"老北京涮肉\"}"},
                {"localStorage", "getItem", "{\"k\":\"visit\"}"}};
        for (String[] call : calls) {
            com.baidu.bainuo.component.context.HybridView view = null;
            for (android.view.ViewParent p = web.getParent(); p != null && view == null; p = p.getParent()) {
                view = p instanceof com.baidu.bainuo.component.context.HybridView ? (com.baidu.bainuo.component.context.HybridView) p : null;
            }
            com.baidu.bainuo.component.context.HybridBridge.getInstance().handleRequest(view, "callNative", new org.json.JSONObject(
                    "{\"cmd\":{\"service\":\"" + call[0] + "\",\"action\":\"" + call[1] + "\"},\"key\":\"cb\",\"args\":" + call[2] + "}"),
                    view.getComp(), view.getCompPage());
            device.run(1000);
            answers.add(org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript());
        }
        // The login, its ticket, the device's position with its city and address, and what the page stored, each answered.
        String[] expected = {"\"displayName\":\"张三\"", "\"userid\":\"1001\"", "\"address\":\"北京市东城区经40路915号\"", "\"errno\":0", "老北京涮肉"};
        for (int i = 0; i < calls.length; i++) {
            assertTrue(answers.get(i), answers.get(i).contains("\"errno\":0") && answers.get(i).contains(expected[i]));
        }
    }

    private static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMessageCentreCountsTheUsersUnhandledMessagesByType() throws Exception {
        Device device = home();
        device.view(R.id.message).performClick();
        device.until("营业执照", 8000).run(1500);
        // The user has one unhandled business-cooperation message and one task in the to-do group.
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.get(texts.indexOf("商机合作") + 2).equals("1")
                && texts.get(texts.indexOf("我的任务") + 2).equals("1"));
    }

    @Test
    public void dealPerformanceListsTheUsersDealsOnlineOnlyWhenAsked() throws Exception {
        Device device = home().click("业绩").click("团单业绩").until("秋季单人餐", 8000);
        // The highest consumption first, each row with its figures.
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.indexOf("秋季单人餐") < texts.indexOf("双人涮肉套餐") && texts.contains("消费金额：23460.00"));
        device.click("全部门店").click("已上线").until("双人涮肉套餐", 8000).run(500);
        texts = device.texts();
        assertTrue(texts.toString(), !texts.contains("秋季单人餐") && texts.indexOf("双人涮肉套餐") < texts.indexOf("100元代金券"));
    }

    @Test
    public void cardPerformanceSortsByCountOrMoney() throws Exception {
        resorted(home().click("业绩").click("储值卡业绩").until("500元储值卡", 8000), "500元储值卡", "1000元欢唱卡");
    }

    /** The first row leads the list; sorted by consumption, the second leads it. */
    private static void resorted(Device device, String first, String second) throws Exception {
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.indexOf(first) < texts.indexOf(second));
        // The chosen sort tab reads in its own colour (the tabs' pink), and the mark moves with a tap.
        android.view.ViewGroup tabs = device.view(R.id.multi_filter_menu);
        android.widget.TextView count = tabs.getChildAt(0).findViewById(R.id.text), money = tabs.getChildAt(1).findViewById(R.id.text);
        assertTrue(count.getCurrentTextColor() == 0xffff3366 && money.getCurrentTextColor() != 0xffff3366);
        device.click("消费金额").run(1000);
        texts = device.texts();
        assertTrue(texts.toString(), texts.indexOf(second) < texts.indexOf(first));
        assertTrue(money.getCurrentTextColor() == 0xffff3366 && count.getCurrentTextColor() != 0xffff3366);
    }

    @Test
    public void payInShopPerformanceSortsByLatestOrMoney() throws Exception {
        resorted(home().click("业绩").click("到店付业绩").until("老北京涮肉到店付", 8000), "老北京涮肉午市到店付", "老北京涮肉到店付");
    }

    @Test
    public void firmPerformanceSearchFindsByKeyword() throws Exception {
        Device device = home().click("业绩").click("门店业绩").until("老北京涮肉(朝阳门店)", 8000);
        device.view(R.id.main_top_right_img).performClick();
        search(device, R.id.edit_search_input, "KTV").until("星光KTV(国贸店)", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("星光KTV(国贸店)") && !device.texts().contains("老北京涮肉(朝阳门店)"));
    }

    @Test
    public void aProcessCentreMessageOpensItsDetail() throws Exception {
        Device device = home().click("流程中心").until("闪电上单", 8000);
        // The deal tracking tab lists both of the user's alerts on one screen.
        device.click("团单跟踪提醒").until("团单销量下滑", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("团单即将下线", "团单销量下滑")));
        device.click("闪电上单提醒").until("闪电上单", 8000).click("闪电上单").run(2000);
        android.webkit.WebView web = ((com.baidu.nuomi.sale.common.ProgressWebViewFragment)
                ((com.baidu.tuan.businesslib.loader.LoaderActivity) device.current).getRootFragment()).getWebView();
        String page = org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("老北京涮肉新单已上线"));
    }

    @Test
    public void aRejectedStoresMessageOpensItsEditForm() throws Exception {
        Device device = home().click("审批动态").until("门店审核被驳回", 8000).click("门店审核被驳回").until("意式小馆的门店信息有误", 8000);
        device.click("编辑").until("提交", 8000);
        assertEquals("意式小馆", ((android.widget.TextView) device.view(R.id.edit_merchant_name)).getText().toString());
    }

    /** The business-cooperation clues, from the message centre. */
    private static Device clues() throws Exception {
        Device device = home();
        device.view(R.id.message).performClick();
        return device.until("商机合作", 8000).click("商机合作").until("川味小馆", 8000);
    }

    @Test
    public void aClueIsRefusedOnlyWithAListedReason() throws Exception {
        Device device = clues().hold("川味小馆").click("不合作").click("其他原因").run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("川味小馆"));
        device.hold("川味小馆").click("不合作").click("商户无合作意向").run(1500);
        assertEquals("不合作原因提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().toString(), !device.texts().contains("川味小馆"));
    }

    @Test
    public void aClueIsLinkedToASimilarStore() throws Exception {
        Device device = clues().hold("老北京涮肉").click("跟进").until("老北京涮肉(朝阳门店)", 8000);
        device.click("朝阳门外大街18号").click("确定").run(1500);
        // The clue, opened, names the store.
        device.click("老北京涮肉").run(500);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("已关联", "门店ID：50001")));
    }

    @Test
    public void aStoreIsCreatedFromAClue() throws Exception {
        Device device = clues().hold("川味小馆").click("跟进").until("新建门店", 8000).click("新建门店").until("提交", 8000);
        assertEquals("川味小馆", ((android.widget.TextView) device.view(R.id.edit_merchant_name)).getText().toString());
        assertEquals("东直门内大街9号", ((android.widget.TextView) device.view(R.id.edit_address_detail)).getText().toString());
    }

    @Test
    public void firmPerformanceListsTheUsersMerchantsByTheChosenFilter() throws Exception {
        Device device = home().click("业绩").click("门店业绩").until("老北京涮肉(朝阳门店)", 8000);
        // Each row with its store's type and linked deals.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "星光KTV(国贸店)", "火锅 : 头部", "关联团单：100001,100002,100003,100004")));
        device.click("全部门店").click("未上线").until("意式小馆", 8000);
        assertTrue(device.texts().toString(), !device.texts().contains("老北京涮肉(朝阳门店)"));
    }

    @Test
    public void aTappedStoreShowsItsDetailAndAPublicOneCanBeClaimed() throws Exception {
        Device device = home().click("门店").until("王府井烤鸭店", 8000).click("王府井烤鸭店").until("王府井大街255号", 8000);
        // The contacts come by their own request.
        device.until("陈老板 男 13800000005", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("王府井烤鸭店", "陈老板 男 13800000005")));
        // A store of the public sea can be claimed: it becomes the user's.
        device.click("认领").click("确定").until("拜访", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("编辑"));
        // Saved from its edit form, it still shows its phone once.
        device.click("编辑").until("提交", 8000);
        tapCamera(device, R.id.gridview_storeFrontImage);
        ((android.widget.EditText) device.takePhoto().run(2000).view(R.id.edit_modeify_reason)).setText("认领后核实");
        device.click("提交").until("门店详情", 8000).run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("13800000005"));
    }

    @Test
    public void myPrivateSeaListsOnlyTheUsersMerchants() throws Exception {
        Device device = home().click("我的私海").until("老北京涮肉(朝阳门店)", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("老北京涮肉(朝阳门店)", "星光KTV(国贸店)", "意式小馆")));
        assertTrue(device.texts().toString(), !device.texts().contains("丽人美发沙龙"));
        assertSpeltFromXing(device);
        // A filter that matches no store leaves none of the earlier rows.
        ((android.widget.EditText) device.view(R.id.filter_edit)).setText("无此门店");
        assertTrue(device.texts().toString(), !device.untilGone("星光KTV(国贸店)", 8000).texts().contains("星光KTV(国贸店)"));
    }

    /** The letter filter of the user's stores keeps only those spelt from "xing" on, under their own letter. */
    private static void assertSpeltFromXing(Device device) throws Exception {
        ((android.widget.EditText) device.view(R.id.filter_edit)).setText("xing");
        device.run(1000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("X", "星光KTV(国贸店)"))
                && !device.texts().contains("老北京涮肉(朝阳门店)"));
    }

    @Test
    public void visitRecordsShowTheMonthsVisitsByDay() throws Exception {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Device device = home().click("拜访").until(today, 8000);
        // Two visits today, one of them valid.
        java.util.List<String> texts = device.texts();
        assertTrue(texts.toString(), texts.get(texts.indexOf(today) + 1).equals("2"));
        // Each of the day's visits reads its store first, its progress under it.
        texts = device.click(today).run(500).texts();
        assertTrue(texts.toString(), device.shows("老北京涮肉(朝阳门店)") && texts.indexOf("老北京涮肉(朝阳门店)") + 1 == texts.indexOf("进度：开发"));
        // The record's values show whole, a value of two lines too.
        device.click("老北京涮肉(朝阳门店)").until("拜访状态", 8000);
        assertTrue(device.texts().toString(), device.shows("增加客流\n品牌推广"));
    }

    @Test
    public void workOrdersAreListedByState() throws Exception {
        // All of them, the latest (a waiting one) first.
        Device device = home().click("工单").until("物料未送达", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("物料未送达", "待处理")));
        // Several orders on one screen, each led by its name.
        assertTrue(device.texts().toString(), device.shows("物料未送达") && device.shows("门店坐标错误")
                && device.texts().indexOf("物料未送达") < device.texts().indexOf("7003"));
        device.click("已解决").until("门店坐标错误", 8000).run(500);
        assertEquals(java.util.Arrays.asList(true, false, false), java.util.Arrays.asList(device.texts().contains("门店坐标错误"),
                device.texts().contains("团单无法上线"), device.texts().contains("物料未送达")));
        device.click("已关闭").until("团单无法上线", 8000).run(500);
        assertEquals(java.util.Arrays.asList(false, true, false), java.util.Arrays.asList(device.texts().contains("门店坐标错误"),
                device.texts().contains("团单无法上线"), device.texts().contains("物料未送达")));
    }

    @Test
    public void theMoreTabShowsTheLoggedInUsersProfile() throws Exception {
        Device device = new Device().start(com.baidu.nuomi.sale.splash.SplashActivity.class).run(3000);
        device.logIn("zhangsan", "sale123").until("￥5000.00", 8000).click("更多").run(500);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "张三", "员工编号：S1001", "朝阳组", "李四", "北京销售一部")));
        // Led by the name; each menu item whole, with its label.
        assertTrue(device.texts().toString(), device.texts().indexOf("张三") < device.texts().indexOf("员工编号：S1001"));
        for (String shown : new String[]{"销售组", "朝阳组", "CRM组", "草稿箱"}) {
            assertTrue(shown, device.shows(shown));
        }
    }

    @Test
    public void settingsSwitchNotificationSoundAndCheckForUpdates() throws Exception {
        Device device = home().click("更多").click("设置").until("检查更新", 8000);
        android.widget.CheckedTextView sound = device.view(R.id.setting_msg_audio);
        boolean before = sound.isChecked();
        device.click("声音");
        assertTrue(sound.isChecked() != before);
        device.click("检查更新").run(2000);
        org.junit.Assert.assertEquals("已是最新版本", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Again, within the time the reply is kept.
        device.click("检查更新").run(2000);
        assertTrue(!ShadowToast.showedToast("系统错误，请稍后重试"));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTaskFromTheMessageListBecomesAVisitPlanInTheSchedule() throws Exception {
        Device device = plannedTask();
        assertTrue(device.texts().toString(), device.texts().contains("星光KTV(国贸店)"));
        // The plan's row is led by its store's name, its buttons with it.
        assertTrue(device.texts().toString(), device.texts().indexOf("星光KTV(国贸店)") < device.texts().indexOf("修改")
                && device.shows("星光KTV(国贸店)") && device.shows("删除"));
        // Once visited, the plan can no longer be changed or deleted.
        device.click("拜访").until("离店提交", 8000);
        device.current.finish();
        device.run(500).open("btm://visitplanlist").until("星光KTV(国贸店)", 8000);
        assertTrue(!device.view(R.id.visit_schedule_edit_btn).isEnabled() && !device.view(R.id.visit_schedule_delete_btn).isEnabled());
    }

    @Test
    public void aPlansNewDateMovesItToThatDay() throws Exception {
        Device device = plannedTask();
        pickDay(device, device.view(R.id.visit_schedule_edit_btn), 2);
        device.run(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().toString(), !device.texts().contains("星光KTV(国贸店)"));
        pickDay(device, device.view(R.id.visit_schedule_chooseDate), 2);
        device.until("星光KTV(国贸店)", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("星光KTV(国贸店)"));
    }

    @Test
    public void aDeletedPlanLeavesTheSchedule() throws Exception {
        Device device = plannedTask();
        device.click("删除").click("删除").run(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().toString(), !device.texts().contains("星光KTV(国贸店)"));
    }

    /** A visit task of the message list saved as a plan, then today's schedule. */
    private static Device plannedTask() throws Exception {
        Device device = home();
        device.view(R.id.message).performClick();
        device.until("我的任务", 8000).click("我的任务").until("拜访任务", 8000).click("拜访任务").until("星光KTV(国贸店)", 8000);
        // The last plan's to-do comes from the server; saving adds the plan and closes the page.
        assertTrue(device.texts().toString(), device.texts().contains("跟进：初次拜访"));
        android.app.Activity form = device.current;
        // Every to-do option shows.
        for (String todo : new String[]{"签约", "上单", "物料维护", "回访", "培训", "收集资质"}) {
            assertTrue(todo, device.shows(todo));
        }
        device.click("保存计划").run(1500);
        assertTrue(form.isFinishing());
        return device.open("btm://visitplanlist").until("星光KTV(国贸店)", 8000);
    }

    @Test
    public void theHomeStartCachesTheCategoriesAndCities() throws Exception {
        home().run(1000);
        com.baidu.nuomi.sale.common.util.DataCacheHelper cache =
                new com.baidu.nuomi.sale.common.util.DataCacheHelper(Device.app(), null);
        org.junit.Assert.assertEquals("美食", cache.getCatalogs().data[0].text);
        assertTrue(cache.hasCache());
    }

    @Test
    public void aStoreShowsTheSuccessCasesOfItsCategory() throws Exception {
        Device device = searchStores("意式");
        device.until("意式小馆", 8000).click("意式小馆").until("工体北路8号", 8000)
                .click("成功案例").until("外滩西餐厅", 8000).click("外滩西餐厅").until("30000.00", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("30000.00"));
    }

    @Test
    public void anotherSalesPersonsStoreShowsWhoItBelongsTo() throws Exception {
        Device device = searchStores("丽人");
        device.until("丽人美发沙龙", 8000).click("丽人美发沙龙").until("光华路5号", 8000);
        device.view(R.id.belong_ll).performClick();
        device.until("13900001002", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("责任销售", "李四", "朝阳组", "销售主管")));
    }

    @Test
    public void theContactRowOfAStoreListsItsContacts() throws Exception {
        Device device = storeDetail().until("刘经理 男 13800000001", 8000);
        device.view(R.id.contact_ll).performClick();
        device.until("选择联系人", 8000).run(1000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("刘经理", "13800000001", "店长")));
    }

    @Test
    public void aStoresVisitHistoryListsItsVisits() throws Exception {
        Device device = storeDetail();
        device.view(R.id.visit_record_ll).performClick();
        device.until("拜访详情：洽谈中", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "拜访人：张三", "拜访方式：有效拜访", "拜访详情：初次拜访")));
    }

    @Test
    public void aStoreOfTheIndependentPoolIsGrabbed() throws Exception {
        Device device = searchStores("望京").until("望京影院", 8000).click("望京影院").until("望京街10号", 8000);
        device.click("抢单").click("确定").run(1500).until("拜访", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("拜访", "编辑")));
    }

    @Test
    public void aStoresQualificationRowOpensItsPage() throws Exception {
        Device device = storeDetail().click("添加资质").run(1000);
        assertEquals("btm://qualificationadd", device.current.getIntent().getDataString());
    }

    @Test
    public void aStoresTurnoverHistoryShowsItsMonthsByPlatform() throws Exception {
        Device device = home().open(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("btm://turnoverhistory")).putExtra("firm_id", 50001L)).until("2026年", 8000);
        // Each month with its platforms' figures side by side.
        assertTrue(device.texts().toString(), device.shows("12月") && device.shows("25500.00") && device.shows("48000.00"));
    }

    @Test
    public void aStoresDealsListTheOnlineAndThePastOnes() throws Exception {
        Device device = storeDetail().click("3 份在线单").until("历史合作", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "双人涮肉套餐", "126/20034.0", "100元代金券", "历史合作", "秋季单人餐")));
        assertTrue(device.texts().toString(), device.shows("双人涮肉套餐") && device.shows("四人欢聚套餐") && device.shows("秋季单人餐"));
        // A past deal opens its page, which this machine serves.
        device.click("秋季单人餐").run(2000);
        android.webkit.WebView web = ((com.baidu.nuomi.sale.common.ProgressWebViewFragment)
                ((com.baidu.tuan.businesslib.loader.LoaderActivity) device.current).getRootFragment()).getWebView();
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + Device.server().port() + "/deals/"));
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("秋季单人餐"));
    }

    @Test
    public void qualificationMaintenanceListsTheUsersStoresWithTheirStatus() throws Exception {
        Device device = home().click("资质维护").until("老北京涮肉(朝阳门店)", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("资质未提交"));
        // Several stores on one screen, each led by its name.
        assertTrue(device.texts().toString(), device.shows("老北京涮肉(朝阳门店)") && device.shows("星光KTV(国贸店)")
                && device.texts().indexOf("老北京涮肉(朝阳门店)") < device.texts().indexOf("资质未提交"));
        // The filter field keeps the stores whose name matches.
        ((android.widget.EditText) device.view(R.id.filter_edit)).setText("星光");
        device.untilGone("老北京涮肉(朝阳门店)", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("星光KTV(国贸店)")
                && !device.texts().contains("老北京涮肉(朝阳门店)"));
    }

    @Test
    public void theDraftBoxOpensFromMoreAndIsEmptyOnANewDevice() throws Exception {
        Device device = home().click("更多").click("草稿箱").until("没有草稿", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("没有草稿"));
    }

    /** The qualification maintenance list, kept to the stores whose name holds the keyword. */
    private static Device qualifications(String keyword) throws Exception {
        Device device = home().click("资质维护").until("老北京涮肉(朝阳门店)", 8000);
        ((android.widget.EditText) device.view(R.id.filter_edit)).setText(keyword);
        return device.run(500);
    }

    @Test
    public void aStoreWithoutQualificationGetsOneUnderReview() throws Exception {
        Device device = qualifications("涮肉").click("上传").until("添加资质", 8000);
        ((android.widget.EditText) device.view(R.id.edit_license_name)).setText("北京老北京涮肉餐饮有限公司");
        ((android.widget.EditText) device.view(R.id.edit_license_owner)).setText("刘涮");
        ((android.widget.EditText) device.view(R.id.edit_license_number)).setText("110105000654321");
        ((android.widget.EditText) device.view(R.id.edit_license_addr)).setText("北京市朝阳区朝阳门外大街1号");
        // The business licence needs its photo.
        device.click("提交").run(1000);
        assertEquals("请填写完整的营业执照信息", ShadowToast.getTextOfLatestToast());
        tapCamera(device, R.id.gv_markimg);
        device.takePhoto().run(1500).click("提交").run(1000);
        assertEquals("资质提交成功", ShadowToast.getTextOfLatestToast());
        device.until("审核中", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("审核中"));
    }

    @Test
    public void anEnteredQualificationShowsForReview() throws Exception {
        Device device = qualifications("意式").click("查看").until("北京意式小馆餐饮有限公司", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "北京意式小馆餐饮有限公司", "110105000123456", "食品经营许可证")));
    }

    @Test
    public void aMaterialsCodeReadFromAPictureCountsForTheStore() throws Exception {
        Device device = home().click("物料进店").until("老北京涮肉(朝阳门店)", 8000);
        // Several stores on one screen, each led by its name, each with its scan button.
        java.util.List<String> stores = device.texts();
        assertTrue(stores.toString(), device.shows("老北京涮肉(朝阳门店)") && device.shows("星光KTV(国贸店)") && device.shows("扫码")
                && stores.indexOf("老北京涮肉(朝阳门店)") < stores.indexOf("扫码"));
        device.click("老北京涮肉(朝阳门店)");
        device.run(1000).click("继续提交").until("从相册选择", 8000).click("从相册选择");
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(
                "MATERIAL-50001-0007", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap code = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
            }
        }
        java.io.File picture = new java.io.File(Device.app().getCacheDir(), "material.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            code.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        device.pick(picture).until("本次已扫 1 个", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("本次已扫 1 个", "您当前已成功扫码。")));
    }

    @Test
    public void aManagerSeesTheAccompaniedVisitsAndTheirDetail() throws Exception {
        Device device = new Device().loggedInAs("wangwu", "mgr123").start(com.baidu.nuomi.sale.splash.SplashActivity.class)
                .until("老北京涮肉(朝阳门店)", 8000);
        // A manager's start opens the accompanied visits: two sales people, two stores.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "我的陪访", "陪同张三拜访，商户有续约意向", "丽人美发沙龙")));
        // Each count shows with its name; each row is led by its store.
        java.util.List<String> texts = device.until("2, 陪访销售数", 8000).texts();
        assertEquals(texts.toString(), "陪访销售数", texts.get(texts.indexOf("2") + 1));
        assertTrue(texts.toString(), device.shows("陪访门店数") && device.shows("老北京涮肉(朝阳门店)") && device.shows("丽人美发沙龙")
                && texts.indexOf("老北京涮肉(朝阳门店)") < texts.indexOf("张三"));
        device.click("陪同张三拜访，商户有续约意向").until("陪访详情", 8000).until("王五", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("老北京涮肉(朝阳门店)", "张三")));
        // The sales person's visit record that the manager accompanied.
        device.click("拜访记录详情").until("有效拜访", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("拜访详情", "有效拜访")));
    }

    @Test
    public void aPartTimeMaintainerSeesTheStoresWithinReach() throws Exception {
        Device device = new Device().loggedInAs("zhaoliu", "part789").start(com.baidu.nuomi.sale.splash.SplashActivity.class)
                .until("王府井烤鸭店", 8000);
        // The five Beijing stores within 5 km of the device, nearest first.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("共5家关联门店", "590.0m")));
        assertTrue(device.texts().toString(), device.shows("王府井烤鸭店") && device.shows("意式小馆")
                && device.texts().indexOf("王府井烤鸭店") < device.texts().indexOf("590.0m"));
    }

    @Test
    public void competitorsNewDealsListTheStoresOfTheUsersCity() throws Exception {
        Device device = new Device().start(com.baidu.nuomi.sale.splash.SplashActivity.class).run(3000);
        device.logIn("zhangsan", "sale123").until("￥5000.00", 8000);
        // Today's new deals of the user's city, counted on the home page too, by their own request.
        java.util.List<String> home = device.until("竞对今日新单, 2", 8000).texts();
        assertEquals(home.toString(), "2", home.get(home.indexOf("竞对今日新单") + 1));
        device.click("竞对今日新单").until("王府井烤鸭店", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("当前城市：北京")
                && !device.texts().contains("外滩西餐厅") && !device.texts().contains("意式小馆"));
        device.click("全部竞对").click("点评").run(1000);
        assertTrue(device.texts().toString(), device.texts().contains("丽人美发沙龙") && !device.texts().contains("王府井烤鸭店"));
    }

    @Test
    public void approvalsShowEachTypesPendingCountAndOpenItsList() throws Exception {
        Device device = home().click("审批动态").until("营业执照待修改", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("营业执照", "1")));
        // Each type leads its row, its count whole beside it.
        assertTrue(device.texts().toString(), device.shows("营业执照") && device.shows("门店关联") && device.shows("1"));
        // Its list shows the licence message, which a tap would open as the store's licence edit.
        device.click("营业执照待修改").until("内容 : 意式小馆的营业执照已过期", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("修改营业执照"));
    }

    @Test
    public void recommendedDealsListTheCitysOpportunities() throws Exception {
        Device device = new Device().start(com.baidu.nuomi.sale.splash.SplashActivity.class).run(3000);
        device.logIn("zhangsan", "sale123").until("￥5000.00", 8000);
        // Today's recommendations are counted on the home page, by their own request.
        java.util.List<String> home = device.until("商机推荐, 2", 8000).texts();
        assertEquals(home.toString(), "2", home.get(home.indexOf("商机推荐") + 1));
        device.click("商机推荐").until("王府井烤鸭店", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("590m"));
        // The city tip closes; the page stays.
        device.click("×");
        assertTrue(device.texts().toString(), !device.texts().contains("当前城市：北京") && device.shows("王府井烤鸭店"));
        // The district filter comes from the city's districts: none of the opportunities is in 东城区.
        device.click("全部行政区").click("东城区").until("无推荐门店，下拉刷新试试！", 8000);
        assertTrue(device.texts().toString(), !device.texts().contains("王府井烤鸭店"));
    }

    @Test
    public void theOpportunitySearchFindsAStoreByKeywordAndOpensIt() throws Exception {
        Device device = new Device().start(com.baidu.nuomi.sale.splash.SplashActivity.class).run(3000);
        device.logIn("zhangsan", "sale123").until("￥5000.00", 8000).click("商机推荐").until("王府井烤鸭店", 8000);
        device.click("搜索门店名称或地址");
        search(device, R.id.edit_search_input, "意式").until("意式小馆", 8000);
        assertTrue(device.texts().toString(), !device.texts().contains("王府井烤鸭店"));
        device.click("意式小馆").until("工体北路8号", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("门店详情"));
    }

    @Test
    public void theMainStoreAccountPageOpensOnThisMachine() throws Exception {
        Device device = home().click("更多").click("创建总店账号").run(3000);
        android.webkit.WebView web = ((com.baidu.nuomi.sale.common.ProgressWebViewFragment)
                ((com.baidu.tuan.businesslib.loader.LoaderActivity) device.current).getRootFragment()).getWebView();
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The page comes from this machine with a token the server gave; the server knows whose it is.
        String prefix = "http://127.0.0.1:" + Device.server().port() + "/ipangu-support/sso/mobileDirectTrain_getH5Page.action?token=";
        assertTrue(url, url.startsWith(prefix));
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("张三"));
        // Opened again, within the time the token's reply is kept.
        device.view(R.id.main_top_left_img).performClick();
        device.run(500).click("创建总店账号").run(3000);
        web = ((com.baidu.nuomi.sale.common.ProgressWebViewFragment)
                ((com.baidu.tuan.businesslib.loader.LoaderActivity) device.current).getRootFragment()).getWebView();
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()),
                String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
    }

    @Test
    public void aNewWorkOrderJoinsTheList() throws Exception {
        Device device = home().open("btm://workorderadd").run(500);
        ((android.widget.EditText) device.view(R.id.tv_work_order_title)).setText("门店电话变更");
        ((android.widget.EditText) device.view(R.id.tv_work_order_description)).setText("老北京涮肉换了新电话");
        device.click("紧急");
        tapCamera(device, R.id.gridview_work_order_pics);
        device.run(300).click("拍照").takePhoto().run(1000);
        // A second one from the gallery: the picker shows its photo, which is ticked and taken.
        tapCamera(device.gallery(jpeg("shop.jpg")), R.id.gridview_work_order_pics);
        device.run(300).click("选择照片").run(1000);
        android.view.ViewGroup photos = (android.view.ViewGroup) ((android.view.ViewGroup) device.view(R.id.container)).getChildAt(0);
        assertTrue(device.texts().toString(), photos.getChildAt(0).getHeight() > 0 && device.texts().contains("完成"));
        ((android.view.ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        device.click("完成(1/8)").run(1000);
        assertEquals(3, ((android.widget.GridView) device.view(R.id.gridview_work_order_pics)).getAdapter().getCount());
        android.app.Activity form = device.current;
        device.view(R.id.btn_submit).performClick();
        device.run(2000);
        assertTrue(form.isFinishing());
        device.open("btm://workorderlist").until("门店电话变更", 8000);
        // Its detail holds its urgency and its picture as the server keeps them.
        device.click("门店电话变更").run(2000);
        android.webkit.WebView web = ((com.baidu.nuomi.sale.common.ProgressWebViewFragment)
                ((com.baidu.tuan.businesslib.loader.LoaderActivity) device.current).getRootFragment()).getWebView();
        String page = org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>紧急 · 待处理</p>") && page.contains("老北京涮肉换了新电话") && page.contains("<img src=\"http://127.0.0.1:"));
    }

    @Test
    public void anInShopVisitNamesWhatIsMissingAndIsSentInTheBackground() throws Exception {
        Device device = storeDetail();
        assertEquals(java.util.Arrays.asList("请完善拍照标注、定位", "请完善联系人", "请完善拜访进度", "请完善商业产品覆盖"),
                fillVisitForm(device, true));
        // The device stands about 3 km from the store, which the form asks about before sending.
        assertTrue(device.texts().toString(), device.texts().contains("当前位置距门店超过500米，是否继续提交？"));
        device.click("继续提交").run(3000);
        device.open("btm://visitrecord").until("月总拜访：4", 8000);
        // Today's section opens on its records; the new one, last, holds what the form sent.
        device.click(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        android.view.ViewGroup records = device.view(R.id.visit_detail_ll);
        records.getChildAt(records.getChildCount() - 1).performClick();
        device.until("拜访状态", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList(
                "老北京涮肉(朝阳门店)", "刘经理 13800000001", "开发", "有效拜访", "门贴", "使用")));
        // Both materials show; the one with photos opens them, read-only.
        assertTrue(device.texts().toString(), device.shows("门贴") && device.shows("台卡"));
        device.click("门贴").run(2000);
        assertEquals("btm://visittakephoto", device.current.getIntent().getDataString());
        assertEquals(2, ((android.widget.GridView) device.view(R.id.gridview_visit_photo)).getAdapter().getCount());
        device.view(R.id.main_top_left_img).performClick();
        device.run(500);
        // Its photo, once its thumbnail has come, fills its cell and opens in the image browser.
        android.view.View photo = device.run(2000).view(R.id.store_front_imageview);
        assertTrue(photo.getHeight() > 0 && ((android.view.View) device.view(R.id.visit_record_detail_captureGridView)).getHeight() >= photo.getHeight());
        ((android.view.View) photo.getParent()).performClick();
        device.run(1000);
        assertEquals("btm://browseimage", device.current.getIntent().getDataString());
    }

    @Test
    public void photosAddedOnTheImagePageAreCutInTheirFrameAndSaved() throws Exception {
        // The image page, by its link (no page of the app opens it): its add tile offers camera and gallery.
        Device device = home().open("btm://imageadd?json=" + android.net.Uri.encode("{\"count\":2,\"width\":300,\"height\":200}")).run(1000);
        // The add tile stands out from the page (#F2F2F2), and pressed from its normal look: grey a step apart each.
        android.graphics.drawable.Drawable tile = ((android.widget.ImageView) lastWithId(device.current.getWindow().getDecorView(), R.id.root)
                .findViewById(R.id.image)).getDrawable();
        int normal = ((android.graphics.drawable.GradientDrawable) tile.getCurrent()).getColor().getDefaultColor();
        tile.setState(new int[]{android.R.attr.state_pressed});
        int pressed = ((android.graphics.drawable.GradientDrawable) tile.getCurrent()).getColor().getDefaultColor();
        assertTrue(Integer.toHexString(normal), 0xf2 - (normal & 0xff) >= 0x20 && (normal & 0xff) - (pressed & 0xff) >= 0x20);
        for (String way : new String[]{"拍照", "从相册选择"}) {
            lastWithId(device.current.getWindow().getDecorView(), R.id.root).performClick();
            assertTrue(device.run(300).texts().toString(), device.shows("拍照") && device.shows("从相册选择"));
            device.click(way);
            if (way.equals("拍照")) {
                device.takePhoto().run(2000);
            } else {
                device.pick(jpeg("shop.jpg")).run(2000);
            }
            // The cut page lays its frame over the photo.
            android.graphics.Rect photo = new android.graphics.Rect(), frame = new android.graphics.Rect();
            ((android.view.View) device.view(R.id.image)).getGlobalVisibleRect(photo);
            ((android.view.View) device.view(R.id.viewfinder_view)).getGlobalVisibleRect(frame);
            assertTrue(photo + " " + frame, !photo.isEmpty() && photo.equals(frame));
            device.click("确定").run(2000);
        }
        // Both cut photos join the strip, which shows them; saving hands them back.
        assertEquals("2", ((android.widget.TextView) device.view(R.id.total_page)).getText().toString());
        assertTrue(((android.widget.ImageView) device.view(R.id.image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.app.Activity page = device.current;
        device.click("保存").run(500);
        String result = org.robolectric.Shadows.shadowOf(page).getResultIntent().getStringExtra("_params");
        assertTrue(result, page.isFinishing() && result.contains("\"suc\":1") && result.split("\"key\"").length == 3);
    }

    /** The last view with the id under the given one, in the order they are laid out. */
    private static android.view.View lastWithId(android.view.View view, int id) {
        android.view.View last = view.getId() == id ? view : null;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = lastWithId(((android.view.ViewGroup) view).getChildAt(i), id);
            last = found != null ? found : last;
        }
        return last;
    }

    /** A small photo in the app's files. */
    private static java.io.File jpeg(String name) throws java.io.IOException {
        java.io.File picture = new java.io.File(Device.app().getFilesDir(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    @Test
    public void theVisitFormsPickerShowsItsOptionsAndTicksTheChosenOnes() throws Exception {
        Device device = home().open(com.baidu.nuomi.sale.visit.MerchantInfoFragment.getIntent(null, 326)).until("商户诉求", 8000);
        // The category's question reads its title, then its options.
        java.util.List<String> questions = device.texts();
        assertTrue(questions.toString(), device.shows("餐位规模") && questions.get(questions.indexOf("餐位规模") + 1).equals("50座以下"));
        // The chosen option reads pink, the other grey, and the mark moves with a tap.
        android.view.ViewGroup seats = device.view(R.id.options);
        android.widget.TextView fewer = (android.widget.TextView) seats.getChildAt(0), more = (android.widget.TextView) seats.getChildAt(1);
        assertTrue(fewer.getCurrentTextColor() == 0xffff3366 && more.getCurrentTextColor() != 0xffff3366);
        device.click("50座以上");
        assertTrue(more.getCurrentTextColor() == 0xffff3366 && fewer.getCurrentTextColor() != 0xffff3366);
        device.click("商户诉求").until("增加客流", 8000).click("增加客流");
        // The options read dark on the page, and the chosen one shows its tick.
        android.widget.CheckedTextView option = device.view(R.id.text);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("增加客流", "品牌推广")));
        assertEquals(0xff333333, option.getCurrentTextColor());
        assertTrue(option.isChecked() && option.getCheckMarkDrawable().getCurrent() != null);
        // Back on the form, the row says it has a choice.
        device.view(R.id.main_top_left_img).performClick();
        device.run(500);
        java.util.List<String> form = device.texts();
        assertEquals(form.toString(), "已选择", form.get(form.indexOf("商户诉求") + 1));
    }

    @Test
    public void aVisitLeftWithoutNetworkWaitsInTheDraftBoxUntilSentAgain() throws Exception {
        Device device = storeDetail();
        // A visit without materials.
        fillVisitForm(device, false);
        device.network(false).click("继续提交").open("btm://draft").until("未上传", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("老北京涮肉(朝阳门店)", "进店拜访"))
                && device.shows("老北京涮肉(朝阳门店)") && device.shows("未上传"));
        device.network(true).view(R.id.draft_state_icon).performClick();
        device.run(3000).open("btm://visitrecord").until("月总拜访：4", 8000);
        device.click(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        android.view.ViewGroup records = device.view(R.id.visit_detail_ll);
        records.getChildAt(records.getChildCount() - 1).performClick();
        device.until("拜访状态", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("刘经理 13800000001") && !device.texts().contains("门贴"));
    }

    private static Device storeDetail() throws Exception {
        return searchStores("涮肉").until("老北京涮肉(朝阳门店)", 8000).click("老北京涮肉(朝阳门店)").until("朝阳门外大街18号", 8000);
    }

    /**
     * Opens the store's in-shop visit and fills its form a step at a time, trying to leave the
     * shop after each: returns what the form said was missing each time.
     */
    private static java.util.List<String> fillVisitForm(Device device, boolean materials) throws Exception {
        java.util.List<String> missing = new java.util.ArrayList<String>();
        device.click("拜访").until("离店提交", 8000).click("离店提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        tapCamera(device, R.id.gv_markimg);
        device.takePhoto().run(1000).click("离店提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        device.click("选择联系人").until("刘经理", 8000).click("刘经理");
        device.view(R.id.main_top_left_img).performClick();
        device.run(500).click("离店提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        device.click("开发进度").click("开发").click("洽谈中").click("确定").click("离店提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        if (materials) {
            // Materials are optional: 台卡 there, and 门贴, used, with two photos taken on its own page.
            device.click("物料维护").until("已使用", 8000);
            ((android.widget.ListView) device.view(R.id.choose_material_listview)).getChildAt(1)
                    .findViewById(R.id.choose_material_hasMaterial).performClick();
            device.click("已使用").click("拍照").until("门贴", 8000);
            for (int i = 0; i < 2; i++) {
                tapCamera(device, R.id.gridview_visit_photo);
                device.takePhoto().run(1000);
            }
            for (int i = 0; i < 2; i++) {
                device.view(R.id.main_top_left_img).performClick();
                device.run(500);
            }
            assertTrue(device.texts().toString(), device.texts().contains("已完善"));
        }
        // 到店付's coverage is chosen in its dialog, whose options read.
        device.click("到店付").until("代金券", 8000);
        assertTrue(device.texts().toString(), device.shows("团购") && device.shows("代金券"));
        assertEquals("请输入1-10中间的数字，支持小数点后一位", ((android.widget.EditText) device.view(R.id.commercial_item_edittext)).getHint().toString());
        device.click("团购").click("确定").click("离店提交");
        return missing;
    }

    @Test
    public void aVisitPlanNeedsAStoreAndAFutureTime() throws Exception {
        // The schedule is opened from the home's add button.
        Device device = home();
        device.view(R.id.add_btn).performClick();
        device.run(500).click("新建拜访").until("添加计划", 8000).click("添加计划").until("保存计划", 8000).click("保存计划");
        assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
        android.widget.TextView date = device.view(R.id.new_plan_choose_date);
        String suggested = date.getText().toString();
        pickDay(device, date, -1);
        assertEquals("添加失败，时间有误", ShadowToast.getTextOfLatestToast());
        assertEquals(suggested, date.getText().toString());
        java.util.Calendar tomorrow = pickDay(device, date, 1);
        assertTrue(date.getText().toString(), date.getText().toString().startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())));
        // The store comes from the picker of the user's stores; the plan then lands on its day.
        device.view(R.id.new_plan_choose_biz).performClick();
        device.run(300).until("私海", 8000);
        String store = "星光KTV(国贸店)";
        assertSpeltFromXing(device);
        device.click(store).until("保存计划", 8000).click("保存计划").run(1000);
        pickDay(device.open("btm://visitplanlist"), device.view(R.id.visit_schedule_chooseDate), 1);
        device.until("共1个计划", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("共1个计划", store)));
    }

    @Test
    public void aManagerRecordsAnAccompaniedVisitOfTodaysStores() throws Exception {
        Device device = new Device().loggedInAs("wangwu", "mgr123").start(SplashActivity.class).until("我的陪访", 8000);
        device.view(R.id.main_top_btn_create).performClick();
        // The stores the group's sales people visited today, and who they are.
        device.run(300).until("星光KTV(国贸店)", 8000).click("帮助").until("李四", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("张三"));
        search(device.click("关闭"), R.id.accom_search_et, "涮肉");
        assertTrue(device.texts().toString(), !device.texts().contains("星光KTV(国贸店)"));
        device.click("老北京涮肉(朝阳门店)").until("新建陪访", 8000);
        android.widget.EditText comment = device.view(R.id.accom_comment_et);
        device.click("提交");
        assertEquals("陪访目的未选择", ShadowToast.getTextOfLatestToast());
        device.click("  达成").click("提交");
        assertEquals("陪访纪要不能为空", ShadowToast.getTextOfLatestToast());
        comment.setText("辅导开发");
        device.click("提交");
        assertEquals("陪访记录应不少于8个字符。", ShadowToast.getTextOfLatestToast());
        comment.setText("辅导张三开发新门店的话术");
        // The manager stands about 3 km from the store.
        device.click("提交").click("继续提交").until("辅导张三开发新门店的话术", 8000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        device.click("辅导张三开发新门店的话术").until("达成", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("陪访详情", "辅导销售")));
        // Each goal's name with its result beside it.
        java.util.List<String> detail = device.texts();
        assertTrue(detail.toString(), device.shows("辅导销售") && device.shows("达成") && detail.indexOf("辅导销售") + 1 == detail.indexOf("达成"));
    }

    @Test
    public void aNewStoreNamesWhatIsMissingAndOpensOnceSaved() throws Exception {
        // Started from the home's add button.
        Device device = home();
        device.view(R.id.add_btn).performClick();
        device.run(500).click("新建门店").until("提交", 8000);
        // The title bar's right corner reads its word, and submits (the form's steps tap it first).
        assertTrue(device.texts().toString(), device.shows("提交") && device.texts().indexOf("提交") < device.texts().indexOf("商家名称"));
        assertEquals(java.util.Arrays.asList("请填写必填信息", "分店名不能为空", "请填写必填信息", "地址信息不能少于五个字",
                "请选择所属商场", "电话号码格式错误", "业务类型与商户等级不匹配"), fillStoreForm(device, "胡同火锅", "南锣鼓巷店"));
        // A name with an emoji is refused.
        ((android.widget.EditText) device.view(R.id.edit_merchant_name)).setText("胡同火锅\u263A");
        device.click("提交");
        assertEquals("门店名称不能包含表情", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) device.view(R.id.edit_merchant_name)).setText("胡同火锅");
        // The city, its district and business area come from where the photo was taken.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("北京", "东城区", "王府井"))
                && !ShadowToast.showedToast("获取地址信息失败"));
        // Saved in another district and area than the photo's, it keeps them.
        chooseArea(device, "朝阳区", "国贸");
        // The chosen cells are drawn chosen, another chain's levels unavailable; a tap moves the mark.
        device.click("非连锁").click("普通商家");
        assertEquals("*美食 休闲娱乐 丽人", cells(device, R.id.category_card_grid_view));
        assertEquals("连锁(直营) 连锁(加盟) *非连锁", cells(device, R.id.chain_card_grid_view));
        assertEquals("*普通商家 本地知名商家 -本地连锁商家 -区域连锁商家 -全国连锁商家", cells(device, R.id.merchant_level_grid_view));
        assertEquals("普通商家 *本地知名商家 -本地连锁商家 -区域连锁商家 -全国连锁商家", cells(device.click("本地知名商家"), R.id.merchant_level_grid_view));
        openingHours(device, "09:30", "23:00");
        device.click("提交").until("门店详情", 8000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The store as saved: its name, address, phone, chain and level.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("胡同火锅", "南锣鼓巷88号", "王府井百货", "非连锁"))
                && device.texts().toString().contains("01064001234") && device.texts().toString().contains("规 模, 本地知名商家"));
        // Its head image, the storefront photo, opens the photo browser.
        device.run(2000).view(R.id.text_merchant_icon).performClick();
        device.run(1000);
        assertEquals("btm://browseimage", device.current.getIntent().getDataString());
        // Its row names its mall; edited to another mall, its detail and row name that one.
        device.open("btm://mymerchant").until("Shopping Mall 王府井百货", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("Shopping Mall 王府井百货"));
        device.click("胡同火锅(南锣鼓巷店)").until("南锣鼓巷88号", 8000).click("编辑").until("商 圈, 国贸", 8000);
        assertTrue(device.texts().toString(), device.texts().toString().contains("行政区, 朝阳区, 商 圈, 国贸")
                && device.texts().toString().contains("营业时间, 09:30, 23:00"));
        assertEquals("连锁(直营) 连锁(加盟) *非连锁", cells(device, R.id.chain_card_grid_view));
        assertEquals("普通商家 *本地知名商家 -本地连锁商家 -区域连锁商家 -全国连锁商家", cells(device, R.id.merchant_level_grid_view));
        ((android.widget.EditText) device.view(R.id.edit_modeify_reason)).setText("门店换了商场");
        device.view(R.id.spinner_shopping_mall).performClick();
        device.run(300).click("国贸商城");
        chooseArea(device, "东城区", "王府井");
        device.click("连锁(加盟)").click("区域连锁商家");
        openingHours(device, "08:00", "20:30");
        device.click("提交").until("门店详情", 8000).until("国贸商城", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("门店详情", "国贸商城", "连锁(加盟)"))
                && device.texts().toString().contains("规 模, 区域连锁商家"));
        device.click("编辑").until("商 圈, 王府井", 8000);
        assertTrue(device.texts().toString(), device.texts().toString().contains("行政区, 东城区, 商 圈, 王府井")
                && device.texts().toString().contains("营业时间, 08:00, 20:30"));
        assertEquals("连锁(直营) *连锁(加盟) 非连锁", cells(device, R.id.chain_card_grid_view));
        assertEquals("-普通商家 -本地知名商家 本地连锁商家 *区域连锁商家 全国连锁商家", cells(device, R.id.merchant_level_grid_view));
        device.view(R.id.main_top_left_img).performClick();
        device.run(500);
        device.open("btm://mymerchant").until("Shopping Mall 国贸商城", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("Shopping Mall 国贸商城"));
    }

    /**
     * The cells of the store form's grid as drawn: a chosen one (theme fill) marked "*", an
     * unavailable one "-"; each one's text must differ from its fill.
     */
    private static String cells(Device device, int grid) {
        android.widget.GridView cells = ((android.view.View) device.view(grid)).findViewById(R.id.group_grid_view);
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.widget.TextView cell = (android.widget.TextView) cells.getChildAt(i);
            int fill = ((android.graphics.drawable.GradientDrawable) cell.getBackground().getCurrent()).getColor().getDefaultColor();
            assertTrue(cell.getText() + " is readable", fill != cell.getCurrentTextColor());
            drawn.append(i > 0 ? " " : "").append(fill == Device.app().getResources().getColor(R.color.colorTheme) ? "*" : "")
                    .append(cell.isEnabled() ? "" : "-").append(cell.getText());
        }
        return drawn.toString();
    }

    /** Sets the store form's first opening hours ("HH:mm") through its time pickers. */
    private static void openingHours(Device device, String from, String to) throws Exception {
        int[] fields = {R.id.textview_working_time_from, R.id.textview_working_time_to};
        String[] times = {from, to};
        for (int i = 0; i < fields.length; i++) {
            device.view(fields[i]).performClick();
            android.widget.TimePicker picker = device.run(300).view(R.id.timePicker);
            picker.setHour(Integer.parseInt(times[i].substring(0, 2)));
            picker.setMinute(Integer.parseInt(times[i].substring(3)));
            device.click("设置");
        }
    }

    /** Picks the store form's district, then the one business area of it. */
    private static void chooseArea(Device device, String district, String bizarea) throws Exception {
        device.view(R.id.spinner_district).performClick();
        device.run(300).click(district).run(1000);
        device.view(R.id.text_bizarea).performClick();
        device.run(300).click(bizarea).click("确定");
    }

    @Test
    public void aStoreLikeAnExistingOneIsSavedOnlyWithAnAppeal() throws Exception {
        Device device = home().click("我的私海").until("老北京涮肉(朝阳门店)", 8000).click("新建").until("提交", 8000);
        fillStoreForm(device, "星光KTV", "国贸店");
        device.click("非连锁").click("普通商家").click("提交").until("提出申诉", 8000).click("申诉");
        assertEquals("申诉理由不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) device.view(R.id.edit_appeal)).setText("原门店已搬迁，此为新址");
        device.click("申诉").until("门店详情", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("星光KTV", "南锣鼓巷88号")));
    }

    /**
     * Fills the new store's form a step at a time, submitting after each, up to its chain and
     * level: returns what the form said was missing each time.
     */
    private static java.util.List<String> fillStoreForm(Device device, String name, String branch) throws Exception {
        java.util.List<String> missing = new java.util.ArrayList<String>();
        String[] steps = {"name", "branch", "photo", "address", "mall", "phone", "level"};
        for (String step : steps) {
            device.click("提交");
            missing.add(ShadowToast.getTextOfLatestToast());
            if (step.equals("name")) {
                ((android.widget.EditText) device.view(R.id.edit_merchant_name)).setText(name);
            } else if (step.equals("branch")) {
                ((android.widget.EditText) device.view(R.id.edit_subbranch_name)).setText(branch);
                device.click("美食").click("火锅").click("确定");
            } else if (step.equals("photo")) {
                tapCamera(device, R.id.gridview_storeFrontImage);
                device.takePhoto().run(2000);
            } else if (step.equals("address")) {
                ((android.widget.EditText) device.view(R.id.edit_address_detail)).setText("南锣鼓巷88号");
            } else if (step.equals("mall")) {
                device.view(R.id.spinner_shopping_mall).performClick();
                device.run(300).click("王府井百货");
            } else if (step.equals("phone")) {
                ((android.widget.EditText) device.view(R.id.edit_phone)).setText("01064001234");
            }
        }
        return missing;
    }

    @Test
    public void anEditedStoreNeedsAPhotoAPhoneAndAReason() throws Exception {
        Device device = searchStores("KTV").until("星光KTV(国贸店)", 8000).click("星光KTV(国贸店)").until("建国门外大街1号", 8000)
                .click("编辑").until("商 圈, 国贸", 8000);
        // The form starts from the store: its merchant, branch, district and business area.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("星光KTV", "国贸店", "朝阳区", "国贸")));
        java.util.List<String> missing = new java.util.ArrayList<String>();
        device.click("提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        tapCamera(device, R.id.gridview_storeFrontImage);
        device.takePhoto().run(2000).click("提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) device.view(R.id.edit_phone)).setText("01065051234");
        ((android.widget.EditText) device.view(R.id.edit_address_detail)).setText("建国门外大街1号国贸商城B1");
        device.click("提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("请填写必填信息", "电话号码格式错误", "修改理由不能为空"), missing);
        ((android.widget.EditText) device.view(R.id.edit_modeify_reason)).setText("门店搬到商场地下一层");
        device.click("提交").until("建国门外大街1号国贸商城B1", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("门店详情"));
        // The store's change log holds the edit with its reason, its time after it.
        device.view(R.id.modify_record_ll).performClick();
        java.util.List<String> log = device.until("张三修改门店：门店搬到商场地下一层", 8000).texts();
        assertTrue(log.toString(), log.get(log.indexOf("张三修改门店：门店搬到商场地下一层") + 1).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void aStoreFormLeftUnsentIsKeptAsADraftToGoOnWith() throws Exception {
        Device device = home().click("我的私海").until("老北京涮肉(朝阳门店)", 8000).click("新建").until("提交", 8000);
        ((android.widget.EditText) device.view(R.id.edit_merchant_name)).setText("胡同火锅");
        device.view(R.id.main_top_left_img).performClick();
        device.run(500);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        device.open("btm://draft").run(1000).click("可编辑").until("胡同火锅", 8000);
        assertTrue(device.texts().toString(), device.shows("胡同火锅") && device.texts().indexOf("胡同火锅") < device.texts().indexOf("新建"));
        device.click("胡同火锅").until("提交", 8000);
        assertEquals("胡同火锅", ((android.widget.EditText) device.view(R.id.edit_merchant_name)).getText().toString());
    }

    @Test
    public void aContactAddedToAStoreJoinsItsContacts() throws Exception {
        Device device = storeDetail().until("刘经理 男 13800000001", 8000);
        device.view(R.id.contact_ll).performClick();
        device.until("选择联系人", 8000).click("新增").until("保存", 8000).click("保存");
        java.util.List<String> missing = new java.util.ArrayList<String>();
        missing.add(ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) device.view(R.id.edit_contact_name)).setText("王会计");
        ((android.widget.EditText) device.view(R.id.edit_contact_phone)).setText("13800000009");
        ((android.widget.EditText) device.view(R.id.edit_contact_title)).setText("会计");
        device.click("保存");
        missing.add(ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("请输入姓名", "请选择性别"), missing);
        device.click("男").click("保存").until("王会计", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("刘经理", "王会计", "13800000009")));
    }

    @Test
    public void aDeletedContactLeavesTheStoresContacts() throws Exception {
        Device device = storeDetail().until("刘经理 男 13800000001", 8000);
        device.view(R.id.contact_ll).performClick();
        device.until("选择联系人", 8000).until("店长", 8000).view(R.id.contact_edit_button).performClick();
        device.run(500).click("删除联系人").click("删除").run(1500);
        assertTrue(device.texts().toString(), device.texts().contains("选择联系人") && !device.texts().contains("刘经理"));
    }

    @Test
    public void aStoreFormInACityWithBrandsPicksOne() throws Exception {
        Device device = new Device().loggedInAs("sunqi", "sale321").start(SplashActivity.class).until("我的私海", 8000);
        device.click("我的私海").run(1000).click("新建").until("提交", 8000);
        device.view(R.id.text_merchant_brand_name).performClick();
        search(device, R.id.edit_search_input, "涮肉").until("北京本地", 8000);
        assertTrue(device.texts().toString(), !device.texts().contains("海底捞"));
        device.click("老北京涮肉").run(500);
        assertEquals("老北京涮肉", ((android.widget.TextView) device.view(R.id.text_merchant_brand_name)).getText().toString());
        assertEquals("北京本地", ((android.widget.TextView) device.view(R.id.text_merchant_brand_belong)).getText().toString());
    }

    @Test
    public void qualityFeedbackOnAStoreIsSentAndMarksItInTheList() throws Exception {
        Device device = searchStores("意式");
        device.until("意式小馆", 8000).click("意式小馆").until("工体北路8号", 8000).click("商机质量反馈").until("其他", 8000).click("提交");
        java.util.List<String> missing = new java.util.ArrayList<String>();
        missing.add(ShadowToast.getTextOfLatestToast());
        device.click("其他").click("提交");
        missing.add(ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("请选择对应的问题反馈！", "选择的其他，请手填反馈信息"), missing);
        ((android.widget.EditText) device.view(R.id.edit_notes)).setText("门店已转让");
        device.click("提交").until("工体北路8号", 8000);
        assertEquals("商机质量反馈提交成功", ShadowToast.getTextOfLatestToast());
        device.view(R.id.main_top_left_img).performClick();
        android.widget.EditText search = device.run(300).view(R.id.search_etc);
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        device.until("商机质量反馈", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("商机质量反馈"));
    }

    @Test
    public void aPartTimeMaintainerPhotographsAStoresMaterialsAndSavesThem() throws Exception {
        Device device = new Device().loggedInAs("zhaoliu", "part789").start(SplashActivity.class).until("王府井烤鸭店", 8000)
                .click("王府井烤鸭店").until("北京>东城区", 8000);
        // The page names the store's business area, category, phone and hours.
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("王府井", "美食·烤鸭", "13800000005", "10:00-22:00")));
        android.widget.ListView materials = device.view(R.id.materials_listview);
        // Every material row shows on the page, which scrolls.
        assertEquals(materials.getAdapter().getCount(), materials.getChildCount());
        materials.performItemClick(null, 0, 0);
        assertEquals("必须先拍一张门头照才能进行物料维护", ShadowToast.getTextOfLatestToast());
        tapCamera(device, R.id.materials_gv);
        device.takePhoto().run(1000);
        // The store-front photo shows once, beside the camera cell.
        assertEquals(2, ((android.widget.GridView) device.view(R.id.materials_gv)).getAdapter().getCount());
        device.click("提交");
        assertEquals("请至少维护3种物料，每个物料拍1-3张照片！", ShadowToast.getTextOfLatestToast());
        // Each material's photo is uploaded, recognized and placed where the maintainer stands.
        for (int position = 0; position < 3; position++) {
            materials.performItemClick(null, position, 0);
            tapCamera(device.run(300), R.id.gridview_visit_photo);
            device.takePhoto().until("识别", 8000).click("识别").untilGone("识别", 8000);
            if (position == 0) {
                // Turned, the page is made anew with its photo, which still opens in the browser.
                device.rotate();
                ((android.widget.GridView) device.view(R.id.gridview_visit_photo)).getChildAt(0).performClick();
                assertEquals("btm://browseimagenew", device.run(500).current.getIntent().getDataString());
                device.current.finish();
                device.run(300);
            }
            device.view(R.id.main_top_left_img).performClick();
            device.run(500);
        }
        device.click("提交").run(1000);
        assertEquals("物料维护提交成功", ShadowToast.getTextOfLatestToast());
        // The list of stores within reach then shows the store as maintained.
        device.until("今日已维护", 8000);
        assertTrue(device.texts().toString(), device.texts().contains("今日已维护"));
        // The maintainer's records of the day lead to the store's history and the photos of each material.
        device.view(R.id.main_top_left_img).performClick();
        device.run(300).click("我的物料记录").until("本次维护：门贴、台卡、海报", 8000).click("王府井烤鸭店").until("维护物料：3个", 8000);
        device.click("维护物料：3个").until("海报:1张", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("维护人：赵六", "门贴:1张", "台卡:1张")));
        java.util.Deque<android.view.View> views = new java.util.ArrayDeque<android.view.View>();
        views.push(device.current.getWindow().getDecorView());
        int photos = 0;
        while (!views.isEmpty()) {
            android.view.View view = views.pop();
            if (view.getId() == R.id.store_front_edit_image && view.getHeight() > 0) {
                photos++;
            }
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.push(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        assertEquals(3, photos);
    }

    /** Taps the camera cell of the photo grid. */
    private static void tapCamera(Device device, int grid) {
        android.widget.GridView photos = device.view(grid);
        // The camera cell, last in the grid, as the grid shows it.
        android.view.View cell = photos.getChildAt(photos.getAdapter().getCount() - 1 - photos.getFirstVisiblePosition());
        assertTrue("the camera cell shows", cell != null && cell.getHeight() > 0);
        cell.findViewById(R.id.store_front_edit_image).performClick();
    }

    @Test
    public void aPushedTaskForTheUserIsNotifiedAndOpensItsList() throws Exception {
        // Night silence (on by default) is switched off so that the test does not hang on the hour.
        Device device = home().click("更多").click("设置").until("夜间免打扰", 8000).click("夜间免打扰");
        for (String userId : new String[]{"1002", "1001"}) {
            android.content.Intent push = new android.content.Intent("com.baidu.android.pushservice.action.MESSAGE");
            push.setPackage(Device.PACKAGE);
            push.putExtra("message", "{\"title\":\"新的拜访任务\",\"description\":\"请拜访星光KTV\",\"type\":\"myTask\",\"userId\":\""
                    + userId + "\",\"needhandle\":0}");
            Device.app().sendBroadcast(push);
            device.run(300);
        }
        // Only the message addressed to the logged-in user is shown.
        java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(
                (android.app.NotificationManager) Device.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("请拜访星光KTV", org.robolectric.Shadows.shadowOf(shown.get(0)).getContentText());
        shown.get(0).contentIntent.send();
        // Tapping it opens the list of the user's tasks.
        device.run(300).until("拜访任务", 8000);
        assertTrue(device.texts().toString(), device.texts().containsAll(java.util.Arrays.asList("我的任务", "拜访任务")));
    }

    /** Opens the plan's date picker and sets the day the given number of days from today. */
    private static java.util.Calendar pickDay(Device device, android.view.View date, int days) throws Exception {
        date.performClick();
        device.run(300);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        ((android.widget.DatePicker) device.view(R.id.datePicker)).updateDate(
                day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        device.click("设置");
        return day;
    }
}
