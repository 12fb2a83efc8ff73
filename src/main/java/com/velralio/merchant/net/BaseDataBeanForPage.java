/*
 * Abstract base for paged list responses, which fastjson fills from the keys currentPageNo,
 * currentPageSize, total and totalPage. All four values are kept as strings, so callers must parse
 * them before doing any arithmetic.
 */
package com.velralio.merchant.net;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分页列表总共页数
 */
public abstract class BaseDataBeanForPage {

    /**
     * Stays null when the response omits the key; no parsing or defaulting happens here.
     */
    private String currentPageNo;

    private String currentPageSize;

    private String total;

    private String totalPage;

    /**
     * The annotation pins the JSON key on both the getter and the setter, so renaming either
     * method does not change the key that is read or written.
     */
    @JSONField(name = "currentPageNo")
    public String getCurrentPageNo() {
        return currentPageNo;
    }

    @JSONField(name = "currentPageNo")
    public void setCurrentPageNo(String currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    @JSONField(name = "currentPageSize")
    public String getCurrentPageSize() {
        return currentPageSize;
    }

    @JSONField(name = "currentPageSize")
    public void setCurrentPageSize(String currentPageSize) {
        this.currentPageSize = currentPageSize;
    }

    @JSONField(name = "total")
    public String getTotal() {
        return total;
    }

    @JSONField(name = "total")
    public void setTotal(String total) {
        this.total = total;
    }

    @JSONField(name = "totalPage")
    public String getTotalPage() {
        return totalPage;
    }

    @JSONField(name = "totalPage")
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
