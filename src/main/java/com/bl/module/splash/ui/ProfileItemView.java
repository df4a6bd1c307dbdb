/*
 * One row of the profile list. It inflates profile_item, tags the root view with this object so
 * the owning layout can recover the row type on click and on refresh, and fills the name and value
 * text views from an EditProfileItem according to that type. Static helpers map a type to its
 * label resource, server parameter key and unit text.
 */
package com.bl.module.splash.ui;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.splash.ui.ProfileDetailLayout.EditProfileItem;
import com.framework.util.DateUtil;
import com.framework.util.StringUtil;
import com.framework.util.span.SpanUtil;

public class ProfileItemView {

	/**
	 * Type codes shared with ProfileDetailLayout's onClick switch; a code decides a row's label,
	 * key, unit and which editor a tap opens.
	 */
	public static final int TYPE_SEX = 0;
	public static final int TYPE_BIRTHDAY = 1;
	public static final int TYPE_HEIGHT = 2;
	public static final int TYPE_WEIGHT = 3;
	public static final int TYPE_BALLNO = 4;
	public static final int TYPE_SCHOOL = 5;
	public static final int TYPE_DEPARTMENT = 6;
	public static final int TYPE_SHOES = 7;
	public static final int TYPE_SHOES_SIZE = 8;
	
	private View rootView = null;
	private Context context = null;
	private EditProfileItem profileItem = null;
	private TextView nameTV = null;
	private TextView valueTV = null;
	private int type;

	public ProfileItemView(Context context,int type,EditProfileItem profileItem){
		this.context = context;
		this.type = type;
		this.profileItem = profileItem;
		
		initUI();
	}
	
	
	public View getRootView(){
		return rootView;
	}
	
	private void initUI(){
		rootView = LayoutInflater.from(context).inflate(R.layout.profile_item, null);
		// The tag is how ProfileDetailLayout gets from a clicked or child view back to this object
		// and its type.
		rootView.setTag(this);
		
		nameTV = (TextView) rootView.findViewById(R.id.profile_itemname_tv);
		valueTV = (TextView) rootView.findViewById(R.id.profile_itemvalue_tv);
		
		// With a null item, refresh does nothing, so both text views keep the layout's own text.
		refresh(profileItem);
	}
	
	public void refresh(EditProfileItem profileItem){
		// A null item is ignored, which keeps the previous item and text.
		if(profileItem != null){
			this.profileItem = profileItem;
			nameTV.setText(getNameSpan());
			valueTV.setText(getValue());
		}
	}
	
	private SpannableString getNameSpan(){
		String name = context.getResources().getString(getName(type));
		SpannableString string = null;
		// " (必选)" adds 5 characters. For a 2-character name, white covers 0–2 and the tip colour
		// covers 2–7.
		if(type == TYPE_SCHOOL||type == TYPE_DEPARTMENT){
			// required items get a coloured " (必选)" suffix
			String newName = name + " (必选)";
			string = new SpannableString(newName);
			SpanUtil.setTextColor(string, 0, name.length(), context.getResources().getColor(R.color.WHITE));
			SpanUtil.setTextColor(string, name.length(), newName.length(), context.getResources().getColor(R.color.self_profile_tip_color));
		}else{
			string = new SpannableString(name);
		}
		return string;
	}
	
	public static int getName(int type){
		// The sex label is also the fallback for any unknown type.
		int id = R.string.login_reg_itemname_sex;
		switch (type) {
		case TYPE_BIRTHDAY:
			id = R.string.login_reg_itemname_birthday;
			break;
		case TYPE_HEIGHT:
			id = R.string.login_reg_itemname_height;
			break;
		case TYPE_WEIGHT:
			id = R.string.login_reg_itemname_weight;
			break;
		case TYPE_BALLNO:
			id = R.string.login_reg_itemname_ballno;
			break;
		case TYPE_SCHOOL:
			id = R.string.login_reg_itemname_school;
			break;
		case TYPE_DEPARTMENT:
			id = R.string.login_reg_itemname_department;
			break;
		case TYPE_SHOES:
			id = R.string.login_reg_itemname_shoe;
			break;
		case TYPE_SHOES_SIZE:
			id = R.string.login_reg_itemname_shoesize;
			break;
		}
		return id;
	}
	
