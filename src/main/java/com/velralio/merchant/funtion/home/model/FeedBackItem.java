/*
 * Holds one menu entry: index and name are fixed at construction, and selected is the only mutable
 * field, flipped by the screen to move the highlight.
 */
package com.velralio.merchant.funtion.home.model;

/**
 * One feedback type in the feedback screen's menu: the type code sent to the server, its label,
 * and whether it is the highlighted row.
 */
public class FeedBackItem {

    /**
     * Not shown in the row; the adapter reads only name and selected.
     */
    private int index;

    private String name;

    private boolean selected;

    public FeedBackItem(int index, String name, boolean selected) {
        this.index = index;
        this.name = name;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
