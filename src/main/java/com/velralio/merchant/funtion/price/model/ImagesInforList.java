/*
 * Wraps the image list answer: one shared URL template plus a list of result groups, each holding
 * a list of ImagesInfor. No logic is involved beyond access.
 */
package com.velralio.merchant.funtion.price.model;

import com.velralio.merchant.funtion.image.model.ImagesInfor;

import java.util.ArrayList;

/**
 * Answer of ebkpicture/getPhotoInforList: the address template of the hotel images and the
 * result groups, each with one page of images (the image screen reads the first group).
 */
public class ImagesInforList {

    private String imageUrlTemplate;
    /**
     * Null when the answer has no result key. Check for null before reading the first group.
     */
    private ArrayList<ResultBean> result;

    public String getImageUrlTemplate() {
        return imageUrlTemplate;
    }

    public void setImageUrlTemplate(String imageUrlTemplate) {
        this.imageUrlTemplate = imageUrlTemplate;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result group: the images of one page.
     */
    public static class ResultBean {

        private static final long serialVersionUID = 1L;

        /**
         * Can be null or empty for a group with no images on its page.
         */
        private ArrayList<ImagesInfor> images;

        public ArrayList<ImagesInfor> getImages() {
            return images;
        }

        public void setImages(ArrayList<ImagesInfor> images) {
            this.images = images;
        }
    }
}
