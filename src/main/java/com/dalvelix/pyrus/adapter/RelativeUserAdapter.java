/*
 * Fills the invited-users view from view_relative_user_item, one cell per entry, each showing an
 * avatar and a nickname. setData swaps in a new list and triggers a redraw. For each cell, getView
 * loads the avatar through ImageDisplayer when a picture URL is present and otherwise draws a flat
 * grey fill. A null nickname shows as empty text.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.gsonJavaBean.RelativeUser;
import com.dalvelix.pyrus.util.image.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请的好友：每格显示头像与昵称；没有头像的格子（含补满的空位）显示灰色圆。
 */
public class RelativeUserAdapter extends BaseAdapter {

    private Context context;
    private List<RelativeUser> users = new ArrayList<RelativeUser>();

    public RelativeUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held directly and must not be null, because getCount calls size on it.
     */
    public void setData(List<RelativeUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_relative_user_item, parent, false);
        }
        RelativeUser user = users.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.relative_user_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.relative_user_name);
        name.setText(user.nickName == null ? "" : user.nickName);
        // Both branches set the avatar, so a recycled cell never keeps the previous user's
        // picture. An empty string counts as no picture.
        if (user.pic != null && user.pic.length() > 0) {
            ImageDisplayer.getInstance().displayImage(user.pic, avatar, -1);
        } else {
            // 0xffdddddd is an ARGB value: fully opaque, light grey.
            avatar.setImageDrawable(new ColorDrawable(0xffdddddd));
        }
        return convertView;
    }
}
