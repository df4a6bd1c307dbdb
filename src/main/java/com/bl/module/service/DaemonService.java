/*
 * Runs a background thread that refreshes the cached advertisement list through
 * MainService.getADList with forced reload, then sleeps, repeating until the service is destroyed.
 */
package com.bl.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 定时刷新广告列表的后台服务
 */
public class DaemonService extends Service {

	
	/**
	 * 30*60*1000 is 1,800,000 ms, thirty minutes between refreshes.
	 */
	private final int WAIT_INTERVAL = 30*60*1000; 
	/**
	 * Binder
	 */
	private final IBinder mBinder = new LocalBinder();;
	
	private TimerThread thread = null;
	/**
	 * Written in onDestroy and read by the timer thread, so volatile makes the change visible; the
	 * loop checks it only after its current fetch and sleep finish.
	 */
	private volatile boolean isStop = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		thread = new TimerThread();
		thread.start();
	}

	@Override
	public void onDestroy() {
		isStop = true;
		
		super.onDestroy();
	}

		class TimerThread extends Thread {
			@Override
			public void run() {
				while (!isStop) {
					MainService.getADList(DaemonService.this, true);
					try {
						Thread.sleep(WAIT_INTERVAL);
					} catch (InterruptedException e) {
					}
				}
			}
		}

	    public class LocalBinder extends Binder {

	        /**
	         * Lets a client in the same process that bound the service reach its instance.
	         */
	        DaemonService getService() {
	            return DaemonService.this;
	        }
	    }

}
