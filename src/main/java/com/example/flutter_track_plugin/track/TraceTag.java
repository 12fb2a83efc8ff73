/*
 * Holds a process-wide request-chain tag in static fields: six levels (0, 1, 2, 3, 4, 10), a web
 * tag and a code. Setting a level first clears that level and every higher one, so a lower-level
 * tag wipes the deeper ones set after it. getTag picks the highest non-empty level and joins code,
 * that tag and the web tag with "|" into the string Track attaches to every event. All state is
 * static and shared by every caller.
 */
package com.example.flutter_track_plugin.track;

import android.text.TextUtils;

import java.net.URLDecoder;

/**
 *
 * 一次请求链标识。tag是分级的，依次有以下级别：tag0、tag1、tag2、tag3、tag4、tag10 <br>
 * 取值时优先使用 tag10，其次依次为 tag4 到 tag0。 <br>
 *
 */
public class TraceTag {
    private static String TAG0 = "", TAG1 = "", TAG2 = "", TAG3 = "", TAG4 = "", TAG10 = "";
    public static String WEBTAG = "";
    public static String code = "";

    public enum ETagLevel {
        _level0(0),
        _level1(1),
        _level2(2),
        _level3(3),
        _level4(4),
        _level10(10);
        private int level;

        ETagLevel(int level) {
            this.setLevel(level);
        }

        public int getLevel() {
            return this.level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Priority is TAG10, then TAG4 down to TAG0; returns null when all are empty.
     */
    private static String getNewTag() {
        String sTag;
        if (!TextUtils.isEmpty(TAG10)) {
            sTag = TAG10;
        } else if (!TextUtils.isEmpty(TAG4)) {
            sTag = TAG4;
        } else if (!TextUtils.isEmpty(TAG3)) {
            sTag = TAG3;
        } else if (!TextUtils.isEmpty(TAG2)) {
            sTag = TAG2;
        } else if (!TextUtils.isEmpty(TAG1)) {
            sTag = TAG1;
        } else if (!TextUtils.isEmpty(TAG0)) {
            sTag = TAG0;
        } else {
            sTag = null;
        }
        return sTag;
    }

    /**
     * Examples: code "c", tag "t", WEBTAG "w" gives "c|t|w"; code "c" alone gives "c||"; only
     * WEBTAG "w" gives "||w"; all empty gives "". The result is URL-decoded, so percent-escapes in
     * the parts become plain characters and "+" becomes a space.
     */
    public static String getTag() {
        String tag = "";
        String sNewTag = getNewTag();
        if (TextUtils.isEmpty(sNewTag)) {
            if (!TextUtils.isEmpty(code)) {
                tag = code + "|";
            }
        } else {
            tag = code + "|" + sNewTag;
        }

        if (!TextUtils.isEmpty(WEBTAG)) {
            if (TextUtils.isEmpty(tag)) {
                tag = "||" + WEBTAG;
            } else {
                tag += "|" + WEBTAG;
            }
        } else {
            if (!TextUtils.isEmpty(tag)) {
                tag += "|";
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            tag = URLDecoder.decode(tag);
        }
        return tag;
    }

    /**
     * WEBTAG is assigned even when tag is empty and the level is left unchanged.
     */
    public static void setTagWithLevelAndWebTag(int level, String tag, String webTag) {
        setTagWithLevel(level, tag);
        WEBTAG = webTag;
    }

    /**
     * Empty tags are ignored without clearing anything. A level other than 0 to 4 or 10 still
     * clears by its value but stores nothing; for example, level 7 clears only TAG10.
     */
    public static void setTagWithLevel(int level, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        clearTag(level);

        switch (level) {
            case 0:
                TAG0 = tag;
                break;
            case 1:
                TAG1 = tag;
                break;
            case 2:
                TAG2 = tag;
                break;
            case 3:
                TAG3 = tag;
                break;
            case 4:
                TAG4 = tag;
                break;
            case 10:
                TAG10 = tag;
        }
    }

    public static void setTagWithLevel(ETagLevel level, String tag) {
        if (null == level) {
            return;
        }

        setTagWithLevel(level.getLevel(), tag);
    }

    public static void clearTag(ETagLevel level) {
        if (null == level) {
            return;
        }

        clearTag(level.getLevel());
    }

    /**
     * Clears the given level and every higher one: level 2 empties TAG2, TAG3, TAG4 and TAG10.
     * Only level 0 or a negative value also clears WEBTAG, a level above 10 clears nothing, and
     * code is never cleared.
     */
    public static void clearTag(int level) {
        if (level <= 10) {
            TAG10 = "";
        }
        if (level <= 4) {
            TAG4 = "";
        }
        if (level <= 3) {
            TAG3 = "";
        }
        if (level <= 2) {
            TAG2 = "";
        }
        if (level <= 1) {
            TAG1 = "";
        }

        if (level <= 0) {
            TAG0 = "";
            WEBTAG = "";
        }
    }
}
