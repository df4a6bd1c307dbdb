/*
 * Lets the user sign their team up for a match. Picking a venue from the current city's area popup
 * stores its position ID, clears any earlier date and time, and starts a background fetch of the
 * signup date list. A date is then picked from that list, a time from that date's time list, and a
 * phone number is typed before submitting. The chosen venue, date, date index and time form a
 * chain, and clearParams resets it from a given level downward. Network work runs through one
 * CNetProcessTask held in task, which flows through doInBackground into onPostExecute.
 */
package com.bl.module.match.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.common.SettingManager;
import com.bl.module.common.ui.FilterLayout;
import com.bl.module.common.ui.MenuPopupWindow;
import com.bl.module.self.SelfManager;
import com.bl.module.service.MoreService;
import com.bl.module.service.TopService;
import com.bl.module.service.bean.MatchPositionInfo;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SignupDateInfo;
import com.bl.module.service.bean.resp.RespSignupDateList;
import com.bl.module.splash.ui.ChooseDialog;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

/**
 * Acts as the click handler for its views, the result handler for the picker dialogs and popup,
 * and the callback for the background task.
 */
public class SignupMatchActivity extends RootActivity implements ICallback,IBgProcessCallback
{

    /** 获取报名时间 */
    public final int REQCODE_QUERY_TIME    = 230232;
    /** 提交报名申请 */
    public final int REQCODE_SAVE          = 230233;
    
    
    /**
     * Callback type passed to MenuPopupWindow, so callback() can tell a venue pick apart from a
     * date or time pick.
     */
    private final int CALLBACK_CHOOSE_AREA    = 333302;
    /** 选择时间 */
    private final int CALLBACK_TIME  = 2912312;
    /** 选择日期 */
    private final int CALLBACK_DATE  = 2912313;
    /** 全部重置*/
    private final int CLEARTYPE_ALL         = 22;
    /** 重置天和时间 */
    private final int CLEARTYPE_AREA        = 21;
    /** 重置时间 */
    private final int CLEARTYPE_DATE        = 20;
    
    private View rootView = null;
    private TextView teamNameTV = null;
    /** 赛点位置 */
    private TextView addressTV = null;
    /** 比赛时间 */
    private TextView timeTV = null;
    /** 比赛日期 */
    private TextView dateTV = null;

    private EditText phoneNoET = null;
    private Button okBtn = null;
    
    private LinearLayout addressLayout = null;
    private LinearLayout timeLayout = null;
    private LinearLayout dateLayout = null;
    
    /** 报名时间(日期) */
    private String signupDate = null;
    /** 报名时间(时间点) */
    private String signupTime = null;
    
    /**
     * Position ID of the chosen match venue. While it is empty, the date picker will not open.
     */
    private String saidianID = null;

    /**
     * Non-null while a request is running, so doOpt refuses to start a second one. It is set back
     * to null in onPostExecute and onRespCancel.
     */
    private CBgProcessTask task = null;
    /**
     * Kept so an open popup can be dismissed before a new one is built and after a venue is
     * chosen.
     */
    private MenuPopupWindow popupWindow = null;
    /** 所有可报名的时间列表 */
    private ArrayList<SignupDateInfo> dateInfoList = null;
    
    /**
     * Cached day strings built from dateInfoList by getDateList, in the same order. It is set to
     * null whenever a new list arrives so it gets rebuilt.
     */
    private ArrayList<String> dateStringList = null;
    
    /**
     * Index into dateInfoList of the chosen date; -1 means no date is chosen. The time picker only
     * opens when this index is inside the list's bounds.
     */
    private int dateIndex = -1;
    
