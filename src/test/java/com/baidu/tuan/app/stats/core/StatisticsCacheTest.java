/*
 * Adds three events to a StatisticsCache made with 2 as its second argument, then checks that one
 * file results. It Base64-decodes that file and checks the length fits an encrypted block.
 * Removing the file brings the file count back to 0.
 */
package com.baidu.tuan.app.stats.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.baidu.tuan.app.stats.model.StatsEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsCacheTest {

    @Test
    public void fullCacheIsPackedIntoAnEncryptedFile() throws Exception {
        // With 2 as the second argument, the three records added below lead to exactly one file.
        StatisticsCache cache = new StatisticsCache(RuntimeEnvironment.getApplication(), 2);
        for (int i = 0; i < 3; i++) {
            StatsEvent event = new StatsEvent();
            event.actionId = "event" + i;
            cache.addRecord(event);
        }

        assertEquals(1, cache.getFileCount());
        File file = cache.getOldestFile();
        assertNotNull(file);
        byte[] stored = Base64.decode(Files.readAllBytes(file.toPath()), Base64.DEFAULT);
        // A non-empty length that is a multiple of 8 bytes matches the output of a cipher with
        // 8-byte blocks and padding.
        assertTrue(stored.length > 0 && stored.length % 8 == 0);
        // removeFile reports true on deletion, and the count then falls to 0.
        assertTrue(cache.removeFile(file));
        assertEquals(0, cache.getFileCount());
    }
}
