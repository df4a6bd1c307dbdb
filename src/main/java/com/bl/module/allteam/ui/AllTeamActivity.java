/*
 * Shows the nationwide team list with pull-to-refresh, paging when the list is scrolled to the
 * bottom, and a filter bar for school and sort order. initBody builds the views once, puts the
 * filter bar above the list and starts the first refresh. Every load goes through query, which
 * starts a CNetProcessTask running QueryTeam only while queryTask is null. QueryTeam fetches in
 * the background, then replaces or extends teamList, updates page and totalCount and clears
 * queryTask. Filter picks and a city change rerun a refresh with the current order, schoolID and
 * city.
 */
package com.bl.module.allteam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bl.lqdlm.R;
import com.bl.module.allteam.AllTeamUrlUtils;
import com.bl.module.allteam.bean.TeamItem;
import com.bl.module.common.IMultiMenuData;
import com.bl.module.common.SettingManager;
import com.bl.module.common.ui.FilterLayout;
import com.bl.module.common.ui.MenuItem;
import com.bl.module.self.SelfManager;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.resp.RespAllTeamList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.JumpHelper;
import com.framework.util.ServiceUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.http.HttpUtils;
import com.framework.util.img.ICallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.IScrollCallback;
import com.framework.util.listview.LvFooterView;
import com.framework.util.pull.PullToRefreshBase;
import com.framework.util.pull.PullToRefreshListView;
import com.framework.util.span.SpanUtil;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

/*
 *  全国战队主页
 */
public class AllTeamActivity extends RootActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, IScrollCallback,ICallback {
    


    
    /**
     * Callback codes given to FilterLayout; callback uses them to tell a school pick from a sort
     * pick.
     */
    private final int REQCODE_FILTER_AREA = 22220;
    private final int REQCODE_FILTER_SORT = 22221;
    
    private PullToRefreshListView pullRefreshListView = null;
    private ListView listView = null;
    private CBaseAdapter adapter = null;
    private LvFooterView listviewTip = null;
    

    
    private View rootView = null;
    private ArrayList<TeamItem> teamList = null;
    /**
     * Non-null while a request runs; query starts nothing until onPostExecute, onRespCancel or
     * dispose sets it back to null.
     */
    private CBgProcessTask queryTask = null;
    /**
     * Page number used for load more, which requests page + 1.
     */
    private int page = 1;
    /**
     * Total from the last reply; query compares it with the adapter count to stop paging.
     */
    private int totalCount = 0;
    /**
     * Sort key sent as ord; it starts as match count, which matches the sort menu's first label.
     */
    private String order = AllTeamUrlUtils.ORDER_MATCH;
    private String schoolID = null;

    private FilterLayout filterLayout;
    /**
     * Kept so the background task can refill the school menu on every request.
     */
    private FilterLayout.FilterParam areaFilterParam = null;
    
    @Override
    public View initBody(Bundle savedInstanceState) {
        // Views are built only on the first call; later calls return the same root and start no
        // query.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.allteam_main_list, null);
            pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.alltem_main_list);
            pullRefreshListView.setOnRefreshListener(this);
            listView = pullRefreshListView.getRefreshableView();
            listviewTip = new LvFooterView(this, listView, R.drawable.match_noconent_icon, R.string.allteam_noconent_tip);
            adapter = new CBaseAdapter(this, teamList, TeamItemView.class, listView, true);
            adapter.setScrollCallback(this);
            
