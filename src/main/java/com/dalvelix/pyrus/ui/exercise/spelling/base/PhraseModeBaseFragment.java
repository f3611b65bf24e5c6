/*
 * Runs a phrase exercise that shows a word's lemma, phonetic, voice button and translation above a
 * swipeable pager, and leaves the result view to subclasses through showResult. onCreateView only
 * looks up views. onActivityCreated then binds listeners and fills the word, and setupPager builds
 * the pager whenever the VIP state, a hint preference or the picture cache changes. The buttons
 * report next, right or wrong to the base class through submitResult, and the options-menu delete
 * action reports pahp_nolonger. The fragment registers itself with CollocListView and VipManager,
 * and both registrations are undone in onDestroy.
 */
package com.dalvelix.pyrus.ui.exercise.spelling.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.pager.PagerViewAdapter;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.callback.DialogCheckListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.listeners.OnActionListener;
import com.dalvelix.pyrus.listeners.OnRetryListener;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.activity.pay.PayActivity;
import com.dalvelix.pyrus.ui.dialog.NoLongerChooseDialog;
import com.dalvelix.pyrus.ui.view.PageControl;
import com.dalvelix.pyrus.ui.view.ZMView.ZMButton;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.widget.CollocListView;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VipManager;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.image.PictureDownloader;
import com.dalvelix.pyrus.util.image.PictureLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class PhraseModeBaseFragment extends BaseProcessModeFragment
		implements OnActionListener, OnRetryListener{

  protected ZMLinearLayout voicePlayLayout;
  private ZMImageView voiceIcon;
  private ZMTextView lemmaView;
  private ZMTextView phoneticView;
  protected ZMRelativeLayout showDetailTrigger;
  private ZMTextView nextButton;
  protected ViewFlipper buttonFlipper;
  private ZMTextView okButton;
  private ZMTextView cancelButton;
  protected ZMTextView translationView;
  private CollocListView collocList;
  protected ZMLinearLayout animationLayout;
  protected RelativeLayout detailLayout;
  private RelativeLayout noInfoLayout;
  protected TextView blankText;
  protected TextView blankText2;
  protected LinearLayout detailContainer;
  protected MenuItem deleteItem;
  private pyrus_word_translation wordTranslation;
  private ViewPager pager;
  private PageControl pageControl;
  /**
   * Cache key built from the translation's group id and the word id. Both the picture-cache
   * lookups and the background download use it.
   */
  private String imagePath;
  /**
   * True from the moment a background download starts until a cached picture is put in the pager.
   * onZMClick reads it to decide whether the pager needs rebuilding.
   */
  private boolean imageLoading = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    // Without this, onCreateOptionsMenu is not called and the delete item is never created.
    setHasOptionsMenu(true);
    // 获取view对象
    View view = inflater.inflate(R.layout.fragment_paph_mode1_4, container, false);
    voicePlayLayout = (ZMLinearLayout) view.findViewById(R.id.paph_mode1_4_voice_play);
    voiceIcon = (ZMImageView) view.findViewById(R.id.paph_mode1_4_voice_play_icon);
    lemmaView = (ZMTextView) view.findViewById(R.id.paph_mode1_4_lemma);
    phoneticView = (ZMTextView) view.findViewById(R.id.paph_mode1_4_phonetic);

    showDetailTrigger = (ZMRelativeLayout) view.findViewById(R.id.paph_mode1_4_click_to_show_detail);
    nextButton = (ZMTextView) view.findViewById(R.id.paph_mode1_4_next);

    buttonFlipper = (ViewFlipper) view.findViewById(R.id.paph_mode1_4_btn_layout);
    okButton = (ZMTextView) view.findViewById(R.id.paph_mode1_4_ok_btn);
    cancelButton = (ZMTextView) view.findViewById(R.id.paph_mode1_4_cancel_btn);
    translationView = (ZMTextView) view.findViewById(R.id.paph_mode1_4_translation);
    animationLayout = (ZMLinearLayout) view
        .findViewById(R.id.paph_mode1_4_base_animation_layout);
    detailLayout = (RelativeLayout) view
        .findViewById(R.id.paph_mode1_detail_layout);
    blankText = (TextView) view.findViewById(R.id.paph_mode1_blank);
    blankText2 = (TextView) view.findViewById(R.id.paph_mode1_blank2);
    pager = (ViewPager) view.findViewById(R.id.paph_mode1_4_viewpager);
    pageControl = (PageControl) view.findViewById(R.id.paph_mode1_4_viewpager_dots);
    detailContainer = (LinearLayout) view.findViewById(R.id.paph_mode1_4_detail_layout);

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // populateWord needs the views bound in onCreateView and the currentWord and context from the
    // base class, so it has to run here rather than in onCreateView.
    bindListeners();
    populateWord();
  }

  protected abstract void showResult();

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.paph_delete, menu);
    deleteItem = menu.findItem(R.id.action_delete);
    // The item starts hidden. It is kept in a protected field so a subclass can show it, for
    // example once the result is displayed.
    deleteItem.setVisible(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_delete:
        onDeleteClicked();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void bindListeners() {
    TypefaceUtils.getInstance(activity).applyTo(phoneticView);
    showDetailTrigger.setTrackedClickListener("paph14-show", this);
    nextButton.setTrackedClickListener("paph14-下一个", this);
    okButton.setTrackedClickListener("paph14-认识", this);
    cancelButton.setTrackedClickListener("paph14-不认识", this);
    // This registration stays active for the fragment's whole life and is undone only in
    // onDestroy.
    CollocListView.register(this);
  }

  /**
   * The collocation page is always the last page. Before it goes at most one other page: the image
   * page for a VIP with a cached picture, the download hint for a VIP without one, or the VIP hint
   * for a non-VIP. For example, a VIP with a cached picture gets 2 pages and 2 dots, while a
   * non-VIP whose overdue preference is false gets 1 page.
   */
  private void setupPager() {
    List<View> pageList = new ArrayList<View>();

    imagePath = PictureCache.getInstance().buildSizedKey(wordTranslation.getGroup_id(),
        currentWord.getWord_id());

    if (VipManager.getInstance(context).isValid()) {
      if (PictureCache.getInstance().hasPicture(imagePath)) {
        imageLoading = false;
        pageList.add(createImagePage());
      } else {
        // The download starts on every rebuild that finds no cached picture, including rebuilds
        // triggered by the hint buttons.
        downloadImage();
        // The page is added only while this preference reads true and the device is online. The
        // page's own button sets the preference to false and rebuilds the pager, which removes the
        // page.
        if (AppPreferences.isHidePicDownloadHint(context)
            && NetworkChecker.getInstance(context).isConnected()) {
          pageList.add(createDownloadHintPage());
        }
      }
    } else {
      if (AppPreferences.isHidePicOverdueHint(context)) {
        pageList.add(createVipHintPage());
      }
    }

    pageList.add(createCollocPage());

    pager.setAdapter(new PagerViewAdapter(pageList));
    // The dot count must match the adapter's page count so the indicator follows the pages one to
    // one.
    pageControl.setPointCount(pageList.size());
    pageControl.bindPager(pager, pageControl, null);
  }

  private View createImagePage() {
    View view = View.inflate(context, R.layout.view_paph_mode1_4_adapter1, null);
    RelativeLayout parent = (RelativeLayout) view
        .findViewById(R.id.paph_mode1_4_adapter_img_layout);
    PictureLoader.getInstance().showInLayout(context, imagePath, parent);
    return view;
  }

  private View createCollocPage() {

    View view = View.inflate(context, R.layout.view_paph_mode1_4_adapter2, null);

    // These fields are reassigned on every rebuild, so onAction always acts on the most recently
    // built collocation page.
    collocList = (CollocListView) view.findViewById(R.id.paph_mode1_4_colloc_layout);
    noInfoLayout = (RelativeLayout) view.findViewById(R.id.paph_mode1_4_no_info);
    collocList.setData(wordTranslation.getId());

    TextView picOverdueHint = (TextView) view.findViewById(R.id.paph_mode1_4_pic_overdue_hint);
    // This is the opposite condition to the VIP hint page in setupPager. For a non-VIP, the
    // preference being true gives the separate hint page, and false gives this inline hint
    // instead, so exactly one of the two appears.
    if (!VipManager.getInstance(context).isValid() && !AppPreferences.isHidePicOverdueHint(context)) {
      picOverdueHint.setVisibility(View.VISIBLE);
      picOverdueHint.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Registering before opening the pay screen means onRetry will rebuild the pager, and
          // then unregister, when VipManager reports back.
          VipManager.getInstance(context).addListener(PhraseModeBaseFragment.this);
          ActivityUtil.startActivity(context, PayActivity.class);
        }
      });
    } else {
      picOverdueHint.setVisibility(View.GONE);
    }
    return view;
  }

  private View createDownloadHintPage() {
    View view = LayoutInflater.from(context).inflate(R.layout.view_download_pack_hint, null);
    ZMButton button = (ZMButton) view.findViewById(R.id.download_pack_hint_btn);
    button.setOnZMClickListener("隐藏提示-下载离线资源", new ZMClickListener() {
      @Override
      public void onZMClick(View view) {
        // Setting this to false makes the check in setupPager skip this page on the rebuild that
        // follows.
        AppPreferences.setHidePicDownloadHint(context, false);
        setupPager();
      }
    });
    return view;
  }

  private View createVipHintPage() {
    View view = LayoutInflater.from(context).inflate(R.layout.view_vip_hint, null);
    ZMButton renewButton = (ZMButton) view.findViewById(R.id.vip_hint_renew_btn);
    ZMButton hintButton = (ZMButton) view.findViewById(R.id.vip_hint_hint_btn);

    TextView content = (TextView) view.findViewById(R.id.vip_hint_content);
    content.setText("会员功能过期了...");
    content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);

    hintButton.setOnZMClickListener("隐藏提示-续费", new ZMClickListener() {
      @Override
      public void onZMClick(View view) {
        // Clearing the preference drops the VIP hint page on the rebuild. The inline overdue hint
        // on the collocation page then becomes visible instead.
        AppPreferences.setHidePicOverdueHint(context, false);
        setupPager();
        ToastUtil.showToastWithDuration(context, "小助手：你可以在个人中心重新开通会员功能", Toast.LENGTH_SHORT);
      }
    });

    renewButton.setOnZMClickListener("提示-续费", new ZMClickListener() {
      @Override
      public void onZMClick(View view) {
        VipManager.getInstance(context).addListener(PhraseModeBaseFragment.this);
        ActivityUtil.startActivity(context, PayActivity.class);
      }
    });
    return view;
  }

  /**
   * The download runs on a plain background thread and nothing here is notified when it finishes.
   * Only the check in onZMClick brings the downloaded picture into the pager.
   */
  private void downloadImage() {
    imageLoading = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        PictureDownloader downloader = new PictureDownloader();
        downloader.load(activity, imagePath);
      }
    }).start();
  }

  private void populateWord() {
    // When the translation is null, the translation text and the whole pager stay empty, but the
    // lemma, phonetic and voice button are still filled.
    wordTranslation = currentWord.getTranslation(context);
    lemmaView.setText(currentWord.getLemma());
    phoneticView.setText(currentWord.getPhonetic(context));
    if(wordTranslation != null){
      translationView.setText(wordTranslation.getContent());
      setupPager();
    }
    VoiceButtonHelper.getInstance().bindVoice(context, voicePlayLayout, voiceIcon, null,
        currentWord.getWord_id(), true, -1, -1);
  }

  @Override
  public void onAction() {
    LogUtil.logError("load completed");
    // A count of zero or less swaps the list for the no-info layout. A non-empty list only hides
    // the no-info layout and does not touch the list's visibility.
    if (collocList.getCount() <= 0) {
      noInfoLayout.setVisibility(View.VISIBLE);
      collocList.setVisibility(View.GONE);
    } else {
      noInfoLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onZMClick(View view) {
    if (view == showDetailTrigger) {
      
      // 判断切换界面
      if(imageLoading && PictureCache.getInstance().hasPicture(imagePath)) {
        setupPager();
      }
      showResult();
    } else if (view == nextButton) {
      submitResult(SelectableItem.next);
    } else if (view == okButton) {
      submitResult(SelectableItem.right);
    } else if (view == cancelButton) {
      submitResult(SelectableItem.wrong);
    }
  }

  private void onDeleteClicked() {
    // Once the "no longer remind" box has been ticked, later deletes skip the confirmation dialog.
    if (AppPreferences.isNoLongerPaph(activity)) {
      skipDefinitionForever();
    } else {
      NoLongerChooseDialog noLongerChooseDialog = new NoLongerChooseDialog(activity,
          new String[]{"取消", "确定"}, 1, "是否不再记该单词的释义？", "以后不再提醒", false, new DialogCheckListener() {
        @Override
        public void onCheck(Dialog dialog, boolean b, int i) {
          // Index 1 is the "确定" entry in the button array, and b is the state of the "以后不再提醒"
          // checkbox. The dialog is dismissed whichever button is pressed.
          if (i == 1) {
            if (b) {
              AppPreferences.setNoLongerPaph(context, true);
            }
            skipDefinitionForever();
          }
          dialog.dismiss();
        }
      });
      noLongerChooseDialog.showWithActivityUi(activity);
    }
  }

  /**
   * 不再记释义
   */
  private void skipDefinitionForever() {
    // This reports a distinct result to the base class, separate from next, right and wrong.
    submitResult(SelectableItem.pahp_nolonger);
    AnalyticsUtil.trackButtonClick(context, "不再记释义");
  }

  @Override
  public void onRetry() {
    // VipManager calls this after the pay screen. Rebuilding rereads isValid, so a renewed VIP
    // replaces the hint page with the image or download-hint page.
    setupPager();
    VipManager.getInstance(context).removeListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    CollocListView.unregister(this);
    // This also removes the listener when the pay flow never called onRetry.
    VipManager.getInstance(context).removeListener(this);
  }
}
