/*
 * Groups bill entities under one tab value, which starts at -1, while the list starts empty.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.util.ArrayList;

public class CashPayBillInfo {

    /**
     * billList标志
     */
    private int tab = -1;

    /**
     * setBillEntityList stores the given list itself, so later changes the caller makes to that
     * list show here.
     */
    private ArrayList<CashPayBillEntity> billEntityList = new ArrayList<CashPayBillEntity>();

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public ArrayList<CashPayBillEntity> getBillEntityList() {
        return billEntityList;
    }

    public void setBillEntityList(ArrayList<CashPayBillEntity> billEntityList) {
        this.billEntityList = billEntityList;
    }
}
