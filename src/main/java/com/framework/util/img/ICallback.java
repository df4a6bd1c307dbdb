/*
 * Declares a single callback method through which a view reports an event as an int type code plus
 * optional arguments; the constants are the codes defined for it.
 */
package com.framework.util.img;

/**
 * The codes are distinct, so a receiver can switch on type; params may be empty, as when
 * OptImageView reports TYPE_CLICK with no arguments.
 */
public interface ICallback
{
    /**
     * 点击
     */
    public final static int TYPE_CLICK                   = 30000;
    
    /**
     * 长点击
     */
    public final static int TYPE_LONG_CLICK              = 20000;
    
    /**
     * 自动取消
     */
    public final static int TYPE_AUTO_DISMISS            = 10000;
    
    /**
     * 自动弹出
     */
    public final static int TYPE_AUTO                    = 80000;
    
    /**
     * 手动弹出
     */
    public final static int TYPE_MANUAL                  = 70000;
    
    /**
     * 输入完成
     */
    public final static int TYPE_INPUT_COMPLETE          = 50000;
    
    /**
     * 点击底部资源
     */
    public final static int TYPE_CLICK_FOOTER            = 40000;
    
    /**
     * 选择某项
     */
    public final static int TYPE_CLICK_CHOOSE_ITEM       = 60000;
    
    /**
     * 搜索触发
     */
    public final static int TYPE_SEARCH                  = 90000;
    
    /**
     * 回调方法
     * @param type 回调类型
     * @param params　参数集合
     */
    public void callback(int type, Object... params);
    
    
}
