/*
 * Draws an animated home scene: an island, a character image chosen by level, a drifting box, two
 * filled waves and slanted streak particles, and it handles taps on them. setViewSize must come
 * first. It fixes the shared size, loads bitmaps scaled by viewHeight over the background image
 * height, builds the waves, particles and hint text, then starts a Handler loop that advances the
 * waves and invalidates every 50 ms. onDraw paints each frame and also moves the box, the level-3
 * character and the particles, so motion speed follows frame rate. setLevel and dialog dismissal
 * go through refreshLevel, which picks the image, positions and wave layer, or a reward variant on
 * the third day after install.
 */
package com.dalvelix.pyrus.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.InviteCodeActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.ui.dialog.SizedDialog;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeIslandView extends View {

	/**
	 * Only levelY gets -1 here; levelX starts at 0. onDraw treats a non-positive levelY as "no
	 * character placed yet".
	 */
	private float levelX, levelY = -1;
	private float levelBaseX, levelBaseY;
	/**
	 * As with levelY, only boxY is set to -1, which keeps the box hidden until refreshLevel places
	 * it.
	 */
	private float boxX, boxY = -1;
	private float boxBaseX, boxBaseY;
	/**
	 * Hint bounds are written by drawHint on each frame and read by the touch listener, so a tap
	 * is tested against the last drawn position.
	 */
	private float hintX, hintY;
	private float hintWidth, hintHeight;
	private boolean showHint = true;
	private int level;
	private Wave frontWave;
	private Wave backWave;
	private Runnable refreshTask;
	/**
	 * Always filled with 40 entries by initViews; entries are reused in place by updateParticle
	 * rather than replaced.
	 */
	private List<Particle> particles = new ArrayList<Particle>();
	private DrawFilter drawFilter;
	private Random random;
	private Paint linePaint;
	private Bitmap homeBgBitmap;
	public boolean running;

	private Bitmap islandBitmap, levelBitmap, zmnTextBitmap, boxTextBitmap;

	private Bitmap boxBitmap;
	private TextView vipHintText;
	private TextView toPayText;
	private TextView toInviteText;
	private TextView cancelText;
	private View vipDialogView;
	private SizedDialog vipDialog;
	private int islandWidth, islandHeight;
	private float boxWidth, boxHeight, boxBottom;
	private boolean islandRising, islandMovingLeft, boxRising, boxMovingLeft;
	private int levelWidth, levelHeight;

	/**
	 * Negative islandY blocks the island draw in onDraw until initViews computes it.
	 */
	private float islandX, islandY = -1;

	private TextView reviewHintText;

	private float homeBgHeight;

	private Activity activity;

	/**
	 * Time the reward variant was chosen in refreshLevel, or -1 when it is not active; several
	 * onDraw branches and the tap on the character depend on this sentinel.
	 */
	private long rewardTime;

	private Paint fillPaint;

	/**
	 * Indexed directly by level, so these four entries cover levels 0 to 3.
	 */
	private String[] hintMessages = { "子曰：温故而知新。",
			"卖油翁曰：惟手熟尔。学习也一样哦！", "注意啦!过多单词等待复习!", "不好啦！赶快复习解救知米妞！" };
	/**
	 * Static, so the size survives across instances; the constructor resets viewWidth to -1 so
	 * that each new view's first setViewSize call sets it.
	 */
	private static int viewHeight;

	private static int viewWidth = -1;
	
	/**
	 * Entries 0 to 3 are the per-level character images; entry 4 is used only for the reward
	 * variant in refreshLevel.
	 */
	private static final int[] levelImages = new int[] {
			R.drawable.zmn_0, R.drawable.zmn_1,
			R.drawable.zmn_2, R.drawable.zmn_3,
			R.drawable.zmn_4
	};

	/**
	 * One animation tick: move both waves, request a redraw, and schedule refreshTask again in 50
	 * ms, which gives roughly 20 ticks per second while running is true.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			frontWave.advance();
			backWave.advance();
			postInvalidate();
			// The loop ends only through refreshTask checking running; this line reschedules
			// unconditionally.
			postDelayed(refreshTask, 50);
		};

	};

	public HomeIslandView(Context context) {
		super(context);
		viewWidth = -1;
		homeBgHeight = -1;
		// The context must be an Activity, because login is started for a result from it.
		activity = (Activity) context;
	}

	/**
	 * Only delegates; drawing uses the size given to setViewSize, not the measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Later calls keep the first size but still rebuild everything. recycleBitmaps must run before
	 * initViews so that levelBitmap is null and refreshLevel reloads it.
	 */
	public void setViewSize(int width, int height) {
		if (viewWidth == -1) {
			viewWidth = width;
			viewHeight = height;
		}
		recycleBitmaps();
		initViews();
	}

	private void initViews() {
		// Every button, cancel included, ends by dismissing the dialog, which triggers the dismiss
		// listener below.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.to_pay_tv:
					if (!AppDataManager.getInstance().isLoggedIn()) {
						Intent intent = new Intent(getContext(),
								LoginActivity.class);
						// Request code 4 is used for every login launch from this view.
						activity.startActivityForResult(intent, 4);
					} else {
						ActivityUtil.startActivity(getContext(),
								PayActivity.class);
					}
					break;
				case R.id.to_invite_tv:
					if (!AppDataManager.getInstance().isLoggedIn()) {
						Intent intent = new Intent(getContext(),
								LoginActivity.class);
						activity.startActivityForResult(intent, 4);
					} else {
						
						ActivityUtil.startActivity(getContext(),
								InviteCodeActivity.class);
					}
					break;
				}
				vipDialog.dismiss();
			}
		};
		vipDialogView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_vip_hint_diaog, null);
		vipDialog = new SizedDialog(getContext(), vipDialogView,
				R.style.mydialog, false);
		vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				frontWave.setLayer(level);
				backWave.setLayer(level);
				refreshLevel();
			}
		});
		vipHintText = (TextView) vipDialogView.findViewById(R.id.vip_hint_tv);
		toPayText = (TextView) vipDialogView.findViewById(R.id.to_pay_tv);
		toInviteText = (TextView) vipDialogView.findViewById(R.id.to_invite_tv);
		cancelText = (TextView) vipDialogView.findViewById(R.id.cancel_tv);
		toPayText.setOnClickListener(listener);
		toInviteText.setOnClickListener(listener);
		cancelText.setOnClickListener(listener);
		TextUtil.highlightText(vipHintText, 28, 31,
				Color.parseColor("#ff9946"),
				DensityUtils.dpToPx(getContext(), 20));
		TextUtil.highlightText(vipHintText, 38, 40,
				Color.parseColor("#ff9946"),
				DensityUtils.dpToPx(getContext(), 20));
		TextUtil.highlightText(vipHintText, 69, 72,
				Color.parseColor("#ff9946"),
				DensityUtils.dpToPx(getContext(), 20));
		cancelText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancelText.getPaint().setAntiAlias(true);
		running = false;
		setBackgroundResource(R.drawable.home_bg);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float posX = event.getX();
				float posY = event.getY();
				switch (event.getAction()) {
				// Only ACTION_DOWN is handled, and returning false leaves the event unconsumed.
				case MotionEvent.ACTION_DOWN:
					// The dialog opens only while the reward variant is active (rewardTime not -1)
					// and the tap is inside the character's rectangle.
					if(rewardTime != -1 && posX > levelX && posX < levelX + levelWidth && posY > levelY && posY< (levelY) + levelHeight){
						//赠送会员逻辑
						vipDialog.show();
					}
					if(posX > boxX && posX <boxX + boxWidth &&  posY > boxY && posY < boxY +boxHeight ){
						//点击免费领取
						//判断是否已经登录
						if(!AppDataManager.getInstance().isLoggedIn()){	
							Intent intent = new Intent(getContext(),
									LoginActivity.class);
							activity.startActivityForResult(intent, 4);
						}else{
							ActivityUtil.startActivity(getContext(),
								InviteCodeActivity.class);
						}
					}
					
					if (posX > hintX && posX < hintX + hintWidth
							&& posY > hintY && posY < hintY + hintHeight) {
						// Hiding lasts until setLevel changes to a different level, which sets
						// showHint back to true.
						showHint = false;
					}
					break;

				}

				return false;
			}
		});

		LogUtil.logInfo(viewWidth + "," + viewHeight + "    "
				+ DensityUtils.getScreenWidth(getContext()) + ","
				+ DensityUtils.getScreenHeight(getContext()));
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.parseColor("#81d7f5"));
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(Color.parseColor("#ccf0f1f2"));
		// Decoded only to read its height as the scaling base, then recycled at once.
		homeBgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.home_bg);
		homeBgHeight = homeBgBitmap.getHeight();
		homeBgBitmap.recycle();

		// Every scene bitmap uses the same factor viewHeight / homeBgHeight for both axes. For
		// example, a 1920 px view and a 1280 px background give 1.5.
		islandBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.island), viewHeight * 1.0f / homeBgHeight,
				viewHeight * 1.0f / homeBgHeight);

		islandWidth = islandBitmap.getWidth();
		islandHeight = islandBitmap.getHeight();
		// Integer arithmetic: with islandHeight 390, 390*22/13 = 660, so islandY = viewHeight -
		// 660.
		islandY = viewHeight - islandHeight * 22 / 13;
		islandX = (viewWidth - islandWidth) / 2;

		boxBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.box), viewHeight * 1.0f / homeBgHeight, viewHeight
				* 1.0f / homeBgHeight);
		boxWidth = boxBitmap.getWidth();
		boxHeight = boxBitmap.getHeight();

		zmnTextBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.zmn_text), viewHeight * 1.0f / homeBgHeight,
				viewHeight * 1.0f / homeBgHeight);
		boxTextBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.box_text), viewHeight * 1.0f / homeBgHeight,
				viewHeight * 1.0f / homeBgHeight);
		// Waves must exist before refreshLevel, which calls setLayer, and islandHeight must
		// already be set because init derives layerGap from it.
		frontWave = new Wave();
		frontWave.init();
		frontWave.setColor(Color.parseColor("#a7e5fb"));
		backWave = new Wave();
		// Ratios must be set before init, because init's setLayer already multiplies speed by
		// speedRatio.
		backWave.setRatios(1.5f, 0.5f);
		backWave.init();

		// Always true here, since setViewSize recycled levelBitmap just before.
		if (levelBitmap == null)
			refreshLevel();
		random = new Random();
		int numParticles = 40;
		for (int idx = 0; idx < numParticles; ++idx) {
			addParticle();
		}

		// Runs after refreshLevel, so reviewHintText was still null there and gets its text from
		// the current level here instead.
		initReviewHint();

		startAnimation();
	}

	private void initReviewHint() {
		LogUtil.logDebug("调用initReviewTextHint()");
		reviewHintText = new TextView(getContext());
		reviewHintText.setBackgroundResource(R.drawable.zmn_dialog_bg);
		reviewHintText.setTextSize(9);
		reviewHintText.setSingleLine(false);
		reviewHintText.setTextColor(Color.parseColor("#2d6675"));
		// Throws if level is outside 0 to 3, since hintMessages has four entries.
		reviewHintText.setText(hintMessages[level]);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
		reviewHintText.setLayoutParams(params);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		// Setting the same level does nothing, so the hint stays hidden if the user dismissed it.
		if (this.level != level) {
			LogUtil.logInfo("setLevel");
			this.level = level;
			showHint = true;
			refreshLevel();
		}
	}

	/**
	 * Returns early before initViews has read the background height, so setLevel before
	 * setViewSize only stores the level.
	 */
	private void refreshLevel() {
		if (homeBgHeight == -1)
			return;
		// levelY = -1 hides the character in onDraw while the new bitmap is loaded.
		if (levelBitmap != null) {
			levelBitmap.recycle();
			levelBitmap = null;
			levelY = -1;
		}
		// Bounce directions restart on each refresh, while levelX, levelY, boxX and boxY are reset
		// to the new base positions below.
		islandRising = true;
		islandMovingLeft = true;
		boxRising = true;
		boxMovingLeft = true;
		LogUtil.logInfo(DateUtil.friendlyDate(AppPreferences
				.getInstallTime(getContext())));
		// exactly three days after install the reward character is shown once
		long part = (System.currentTimeMillis() - AppPreferences
				.getInstallTime(getContext())) / 1000 / 3600 / 24;
		// Whole days since install, so any time from 72 h to under 96 h gives 3. The reward is then
		// recorded as shown.
		if(part == 3 && !AppPreferences.isIslandRewardShown(getContext())){
			rewardTime = System.currentTimeMillis();
			AppPreferences.setIslandRewardShown(getContext());
		}
		else{
			rewardTime = -1;
		}
		// Normal path: image, wave layer and positions depend on level; levels outside 0 to 3 keep
		// the previous coordinates from the switch.
		if(rewardTime == -1){
		levelBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
				levelImages[level]), viewHeight * 1.0f / homeBgHeight,
				viewHeight * 1.0f / homeBgHeight);
		levelWidth = levelBitmap.getWidth();
		levelHeight = levelBitmap.getHeight();
		frontWave.setLayer(level);
		backWave.setLayer(level);
		switch (level) {
		case 0:
			levelY = viewHeight - islandHeight - levelHeight * 4 / 5;
			levelX = (viewWidth - levelWidth) / 2;
			boxY = viewHeight - islandHeight * 10 / 13;
			boxX = viewWidth * 2 / 3;
			break;
		case 1:
			levelY = viewHeight - islandHeight - levelHeight;
			levelX = viewWidth / 2 - levelWidth;
			boxY = viewHeight - islandHeight * 10 / 13;
			boxX = viewWidth * 2 / 3;
			break;
		case 2:
			levelY = viewHeight - islandHeight * 15 / 13 - levelHeight;
			levelX = viewWidth / 2;

			boxY = viewHeight - islandHeight * 10 / 13;
			boxX = viewWidth * 2 / 3;
			break;
		case 3:
			levelY = viewHeight - islandHeight * 8 / 13 - levelHeight;
			levelX = viewWidth / 2 - levelWidth;
			// Level 3 aligns the box's bottom with the character's bottom and places it 100 px to
			// its right.
			boxY = levelY + levelHeight - boxHeight;
			boxX = (levelX + levelWidth) + 100;
			break;
		}
		}else{
			levelBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(),
					levelImages[4]), viewHeight * 1.0f / homeBgHeight,
					viewHeight * 1.0f / homeBgHeight);
			levelWidth = levelBitmap.getWidth();
			levelHeight = levelBitmap.getHeight();
			frontWave.setLayer(0);
			backWave.setLayer(0);
			levelY = viewHeight - islandHeight - levelHeight * 3 / 5;
			levelX = (viewWidth - levelWidth) / 2;
			boxY = viewHeight - islandHeight * 10 / 13;
			boxX = viewWidth * 2 / 3;
		}
		// Base positions are the centres that moveIsland and moveBox oscillate around.
		levelBaseX = levelX;
		levelBaseY = levelY;
		boxBaseY = boxY;
		boxBaseX = boxX;
		// Fixed from the base position, so the filled strip drawn below it in onDraw covers the
		// lower quarter of the box at rest while the box bobs.
		boxBottom = boxY + 3 * boxHeight / 4;
		if (reviewHintText != null) {
			reviewHintText.setText(hintMessages[level]);
		}
	}

	/**
	 * Requires setViewSize to have run, as viewWidth -1 means no size yet. Removing pending
	 * messages before posting keeps a restart from running two loops.
	 */
	public void startAnimation() {
		if (!running && viewWidth != -1) {
			running = true;
			refreshTask = new Runnable() {

				@Override
				public void run() {
					if (running) {
						refreshHandler.sendMessage(refreshHandler
								.obtainMessage());
					}
				}
			};
			refreshHandler.removeCallbacksAndMessages(null);
			refreshHandler.post(refreshTask);
			LogUtil.logInfo(System.currentTimeMillis() + "");
		}
	}

	/**
	 * The loop stops at the next refreshTask run; no queued message is removed here.
	 */
	public void stopAnimation() {
		running = false;
	}

	/**
	 * Fields are set to null after recycling so later null checks reload rather than draw recycled
	 * bitmaps.
	 */
	public void recycleBitmaps() {

		if (islandBitmap != null) {
			islandBitmap.recycle();
			islandBitmap = null;
		}

		if (levelBitmap != null) {
			levelBitmap.recycle();
			levelBitmap = null;
		}
		if (boxBitmap != null) {
			boxBitmap.recycle();
			boxBitmap = null;
		}
		if (zmnTextBitmap != null) {
			zmnTextBitmap.recycle();
			zmnTextBitmap = null;
		}
		if (boxTextBitmap != null) {
			boxTextBitmap.recycle();
			boxTextBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.setDrawFilter(drawFilter);
		// Each positive-coordinate check skips an element that has not been placed yet (-1).
		if (islandY > 0) {
			canvas.drawBitmap(islandBitmap, islandX, islandY, fillPaint);
		}
		canvas.drawPath(frontWave.buildPath(), frontWave.paint);
		// The back wave is drawn after the front wave, so it paints over it.
		canvas.drawPath(backWave.buildPath(), backWave.paint);
		if (levelY > 0) {
			canvas.drawBitmap(levelBitmap, levelX, levelY, fillPaint);
			// Only level 3 without the reward moves the character; the other levels keep it still.
			if(level == 3 && rewardTime == -1){
				moveIsland();
			}
			// At level 0 with the reward, the text bitmap replaces the hint for 5 seconds after
			// rewardTime, then the hint returns if showHint is set.
			if(level == 0 && rewardTime != -1 && (System.currentTimeMillis() - rewardTime)/1000 < 5){
				canvas.drawBitmap(zmnTextBitmap, levelX + levelWidth, levelY
						+ levelHeight / 4, fillPaint);
			}
			else {
				if (showHint) {
					drawHint(canvas);
				}
			}
		}
		if (boxY > 0) {
			canvas.drawBitmap(boxBitmap, boxX, boxY, fillPaint);
			canvas.drawRect(0, boxBottom, viewWidth, viewHeight, fillPaint);
			moveBox();
		}

		// Particles are drawn and advanced only for levels above 0 outside the reward variant, so
		// they freeze in place otherwise.
		if (level != 0 && rewardTime == -1) {
			for (int idx = 0; idx < particles.size(); ++idx) {
				linePaint.setStrokeWidth(particles.get(idx).strokeWidth);
				canvas.drawLine(particles.get(idx).startX,
						particles.get(idx).startY, particles.get(idx).endX,
						particles.get(idx).endY, linePaint);
				updateParticle(idx);
			}
		}
	}

	/**
	 * Places the hint right of the character at a quarter of its height. The width is clamped to
	 * the room left, and the height is scaled by the lost width to allow for wrapping. For
	 * example, natural size 300x40 with 200 px of room gives hintHeight 40*300/200 = 60.
	 */
	private void drawHint(Canvas canvas) {
		hintX = levelX + levelWidth;
		hintY = levelY + levelHeight / 4;
		reviewHintText.measure(canvas.getWidth(), canvas.getHeight());
		hintWidth = Math.min(canvas.getWidth() - hintX,
				reviewHintText.getMeasuredWidth());
		hintHeight = reviewHintText.getMeasuredHeight()
				* reviewHintText.getMeasuredWidth() / hintWidth;
		int width = MeasureSpec.makeMeasureSpec((int) hintWidth,
				MeasureSpec.EXACTLY);
		// Second measure with an exact width, so the text wraps to the clamped width before
		// layout.
		reviewHintText.measure(width, canvas.getHeight());
		reviewHintText.layout(0, 0, (int) hintWidth, (int) hintHeight);
		canvas.save();
		canvas.translate(hintX, hintY);
		reviewHintText.draw(canvas);
		canvas.restore();
	}

	/**
	 * Moves the box 0.5 px per frame between boxBaseY - boxHeight/5 and boxBaseY + boxHeight/8,
	 * and 0.6 px between boxBaseX - 80 and + 80. Each flag flips when a bound is reached.
	 */
	private void moveBox() {
		if (boxRising) {
			if (boxY < boxBaseY + boxHeight / 8) {
				boxY += 0.5;
			} else {
				boxRising = false;
			}
		} else {
			if (boxY > boxBaseY - boxHeight / 5) {
				boxY -= 0.5;
			} else {
				boxRising = true;
			}
		}
		if (boxMovingLeft) {
			if (boxX < boxBaseX + 80) {
				boxX += 0.6;
			} else {
				boxMovingLeft = false;
			}
		} else {
			if (boxX > boxBaseX - 80) {
				boxX -= 0.6;
			} else {
				boxMovingLeft = true;
			}
		}
	}

	/**
	 * Moves the character 1 px per frame within ±layerGap/3 vertically and ±layerGap horizontally
	 * of its base, using the front wave's layer spacing.
	 */
	private void moveIsland() {

		if (islandRising) {
			if (levelY < levelBaseY + frontWave.layerGap / 3) {
				levelY ++;
			} else {
				islandRising = false;
			}
		} else {
			if (levelY > levelBaseY - frontWave.layerGap / 3) {
				levelY --;
			} else {
				islandRising = true;
			}
		}
		if (islandMovingLeft) {
			if (levelX < levelBaseX + frontWave.layerGap) {
				levelX ++;
			} else {
				islandMovingLeft = false;
			}
		} else {
			if (levelX > levelBaseX - frontWave.layerGap) {
				levelX --;
			} else {
				islandMovingLeft = true;
			}
		}
	}

	/**
	 * Moves a particle along its velocity. Once it leaves the right or bottom edge, it respawns at
	 * a random point with speed, stroke and length taken from the current level, so a level change
	 * reaches particles gradually.
	 */
	private void updateParticle(int idx) {
		Particle particle = particles.get(idx);

		particle.startX += particle.velocityX;
		particle.endX += particle.velocityX;
		particle.startY += particle.velocityY;
		particle.endY += particle.velocityY;
		if (particle.startX > viewWidth || particle.startY > viewHeight) {
			particle.startX = random.nextInt(viewWidth);
			particle.startY = random.nextInt(viewHeight);
			// Angle of 50 to 59 degrees, converted to radians.
			double theta = (random.nextInt(10) + 50) * 1.0 / 180 * 3.14159;
			int length = (random.nextInt(10) + 10 + level * 5);

			// Integer division first: viewHeight 1920 gives 9, so level 2 moves 27 px per frame
			// vertically.
			particle.velocityY = viewHeight / 200 * (level + 1);
			particle.velocityX = viewWidth / 200 * (level + 1);
			particle.strokeWidth = (random.nextInt(2) + 2 + level) * 1.0F / 3;
			particle.endX = (int) (particle.startX + Math.cos(theta) * length);
			particle.endY = (int) (particle.startY + Math.sin(theta) * length);
		}
	}

	/**
	 * Same geometry as a respawn, but with stroke width (4..9)/3 instead of the level-based width
	 * used by updateParticle.
	 */
	private void addParticle() {
		Particle particle = new Particle();
		particle.startX = random.nextInt(viewWidth);
		particle.startY = random.nextInt(viewHeight);
		double theta = (random.nextInt(10) + 50) * 1.0 / 180 * 3.14159;
		int length = (random.nextInt(10) + 10 + level * 5);

		particle.velocityY = viewHeight / 200 * (level + 1);
		particle.velocityX = viewWidth / 200 * (level + 1);
		particle.strokeWidth = (random.nextInt(6) + 4) * 1.0F / 3;
		particle.endX = (int) (particle.startX + Math.cos(theta) * length);
		particle.endY = (int) (particle.startY + Math.sin(theta) * length);
		particles.add(particle);
	}

	/**
	 * Line segment from start to end, moved by its velocity each drawn frame.
	 */
	private class Particle {
		public int startX, startY, endX, endY;
		public float velocityX, velocityY, strokeWidth;
	}

	/**
	 * A filled sine-like wave built from quarter-wavelength points, used as the water surface.
	 */
	private class Wave {

		private List<Point> points = new ArrayList<Point>();
		private Path path;
		private int pointCount;
		public float waveLength, baseY, offsetX, amplitude, speed, layerGap;
		public Paint paint;
		public float speedRatio = 1f, heightRatio = 1f;

		private void init() {
			setLayer(0);
			// setLayer(0) above ran while layerGap was still 0, which does not matter at layer 0.
			// Later setLayer calls use this gap to raise the water per level.
			layerGap = islandHeight / 11;
			path = new Path();
			offsetX = -waveLength * heightRatio;
			// waveLength equals viewWidth, so this is Math.round(1.5) = 2, and the loop below
			// creates 2*4+5 = 13 points spanning x from -W to 2W.
			pointCount = (int) Math.round(viewWidth / waveLength + 0.5);
			for (int i = 0; i < pointCount * 4 + 5; i++) {
				float x = (i * waveLength / 4) - waveLength;
				float y;
				// Repeating y pattern per four points: base, base+amplitude, base, base-amplitude;
				// odd points become quadratic control points in buildPath.
				if ((i % 4 == 0) || (i % 4 == 2)) {
					y = baseY;
				} else if (i % 4 == 1) {
					y = baseY + amplitude;
				} else {
					y = baseY - amplitude;
				}
				points.add(new Point(x, y));
			}
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#81d7f5"));
		}

		public void setRatios(float s, float h) {
			speedRatio = s;
			heightRatio = h;
		}

		public void setColor(int color) {
			paint.setColor(color);
		}

		/**
		 * Integer division: viewWidth 1080 gives speed 5 + 2*layer, times speedRatio. Higher
		 * layers raise baseY by layerGap per layer and enlarge the amplitude.
		 */
		public void setLayer(int layer) {
			speed = viewWidth / 200 + (viewWidth / 400 * layer);
			speed *= speedRatio;
			baseY = viewHeight - islandHeight * 11 / 13 - layerGap * layer;
			amplitude = islandHeight / 24 + islandHeight / 50 * layer;
			waveLength = viewWidth;
		}

		/**
		 * Shifts every point right and reapplies y from the current baseY and amplitude, so a
		 * setLayer change shows on the next tick.
		 */
		public void advance() {
			offsetX += speed;
			for (int i = 0; i < points.size(); i++) {
				points.get(i).x += speed;
				if ((i % 4 == 0) || (i % 4 == 2)) {
					points.get(i).y = baseY;
				} else if (i % 4 == 1) {
					points.get(i).y = baseY + amplitude;
				} else {
					points.get(i).y = baseY - amplitude;
				}
			}
			// Once the wave has shifted by a full wavelength, resetPhase moves the points back.
			// Since the shape repeats every wavelength, the jump is not visible.
			if (offsetX >= 0) {
				resetPhase();
			}
		}

		private void resetPhase() {
			offsetX = -waveLength;
			for (int i = 0; i < points.size(); i++) {
				points.get(i).x = (i * waveLength / 4) - waveLength;
			}
		}

		/**
		 * Chains quadTo segments through pairs of points (odd index as control, next even as end),
		 * then closes down to viewHeight and back along the bottom to offsetX to fill below the
		 * curve.
		 */
		private Path buildPath() {
			path.reset();
			path.moveTo(points.get(0).x, points.get(0).y);
			int first;
			for (first = 0; first < points.size() - 2; first += 2) {
				path.quadTo(points.get(first + 1).x,
						points.get(first + 1).y, points.get(first + 2).x,
						points.get(first + 2).y);
			}
			// After the loop, first is the last even index, 12 with 13 points, which is the
			// curve's end point.
			path.lineTo(points.get(first).x, viewHeight);
			path.lineTo(offsetX, viewHeight);
			path.close();
			return path;
		}
	}

	class Point {
		public float x, y;

		public Point(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Returns a filtered copy of the whole bitmap scaled by sX and sY.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float sX, float sY) {
		Matrix matrix = new Matrix();
		matrix.postScale(sX, sY);
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bm;
	}
}
