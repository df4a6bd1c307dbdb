/*
 * Builds a vertical column of profile rows around one shared EditProfileItem: sex, birthday,
 * height, weight, an optional ball number row, then school and department after a gap. It sends
 * each row tap to the matching editor, which is a choice dialog, a birthday picker or a separate
 * update page. Dialog and picker results come back through callback(). When needSave2Server is
 * false the new value goes straight into the item; when it is true a background task sends it, and
 * onPostExecute writes it into the item only after the response reports success. refreshUI() then
 * pushes the item into every row, and a school must be picked here (setting schoolIndex) before a
 * department can be chosen.
 */
package com.bl.module.splash.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.bl.lqdlm.R;
import com.bl.module.common.JumpPageHelper;
import com.bl.module.self.ui.SelfEditActivity;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.DepartmentInfo;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.SchoolInfo;
import com.bl.module.service.bean.UserInfo;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.CommonMethod;
import com.framework.util.DateUtil;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ProfileDetailLayout implements OnClickListener,ICallback,IBgProcessCallback{
	
	/**
	 * Request codes handed to the dialogs, the picker and the save task, and read back in
	 * callback, doInBackground and onPostExecute to tell which field answered.
	 */
	private final int REQCODE_BIRTHDAY = 1;
	private final int REQCODE_SEX = 2;
	private final int REQCODE_SCHOOL = 3;
	private final int REQCODE_DEPARTMENT = 4;

	private LinearLayout rootLayout = null;
	private BaseActivity activity = null;
	/**
	 * Read once in initUI to decide whether the ball number row is added at all.
	 */
	private boolean isShowBallNo = false;
	/**
	 * True makes every dialog result go to the server first; false edits only the local item.
	 */
	private boolean needSave2Server = false;
	private EditProfileItem profileItem = null;
	private ArrayList<String> sexList = null;
	
	/**
	 * Non-null while a save is running; save2Server refuses to start another until onPostExecute
	 * or onRespCancel sets it back to null.
	 */
	private CBgProcessTask save2ServerTask = null;
	/**
	 * Value last sent by doInBackground, kept so onPostExecute can copy it into the item once the
	 * server accepts it.
	 */
	private String value = null;
	private ArrayList<SchoolInfo> schoolInfoList = null;
	/**
	 * Position of the chosen school in schoolInfoList, or -1 when none has been picked in this
	 * layout, which blocks the department dialog.
	 */
	private int schoolIndex = -1;
	/**
	 * Position of the chosen department in the chosen school's list; a school change in the local
	 * path sets it back to -1, so any department pick then counts as new.
	 */
	private int departmentIndex = -1;

	public ProfileDetailLayout(BaseActivity activity,EditProfileItem profileItem,boolean isShowBallNo){
		// This form never saves to the server, so edits stay in the local item.
		this(activity, profileItem, isShowBallNo,false);
	}
	
	public ProfileDetailLayout(BaseActivity activity,EditProfileItem profileItem,boolean isShowBallNo,boolean needSave2Server){
		this.activity = activity;
		this.isShowBallNo = isShowBallNo;
		this.needSave2Server = needSave2Server;
		this.profileItem = profileItem;
		
		// initUI runs last because each row reads activity and profileItem while it is being
		// created.
		initUI();
	}
	
	public View getRootView(){
		return rootLayout;
	}
	
	
	private void initUI(){
		rootLayout = new LinearLayout(activity);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 45));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Shared by the standard rows: 45dp tall with a 2-pixel gap below. lp1 adds a 20dp top
		// margin that sets the school row apart.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
		lp.bottomMargin = 2;
		lp.height = CommonMethod.dip2px(activity, 45);
		
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_SEX),lp);
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_BIRTHDAY),lp);
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_HEIGHT),lp);
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_WEIGHT),lp);
		if(isShowBallNo){
			rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_BALLNO),lp);
		}
		LinearLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
		lp1.bottomMargin = 2;
		lp1.topMargin = CommonMethod.dip2px(activity, 20);
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_SCHOOL),lp1);
		rootLayout.addView(createProfileItemView(ProfileItemView.TYPE_DEPARTMENT),lp);
		
		// The sex dialog returns a position in this list: 0 becomes male ("1") and 1 becomes
		// female ("2") in callback.
		sexList = new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
		
		refreshUI(profileItem);
	}
	
	public void setSchoolInfoList(ArrayList<SchoolInfo> schoolInfoList){
		this.schoolInfoList = schoolInfoList;
	}
	
	/**
	 * Rows are found through the ProfileItemView each row view carries as its tag. They are handed
	 * the argument itself, so a null argument keeps the stored item and redraws nothing.
	 */
	public void refreshUI(EditProfileItem profileItem){
		if(profileItem != null){
			this.profileItem = profileItem;
		}
		for(int i=0;i<rootLayout.getChildCount();i++){
			View child = rootLayout.getChildAt(i);
			if(child.getTag() instanceof ProfileItemView){
				((ProfileItemView) child.getTag()).refresh(profileItem);
			}
		}
	}
	
	/**
	 * Every row click lands in this object's onClick, which reads the row type from the view's
	 * tag.
	 */
	private View createProfileItemView(int type){
		ProfileItemView itemView = new ProfileItemView(activity, type,profileItem);
		itemView.getRootView().setOnClickListener(this);
		return itemView.getRootView();
	}
	
	/**
	 * The list must have been supplied through setSchoolInfoList; if it is unset or empty, only a
	 * toast is shown.
	 */
	private void showSchoolInfo(){
		if(CListUtil.isEmpty(schoolInfoList)){
			ViewHelper.showToast(activity, "暂无学校数据");
			return;
		}
		new ChooseDialog(activity, REQCODE_SCHOOL, schoolInfoList, this).show(rootLayout);
	}
	
	/**
	 * Departments come from the school at schoolIndex. A school that was only loaded from the
	 * profile leaves schoolIndex at -1, so the toast asks for a school first.
	 */
	private void showDepartmentInfo(){
		if(CListUtil.isEmpty(schoolInfoList)){
			ViewHelper.showToast(activity, "暂时无学校数据");
			return;
		}
		if(schoolIndex<0 || schoolIndex>= schoolInfoList.size()){
			ViewHelper.showToast(activity, "请先选择学校");
			return;
		}
		SchoolInfo schoolInfo = schoolInfoList.get(schoolIndex);
		if(schoolInfo==null){
			ViewHelper.showToast(activity, "请先选择学校");
			return;
		}
		new ChooseDialog(activity, REQCODE_DEPARTMENT, schoolInfo.getDepartmentList(), this).show(rootLayout);
	}
	
	@Override
	public void onClick(View v) {
		if(profileItem == null){
			return;
		}
		if(!(v.getTag() instanceof ProfileItemView)){
			return;
		}
		int type = ((ProfileItemView)v.getTag()).getType();
		switch (type) {
		case ProfileItemView.TYPE_SEX:
			ChooseDialog dialog = new ChooseDialog(activity, REQCODE_SEX, sexList, this);
			dialog.show(rootLayout);
			break;
		case ProfileItemView.TYPE_BIRTHDAY:
			BirthdayPicker birthdayPicker = new BirthdayPicker(activity, activity.getString(R.string.login_reg_birthday_title), REQCODE_BIRTHDAY, profileItem.getBirthday(),this);
			birthdayPicker.showBirthdayChooseDialog();
			break;
		case ProfileItemView.TYPE_HEIGHT:
		case ProfileItemView.TYPE_WEIGHT:
		case ProfileItemView.TYPE_BALLNO:
		case ProfileItemView.TYPE_SHOES:
		case ProfileItemView.TYPE_SHOES_SIZE:
			// The page receives needSave2Server, so it decides for itself whether to save
			// remotely.
			JumpPageHelper.jump2UpdateProfileItem(activity, profileItem, type,needSave2Server);
			break;
		case ProfileItemView.TYPE_SCHOOL:
			if(!(activity instanceof RegistActivity)){
				ViewHelper.showToast(activity, "学校不能修改！");
				return;
			}
			showSchoolInfo();
			break;
		case ProfileItemView.TYPE_DEPARTMENT:
			if(!(activity instanceof RegistActivity)){
				ViewHelper.showToast(activity, "院系不能修改！");
				return;
			}
			showDepartmentInfo();
			break;
		}
	}

	@Override
	public void callback(int callbackType, Object... params) {
		switch (callbackType) {
		case REQCODE_BIRTHDAY:
			// In the server path the date is sent as DateUtil.getDayByDate's day string, and
			// onPostExecute parses it back with "yyyy-MM-dd".
			if(params!=null){
				if(params.length == 1 && params[0] instanceof Date){
					Date newBirthday = (Date) params[0];
					if(needSave2Server){
						save2Server(REQCODE_BIRTHDAY, DateUtil.getDayByDate(newBirthday));
					}else{
						profileItem.setBirthday(newBirthday);
						// Only the local birthday change marks SelfEditActivity as changed.
						if(activity instanceof SelfEditActivity){
							((SelfEditActivity) activity).setChanged();
						}
						refreshUI(profileItem);
					}
				}
			}
			break;
		case REQCODE_SEX:
			// Example: choosing position 1 sends "2" when saving remotely, or calls setSex(false),
			// which also stores "2", when editing locally.
			if(params.length == 1 && params[0] instanceof Integer){
				int index = (Integer) params[0];
				if(needSave2Server){
					// "1" is male, "2" is female
					String value = "1";
					if(index==1){
						value = "2";
					}
					save2Server(REQCODE_SEX, value);
				}else{
					if(index == 0){
						profileItem.setSex(true);
					}else{
						profileItem.setSex(false);
					}
					refreshUI(profileItem);
				}
			}
			break;
		case REQCODE_SCHOOL:
			if(params.length == 1 && params[0] instanceof Integer && schoolInfoList!=null){
				int index = (Integer) params[0];
				// An out-of-range position is ignored. Picking the current school again returns
				// early, so its department is not cleared.
				if(index >= schoolInfoList.size()){
					return;
				}
				if(index == schoolIndex){
					return;
				}
				schoolIndex = index;
				SchoolInfo schoolInfo = schoolInfoList.get(index);
				// The server path leaves the department alone here; onPostExecute clears it only
				// if the save succeeds.
				if(needSave2Server){
					String value = schoolInfo.getId()+"";
					save2Server(REQCODE_SCHOOL, value);
				}else{
					profileItem.setSchoolID(schoolInfo.getId());
					profileItem.setSchooleName(schoolInfo.getSchoolName());
					// A new school clears the department, because departments are looked up inside
					// the chosen school's list.
					departmentIndex = -1;
					profileItem.setDepartment(null);
					profileItem.setDepartmentID(-1);
					refreshUI(profileItem);
				}
			}
			break;
		case REQCODE_DEPARTMENT:
			if(params.length == 1 && params[0] instanceof Integer){
				int index = (Integer) params[0];
				// departmentIndex is updated before the range checks, so a pick that fails them is
				// still remembered, but nothing is saved or shown.
				if(index == departmentIndex){
					return;
				}
				departmentIndex = index;
				if(schoolInfoList!=null && schoolIndex < schoolInfoList.size()){
					SchoolInfo schoolInfo = schoolInfoList.get(schoolIndex);
					if(schoolInfo != null
							&& !CListUtil.isEmpty(schoolInfo.getDepartmentList())
							&& departmentIndex < schoolInfo.getDepartmentList().size()){
						DepartmentInfo departmentInfo = schoolInfo.getDepartmentList().get(departmentIndex);
						if(needSave2Server){
							String value = departmentInfo.getId()+"";
							save2Server(REQCODE_DEPARTMENT, value);
						}else{
							profileItem.setDepartmentID(departmentInfo.getId());
							profileItem.setDepartment(departmentInfo.getDepartmentName());
							refreshUI(profileItem);
						}
					}
				}
			}
			break;
		}
	}
	
	
	/**
	 * Starts a save only when none is running; otherwise it shows a wait toast and drops the
	 * value. The value is the task's only parameter and reaches doInBackground as params[0].
	 */
	private void save2Server(int reqCode,String value){
		if(save2ServerTask==null){
			save2ServerTask = new CNetProcessTask(activity, reqCode, activity.getString(R.string.save_tip), this);
			save2ServerTask.execute(value);
		}else{
			ViewHelper.showToast(activity, activity.getString(R.string.wait_tip));
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		RespBase result = null;
		if(params!=null&&params.length==1&&params[0] instanceof String){
			String value = (String) params[0];
			String type = null;
			if(reqCode==REQCODE_SEX){	type = "sex"; }
			else if(reqCode == REQCODE_BIRTHDAY){	type = "birth";	}
			else if(reqCode == REQCODE_SCHOOL){	type = "school";}
			else if(reqCode == REQCODE_DEPARTMENT){type = "college";}
			
			this.value = value;
			result = UserService.editUserProfile(profileItem.getUid(), type, value);
		}
		return result;
	}

	@Override
	public void onPreExecute(int reqCode) {
		
	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
		
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		boolean isSuccess = false;
		String msg = null;
		if(result instanceof RespBase){
			RespBase resp = (RespBase) result;
			if(resp.isSuccess()){
				isSuccess = true;
				msg = "修改成功";
			}else{
				msg = resp.getMsg();
			}
		}
		
		if(isSuccess){
			if(reqCode==REQCODE_SEX){	profileItem.setSex(value);}
			else if(reqCode == REQCODE_BIRTHDAY){
				profileItem.setBirthday(DateUtil.stringToDate(value, "yyyy-MM-dd"));
				}
			else if(reqCode == REQCODE_SCHOOL){	
				if(schoolInfoList!=null && schoolIndex < schoolInfoList.size()){
					SchoolInfo schoolInfo = schoolInfoList.get(schoolIndex);
					profileItem.setSchoolID(schoolInfo.getId());
					profileItem.setSchooleName(schoolInfo.getSchoolName());
					// Mirrors the local school path: the saved school invalidates the old
					// department.
					departmentIndex = -1;
					profileItem.setDepartment(null);
					profileItem.setDepartmentID(-1);
				}
			}
			else if(reqCode == REQCODE_DEPARTMENT){
				if(schoolInfoList!=null && schoolIndex < schoolInfoList.size()){
					SchoolInfo schoolInfo = schoolInfoList.get(schoolIndex);
					if(schoolInfo != null
							&& !CListUtil.isEmpty(schoolInfo.getDepartmentList())
							&& departmentIndex < schoolInfo.getDepartmentList().size()){
						DepartmentInfo departmentInfo = schoolInfo.getDepartmentList().get(departmentIndex);
						profileItem.setDepartmentID(departmentInfo.getId());
						profileItem.setDepartment(departmentInfo.getDepartmentName());
					}
				}
			}
			refreshUI(profileItem);
		}else{
			if(StringUtil.isEmpty(msg)){
				msg ="修改失败";
			}
		}
		
		if(msg!=null){
			ViewHelper.showToast(activity, msg);
		}
		// Cleared on every outcome, so the next save can start.
		save2ServerTask = null;
	}

	@Override
	public void onRespCancel(int reqCode) {
		// A cancelled request also frees the slot for a new save.
		save2ServerTask = null;
	}
	
	/**
	 * Editable copy of a user's profile. Sex is kept as the string "1" (male) or "2" (female), and
	 * isChanged starts false.
	 */
	public static class EditProfileItem implements Serializable,Cloneable{
		int uid;
		String realName;
		String sex;
		Date birthday;
		String ballNo;
		String height;
		String weight;
		int schoolID;
		String schooleName;
		int departmentID;
		String department;
		String shoes;
		int shoesSize;
		String age;
		
		boolean isChanged = false;
		
		/**
		 * departmentID is not copied from UserInfo, so it stays 0 until a department is chosen.
		 */
		public static EditProfileItem parse(UserInfo userInfo){
			EditProfileItem item = new EditProfileItem();
			item.ballNo = userInfo.getBallNo();
			item.birthday = userInfo.getBirthdayByTime();
			item.height = userInfo.getHeight();
			item.realName = userInfo.getRealName();
			item.sex = userInfo.getSex();
			item.uid = userInfo.getUid();
			item.weight = userInfo.getWeight();
			
			item.schooleName = userInfo.getSchoolName();
			item.schoolID = userInfo.getSchoolID();
			item.department = userInfo.getDepartmentName();
			item.shoes = userInfo.getShoes();
			item.shoesSize = userInfo.getShoesSize();
			item.age = userInfo.getAge();
			return item;
		}
		
		/**
		 * Writes back only ball number, birthday (as a formatted string and as a Date), height,
		 * real name, sex and weight. When a birthday is set, it also writes an age computed from
		 * it; a null target is returned unchanged.
		 */
		public UserInfo parse2User(UserInfo target){
			if(target!=null){
				target.setBallNo(getBallNo());
				target.setBirthday(getBirthdayByFormat());
				target.setBirthdayByTime(getBirthday());
				target.setHeight(getHeight());
				target.setRealName(getRealName());
				target.setSex(getSex());
				target.setWeight(getWeight());
				if(getBirthday()!=null){
					target.setAge(DateUtil.getAge(getBirthday())+"");
				}
			}
			return target;
		}
		
		public int getUid() {
			return uid;
		}
		public void setUid(int uid) {
			this.uid = uid;
		}
		public String getRealName() {
			return realName;
		}
		public void setRealName(String realName) {
			this.realName = realName;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		/**
		 * Uses the same "1"/"2" codes that isMale and the sex dialog rely on.
		 */
		public void setSex(boolean isMail){
			if(isMail){
				this.sex = "1";
			}else{
				this.sex = "2";
			}
		}
		public Date getBirthday() {
			return birthday;
		}
		public void setBirthday(Date birthday) {
			this.birthday = birthday;
		}
		public String getBirthdayByFormat(){
			return DateUtil.getDayByDate(birthday);
		}
		public boolean isChanged() {
			return isChanged;
		}
		public void setChanged(boolean isChanged) {
			this.isChanged = isChanged;
		}
		public boolean isMale(){
			return sex.equalsIgnoreCase("1");
		}
		public String getHeight() {
			return height;
		}
		public void setHeight(String height) {
			this.height = height;
		}
		public String getWeight() {
			return weight;
		}
		public void setWeight(String weight) {
			this.weight = weight;
		}
		public String getBallNo() {
			return ballNo;
		}
		public void setBallNo(String ballNo) {
			this.ballNo = ballNo;
		}
		
		public String getSchooleName() {
			return schooleName;
		}

		public void setSchooleName(String schooleName) {
			this.schooleName = schooleName;
		}

		public String getDepartment() {
			return department;
		}

		public void setDepartment(String department) {
			this.department = department;
		}

		public String getShoes() {
			return shoes;
		}

		public void setShoes(String shoes) {
			this.shoes = shoes;
		}

		
		public int getShoesSize() {
			return shoesSize;
		}

		public void setShoesSize(int shoesSize) {
			this.shoesSize = shoesSize;
		}
		
		public int getSchoolID() {
			return schoolID;
		}

		public void setSchoolID(int schoolID) {
			this.schoolID = schoolID;
		}

		public int getDepartmentID() {
			return departmentID;
		}

		public void setDepartmentID(int departmentID) {
			this.departmentID = departmentID;
		}

		/**
		 * True when defaultItem is null or any compared field differs: uid, name, sex, height,
		 * weight, ball number, formatted birthday, school ID, department name, shoes and shoe
		 * size. School name and department ID are not compared. equals is called on this item's
		 * strings, so they must be non-null.
		 */
		public boolean isChanged(EditProfileItem defaultItem) {
			return defaultItem == null
					|| uid!=defaultItem.getUid()
					|| !realName.equals(defaultItem.getRealName())
					|| !sex.equals(defaultItem.getSex())
					|| !height.equals(defaultItem.getHeight())
					|| !weight.equals(defaultItem.getWeight())
					|| !ballNo.equals(defaultItem.getBallNo())
					|| !getBirthdayByFormat().equals(defaultItem.getBirthdayByFormat())
					|| schoolID!=defaultItem.getSchoolID()
					|| !department.equals(defaultItem.getDepartment())
					|| !shoes.equals(defaultItem.getShoes())
					|| shoesSize!=defaultItem.getShoesSize();
		}

		/**
		 * Inclusive range: 37 and 47 pass, 36 and 48 fail, and ProfileItemView shows "未设置" for any
		 * size that fails.
		 */
		public static boolean isShoesSizeAvailable(int size) {
			return size>=37&&size<=47;
		}
		
	}
}
