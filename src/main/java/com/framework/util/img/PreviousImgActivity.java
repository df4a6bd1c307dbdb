/*
 * Shows a list of images as swipeable full-size pages with title-bar buttons. initBody reads the
 * image list and start index from the intent extras, builds one OptImageView page per image and
 * loads only the current page. onPageSelected loads each page as it is reached and keeps the title
 * as position/count. The right button removes the current image, records it in deletedImgList and
 * rebuilds the pager. If any image was removed, finish returns the removed images under
 * KEY_DELETEDLIST with result code REQCODE_CALLBACK.
 */
package com.framework.util.img;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.bl.lqdlm.R;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.img.bean.ImgInfo;
import com.framework.util.img.i.IPreviousImg;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.viewpager.ViewPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述: 大图预览<br/>
 * 修改:<br/>
 *  前端使用必须实现IPreviousImg接口，用于设置图片路径<br/>
 *  使用startActivityForResult启动，则可以获取到被删除的图片<br/>
 *  继承IPreviousImg，如果想要从相册页面跳过来，则需要在实体中实现
 * <p>
 *     设置相册结果集,每个对象必须继承IPreviousImg接口 (key:imgList)<br/>
 *     设置开始位置 (key:startIndex)<br/>
 *     获取被删除的图片 <br/>
 *
 *
 * </p>
 */
