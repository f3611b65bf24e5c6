package com.dalvelix.pyrus.callback;

import com.dalvelix.pyrus.ui.study.mode.choice.option.SelectableItem;

public interface OnSelectableListener {

	/**
	 * Passes the SelectableItem chosen in a choice option list.
	 */
	public void onSelect(SelectableItem selectable);

}
