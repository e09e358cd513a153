/*
 * Shows the user's messages in a pull-to-refresh list that loads from the server page by page.
 * onCreateView binds the list, wraps the adapter in a swing-in animation adapter and fetches the
 * current page. A pull-down refresh reloads page 1 and replaces the data, while load-more requests
 * the next page and appends it. mPageNum is the last page requested and mMessageTotal the page
 * count from the latest reply, and together they decide whether more can be loaded.
 */
package com.lzy.minicallweb.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JSControlImpl;
import com.lzy.minicallweb.ui.adapter.ProfileMessageAdapter;
import com.lzy.minicallweb.ui.widget.refreshview.RefreshListView;
import com.dalneLix.bean.CommonResult;
import com.dalneLix.http.OnDataArrivedListener;

import java.util.ArrayList;

public class ProfileMessageFragment extends BaseFragment{

	
	@InjectView(R.id.refresh_list)
	RefreshListView mListView;
	private ProfileMessageAdapter mRefreshListAdapter;
	private ArrayList<CommonResult.Messages> mListData = new ArrayList<CommonResult.Messages>();
	private int mPageNum = 1;
	/**
	 * Starting at 1 means load-more requests nothing until a reply sets the real page count.
	 */
	private int mMessageTotal = 1;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("test", "onCreateView ProfileMessageFragment");
		View view = inflater.inflate(R.layout.refresh_listview_sample, container, false);
		ButterKnife.inject(this, view);
		
		initList();
		getMessageListData();
		
		return view;
	}
	
	private void initList() {

		// The id 1 is passed back to the listener, which ignores it in both callbacks.
		mListView.setListViewListenerAndDownloadID(listListener, 1);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		 
		mRefreshListAdapter = new ProfileMessageAdapter(getActivity(), mListData);
		AnimationAdapter animAdapter= new SwingBottomInAnimationAdapter(mRefreshListAdapter);
		animAdapter.setAbsListView(mListView);
		
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));  
		mListView.setAdapter(animAdapter);
	}
	
	
	private RefreshListView.RefreshListViewListener listListener = new RefreshListView.RefreshListViewListener() {

		@Override
		public void onRefresh(int downloadID) {
			Log.e("test", "onRefresh");
			mPageNum = 1;
			
			getMessageListData();
			
			// Re-shows the footer that onLoadMore hides when the pages run out, before the refresh
			// reply arrives.
			mListView.mFooterView.showLoadMore();
			mListView.mFooterView.setEnabled(true);
		}

		@Override
		public void onLoadMore(int downloadID) {
			
			// With mPageNum 2 and mMessageTotal 3, page 3 is fetched. At 3 of 3 no request is
			// sent, and the footer is hidden with a toast.
			if (mPageNum < mMessageTotal){
				
				Log.e("test", "onLoadMore");
				// The page number is raised before the request and rolled back on failure, so the
				// next load-more asks for the failed page again.
				mPageNum++;
				getMoreMessageListData();
				
			}else {
				
				Log.e("test", "onLoadMore stopLoadMore");
				mListView.stopLoadMore();
				
				mListView.mFooterView.hideLoadMore();
				FDToastUtil.show(mApplication, "已无更新！");
				
			}
			
		}
	};
	
	
	
	private void getMessageListData(){
		JSControlImpl.getMessageList(mPageNum + "", mApplication, new OnDataArrivedListener<CommonResult>() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				
				
				mListView.stopRefresh();
				FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
				
			}
			
			@Override
			public void onDataArrived(CommonResult data) {
				if (data.getRetCode() == 1) {
					
					mListView.stopRefresh();
					
					// A refresh replaces the list, while getMoreMessageListData appends to it.
					mRefreshListAdapter.setListData(data.getMessages());
					// The page count arrives as a string, and a non-numeric value throws
					// NumberFormatException here.
					mMessageTotal = Integer.parseInt(data.getMsgTotalPage());
					
				}
				else {
					
					mListView.stopRefresh();
					FDToastUtil.show(mApplication, data.getMsg());
				}
				
			}
		});
	}
	
	private void getMoreMessageListData(){
		JSControlImpl.getMessageList(mPageNum + "", mApplication, new OnDataArrivedListener<CommonResult>() {
			
			@Override
			public void onFailure(Throwable error, String content) {
				
				// Undoes the increment from onLoadMore so the total stays consistent with the
				// pages actually loaded.
				mPageNum--;
				mListView.stopLoadMore();
				FDToastUtil.show(mApplication, "服务器异常，请稍后再试");
				
			}
			
			@Override
			public void onDataArrived(CommonResult data) {
				if (data.getRetCode() == 1) {
					
					mListView.stopLoadMore();
					
					mRefreshListAdapter.addListData(data.getMessages());
					mMessageTotal = Integer.parseInt(data.getMsgTotalPage());
					
				}
				else {
					
					mPageNum--;
					mListView.stopLoadMore();
					FDToastUtil.show(mApplication, data.getMsg());
				}
				
			}
		});
	}
	
	
	
	
}
