/*
 * Builds a non-cancelable alert with a single OK button from a message resource or string. The
 * caller still has to create or show it from this builder, and pressing OK calls confirm(), which
 * subclasses override.
 */
package com.framework.util.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bl.lqdlm.R;

/**
 * 提示信息对话框
 */
public class CTipDialog extends AlertDialog.Builder implements
        DialogInterface.OnClickListener
{
    public CTipDialog(Context context, int confirmMsg)
    {
        super(context);
        super.setMessage(confirmMsg);
        // Back press cannot dismiss it, so OK is the only way out.
        super.setCancelable(false);
        super.setPositiveButton(R.string.alert_dialog_ok, this);
    }
    
    public CTipDialog(Context context, String confirmMsg)
    {
        super(context);
        super.setMessage(confirmMsg);
        super.setCancelable(false);
        super.setPositiveButton(R.string.alert_dialog_ok, this);
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        confirm();
    }
    
    /**
     * 如果要确认对话框所要提示的信息，请子类的class，实现此方法
     */
    public void confirm()
    {
        
    }
}
