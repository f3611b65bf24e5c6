/*
 * Shows the user's profile screen: avatar, nickname, student ID, total score and VIP status, plus
 * rows that open other screens or apps. Clicks from the rows, the VIP button and the avatar all
 * funnel into onZMClick, which dispatches by view identity. The VIP row is drawn on creation and
 * again on onRetry, and the profile fields are reloaded on each resume. Between two and four cloud
 * images drift across the top area on endless animators, which are ended in onDestroy.
 */
package com.dalvelix.pyrus.ui.activity;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppLauncher;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.AvatarPicker;
import com.dalvelix.pyrus.util.RandomUtil;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.VipManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineActivity extends BaseActivity2 implements OnRetryListener, ZMClickListener{

	private CircleImageView avatarView;
	private ZMTextView vipStatusView;
	private ZMImageView vipImage;
    private ZMTextView vipNoView;
    private ZMTextView nickNameView;
    private ZMTextView studentIdView;
    private ZMTextView totalScoreView;
    private ZMLinearLayout wordBookLayout;
    private ZMLinearLayout inviteLayout;
    private ZMLinearLayout goodPraiseLayout;
    private ZMLinearLayout supportGroupLayout;
    private ZMLinearLayout listenLayout;
    private ZMLinearLayout statisticsLayout;
    private ZMLinearLayout wordsNetLayout;
    private ZMLinearLayout fuliLayout;
    
    /**
     * One animator per cloud view, sized in addCloudViews; onDestroy iterates it, so it relies on
     * addCloudViews having run during onCreate.
     */
    private ValueAnimator[] cloudAnimators;
    /**
     * Set in setupViews before addCloudViews, which uses it for both the cloud start positions and
     * the animation range.
     */
    private int screenWidth;
	private ZMRelativeLayout topLayout;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		bindViews();
		setupViews();
	}
	
	private void bindViews() {
		avatarView = (CircleImageView)findViewById(R.id.mine_avatar);
		vipImage = (ZMImageView)findViewById(R.id.vip_img);
        vipNoView = (ZMTextView)findViewById(R.id.vip_no_tv);
        vipStatusView = (ZMTextView)findViewById(R.id.vip_tv);
        nickNameView = (ZMTextView)findViewById(R.id.nick_name_tv);
        studentIdView = (ZMTextView)findViewById(R.id.student_id_tv);
        statisticsLayout = (ZMLinearLayout)findViewById(R.id.statistics_layout);
        fuliLayout = (ZMLinearLayout)findViewById(R.id.fuli_layout);
        totalScoreView = (ZMTextView)findViewById(R.id.total_score_tv);
        topLayout = (ZMRelativeLayout)findViewById(R.id.mine_top_layout);
        wordBookLayout = (ZMLinearLayout)findViewById(R.id.word_book_layout);
        inviteLayout = (ZMLinearLayout)findViewById(R.id.invite_layout);
        listenLayout = (ZMLinearLayout)findViewById(R.id.listen_layout);
        goodPraiseLayout = (ZMLinearLayout)findViewById(R.id.good_praise_layout);
        supportGroupLayout = (ZMLinearLayout)findViewById(R.id.mine_support_group_layout);
        wordsNetLayout = (ZMLinearLayout)findViewById(R.id.wordsnet_layout);
	}
	
	private void setupViews() {
		screenWidth = DensityUtils.getScreenWidth(this);
		// Each row registers this activity as its listener together with a string label, so taps
		// arrive in onZMClick.
		statisticsLayout.setOnZMClickListener("\u6211-\u5b66\u4e60\u7edf\u8ba1", this);
		wordBookLayout.setOnZMClickListener("\u6211-\u6211\u7684\u8bcd\u6c47\u672c", this);
		fuliLayout.setOnZMClickListener("\u6211-\u798f\u5229\u793e", this);
		inviteLayout.setOnZMClickListener("\u6211-\u9080\u8bf7\u7801", this);
		listenLayout.setOnZMClickListener("\u6211-\u77e5\u7c73\u542c\u529b", this);
		wordsNetLayout.setOnZMClickListener("\u6211-\u77e5\u7c73\u80cc\u5355\u8bcd", this);
		goodPraiseLayout.setOnZMClickListener("\u6211-\u7ed9\u4e2a\u597d\u8bc4", this);
		supportGroupLayout.setOnZMClickListener("\u6211-\u540e\u63f4\u56e2", this);
		vipNoView.setTrackedClickListener("\u6211-\u5f00\u901aOr\u7eed\u8d39vip", this);
		// The avatar uses a plain listener but forwards to onZMClick, so all navigation stays in
		// one dispatcher.
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onZMClick(v);
			}
		});
        studentIdView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				// Copies the stored ID alone, without the prefix text shown in the view; returning
				// false leaves the long press unconsumed.
				ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				myClipboard.setText("" + AppPreferences.getStudentId(MineActivity.this));
				toast.show("学号已复制");
				return false;
			}
		});
        addCloudViews();
        VipManager.getInstance(context).addListener(this);
        VipManager.getInstance(activity).init(activity);
        // Draws the VIP row right away from the current state instead of waiting for a callback.
        refreshVipState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so values stored while another screen was in front show on
		// return.
		refreshProfile();
	}
	
	private void refreshProfile() {
		AvatarPicker.loadAvatar(avatarView);
		nickNameView.setText(AppPreferences.getNickName(this));
		studentIdView.setText("学号：11" + AppPreferences.getStudentId(this));
		totalScoreView.setText("总得分：" + StudyStatisticsManager.getInstance().getScore());
	}
	
	/**
	 * Part of OnRetryListener; this activity is registered with VipManager in setupViews, and this
	 * redraws the VIP row from its current state.
	 */
	@Override
	public void onRetry() {
		refreshVipState();
	}
	
	private void refreshVipState() {
		// Without a valid VIP the row shows the no-VIP image and no day count; with one it shows
		// the remaining days. The button text changes, but its click always opens PayActivity.
		if (!VipManager.getInstance(context).isValid()) {
			vipImage.setImageResource(R.drawable.vip_no);
			vipStatusView.setText("VIP："); 
			vipNoView.setText("开通");
		} else {
			vipImage.setImageResource(R.drawable.vip);
			vipStatusView.setText("VIP到期：" + VipManager.getInstance(context).getRemainingDays() + "天 ");
			vipNoView.setText("续费");
		}
	}
	
	private void addCloudViews() {
		// Math.random() is in [0, 1), so the scaled value truncates to 0, 1 or 2, giving two to
		// four clouds.
		cloudAnimators = new ValueAnimator[2 + (int)(Math.random() * 3)];
		// Clouds are placed within the top third of the screen less 10 px, so a 1920 px tall
		// screen gives 630.
		int topHeight = DensityUtils.getScreenHeight(this) * 1 / 3 - 10;
		for(int i = 0; i < cloudAnimators.length; i++) {
			int x = RandomUtil.nextSkewedIndex(screenWidth);
			int y = RandomUtil.nextSkewedIndex(topHeight);
			
			ZMImageView cloudView = new ZMImageView(this);
			cloudView.setX(x);
			cloudView.setY(y);
			cloudView.setImageResource(R.drawable.cloud);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Index 0 puts each cloud first among topLayout's children, so it is drawn beneath the
			// views already there.
			topLayout.addView(cloudView, 0, params);
			animateCloud(cloudView, cloudView.getX(), i);
		}
	}
	
	private void animateCloud(final ZMImageView cloudView, final float initTranX, final int i) {
		// Runs from 0 to screenWidth linearly over 30 seconds and repeats forever, so each cloud
		// crosses one screen width per cycle.
		cloudAnimators[i] = ValueAnimator.ofFloat(0, screenWidth);
		cloudAnimators[i].setTarget(cloudView);
		cloudAnimators[i].setRepeatCount(ValueAnimator.INFINITE);
		cloudAnimators[i].setInterpolator(new LinearInterpolator());
		cloudAnimators[i].setDuration(30000).start();
		cloudAnimators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float)animation.getAnimatedValue();
				// wrap the cloud back to the left once it passes the screen width
				if(value < screenWidth - initTranX) {
					value += initTranX;
				}else {
					value += initTranX - screenWidth;
				}
				// setX works through translationX, so this replaces the offset set earlier, and
				// the animated value alone controls horizontal placement.
				cloudView.setTranslationX(value);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_mine, menu);
		setToolbarColor(R.color.mine_statusbar_color);
		setStatusBarColor(R.color.mine_statusbar_color);;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_setting:
			ActivityUtil.startActivity(context, SettingActivity.class);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onZMClick(View view) {
		// Matches by object identity against the bound fields; a view not listed here is ignored.
		if(view == statisticsLayout) {
			ActivityUtil.startActivity(this, StatisticsActivity.class);
		}else if(view == avatarView) {
			ActivityUtil.startActivity(activity, MyProfileActivity.class);
		}else if(view == wordBookLayout) {
			ActivityUtil.startActivity(activity, WordsBookActivity.class);
		}else if(view == fuliLayout) {
			ActivityUtil.startActivity(context, ExchangeActivity.class);
		}else if(view == inviteLayout) {
			InviteCodeActivity.start(activity, 1);
		}else if(view == listenLayout) {
			AppLauncher.openListenApp(activity);
		}else if(view == goodPraiseLayout) {
			AppLauncher.rateSelf(activity);
		}else if(view == supportGroupLayout) {
			ActivityUtil.startActivity(this, SupportGroupActivity.class);
		}else if(view == vipNoView) {
			ActivityUtil.startActivity(activity, PayActivity.class);
		}else if(view == wordsNetLayout) {
			AppLauncher.openWordsnetApp(activity);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so VipManager no longer calls back into a destroyed activity, then ends each
		// infinite animator.
		VipManager.getInstance(context).removeListener(this);
		for(int i = 0; i < cloudAnimators.length; i++) {
			cloudAnimators[i].end();
		}
	}
	
	
	
}