    @SuppressWarnings({ "deprecation" })
    @Override
    public View initBody(Bundle savedInstanceState)
    {
        // The view is inflated and wired only once; later calls return the cached rootView.
        if(rootView == null){
            rootView = LayoutInflater.from(this).inflate(R.layout.hotmatch_signup, null);
            setSignupMatchTitle();
            addLeftBtn(getBackBtnBg());
            
            teamNameTV = (TextView)rootView.findViewById(R.id.hotmatch_signup_teamname);
            
            addressTV = (TextView)rootView.findViewById(R.id.hotmatch_signup_address);
            addressLayout = (LinearLayout)rootView.findViewById(R.id.hotmatch_signup_addresslayout);
            
            timeTV = (TextView)rootView.findViewById(R.id.hotmatch_signup_time);
            timeLayout = (LinearLayout)rootView.findViewById(R.id.hotmatch_signup_timelayout);

            dateTV = (TextView)rootView.findViewById(R.id.hotmatch_signup_date);
            dateLayout = (LinearLayout)rootView.findViewById(R.id.hotmatch_signup_datelayout);
            
            okBtn = (Button)rootView.findViewById(R.id.hotmatch_signup_okbtn);
            phoneNoET = (EditText)rootView.findViewById(R.id.hotmatch_signup_phoneno);
            
            
            addressLayout.setOnClickListener(this);
            timeLayout.setOnClickListener(this);
            
            okBtn.setOnClickListener(this);
            
            timeTV.setFocusable(true);
            dateLayout.setOnClickListener(this);
            dateTV.setFocusable(true);
            
            addressTV.setFocusable(true);
            
            // With no user info, the error tip is shown and the view is returned with the team
            // name left blank, though the click listeners are already attached.
            if(getUserInfo() == null){
                ViewHelper.showParamErrorTip(SignupMatchActivity.this);
                return rootView;
            }
            
            teamNameTV.setText(StringUtil.filterString(getUserInfo().getTeamName()));
            
        }
        
        return rootView;
    }
    
    /**
     * Builds a two-line title. For a city "X" the text is "参加报名\nX": characters 0 to 4 are sized
     * 17, and from 4 to the end (the newline and the city) are sized 12. Without a city only the
     * title is shown. Clicking the title opens the city page.
     */
    private void setSignupMatchTitle()
    {
        setTowLineTitle();
        String title = "参加报名";
        String city = SettingManager.getInstance(this).getCurrentCityName();
        SpannableString sp = null;
        if(StringUtil.isEmpty(city)){
            sp = new SpannableString(title);
        }else{
            sp = new SpannableString(title + "\n" + city);
            SpanUtil.setTextSize(sp, title.length(),  sp.length(), 12);
        }
        SpanUtil.setTextSize(sp, 0,  title.length(), 17);
        setTitle(sp);
        getTitleView().setOnClickListener(this);
    }
    

    @Override
    public void dispose()
    {

    }
    
    /**
     * The date query skips validation, but saving needs validate() to pass. Only one task may run
     * at a time; otherwise a wait toast is shown, and the query uses its own progress tip.
     */
    private void doOpt(int reqCode)
    {
        if(reqCode == REQCODE_QUERY_TIME || validate()){
            if(task == null){
                String tip = getString(R.string.save_tip);
                if(reqCode == REQCODE_QUERY_TIME){
                    tip = "获取中…";
                }
                task = new CNetProcessTask(this, reqCode, tip, this);
                task.execute();
            }else{
                ViewHelper.showToast(this, getString(R.string.wait_tip));
            }
        }
        
    }
    
    /**
     * 校验有效性
     */
    private boolean validate(){
        // The venue check only marks the address field. The return value comes from the date, time
        // and phone chain, where the first missing item gets the error and focus, so the result is
        // true only when all three are set.
        boolean rtn = false;
        if(StringUtil.isEmpty(saidianID)){
            addressTV.setError("请选择参数地点");
            addressTV.requestFocus();
        }
        if(signupDate == null){
            dateTV.setError("请选择参赛日期");
            dateTV.requestFocus();
        }else if(signupTime == null){
            timeTV.setError("请选择参赛时间");
            timeTV.requestFocus();
        }else if(StringUtil.isEmpty(phoneNoET.getText().toString())){
            phoneNoET.setError("请输入联系人信息");
            phoneNoET.requestFocus();
        }else{
            rtn = true;
        }
        
        return rtn;
    }
    
