/*
 * Runs a paged pull-to-refresh list on top of the title activity. Subclasses assign
 * pullToRefreshView and adapter and override getData to request one page. They pass each result to
 * updateListMode(list, pageCount), and errors come back through onTaskError. Pulling down clears
 * the adapter and reloads from page 0, while pulling up asks for the next page. After each load
 * the mode allows pulling up only while more pages remain.
 */
package com.jaltanix.fansee.system.base.activity;

import com.jaltanix.fansee.system.base.adapter.BaseTypeAdapter;
import com.jaltanix.fansee.system.network.task.BaseFanseeTask;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 下拉刷新列表基本activity
 * 
 */
public abstract class BaseTitlePageActivity extends BaseTitleActivity implements PullToRefreshBase.OnRefreshListener2 {
	public boolean refreshByPull = false;
	public int currentPage;
	public int pageCount;
	public PullToRefreshAdapterViewBase pullToRefreshView;
	public BaseTypeAdapter adapter;

	public void refresh() {
		// Page numbering starts at 0, so a reset clears the adapter and loads page 0 with a page
		// size of 15.
		currentPage = 0;
		if (adapter != null) {
			adapter.clearData();
			adapter.notifyDataSetChanged();
		}
		// 下拉刷新ListView的数据
		getData(0, 15, true);
	}

	@Override
	protected void initListener() {
		// pullToRefreshView must already be assigned when initListener runs.
		pullToRefreshView.setOnRefreshListener(this);
	}

	@Override
	public void onTaskError(long messageId,int errorCode, String reason) {
		if (!isFinishing()) {
			super.onTaskError(messageId,errorCode, reason);
			if (refreshByPull) {
				pullToRefreshView.onRefreshComplete();
			}
			updateListMode();
		}
	}

	public void getData(int page, int pageSize, boolean refresh) {
		// The base version only records whether the load came from a pull; the request itself has
		// to be made by an override.
		refreshByPull = refresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		currentPage++;
		getData(currentPage, 15, true);
	}

	private void updateListMode() {
		// With pageCount 3 and currentPage 1, 2 > 1 gives BOTH; at currentPage 2, 2 > 2 is false,
		// so only pull-from-start stays enabled.
		if (pageCount - 1 > currentPage) {
			pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void updateListMode(List dataList, int pageCount) {
		adapter.addData(dataList);
		adapter.notifyDataSetChanged();
		this.pageCount = pageCount;

		if (refreshByPull) {
			pullToRefreshView.onRefreshComplete();
		}
		updateListMode();
	}
	
	public void beginTask (BaseFanseeTask task){
		// Pull-triggered loads run the task directly with this activity as the callback; all other
		// loads go through excuteTask.
		if(refreshByPull){
			task.excute(this);
		}else{
			excuteTask(task);
		}
	}
}
