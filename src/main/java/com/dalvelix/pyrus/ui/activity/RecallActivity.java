/*
 * Runs a recall round over the words that WordScheduler has cached. The word at the head of that
 * list is shown with its phonetic, its voice button and a pager of picture, hint and collocation
 * pages. A right answer removes the word, counts it and updates its review time. A wrong answer
 * moves the word to the tail. The round ends when the list is empty. The layout reads the public
 * observable fields through data binding, and setupPages rebuilds the pager whenever a hint is
 * hidden, a finished download is found or the VIP listener fires onRetry.
 */
package com.dalvelix.pyrus.ui.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.binding.ActivityRecallBinding;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.app_cache;
import com.dalvelix.pyrus.bean.dao.pyrus_word;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.listeners.OnActionListener;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.pager.PagerViewAdapter;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.widget.CollocListView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.image.PictureDownloader;
import com.dalvelix.pyrus.util.image.PictureLoader;

import java.util.ArrayList;
import java.util.List;

public class RecallActivity extends BaseActivity implements OnActionListener,
		OnRetryListener, ZMClickListener {

	/**
	 * Becomes true when the detail view is opened and false for each new word; the
	 * layout-transition listener reads it to decide whether to replay the word fade.
	 */
	public ObservableBoolean showDetail = new ObservableBoolean(false);

	private List<app_cache> wordCaches;

	/**
	 * Set only once a word is fully on screen and cleared at the first answer, so a second tap on
	 * right or wrong before the next word is ready does nothing.
	 */
	private boolean canAnswer;

	private pyrus_word word;
	private OneWord oneWord;

	private CollocListView collocList;
	private RelativeLayout noInfoLayout;

	private pyrus_word_translation wordTranslation;
	private String cacheKey;

	/**
	 * True after a picture download was started for the current cacheKey; opening the detail view
	 * then checks the cache again.
	 */
	private boolean downloading = false;

	private ActivityRecallBinding binding;

	public ObservableInt totalCount = new ObservableInt(),
			doneCount = new ObservableInt();
	public ObservableField<String> lemma = new ObservableField<>(),
			phonetic = new ObservableField<>(),
			translation = new ObservableField<>();

	private LayoutTransition.TransitionListener transitionListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is true, so the inflated layout is added straight into the base activity's
		// contentContainer.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context),
				R.layout.activity_recall, contentContainer, true);
		// Exposes this activity's public observable fields to the layout's binding expressions.
		binding.setActivity(this);

		TypefaceUtils.getInstance(activity).apply(binding.subtitleText);

		loadWords();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setContentBackgroundColor(R.color.process_bg);
		setToolbarColor(R.color.process_bg);
		setActionBarHeight(45);
		return super.onCreateOptionsMenu(menu);
	}

	private void loadWords() {
		// Each time a layout transition on rootLayout ends while the detail view is shown, the
		// word fade runs again, so it replays after animated visibility changes.
		transitionListener = new LayoutTransition.TransitionListener() {
			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}

			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
				if (showDetail.get())
					fadeOutWord();
			}
		};
		binding.rootLayout.getLayoutTransition().addTransitionListener(
				transitionListener);

		// totalCount keeps the starting size while doneCount counts only right answers, because
		// wrong answers are requeued. With 5 words and one wrong answer, the round still ends at 5
		// of 5.
		wordCaches = WordScheduler.getInstance().getWordCache();
		doneCount.set(0);
		totalCount.set(wordCaches.size());
		LogUtil.logInfo("" + wordCaches.size());
		canAnswer = false;
		showNextWord();
	}

	private void showNextWord() {
		// An empty list ends the round with a toast and finish(), both after the last answer and
		// when the cache was empty from the start.
		if (wordCaches.size() == 0) {
			ToastUtil.showAppToast("完成 生词确认");
			finish();
		} else {
			binding.relativeContainer.setVisibility(View.VISIBLE);
			binding.detailLayout.setVisibility(View.GONE);
			showDetail.set(false);

			// The head entry is always the current word, because both answer handlers reorder the
			// list before calling back here.
			word = WordScheduler.getInstance().getWord(
					wordCaches.get(0).getWord_id());
			oneWord = new OneWord(word.getId());

			VoiceButtonHelper.getInstance().bindVoice(context,
					binding.lemmaLayout, binding.voiceIcon, null, word.getId(),
					true, -1, -1);

			lemma.set(word.getLemma());
			phonetic.set(oneWord.getPhonetic(context));
			// The word starts transparent and fadeOutWord brings it up to opaque once the detail
			// view is opened.
			binding.wordText.setAlpha(0f);
			wordTranslation = oneWord.getTranslation(context);
			// With no translation, the pager gets an empty adapter and zero dots, so no pages from
			// the previous word stay visible.
			if (wordTranslation != null) {
				translation.set(wordTranslation.getContent());
				setupPages();
			} else {
				translation.set("");
				binding.viewPager.setAdapter(new PagerViewAdapter(new ArrayList<View>()));
				binding.pageControl.setPointCount(0);
			}
			canAnswer = true;
		}
	}

	/**
	 * Pages are added in order: the picture, the download hint or the VIP hint, and then the
	 * collocation page, which is always last. Example: a valid VIP, no cached picture, a
	 * connection and a hint preference returning true give [download hint, colloc] and 2 dots.
	 */
	private void setupPages() {
		if (wordTranslation == null) return;
		List<View> pageViews = new ArrayList<View>();

		// The key combines the translation's group id with the word id, and the download, the
		// picture page and the detail-click check all share it.
		cacheKey = PictureCache.getInstance().buildSizedKey(
				wordTranslation.getGroup_id(), oneWord.getWord_id());

		if (VipManager.getInstance(context).isValid()) {
			boolean isDownloaded = PictureCache.getInstance().hasPicture(
					cacheKey);
			if (isDownloaded) {
				downloading = false;
				pageViews.add(createPictureView());
			} else {
				// The download runs in the background; this build shows no picture, so the picture
				// page appears only when setupPages runs again after the cache has it.
				startPictureDownload();
				boolean needHint = AppPreferences.isHidePicDownloadHint(context);
				if (needHint && NetworkChecker.getInstance(context).isConnected()) {
					pageViews.add(createDownloadHintView());
				}
			}
		} else {
			boolean needHint = AppPreferences.isHidePicOverdueHint(context);
			if (needHint) {
				pageViews.add(createVipHintView());
			}
		}
		pageViews.add(createCollocView());

		PagerViewAdapter pageViewAdapter = new PagerViewAdapter(pageViews);
		binding.viewPager.setAdapter(pageViewAdapter);
		binding.pageControl.setPointCount(pageViews.size());
		binding.pageControl.bindPager(binding.viewPager, binding.pageControl,
				null);
	}

	private View createVipHintView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_vip_hint, null);

		ZMButton renewBtn = (ZMButton) view
				.findViewById(R.id.vip_hint_renew_btn);
		ZMButton hideBtn = (ZMButton) view.findViewById(R.id.vip_hint_hint_btn);

		TextView contentTv = (TextView) view
				.findViewById(R.id.vip_hint_content);

		contentTv.setText("会员功能过期了...");
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		hideBtn.setOnZMClickListener("隐藏提示-续费", new ZMClickListener() {
			@Override
			public void onZMClick(View v) {
				// Stores false and rebuilds at once, so the hint page drops out because it is
				// added only while this preference returns true.
				AppPreferences.setHidePicOverdueHint(context, false);
				setupPages();
				ToastUtil.showToastWithDuration(
						context,
						"小助手：你可以在个人中心重新开通会员功能",
						Toast.LENGTH_SHORT);
			}
		});
		renewBtn.setOnZMClickListener("提示-续费", new ZMClickListener() {
			@Override
			public void onZMClick(View v) {
				// 续费
				VipManager.getInstance(context).addListener(RecallActivity.this);
				ActivityUtil.startActivity(context, PayActivity.class);
			}
		});

		return view;
	}

	private View createDownloadHintView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_download_pack_hint, null);
		ZMButton hideBtn = (ZMButton) view
				.findViewById(R.id.download_pack_hint_btn);
		hideBtn.setOnZMClickListener("隐藏提示-下载离线资源", new ZMClickListener() {
			@Override
			public void onZMClick(View v) {
				AppPreferences.setHidePicDownloadHint(context, false);
				setupPages();
			}
		});
		return view;
	}

	private void startPictureDownload() {
		downloading = true;
		// Copied into a final local so the thread keeps downloading for this word even after the
		// next word replaces cacheKey.
		final String key = cacheKey;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				PictureDownloader downloader = new PictureDownloader();

				// There is no completion callback; a finished download is noticed only by later
				// hasPicture checks.
				downloader.load(activity, key);
			}
		});
		thread.start();
	}

	private View createPictureView() {
		View view = View.inflate(context,
				R.layout.view_paph_mode1_4_adapter1, null);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.paph_mode1_4_adapter_img_layout);
		PictureLoader.getInstance().show(context, cacheKey, layout);
		return view;
	}

	private View createCollocView() {
		View view = View.inflate(context, R.layout.view_paph_mode1_4_adapter2,
				null);
		collocList = (CollocListView) view
				.findViewById(R.id.paph_mode1_4_colloc_layout);
		// Registers this activity so onAction fires when the collocation list finishes loading;
		// onDestroy unregisters it.
		CollocListView.register(this);
		noInfoLayout = (RelativeLayout) view.findViewById(R.id.paph_mode1_4_no_info);

		collocList.setData(wordTranslation.getId());
		TextView expiredHintTv = (TextView) view
				.findViewById(R.id.paph_mode1_4_pic_overdue_hint);

		boolean isVip = VipManager.getInstance(context).isValid();

		// The hint is hidden for a valid VIP or when the preference returns true; otherwise a tap
		// on it starts the same payment flow as the renew button.
		if (isVip || AppPreferences.isHidePicOverdueHint(context)) {
			expiredHintTv.setVisibility(View.GONE);
		} else {
			expiredHintTv.setVisibility(View.VISIBLE);
			expiredHintTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 续费
					VipManager.getInstance(context)
							.addListener(RecallActivity.this);

					ActivityUtil.startActivity(context, PayActivity.class);
				}
			});
		}
		return view;
	}

	// fade the word view in from fully transparent to opaque
	private void fadeOutWord() {
		// ArgbEvaluator works per byte, and only the lowest byte is nonzero here, so values fall
		// linearly from 255 to 0 over 1000 ms. The alpha is (255 - v) / 255, so v = 128 gives
		// about 0.5.
		ValueAnimator alphaAnimator = ValueAnimator.ofObject(
				new ArgbEvaluator(), 255, 0);
		alphaAnimator.setDuration(1000);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				binding.wordText.setAlpha((255 - alpha) / 255f);
			}
		});
		alphaAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Both answer buttons stay disabled while the fade runs, so an answer cannot land
				// mid-animation.
				binding.actionButtonA.setEnabled(false);
				binding.actionButtonB.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				binding.actionButtonA.setEnabled(true);
				binding.actionButtonB.setEnabled(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		alphaAnimator.start();
	}

	// ===========================Action Handlers===========================
	// 加载完毕
	@Override
	public void onAction() {
		LogUtil.logError("load completed");
		// An empty collocation list is swapped for the no-info layout; otherwise the no-info
		// layout is hidden.
		if (collocList.getCount() > 0) {
			noInfoLayout.setVisibility(View.GONE);
		} else {
			noInfoLayout.setVisibility(View.VISIBLE);
			collocList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onZMClick(View v) {
		switch (v.getId()) {
		// Sets the flag and fades the word in, rebuilds the pages if a pending download has
		// finished, and swaps the container for the detail layout; that swap starts a layout
		// transition whose end replays the fade.
		case R.id.show_detail:
			showDetail.set(true);
			fadeOutWord();

			// get pictures immediately if download finished
			if (downloading) {
				boolean isDownloaded = PictureCache.getInstance().hasPicture(
						cacheKey);
				if(isDownloaded) setupPages();
			}

			binding.relativeContainer.setVisibility(View.GONE);
			binding.detailLayout.setVisibility(View.VISIBLE);

			break;
		case R.id.right_btn: {
			if (canAnswer) {
				canAnswer = false;
				// The word leaves the round for good, and its review time is updated before the
				// next word loads.
				wordCaches.remove(0);
				doneCount.set(doneCount.get() + 1);
				WordScheduler.getInstance().updateReviewTime(word.getId());
				showNextWord();
			}
		}
			break;
		case R.id.wrong_btn: {
			if (canAnswer) {
				canAnswer = false;
				// Moves the word to the tail so it comes back after the others; with one word
				// left, the same word is shown again and doneCount stays unchanged.
				app_cache tempCache = wordCaches.get(0);
				wordCaches.remove(0);
				wordCaches.add(tempCache);
				showNextWord();
			}
		}
			break;
		}
	}

	@Override
	public void onRetry() {
		setupPages();
		VipManager.getInstance(context).removeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations are dropped so neither CollocListView nor VipManager keeps calling
		// into a destroyed activity.
		CollocListView.unregister(this);
		VipManager.getInstance(context).removeListener(this);
	}
}