            addLeftBtn(getBackBtnBg());
            addRightBtn(getSearchBtnBg());
            setTowLineTitle();
            setTitle(getAllTeamTitle());
            initFilterUI();
            // Runs last, so areaFilterParam already exists when the background task fills the
            // school menu.
            query(false);
        }
        return rootView;
    }
    
    
    /**
     * Builds the two-line title: 全国战队 at size 17, plus the city name on a second line at size 12
     * when one is set. Example: with city 北京 the text is 全国战队, a newline and 北京; size 12 spans
     * index 4 to the end and size 17 spans index 0 to 4.
     */
    private SpannableString getAllTeamTitle(){
        SpannableString sp=null;
        String mainTitle="全国战队";
        String subTitle=null;

        String cityName = SettingManager.getInstance(this).getCurrentCityName();
        if(!StringUtil.isEmpty(cityName)){
            subTitle = "\n" + cityName;
        }
        if(subTitle!=null){
            sp = new SpannableString(mainTitle+subTitle);
            SpanUtil.setTextSize(sp, mainTitle.length(), sp.length(), 12);
        }else{
            sp = new SpannableString(mainTitle);
        }
        SpanUtil.setTextSize(sp, 0, mainTitle.length(), 17);
        return sp;
    }
    
    private void initFilterUI()
    {
        
        // The filter bar goes in at index 0, above the list, only when the inflated root is a
        // LinearLayout; otherwise areaFilterParam stays null and the background task skips loading
        // schools.
        if(rootView!=null && rootView instanceof LinearLayout){
            LinearLayout ll = (LinearLayout)rootView;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            FilterLayout.FilterParam major = initLeftParam();
            FilterLayout.FilterParam minor = initRightFilterList();
            filterLayout = new FilterLayout(this, major, minor, this);
            ll.addView(filterLayout.getRootView(),0,lp);
        }
    }

    private FilterLayout.FilterParam initLeftParam()
    {
        areaFilterParam = new FilterLayout.FilterParam("全部学校", false,null);// 这里的menuList之后由网络填充
        areaFilterParam.setCallbackCode(REQCODE_FILTER_AREA);
        return areaFilterParam;
    }
    
    public FilterLayout.FilterParam initRightFilterList()
    {
        // Menu ids are the same order keys getALLTEAMUrl accepts, so a picked id can go straight
        // into order.
        ArrayList<IMultiMenuData> tempList = new ArrayList<IMultiMenuData>();
        tempList.add(new MenuItem(AllTeamUrlUtils.ORDER_MATCH, "参赛次数"));
        tempList.add(new MenuItem(AllTeamUrlUtils.ORDER_WINCNT, "胜率"));
        FilterLayout.FilterParam fp = new FilterLayout.FilterParam("参赛次数", false, tempList);
        fp.setCallbackCode(REQCODE_FILTER_SORT);
        return fp;
    }


    @Override
    public void callback(int callbackType, Object... params)
    {
        // Only the two filter codes with a FilterCallbackParam as first argument are handled; any
        // other callback is ignored.
        if((callbackType==REQCODE_FILTER_AREA || callbackType==REQCODE_FILTER_SORT) && params!=null && params.length>0 && params[0] instanceof FilterLayout.FilterCallbackParam){
            FilterLayout.FilterCallbackParam item = (FilterLayout.FilterCallbackParam)params[0];
            if(callbackType==REQCODE_FILTER_AREA){
                if(item.getMajorMenuData() instanceof SchoolInfo){
                    String result = ""+((SchoolInfo)(item.getMajorMenuData())).getId();
                    // This special id clears the school filter and always refreshes; any other id
                    // refreshes only when it differs from schoolID, so picking the same school
                    // again sends no request.
                    if("-2348237".equalsIgnoreCase(result)){// 全部学校
                        schoolID = null;
                        query(false);
                    }else if(!result.equalsIgnoreCase(schoolID)){
                        schoolID = result;
                        query(false);
                    }
                }
            }else{
                if(item.getMajorMenuData() instanceof MenuItem){
                    // Any sort pick refreshes, even when the order has not changed.
                    order = ((MenuItem)(item.getMajorMenuData())).getId();
                    query(false);
                }
            }
        }
    }

    /**
     * Runs at most one request at a time: while queryTask is set, every call from scrolling,
     * pulling or filters does nothing.
     */
    private void query(boolean isLoadMore) {
        if (queryTask == null) {
            if (isLoadMore) {
                // Example: with totalCount 25 and 20 rows shown, the next page loads; once 25 or
                // more rows are shown, reaching the bottom only ends the refresh state and hides
                // the footer.
                if (adapter.getCount() >= totalCount) {
                    pullRefreshListView.onRefreshComplete();
                    listviewTip.hideFooterView();
                } else {
                    // Request type 2 means load more and 1 means refresh; QueryTeam branches on
                    // these numbers in every callback.
                    queryTask = new CNetProcessTask(this, 2, null, new QueryTeam());// 加载更多
                    queryTask.execute();
                }
            } else {
                queryTask = new CNetProcessTask(this, 1, null, new QueryTeam());// 刷新
                queryTask.execute();
            }
        }
    }

    @Override
    public void scroll2Top(ListView listView, int scrollState) {}

    @Override
    public void scroll2Bottom(ListView listView) {
        query(true);
    }

    @Override
    public void onRefresh(int refreshType) {
        query(false);
    }


    @Override
    public void onClickRightBtn()
    {
        Intent intent = new Intent(this, AllTeamSearchActivity.class);
        JumpHelper.jump(this, intent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The title reads the city name and each query reads the city ID from SettingManager, so a
        // result for this request code rebuilds both.
        if (requestCode == 12012) {// 城市变更
            setTitle(getAllTeamTitle());
            query(false);
        }
    }
    

    class QueryTeam extends CBgProcess {

        @Override
        public void onPreExecute(int requestType) {
            super.onPreExecute(requestType);
            // Type 3 changes no list UI; load more shows the footer spinner, and refresh shows the
            // pull header and hides the footer.
            if (3 != requestType) {
                if (requestType == 2) {
                    listviewTip.showLoadMoreView();
                } else if (requestType == 1) {
                    pullRefreshListView.setRefreshingInternal(true);
                    listviewTip.hideFooterView();
                }
            }
        }
        @Override
        public Object doInBackground(int requestType, Object... params) {
            String returnString = "";
            try {
                // Each request first asks SelfManager for the current city's schools and puts the
                // extended list into the school menu.
                if (areaFilterParam != null) {//需要从网络获取最新的总学校数据
                    SelfManager.getCurrentCitySchool(AllTeamActivity.this, true);
                    ArrayList schoolInfoList = SelfManager.getExtendCurrentCitySchool(AllTeamActivity.this);
                    areaFilterParam.setMenuList(schoolInfoList);
                }
                if (requestType == 3) {// 请求城市列表
                    returnString = HttpUtils.get(AllTeamUrlUtils.URL_GET_PLACE, null);

                } else if (requestType == 2) {// 加载更多
                    // A city ID of zero or less sends no cityid parameter.
                    int currentCityID = SettingManager.getInstance(AllTeamActivity.this).getCurrentCityID();
                    String currentCityIDString = null;
                    if(currentCityID > 0)
                    {
                        currentCityIDString = ""+currentCityID;
                    }
                    // The next page is requested. page itself changes only when a successful reply
                    // sets it to the server's page.
                    returnString = HttpUtils.get(AllTeamUrlUtils.getALLTEAMUrl(page + 1, order, schoolID, currentCityIDString), null);

                } else if (requestType == 1) {// 刷新数据
                    int currentCityID = SettingManager.getInstance(AllTeamActivity.this).getCurrentCityID();
                    String currentCityIDString = null;
                    if(currentCityID > 0)
                    {
                        currentCityIDString = ""+currentCityID;
                    }
                    // Refresh always asks for page 1.
                    returnString = HttpUtils.get(AllTeamUrlUtils.getALLTEAMUrl(1, order, schoolID, currentCityIDString), null);

                }
            } catch (Throwable ex) {
                // Errors are returned rather than thrown, so onPostExecute receives the Throwable
                // as its result and shows the network error toast.
                return ex;
            }
            return returnString;
        }

        @Override
        public void onPostExecute(int requestType, Object result) {
            try {
                if (requestType == 3) {
                    // 城市列表结果无需处理
                } else if (requestType == 2) {
                    try {
                        RespAllTeamList resp = (RespAllTeamList) ServiceUtil.parseJson(result.toString(), RespAllTeamList.class);
                        if (resp != null && resp.isSuccess() && resp.getAllTeamList() != null) {
                            if (resp.getTeamList() != null) {
                                if (teamList == null) {
                                    teamList = new ArrayList<TeamItem>();
                                }
                                // Load more appends to the rows already shown.
                                teamList.addAll(resp.getTeamList());
                                adapter.changeData(teamList);
                            }
                            // page and totalCount follow the server whenever the reply succeeds
                            // with a non-null getAllTeamList, even when getTeamList is null.
                            page = resp.getAllTeamList().getPage();
                            totalCount = resp.getAllTeamList().getTotalCount();
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; teamList, page and totalCount keep their
                        // values.
                        e.printStackTrace();
                    }

                } else if (requestType == 1) {
                    try {
                        RespAllTeamList resp = (RespAllTeamList) ServiceUtil.parseJson(result.toString(), RespAllTeamList.class);
                        if (resp != null && resp.isSuccess() && resp.getAllTeamList() != null) {
                            if (resp.getTeamList() != null) {
                                // The same list object is cleared and refilled, so the rows are
                                // replaced while the adapter is handed the same reference.
                                if (teamList == null) {
                                    teamList = new ArrayList<TeamItem>();
                                } else {
                                    // 刷新时替换旧数据
                                    teamList.clear();
                                }
                                teamList.addAll(resp.getTeamList());
                                adapter.changeData(teamList);
                            }
                            page = resp.getAllTeamList().getPage();
                            totalCount = resp.getAllTeamList().getTotalCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After every refresh reply, parsed or not, page is reset to 1 over the value
                    // just read, so the next load more asks for page 2.
                    page = 1;

                }
            } finally {
                // The finally block always clears queryTask, even when parsing threw; otherwise
                // query() would never start again. A failed request, or else an empty list, shows a
                // toast.
                if (requestType != 3 && (requestType == 2 || requestType == 1)) {
                    pullRefreshListView.onRefreshComplete();
                    if (result instanceof Throwable) {
                        ViewHelper.showToast(AllTeamActivity.this, "网络异常，请稍后重试");
                    } else if (CListUtil.isEmpty(teamList)) {
                        ViewHelper.showToast(AllTeamActivity.this, "暂无数据");
                    }
                }
                queryTask = null;
            }
        }

        @Override
        public void onRespCancel(int requestType) {
            // Clearing queryTask lets later scrolls or refreshes start a new request.
            if (requestType == 2) {
                queryTask = null;
            } else if (requestType == 1) {
                queryTask = null;
            }
        }
    }

    @Override
    public void dispose() {
        // Only the queryTask reference is cleared here.
        queryTask = null;
    }
}
