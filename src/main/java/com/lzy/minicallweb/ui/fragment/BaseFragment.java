/*
 * Base fragment that fetches the application object on creation and holds a dialog field for
 * subclasses. It also offers keyboard hiding, a logout dialog delegated to the host activity, and
 * a static guard against repeated clicks.
 */
package com.lzy.minicallweb.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lzy.minicallweb.BaseApplication;
import com.lzy.minicallweb.ui.BaseActivity;

public class BaseFragment extends Fragment {

	protected Dialog mDialog;
	protected BaseApplication mApplication;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the app's Application class to be BaseApplication.
		mApplication = (BaseApplication) getActivity().getApplication();	
	}

	protected void tpsDialog(){
	}
	
	protected void logoutDialog(){
		((BaseActivity) getActivity()).logoutDialog();
	}

	/**关闭软键盘*/
	protected void closeKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm != null && getActivity() != null && getActivity().getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0); 
		}
	}

	/**关闭软键盘*/
	protected void closeKeyBoard(View v){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Unlike the no-argument version, this one checks nothing, so v and the activity must be
		// non-null.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
	}
	
	/**
	 * Static, so a click in any fragment blocks clicks in all of them for the window.
	 */
	private static long lastClickTime = 0;
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - lastClickTime;
		// lastClickTime is recorded only when a click is accepted. For example, an accept at 10000
		// ms blocks a click at 11500 (interval 1500) but accepts one at 12100 (interval 2100). A
		// negative interval after a clock change counts as accepted.
		if (0 <= interval && interval <= 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	
}
