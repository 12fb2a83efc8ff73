/*
 * Checks that a Cache loader writes an object and reads it back, first from the shared memory map
 * and then from the file it wrote once that map is emptied, and that a record older than its limit
 * reads as null.
 */
package com.qualerel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qualerel.cache.op.memory.IMemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    public static class Entry {
        String name;
        int count;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Two loaders built with the same limit, dir and name address the same record; the limit is
     * also part of the file name, as lim_60000_kept shows.
     */
    private Cache.Loader loader(String name, long limit) {
        return Cache.with(context).load().limit(limit).dir("test").name(name).useInner();
    }

    @Test
    public void readsBackWhatItWroteFromMemoryAndFromFile() throws Exception {
        Entry entry = new Entry();
        entry.name = "room";
        entry.count = 3;
        assertTrue(loader("kept", 60_000).writeObject(entry, Entry.class));

        Entry fromMemory = loader("kept", 60_000).readObject(Entry.class);
        assertEquals("room", fromMemory.name);

        File file = new File(new File(context.getDir("cache", Context.MODE_PRIVATE), "qcache/test"), "lim_60000_kept");
        assertTrue(file.isFile());
        // Emptying the static memory map forces the next read to parse the file.
        IMemoryCache.sCacheMap.evictAll();
        Entry fromFile = loader("kept", 60_000).readObject(Entry.class);
        assertEquals("room", fromFile.name);
        assertEquals(3, fromFile.count);
    }

    @Test
    public void dropsWhatHasTimedOut() throws Exception {
        Entry entry = new Entry();
        entry.name = "old";
        loader("short", 50).writeObject(entry, Entry.class);
        // Sleeping 150 ms, three times the limit of 50, leaves the record well past its limit.
        Thread.sleep(150);
        assertNull(loader("short", 50).readObject(Entry.class));
    }
}
