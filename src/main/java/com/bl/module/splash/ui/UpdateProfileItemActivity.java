/*
 * Screen for editing one profile field, chosen by a type code and the item object passed in the
 * intent extras. If either is missing, initBody shows a dialog that finishes the activity.
 * Otherwise it sets the title, unit label and input type and fills in the current value. The right
 * button validates the text. It then either updates the item in memory and returns it at once, or,
 * when server saving was requested, sends the text in a background task. On success it updates
 * both the item and the cached user info before returning. The item goes back under the same extra
 * key it arrived with, using result code REQCODE_BACK.
 */
package com.bl.module.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.RespBase;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.dialog.CAlertDialog;

public class UpdateProfileItemActivity extends RootActivity implements IBgProcessCallback{

	/**
	 * Used as the result code handed back through setResult, not as a request code.
	 */
	public final static int REQCODE_BACK = 10000000;
	
	public static final String KEY_NEED_SAVE2SERVER = "K_NEED_SAVE2SERVER";
	
	private View rootView = null;
	private ProfileDetailLayout.EditProfileItem profileItem = null;
	/**
	 * -1 means no type was supplied. The types handled are 2 height, 3 weight, 4 ball number, 7
	 * shoes and 8 shoe size.
	 */
	private int profileType = -1;
	private EditText valueET = null;
	private TextView unitTV = null;
	private boolean needSave2Server = false;
	
	private String itemName = null;
	
	private CNetProcessTask save2ServerTask = null;
	
