package com.velralio.baseframe.xutils.bitmap.callback;

/**
 * Where a shown image came from.
 */
public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
