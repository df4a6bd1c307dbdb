/*
 * Stacks one SettingItemViewBtn per SettingInfoIcon in a vertical LinearLayout built once in the
 * constructor, passing the shared click callback to every row. Before each row is built, the code
 * sets its separator flag, and rows after the first get a top gap converted from dp.
 */
package com.framework.util.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import com.framework.util.CommonMethod;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.setting.bean.SettingInfoIcon;

import java.util.ArrayList;

/**
 * 设置项Btn组表现层
 */
public class SettingBtnGroupView {

    private ArrayList<SettingInfoIcon> btnList = null;

    private BaseActivity context = null;

    private IClickItemCallback callback = null;

    private LinearLayout rootView = null;

    private int marginTopDP = 0;


    public SettingBtnGroupView(BaseActivity context, ArrayList<SettingInfoIcon> btnList, IClickItemCallback callback, int marginTopDP) {
        this.context = context;
        this.btnList = btnList;
        this.callback = callback;
        this.marginTopDP = marginTopDP;
        initUI();
    }


    private void initUI() {
        if (rootView == null) {
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(lp);

            // A null list hides the whole group; an empty list leaves an empty but visible layout.
            if (btnList != null) {
                for (int i = 0; i < btnList.size(); i++) {
                    SettingInfoIcon item = btnList.get(i);
                    // Only the last row loses its separator; with three items, rows 0 and 1 show
                    // it and row 2 does not.
                    boolean showSeparatorLine = true;
                    if (i == btnList.size() - 1) {
                        showSeparatorLine = false;
                    }
                    item.setShowSeparatorLine(showSeparatorLine);
                    SettingItemViewBtn itemView = new SettingItemViewBtn(context, item, callback);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The gap goes above every row but the first, so marginTopDP 8 gives two
                    // dip2px(8) gaps for three rows.
                    if (i != 0) {
                        llp.topMargin = CommonMethod.dip2px(context, marginTopDP);
                    }
                    rootView.addView(itemView.getRootView(), llp);
                }
            }
            else {
                rootView.setVisibility(View.GONE);
            }
        }
    }


    public View getRootView() {
        return rootView;
    }
}
