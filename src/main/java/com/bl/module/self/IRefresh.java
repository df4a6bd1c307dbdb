package com.bl.module.self;

import com.bl.module.service.bean.UserInfo;

/**
 * 自定义更新操作
 */
public interface IRefresh {
	
	/**
     * 刷新ui
     *
     * @param info - 用户信息
     */
    void refreshUI(UserInfo info);
}
