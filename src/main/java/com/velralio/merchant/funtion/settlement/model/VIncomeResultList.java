/*
 * Serializable wrapper of one page, so the whole page can be stored as a serialized value.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of income (posting) records; resultList stays null until set.
 */
public class VIncomeResultList implements Serializable {

    /**
     * No default value: readers must check for null before they iterate.
     */
    private ArrayList<VIncomeResult> resultList;

    public ArrayList<VIncomeResult> getResultList() {
        return resultList;
    }

    public void setResultList(ArrayList<VIncomeResult> resultList) {
        this.resultList = resultList;
    }
}
