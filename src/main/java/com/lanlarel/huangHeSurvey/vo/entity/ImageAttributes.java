/*
 * An image record persisted through LitePal's DataSupport and Serializable. It holds a URL, a type
 * and a name used to match animation effects, three direct-open addresses, a validity marker, a
 * sort key and imgUrl, all strings with plain accessors.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 图片实体类用于存储网络图片信息
 * @Description: 图片实体类用于存储网络图片信息
 */
public class ImageAttributes extends DataSupport implements Serializable {
	private String url;// 图片地址
	private String imgType;// 图片类型，用于匹配动画效果
	private String imgName;// 图片文字描述，用于做动画效果
	/**
	 * Three independent open addresses, each with its own accessor; nothing falls back from one to
	 * another when one is empty.
	 */
	private String imgUrlS;// 图片直接打开地址，用于调用网页
	private String imgUrlM;// 图片直接打开地址，用于调用网页
	private String imgUrlB;// 图片直接打开地址，用于调用网页
	/**
	 * Validity is text, and no value is checked here.
	 */
	private String isEffective;// 图片有效性
	/**
	 * The sort key is a string, so sorting on it directly is textual: "10" comes before "9" unless
	 * the caller converts it to a number first.
	 */
	private String imgSort;// 图片排序

	private String imgUrl;  //图片名称，对应图片中的图片


	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public void setImgUrlS(String imgUrlS) {
		this.imgUrlS = imgUrlS;
	}

	public void setImgUrlM(String imgUrlM) {
		this.imgUrlM = imgUrlM;
	}

	public void setImgUrlB(String imgUrlB) {
		this.imgUrlB = imgUrlB;
	}

	public void setIsEffective(String isEffective) {
		this.isEffective = isEffective;
	}

	public void setImgSort(String imgSort) {
		this.imgSort = imgSort;
	}

	public String getUrl() {
		return url;
	}

	public String getImgType() {
		return imgType;
	}

	public String getImgName() {
		return imgName;
	}

	public String getImgUrlS() {
		return imgUrlS;
	}

	public String getImgUrlM() {
		return imgUrlM;
	}

	public String getImgUrlB() {
		return imgUrlB;
	}

	public String getIsEffective() {
		return isEffective;
	}

	public String getImgSort() {
		return imgSort;
	}

}
