package com.velralio.merchant.model;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

/**
 * Serializable product; java.net.URL is Serializable, so the image URL fields serialize along with
 * the rest.
 */
public class LongCoinProduct implements Serializable {
    /**
     * serialVersionUID : long
     */
    private static final long serialVersionUID = 10000003L;
    
    /**产品小图url地址*/
    private URL productSmallImageURL;
    /**产品普通图url地址*/
    private URL productNormalImageURL;
    /**产品大图url地址*/
    private URL productBigImageURL;
    /**产品价格double;实际支付的钱数*/
    private double productPrice = 0.0;
    /**产品价格 int;需要的龙币数*/
    private int LongCoinPrice = 0;
    /**产品描述*/
    private String description = "";
    /**产品名*/
    private String productName = "";
    /**产品ID*/
    private Long productId = -1L;
    /**产品主介绍URL*/
    private String mainInfo = "";
    /**产品额外URL进入列表*/
    private ArrayList<String> extraInfo = new ArrayList<String>();
    /**
     * @param productName
     * @param productId
     * @param productSmallImageURL
     * @param productBigImageURL
     * @param productPrice
     * @param LongCoinPrice
     * @param description
     * @param mainInfo
     * @param extraInfo
     */
    public LongCoinProduct(String productName, long productId, URL productSmallImageURL,
            URL  productBigImageURL, double productPrice,int LongCoinPrice,
           String description, String mainInfo, ArrayList<String> extraInfo) {
        // productNormalImageURL is not taken here and stays null until setProductNormalImageURL is
        // called.
        super();
        this.productName = productName;
        this.productId = productId;
        this.productSmallImageURL = productSmallImageURL;
        this.productBigImageURL = productBigImageURL;
        this.productPrice = productPrice;
        this.LongCoinPrice = LongCoinPrice;
        this.description = description;
        this.mainInfo = mainInfo;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getExtraInfo; passing null replaces the empty default.
        this.extraInfo = extraInfo;
    }
    /**
     * @return the productSmallImageURL
     */
    public URL getProductSmallImageURL() {
        return productSmallImageURL;
    }
    /**
     * @param productSmallImageURL the productSmallImageURL to set
     */
    public void setProductSmallImageURL(URL productSmallImageURL) {
        this.productSmallImageURL = productSmallImageURL;
    }
    
    /**
     * @return the productBigImageURL
     */
    public URL getProductBigImageURL() {
        return productBigImageURL;
    }
    /**
     * @param productBigImageURL the productBigImageURL to set
     */
    public void setProductBigImageURL(URL productBigImageURL) {
        this.productBigImageURL = productBigImageURL;
    }
    /**
     * @return the productPrice
     */
    public double getProductPrice() {
        return productPrice;
    }
    /**
     * @param productPrice the productPrice to set
     */
    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }
    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }
    /**
     * @return the productId
     */
    public Long getProductId() {
        return productId;
    }
    /**
     * @param productId the productId to set
     */
    public void setProductId(Long productId) {
        this.productId = productId;
    }
    /**
     * @return the LongCoinPrice
     */
    public int getLongCoinPrice() {
        return LongCoinPrice;
    }
    /**
     * @param longCoinPrice the LongCoinPrice to set
     */
    public void setLongCoinPrice(int longCoinPrice) {
        this.LongCoinPrice = longCoinPrice;
    }
    /**
     * @return the mainInfo
     */
    public String getMainInfo() {
        return mainInfo;
    }
    /**
     * @param mainInfo the mainInfo to set
     */
    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }
    /**
     * @return the extraInfo
     */
    public ArrayList<String> getExtraInfo() {
        return extraInfo;
    }
    /**
     * @param extraInfo the extraInfo to set
     */
    public void setExtraInfo(ArrayList<String> extraInfo) {
        this.extraInfo = extraInfo;
    }
    /**
     * @return the productNormalImageURL
     */
    public URL getProductNormalImageURL() {
        return productNormalImageURL;
    }
    /**
     * @param productNormalImageURL the productNormalImageURL to set
     */
    public void setProductNormalImageURL(URL productNormalImageURL) {
        this.productNormalImageURL = productNormalImageURL;
    }
    
}
