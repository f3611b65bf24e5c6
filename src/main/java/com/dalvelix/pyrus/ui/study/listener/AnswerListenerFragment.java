package com.dalvelix.pyrus.ui.study.listener;

import com.dalvelix.pyrus.callback.OnRangeListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnswerListenerFragment extends HelperFragment {
	/**
	 * Static, so every instance shares one list. Copy-on-write lets listeners be added while a
	 * notification is iterating.
	 */
	private static List<OnRangeListener> listeners = new CopyOnWriteArrayList<OnRangeListener>();  
	public static void removeListener(OnRangeListener listener)
	{
		listeners.remove(listener);
	}

	public void addListener(OnRangeListener listener)
	{
		// Duplicates are skipped. A null argument is added and then dropped by the sweep below.
		if(!listeners.contains(listener)) listeners.add(listener);
		for(int i=0;i<listeners.size();i++)
		{
			if(listeners.get(i)==null)
			{
				listeners.remove(i);
				// Step back so the element that shifted into slot i is checked too.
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

	protected void notifyListeners(int left,int right,boolean animation)
	{
		// Iterates a snapshot, so listeners added during a callback are not called in this pass.
		for (OnRangeListener rangeListener : listeners) {
			rangeListener.onRangeChanged(left, right, animation);
		}
		LogUtil.logError(">>>>>> listeners.length = "+listeners.size());
	}
	
}
