/*
 * A record of an image waiting to upload, persisted through LitePal. It holds the image name, file
 * path, claim task number, an upload-state flag and its GridView position, all strings.
 */
package com.lanlarel.huangHeSurvey.vo.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 保存待上传到服务器的图片信息
 * @Description: 保存待上传到服务器的图片信息
 */
public class ImageUploadItem extends DataSupport implements Serializable {
	private String name;   //图片名称
	private String imageUrl; //图片路径
	private String taskNo;  //理赔案件号
	/**
	 * The only marker of whether the image has been uploaded; its values are set by callers and
	 * not checked here.
	 */
	private String flag;    //图片状态，用于判断图片是否已经上传
	/**
	 * Kept as text, so it must be parsed to an int before use as a grid index.
	 */
	private String position;  //图片在GridView中的位置
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

}
