/*
 * Builds one landed-page statistics event per component page and hands it to LandedEventTask.
 * setComponent supplies the component id, version and page name, and markStart stamps a start
 * time. appendDetail and addMarker accumulate detail text and set the success flag, and
 * recordRunloop decides success from elapsed time. report sends the event once, then clears
 * detail, success and start time; after that the reported latch makes recordRunloop, appendDetail
 * and report do nothing until reset reopens it.
 */
package com.baidu.bainuo.component.provider.monitor;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.tuan.util.LooperHolder;

import java.util.HashMap;
import java.util.Map;

public final class CompPageStat {

    private boolean reported = false;
    private String  compVersion;
    String  compId;
    private String  pageName;
    private long startTime;
    private boolean success;
    private StringBuilder detail;


    public final void setComponent (Component component, String pageName) {
        if (component != null) {
            this.pageName = pageName;
            this.compId = component.getID();
            this.compVersion = component.getVersion();
        }
    }

    public final void addMarker (String detail) {
        appendDetail(false, "[" + detail + "]");
        report();
    }

    public final void markStart () {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public final void recordRunloop () {
        if (!this.reported) {
            // Success needs a real start and an elapsed time under 90 000 ms. Started at 1000 and
            // called at 3500 gives 2500, so success is set; otherwise the earlier flag is kept.
            if (startTime > 0 && (SystemClock.elapsedRealtime() - startTime) < 90000) {
                if (!success) {
                    success = true;
                }
            }
            this.appendDetail(success, " runloop:" + (SystemClock.elapsedRealtime() - startTime));
            this.report();
        }
    }

    public final void appendDetail (boolean success, String detail) {
        if (!reported) {
            // Each call overwrites the flag instead of combining it, so addMarker, which passes
            // false, marks the pending event as failed even after earlier successes.
            this.success = success;
            if (!TextUtils.isEmpty(detail)) {
                if (this.detail == null) {
                    this.detail = new StringBuilder();
                }
                this.detail.append(detail);
            }
        }
    }

    public final void report () {
        // Without both an id and a page name nothing is sent and the latch stays open, so detail
        // keeps accumulating until setComponent supplies them.
        if (!(TextUtils.isEmpty(compId) || TextUtils.isEmpty(pageName)) && !reported) {
            reported = true;
            Map params = new HashMap();
            if (!TextUtils.isEmpty(this.compVersion)) {
                params.put("compv", this.compVersion);
            }
            params.put("comppage", this.pageName);
            if(detail != null){
                params.put("detail", this.detail.toString());
            }
            params.put("success", this.success);
            params.put("compid", this.compId);
            final LandedEventTask task = new LandedEventTask(this, params);
            new Handler(LooperHolder.getLooper()).post(task);

            // The detail was copied into params as a String, so clearing the builder does not
            // change the queued event.
            if (detail != null) {
                this.detail.delete(0, this.detail.length());
            }
            success = false;
            startTime = -1;
        }
    }

    public final boolean isReported () {
        return this.reported;
    }

    public final void reset () {
        this.reported = false;
        this.startTime = SystemClock.elapsedRealtime();
    }

}
