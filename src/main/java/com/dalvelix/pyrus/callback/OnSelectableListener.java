/*
 * Hands one SelectionDispatcher.SelectableItem to the implementer through onSelect.
 */
package com.dalvelix.pyrus.callback;

import com.dalvelix.pyrus.ui.fragment.study.mode.common.SelectionDispatcher.SelectableItem;

public interface OnSelectableListener {

	public void onSelect(SelectableItem selectable);

}
