/*
 * Custom LinearLayout with two linked lists for choosing a place: the first shows AreaInfo items,
 * and tapping one fills the second with that area's MatchPositionInfo entries. Tapping an entry in
 * the second list sends its position ID to the IAllTeamPopupCallBack. The one-argument constructor
 * inflates the layout and finds both lists, and setData must follow before either list works.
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
import com.bl.module.service.bean.AreaInfo;
import com.bl.module.service.bean.MatchPositionInfo;

import java.util.List;

/**
 * 全国战队 地区切换自定义view
 */
public class AllTeamPopupWindowView extends LinearLayout {

    private IAllTeamPopupCallBack listener;
    private View root;
    private ListView area1, area2;
    private List<AreaInfo> area1List;
    private List<MatchPositionInfo> area2List;
    private Context mContext;

    public AllTeamPopupWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllTeamPopupWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllTeamPopupWindowView(Context context) {
        super(context);
        mContext = context;
        root = inflate(context, R.layout.allteam_popupwindow, null);
        addView(root);
        area1 = (ListView) root.findViewById(R.id.area_1);
        area2 = (ListView) root.findViewById(R.id.area_2);
    }

    public void setData(IAllTeamPopupCallBack listener, List<AreaInfo> placeItems) {
        this.listener = listener;
        area1List = placeItems;
        // ArrayAdapter shows each AreaInfo through its toString in the row's tv_text view.
        area1.setAdapter(new ArrayAdapter<AreaInfo>(mContext, R.layout.at_popup_list_1_item, R.id.tv_text, area1List));
        area1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // area2List is swapped on each first-list tap, so the second-list handler reads
                // the entries of the area tapped last.
                area2List = area1List.get(position).getPositionList();
                area2.setAdapter(new ArrayAdapter<MatchPositionInfo>(mContext, R.layout.at_popup_list_1_item, R.id.tv_text, area2List));
            }
        });
        // Until a first-list row is tapped, the second list has no adapter and nothing to tap.
        area2.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchPositionInfo mpInfo = area2List.get(position);
                // 点击地区并调用接口
                listener.popupPlaceCallBack(mpInfo.getPositionID());
            }

        });

    }
}
