/*
 * Decides whether a cache file may be deleted: AllDeleteStrategy approves every file, and
 * KeepDeleteStrategy spares files related by path to a subclass's keep directory.
 */
package com.qualerel.cache.strategy;

import java.io.File;

public interface IDeleteStrategy {

    String KEEP_DIRECTORY_NAME = "preset_forever";

    AllDeleteStrategy STRATEGY_DELETE_DEFAULT = new AllDeleteStrategy();

    boolean delete(File f);


    public static class AllDeleteStrategy implements IDeleteStrategy {
        public boolean delete(File f) {
            return true;
        }
    }

    public static abstract class KeepDeleteStrategy implements IDeleteStrategy {

        public boolean delete(File f) {
            return !(parentOf(f, keepDirectory()));
        }

        /**
         * Plain substring test both ways: with keep directory /c/keep, both /c/keep/a.png and its
         * ancestor /c count as related.
         */
        private boolean parentOf(File child, File p) {
            String _child = child.getAbsolutePath();
            String _p = p.getAbsolutePath();
            return (_child.contains(_p) || _p.contains(_child));
        }

        protected abstract File keepDirectory();
    }
}
