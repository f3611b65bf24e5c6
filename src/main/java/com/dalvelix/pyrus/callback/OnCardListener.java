/*
 * Passes one BaseReviewFragment.CardItem to the implementer through onCard.
 */
package com.dalvelix.pyrus.callback;

import com.dalvelix.pyrus.ui.fragment.study.review.base.BaseReviewFragment.CardItem;

public interface OnCardListener {
	public void onCard(CardItem card);
}
