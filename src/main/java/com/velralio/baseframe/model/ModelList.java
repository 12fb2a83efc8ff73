/*
 * Mutable page state for a list screen; no paging logic lives here, so callers update the index
 * and the flag themselves.
 */
package com.velralio.baseframe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paged list: the items loaded so far, the page index (from 1), the page size and whether a
 * further page may follow.
 */
public class ModelList<T> {

    private List<T> data = new ArrayList<T>();

    /**
     * Starts at 1, while pageSize starts at 0 and hasNextPage at false.
     */
    private int pageIndex = 1;

    private int pageSize;

    private boolean hasNextPage;

    public List<T> getData() {
        // Returns the live list, so changes made by the caller show up here.
        return data;
    }

    public void setData(List<T> data) {
        // Copies the given list, so later changes to the caller's list don't reach this one; a
        // null list throws.
        this.data = new ArrayList<T>(data);
    }

    public void appendData(List<T> more) {
        data.addAll(more);
    }

    public void clear() {
        data.clear();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
