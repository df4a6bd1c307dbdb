/*
 * Shows a swipeable photo album for one person or one team, loads its photo list in the
 * background, and lets the owner add a photo (camera or gallery) or delete the one on screen.
 * initBody reads the intent extras, builds the pager with an empty adapter and starts the list
 * query. doOptionByType allows one background task at a time through optTask. doInBackground picks
 * the service call by request code, and onPostExecute hands the result to respPhotoList,
 * respAddPhoto or respDelPhoto, then clears optTask. imgList and the adapter's view list are kept
 * index-aligned, so the pager position picks the PhotoInfo to delete, and successful changes also
 * update the shared photo counters.
 */
package com.bl.module.self.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bl.lqdlm.R;
import com.bl.module.common.CacheManager;
import com.bl.module.common.ui.TakePhotoDialog;
import com.bl.module.self.team.ui.SelfTeamActivity;
import com.bl.module.service.TeamService;
import com.bl.module.service.TopService;
import com.bl.module.service.bean.PhotoInfo;
import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.resp.RespAddPhoto;
import com.bl.module.service.bean.resp.RespPhotoList;
import com.framework.common.ViewHelper;
import com.framework.util.CListUtil;
import com.framework.util.FileUtil;
import com.framework.util.ImageUtils;
import com.framework.util.StringUtil;
import com.framework.util.bgtask.CBgProcessTask;
import com.framework.util.bgtask.CNetProcessTask;
import com.framework.util.bgtask.IBgProcessCallback;
import com.framework.util.img.ICallback;
import com.framework.util.img.OptImageView;
import com.framework.util.ui.activity.RootActivity;
import com.framework.util.ui.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * @ClassName: MyPhotoActivity
 * @Description: TODO(我的图片切换显示界面)
 */
