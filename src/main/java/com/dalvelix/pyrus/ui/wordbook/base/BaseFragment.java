/*
 * Keeps the host as both context and Activity from onAttach, registers with ThemeManager from
 * onCreate to onDestroy, and supplies empty dialog callbacks for subclasses.
 */
package com.dalvelix.pyrus.ui.wordbook.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalvelix.pyrus.callback.DialogActionListener;
import com.dalvelix.pyrus.util.ThemeManager;

public class BaseFragment extends Fragment implements DialogActionListener{
	protected Context context;

	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	ThemeManager.register(context, this);
	}
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;
		// Requires the host context to be an Activity; any other context fails this cast.
		this.activity = (Activity) activity;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
    	ThemeManager.unregister(this);
    }

	@Override
	public void onPositive() {

	}
	@Override
	public void onNegative() {

	}
}
