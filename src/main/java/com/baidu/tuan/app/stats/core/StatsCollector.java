/*
 * Holds the shared state of the statistics pipeline: the record cache, upload URL and parameters,
 * HTTP uploader, UploadSignal, an upload thread started in the constructor and a handler on a
 * shared looper. StatsHandler and UploadThread read these package-private fields directly. The
 * handler posts states to the signal, and the thread waits on the signal and uploads cached files.
 */
package com.baidu.tuan.app.stats.core;

import android.content.Context;
import android.os.Handler;

import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.app.stats.StatsSink;
import com.baidu.tuan.util.LooperHolder;

import java.util.Map;

public class StatsCollector implements StatsSink {

    /**
     * Signal states; UploadSignal keeps the highest value still pending, so CLOSED outranks
     * WORKING and WORKING outranks PAUSED.
     */
    static final int STATE_PAUSED = 1;
    static final int STATE_WORKING = 2;
    static final int STATE_CLOSED = 3;

    static final int WHAT_FLUSH = 1;
    static final int WHAT_COLLECT = 2;
    static final int WHAT_CLOSE = 3;

    // 最大缓存数量
    final int maxMemCount;

    // 服务器地址
    String url;
    // 通用数据
    BasicParamsCreator params;
    // 本地缓存
    StatisticsCache cache;
    // 客户端
    DefaultHttpService uploader;

    // 上传线程
    final UploadSignal signal = new UploadSignal();
    /**
     * Started in the constructor, it loops until stopped is set.
     */
    final Thread uploadThread = new UploadThread(this, "Statistics");

    // 上传时间间隔
    int uploadDelay;

    // 消息处理
    final Handler handler = new StatsHandler(this, LooperHolder.getLooper());

    // 是否结束
    boolean stopped;

    public StatsCollector(Context context, String url, BasicParamsCreator params,
                          int cacheSize, int maxMemRecordCount, int uploadDelay) {
        this.url = url;
        this.params = params;
        this.maxMemCount = maxMemRecordCount;
        this.uploadDelay = uploadDelay;

        // 创建本地缓存对象
        this.cache = createCache(context, cacheSize);

        // 打开上传线程
        uploadThread.start();
        // This initial PAUSED state wakes the thread once, and it uploads then only if the cache
        // already holds files.
        signal.setState(STATE_PAUSED);

        // 创建上传客户端
        this.uploader = new DefaultHttpService(context, null);
    }

    public StatsCollector(Context context, String url, BasicParamsCreator params) {
        // Defaults: cache size 20, at most 60 in-memory records, upload delay 25000 ms.
        this(context, url, params, 20, 60, 25 * 1000);
    }

    // 创建本地缓存对象
    protected StatisticsCache createCache(Context context, int cacheSize) {
        return new StatisticsCache(context, cacheSize);
    }

    /**
     * 提交缓存中全部数据
     */
    public void flush() {
        // Does nothing once stopped; otherwise a WORKING state makes the thread try the oldest
        // cache file without first checking the file count.
        if (!stopped) {
            signal.setState(STATE_WORKING);
        }
    }

    /**
     * 采集数据
     */
    @Override
    public void collect(String actionId, String category, long value, Map<String, Object> data) {

    }

}
