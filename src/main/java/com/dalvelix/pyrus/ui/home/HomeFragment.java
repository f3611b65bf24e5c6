/*
 * Shows the home screen: today's unfinished new, meaning and spelling review counts, an island
 * whose level follows the review group counts, and panels whose state follows what is still
 * pending. onCreateView inflates the data-bound layout and builds the island view. onResume
 * registers this fragment with RequestScheduler as a SyncListener and recomputes everything
 * through refreshStatus, and onPause unregisters it. Sync callbacks set the syncing flag and post
 * messages to a Handler that starts or stops the rotating sync icon. Taps are routed through
 * onZMClick to study, recall, listening, search, login, sync and message screens, guarded by the
 * counts and homeState.
 */
package com.dalvelix.pyrus.ui.home;

import android.app.ActionBar;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.apps.AppDataManager;
import com.dalvelix.pyrus.apps.UpdateChecker;
import com.dalvelix.pyrus.binding.HomeFragmentBinding;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.SyncListener;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.model.SyncTrigger;
import com.dalvelix.pyrus.network.ApiUrls;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.network.sync.RequestScheduler;
import com.dalvelix.pyrus.ui.view.HomeIslandView;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.AvatarPicker;
import com.dalvelix.pyrus.util.GrayscaleUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.service.SyncService;
import com.dalvelix.pyrus.ui.activity.ListenActivity;
import com.dalvelix.pyrus.ui.activity.MineActivity;
import com.dalvelix.pyrus.ui.activity.ProcessActivity;
import com.dalvelix.pyrus.ui.activity.RecallActivity;
import com.dalvelix.pyrus.ui.activity.SearchActivity;
import com.dalvelix.pyrus.ui.activity.SelectWordsActivity;
import com.dalvelix.pyrus.ui.activity.WebViewActivity;
import com.dalvelix.pyrus.ui.activity.account.LoginActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeFragment extends HelperFragment implements SyncListener, ZMClickListener {

  /**
   * Panel state the layout binds to: -1 until the first refreshStatus, then 0 while any review is
   * pending, 1 when only recall words remain, 2 when nothing is pending; onZMClick starts a
   * spelling or meaning review only in state 0.
   */
  public ObservableInt homeState = new ObservableInt(-1);
  /**
   * Text of the new-word progress label, such as "7/20" when 7 of 20 planned new words are
   * unfinished, or empty when none are left.
   */
  public ObservableField<String> progressText = new ObservableField<>();
  /**
   * Created in onCreateView; every other method reaches the views through it.
   */
  HomeFragmentBinding binding;
  /**
   * 有二个状态：正在刷新；刷新结束
   */
  private boolean syncing = false;

  // 未完成的新单词、释义复习、拼写复习数
  private int unCompleteNewWordCount, unCompleteTransReviewCount, unCompleteSpellReviewCount;
  /**
   * Island drawn behind the panels; refreshStatus sets its level from 0 to 3, and onResume and
   * onPause start and stop its animation.
   */
  private HomeIslandView levelView;
  /**
   * Loaded in initViews: lemmaColor marks a review panel that still has words and textColor a
   * panel that has none.
   */
  private int lemmaColor;
  private int textColor;
  /**
   * Highest message version seen so far; it starts from the stored version, rises through
   * showNotifyDot and is written back when the notify icon is tapped.
   */
  private int lastNotifyCount;

  /**
   * Runs sync UI changes on the handler's looper: message 0 starts the icon rotation, 4 stops it,
   * 256 reruns refreshStatus, and any other code does nothing.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          startSyncAnimation();
          break;
        case 4:
          stopSyncAnimation();
          break;
        case 256:
          refreshStatus();
          break;

        default:
          break;
      }
      return false;
    }
  });

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflates with attachToRoot false, so the container adds the returned root itself.
    binding = DataBindingUtil
        .inflate(LayoutInflater.from(context), R.layout.fragment_home, container, false);
    initViews();
    return binding.getRoot();
  }

  private void initViews() {
    // Seeds the counter from the stored version, so showNotifyDot shows the dot only for a
    // strictly newer version.
    lastNotifyCount = AppPreferences.getMessageVersion(context);
    binding.setFragment(this);
    levelView = new HomeIslandView(context);
    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
        ActionBar.LayoutParams.MATCH_PARENT);
    // Index 0 puts the island beneath the children already in islandLayout, and the params make it
    // fill the layout.
    binding.islandLayout.addView(levelView, 0, lp);
    // The island needs the layout's pixel size, which is zero until the first layout pass; the
    // listener passes it once and then removes itself so later passes do not resize the island.
    binding.islandLayout.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        LogUtil.logInfo(binding.islandLayout.getWidth() + "," + binding.islandLayout.getHeight());
        levelView.setViewSize(binding.islandLayout.getWidth(), binding.islandLayout.getHeight());
        // removeOnGlobalLayoutListener exists only from API 16; on older runtimes the call throws
        // NoSuchMethodError and the older removeGlobalOnLayoutListener is used.
        try {
          binding.islandLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (NoSuchMethodError e) {
          binding.islandLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });

    UpdateChecker.checkForUpdate(activity);

    // Shows a 测试 or beta label when the base URL is one of these two literals and hides it for any
    // other base URL.
    if (ApiUrls.getBaseUrl() == "http://203.0.113.10") {
      binding.envText.setVisibility(View.VISIBLE);
      binding.envText.setText("测试");
    } else if (ApiUrls.getBaseUrl() == "http://203.0.113.20") {
      binding.envText.setVisibility(View.VISIBLE);
      binding.envText.setText("beta");
    } else {
      binding.envText.setVisibility(View.GONE);
    }
    lemmaColor = context.getResources().getColor(R.color.lemma);
    textColor = context.getResources().getColor(R.color.text_color4);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with unregister in onPause, so sync callbacks reach this fragment only while it is
    // resumed.
    RequestScheduler.getInstance().register(this);
    refreshAvatar();
    // Runs on every resume so the panels reflect counts changed while the fragment was off screen.
    refreshStatus();
    if (levelView != null)
      levelView.startAnimation();
  }

  /**
   * Slides the review panel left by one parent width and the recall panel in from one parent width
   * to the right, each over 1500 ms after a 300 ms delay. The review panel is disabled during the
   * slide, and homeState becomes 1 only when its slide ends.
   */
  private void startEntranceAnimation() {
    binding.reviewPanel.clearAnimation();
    TranslateAnimation learnAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_PARENT,
        -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    learnAnim.setDuration(1500);
    learnAnim.setStartOffset(300);
    TranslateAnimation selectAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
        Animation.RELATIVE_TO_SELF,
        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    selectAnim.setDuration(1500);
    selectAnim.setStartOffset(300);
    learnAnim.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
        binding.reviewPanel.setEnabled(false);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        binding.reviewPanel.setEnabled(true);
        homeState.set(1);
      }
    });
    binding.reviewPanel.startAnimation(learnAnim);
    binding.recallPanel.startAnimation(selectAnim);
  }

  /**
   * 刷新当日单词总量
   */
  private void refreshStatus() {
    // The larger of the meaning and spelling group counts sets the island level below.
    int reviewDayCount = WordScheduler.getInstance().getMeaningGroupCount();
    int spellReviewDayCount = WordScheduler.getInstance().getSpellGroupCount();
    int spellReviewDay = Math.max(reviewDayCount, spellReviewDayCount);
    // 计算未完成的单词个数
    unCompleteNewWordCount =
        AppPreferences.getAllNewCount(context) - AppPreferences.getCompleteNewCount(context);
    unCompleteTransReviewCount =
        AppPreferences.getAllReviewCount(context) - AppPreferences.getCompleteReviewCount(context);
    unCompleteSpellReviewCount =
        AppPreferences.getAllSpellCount(context) - AppPreferences.getCompleteSpellCount(context);
    // The recall cache size decides between states 1 and 2 when no review is pending.
    int reCallCount = WordScheduler.getInstance().getWordCache().size();

    LogUtil.logDebug("释义复习组数：" + reviewDayCount + ",拼写复习组数:" + spellReviewDayCount + ",unCompleteNewWordCount="
        + unCompleteNewWordCount + ",unCompleteTransReviewCount=" + unCompleteTransReviewCount
        + ",unCompleteSpellReviewCount=" + unCompleteSpellReviewCount + ",recallCount=" + reCallCount);

    // 大岛的状态
    if (spellReviewDay <= 3) {
      levelView.setLevel(0);
    } else if (spellReviewDay <= 6) {
      levelView.setLevel(1);
    } else if (spellReviewDay <= 10) {
      levelView.setLevel(2);
    } else {
      levelView.setLevel(3);
    }

    // 新单词
    if (unCompleteNewWordCount > 0) {
      binding.learnNewText.setText("继续学习");
      binding.selectWordsBtn.setText("重新选词");
      progressText.set(unCompleteNewWordCount + "/" + AppPreferences.getAllNewCount(context));
    } else {
      binding.learnNewText.setText("学习新单词");
      binding.selectWordsBtn.setText("选择新词");
      progressText.set("");
    }

    // 翻译复习 拼写复习
    if (unCompleteTransReviewCount > 0 || unCompleteSpellReviewCount > 0) {
      homeState.set(0);
      if (unCompleteTransReviewCount > 0) {
        binding.reviewText.setTextColor(lemmaColor);
        binding.reviewIcon.setImageDrawable(getResources().getDrawable(R.drawable.review_word_icon));
      } else {
        binding.reviewText.setTextColor(textColor);
        setIconAsync(binding.reviewIcon, R.drawable.review_word_icon);
      }

      if (unCompleteSpellReviewCount > 0) {
        binding.spellText.setTextColor(lemmaColor);
        binding.spellIcon.setImageDrawable(getResources().getDrawable(R.drawable.spell_review_icon));
      } else {
        binding.spellText.setTextColor(textColor);
        setIconAsync(binding.spellIcon, R.drawable.spell_review_icon);
      }
    } else {
      // Only recall words remain: coming from state 0 or 2, the entrance animation plays and sets
      // state 1 when it ends; from -1 or 1, state 1 is set at once with no animation.
      if (reCallCount > 0) {
        if (homeState.get() == 0 || homeState.get() == 2) {
          startEntranceAnimation();
        } else {
          homeState.set(1);
        }
      } else {
        // Nothing is pending, so both review panels get the plain color and grayscale icons.
        homeState.set(2);

        binding.reviewText.setTextColor(textColor);
        setIconAsync(binding.reviewIcon, R.drawable.review_word_icon);

        binding.spellText.setTextColor(textColor);
        setIconAsync(binding.spellIcon, R.drawable.spell_review_icon);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (levelView != null)
      levelView.stopAnimation();
    RequestScheduler.getInstance().unregister(this);
  }

  @Override
  public void onStop() {
    super.onStop();

  }

  @Override
  public void onZMClick(View v) {
    switch (v.getId()) {
      case R.id.listen_layout:
        ListenActivity.start(activity, 3, 0, 0);
        break;
      case R.id.mine_avatar:
        if (!AppDataManager.getInstance().isLoggedIn()) {
          // When isLoggedIn() is false, the avatar opens LoginActivity with request code 4.
          // onActivityResult checks that code.
          startActivityForResult(new Intent(activity, LoginActivity.class), 4);
        } else {
          openMine();
        }
        break;
      case R.id.learn_new_layout:
        // Resumes unfinished new words if any remain; otherwise opens word selection, like the
        // select button.
        if (unCompleteNewWordCount > 0) {
          ProcessActivity.start(activity, StudyMode.NEW.code);
        } else {
          ActivityUtil.startActivity(activity, SelectWordsActivity.class);
        }
        break;
      case R.id.select_words_btn:
        ActivityUtil.startActivity(activity, SelectWordsActivity.class);
        break;
      case R.id.spell_layout:
        // Spelling review starts only in state 0 with spelling words left; otherwise a toast
        // explains that there is nothing to spell.
        if (homeState.get() == 0 && unCompleteSpellReviewCount > 0) {
          ProcessActivity.start(activity, StudyMode.SPELL.code);
        } else {
          ToastUtil.showAppToast(getResources().getString(R.string.no_word_to_spell));
        }
        break;
      case R.id.trans_layout:
        // Same rule for meaning review, using the unfinished meaning count.
        if (homeState.get() == 0 && unCompleteTransReviewCount > 0) {
          ProcessActivity.start(activity, StudyMode.REVIEW.code);
        } else {
          ToastUtil.showAppToast(getResources().getString(R.string.no_word_to_review));
        }
        break;
      case R.id.hand_ear_layout:
        ListenActivity.start(activity, 3, 0, 1);
        break;
      case R.id.recall_layout:
        ActivityUtil.startActivity(activity, RecallActivity.class);
        break;
      case R.id.sync_img:
        // Taps are ignored while a sync is running. The flag is set by onSyncStarted and
        // onSyncRunning and cleared by onSyncFailed and onSyncSucceeded.
        if (!syncing) {
          if (!AppDataManager.getInstance().isLoggedIn()) {
            startActivityForResult(new Intent(activity, LoginActivity.class), 4);
          } else {
            startSync();
          }
        }
        break;
      case R.id.home_search:
        ActivityUtil.startActivity(context, SearchActivity.class);
        break;
      case R.id.notify_img:
        // The dot is hidden and the version stored only when the counter is higher than the stored
        // version; the message page opens either way.
        if (lastNotifyCount > AppPreferences.getMessageVersion(context)) {
          AppPreferences.setMessageVersion(context, lastNotifyCount);
          binding.notifyDot.setVisibility(View.GONE);
        }
        WebViewActivity.start(context, "http://m.wordapp.example/pyrus/message.html");
        break;
    }
  }


  public void startSyncAnimation() {
    // Loads the rotation on each call; starting it replaces any animation already on the icon.
    Animation operatingAnim =
        AnimationUtils.loadAnimation(activity, R.anim.sync_rotate);
    binding.syncImg.startAnimation(operatingAnim);

  }

  public void stopSyncAnimation() {
    binding.syncImg.clearAnimation();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the island's bitmaps once the fragment itself is destroyed.
    levelView.recycleBitmaps();
  }

  @Override
  public void onSyncStarted() {
    LogUtil.logDebug("HomeFragment--onSyncStart");
    syncing = true;
    handler.sendEmptyMessage(0);
  }

  @Override
  public void onSyncFailed(int errorType) {
    LogUtil.logDebug("HomeFragment--onSyncError");
    syncing = false;
    handler.sendEmptyMessage(4);
    // Error type 2 shows a sync failure toast and 3 a network toast; any other type only stops the
    // animation.
    if (errorType == 2) {
      ToastUtil.showAppToast(getString(R.string.sync_unsuccess));
    } else if (errorType == 3) {
      ToastUtil.showAppToast(getString(R.string.bad_network));
    }
  }

  @Override
  public void onSyncSucceeded() {
    LogUtil.logDebug("HomeFragment--onSyncSuccess");
    syncing = false;
    handler.sendEmptyMessage(4);
    ToastUtil.showAppToast(getString(R.string.sync_success));
    // Recomputes the panels because a finished sync can change the stored counts and the recall
    // cache.
    refreshStatus();
  }

  @Override
  public void onSyncRunning() {
    LogUtil.logDebug("HomeFragment--onSyncing");
    // Handles a sync that is already in progress the same way as a start.
    syncing = true;
    handler.sendEmptyMessage(0);
  }

  /**
   * 手动发起同步请求
   */
  private void startSync() {
    // Starts SyncService with the manual trigger only when the network is connected; progress
    // comes back through the SyncListener callbacks while this fragment is registered.
    if (!NetworkChecker.getInstance(activity).isDisconnected()) {
      Intent intent = new Intent(activity, SyncService.class);
      intent.putExtra("syncTrigger", SyncTrigger.MANUAL.code);
      activity.startService(intent);
    } else {
      ToastUtil.showAppToast(getString(R.string.bad_network));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the login request code 4 with result 100001 reloads the avatar here; onResume reloads
    // it as well.
    if (requestCode == 4 && resultCode == 100001) {
      refreshAvatar();
    }
  }

  private void refreshAvatar() {
    if (!AppDataManager.getInstance().isLoggedIn()) {
      binding.mineAvatar.setImageResource(R.drawable.default_avatar);
    } else {
      AvatarPicker.loadAvatar(binding.mineAvatar);
    }
  }

  private void openMine() {
    // On API 21 and above, opens the profile with a shared-element transition from the avatar
    // named "share"; older versions use a plain start.
    if (Build.VERSION.SDK_INT >= 21) {
      Intent intent = new Intent(activity, MineActivity.class);
      ActivityOptionsCompat options =
          ActivityOptionsCompat.makeSceneTransitionAnimation(activity, binding.mineAvatar, "share");
      ActivityCompat.startActivity(activity, intent, options.toBundle());
    } else {
      ActivityUtil.startActivity(activity, MineActivity.class);
    }
  }

  /**
   * Reveals the dot only for a higher version; for example, with the counter at 3, version 5 sets
   * it to 5 and shows the dot, while 3 or lower changes nothing.
   */
  public void showNotifyDot(int newVersion) {
    if (newVersion > lastNotifyCount) {
      lastNotifyCount = newVersion;
      binding.notifyDot.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Decodes the resource and converts it to grayscale on a new thread, then sets the bitmap on the
   * main thread; an error leaves the current icon unchanged.
   */
  private void setIconAsync(final ImageView imageView, int resId) {
    Observable.just(resId)
        .map(new Func1<Integer, Bitmap>() {
          @Override
          public Bitmap call(Integer resId) {
            return decodeIcon(resId);
          }

          public Bitmap decodeIcon(Integer resId) {
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
            return b;
          }
        }).map(new Func1<Bitmap, Bitmap>() {
      @Override
      public Bitmap call(Bitmap bitmap) {
        return applyGrayscale(bitmap);
      }

      public Bitmap applyGrayscale(Bitmap bitmapOriginal) {
        return GrayscaleUtil.toGrayscale(bitmapOriginal);
      }
    }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Bitmap>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Bitmap bitmap) {
            showBitmap(bitmap);
          }

          public void showBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
          }
        });
  }
}
