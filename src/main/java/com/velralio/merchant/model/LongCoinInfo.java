/*
 * Plain serializable holder for three pairs of counters (big, exp and small), each pair an
 * available count and a total. The fields are public and also have getters and setters, so callers
 * may read or write either way on the same state. Every counter starts at 0, and the setters store
 * any int as given, negatives included, with no check between available and total.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

public class LongCoinInfo implements Serializable {

    private static final long serialVersionUID = 10000002L;
    public int bigAvailable = 0;
    public int bigTotal = 0;
    public int expAvailable = 0;
    public int expTotal = 0;
    public int smallAvailable = 0;
    public int smallTotal = 0;

    public int getBigAvailable() {
        return bigAvailable;
    }

    public void setBigAvailable(int bigAvailable) {
        this.bigAvailable = bigAvailable;
    }

    public int getBigTotal() {
        return bigTotal;
    }

    public void setBigTotal(int bigTotal) {
        this.bigTotal = bigTotal;
    }

    public int getExpAvailable() {
        return expAvailable;
    }

    public void setExpAvailable(int expAvailable) {
        this.expAvailable = expAvailable;
    }

    public int getExpTotal() {
        return expTotal;
    }

    public void setExpTotal(int expTotal) {
        this.expTotal = expTotal;
    }

    public int getSmallAvailable() {
        return smallAvailable;
    }

    public void setSmallAvailable(int smallAvailable) {
        this.smallAvailable = smallAvailable;
    }

    public int getSmallTotal() {
        return smallTotal;
    }

    public void setSmallTotal(int smallTotal) {
        this.smallTotal = smallTotal;
    }

}