	@Override
	public View initBody(Bundle savedInstanceState) {
		// The body is built only once and reused on later calls.
		if (rootView == null){
			Bundle bundle = getIntent().getExtras();
			if (bundle != null){
				profileItem = (ProfileDetailLayout.EditProfileItem)bundle.getSerializable("K_PROFILE_ITEM");
				profileType = bundle.getInt("K_PROFILEITEM_TYPE", -1);
				needSave2Server = bundle.getBoolean(KEY_NEED_SAVE2SERVER, false);
			}
			
			rootView = LayoutInflater.from(this).inflate(R.layout.login_update_profileitem, null);
			// With bad parameters, the bare layout is returned and valueET stays null, while the
			// dialog finishes the activity.
			if (!checkParam()){
				return rootView;
			}
			
			itemName = getString(ProfileItemView.getName(profileType));
			String title = itemName + getString(R.string.label_update);
			setTitle(title);
			addLeftBtn(getBackBtnBg());
			addRightBtn(getOKbtnBg());
			
			valueET = ((EditText)rootView.findViewById(R.id.update_profileitem_value_et));
			unitTV = (TextView)rootView.findViewById(R.id.update_profileitem_unit_tv);

			valueET.setText(getValueUncontainUnit());
			valueET.setHint("请填写" + itemName);
			
			String unit = ProfileItemView.getItemUnit(this, profileType);
			if (StringUtil.isEmpty(unit)){
				unitTV.setVisibility(View.GONE);
			}else{
				unitTV.setText("(" + unit + ")");
				unitTV.setVisibility(View.VISIBLE);
			}
			
			// 7: shoes, 4: ball number, 8: shoe size
			if (7 == profileType){
				valueET.setInputType(InputType.TYPE_CLASS_TEXT);
			}else if (4 == profileType || 8 == profileType){
				valueET.setInputType(InputType.TYPE_CLASS_NUMBER);
			}else{
				// Height and weight accept decimals.
				valueET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		return rootView;
	}
	
	/**
	 * Types not listed give an empty value. A shoe size outside the accepted range is shown empty
	 * rather than filled in.
	 */
	private String getValueUncontainUnit(){
		String value = "";
		switch (profileType) {
		case 2: // height
			value = profileItem.getHeight();
			break;
		case 4: // ball number
			value = profileItem.getBallNo();
			break;
		case 7: // shoes
			value = profileItem.getShoes();
			break;
		case 8: // shoe size
			value = ProfileDetailLayout.EditProfileItem.isShoesSizeAvailable(profileItem.getShoesSize()) ? ("" + profileItem.getShoesSize()) : "";
			break;			
		case 3: // weight
			value = profileItem.getWeight();
			break;
		}
		return value;
	}
	
	private boolean checkParam(){
		boolean check = true;
		if (profileItem == null || profileType == -1){
			new CAlertDialog(this, getString(R.string.dialog_tip), getString(R.string.param_error), getString(R.string.label_ok)){

				@Override
				public void onRespCancel() {
					finish();
				}

				@Override
				public void onRespPositive() {
					finish();
				}

				@Override
				public void onRespNegative() {
					finish();
				}
			}.show();
			check = false;
		}
		return check;
	}
	
	/**
	 * Must run only after validate has passed, because Float.parseFloat throws on non-numeric
	 * text. Example: ball number "23.7" is stored as "23", and height "175" becomes "175.0", since
	 * a Float is turned into a string. The true flag also updates the cached user info.
	 */
	private void refreshMemory(boolean refreshUserInfo){
		if (7 == profileType){
			profileItem.setShoes(valueET.getText().toString().trim());
			
			if (refreshUserInfo){
				getUserInfo().setShoes(profileItem.getShoes());
			}
		}else{
			Float fValue = Float.parseFloat(valueET.getText().toString().trim());
			int intValue = fValue.intValue();
			
			switch (profileType) {
			case 2: // height
				profileItem.setHeight(fValue + "");
				
				if (refreshUserInfo){
					getUserInfo().setHeight(profileItem.getHeight());
				}
				break;
			case 4: // ball number
				profileItem.setBallNo( intValue + "");
				
				if (refreshUserInfo){
					getUserInfo().setBallNo(profileItem.getBallNo());
				}
				break;
			case 8: // shoe size
				profileItem.setShoesSize(intValue);
				
				if (refreshUserInfo){
					getUserInfo().setShoesSize(intValue);
				}
				break;
			case 3: // weight
				profileItem.setWeight(fValue + "");
				
				if (refreshUserInfo){
					getUserInfo().setWeight(profileItem.getWeight());
				}
				break;
			}
		}
	}
	
	private void doSave(){
		if (validate()){
			if (!needSave2Server){
				refreshMemory(false);
				
				finishAndCallback();
			}else{
				save2Server();
			}
		}
	}
	
	private void finishAndCallback(){
		// The second setResult replaces the first, with the same code plus the intent that carries
		// the edited item.
		setResult(REQCODE_BACK);
		Intent intent = new Intent();
		intent.putExtra("K_PROFILE_ITEM", profileItem);
		setResult(REQCODE_BACK, intent);
		finish();
	}
	
	private void save2Server(){
		// Only one save runs at a time. Further taps show a wait toast until onPostExecute or
		// onRespCancel clears the field.
		if (save2ServerTask == null){
			save2ServerTask = new CNetProcessTask(this, getString(R.string.save_tip), this);
			save2ServerTask.execute();
		}else{
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}
	
	/**
	 * Limits apply only as upper bounds, except shoe size, which must pass isShoesSizeAvailable.
	 * Example: height "350" fails the 300 limit, and shoe size "45.9" is cut to 45 before the
	 * range check. Text that cannot be parsed gets the not-a-number error from the catch block.
	 */
	private boolean validate(){
		boolean checkPass = true;
		String error = null;
    	String value = valueET.getText().toString().trim();
    	// Emptiness is tested after trimming, so blank input is rejected here for every field,
    	// including shoes, which otherwise accept any text.
    	if (StringUtil.isEmpty(value)){
    		error = getString(R.string.login_reg_input_hint) + StringUtil.filterString(itemName);
    	}else{
    		try {
    			// Shoes skip number parsing, so any non-blank text passes.
    			if (7 == profileType){
					return checkPass;
				}
    			
    			Float fValue = Float.parseFloat(value.trim());
    			switch (profileType) {
				case 2: // height
					if (fValue > 300){
						error = itemName + getString(R.string.login_reg_must_lessthan) + "300";
					}
					break;
				case 4: // ball number
				case 3: // weight
					if (fValue > 1000){
						error = itemName + getString(R.string.login_reg_must_lessthan) + "1000";
					}
					break;
				case 8: // shoe size
					if (!ProfileDetailLayout.EditProfileItem.isShoesSizeAvailable(fValue.intValue())){
						error = itemName + "需要在37-47之间";
					}
					break;					
				}
			} catch (Exception e) {
				error = getString(R.string.login_reg_input_mustno);
			}
    	}
		
		if (!StringUtil.isEmpty(error)){
			valueET.setError(error);
			valueET.requestFocus();
			checkPass = false;
		}
		return checkPass;
	}
	
	@Override
	public void onClickRightBtn() {
		doSave();
	}
	
	@Override
	public void dispose() {

	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// The server receives the text as typed, while refreshMemory trims it.
		return UserService.editUserProfile(getUserID(), ProfileItemView.getParamKey(profileType), valueET.getText().toString());
	}

	@Override
	public void onPreExecute(int reqCode) {

	}

	@Override
	public void onProgressUpdate(int currentProgress, Object... obj) {

	}

	@Override
	public void onPostExecute(int reqCode, Object obj) {
		boolean success = false;
		String msg = null;
		if (obj instanceof RespBase){
			RespBase resp = (RespBase)obj;
			if (resp.isSuccess()){
				success = true;
				msg = "修改成功";
			}else{
				msg = resp.getMsg();
			}
		}
		
		// The item and the user info are changed only after the server confirms. The toast is
		// still shown after finishing.
		if (success){
			refreshMemory(true);
			finishAndCallback();
		}
		
		if (msg != null){
			ViewHelper.showToast(this, msg);
		}
		// Clearing the task lets a later tap on the right button save again.
		save2ServerTask = null;
	}

	@Override
	public void onRespCancel(int requestID) {
		save2ServerTask = null;
	}
}