    /**
     * Built lazily from dateInfoList. An empty or null source gives an empty list, which is then
     * cached until dateStringList is reset.
     */
    private ArrayList<String> getDateList()
    {
        if(dateStringList == null){
            dateStringList = new ArrayList<String>();
            if(!CListUtil.isEmpty(dateInfoList)){
                for(SignupDateInfo sdi : dateInfoList){
                    dateStringList.add(sdi.getDay());
                }
            }
        }
        
        return dateStringList;
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if(v == getTitleView()){
            JumpPageHelper.jump2CityInfo(this);
        }else if(v == addressLayout){
            showChooseAreaDialog();
        }else if(v == dateLayout){
            // Dates can only be chosen after a venue is picked and a non-empty date list has
            // loaded.
            if(StringUtil.isEmpty(saidianID)){
                ViewHelper.showToast(this, "请先选择参赛场地");
            }else if(CListUtil.isEmpty(dateInfoList)){
                ViewHelper.showToast(this, "暂时无法报名");
            }else{
                ChooseDialog dialog = new ChooseDialog(this, CALLBACK_DATE, getDateList(),
                        4, false, this);
                dialog.show(getContainerView());
            }
        }else if(v == okBtn){
            doOpt(REQCODE_SAVE);
        }else if(v == timeLayout){
            // Requires a chosen date whose index is still valid for the loaded list before showing
            // that date's times.
            if(CListUtil.isEmpty(dateInfoList) || dateInfoList.size() <= dateIndex || dateIndex < 0){
                ViewHelper.showToast(this, "请先选择比赛日期");
            }else{
                ChooseDialog dialog = new ChooseDialog(this, CALLBACK_TIME, 
                        (ArrayList<String>)CListUtil.filter(dateInfoList.get(dateIndex).getTimeList()),
                        4, false, this);
                dialog.show(getContainerView());
            }
        }
    }
    
    private void showChooseAreaDialog()
    {
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        // Venue data comes from the current city's area list. An empty list gives a toast and no
        // popup.
        ArrayList dataList = SelfManager.getCurrentCityAreaList(this);
        if(CListUtil.isEmpty(dataList)){
            ViewHelper.showToast(this, "当前城市暂时没有赛点");
        }else{
            // 真正显示数据
            popupWindow = new MenuPopupWindow(this, true, true, dataList, CALLBACK_CHOOSE_AREA, this);
            // The popup width is 300 dp, converted to pixels for the current screen density.
            popupWindow.setWidth(CommonMethod.dip2px(this, 300));
            popupWindow.show(addressLayout);
        }
    }
    
    @Override
    public void callback(int callbackType, Object... params)
    {
        // The index from the dialog points into getDateList, which follows dateInfoList's order,
        // so it also serves as dateIndex. For example, picking index 2 when dateIndex is 0 clears
        // the time and sets dateIndex to 2, while picking index 0 again keeps the chosen time.
        if(callbackType == CALLBACK_DATE){
            if(params != null && params.length == 1 && params[0] instanceof Integer){
                int index = (Integer)params[0];
                signupDate = getDateList().get(index);
                dateTV.setText(StringUtil.filterString(signupDate));
                
                // 如果选择的日期与之前不同，则重置时间
                if(index != dateIndex){
                    clearParams(CLEARTYPE_DATE);
                    dateIndex = index;
                }
            }
        }else if(callbackType == CALLBACK_CHOOSE_AREA){
            if(params != null && params.length == 1 && params[0] instanceof FilterLayout.FilterCallbackParam){
                FilterLayout.FilterCallbackParam param = (FilterLayout.FilterCallbackParam)params[0];
                // Applied only when both the major and sub menu items are present. The sub item's
                // position ID is compared case-insensitively, and a null saidianID never matches,
                // so the first pick always counts as new. Picking the same venue again resets
                // nothing and fetches nothing. A new venue shows the label "major/sub", clears the
                // date and time, and fetches the date list. The popup is dismissed in every case.
                if(param.getSubMenuData() != null && param.getMajorMenuData() != null){
                    String newSaidianID = ((MatchPositionInfo)param.getSubMenuData()).getPositionID();
                    if(!newSaidianID.equalsIgnoreCase(saidianID)){
                        saidianID = newSaidianID;
                        addressTV.setText(param.getMajorItemName() + "/"   
                                + StringUtil.filterString(param.getSubMenuData().getMenuItemName()));
                        clearParams(CLEARTYPE_AREA);
                        doOpt(REQCODE_QUERY_TIME);
                    }

                }
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
            }
            
        }else if(callbackType == CALLBACK_TIME){
            if (params != null && params.length == 1
                    && params[0] instanceof Integer)
            {
                int index = (Integer) params[0];
                // The time is read from the raw time list of the date at dateIndex, using the
                // index the dialog returned.
                signupTime = dateInfoList.get(dateIndex).getTimeList().get(index);
                timeTV.setText(signupTime);
            }

        }
    }
    
