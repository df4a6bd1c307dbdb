package com.bl.module.allteam;

/**
 * 全国战队 弹窗回调接口
 */
public interface IAllTeamPopupCallBack {
    /**
     * 地区点击回调
     */
    void popupPlaceCallBack(String placeID);

    /**
     * 排序点击回调
     */
    void popupOrderCallBack(int orderType);

}
