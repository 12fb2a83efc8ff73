/*
 * Bean for the card history answer: the list of entries and one flag, both bound from JSON by
 * property name.
 */
package com.velralio.payment.entity;

import java.util.List;

/**
 * Answer of bankcardHistory. showAllPayProducts 1 lets the counter open on the card that carries
 * a product attribute.
 */
public class BankcardHistoryResponse {

    /**
     * Null if the answer carries no list.
     */
    private List<BankcardHistory> bankcardHistoryHistoryList;

    /**
     * Only 1 has the meaning above, and the value is 0 when the key is missing.
     */
    private int showAllPayProducts;

    public List<BankcardHistory> getBankcardHistoryHistoryList() {
        return bankcardHistoryHistoryList;
    }

    public void setBankcardHistoryHistoryList(List<BankcardHistory> bankcardHistoryHistoryList) {
        this.bankcardHistoryHistoryList = bankcardHistoryHistoryList;
    }

    public int getShowAllPayProducts() {
        return showAllPayProducts;
    }

    public void setShowAllPayProducts(int showAllPayProducts) {
        this.showAllPayProducts = showAllPayProducts;
    }
}
