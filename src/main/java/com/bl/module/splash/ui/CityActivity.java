/*
 * Screen that lists cities to pick from and shows a current city name at the top. On first setup
 * initBody builds the views and adapter and starts a CNetProcessTask. Its doInBackground fills
 * cityMap through SelfManager, and its onPostExecute copies the map's values into the adapter's
 * list. CityItemView rows call back into isCurrentCity and isJump2HomePage. Every initBody call
 * also starts a Baidu LocationClient whose listener replaces the shown name with the located city.
 */
package com.bl.module.splash.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.self.SelfManager;
import com.bl.module.service.bean.CityInfo;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.listview.CBaseAdapter;
import com.framework.util.listview.LvFooterView;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class CityActivity extends RootActivity implements IBgProcessCallback {
	/**
	 * Boolean extra: when true, no back button is added and a city pick jumps to the home page
	 * instead of returning a result.
	 */
	public static final String KEY_JUMP2_HOMEPAGE = "KEY_JUMP2_HOMEPAGE";
	private LocationClient mLocClient;
	private View rootView = null;
	private TextView currentTV = null;
	private ListView listView = null;
	private LvFooterView footerView = null;
	private CBaseAdapter adapter = null;
	private ArrayList<CityInfo> cityList = null;
	private SettingManager settingManager = null;
	
	
	private CNetProcessTask queryTask = null;
	private LinkedHashMap<Integer, CityInfo> cityMap = null;
	/**
	 * Passed to setResult by CityItemView when a city is picked and the screen was not opened for
	 * the home page.
	 */
	public static final int REQCODE_CITY_CHANGE = 12012;
	private boolean jump2HomePage = false;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// One-time setup guarded by rootView; the location request below is outside the guard, so
		// it repeats on every call.
		if (rootView == null) {
			settingManager = SettingManager.getInstance(getApplicationContext());
			setTitle("城市列表");

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				jump2HomePage = bundle.getBoolean(KEY_JUMP2_HOMEPAGE, false);
			}
			rootView = LayoutInflater.from(this).inflate(R.layout.city_home,
					null);
			currentTV = (TextView) rootView.findViewById(R.id.city_current);
			listView = (ListView) rootView.findViewById(R.id.city_list);
			footerView = new LvFooterView(this, listView, R.drawable.icon_no_content, -1);
			footerView.setNoContentText("暂无城市可供选择");
			adapter = new CBaseAdapter(this, cityList, CityItemView.class,
					listView, true);
			currentTV.setText(SettingManager.getInstance(this).getCurrentCityName());
			
			setCurrentCity(settingManager.getCurrentCityName());
			
			if (!jump2HomePage) {
				addLeftBtn(getBackBtnBg());
			}
			query();

		}
		
		//每次进入一次选择城市界面，重新定位一次
		requestLocation();
		return rootView;
	}
	
	/**
	 * A new LocationClient is created on every call, after the previous one is stopped; the
	 * listener stops it after the first non-null fix.
	 */
	private void requestLocation() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myLocListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setOpenGps(true);
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		// With a 1000 ms scan span the client keeps delivering fixes every second until the
		// listener stops it.
		option.setScanSpan(1000);// 一秒执行一次定位监听
		mLocClient.setLocOption(option);
		mLocClient.start();
		
	}
	
	public boolean isJump2HomePage() {
		return jump2HomePage;
	}
	private void refresh(){
		cityList = justForDemo();
		adapter.changeData(cityList);	
	}
	public void setCurrentCity(String cityName){
		currentTV.setText(cityName);
	}
	
	public boolean isCurrentCity(int cityID){
		// Compares against the ID held by SettingManager, which CityItemView updates on click
		// before it redraws the rows.
		return cityID == settingManager.getCurrentCityID();
	}
	@Override
	public void dispose() {
		// Stops location updates on dispose in case no fix arrived to stop them.
		if (mLocClient != null) {
			mLocClient.stop();
		}

	}
	
	private ArrayList<CityInfo> justForDemo(){
		ArrayList<CityInfo> tempList = new ArrayList<CityInfo>();
		int count = new Random().nextInt(30);
		for(int i=0;i<count;i++){
			CityInfo cityInfo = new CityInfo();
			cityInfo.setCityID(i+1);
			cityInfo.setCityName("CityName"+i);
			tempList.add(cityInfo);
		}
		return tempList;
	}
	
	
	//============================================================================
	private void query(){
		// Only one query runs at a time: while queryTask is set, another call just shows a wait
		// toast, and onPostExecute and onRespCancel both clear it.
		if(queryTask == null){
			queryTask = new CNetProcessTask(this,"加载中…", this);
			queryTask.execute();
		}else{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// Runs in the background and stores its result in the field, which onPostExecute reads
		// instead of its result argument; null there is reported as a failed load.
		cityMap = SelfManager.getAllCityInfo(this, true);
		return cityMap;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {

	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		if(cityMap == null){
			ViewHelper.showToast(this, "获取数据失败");
		}else{
			// LinkedHashMap iteration keeps insertion order, so the list shows cities in the order
			// the map was filled, without the keys.
			Iterator<Map.Entry<Integer, CityInfo>> it = cityMap.entrySet().iterator();
			cityList = new ArrayList<CityInfo>();
			while(it.hasNext()){
				Map.Entry<Integer,CityInfo> temp = it.next();
				cityList.add(temp.getValue());
			}
			if(adapter != null){
				adapter.changeData(cityList);
			}
		}
		queryTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
			queryTask = null;
	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String locationCity = location.getCity();
				if (!StringUtil.isEmpty(locationCity)) {
					// Every 市 in the located name is removed before it is shown.
					locationCity = locationCity.replace("市", "");
					setCurrentCity(locationCity);
				}
				// A non-null location with an empty city also stops the client and leaves the
				// shown name unchanged.
				mLocClient.stop();
			}

		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}

	}

	private MyLocationListenner myLocListener = new MyLocationListenner();
	
	
}
