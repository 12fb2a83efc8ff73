/*
 * Resolves a cache file path for each operation and hands the actual reads and writes to op
 * objects. load() returns a fresh Loader whose settings apply only to that loader. Every operation
 * first resolves its path through file(). Writes go through MemoryWriter over JsonCache, and reads
 * go through TimeoutReader over MemoryReader over JsonCache, with the loader's limit given to the
 * outer reader.
 */
package com.qualerel.cache;

import android.content.Context;

import com.qualerel.cache.op.IReader;
import com.qualerel.cache.op.IWriter;
import com.qualerel.cache.op.memory.MemoryReader;
import com.qualerel.cache.op.memory.MemoryWriter;
import com.qualerel.cache.op.process.JsonCache;
import com.qualerel.cache.op.process.TimeoutReader;
import com.qualerel.cache.path.InnerPathGetter;
import com.qualerel.cache.path.SdCardPathGetter;
import com.qualerel.cache.wrapper.CacheNameFactory;
import com.qualerel.cache.wrapper.CachePathFactory;
import com.qualerel.cache.path.IPathGetter;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 缓存入口：Cache.with(context).load().limit(ms).dir(dir).name(name).writeObject(obj, type) / readObject(type)。
 * 写入文件并记入内存；读取时超过 limit 的条目视为无效。
 */
public class Cache {
    public static final int PATH_INNER = 0;
    public static final int PATH_SDCARD = 1;
    private static final String ROOT_DIR = "qcache";

    /**
     * The SD card root is used only when asked for and checkSDcard() holds; every other case falls
     * back to internal storage.
     */
    private static final CachePathFactory PATH_FACTORY = new CachePathFactory() {
        @Override
        public IPathGetter get(int type) {
            return type == PATH_SDCARD && checkSDcard() ? new SdCardPathGetter() : new InnerPathGetter();
        }
    };

    private final Context mContext;

    private Cache(Context context) {
        // Keeps the application context when there is one, so the cache doesn't hold on to an
        // Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Cache with(Context context) {
        return new Cache(context);
    }

    public String getRootDir() {
        return ROOT_DIR;
    }

    public Loader load() {
        return new Loader();
    }

    public class Loader {
        /**
         * Stays -1 until limit() or forever() sets it; the value goes both into the generated file
         * name and to the reader.
         */
        private long mLimit = -1;
        /**
         * Empty means the file sits directly under the storage root; dir(null) also resets it to
         * empty.
         */
        private String mDir = "";
        private String mName;
        private int mPathType = PATH_INNER;

        public Loader limit(long validTime) {
            mLimit = validTime;
            return this;
        }

        public Loader dir(String dir) {
            mDir = dir == null ? "" : dir;
            return this;
        }

        public Loader name(String name) {
            mName = name;
            return this;
        }

        public Loader useInner() {
            mPathType = PATH_INNER;
            return this;
        }

        public Loader path(String dir, String name) {
            return dir(dir).name(name);
        }

        /** 永不过期 */
        public Loader forever() {
            return limit(-2);
        }

        private String file() {
            String fileName = new CacheNameFactory().get(mName, mLimit);
            // An empty generated name makes every write return false and every read return null.
            if (fileName.isEmpty()) {
                return null;
            }
            File root = PATH_FACTORY.get(mPathType).rootFile(mContext);
            // The path is root, then dir, then the generated name; no directories are created
            // here.
            return new File(new File(root, mDir), fileName).getAbsolutePath();
        }

        private IWriter writer() {
            // Builds a new chain on every call, so the Loader keeps no op objects between
            // operations.
            return new MemoryWriter(new JsonCache());
        }

        private IReader reader() {
            return new TimeoutReader(new MemoryReader(new JsonCache()), mLimit);
        }

        public boolean writeObject(Object data, Type type) {
            String path = file();
            return path != null && writer().writeObject(path, data, type);
        }

        public boolean writeString(String data) {
            String path = file();
            return path != null && writer().writeString(path, data);
        }

        public <T> T readObject(Type type) {
            String path = file();
            return path == null ? null : reader().<T>readObject(path, type);
        }

        public String readString() {
            String path = file();
            return path == null ? null : reader().readString(path);
        }
    }
}
