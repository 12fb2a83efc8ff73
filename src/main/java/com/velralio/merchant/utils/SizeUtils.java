package com.velralio.merchant.utils;

/**
 * <pre>
 *     desc   : byte size unit constants
 * </pre>
 */
public class SizeUtils {

    /**
     * Binary units: 1 KB = 1024 bytes, 1 MB = 1048576, 1 GB = 1073741824.
     */
    public static final long KB_2_BYTE = 1024;
    public static final long MB_2_BYTE = KB_2_BYTE * 1024;
    public static final long GB_2_BYTE = MB_2_BYTE * 1024;

    private SizeUtils() {
        // Constants only; any attempt at instantiation, including by reflection, throws.
        throw new AssertionError();
    }
}
