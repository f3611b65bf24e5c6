/*
 * Keeps one list of header-style listeners shared by every instance of this class and its
 * subclasses, and sends each listener a colour resource, a height and whether the progress bar
 * shows. Subclasses call setStatusBarStyle or notifyListeners when a page changes its look.
 */
package com.dalvelix.pyrus.ui.study.listener;

import com.dalvelix.pyrus.callback.HeaderStyleListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnswerListenerFragment extends HelperFragment {
	/**
	 * Static, so every fragment adds to and notifies the same list; the copy-on-write list lets
	 * notifyListeners iterate while listeners are added or removed.
	 */
	private static List<HeaderStyleListener> listeners = new CopyOnWriteArrayList<HeaderStyleListener>();  
	public static void removeListener(HeaderStyleListener listener)
	{
		listeners.remove(listener);
	}

	public void addListener(HeaderStyleListener listener)
	{
		// The contains check stops a listener from being registered twice, so it gets one callback
		// per change.
		if(!listeners.contains(listener)) listeners.add(listener);
		for(int i=0;i<listeners.size();i++)
		{
			if(listeners.get(i)==null)
			{
				listeners.remove(i);
				// Stepping i back is needed because removing index i shifts the next element into
				// that slot.
				i--;
			}
		}
	
	}
	/**
	 * Asks the host (ProcessActivity) for this page's look: status bar and header colour
	 * (a colour resource), back icon, and whether the progress bar shows.
	 */
	protected void setStatusBarStyle(int colorRes, int backIconRes, boolean showProgressBar)
	{
		BaseActivity2 host = (BaseActivity2) activity;
		host.setStatusBarColor(colorRes);
		host.setBackIcon(backIconRes);
		notifyListeners(colorRes, 0, showProgressBar);
	}

	protected void notifyListeners(int colorRes,int height,boolean showProgressBar)
	{
		for (HeaderStyleListener listener : listeners) {
			listener.onHeaderStyleChanged(colorRes, height, showProgressBar);
		}
		LogUtil.logError(">>>>>> listeners.length = "+listeners.size());
	}
	
}
