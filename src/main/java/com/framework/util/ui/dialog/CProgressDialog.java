/*
 * Wraps an indeterminate ProgressDialog built once in the constructor. setTitle and setMessage
 * store the text and post a message to a Handler, which applies the stored text to the dialog on
 * the handler's thread. Cancelling, by back press when cancelable or through cancel(), ends in
 * responseCancel for subclasses to override. After close() the dialog reference is null, so later
 * updates are dropped.
 */
package com.framework.util.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.framework.util.StringUtil;

public abstract class CProgressDialog
{
    /**
     * Handler codes; the messages carry no payload because dispatchMessage reads the current title
     * or message field.
     */
    private final int CHANGE_TITLE = 1;
    
    private final int CHANGE_MESSAGE = 2;
    
    private ProgressDialog dialog = null;
    
    private Context context = null;
    
    private String title = null;
    
    private String message = null;
    
    private boolean cancelable = true;
    
    private Handler handler = null;
    
    public CProgressDialog(Context context)
    {
        this(context, "");
    }
    
    public CProgressDialog(Context context, boolean cancelable)
    {
        this(context, "", null, cancelable);
    }
    
    public CProgressDialog(Context context, String message)
    {
        this(context, null, message);
    }
    
    public CProgressDialog(Context context, String title, String message)
    {
        this(context, title, message, true);
    }
    
    public CProgressDialog(Context context, String title, String message,
            boolean cancelable)
    {
        this.context = context;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        initDialog();
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this object must be constructed on a
     * thread that has one, normally the UI thread.
     */
    private void initDialog()
    {
        // 初始化UIHandler
        handler = new Handler()
        {
            @Override
            public void dispatchMessage(Message msg)
            {   
                // Two quick setTitle calls both show the second title, because the field is read
                // here at dispatch time.
                switch (msg.what)
                {
                    // 修改标题
                    case CHANGE_TITLE:
                        if (dialog != null)
                        {
                            dialog.setTitle(title);
                        }
                        break;
                    case CHANGE_MESSAGE:
                        if (dialog != null)
                        {
                            dialog.setMessage(message);
                        }
                        break;
                }
            }
        };
        
        // 初始化ProgressDialog
        dialog = new ProgressDialog(context);
        // Null or empty text is left unset rather than shown blank.
        if (!StringUtil.isEmpty(title))
        {
            dialog.setTitle(title);
        }
        
        if (!StringUtil.isEmpty(message))
        {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        // Dismissing through close() does not call onCancel; back press and cancel() do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface d)
            {
                responseCancel();
            }
        });
    }
    
    /**
     * Empty titles are ignored; posting instead of setting the title directly lets this be called
     * off the UI thread.
     */
    public void setTitle(String title)
    {
        if (!StringUtil.isEmpty(title))
        {
            this.title = title;
            handler.sendEmptyMessage(CHANGE_TITLE);
        }
    }
    
    public void setMessage(String message)
    {
        if (!StringUtil.isEmpty(message))
        {
            this.message = message;
            handler.sendEmptyMessage(CHANGE_MESSAGE);
        }
    }
    
    public void setMessage(int msgID)
    {
        String message = StringUtil.getStringByID(context, msgID);
        setMessage(message);
    }
    
    public void show()
    {
        dialog.show();
    }
    
    public boolean isShowing()
    {
        if (dialog == null || !dialog.isShowing())
        {
            return false;
        }
        else
        {
            return dialog.isShowing();
        }
    }
    
    /**
     * Hook run from the OnCancelListener; the default does nothing.
     */
    public void responseCancel()
    {/*
     * 这里方法里，需要由各自的Activity/Fragment去实现具体的UIHandler跳转逻辑
     */
    }
    
    /**
     * 关闭loading页面
     */
    public void close()
    {
        // The reference is cleared even if nothing was dismissed, so this instance cannot be shown
        // again.
        if (null != dialog && dialog.isShowing() && null != context && !((Activity)context).isFinishing())
        {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void cancel()
    {
        // Unlike dismiss(), cancel() fires the OnCancelListener and so reaches responseCancel.
        if (null != dialog && dialog.isShowing() && !((Activity)context).isFinishing())
        {
            dialog.cancel();
        }
    }
}
