/*
 * Receives a clicked setting row's id and the row object that was clicked.
 */
package com.framework.util.ui.setting;

public interface IClickItemCallback
{
    // iconID：点击时通知信息的iconID
    public void onRespClick(int iconID, Object extData);
}
