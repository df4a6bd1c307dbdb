/*
 * Binds an ArrayList to a ListView through item helper classes: getView instantiates viewItemClass
 * by reflection, keeps the instance as the row tag, and lets it build and refresh the row and
 * handle clicks. The constructor registers the adapter as the list's adapter and scroll listener,
 * and as its item click listener when requested, which is also when the selection list is created.
 * Scroll events set the isScrolling flag and fire top and bottom callbacks on an IScrollCallback,
 * and returning to idle forces a redraw. Refresh requests from item helpers are posted as a
 * Handler message, so notifyDataSetChanged runs on the looper thread that built the adapter.
 */
package com.framework.util.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.framework.util.CListUtil;
import com.framework.util.bgtask.IDispose;

import java.util.ArrayList;

/**
 * ListView Adapter，基于接口编写实现，配合类IFillAdapterItem使用，可以大大减少主UI线程代码量
 * 
 * 数据绑定发生改变调用{@link #changeData(ArrayList)}<p>
 * 
 *
 */
public class CBaseAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		IDispose, Handler.Callback, IDataChangedCallback {
	private static final String TAG = "TAG_" + CBaseAdapter.class.getSimpleName();

	/**
	 * Replaced as a whole by changeData; getCount and getItem read it without a null check.
	 */
	private ArrayList data = null;// 数据

	/**
	 * True from a touch scroll or fling until the list goes idle, and readable through
	 * isScrolling().
	 */
	private boolean isScrolling = false;// 是否正在滑动

	private Class viewItemClass = null;//ListView item class
	private ListView listView = null;
	/**
	 * Created only when item clicks are enabled or on the first getSelectedItems call; add, remove
	 * and clear do nothing while it is null.
	 */
	private ArrayList selectedList = null;

	private Context context = null;

	private static final int MSG_REFRESH = 100;
	private Handler handler = null;

	/**
	 * Passed unchanged to getItemView for each new row and exposed by getFlag.
	 */
	private int flag = 0;
	
	private Object tag = null;

	/**
	 * Minimum adapter count before onScroll reports a bottom hit, so a 7-item list never triggers
	 * scroll2Bottom from onScroll; the idle check in onScrollStateChanged has no such minimum.
	 */
	private static final int DEFAULT_PAGE = 10;
	
	/**
	 * ListenerItemClick默认为false,如果需要增加ListView item的onItemClick事件，请设置为true
	 * 
	 * @param dataList
	 * @param viewItemClass
	 * @param listView
	 * @param listenItemClick
	 * @param flag
	 */
	public CBaseAdapter(Context context, ArrayList dataList, Class viewItemClass, ListView listView,
			boolean listenItemClick, int flag) {
		this.context = context;
		this.data = (ArrayList) CListUtil.filter(dataList);
		this.viewItemClass = viewItemClass;
		this.listView = listView;
		// Bound to the constructing thread's looper; handleMessage redraws on MSG_REFRESH.
		this.handler = new Handler(this);
		this.flag = flag;
		if (this.listView != null) {
			this.listView.setOnScrollListener(this);
			this.listView.setAdapter(this);
			this.listView.setClickable(listenItemClick);// 设置是否可点击
			if (listenItemClick) {
				this.listView.setOnItemClickListener(this);
				this.selectedList = new ArrayList(0);
			}
		}
	}

	public CBaseAdapter(Context context, ArrayList data, Class viewItemClass, ListView listView) {
		this(context, data, viewItemClass, listView, false);
	}

	public CBaseAdapter(Context context, ArrayList dataList, Class viewItemClass, ListView listView,
			boolean listenItemClick) {
		this(context, dataList, viewItemClass, listView, listenItemClick, 0);
	}

	private IScrollCallback scrollCallback = null;

	public void setScrollCallback(IScrollCallback callback) {
		this.scrollCallback = callback;
	}

	/**
	 * 获取选中的Item
	 * 
	 * @return
	 */
	public ArrayList getSelectedItems() {
		if (selectedList == null) {
			selectedList = new ArrayList(0);
		}
		// Returns a shallow copy, so changing the returned list does not change the selection.
		return (ArrayList) selectedList.clone();
	}

	/**
	 * 添加一个选中的item
	 * 
	 * @param selectedItem
	 */
	public void addSeletectedItem(Object selectedItem) {
		if (selectedList != null) {
			// Skips null and any item already present by equals, so each selected item appears
			// once.
			if (selectedItem != null && !selectedList.contains(selectedItem)) {
				selectedList.add(selectedItem);
			}
		}
	}

	/**
	 * 移除一个选中的item
	 * 
	 * @param selectedItem
	 */
	public void removeSelectedItem(Object selectedItem) {
		if (selectedList != null && selectedItem != null) {
			selectedList.remove(selectedItem);
		}
	}

