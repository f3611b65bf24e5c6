/*
 * Horizontally scrolling row of text tabs with one selected tab. addTab appends a TabItem whose
 * view id is its index. A click passes that id to setCurrentItem, which restyles every tab and
 * posts a smooth scroll that centres the chosen one, and then the index goes to the listener.
 * onMeasure computes one shared tab width before measuring the children, and each TabItem forces
 * that width in its own onMeasure.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.callback.OnIndexListener;

public class TabIndicatorView extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout tabContainer;
    private int selectedIndex;
    private int currentIndex;
    private Context context;
    /**
     * Width forced on every TabItem. MATCH_PARENT is negative, so TabItem's positive check leaves
     * the tabs at their own width.
     */
    private int tabWidth;
    /**
     * Pending centring scroll, kept so that a newer selection can cancel one that has not run yet.
     */
    private Runnable scrollRunnable;
    private OnIndexListener listener;

    public TabIndicatorView(Context context) {
        super(context);
        this.context = context;
        tabContainer = new LinearLayout(context);
        setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        addView(tabContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnTabPageChangedListener(OnIndexListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, the tab container is stretched to fill the viewport.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);
        int tabCount = tabContainer.getChildCount();
        // Example: a 900px exact width with five tabs gives 300px each, so three are visible and
        // the rest scroll; two tabs get 450px each. A single tab or an unspecified width falls
        // back to MATCH_PARENT.
        if (tabCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (tabCount > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 1f / 3f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / tabCount;
            }
        } else {
            tabWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getMeasuredWidth();
        // Must run after tabWidth is set, because measuring the children reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredWidth();
    }

    private void scrollToTab(final int tabIdx) {
        final View tabView = tabContainer.getChildAt(tabIdx);
        // Drops the earlier runnable so that rapid selections end on the latest tab.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Centres the tab in the strip: a 900px strip with a tab at left 1200 and 300 wide
                // gives scrollX 1200 - 300 = 900.
                final int scrollX = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollX, 0);
                scrollRunnable = null;
            }
        };
        // Posting defers reading the tab's position until the message queue runs this, after the
        // current call has returned.
        post(scrollRunnable);
    }

    /**
     * Matches item against child position, while addTab stores its own index as the id, so the two
     * agree only when tabs are added as 0, 1, 2 in order. An item with no matching child leaves
     * every tab unselected and does not scroll.
     */
    public void setCurrentItem(int item) {
        selectedIndex = item;
        currentIndex = item;
        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabItem view = (TabItem) tabContainer.getChildAt(i);
            boolean isSelected = (i == item);
            view.unselect();
            if (isSelected) {
                view.select();
                scrollToTab(item);
            }
        }
    }

    public int getIndex() {
        return currentIndex;
    }

    /**
     * The index doubles as the view id that onClick reads back and reports.
     */
    public void addTab(int index, CharSequence text) {
        TabItem tab = new TabItem(getContext());
        tab.index = index;
        tab.setFocusable(true);
        tab.titleView.setText(text);
        tab.setId(index);
        tab.setOnClickListener(this);
        tabContainer.addView(tab);
    }

    @Override
    public void onClick(View v) {
        // Selection and scrolling happen before the listener is called, so the listener already
        // sees getIndex updated.
        setCurrentItem(v.getId());
        if (null != listener) {
            listener.onIndexChanged(v.getId());
        }
    }

    private class TabItem extends LinearLayout {
        private LinearLayout container;
        public TextView titleView;
        public View indicatorView;
        private int index;

        public TabItem(Context context) {
            super(context);
            // Inflated without attaching so the layout gets its params from this TabItem; it is
            // then added explicitly.
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_indicator_item, this, false);
            titleView = (TextView) container.findViewById(R.id.indicator_item_tv);
            indicatorView = container.findViewById(R.id.indicator_item_view);

            addView(container);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A positive shared width overrides whatever width the row offered this tab.
            if (tabWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void unselect() {
            // Colours come from the outer view's context. The indicator is hidden with INVISIBLE,
            // so it keeps its space and the tab height stays the same in both states.
            titleView.setTextColor(context.getResources().getColor(R.color.text_color0));
            titleView.setSelected(false);
            indicatorView.setVisibility(INVISIBLE);
        }

        public void select() {
            titleView.setTextColor(context.getResources().getColor(R.color.white));
            titleView.setSelected(true);
            indicatorView.setVisibility(VISIBLE);
        }
    }
}