public class PreviousImgActivity
    extends RootActivity implements ViewPager.OnPageChangeListener
{
    /**
     * 相册结果集
     */
    public static final String KEY_IMGLIST      = "imgList";

    /**
     * 开始位置
     */
    public static final String KEY_STARTINDEX   = "startIndex";

    /**
     * 被删除的相册结果集
     */
    public static final String KEY_DELETEDLIST  = "deletedList";

    /**
     * 回调
     */
    public static final int REQCODE_CALLBACK    = 2000;


    /**
     * Serializes delete calls made through onClickRightBtn.
     */
    private Object LOCK = new Object();

    private View rootView = null;
    private ViewPager viewPager = null;
    private ArrayList<IPreviousImg> imgList = null;
    private ArrayList<IPreviousImg> deletedImgList = null;

    private ViewPagerAdapter adapter = null;

    private int currentTab = 0;
    private int startTab = -1;

    @Override
    public View initBody(Bundle savedInstanceState) {
        // The body is built once; later calls return the same root view.
        if (rootView==null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle!=null) {
                Serializable obj = bundle.getSerializable(KEY_IMGLIST);
                // Bundle.getInt returns 0 when the key is absent, so a missing start index opens
                // the first image.
                startTab = bundle.getInt(KEY_STARTINDEX);

                // Only the list type is checked; each element is assumed to implement
                // IPreviousImg, and a wrong element fails when it is used.
                if(obj instanceof ArrayList){
                    imgList = (ArrayList<IPreviousImg>)obj;
                }

                // An out-of-range start index is ignored and currentTab stays 0, e.g. startIndex 5
                // with 3 images opens the first image.
                if (!CListUtil.isEmpty(imgList)
                        && startTab>=0&&startTab<imgList.size()) {
                    currentTab = startTab;
                }
            }

            rootView = LayoutInflater.from(this)
                                     .inflate(R.layout.fw_img_previous, null);

            addLeftBtn(getBackBtnBg());
            addRightBtn(getDelBtnBg());
            addRightSecBtn(getEditBtnBg(),20);
            viewPager = (ViewPager) rootView.findViewById(
                    R.id.lc_previous_viewpager);
            viewPager.setOnPageChangeListener(this);
            // The adapter starts with no pages; initUI fills it through changeList.
            adapter = new ViewPagerAdapter(null);
            viewPager.setAdapter(adapter);

            // With no images the pager stays empty and the title shows the no-image text.
            if (CListUtil.isEmpty(imgList)) {
                setTitle(getString(R.string.img_previous_havenot_img));
            } else {
                initUI();
            }
        }
        return rootView;
    }


    private void justForDemo() {
        imgList = new ArrayList<IPreviousImg>();
        imgList.add(new ImgInfo("http://postimg1.mop.com/2013/09/15/13792533459637370.jpg",0));
        imgList.add(new ImgInfo("http://postimg1.mop.com//2013/09/16/1379310350823-77.jpg",0));
        imgList.add(new ImgInfo("http://postimg1.mop.com/2013/09/12/13789207429799386.jpg",0));
        imgList.add(new ImgInfo("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg",0));


    }

    private void initUI() {
        ArrayList<View> viewList = new ArrayList<View>();

        if(currentTab < 0){
            currentTab = 0;
        }

        for (int i = 0; i < imgList.size(); i++) {
            // Pages get no callback and fall back to the launcher icon when the path is empty.
            OptImageView imgView = new OptImageView(this,
                                                    imgList.get(i).getImgPath(),
                                                    null,R.drawable.ic_launcher);
            viewList.add(imgView.getImageView());
            // Only the starting page loads here; the other pages load in onPageSelected, so images
            // that are never shown are not fetched.
            if (i == currentTab) {
                imgView.loadImage();
            }
        }
        this.adapter.changeList(viewList);

        // currentTab already equals this position, so any onPageSelected this triggers returns
        // early without a second load.
        viewPager.setCurrentItem(currentTab);

        setTitlelByIndex(currentTab);
    }

    public void setTitlelByIndex(int index) {
        if (adapter!=null ) {
            // The title is the 1-based position over the page count, e.g. index 0 of 4 pages gives
            // 1/4.
            this.setTitle((index + 1) + "/" + adapter.getCount());
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        // A result is set only after at least one deletion, so the caller gets no data when
        // nothing was removed.
        if(deletedImgList!=null){
            Intent data = new Intent();
            data.putExtra(KEY_DELETEDLIST,deletedImgList);
            setResult(REQCODE_CALLBACK,data);
        }
        super.finish();

    }

    @Override
    public void onPageSelected(int index) {
        // Selecting the same page again is ignored; the count check keeps getView inside the
        // adapter's range.
        if (currentTab != index) {
            currentTab = index;
            setTitlelByIndex(currentTab);
            if(adapter!=null&&adapter.getCount() > index){
                loadImage(adapter.getView(index));
            }
        }
    }

    public void loadImage(View view) {
        // Pages are found through the tag OptImageView puts on its root view; other views are
        // skipped.
        if(view!=null&&view.getTag() instanceof OptImageView){
            ((OptImageView)view.getTag()).loadImage();
        }

    }



    @Override
    public void dispose() {

    }

    private void delete(){

        if (viewPager!=null&&imgList!=null&&imgList.size() >0) {
            // CListUtil.filter supplies the list that the deleted item is appended to.
            deletedImgList = ( ArrayList<IPreviousImg>)CListUtil.filter(deletedImgList);

            // Deletes the page on screen, keeping imgList, deletedImgList and the adapter in step
            // by index.
            int index = viewPager.getCurrentItem();
            IPreviousImg delteItem = imgList.get(index);
            deletedImgList.add(delteItem);
            imgList.remove(index);
            int currentIndex = index;

            // Removing the last image closes the activity, and finish returns the deleted list.
            if (imgList.size()==0) {
                finish();
            }
            adapter.removeByIndex(index);
            // Deleting the last page moves to the new last one: removing index 2 of 3 leaves 2
            // images and shows index 1. Otherwise the next image slides into the same index.
            if(index >= imgList.size()){
                currentIndex = imgList.size() - 1;
            }

            setTitlelByIndex(currentIndex);
            boolean change = false;

            // change records whether the shown position differs from currentTab, which decides
            // whether onPageSelected will load the page.
            if (currentTab != currentIndex) {
                change = true;
            }
            // Setting the adapter again makes the pager rebuild its pages after removeByIndex.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            // the page position did not change, so onPageSelected will not load it
            if(!change){
                if(adapter!=null&&adapter.getCount() > currentIndex){
                    loadImage(adapter.getView(currentIndex));
                }
            }

            ViewHelper.showToast(this,"删除图片 ");

        }else {
            ViewHelper.showToast(this,"暂无图片可删除");
        }


    }

    @Override
    public void onClickRightBtn() {
        synchronized (LOCK) {
            delete();

        }
    }


}
