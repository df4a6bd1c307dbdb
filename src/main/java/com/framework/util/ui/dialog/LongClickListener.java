/*
 * Long-pressing any TextView, including its subclasses, shows that view's text through the given
 * IToast.
 */
package com.framework.util.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.framework.util.ui.IToast;

public class LongClickListener  implements View.OnLongClickListener
{

    private IToast toast = null;

    public LongClickListener(IToast toast)
    {
        this.toast = toast;
    }


    @Override
    public boolean onLongClick(View v) {
        if(v instanceof TextView)
        {
            String text = ((TextView)v).getText().toString();
            toast.toastShow(text);
        }

        // Returns false so the long press is not consumed and other long-click handling still
        // runs.
        return false;
    }
}
