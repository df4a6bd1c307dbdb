/*
 * Opens a DatePickerDialog seeded with the given birthday, or with today shifted by beforeDate
 * years when none is given. The chosen date is reported once through ICallback with the caller's
 * reqCode. Each show closes any earlier dialog first, and onDateSet stores the pick in birthday so
 * a later show opens on it.
 */
package com.bl.module.splash.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;

import java.util.Calendar;
import java.util.Date;

/**  
* @Description:生日选择Dialog
*/
public class BirthdayPicker implements DatePickerDialog.OnDateSetListener{
	/**
	 * Year, zero-based month and day of month, in the form Calendar.get returns and the
	 * DatePickerDialog constructor expects.
	 */
	class DateParam{
		public DateParam(int y, int m, int d) {
			year = y;
			monthOfYear = m;
			dayOfMonth = d;
		}
		public int year;
		public int monthOfYear;
		public int dayOfMonth;
	}
	
	private DatePickerDialog dateDialog = null;
	private BaseActivity context = null;
	private Date birthday = null;
	private ICallback callback = null;
	private int reqCode = 0;
	private static final int BEFORE_20YEAR = -20;//前20年
	/**
	 * Added to the current year, so it must be negative to go back: -20 opens on today's day and
	 * month twenty years earlier.
	 */
	private int beforeDate = BEFORE_20YEAR;//默认前20年
	private String title = null;
	/**
	 * 
	 * @param context
	 * @param reqCode
	 * @param birthday
	 * @param callback
	 */
	public BirthdayPicker(BaseActivity context, String title, int reqCode,Date birthday , ICallback callback){
		this.context = context;
		this.birthday = birthday;
		this.callback = callback;
		this.reqCode = reqCode;
		this.title = title;
	}
	/**
	 * 
	 * @param context
	 * @param reqCode
	 * @param birthday
	 * @param callback
	 * @param beforeDate :以当前日期为基准，前多少年
	 */
	public BirthdayPicker(BaseActivity context, String title, int reqCode,Date birthday , ICallback callback , int beforeDate){
		this.context = context;
		this.birthday = birthday;
		this.callback = callback;
		this.reqCode = reqCode;
		this.title = title;
		this.beforeDate = beforeDate;
	}

	public void showBirthdayChooseDialog() {
		closeDialog();
		DateParam param = getDateParam();
		dateDialog = new DatePickerDialog(context, this,param.year, param.monthOfYear, param.dayOfMonth);
		dateDialog.setTitle(title);
		dateDialog.show();
	}
	
	private DateParam getDateParam(){
		int year = -1;
		int monthOfYear = -1;
		int dayOfMonth = -1;
		boolean useDefalutDate = true;
		if(birthday != null){
			Calendar cal = Calendar.getInstance();
			cal.setTime(birthday);
			useDefalutDate = false;
			year = cal.get(Calendar.YEAR);
			monthOfYear = cal.get(Calendar.MONTH);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		}
		
		// Runs only when no birthday was supplied, so the -1 placeholders above never reach the
		// dialog.
		if(useDefalutDate) {
			Calendar calendar = Calendar.getInstance(); 
			calendar.add(Calendar.YEAR, beforeDate); //往前推beforeDate年
			year = calendar.get(Calendar.YEAR);
			monthOfYear = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
		return new DateParam(year, monthOfYear, dayOfMonth);
	}
	public void closeDialog(){
		// Cancels only a dialog that is on screen in a live activity, but always drops the
		// reference so the next show starts fresh.
		if(dateDialog != null && dateDialog.isShowing() && context != null && !context.isFinishing()){
			dateDialog.cancel();
		}
		dateDialog = null;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if(callback != null){
			Calendar cal = Calendar.getInstance();
			// set changes only year, month and day, so the resulting Date keeps the current time
			// of day from getInstance.
			cal.set(year, monthOfYear, dayOfMonth);
			birthday = cal.getTime(); 
			callback.callback(reqCode, birthday);
			// Dropping the callback makes this fire at most once per picker, and later picks
			// update nothing.
			callback = null;
		}
	}
}
