package com.velralio.merchant.model;

/**
 * Grid entry whose equality depends only on functionId; text, image, tip and enabled state are
 * ignored.
 */
public class IndexHeaderGridItem {

    private int functionTextId;

    private int functionImageId;

    private boolean functionTipDis = false;

    private int functionId;

    private boolean enabled;

    public IndexHeaderGridItem(int functionTextId, int functionImageId, boolean functionTipDis,
            int functionId, boolean enabled) {
        super();
        this.functionTextId = functionTextId;
        this.functionImageId = functionImageId;
        this.functionTipDis = functionTipDis;
        this.functionId = functionId;
        this.enabled = enabled;
    }

    /**
     * hashCode is not overridden, so hash-based collections will not treat two items with the same
     * functionId as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IndexHeaderGridItem) {
            IndexHeaderGridItem temp = (IndexHeaderGridItem) obj;
            return functionId == temp.getFunctionId();
        }
        return super.equals(obj);
    }

    /**
     * @return the functionTextId
     */
    public int getFunctionTextId() {
        return functionTextId;
    }

    /**
     * @param functionTextId the functionTextId to set
     */
    public void setFunctionTextId(int functionTextId) {
        this.functionTextId = functionTextId;
    }

    /**
     * @return the functionImageId
     */
    public int getFunctionImageId() {
        return functionImageId;
    }

    /**
     * @param functionImageId the functionImageId to set
     */
    public void setFunctionImageId(int functionImageId) {
        this.functionImageId = functionImageId;
    }

    /**
     * @return the functionTipDis
     */
    public boolean isFunctionTipDis() {
        return functionTipDis;
    }

    /**
     * @param functionTipDis the functionTipDis to set
     */
    public void setFunctionTipDis(boolean functionTipDis) {
        this.functionTipDis = functionTipDis;
    }

    /**
     * @return the functionId
     */
    public int getFunctionId() {
        return functionId;
    }

    /**
     * @param functionId the functionId to set
     */
    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
