/*
 * Shows the help questions as expandable groups, each with exactly one child that holds the answer
 * at the same index. The constructor reads both string arrays once from resources. The group count
 * comes from the questions alone, so the answers array must be at least as long. Group and child
 * views go through one helper, which inflates a platform layout only when no recycled view is
 * passed in.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalvelix.pyrus.R;

/**
 * 帮助中心：每个问题一组，组下一行是它的回答（R.array.help_questions / help_answers）。
 */
public class HelpListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] questions;
    private String[] answers;

    public HelpListAdapter(Context context) {
        this.context = context;
        questions = context.getResources().getStringArray(R.array.help_questions);
        answers = context.getResources().getStringArray(R.array.help_answers);
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every question has a single answer, so childPosition is always 0 in the methods below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored: the answer shares the question's index.
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, since each group has only one child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_expandable_list_item_1, questions[groupPosition], convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_list_item_1, answers[groupPosition], convertView, parent);
    }

    /**
     * Both platform layouts used here contain android.R.id.text1, so one helper can fill either.
     * ExpandableListView recycles group views and child views separately, so convertView matches
     * the layout asked for.
     */
    private View text(int layout, String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are for reading only; tapping one does nothing.
        return false;
    }
}
