/*
 * Stores one 16-byte entry, calls trim, and then runs close on a separate thread, so that a hang
 * shows as a failed assertion and the test itself does not stall.
 */
package com.baidu.bainuo.component.service;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pages' local storage closes after a trim that had nothing to cut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqliteCacheTest {

    @Test
    public void aTrimmedCacheStillCloses() throws Exception {
        final SqliteCache cache = new SqliteCache(SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("comps"), null), "comp_cache");
        cache.put("visit", null, new byte[16], 1000);
        cache.trim();
        Thread closing = new Thread(cache::close);
        closing.start();
        // Waits at most five seconds; a thread still alive after that means close never returned.
        closing.join(5000);
        assertFalse(closing.isAlive());
    }
}