public class MyPhotoActivity extends RootActivity implements
		ViewPager.OnPageChangeListener, IBgProcessCallback, ICallback {

	/**
	 * Both title-bar button handlers synchronize on this object.
	 */
	private Object LOCK = new Object();
	public static final String KEY_IS_SELFMODULE = "KEY_IS_SELFMODULE";
	public static final String KEY_UID = "KEY_UID";
	/**
	 * Read only when KEY_IS_SELFMODULE is false; for a personal album teamID stays -1.
	 */
	public static final String KEY_TEAMID = "KEY_TEAMID";
	/** 查询列表 **/
	private final static int REQCODE_QUERY = 20001;
	/** 删除 **/
	private final static int REQCODE_DELTE = 20002;
	/** 新增 **/
	private final static int REQCODE_ADD = 20003;

	/**
	 * Passed to ConfirmDialog and handed back in callback, so the delete confirmation can be told
	 * apart from other callback types.
	 */
	private final static int CALLBACK_DELETE = 30;

	/** 根View **/
	private View rootView = null;
	/** 切换控件 **/
	private ViewPager viewPager = null;
	/** 图片列表 **/
	private ArrayList<PhotoInfo> imgList = null;
	/** 图片适配器 **/
	private ViewPagerAdapter adapter = null;
	/** 当前图片索引 **/
	private int currentTab = 0;
	/** 当前初始化卡片索引 **/
	private int startTab = -1;
	/** 操作的异步信息 **/
	private CBgProcessTask optTask = null;
	/** 空内容布局 **/
	private LinearLayout noContentLayout = null;
	/** 无内容文本 **/
	private TextView noContentTextTv = null;
	/** 图片保存路径 **/
	private String photoPath = null;;

	/** 查询类型 是否为本人信息 **/
	private boolean isSelfModule = true;
	/** 查询的用户id **/
	private int uid = -1;
	/** 查询战队列表专用ID **/
	private int teamID = -1;
	/** 是否为本人 **/
	private boolean isSelf = false;

	/**
	 * Builds the view only once; later calls return the cached rootView without reading the intent
	 * again or querying again. With no extras, isSelfModule stays true and uid falls back to
	 * getUserID(); a KEY_UID of 0 or less falls back the same way.
	 */
	@Override
	public View initBody(Bundle savedInstanceState) {

		if (rootView == null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				isSelfModule = bundle.getBoolean(KEY_IS_SELFMODULE, true);
				uid = bundle.getInt(KEY_UID, -1);
				if (!isSelfModule) {
					teamID = bundle.getInt(KEY_TEAMID, -1);
				}
			}

			if (uid <= 0) {
				uid = getUserID();
			}

			rootView = LayoutInflater.from(this).inflate(
					R.layout.fw_img_previous, null);
			noContentLayout = (LinearLayout) rootView
					.findViewById(R.id.previous_no_content);
			noContentTextTv = (TextView) rootView
					.findViewById(R.id.no_contents);

			addLeftBtn(getBackBtnBg());
			setShowAdvertisement(false);

			// Ownership is checked by uid for a personal album and by teamID for a team album;
			// only an owner gets the add and delete buttons and the hint about adding.
			if (isSelfModule) {
				isSelf = isSelf(uid);
			} else {
				isSelf = isSelfByTeamID(teamID);
			}
			if (isSelf) {
				// 初次进来
				noContentTextTv.setText("暂无图片，可以在右上角添加图片");
				addRightBtn(getAddBtnBg());
				addRightSecBtn(getDelBtnBg());
			} else {
				// 初次进来
				noContentTextTv.setText("暂无图片");
			}

			viewPager = (ViewPager) rootView
					.findViewById(R.id.lc_previous_viewpager);
			viewPager.setOnPageChangeListener(this);
			// The adapter starts with no views; addNewImg fills its list once the query response
			// arrives.
			adapter = new ViewPagerAdapter(null);
			viewPager.setAdapter(adapter);

			// initUI runs only after this query succeeds, in respPhotoList.
			doOptionByType(REQCODE_QUERY);
			setTitle();
		}
		return rootView;
	}

	/**
	 * 
	 * @Title: justForDemo
	 * @Description: TODO(对列表进行赋值)
	 * @return: void
	 */
	private void justForDemo() {
		imgList = new ArrayList<PhotoInfo>();
		PhotoInfo pi = new PhotoInfo();
		pi.setUrl("http://postimg1.mop.com/2013/09/12/13789207379801139.jpg");
		imgList.add(pi);
	}

	/**
	 * 
	 * @Title: addNewImg
	 * @Description: TODO(添加图片)
	 * @param imgItem
	 *            图片数据
	 * @param needLoadImg
	 *            是否需要加载图片
	 * @param needRefesh
	 *            是否需要刷新列表
	 * @return: void
	 */
	private void addNewImg(PhotoInfo imgItem, boolean needLoadImg,
			boolean needRefesh) {
		// Appends to the adapter's own view list, so pages line up with imgList only if callers
		// add in the same order as the list. With needLoadImg false the picture is loaded later,
		// when onPageSelected reaches that page; for example, initUI with 3 photos and currentTab
		// 0 loads only the first.
		OptImageView imgView = new OptImageView(this, imgItem.getUrl(), null,
				R.drawable.icon_no_content);
		ArrayList<View> viewList = (ArrayList<View>) adapter.getViewList();
		viewList.add(imgView.getImageView());
		if (needLoadImg) {
			imgView.loadImage();
		}
		// A refresh moves the pager back to currentTab, not to the view just added.
		if (needRefesh) {
			adapter.changeList(viewList);
			viewPager.setCurrentItem(currentTab);
			setTitlelByIndex(currentTab);
		}
	}

	/**
	 * 
	 * @Title: initUI
	 * @Description: TODO(初始化界面)
	 * @return: void
	 */
	private void initUI() {
		if (currentTab < 0) {
			currentTab = 0;
		}
		for (int index = 0; index < imgList.size(); index++) {
			addNewImg(imgList.get(index), index == currentTab, false);
		}
		// The adapter is notified once after the loop, not once for each added view.
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(currentTab);
		setTitlelByIndex(currentTab);

	}

	/**
	 * 
	 * @Title: doOptionByType
	 * @Description: TODO(进行异步操作)
	 * @param optType
	 *            操作类型
	 * @return: void
	 */
	private void doOptionByType(int optType) {
		// A non-null optTask means a request is still running, so a second request only shows the
		// wait tip; onPostExecute and onRespCancel clear it.
		if (optTask == null) {
			optTask = new CNetProcessTask(this, optType,
					getString(R.string.query_tip_loading), this);
			// A delete sends the PhotoID of the pager's current item. If the list is empty or too
			// short, optTask is reset so later requests are not blocked.
			if (optType == REQCODE_DELTE) {
				// 删除操作的特殊处理
				if (!CListUtil.isEmpty(imgList)
						&& imgList.size() > viewPager.getCurrentItem()) {
					PhotoInfo photoInfo = imgList
							.get(viewPager.getCurrentItem());
					optTask.execute(Integer.valueOf(photoInfo.getPhotoID()));
				} else {
					ViewHelper.showToast(this, "没有图片可删除");
					optTask = null;
				}
			} else {

				optTask.execute();
			}
		} else {
			ViewHelper.showToast(this, getString(R.string.wait_tip));
		}
	}

	/**
	 * 
	 * @Title: setTitle
	 * @Description: TODO(根据相册类型设置默认title)
	 * @return: void
	 */
	private void setTitle() {
		// Team albums always get the team title, whether or not the user owns the team.
		if (isSelfModule) {
			if (isSelf) {
				setTitle("我的相册");
			} else {
				setTitle("TA的相册");
			}
		} else {
			setTitle("战队相册");
		}

	}

	/**
	 * 
	 * @Title: setTitlelByIndex
	 * @Description: TODO(设置title的部分信息 跟 根据当前索引进行title的优化)
	 * @param index
	 *            当前索引
	 * @return: void
	 */
	public void setTitlelByIndex(int index) {
		// Does nothing before initBody has created the adapter. With photos, the title is the
		// 1-based position, e.g. index 2 of 5 gives "3/5"; with none, the pager is hidden and the
		// empty layout is shown.
		if (adapter != null) {
			if (CListUtil.isEmpty(imgList)) {
				setTitle();
				viewPager.setVisibility(View.GONE);
				noContentLayout.setVisibility(View.VISIBLE);
			} else {
				if (noContentLayout.isShown()) {
					noContentLayout.setVisibility(View.GONE);
				}
				if (!viewPager.isShown()) {
					viewPager.setVisibility(View.VISIBLE);
				}
				setTitle((index + 1) + "/" + imgList.size());
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {

		// Choosing the page already current does nothing; a new page updates the title and loads
		// its image on demand.
		if (currentTab != position) {
			currentTab = position;
			setTitlelByIndex(currentTab);
			if ((adapter != null) && (adapter.getCount() > position)) {
				loadImage(adapter.getView(position));
			}
		}
	}

	/**
	 * 
	 * @Title: loadImage
	 * @Description: TODO(加载图片)
	 * @param view
	 *            view
	 * @return: void
	 */
	public void loadImage(View view) {
		if (view != null) {
			// Only views tagged with an OptImageView are loaded; others are ignored.
			if (view.getTag() instanceof OptImageView) {
				((OptImageView) view.getTag()).loadImage();
			}
		}
	}

	/**
	 * 
	 * @Title: doAddPhoto
	 * @Description: TODO(执行增加图片)
	 * @return: void
	 */
	private void doAddPhoto() {
		new TakePhotoDialog(this).show();

	}

	/**
	 * 
	 * @Title: doDelete
	 * @Description: TODO(执行删除图片)
	 * @return: void
	 */
	private void doDelete() {
		// Runs only after the server has confirmed the delete. The same index is removed from
		// imgList and from the adapter to keep them aligned. The index is then clamped: deleting
		// index 4 of 5 leaves 4 photos and index 3. If the list empties, index becomes -1 and the
		// empty layout is shown.
		if (viewPager != null && imgList != null && imgList.size() > 0) {

			int index = viewPager.getCurrentItem();
			imgList.remove(index);
			adapter.removeByIndex(index);
			if (index >= imgList.size()) {
				index = imgList.size() - 1;
			}
			setTitlelByIndex(index);
			// Worked out before setCurrentItem, because the manual load below is needed only when
			// the pager will not fire onPageSelected.
			boolean tabChanged = (currentTab != index);

			// Setting the adapter again makes the pager rebuild its pages after the removal.
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(index);
			// 索引未变化时不会触发onPageSelected，需手动加载图片
			if (!tabChanged && (adapter != null) && (adapter.getCount() > index)) {
				loadImage(adapter.getView(index));
			}
			ViewHelper.showToast(this, "删除图片成功 ");
		} else {
			ViewHelper.showToast(this, "暂无图片可删除");
		}
	}

	@Override
	public void onClickRightBtn() {
		synchronized (LOCK) {
			// 增加图片
			doAddPhoto();
		}
	}

	@Override
	public void onClickRightSecBtn() {
		synchronized (LOCK) {
			// 删除图片
			if (!CListUtil.isEmpty(imgList)) {
				// The answer comes back through callback with CALLBACK_DELETE; the delete request
				// is sent only if the user confirms.
				new ConfirmDialog(this, "删除图片", "确定要删除这张图片吗?", CALLBACK_DELETE,
						MyPhotoActivity.this).show();
			} else {
				ViewHelper.showToast(this, "没有图片可供删除");
			}

		}
	}

	@Override
	public void dispose() {

	}

	/**
	 * 
	 * @Title: saveBitmap
	 * @Description: TODO(保存图片并上传)
	 * @param srcPath
	 *            原路径
	 * @return: void
	 */
	private void saveBitmap(String srcPath) {
		// Compresses the chosen picture to a new path from CacheManager and uploads that copy.
		// photoPath stays set so respAddPhoto can show the local file. Stops with a toast if the
		// source is missing or no compressed file was written.
		if (!FileUtil.exists(srcPath)) {
			ViewHelper.showToast(this, "图片不存在");
			return;
		}

		photoPath = CacheManager.getPhotoPath();
		ImageUtils.compressAndSaveBitmap(this, srcPath, photoPath);
		if (!FileUtil.exists(photoPath)) {
			ViewHelper.showToast(this, "压缩图片异常,请确认SD Card是否正常");
			return;
		}
		doOptionByType(REQCODE_ADD);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and gallery results both end in saveBitmap. The camera path comes from the static
		// TakePhotoDialog.photoPath. The gallery URI is turned into a file path through the DATA
		// column of the first cursor row. If that lookup throws, nothing is uploaded and no
		// message is shown.
		super.onActivityResult(requestCode, resultCode, data);

		// 100: 拍照返回
		if (requestCode == 100) {
			if (!StringUtil.isEmpty(TakePhotoDialog.photoPath)) {
				saveBitmap(TakePhotoDialog.photoPath);
			}
		// 101: 从相册选择返回
		} else if (requestCode == 101) {
			if (data == null || data.getData() == null) {
				return;
			}
			ContentResolver resolver = getContentResolver();
			// .getData() 获取图片的URI
			Uri originalUri = data.getData();
			try {

				MediaStore.Images.Media.getBitmap(resolver, originalUri);

				// 获取图片的ContentProvider路径
				String[] proj = { MediaStore.MediaColumns.DATA };
				// 获得游标
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				// 游标移动到第一项，返回真则说明有数据
				cursor.moveToFirst();
				// 返回指定列的图片的地址
				String path = cursor.getString(column_index);
				saveBitmap(path);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void callback(int callbackType, Object... objParams) {

		// Deletion starts only for CALLBACK_DELETE with exactly one Integer parameter equal to 1;
		// any other value is ignored.
		switch (callbackType) {
		case CALLBACK_DELETE:
			if (objParams != null && objParams.length == 1
					&& objParams[0] instanceof Integer) {
				int what = (Integer) objParams[0];
				// 1: 确认删除
				if (what == 1) {
					doOptionByType(REQCODE_DELTE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: setTeamPhotoBgPath
	 * @Description: TODO(设置战队照片的背景)
	 * @param isAdd
	 *            是否为增加
	 * @return: void
	 */
	private void setTeamPhotoBgPath(boolean isAdd) {
		// After an add, the background is the last photo, which is the one just added; otherwise
		// it is the first. It is null when the list is empty.
		if (CListUtil.isEmpty(imgList)) {
			SelfTeamActivity.teamPhotoBgPath = null;
		} else {
			if (isAdd) {
				SelfTeamActivity.teamPhotoBgPath = imgList.get(imgList.size() - 1).getUrl();
			} else {
				SelfTeamActivity.teamPhotoBgPath = imgList.get(0).getUrl();
			}
		}
	}

	/**
	 * @Title: setMyPhotoCount
	 * @Description: TODO(设置个人相册照片数量)
	 * @param totalCount
	 * @return: void
	 */
	private void setMyPhotoCount(int totalCount) {
		// Only personal albums update the user's count, and a negative total is stored as 0.
		if(getUserInfo() != null && isSelfModule){
			totalCount = totalCount < 0 ? 0 : totalCount;
			getUserInfo().setPhotoCount(totalCount);
		}
	}

	@Override
	public Object doInBackground(int reqCode, Object... params) {
		// Runs off the UI thread and returns the service response, or null. For a team album the
		// owner's query uses the team id from the user info rather than teamID, and returns null
		// when there is no user info.
		switch (reqCode) {
			case REQCODE_QUERY:
				// 我的相册列表
				if (isSelfModule) {
					return TopService.getMyPhotoList(uid);
				}

				// 战队相册列表
				if (isSelf) {
					// 本人队伍的信息
					if (getUserInfo() != null) {
						return TeamService.getTeamPhotoList(getUserInfo().getTeamID());
					}

				} else {
					// 非本人队伍的信息
					return TeamService.getTeamPhotoList(teamID);
				}
				break;
			case REQCODE_ADD:
				// 新增照片
				// 我的相册列表 并且是本人
				if (isSelfModule) {
					// Uploads the compressed copy written by saveBitmap, not the original picture.
					return TopService.addSelfPhoto("" + getUserID(), new File(photoPath));
				}
				// 本人队伍的信息
				if (getUserInfo() != null) {
					return TeamService.addTeamPhoto("" + getUserInfo().getTeamID(), new File(photoPath));
				}

			case REQCODE_DELTE:
				// 删除照片
				if (params != null && params.length > 0 && params[0] instanceof Integer) {
					// The PhotoID that doOptionByType passed to execute.
					int photoID = (Integer) params[0];
					return isSelfModule ? TopService.delMyPhoto(photoID)
							: TeamService.delTeamPhoto(photoID);
				}
			default:
				break;
		}
		return null;
	}

	@Override
	public void onPreExecute(int reqCode) {

	}

	@Override
	public void onProgressUpdate(int reqCode, Object... values) {

	}

	/**
	 * 
	 * @Title: respDelPhoto
	 * @Description: TODO(删除照片响应)
	 * @param result
	 * @return: void
	 */
	private void respDelPhoto(Object result) {
		// The page is removed and counters lowered only after server success; the team count does
		// not go below 0. On failure the toast shows the server message, or a default text if that
		// is empty.
		String tip = null;
		boolean isSuccess = false;
		if (result instanceof RespBase) {
			RespBase resp = (RespBase) result;
			if (resp.isSuccess()) {
				isSuccess = true;

			} else {
				tip = resp.getMsg();
			}
		}
		if (isSuccess) {
			doDelete();
			// 设置战队照片的基本信息
			if (!isSelfModule) {
				int count = SelfTeamActivity.teamPhotoCount - 1;
				count = count < 0 ? 0 : count;
				SelfTeamActivity.teamPhotoCount = count;
				setTeamPhotoBgPath(false);
			} else {// 设置个人相册的基本信息
				if(getUserInfo() != null){
					setMyPhotoCount(getUserInfo().getPhotoCount() - 1);
				}
			}
		} else {
			if (StringUtil.isEmpty(tip)) {
				tip = "删除图片失败";
			}
		}
		if (!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(this, tip);
		}
	}

	/**
	 * 
	 * @Title: respPhotoList
	 * @Description: TODO(图片列表响应)
	 * @param result
	 * @return: void
	 */
	private void respPhotoList(Object result) {
		// On success imgList is replaced by the filtered server list. For a team album the total
		// count (floored at 0) and the first photo's URL are stored on SelfTeamActivity. initUI
		// then builds one page per photo.
		String tip = null;
		boolean isSuccess = false;
		if (result instanceof RespPhotoList) {
			RespPhotoList resp = (RespPhotoList) result;
			if (resp.isSuccess()) {
				isSuccess = true;
				if (resp.getPhotoInfo() != null) {
					imgList = (ArrayList<PhotoInfo>) CListUtil.filter(resp.getPhotoInfo().getPhotoList());
					// 设置战队照片的基本信息
					if (!isSelfModule) {
						int count = resp.getPhotoInfo().getTotalCnt();
						count = count < 0 ? 0 : count;
						SelfTeamActivity.teamPhotoCount = count;
						setTeamPhotoBgPath(false);
					} else {// 设置个人相册的基本信息
						setMyPhotoCount(resp.getPhotoInfo().getTotalCnt());
					}
				}
			} else {
				tip = resp.getMsg();
			}
		}
		if (isSuccess) {
			initUI();
		} else {
			if (StringUtil.isEmpty(tip)) {
				tip = "获取数据失败";
			}
		}
		if (!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(this, tip);
		}
	}

	/**
	 * 
	 * @Title: respAddPhoto
	 * @Description: TODO(增加图片的数据回调)
	 * @param result
	 * @return: void
	 */
	private void respAddPhoto(Object result) {
		// The returned PhotoInfo gets the local compressed file's URI as its URL, so the new page
		// shows without downloading. It loads at once only when it is the first photo. The team
		// count is floored before the increment, e.g. -1 becomes 0 and is stored as 1.
		if (imgList == null) {
			imgList = new ArrayList<PhotoInfo>();
		}
		String tip = null;
		boolean isSuccess = false;
		if (result instanceof RespAddPhoto) {
			RespAddPhoto resp = (RespAddPhoto) result;
			if (resp.isSuccess() && resp.getPhotoInfo() != null) {
				isSuccess = true;
				PhotoInfo tempInfo = resp.getPhotoInfo();
				tempInfo.setUrl("file:///" + photoPath);
				imgList.add(tempInfo);
				addNewImg(tempInfo, imgList.size() == 1, true);
				// 设置战队照片的基本信息
				if (!isSelfModule) {
					int count = SelfTeamActivity.teamPhotoCount;
					count = count < 0 ? 0 : count;
					SelfTeamActivity.teamPhotoCount = count + 1;
					setTeamPhotoBgPath(true);
				} else {// 设置个人相册的基本信息
					setMyPhotoCount(getUserInfo().getPhotoCount() + 1);
				}
			} else {
				tip = resp.getMsg();
			}
		}
		if (!isSuccess && StringUtil.isEmpty(tip)) {
			tip = "获取数据失败";
		}
		if (!StringUtil.isEmpty(tip)) {
			ViewHelper.showToast(this, tip);
		}
	}

	@Override
	public void onRespCancel(int reqCode) {
		// A cancelled request frees the slot so a new operation can start.
		optTask = null;
	}

	@Override
	public void onPostExecute(int reqCode, Object result) {
		switch (reqCode) {
		case REQCODE_ADD:
			// 新增图片
			respAddPhoto(result);
			break;
		case REQCODE_QUERY:
			// 查询图片列表
			respPhotoList(result);
			break;
		case REQCODE_DELTE:
			// 删除图片
			respDelPhoto(result);
			break;
		default:
			break;
		}

		// Cleared after every result, unknown codes included, so the next operation is accepted.
		optTask = null;
	}

}
