/*
 * Base screen class that keeps static lists of open activities and registered services, forces a
 * title-less portrait window, and shows toasts through the shared CToast. onCreate sets up the
 * window, a Handler and the long-click listener, then adds the activity to the list and finishes
 * any older instance of the same class. finish and onDestroy take it out again. Messages 1001 to
 * 1003 sent to the handler become toasts until the activity is destroyed. Closing the app stops
 * every listed service, then finishes every listed activity. Subclasses supply dispose, which
 * onDestroy calls.
 */
package com.framework.util.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.InstrumentedActivity;

import com.bl.lqdlm.R;
import com.bl.module.self.ui.SelfActivity;
import com.bl.module.service.bean.UserInfo;
import com.framework.app.CApplication;
import com.framework.common.ViewHelper;
import com.framework.util.KeyboardUtils;
import com.framework.util.StringUtil;
import com.framework.util.log.UmengUtil;
import com.framework.util.ui.CToast;
import com.framework.util.ui.IDispose;
import com.framework.util.ui.IToast;
import com.framework.util.ui.dialog.CConfirmDialog;
import com.framework.util.ui.dialog.CTipDialog;
import com.framework.util.ui.dialog.LongClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class BaseActivity extends InstrumentedActivity implements IDispose,Handler.Callback,IToast {

	private CToast toast;
	
	private LongClickListener longClickListener = null;
	
	public Handler handler = null;

	public boolean isExit = false;

	/**
	 * Shared by all activities of this base type. Each adds itself in onCreate and is removed in
	 * finish or onDestroy.
	 */
	public static ArrayList<Activity> activityStack = new ArrayList<Activity>(0);
	
	public static List<Service> serviceStack = new ArrayList<Service>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
		add2Stack();
	}
	
	/**
	 * 加入栈中，并进行关闭同一界面操作
	 */
	private void add2Stack() {
		// Example: opening DetailActivity while an older DetailActivity is listed finishes the
		// older one, so only the newest stays; SelfActivity is exempt and may stack. Removing
		// through the iterator before finish means the remove inside finish finds nothing and
		// leaves the list unchanged mid-loop.
		Iterator<Activity> its = activityStack.iterator();
		while(its.hasNext()){
			Activity act = its.next();
			if( act != null ){
				String actName = act.getClass().getName();
				if( !actName.equals(SelfActivity.class.getName()) && actName.equals(getClass().getName())){
					its.remove();
					act.finish();
				}
			}
		}
		activityStack.add(this);
	}

	private void initialize() {
		// requestWindowFeature only takes effect before content is added to the window, hence its
		// place at the start of setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Created while onCreate runs, so it handles messages on the main thread, where the toasts
		// below are shown.
		handler =  new Handler(this);
		longClickListener = new LongClickListener(this);
		initToast();
	}

	/**
	 * 注册长按监听器
	 * @param view
	 */
	public void registLongClickListener(View view){
		if(view != null && longClickListener != null){
			view.setOnLongClickListener(longClickListener);
		}
	}

	private void initToast() {
		if (toast == null)
			toast = CToast.getInstance(this);
	}

	public Handler getHandler() {
		return handler;
	}

	public int getUserID() {
		UserInfo userInfo = getUserInfo();
		return userInfo != null ? userInfo.getUid():-1;
	}

	public boolean isSelf(int targetUid) {
		int uid = getUserID();
		// Requiring uid > 0 means that with no logged-in user (-1 from getUserID) the result is
		// never self, even against a target of -1.
		return uid > 0 && uid == targetUid;
	}

	public boolean isSelfByTeamID(int teamID){
		return getUserInfo() != null && teamID>0 && getUserInfo().getTeamID() == teamID;
	}

	public UserInfo getUserInfo() {
		UserInfo userInfo = ((CApplication) getApplication()).getUserInfo();
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		((CApplication) getApplication()).setUserInfo(userInfo);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// isExit is set at the start of onDestroy, so messages still queued after that are dropped
		// instead of toasted.
		if (!isExit) {
			switch (msg.what) {
				case 1001:
					toastShow(R.string.query_canel);
					break;
				// Message 1002 carries an Integer error code in obj. Anything else falls back to
				// -1, which maps to the generic error text.
				case 1002:
					int errorCode = -1;
					if(msg.obj instanceof Integer){
						errorCode = (Integer)msg.obj;
					}
					toastShow(getErrorMsg(errorCode));
					break;
				case 1003:
					if( msg.obj instanceof String){
						toastShow((String)msg.obj);
					}
					break;
			}
		}
		return false;
	}

	private int getErrorMsg(int errorCode){
		int msg = R.string.query_error;
		// Only 100000 gets the connection-error string. Every other code, including -1, gets
		// query_error.
		switch (errorCode){
			case 100000:{
				msg = R.string.query_connect_error;
				break;
			}
		}
		return msg;
	}

	/**
	 * 通过handler来Toast显示
	 * @param tip
	 */
	public void toastShowByHandler(String tip){
		// Posting message 1003 lets callers on any thread show a toast, because the handler
		// delivers it on the activity's thread.
		if(handler != null){
			Message msg = Message.obtain();
			msg.obj = tip;
			msg.what = 1003;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void toastKeepShow(String msg) {
		if (msg != null) {
			initToast();
			toast.startShowToast(msg);
		}
	}

	@Override
	public void toastKeepShow(int msg) {
		toastKeepShow(getResources().getString(msg));
	}

	@Override
	public void toastDispose() {
		if (toast != null) {
			toast.dispose();
		}
	}

	@Override
	public void toastShow(String messageContent) {
		if (messageContent != null) {
			initToast();
			toast.setMessage(messageContent);
		}
	}

	@Override
	public void toastShow(int resourceId) {
		toastShow(getResources().getString(resourceId));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is consumed here and routed to back(), which subclasses can override.
		// onBackPressed is left empty, so back() is the one exit path.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onBackPressed() {
	}

	public void back() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		activityStack.remove(this);
	}

	@Override
	protected void onPause() {
		// The shared toast is hidden whenever this screen pauses, so it does not linger over the
		// next one.
		toastDispose();
		super.onPause();
		UmengUtil.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengUtil.onResume(this);
	}

	/**
	 * 关闭App
	 */
	public void closeApp() {
		Context context = null;
		context = getParent();
		if (context == null) {
			context = this;
		}
		CConfirmDialog confirmDialog = new CConfirmDialog(context, R.string.close_app_confirm_message, R.string.alert_yes,
				R.string.alert_no) {
			@Override
			public void doResponse(int which) {
				// Only a which value of -1 closes the app. Any other value does nothing here.
				if (-1 == which) {
					closeAppNotConfirm();
				}
			}
		};
		confirmDialog.show();
	}

	public void showTipForCloseApp(int tip) {
		toastDispose();
		new CTipDialog(this, tip) {
			@Override
			public void confirm() {
				closeAppNotConfirm();
			}
		}.show();
	}

	public static void closeActivity(String targetClassName) {
		if(activityStack != null && !StringUtil.isEmpty(targetClassName)){
			Iterator<Activity> actIts = activityStack.iterator();
			while(actIts.hasNext()){
				Activity actTem = actIts.next();
				// getClass().toString() yields "class " plus the full name, so targetClassName
				// must include that prefix, e.g. "class com.bl.module.self.ui.SelfActivity".
				if( actTem != null && actTem.getClass().toString().equals(targetClassName) ){
					actIts.remove();
					actTem.finish();
				}
			}
		}
	}

	public synchronized static ArrayList<Activity> getActivityList(){
		return activityStack;
	}

	public synchronized static void close2TargetActivity(String targetClassName) {
		if(activityStack != null && !StringUtil.isEmpty(targetClassName)){
		}
	}

	/**
	 * 当应用退出时，调用此方法，不需要弹出提示框
	 */
	public static void closeAppNotConfirm() {
		//关闭服务
		if( serviceStack != null ){
			Iterator<Service> servicesIts = serviceStack.iterator();
			while(servicesIts.hasNext()){
				Service service = servicesIts.next();
				if( service != null ){
					servicesIts.remove();
					service.stopSelf();
				}
			}
		}

		if (activityStack != null) {
			Iterator<Activity> its = activityStack.iterator();
			while(its.hasNext()){
				Activity activity = its.next();
				// Each activity leaves the list through the iterator first, so the remove inside
				// BaseActivity.finish finds nothing and the loop is not disturbed.
				if( activity != null){
					its.remove();
					activity.finish();
				}
			}
		}
	}
	
	public static void addService(Service service){
		serviceStack.add(service);
	}

	@Override
	protected void onDestroy() {
		// Set first, so handler messages arriving during teardown no longer show toasts.
		isExit = true;
		KeyboardUtils.hideKeyboard(this);
		dispose();
		toastDispose();
		activityStack.remove(this);
		super.onDestroy();
	}

	public void onClickLeftBtn(){

	}
	
	public void onClickRightBtn(){
		
	}

	public void onClickRightSecBtn() {
		ViewHelper.showToast(this, "Sec");
	}

	public void reload(){
		
	}

	/**
	 * Subclass cleanup hook. onDestroy calls it before disposing the toast and leaving the
	 * activity list.
	 */
	public abstract void dispose();
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
