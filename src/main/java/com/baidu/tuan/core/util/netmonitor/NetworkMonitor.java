/*
 * Process-wide singleton that posts finished DownloadRecords to a Handler on LooperHolder's
 * looper, so the sampler is updated on that one thread in posting order. getDownloadSpeed reads
 * the sampler's average on the caller's thread and rounds it for display. start and stop are
 * empty.
 */
package com.baidu.tuan.core.util.netmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.tuan.util.LooperHolder;
import com.baidu.tuan.core.util.netmonitor.speed.DownloadRecord;
import com.baidu.tuan.core.util.netmonitor.speed.DownloadSpeedSampler;

import java.math.BigDecimal;

public class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();

    DownloadSpeedSampler speedSampler;
    private Handler handler;

    private NetworkMonitor() {
        // Messages can only arrive through addDownloadRecord, which needs the finished instance,
        // so speedSampler is assigned before handleMessage can run.
        handler = new Handler(LooperHolder.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DownloadRecord record = (DownloadRecord) msg.obj;
                        speedSampler.process(record);
                        break;
                    default:
                        break;
                }
            }
        };
        speedSampler = new DownloadSpeedSampler();
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void addDownloadRecord(DownloadRecord record) {
        if (record != null) {
            // Message code 1 carries a record; handleMessage ignores every other code.
            handler.obtainMessage(1, record).sendToTarget();
        }
    }

    public void start(Context context) {
    }

    public void stop() {
    }

    /**
     * @return the download speed in KB/s
     */
    public double getDownloadSpeed() {
        double rawSpeedKiloBytePreSecond = speedSampler.getDownloadSpeed();
        // Positive speeds are rounded half-up to two decimals and floored at 0.01, so 0.004
        // becomes 0.01 rather than reading as zero. Non-positive values, such as -1 before any
        // measurement, are returned unchanged.
        if (rawSpeedKiloBytePreSecond > 0) {
            double roundedSpeedKiloBytePerSecond = new BigDecimal(rawSpeedKiloBytePreSecond).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return Math.max(0.01, roundedSpeedKiloBytePerSecond);
        }
        return rawSpeedKiloBytePreSecond;
    }

}
