/*
 * Times a component page load and reports it through SpeedEventTask. reset stamps the overall
 * start, markPageStart records the component, page name and web start, and markPageLoaded stamps
 * the end. markPageLoaded then computes the overall and web durations and, when setLastLoadTime
 * gave a recent enough time, an end-to-end duration with the direct-load flag. The marks must come
 * in that order after reset, and each takes effect at most once until the next reset; clear
 * disables both.
 */
package com.baidu.bainuo.component.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.tuan.util.LooperHolder;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class PageLoadTimer {

    private long pageStartTime;
    private long pageEndTime;
    private long startTime;
    private long lastLoadTime; //最近一次的load时间
    private boolean directLoad = true;
    private Component component;
    private String pageName;


    public final void setLastLoadTime(long time){
        this.lastLoadTime = time;
    }


    public final void markNotDirectLoad(){
        this.directLoad = false;
    }
    /**
     * Arms the timer: startTime >= 0 and pageStartTime 0 let markPageStart run, and pageEndTime -1
     * lets markPageLoaded fire. lastLoadTime is left untouched.
     */
    public final void reset () {
        this.startTime = SystemClock.elapsedRealtime();
        this.pageEndTime = -1;
        this.pageStartTime = 0;
        component = null;
        pageName = null;
        directLoad = true;
    }

    /**
     * Only the first call after reset is kept, because it sets pageStartTime above 0. After clear,
     * startTime is -1 and calls are ignored until reset.
     */
    public final void markPageStart (final Component component, final String pageName) {
        //before start should a reset
        if (pageStartTime <= 0 && startTime >= 0 && component != null && !TextUtils.isEmpty(pageName)) {
            this.component = component;
            this.pageName = pageName;
            this.pageStartTime = SystemClock.elapsedRealtime();
        }
    }

    public final void markPageLoaded () {
        // pageEndTime <= 0 limits this to one firing per reset, and component is set only by
        // markPageStart, so a load signal before the page start does nothing.
        if (pageEndTime <= 0 && startTime >= 0 && pageStartTime >= 0 && component != null) {
            pageEndTime = SystemClock.elapsedRealtime();
            Log.d("comp_monitor","page load success");
            if (this.component != null && !TextUtils.isEmpty(pageName) && pageStartTime > 0 && startTime > 0 && pageEndTime > 0) {
                // With startTime 1000, pageStartTime 1300 and pageEndTime 2000, runloop is 1000
                // and webrunloop 700.
                long webPageSpeed = pageEndTime - pageStartTime;
                long pageSpeed = pageEndTime - startTime;

                //构建speed统计需要的参数集
                Map speedParams = new HashMap();
                Map totalParams = new HashMap();
                speedParams.put("compv", component.getVersion());
                speedParams.put("runloop", pageSpeed);
                speedParams.put("webrunloop", webPageSpeed);
                speedParams.put("comppage", pageName);
                speedParams.put("compid", component.getID());

                long totalSpeed = 0L;
                // Example: pageSpeed 1000 allows up to 4000 ms since lastLoadTime, so a load at
                // 500 seen at 2000 is 1500 ms back and gives a total of 1500. Otherwise
                // totalParams stays empty and SpeedEventTask skips the E2E event.
                if(lastLoadTime > 0 && (SystemClock.elapsedRealtime() - lastLoadTime) < (3 * 1000 + pageSpeed)){//上次load时间需在本次页面耗时加3秒之内
                    totalSpeed = pageEndTime - lastLoadTime;
                    totalParams.put("compv", component.getVersion());
                    totalParams.put("runloop", totalSpeed);
                    totalParams.put("comppage", pageName);
                    totalParams.put("compid", component.getID());
                    totalParams.put("directload", this.directLoad ? 1 : 0);
                }
                final String compId = component.getID();
                SpeedEventTask task = new SpeedEventTask(this, speedParams,compId, totalParams);
                new Handler(LooperHolder.getLooper()).post(task);
                Log.d("comp_monitor","timeline [stat] total speed:" + totalSpeed + "ms, page speed:" + pageSpeed + "ms, web speed:"
                        + webPageSpeed + "ms, compid:"
                        + component.getID() + ", compv:" + component.getVersion() + ", comppage:" + pageName);
            }
        }
    }

    /**
     * Sets startTime to -1, which blocks both marks until reset is called.
     */
    public final void clear () {
        pageEndTime = -1;
        pageStartTime = -1;
        startTime = -1;
        component = null;
        pageName = null;
        directLoad = true;
    }

}
