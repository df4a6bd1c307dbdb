/*
 * Wraps one full-size photo page: it inflates a layout holding the image, a container and a
 * progress bar, and loads a path through ImageLoader on demand. loadImage starts a load only from
 * the none or failure state. ImageLoader's listener forwards each outcome as a message to a
 * Handler built on the constructing thread, and handleMessage updates the status, the progress bar
 * and the image. On success the bitmap is scaled to fit the container and a ZoomImageListener is
 * attached for touch. dispose stops further updates by flagging the object and dropping the
 * handler.
 */
package com.framework.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bl.lqdlm.R;
import com.framework.common.ViewHelper;
import com.framework.util.StringUtil;
import com.framework.util.log.LogUtil;
import com.framework.util.ui.IDispose;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class OptImageView implements IDispose,View.OnClickListener,Handler.Callback {


    /**
     * Message codes that the load listener posts to handleMessage; they only need to differ from
     * each other.
     */
    private static final int MSG_LOAD_FAILURE   = 10002;
    private static final int MSG_LOAD_START     = 10003;
    private static final int MSG_LOAD_CANCELED  = 10004;
    private static final int MSG_LOAD_COMPLETE  = 10005;

    /**
     * Values for loadingStatus; loadImage acts only in STATUS_NONE or STATUS_FAILURE, so a page
     * loads once and retries only after a failure.
     */
    private static final int STATUS_NONE        = 0;
    private static final int STATUS_LOADING     = 1;
    private static final int STATUS_COMPLETE    = 2;
    private static final int STATUS_FAILURE     = 3;


    private Context context = null;
    private ImageView imageView = null;

    private ICallback callback = null;

    private String path = null;

    private Handler handler = null;

    private View rootView = null;
    private ProgressBar loadingBar = null;
    private int loadingStatus = STATUS_NONE;

    private View photoContainerV = null;

    /**
     * Set by dispose; once it is true, handleMessage ignores every message.
     */
    private boolean isExist = false;

    private int failureImg ;

    public OptImageView(Context context, String path, ICallback callback,int failureImg) {
        this.context = context;
        this.callback = callback;
        this.path = path;
        this.failureImg = failureImg;
        initImageView();
    }

    private void initImageView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fw_big_photo,null);
        // The tag lets a holder of the root view, such as PreviousImgActivity.loadImage, find this
        // object again.
        rootView.setTag(this);
        // Handler(Callback) binds to the current thread's Looper, so this object must be
        // constructed on a thread that has a Looper.
        handler = new Handler(this);
        imageView = (ImageView) rootView.findViewById(R.id.big_photo);
        photoContainerV = rootView.findViewById(R.id.big_photo_container);
        // The MATRIX scale type draws the bitmap through the view's image matrix instead of
        // fitting it, which is why handleMessage scales the bitmap itself.
        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.big_loading);

    }

    public View getImageView() {
        return rootView;
    }

    public void loadImage() {
        if (loadingStatus == STATUS_NONE || loadingStatus == STATUS_FAILURE) {
            // The status is set before the path check so a repeated call during loading is
            // rejected; an empty path goes straight to failure and shows failureImg, leaving a
            // later call free to retry.
            loadingStatus = STATUS_LOADING;
            if(!StringUtil.isEmpty(path)){
                loadingBar.setVisibility(View.VISIBLE);
                loadImageByPath();
            }else{
                loadingStatus = STATUS_FAILURE;
                imageView.setImageResource(failureImg);
            }

        }
    }

    /**
     * Picks the smaller of the width and height ratios so the whole bitmap fits the container: a
     * 540x1200 bitmap in a 1080x1920 container gives 2.0 and 1.6, so 1.6.
     */
    private float calScale(Bitmap bitmap) {
        int btW = bitmap.getWidth();
        int btH = bitmap.getHeight();

        int w = photoContainerV.getWidth();
        int h = photoContainerV.getHeight();

        float wScale = ((float) w) / (float) btW;
        float hScale = ((float) h) / (float) btH;

        float scale = wScale;
        if (wScale > hScale) {
            scale = hScale;
        }

        // A container that is not laid out yet has size 0, which gives scale 0; the bitmap then
        // keeps its own size.
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (!isExist) {
            if (msg.what == MSG_LOAD_START) {
                loadingStatus = STATUS_LOADING;
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (msg.what == MSG_LOAD_CANCELED ||
                        msg.what == MSG_LOAD_FAILURE) {
                    loadingStatus = STATUS_FAILURE;
                    // Failure and cancellation hand the path to displayImage with ViewHelper's
                    // face icon options, and that call then fills imageView.
                    ImageLoader.getInstance().displayImage(path, imageView, ViewHelper.getFaceiconImgOptions());
                } else if (msg.what == MSG_LOAD_COMPLETE) {
                    if(msg.obj instanceof Bitmap){

                        Bitmap bitmap = (Bitmap) msg.obj;
                        float scale = calScale(bitmap);
                        // The new dimensions are truncated to int; with scale 1.6 the 540x1200
                        // bitmap becomes 864x1920.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                                (int) (bitmap.getHeight() * scale), true);
                        imageView.setImageBitmap(bitmap);
                        // The zoom listener is given the scaled bitmap size and the container
                        // size.
                        imageView.setOnTouchListener(new ZoomImageListener(context,imageView,bitmap.getWidth(),bitmap.getHeight(),
                                photoContainerV.getWidth(),photoContainerV.getHeight()));
                    }else {
                        ImageLoader.getInstance().displayImage(path,imageView,ViewHelper.getFaceiconImgOptions());
                    }

                    loadingStatus = STATUS_COMPLETE;
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }

        // Returning false lets Handler.handleMessage run as well; this plain Handler does nothing
        // there.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == imageView && callback != null) {
            callback.callback(ICallback.TYPE_CLICK);
        }
    }

    @Override
    public void dispose() {
        // Dropping the handler makes each listener callback skip posting, and isExist makes
        // handleMessage ignore any message already queued.
        isExist = true;
        if(handler!=null){
            handler = null;
        }
    }

    private void loadImageByPath() {
        // Each listener callback only posts a message, so all view and status changes happen in
        // handleMessage on the handler's thread.
        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_START);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_FAILURE);
                    LogUtil.e("OptImageView", null, failReason.getCause());
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (handler != null) {
                    // Message.obtain reuses a pooled message; the bitmap rides in obj for
                    // handleMessage to type-check.
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_COMPLETE;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_CANCELED);
                }
            }
        });
    }
}
