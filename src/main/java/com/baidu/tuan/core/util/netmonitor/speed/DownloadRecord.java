/*
 * Mutable timing record for one download. downloadStart stamps the start time, and downloadFinish
 * stamps the size and end time, both in nanoseconds on the boot clock and both returning this for
 * chaining. The duration is only meaningful after both calls, since unset fields remain 0.
 */
package com.baidu.tuan.core.util.netmonitor.speed;

import android.os.Build;
import android.os.SystemClock;

public class DownloadRecord {
    public long downloadStartTime;
    public long downloadEndTime;
    public long downloadSizeInBytes;

    public DownloadRecord() {
    }

    public DownloadRecord downloadStart() {
        downloadStartTime = currentTimeInNanos();
        return this;
    }

    public DownloadRecord downloadFinish(long downloadSizeInBytes) {
        this.downloadSizeInBytes = downloadSizeInBytes;
        this.downloadEndTime = currentTimeInNanos();
        return this;
    }

    public long getDownloadDuration() {
        return downloadEndTime - downloadStartTime;
    }

    /**
     * @return an approximate value representing elapsed real time since system boot in nanoseconds
     */
    public static long currentTimeInNanos() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return SystemClock.elapsedRealtimeNanos();
        } else {
            // Older releases only offer millisecond resolution, so the value is scaled to
            // nanoseconds to keep units consistent with newer releases.
            return SystemClock.elapsedRealtime() * 1000 * 1000;
        }
    }

}
