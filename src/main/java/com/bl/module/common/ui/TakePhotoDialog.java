/*
 * Shows a two-entry chooser (camera or album) through ChooseDialog, and on the user's pick starts
 * the matching TakePhotoUtil action with its request code. ChooseDialog reports back through
 * callback with REQCODE_SHOWDIALOG and the chosen index as an Integer. For the camera, the target
 * path is stored in the static photoPath so it can be read after the result comes back.
 */
package com.bl.module.common.ui;

import android.app.Activity;

import com.bl.lqdlm.R;
import com.bl.module.common.CacheManager;
import com.bl.module.splash.ui.ChooseDialog;
import com.framework.util.TakePhotoUtil;
import com.framework.util.img.ICallback;
import com.framework.util.ui.activity.RootActivity;

import java.util.ArrayList;

/**
 * 拍照的dialog box
 */
public class TakePhotoDialog implements ICallback{
	
	/**
	 * Static, so it outlives any one dialog instance. It holds the path for the latest camera
	 * request and is overwritten on each new one.
	 */
	public static String photoPath = null;    //拍照后，保存的照片临时地址
	
	public final static int REQCODE_CAMERA = 100; //拍照的返回码
	public final static int REQCODE_ALBUM = 101;  //选择相册的返回码
	public final static int REQCODE_CROP = 102;   //裁剪的返回码
	private final int REQCODE_SHOWDIALOG = 40;    //选择相册或者拍照的弹出框
	private RootActivity activity = null;
	
	public TakePhotoDialog(RootActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 弹出dialog
	 */
	public void show(){
		initUI();
	}
	
	private void initUI(){
		// The order of this list fixes the indices handled in callback: 0 is the camera and 1 is
		// the album.
		ArrayList<String> itemList = new ArrayList<String>();
		itemList.add(activity.getString(R.string.self_title_camera));
		itemList.add(activity.getString(R.string.self_title_album));
		new ChooseDialog(activity, REQCODE_SHOWDIALOG, itemList, this).show(activity.getContainerView());
	}

	@Override
	public void callback(int requestCode, Object... param) {
		// Other request codes, missing params or a first param that isn't an Integer are ignored,
		// and indices other than 0 and 1 do nothing.
		if(requestCode == REQCODE_SHOWDIALOG && param != null && param.length > 0 
				&& param[0] instanceof Integer){
			int which = (Integer)param[0];
			if(which == 0){ //相机
				photoPath = CacheManager.getPhotoPath();
				// When this activity has a parent activity, the request is started from the parent
				// instead.
				Activity targetActivity = activity;
				if(activity.getParent() != null)
					targetActivity = activity.getParent();
				TakePhotoUtil.takePhotoByCamera(targetActivity, photoPath, REQCODE_CAMERA);
			}else if(which == 1){ //相册
				Activity targetActivity = activity;
				if(activity.getParent() != null)
					targetActivity = activity.getParent();
				TakePhotoUtil.takePhotoAlbum(targetActivity, REQCODE_ALBUM);
			}
		}
	}
}
