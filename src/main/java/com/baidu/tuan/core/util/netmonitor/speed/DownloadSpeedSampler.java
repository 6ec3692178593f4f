/*
 * Turns download records into a smoothed speed in KB/s. A record whose span overlaps the current
 * window is merged: the window widens to cover all kept records, their bytes are summed, and the
 * last average update is undone so the merged window replaces it. A non-overlapping record starts
 * a fresh window. Each window's speed feeds ExponentialGeometricAverage, and getDownloadSpeed
 * returns that average. Records and window bounds are unsynchronized; NetworkMonitor calls process
 * only from its handler thread.
 */
package com.baidu.tuan.core.util.netmonitor.speed;

import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadSpeedSampler {
    private ExponentialGeometricAverage average;
    private final List<DownloadRecord> records;
    private long windowStart;
    private long windowEnd;
    private static final String TAG = "DownloadSpeedSampler";

    public DownloadSpeedSampler() {
        this.average = new ExponentialGeometricAverage(0.05);
        this.records = new ArrayList<DownloadRecord>();
        // The initial window lies in negative time while boot-clock stamps are non-negative, so
        // the first record never overlaps it and always opens a fresh window.
        this.windowStart = -2000L * 1000 * 1000;
        this.windowEnd = -1000 * 1000 * 1000;
    }

    public void process(DownloadRecord record) {
        if (isValidRecord(record)) {
            long windowSizeInBytes;
            long windowDurationInNanos;
            boolean isInWindow = (record.downloadStartTime <= windowEnd) && record.downloadEndTime >= windowStart;
            if (isInWindow) {
                records.add(record);
                this.average.undoMeasurement();
                windowSizeInBytes = 0;
                // Scanning every kept record means the bounds only ever grow to span them all.
                for (DownloadRecord downloadRecord : records) {
                    if (downloadRecord.downloadStartTime < windowStart) {
                        windowStart = downloadRecord.downloadStartTime;
                    }
                    if (downloadRecord.downloadEndTime > windowEnd) {
                        windowEnd = downloadRecord.downloadEndTime;
                    }
                    windowSizeInBytes += downloadRecord.downloadSizeInBytes;
                }
                windowDurationInNanos = windowEnd - windowStart;
            } else {
                records.clear();
                records.add(record);
                windowSizeInBytes = record.downloadSizeInBytes;
                windowDurationInNanos = record.getDownloadDuration();
                windowStart = record.downloadStartTime;
                windowEnd = record.downloadEndTime;
            }
            // Bytes times 1e6 over nanoseconds equals bytes per millisecond, which is KB/s with
            // 1000-byte kilobytes: 2,000,000 bytes over 1e9 ns gives 2000.
            double currentSpeedKiloBytePerSecond = computeSpeed(windowSizeInBytes, windowDurationInNanos);
            if (currentSpeedKiloBytePerSecond > 0) {
                this.average.addMeasurement(currentSpeedKiloBytePerSecond);
            }

            if (Log.isLoggable(3)) {
                Log.d(TAG, "duration: " + windowDurationInNanos / 1e6
                        + "ms, size: " + record.downloadSizeInBytes
                        + "bytes, speed: " + currentSpeedKiloBytePerSecond
                        + "KB/s, avg: " + average.getAverage() + "KB/s");
            }
        }
    }

    public double getDownloadSpeed() {
        return average.getAverage();
    }

    /**
     * Null records, records with a non-positive duration and records of 1500 bytes or fewer are
     * dropped without touching the window or the average.
     */
    private boolean isValidRecord(DownloadRecord record) {
        // 当响应体大于1500字节时，下载速度才是合理的
        return record != null && record.getDownloadDuration() > 0 && record.downloadSizeInBytes > 1500;
    }

    private double computeSpeed(long downloadSizeInBytes, long durationInNanos) {
        return ((downloadSizeInBytes > 0) && (durationInNanos > 0))
                ? downloadSizeInBytes * 1e6 / (double) durationInNanos
                : -1;
    }

}
