/*
 * Adds a UiHelper, built in onCreate from the context that BaseFragment stored in onAttach, for
 * subclasses.
 */
package com.dalvelix.pyrus.ui.wordbook.base;

import android.os.Bundle;

import com.dalvelix.pyrus.ui.UiHelper;

/**
 * 只含有UiHelper的Fragment
 */
public class HelperFragment extends BaseFragment {
	protected UiHelper uiHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHelper = new UiHelper(context);
	}
}
