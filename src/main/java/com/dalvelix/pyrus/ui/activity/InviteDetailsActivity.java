/*
 * Shows the user's invitation rewards: the InviteInfo that InviteCodeActivity passes as a
 * Serializable extra fills a header with prize days and four milestone markers, with a grid of
 * invited users below it. onCreate must run initViews before setupContent, because setupContent
 * uses the header's text views, and highlightMilestones builds the list that the adapter receives.
 * The grid always holds at least ten slots, padded with blank users.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.RelativeUserAdapter;
import com.dalvelix.pyrus.bean.gsonJavaBean.Invitation;
import com.dalvelix.pyrus.bean.gsonJavaBean.InviteInfo;
import com.dalvelix.pyrus.bean.gsonJavaBean.RelativeUser;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class InviteDetailsActivity extends BaseActivity2 {


    private InviteInfo inviteInfo;
    private GridViewWithHeaderAndFooter gridView;
    /**
     * Filled completely by highlightMilestones before it is handed to the adapter.
     */
    private List<RelativeUser> relativeUsers = new ArrayList<>();
    private RelativeUserAdapter adapter;

    private View headerView;
    /**
     * Header views for the two prize totals and for the milestone markers at 2, 4, 7 and 10
     * invitations.
     */
    private TextView myVipTv, sendVipTv, count2Tv, count4Tv, count7Tv, count10Tv;


    public static void start(Activity context, InviteInfo inviteInfo){
        Intent intent = new Intent(context, InviteDetailsActivity.class);
        intent.putExtra("inviteInfo", inviteInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_details);
        setActionBarTitle("好友邀请");

        inviteInfo = (InviteInfo)getIntent().getSerializableExtra("inviteInfo");
        initViews();
        setupContent();
    }

    private void initViews(){
        gridView = (GridViewWithHeaderAndFooter)findViewById(R.id.xlistview);
        // Inflated without a parent because setupContent attaches it to the grid as a header.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.view_invite_details_header, null);
        myVipTv = (TextView)headerView.findViewById(R.id.my_vip_tv);
        sendVipTv = (TextView)headerView.findViewById(R.id.send_vip_tv);
        count2Tv = (TextView)headerView.findViewById(R.id.count_2_tv);
        count4Tv = (TextView)headerView.findViewById(R.id.count_4_tv);
        count7Tv = (TextView)headerView.findViewById(R.id.count_7_tv);
        count10Tv = (TextView)headerView.findViewById(R.id.count_10_tv);

    }

    private void setupContent(){
        // Runs first, so the list is complete and the markers are styled before the adapter gets
        // the data.
        highlightMilestones();
        myVipTv.setText("+ " + inviteInfo.myInvitePrizeDay);
        sendVipTv.setText("+ " + inviteInfo.sendInvitePrize);
        adapter = new RelativeUserAdapter(mContext);
        adapter.setData(relativeUsers);

        // Added as a non-selectable header (isSelectable false) before setAdapter is called.
        gridView.addHeaderView(headerView, null, false);
        gridView.setAdapter(adapter);
    }

    private void highlightMilestones(){
        // With no invitations, the grid shows ten blank users and no marker is highlighted.
        if (inviteInfo.invitations == null || inviteInfo.invitations.size() == 0) {
            for (int i = 0; i < 10; i++) {
                RelativeUser user = new RelativeUser();
                relativeUsers.add(user);
            }

        } else {
            int invitorSize = inviteInfo.invitations.size();
            for (Invitation invitation : inviteInfo.invitations) {
                if (invitation.relativeUser != null)
                    relativeUsers.add(invitation.relativeUser);
                else {
                    RelativeUser user = new RelativeUser();
                    user.nickName = "神秘人";
                    relativeUsers.add(user);
                }
            }

            // Pads up to ten slots; e.g. 3 invitations add 7 blanks, while 12 add none and all 12
            // are shown.
            for (int i = invitorSize; i < 10; i++) {
                RelativeUser user = new RelativeUser();
                relativeUsers.add(user);
            }

            // Each threshold reached turns its marker yellow on a white circle; invitorSize counts
            // every invitation, placeholders included, so e.g. 5 invitations highlight only the 2
            // and 4 markers.
            if (invitorSize >= 2){
                count2Tv.setTextColor(getResources().getColor(R.color.invite_yellow));
                count2Tv.setBackgroundResource(R.drawable.circle_white_solid);
            }

            if(invitorSize >= 4){
                count4Tv.setTextColor(getResources().getColor(R.color.invite_yellow));
                count4Tv.setBackgroundResource(R.drawable.circle_white_solid);
            }

            if(invitorSize >= 7){
                count7Tv.setTextColor(getResources().getColor(R.color.invite_yellow));
                count7Tv.setBackgroundResource(R.drawable.circle_white_solid);
            }

            if(invitorSize >= 10){
                count10Tv.setTextColor(getResources().getColor(R.color.invite_yellow));
                count10Tv.setBackgroundResource(R.drawable.circle_white_solid);
            }

        }
    }
}
