package com.velralio.merchant.config;

/**
 * BMSImageSize
 */
public interface ImageSizeEnumInterface {
    /**
     * 获取 私有变量的值
     */
    String getEnumValue();

}
