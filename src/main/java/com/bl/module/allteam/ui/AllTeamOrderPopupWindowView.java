/*
 * Custom LinearLayout that lists the two sort labels and reports a tapped row to an
 * IAllTeamPopupCallBack by its position. Only the one-argument constructor inflates the layout and
 * finds orderListView, and setListener then attaches the adapter and click handler to that list,
 * so it must run after that constructor.
 */
package com.bl.module.allteam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.allteam.IAllTeamPopupCallBack;

/**
 * 全国战队 排序切换自定义view
 */
public class AllTeamOrderPopupWindowView extends LinearLayout {

    private IAllTeamPopupCallBack listener;
    private View root;
    private Context mContext;
    private ListView orderListView;
    /**
     * The array order fixes the positions sent to the callback: 0 for 参赛次数 and 1 for 胜率.
     */
    private String[] orders = {"参赛次数","胜率"};

    public AllTeamOrderPopupWindowView(Context context) {
        super(context);
        mContext = context;
        root = inflate(context, R.layout.allteam_order_popupwindow, null);
        addView(root);
        orderListView = (ListView) root.findViewById(R.id.orderListView);
    }

    public AllTeamOrderPopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllTeamOrderPopupWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(IAllTeamPopupCallBack listener) {
        this.listener = listener;
        
        // ArrayAdapter writes each label into the tv_text view of its row.
        orderListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.at_popup_list_1_item, R.id.tv_text, orders));
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.popupOrderCallBack(position);
            }
        });

    }
}
