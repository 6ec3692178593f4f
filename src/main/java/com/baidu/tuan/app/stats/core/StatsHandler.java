/*
 * Runs on the looper supplied by StatsCollector and turns messages into cache writes and upload
 * signals. COLLECT stores a StatsEvent, wakes the upload thread in paused mode and, for the first
 * record of a batch, schedules a FLUSH after uploadDelay ms. FLUSH requests a working pass, and
 * CLOSE posts the closed state.
 */
package com.baidu.tuan.app.stats.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.app.stats.model.StatsEvent;

class StatsHandler extends Handler {

    final StatsCollector owner;

    StatsHandler(StatsCollector owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.stopped) return;

        boolean isFirst = false;
        switch (msg.what) {
            case StatsCollector.WHAT_FLUSH:
                owner.flush();
                break;
            case StatsCollector.WHAT_COLLECT:
                // 获取数据并保存
                StatsEvent data = (StatsEvent) msg.obj;
                int recordCount = owner.cache.getRecordCount();
                // The event is added only when the cache held fewer than maxMemCount records; a
                // full cache or a negative addRecord result drops the event with no signal, so
                // with the default 60 the 61st event is discarded.
                boolean bufferFull = recordCount < owner.maxMemCount && owner.cache.addRecord(data) >= 0;
                if (!bufferFull) {
                    return;
                }

                // 通知上传线程
                owner.signal.setState(StatsCollector.STATE_PAUSED);

                // 确定是否开始定时器
                isFirst = recordCount == 0;
                // Only the record that fills an empty cache arms the timer, and any pending FLUSH
                // is removed first, so one FLUSH at most is queued per batch.
                if (isFirst) {
                    removeMessages(StatsCollector.WHAT_FLUSH);
                    sendEmptyMessageDelayed(StatsCollector.WHAT_FLUSH, owner.uploadDelay);
                }
                break;
            case StatsCollector.WHAT_CLOSE:
                // 修改状态到关闭
                owner.signal.setState(StatsCollector.STATE_CLOSED);
                break;
        }
    }
}
