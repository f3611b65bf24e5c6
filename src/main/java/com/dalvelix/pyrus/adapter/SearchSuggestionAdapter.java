/*
 * Binds rows of a suggestion cursor to two-line platform rows, with the lemma column on the first
 * line and the content column on the second. CursorAdapter calls newView only when it has no view
 * to recycle, then calls bindView for each row shown. It requires the cursor to have an _id
 * column.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 查词联想：每行显示单词（lemma）和释义（content）；_id 列是单词id。
 */
public class SearchSuggestionAdapter extends CursorAdapter {

    public SearchSuggestionAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    /**
     * The cursor must have both a lemma column and a content column; their indices are looked up
     * by name on every bind.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex("lemma")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndex("content")));
    }
}
