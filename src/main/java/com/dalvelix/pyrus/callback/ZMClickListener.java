/*
 * A single callback, onZMClick, that receives the View concerned as its argument.
 */
package com.dalvelix.pyrus.callback;

import android.view.View;

public interface ZMClickListener {
	public void onZMClick(View v);
}
