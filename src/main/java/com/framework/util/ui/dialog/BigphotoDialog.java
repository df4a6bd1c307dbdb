/*
 * Dialog that shows one large image. Each constructor inflates the layout and then starts a
 * CNetProcessTask running LoadImgTask, which shows a spinner, decodes a local path in the
 * background through ImageUtils.rotateBitmap, and on completion puts the bitmap in the ImageView.
 * Dismissal releases the bitmap and sets isDismiss, so a result that arrives late is not
 * displayed. Tapping the root view cancels the dialog.
 */
package com.framework.util.ui.dialog;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bl.lqdlm.R;
import com.framework.util.DeviceUtil;
import com.framework.util.ImageUtils;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcess;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Show big photo in dialog
 */
public class BigphotoDialog extends BaseDialog implements View.OnClickListener {
	
	@SuppressWarnings("unused")
	private final int HEIGHT_MARGIN = 200;
	private Bitmap bitmap = null;
	private ImageView imgIV = null;
	private CNetProcessTask loadTask = null;
	private RelativeLayout rootView = null;
	private boolean isDismiss = false;
	private ProgressBar progressBar = null;
	private String path = null;
	private boolean isURL = false; // 是否是网络图片
	
	public BigphotoDialog(BaseActivity context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		initUI();
		// Here path stays null, so doInBackground does nothing and onPostExecute shows the bitmap
		// passed in.
		loadTask = new CNetProcessTask(context, null, new LoadImgTask());
		loadTask.execute();
	}
	
	public BigphotoDialog(BaseActivity context, String path, boolean isURL) {
		super(context);
		this.path = path;
		this.isURL = isURL;
		initUI();
		loadTask = new CNetProcessTask(context, null, new LoadImgTask());
		loadTask.execute();
	}
	
	private void initUI() {
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fw_big_photo, null);
		progressBar = (ProgressBar) rootView.findViewById(R.id.big_loading);
		DisplayMetrics dm = DeviceUtil.getCurrentDisplayMetrics(context);
		// The content is sized to the screen width and the screen height minus 200 pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels - 200);
		lp.gravity = Gravity.CENTER;
		imgIV = (ImageView) rootView.findViewById(R.id.big_photo);
		rootView.setOnClickListener(this);
		setContentView(rootView, lp);
	}
	
	@Override
	public void onRespDismiss() {
		// Sets isDismiss so a task that is still running skips setImageBitmap on the released
		// bitmap.
		ImageUtils.releaseBitmap(bitmap);
		bitmap = null;
		isDismiss = true;
	}
	
	@Override
	public void onClick(View v) {
		if (v == rootView) {
			cancel();
		}
	}
	
	class LoadImgTask extends CBgProcess {
		
		@Override
		public void onPreExecute(int reqCode) {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public Object doInBackground(int reqCode, Object... params) {
			if (!StringUtil.isEmpty(path)) {
				Bitmap bt = null;
				// For URLs bt stays null, so no image is assigned and only the spinner is hidden.
				if (!isURL) { // 本地图
					bt = ImageUtils.rotateBitmap(path);
				}
				if (bt != null) {
					// get() right after construction returns bt, so the field ends up holding an
					// ordinary strong reference.
					bitmap = new WeakReference<Bitmap>(bt).get();
				}
			}
			return null;
		}
		
		@Override
		public void onRespCancel(int reqCode) {
			loadTask = null;
		}
		
		@Override
		public void onPostExecute(int reqCode, Object result) {
			if (!isDismiss && imgIV != null && bitmap != null) {
				imgIV.setImageBitmap(bitmap);
			}
			// The spinner is hidden whether or not an image was shown.
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
}
