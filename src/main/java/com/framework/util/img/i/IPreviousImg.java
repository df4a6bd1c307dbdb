package com.framework.util.img.i;

import java.io.Serializable;

/**
 * 预览图片接口
 * 
 * 
 */
public interface IPreviousImg extends Serializable {
	/**
	 * 图片路径
	 * 
	 * @return
	 */
	public String getImgPath();

	/**
	 * 图片数据
	 * 
	 * @return
	 */
	public Object getTag();
}
