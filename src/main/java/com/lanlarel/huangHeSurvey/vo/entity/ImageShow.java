/*
 * A wrapper for a list of ImageAttributes, so a server payload carrying an images array maps onto
 * one object. The list starts empty.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的集合，从服务端接到数据之后直接封装到里面，用于解析
 * @Description: 图片的集合，从服务端接到数据之后直接封装到里面，用于解析
 */
public class ImageShow implements Serializable {
    private List<ImageAttributes> images = new ArrayList<>();

    public List<ImageAttributes> getImages() {
        return images;
    }

    public void setImages(List<ImageAttributes> images) {
        this.images = images;
    }
}