	public static String getParamKey(int type){
		// Unknown types get an empty key. sex, birth, school and college match the names
		// ProfileDetailLayout's doInBackground sends.
		String key = "";
		switch (type) {
		case TYPE_SEX:
			key = "sex";
			break;
		case TYPE_BIRTHDAY:
			key = "birth";
			break;
		case TYPE_HEIGHT:
			key = "height";
			break;
		case TYPE_WEIGHT:
			key = "weight";
			break;
		case TYPE_BALLNO:
			key = "ballnumber";
			break;
		case TYPE_SCHOOL:
			key = "school";
			break;
		case TYPE_DEPARTMENT:
			key = "college";
			break;
		case TYPE_SHOES:
			key = "shoes";
			break;
		case TYPE_SHOES_SIZE:
			key = "size";
			break;
		}
		return key;
	}
	
	public static String getItemUnit(Context context,int type){
		// Only height, weight, ball number and shoe size have a unit; every other type returns
		// null.
		String unit = null;
		switch (type) {
		case TYPE_HEIGHT:
			unit = context.getString(R.string.login_reg_itemunit_height);
			break;
		case TYPE_WEIGHT:
			unit = context.getString(R.string.login_reg_itemunit_weight);
			break;
		case TYPE_BALLNO:
		unit = context.getString(R.string.login_reg_itemunit_ballno);
			break;
		case TYPE_SHOES_SIZE:
			unit = "码";
			break;
		default:
			unit = null;
		}
		return unit;
	}
	
	private String getValue(){
		// Units are appended only to non-empty values, e.g. height "180" becomes "180" plus the
		// height unit. A value left empty ends as "未设置". Any sex other than "1" shows the female
		// label.
		String value = "";
		if(profileItem == null){
			return value;
		}
		switch (type) {
		case TYPE_SEX:
			value = context.getString(R.string.login_reg_sex_mail);
			if(!profileItem.isMale()){
				value = context.getString(R.string.login_reg_sex_femail);
			}
			break;
		case TYPE_BIRTHDAY:
			String birthday = DateUtil.parseDate2Birthday(profileItem.getBirthday());
			if(!StringUtil.isEmpty(birthday)){
				value = birthday;
			}
			break;
		case TYPE_HEIGHT:
			if(!StringUtil.isEmpty(profileItem.getHeight())){
				value = profileItem.getHeight()+context.getString(R.string.login_reg_itemunit_height);
			}
			break;
		case TYPE_WEIGHT:
			if(!StringUtil.isEmpty(profileItem.getWeight())){
				value = profileItem.getWeight()+context.getString(R.string.login_reg_itemunit_weight);
			}
			break;
		case TYPE_BALLNO:
			if(!StringUtil.isEmpty(profileItem.getBallNo())){
				value = profileItem.getBallNo()+context.getString(R.string.login_reg_itemunit_ballno);
			}
			break;
		case TYPE_SCHOOL:
			if(!StringUtil.isEmpty(profileItem.getSchooleName())){
				value = profileItem.getSchooleName();
			}
			break;
		case TYPE_DEPARTMENT:
			if(!StringUtil.isEmpty(profileItem.getDepartment())){
				value = profileItem.getDepartment();
			}
			break;
		case TYPE_SHOES:
			if(!StringUtil.isEmpty(profileItem.getShoes())){
				value = profileItem.getShoes();
			}
			break;
		case TYPE_SHOES_SIZE:
			// A shoe size of 0 fails the 37–47 check, so an unset size shows "未设置".
			if(EditProfileItem.isShoesSizeAvailable(profileItem.getShoesSize())){
				value = profileItem.getShoesSize()+"码";
			}
			break;
		}
		
		if(StringUtil.isEmpty(value)){
			value ="未设置";
		}
		return value;
	}
	
	public int getType(){
		return type;
	}
}
