/*
 * Puts one full-width header above a GridView's cells by wrapping the caller's adapter. The first
 * row of positions is reserved: position 0 returns the header frame, the rest of that row return
 * invisible fillers, and later positions are shifted by the column count into the wrapped adapter.
 * addHeaderView only builds the header and the wrapping happens in setAdapter, so the header must
 * exist before the adapter is set. The header measures itself at the grid's inner width, and
 * fillers copy its measured height so the first row lines up.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with a header row above its cells: the header takes the first row's first cell at the
 * grid's full width, the row's other cells stay empty at the header's height.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private FrameLayout header;
    private boolean headerSelectable;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call before setAdapter; data is not used. */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        header = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Replaces the cell width the grid offers with the grid's own measured width minus
                // its horizontal padding, measured exactly, so the header spans all columns.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                        - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        header.addView(view);
        headerSelectable = isSelectable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(header == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // At least 1, so the header still owns position 0 when getNumColumns reports a value below
        // one.
        return Math.max(getNumColumns(), 1);
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter wrapped;

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            // Only onChanged is forwarded; it makes the wrapper re-notify the grid when the
            // wrapped data changes.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // E.g. 3 columns and 10 items give 13 positions: 0 is the header, 1-2 are fillers, and
            // position 3 maps to wrapped item 0.
            return columns() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < columns() ? null : wrapped.getItem(position - columns());
        }

        @Override
        public long getItemId(int position) {
            return position < columns() ? -1 : wrapped.getItemId(position - columns());
        }

        @Override
        public boolean isEnabled(int position) {
            // Only the header itself can be enabled, and only when added as selectable; fillers
            // never are.
            return position < columns() ? position == 0 && headerSelectable : wrapped.isEnabled(position - columns());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra types follow the wrapped ones: n for the header and n+1 for fillers, where
            // n is the wrapped type count. Fillers then have their own type, so a convertView
            // handed back for a filler is a recycled filler.
            return wrapped.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return wrapped.getViewTypeCount();
            if (position < columns()) return wrapped.getViewTypeCount() + 1;
            return wrapped.getItemViewType(position - columns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return header;
            }
            if (position < columns()) {
                View empty = convertView != null ? convertView : new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Takes its height from the header's latest measure pass, which keeps the
                        // filler cells as tall as the header.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
                // INVISIBLE rather than GONE, so the filler keeps its place in the row while
                // drawing nothing.
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            return wrapped.getView(position - columns(), convertView, parent);
        }
    }
}
