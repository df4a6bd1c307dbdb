/*
 * Wraps one image path with its source type and a random UUID id set at construction, and serves
 * as its own preview tag. The source type decides cleanup: delete removes the local file only for
 * camera images.
 */
package com.framework.util.img.bean;

import com.framework.util.FileUtil;
import com.framework.util.img.i.IPreviousImg;

import java.util.UUID;

public class ImgInfo implements IPreviousImg {

	private String id = null;

	private String imgPath;

	private int from;// 来源, 用于判定是否需要删除本地文件

	/**
	 * 标识图片来源：来源于相机
	 */
	public static final int TYPE_CAMERA = 1;

	/**
	 * 标识图片来源：来源于相册
	 */
	public static final int TYPE_PHOTO_ALBUM = 2;

	/**
	 * 标识图片来源：显示大图
	 */
	public static final int TYPE_SHOW_BIGIMG = 3;

	public ImgInfo(String imgPath, int from) {
		this.imgPath = imgPath;
		this.from = from;
		id = UUID.randomUUID().toString();
	}

	private boolean isFromCamera() {
		return from == TYPE_CAMERA;
	}

	public void delete() {
		// 图片来自拍照，需要删除本地文件
		if (isFromCamera()) {
			// Album and big-image entries leave their files on disk.
			FileUtil.delFile(imgPath);
		}
	}

	@Override
	public String getImgPath() {
		return imgPath;
	}

	@Override
	public Object getTag() {
		return this;
	}

	public String getID() {
		return id;
	}
}