    /**
     * The levels nest through >= checks: 20 clears only the time; 21 also clears the date and
     * resets dateIndex to -1; 22 also clears the venue. So clearParams(21) empties the date and
     * time but keeps the venue.
     */
    private void clearParams(int clearType)
    {
        if(clearType >= CLEARTYPE_DATE){
            signupTime = null;
            timeTV.setText("");
        }
        if(clearType >= CLEARTYPE_AREA){
            dateTV.setText("");
            signupDate = null;
            dateIndex = -1;
        }
        if(clearType >= CLEARTYPE_ALL){
            saidianID = null;
            addressTV.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // On this result the title is rebuilt from the current city setting and every selection is
        // reset, since the venue list depends on the city.
        if(requestCode == 12012){
            setSignupMatchTitle();
            
            clearParams(CLEARTYPE_ALL);
        }
    }


    @Override
    public Object doInBackground(int reqCode, Object... params)
    {
        // Returns the service response, or null for an unknown request code; onPostExecute
        // receives this value.
        RespBase resp = null;
        switch (reqCode)
        {
            case REQCODE_QUERY_TIME:
                resp = MoreService.getSignupDateList(getUserID() + "");
                break;
            case REQCODE_SAVE:
                int teamID = getUserInfo().getTeamID();
                // The date and time are joined with one space, so day "D" and time "T" are sent as
                // "D T".
                String time = signupDate + " " + signupTime;
                resp = TopService.signupMatch(getUserID(), teamID, saidianID, time,
                        phoneNoET.getText().toString());
                break;
            default:
                break;
        }
        
        return resp;
    }


    @Override
    public void onPreExecute(int reqCode)
    {

    }

    @Override
    public void onProgressUpdate(int reqCode, Object... values)
    {

    }

    @Override
    public void onPostExecute(int reqCode, Object result)
    {
        // For a save, success shows a confirmation toast and closes the screen; failure shows the
        // server message, or a default text if that is empty. For a date query, success replaces
        // dateInfoList, and failure shows the server message or a default. Any non-empty tip is
        // shown as a toast.
        boolean isSuccess = false;
        String tip = null;
        if(reqCode == REQCODE_SAVE){
            if(result instanceof RespBase){
                RespBase resp = (RespBase)result;
                if(resp.isSuccess()){
                    isSuccess = true;
                }else{
                    tip = resp.getMsg();
                }
            }
            if(isSuccess){
                tip = "报名成功，请等候反馈";
                finish();
            }else{
                if(StringUtil.isEmpty(tip)){
                    tip = "报名失败";
                }
            }
        }else if(reqCode == REQCODE_QUERY_TIME){
            if(result instanceof RespSignupDateList){
                RespSignupDateList resp = (RespSignupDateList)result;
                if(resp.isSuccess()){
                    isSuccess = true;
                    // The old date string cache would not match the new list, so it is dropped
                    // here.
                    dateInfoList = (ArrayList<SignupDateInfo>) CListUtil.filter(resp.getDataList());
                    // 日期列表需按新数据重建
                    dateStringList = null;
                }else{
                    tip = resp.getMsg();
                }
            }
            
            if(!isSuccess && StringUtil.isEmpty(tip)){
                tip = "获取报名时间失败";
            }

        }
        
        if(!StringUtil.isEmpty(tip)){
            ViewHelper.showToast(this, tip);
        }
        // Cleared last so the next doOpt call can start a new request.
        task = null;
    }

    @Override
    public void onRespCancel(int reqCode)
    {
        // A cancelled request also frees the slot so another one can start.
        task = null;
    }

}
