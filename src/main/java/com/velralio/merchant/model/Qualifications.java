package com.velralio.merchant.model;

/**
 * 资质信息
 *
 */
public class Qualifications {

    /** 公司名称 */
    public String companyName = "";

    /** 营业号码 */
    public String licenseCode = "";

    /** 法定代表人姓名 */
    public String name = "";

    /** 法定代表人身份证号 */
    public String idCardCode = "";

    /** 图片url */
    public String picUrl = "";

    /** 图片type */
    public String qualificationType = "";

}