	/**
	 * 清除当前所有选中缓存
	 */
	public void clearSelectedItems() {
		if (selectedList != null) {
			selectedList.clear();
		}
	}

	/**
	 * 数据改变, 刷新界面控件显示
	 * 
	 * @param newData
	 */
	public void changeData(ArrayList newData) {
		data = (ArrayList) CListUtil.filter(newData);
		super.notifyDataSetChanged();
	}

	public void notifyDataChangeByHandler() {
		// Posts MSG_REFRESH instead of notifying directly, so a caller on another thread gets the
		// redraw run on the handler's thread.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * 是否在滚动
	 * 
	 * @return 滚动状态，true 表示非空闲状态； false 空闲状态
	 */
	public boolean isScrolling() {
		return isScrolling;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// viewItemClass needs a public no-arg constructor and must implement IFillAdapterItem. The
		// instance is stored as the view tag and reused when the row is recycled. If creation
		// fails, the error is logged and an empty view is returned instead.
		if (convertView == null && viewItemClass != null) {
			try {
				Object obj = viewItemClass.newInstance();
				if (obj instanceof IFillAdapterItem) {
					convertView = ((IFillAdapterItem) obj).getItemView(this.context, flag);
					convertView.setTag(obj);
				}
			} catch (Exception e) {
				Log.e(TAG, "create item view failed", e);
			}
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
		}
		// Recycled rows reuse the helper stored in their tag; a blank fallback view has no such
		// tag and is returned unchanged.
		if (convertView != null && convertView.getTag() instanceof IFillAdapterItem) {
			((IFillAdapterItem) convertView.getTag()).refreshView(position, parent, this);
		}
		return convertView;
	}

	/** 上次滚动的时候Y轴偏移量 */
	private int topPreScrollY = 0;

	private void checkScroll2Bottom(AbsListView view) {
		// Compares against the view's count, which includes headers and footers, and fires on
		// every onScroll call while the last position stays visible, e.g. 12 items plus a footer
		// hit when position 12 is shown.
		if (getCount() >= DEFAULT_PAGE && view.getLastVisiblePosition() == view.getCount() - 1
				&& view.getCount() > 0) {
			if (scrollCallback != null) {
				scrollCallback.scroll2Bottom(listView);
			}
		}
	}

	private void checkScroll2Top(AbsListView view, int firstVisibleItem) {
		if (firstVisibleItem == 0) {
			// 判断是否向上滚动到列表头部了
			if (view.getChildCount() > 0) {
				// 滑动距离
				int scrollUp = -view.getChildAt(firstVisibleItem).getTop();
				if (scrollUp != topPreScrollY) {
					int preScrollY = topPreScrollY;
				}
			}
		}
		// The callback gets firstVisibleItem on every scroll event, not only when the list reaches
		// position 0.
		if (scrollCallback != null) {
			scrollCallback.scroll2Top(listView, firstVisibleItem);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Top is reported before bottom on each scroll event.
		checkScroll2Top(view, firstVisibleItem);
		checkScroll2Bottom(view);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (scrollCallback != null) {
				// Compares against the adapter count rather than the view count, and has no
				// DEFAULT_PAGE minimum.
				if (view.getLastVisiblePosition() == getCount() - 1) {// 根据最后可视的Item是否为整个Adapter的最后一个Item判断其滑到了底部
					scrollCallback.scroll2Bottom(listView);
				}
			}
			isScrolling = false;
			// Redraws the visible rows once scrolling stops, so they are refreshed while
			// isScrolling reads false.
			super.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指接触着屏幕滚动
			isScrolling = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 手指快速滑动时离开屏幕引发屏幕滚动
			isScrolling = true;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Views without an IFillAdapterItem tag ignore the click.
		if (view != null && view.getTag() instanceof IFillAdapterItem) {
			((IFillAdapterItem) view.getTag()).onItemClick(this, position, id);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case MSG_REFRESH:
			notifyDataSetChanged();
			break;
		}
		// Returning false lets the Handler also pass the message to its own handleMessage, which
		// does nothing by default.
		return false;
	}

	@Override
	public void notifyListViewDataChanged(Object data) {
		// The data argument is ignored; every call only queues a handler-posted refresh.
		CBaseAdapter.this.notifyDataChangeByHandler();
	}

	/**
	 * 移除指定的data
	 * 
	 * @param obj
	 */
	public void removeItem(Object obj) {
		// Redraws only when an element equal to obj was actually removed.
		if (data != null && data.remove(obj)) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void dispose() {
		// Clears both lists in place without calling notifyDataSetChanged.
		if (data != null) {
			data.clear();
		}
		if (selectedList != null) {
			selectedList.clear();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
