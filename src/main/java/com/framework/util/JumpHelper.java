/*
 * Starts activities with a fixed scale-in/scale-out transition and can finish the calling
 * activity; the class-based jump overloads build an explicit Intent and delegate to jump(Activity,
 * Intent, boolean).
 */
package com.framework.util;

import android.app.Activity;
import android.content.Intent;

import com.bl.lqdlm.R;
import com.framework.util.ui.activity.BaseActivity;

public class JumpHelper {

    /**
     * Both two-argument overloads always finish the caller after starting the target.
     */
    public static void jump(BaseActivity activity, Class targetActivityClass) {
        Intent intent = new Intent(activity, targetActivityClass);
        jump(activity, intent, true);
    }

    public static void jump(Activity activity, Class targetActivityClass) {
        Intent intent = new Intent(activity, targetActivityClass);
        jump(activity, intent, true);
    }

    public static void jump(Activity activity, Class targetActivityClass, boolean isFinish) {
        Intent intent = new Intent(activity, targetActivityClass);
        jump(activity, intent, isFinish);
    }

    /**
     * 跳转页面
     */
    public static void jump(Activity activity, Intent intent, boolean isFinish) {
        activity.startActivity(intent);
        // overridePendingTransition must directly follow startActivity to replace the default
        // transition of that launch.
        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        if (isFinish) {
            activity.finish();
        }
    }
    /**
     * 跳转页面并等待返回结果
     */
    public static void jumpForResult(Activity activity, Intent intent, int requestcode,boolean isFinish) {
        activity.startActivityForResult(intent, requestcode);
        activity.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        // With isFinish true the caller is finished at once, so it is no longer there to receive
        // the result.
        if (isFinish) {
            activity.finish();
        }
    }

    public static void settingsJump(Activity activity, Class targetActivityClass, boolean isFinish) {
        Intent intent = new Intent(activity, targetActivityClass);
        activity.startActivity(intent);
        // Uses slide-left animations instead of the scale pair used by the other methods.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        if (isFinish) {
            activity.finish();
        }
    }

}
