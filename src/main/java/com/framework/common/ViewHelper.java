/*
 * Shared UI helpers: toasts, chooser and tip dialogs, a large-photo dialog, and cached Universal
 * Image Loader display options. Option sets are built lazily into static fields and reused until
 * dispose clears them. The team-logo getter shares the face-icon cache, and the wallpaper getter
 * only reads it. Both param-error dialogs finish the activity whichever way they are closed. Image
 * and chooser callbacks carry the fixed codes 20000, 30000 and 60000, so a single ICallback can
 * tell its sources apart.
 */
package com.framework.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bl.lqdlm.R;
import com.framework.util.CommonMethod;
import com.framework.util.StringUtil;
import com.framework.util.img.ICallback;
import com.framework.util.img.bean.ImgInfo;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BigphotoDialog;
import com.framework.util.ui.dialog.CAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ViewHelper {
	private static final int MARGIN_LEFT_DIP=1;
	public static final int GRID_DEFAULT_WIDTH=3;
	public static final int IMG_MAX_WIDTH_DIP=80;
	
	
	/**
	 * Built on first request by getFaceiconImgOptions or getTeamLogoImgOptions, and reset to null
	 * by dispose.
	 */
	private static DisplayImageOptions faceImgOptions=null;
	private static DisplayImageOptions ad1ImgOptions=null;
	private static DisplayImageOptions ad2ImgOptions=null;
	private static DisplayImageOptions ad3ImgOptions=null;
	private static DisplayImageOptions thumbImgOptions=null;
	
	public static void showToast(Context c, String msg){
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
	
	/***
	 * 根据设备的分辨率自适应调整图片大小，及设置布局参数 图片大小为 最大80dip
	 * @param c 
	 * @param iu 图片信息
	 * @return
	 */
	private static ImageView createImgIvByImgURL(final Context c,final ImgInfo iu,final ICallback callback,DisplayImageOptions imgOptions) {
		// Produces a square view whose layout size and maximum width and height are all 80 dip,
		// converted to pixels by CommonMethod.dip2px. The image is center-cropped to fill it.
		final ImageView iv = new ImageView(c);
		int range = 80;
		range=CommonMethod.dip2px(c, range);
		iv.setLayoutParams(new LinearLayout.LayoutParams(range, range));
		iv.setMaxWidth(range);
		iv.setMaxHeight(range);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The launcher icon shows until a bitmap arrives. On start and on failure it is also set
		// as the background, so a failed load leaves the placeholder visible.
		iv.setImageResource(R.drawable.ic_launcher);
		
		// loadImage does not bind to a view, so the listener places the bitmap itself, as the
		// image.
		ImageLoader.getInstance().loadImage(StringUtil.filterString(iu.getImgPath()), imgOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				iv.setBackgroundResource(R.drawable.ic_launcher);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				iv.setBackgroundResource(R.drawable.ic_launcher);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Loading is asynchronous: the view is returned before the bitmap exists, and a
				// completed load replaces the placeholder image.
				iv.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});

        // Listeners are attached only when a callback exists, so the null checks inside them
        // always pass.
        if(callback != null){
        	iv.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(callback != null){
						// 长按图片
						callback.callback(20000, iu);
					}
				// Returning false leaves the long press unconsumed, so Android also delivers a
				// click on release. The callback then receives 20000 followed by 30000.
				return false;
				}
			});
        	iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callback != null){
						// 点击图片
        				callback.callback(30000, iu);
        			}
					
				}
			});
        }
		return iv;
	}
	public static  DisplayImageOptions getFaceiconImgOptions(){
		if(faceImgOptions==null){
			faceImgOptions=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		}
		return faceImgOptions;
	}
	
	public static  DisplayImageOptions getAdImgOptions(int position){
		DisplayImageOptions imgOptions=null;
		// The remainder of position divided by 3 picks the placeholder. For example, 4 gives 1 and
		// selects ad2, 5 gives 2 and selects ad3, and 3 or 6 gives 0 and selects ad1. A negative
		// position such as -1 yields remainder -1 in Java and falls through to ad1.
		if(position%3==1){
			if(ad2ImgOptions==null){
				ad2ImgOptions=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_ad_2)
				.showImageOnFail(R.drawable.default_ad_2)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
			}
			imgOptions=ad2ImgOptions;
		}else if(position%3==2){
			if(ad3ImgOptions==null){
				ad3ImgOptions=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_ad_3)
				.showImageOnFail(R.drawable.default_ad_3)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
			}
			imgOptions=ad3ImgOptions;
		}else{
			if(ad1ImgOptions==null){
				ad1ImgOptions=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_ad_1)
				.showImageOnFail(R.drawable.default_ad_1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
			}
			imgOptions=ad1ImgOptions;
		}
		return imgOptions;
	}
	
	public static  DisplayImageOptions getTeamLogoImgOptions(){
		// Uses the same faceImgOptions field as the face-icon getter, so whichever getter runs
		// first builds the single instance both return.
		if(faceImgOptions==null){
			faceImgOptions=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		}
		return faceImgOptions;
	}
	
	public static  DisplayImageOptions getWallpaperOptions(){
		// Builds nothing: it returns the face options if they already exist, and null otherwise.
		if(faceImgOptions==null){
		}
		return faceImgOptions;
	}
	
	
	/***
	 * 显示大图
	 * @param photoUrl 图片地址
	 */
	public static void showBigPhoto(final Context context,String photoUrl) {
		// The context must be a BaseActivity, or the cast throws ClassCastException.
		BigphotoDialog dialog=new BigphotoDialog((BaseActivity)context,photoUrl, true);
		dialog.show();
	}
	
	/**
	 * 列表选择框显示，回调返回所选项序号
	 * @param context
	 * @param title
	 * @param choiceItems
	 * @param callback
	 */
	public static void showChooseDialog(final Context context,int title,final String[] choiceItems, final ICallback callback){
		showChooseDialog(context, title, choiceItems, callback, null, false);
	}
	
	public static void showChooseDialog(final Context context,int title,final String[] choiceItems, final ICallback callback,final Object tag, final boolean isReturnWhich){
		// A null item array shows no dialog and fires no callback.
		if(choiceItems==null){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Passing -1 as the title leaves the dialog without a title.
		if(title!=-1){
			builder.setTitle(title);
		}

		
		Dialog chooseDialog = builder.setItems(choiceItems
				, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(callback!=null){
							// The parameter defaults to the tapped index. A non-null tag replaces
							// it, and the index is then lost unless isReturnWhich also sends the
							// chosen item's text.
							Object param=which;
							if(tag!=null){
								param=tag;
							}
							
							if(isReturnWhich)
								callback.callback(60000, choiceItems[which], param);
							else
								callback.callback(60000, param);
						}
						
									
						// The dismiss call is skipped when the activity is already finishing or
						// when the context is not an Activity at all.
						if (context instanceof Activity && !((Activity)context).isFinishing())
							dialog.dismiss();
					}
				}).setPositiveButton(null, null)
				.setNegativeButton(null, null)
				.create();
		
		
		
		chooseDialog.show();

	}
	
	public static void showTipDialog(BaseActivity target, String tipMsg){
		// The message is passed through StringUtil.filterString before it is displayed.
		CAlertDialog dialog=new CAlertDialog(target, target.getString(R.string.dialog_tip), StringUtil.filterString(tipMsg), target.getString(R.string.label_ok));
		dialog.show();
	}
	
	public static void showParamErrorTip(final BaseActivity target, String msg){
		// Cancel, positive and negative all finish the target, so this tip always closes the
		// screen it appears on.
		CAlertDialog dialog=new CAlertDialog(target, target.getString(R.string.dialog_tip),msg, target.getString(R.string.label_ok)){

			@Override
			public void onRespCancel() {
				target.finish();
			}

			@Override
			public void onRespPositive() {
				target.finish();
			}

			@Override
			public void onRespNegative() {
				target.finish();
			}
			
		};
		dialog.show();
	}
	
	public static void showParamErrorTip(final BaseActivity target){
		// Same closing behaviour as the overload above, using the param_error string as the
		// message.
		CAlertDialog dialog=new CAlertDialog(target, target.getString(R.string.dialog_tip), target.getString(R.string.param_error), target.getString(R.string.label_ok)){

			@Override
			public void onRespCancel() {
				target.finish();
			}

			@Override
			public void onRespPositive() {
				target.finish();
			}

			@Override
			public void onRespNegative() {
				target.finish();
			}
			
		};
		dialog.show();
	}
	
	public static void dispose() {
		// The three ad option sets are not cleared and remain cached.
		faceImgOptions=null;
		thumbImgOptions=null;
	}
}
