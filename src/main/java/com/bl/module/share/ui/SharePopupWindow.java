/*
 * Full-screen popup that shows a bitmap preview and two share layouts, each of which hands the
 * bitmap to ShareControl. The constructor first scales the bitmap, then builds the view through
 * initUI and installs it on the inherited popupWindow. show places the popup over the parent, and
 * onDismiss recycles the scaled bitmap. Tapping the root view outside the share layouts dismisses
 * it.
 */
package com.bl.module.share.ui;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bl.lqdlm.R;
import com.bl.share.ShareControl;
import com.framework.util.ui.activity.BaseActivity;
import com.framework.util.ui.dialog.BasePopupWindow;

/**
 * @Description:分享的popupWindow
 */
public class SharePopupWindow extends BasePopupWindow implements View.OnClickListener{

	/**
	 * Preview size factor: a 1000x600 bitmap becomes 800x480 before it is shown or shared.
	 */
	private final float IMAGE_SCALE = 0.8f;
	private Bitmap shareBitmap = null;
	private BaseActivity context = null;
	private View rootView = null;
	private ImageView shareBtIv = null;
	
	private LinearLayout share2FriendsCycleLayout = null;
	private LinearLayout share2FriendLayout = null;

	public SharePopupWindow(BaseActivity context, Bitmap shareBitmap) {
		super(context, null);
		this.context = context;
		if (shareBitmap != null) {
			// Scaling must happen before initUI, which reads shareBitmap to fill the preview;
			// onDismiss recycles only this scaled field, never the bitmap passed in.
			this.shareBitmap = Bitmap.createScaledBitmap(shareBitmap,
					(int) (shareBitmap.getWidth() * IMAGE_SCALE),
					(int) (shareBitmap.getHeight() * IMAGE_SCALE), true);
		}
		View contentView = initUI();
		if (contentView != null) {
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
			popupWindow.setContentView(contentView);
		}
	}
	
	@Override
	public int getMaxHeight() {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public View initUI() {
		// The view tree is inflated and wired once; later calls return the same root.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.share,
					null);
			shareBtIv = (ImageView) rootView.findViewById(R.id.share_bitmap);
			share2FriendLayout = (LinearLayout) rootView
					.findViewById(R.id.share_2firend);
			share2FriendsCycleLayout = (LinearLayout) rootView
					.findViewById(R.id.share_2firends_cycle);
			share2FriendLayout.setOnClickListener(this);
			share2FriendsCycleLayout.setOnClickListener(this);
			rootView.setOnClickListener(this);
			if (shareBitmap != null) {
				shareBtIv.setImageBitmap(shareBitmap);	
			}
		}
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == share2FriendLayout){
			ShareControl.shareBitmapToWeiXin(context, shareBitmap,this);
		}else if(v == share2FriendsCycleLayout){
			ShareControl.shareBitmapToCIRCLE(context, shareBitmap,this);
		}else if(v == rootView){
			dismiss();
		}
	}

	@Override
	public void show(View parent){
		if(popupWindow != null){
			// Gravity.FILL at offset 0,0 stretches the popup over the parent's window, matching
			// the MATCH_PARENT size set in the constructor.
			popupWindow.showAtLocation(parent, Gravity.FILL, 0, 0);	
		}
	}
	@Override
	public void onDismiss() {
		// Once recycled the bitmap can no longer be drawn or shared, so both share actions depend
		// on the popup still being open.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		super.onDismiss();
	}
	
	
	
}
