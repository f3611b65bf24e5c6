/*
 * Runs a slow-listen screen that plays studied words aloud one at a time. In mode 0 it shows each
 * word with its meaning; in mode 1 it asks the user to pick the right meaning from four options.
 * Words come from one of four sources picked from a title popup, and for the first three sources
 * they are grouped by study date or by category, which the user steps through with previous and
 * next buttons. An RxJava load fills wordList or cacheWords on an io thread, then the main thread
 * posts playNext. playNext and playAudio then loop through the handler, and playCount, repeatMode,
 * paused and switching decide whether a word repeats, advances or waits.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.app_cache;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.bean.dao.pyrus_word;
import com.dalvelix.pyrus.binding.ActivityListenBinding;
import com.dalvelix.pyrus.core.CategoryOrder.CategoryLevel;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.VoiceCache;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.selection.WordSelector;
import com.dalvelix.pyrus.network.NetworkChecker;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.SizedDialog;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.util.ActivityUtil;
import com.dalvelix.pyrus.util.AudioPlayer;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 听读（缓播）界面
 *
 */
public class ListenActivity extends BaseActivity2 implements ZMClickListener{
	/**
	 * Carries the playNext loop. Removing playNext from it is how the source popup, the group
	 * buttons, the settings item and onDestroy stop playback. It is also passed to the remote
	 * player.
	 */
	private UiHandler handler;

	/**
	 * Indexes both sourceTitles and hasAudio. Values 0, 1 and 2 map to the NEW, FAMILIAR and
	 * TOO_EASY study states and read words from wordList. Value 3 reads from cacheWords instead.
	 */
	private int curSource;   // 单词来源：学习中,已学会,太简单,最近学过的
	/**
	 * Only consulted when curSource is not 3, because the recent-word source has no grouping.
	 */
	private int playWay;     // 选词方式:0按日期,其他按类别
    public ActivityListenBinding binding;

    /**
     * In mode 1, playAudio never schedules the next word; the loop only advances after a correct
     * choice.
     */
    private int mode;        // 模式:0听读,1选择

    private WaitDialog loadingDialog;

    /**
     * Replaced whenever the source changes, and unsubscribed in onDestroy.
     */
    private Subscription loadSubscription;  // 初始加载单词的订阅

    /**
     * Set only by playNextWord. playAudio, showChoices and onChoiceClick all read it, so a
     * playNextWord call must come before them.
     */
    private pyrus_word currentWord;         // 当前播放的单词

    /**
     * Holds the correct word plus three distractors after shuffling; list position i matches
     * choiceViews i and choiceItemContentTv i.
     */
    private List<OneWord> choices = new ArrayList<>();  // 缓学单词模式选择中的所有选项
    /**
     * Words of the current date or category group, already limited to words that have audio when
     * filled by category.
     */
    private List<OneWord> wordList;         // 当前日期或类别下的单词

    private List<app_cache> cacheWords;     // 从数据库中获取到的单词 (来源为"最近学过的")

    /**
     * Bound into the layout through binding.setActivity(this), so setting these fields updates the
     * screen.
     */
    public ObservableField<String> lemma = new ObservableField<>();
    public ObservableField<String> meaning = new ObservableField<>();
    public ObservableField<String> phonetic = new ObservableField<>();
    public ObservableField<String> categoryName = new ObservableField<>();
    public ObservableInt wordCount = new ObservableInt();
    /**
     * A value of -1 means no word has been taken yet; playNextWord moves it forward and wraps it
     * to 0.
     */
    public ObservableInt wordIndex = new ObservableInt();
    /**
     * While true, playCount is not increased and playNext never advances, so the current word
     * repeats until the mode is turned off.
     */
    public ObservableBoolean repeatMode = new ObservableBoolean(false);

    /**
     * Set when the settings screen is opened. It stops playAudio from scheduling the next play,
     * and onResume shows pauseDialog while it is set.
     */
    private boolean paused;                      // 进入设置页时的暂停标识
    /**
     * Filled by countWords, one entry per source index; a false entry blocks that source at start
     * and in the popup.
     */
    private boolean[] hasAudio = new boolean[4]; // 标识各来源单词下是否包含发音文件

    private SizedDialog pauseDialog;

    private PopupWindow titlePopup;      // 来源选择弹出框
    private ListView popupListView;      // 来源选择弹出框列表
    private TitleAdapter titleAdapter;   // 来源选择适配器
    /**
     * Indexes dates when playWay is 0 and categoryBeans otherwise; the loaders reset it to 0.
     */
    private int cateIndex;               // 当前日期或类别的下标
    /**
     * Counts plays of the current word. playNext advances once it reaches the configured repeat
     * count.
     */
    private int playCount;               // 单词播放次数
    /**
     * Chosen in showMobileDataDialog. When false and not on WiFi, playAudio skips words that have
     * no cached voice file.
     */
    private boolean useMobileData;       // 标识是否启用流量播放听读界面的单词
    /**
     * Set after any cached file plays and cleared by loadWords. It lets playNextWord wrap from the
     * last word back to the first instead of reporting the end.
     */
    private boolean cycleWords;          // 标识是否循环播放单词
    /**
     * playAudio does nothing while this is true; the group buttons set it around their synchronous
     * reload.
     */
    private boolean switching = false;   // 标识页签切换状态
	private List<pyrus_category> categories;    // 按类别选取单词
	private List<WordBean> categoryBeans = new ArrayList<>();  // 按类别选择对象集合 (WordBean对象数据与categories列表数据不相互影响)
	/**
	 * Study dates of the current source in the order loadDates leaves them, with the placeholder
	 * date replaced by a label.
	 */
	private static List<String> dates;                                 // 按日期选取单词
	
	/**
	 * Only filled in mode 1; its order must match choiceItemContentTv0 to 3, because showChoices
	 * and showChoiceResult index both by the same position.
	 */
	private List<View> choiceViews = new ArrayList<View>();
    
	/**
	 * Array order defines the meaning of curSource, hasAudio and the popup row positions.
	 */
	private static final String[] sourceTitles = {"词汇本-学习中的单词","词汇本-已学会的单词",
                "词汇本-太简单的单词","最近学过的单词"};
	
	/**
	 * Passes the three settings as extras. onCreate falls back to source 3, date grouping and mode
	 * 0 when an extra is absent.
	 */
	public static void start (Activity activity,int curSource,int playWay, int mode) {
		Intent intent = new Intent(activity, ListenActivity.class);
		intent.putExtra("curSource", curSource);
		intent.putExtra("playWay", playWay);
		intent.putExtra("mode", mode);
		activity.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        handler = new UiHandler(this);
       
        this.curSource = getIntent().getIntExtra("curSource", 3);
        this.playWay = getIntent().getIntExtra("playWay", 0);
        this.mode = getIntent().getIntExtra("mode", 0);
        
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText.setVisibility(View.VISIBLE);
        // curSource must be 0 to 3 here because it indexes sourceTitles directly.
        titleText.setText(sourceTitles[curSource]);
        titleText.setTextColor(getResources().getColor(R.color.text_color0));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,19.0f);
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_title2);
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(null,null,drawable,null);
        
        // Inflates into the base class's contentLayout. initViews comes afterwards because it
        // reads binding views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_listen, contentLayout, true);
        binding.setActivity(this);
        TypefaceUtils.getInstance(this).setTypeface(binding.progressTv);
        
        initViews();
	}
	
	/**
	 * Builds the source picker once. Its width is two thirds of the screen, and a transparent
	 * background drawable is set alongside outside-touchable, so a tap outside the popup closes
	 * it.
	 */
	private void initPopup() {
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_title_bar, null);
		popupListView = (ListView) popView.findViewById(R.id.listview);
		titleAdapter = new TitleAdapter();
		popupListView.setAdapter(titleAdapter);

		titlePopup = new PopupWindow(popView, DensityUtils.getScreenWidth(context) * 2/3, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setFocusable(true);
		titlePopup.setTouchable(true);
		titlePopup.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00);
		titlePopup.setBackgroundDrawable(dw);
		titlePopup.update();
		
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A source with no audio words is refused with a toast; the popup stays open and
                // the current playback is not touched.
                if(!hasAudio[position]){
                	ToastUtil.showAppToast("该分类下没有包含音频文件的单词");
                }else {
                	curSource = position;
                	// Stops the loop before reloading, so playNext cannot run against lists that
                	// are being replaced.
                	handler.removeCallbacks(playNext);
                	titleText.setText(sourceTitles[position]);  // 切换标题

                	// Index -1 and playCount at the repeat count make the first playNext after
                	// loading advance straight to word 0.
                	wordIndex.set(-1);
                	playCount = AppPreferences.getHuanboRepeatCount(context);
                	repeatMode.set(false);  // 关闭循环模式
                	
                	if(loadSubscription != null) loadSubscription.unsubscribe();
                	// Emits 0 for recent words, 1 for date grouping or 2 for category grouping.
                	// The map step and onNext branch on this value.
                	loadSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
						@Override
						public void call(Subscriber<? super Integer> subscriber) {
							if(curSource == 3){
								subscriber.onNext(0);        // 最近学过的单词
							}else {
								if(playWay == 0){
									subscriber.onNext(1);    // 按日期选择单词
								}else {
									subscriber.onNext(2);   // 按类别选择单词
								}
							}
						}
					}).subscribeOn(Schedulers.io())
					  .doOnSubscribe(new Action0() {
						@Override
						public void call() {
							loadingDialog.show();
						}
					}).subscribeOn(AndroidSchedulers.mainThread())
                      .observeOn(Schedulers.io())
		              .map(new Func1<Integer, Integer>() {
						@Override
						public Integer call(Integer way) {
							// The loaders set cateIndex and categoryName before loadWords runs,
							// because loadWords reads them to choose the group.
							if(way == 1){
							   loadDates();
							}else if(way == 2){
							   loadCategories();
							}
							loadWords();
							return way;
						}
					}).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Integer>() {
						@Override
						public void onCompleted() {
							loadingDialog.dismiss();
						}
						@Override
						public void onError(Throwable e) {
							loadingDialog.dismiss();
						}
						@Override
						public void onNext(Integer way) {
							// The group bar is only shown for grouped sources. Back is hidden at
							// index 0, and next is hidden when there is a single group; for
							// example, three dates leave next visible.
							if(way > 0){
								binding.cateLayout.setVisibility(View.VISIBLE);
							}else {
								binding.cateLayout.setVisibility(View.GONE);
							}
							if(way == 1){
								binding.backImg.setVisibility(View.INVISIBLE);
								if(dates.size() == 1){
								   binding.playImg.setVisibility(View.INVISIBLE);
								 }else {
								   binding.playImg.setVisibility(View.VISIBLE);
								}
							} else if(way == 2){
								binding.backImg.setVisibility(View.INVISIBLE);
								if(categoryBeans.size() == 1){
								   binding.playImg.setVisibility(View.INVISIBLE);
				 		        }else {
								   binding.playImg.setVisibility(View.VISIBLE);
								}
							}
							loadingDialog.dismiss();
							// Unlike the first load in initViews, switching sources starts
							// playback without asking about mobile data.
							handler.post(playNext);
						}
					});
                	
					titlePopup.dismiss();
				}
			}
		});
	}

	
	/**
	 * The dialogs and popup must exist before the load subscription shows loadingDialog.
	 */
	private void initViews() {
		paused = false;	
		cycleWords = false;
		
		showPauseDialog();
		initPopup();
		loadingDialog = new WaitDialog(context);
		loadingDialog.setMessage("正在加载中...");

		// With the index at -1 and playCount at the repeat count, the first playNext calls
		// playNextWord, which sets currentWord before playAudio reads it.
		wordIndex.set(-1);
		playCount = AppPreferences.getHuanboRepeatCount(context);
		
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				titleAdapter.notifyDataSetChanged();
				titlePopup.showAsDropDown(titleText,-DensityUtils.getScreenWidth(context)/3 + titleText.getMeasuredWidth() / 2 , 0);
			}
		});
		
		
		// Mode 0 shows the word panel; mode 1 shows the four choice items and collects them in
		// order for showChoices.
		if(mode == 0){
			binding.listenLayout.setVisibility(View.VISIBLE);
			binding.selectLayout.setVisibility(View.GONE);
			binding.dividerStart.setVisibility(View.VISIBLE);
			binding.dividerEnd.setVisibility(View.VISIBLE);
			binding.readHint.setVisibility(View.VISIBLE);
		}else {
			binding.listenLayout.setVisibility(View.GONE);
			binding.selectLayout.setVisibility(View.VISIBLE);
			
			binding.dividerStart.setVisibility(View.GONE);
			binding.dividerEnd.setVisibility(View.GONE);
			binding.readHint.setVisibility(View.GONE);
			
			choiceViews.add(binding.choiceItemLayout0);
			choiceViews.add(binding.choiceItemLayout1);
			choiceViews.add(binding.choiceItemLayout2);
			choiceViews.add(binding.choiceItemLayout3);
		}
		
		// Runs on the main thread before the load, because the hasAudio check below needs its
		// result.
		countWords();
		
		// countWords and loadDates use the same getStudyDates query with the same voice type, so
		// passing this check means dates.get(0) will not be empty for date grouping.
		if(!hasAudio[curSource]){	
			ToastUtil.showAppToast("该分类下没有包含音频文件的单词");
			finish();
		}else {
			ToastUtil.showAppToast("部分无发音文件的单词将被自动忽略");
			
		    loadSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
				@Override
				public void call(Subscriber<? super Integer> subscriber) {
					if(curSource == 3){
						subscriber.onNext(0);        // 最近学过的单词
					}else {
						if(playWay == 0){
							subscriber.onNext(1);    // 按日期选择单词
						}else {
							subscriber.onNext(2);   // 按类别选择单词
						}
					}
				}
		    }).subscribeOn(Schedulers.io())
		      .doOnSubscribe(new Action0() {
				@Override
				public void call() {
					loadingDialog.show();
				}
			}).subscribeOn(AndroidSchedulers.mainThread())
		      .observeOn(Schedulers.io())
			  .map(new Func1<Integer, Integer>() {
				@Override
				public Integer call(Integer way) {
					if(way == 1){
					   loadDates();
					}else if(way == 2){
					   loadCategories();
					}
					loadWords();
					return way;
				}
			  }).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Integer>() {
				@Override
				public void onCompleted() {
					loadingDialog.dismiss();
				}
				@Override
				public void onError(Throwable error) {
					LogUtil.logInfo(error.getMessage());
					loadingDialog.dismiss();
				}
				@Override
				public void onNext(Integer way) {
					LogUtil.logInfo(way+"");
					if(way > 0){
						binding.cateLayout.setVisibility(View.VISIBLE);
					}else {
						binding.cateLayout.setVisibility(View.GONE);
					}
					if(way == 1){
						binding.backImg.setVisibility(View.INVISIBLE);
						if(dates.size() == 1){
						   binding.playImg.setVisibility(View.INVISIBLE);
						 }else {
						   binding.playImg.setVisibility(View.VISIBLE);
						}
					} else if(way == 2){
						binding.backImg.setVisibility(View.INVISIBLE);
						if(categoryBeans.size() == 1){
						   binding.playImg.setVisibility(View.INVISIBLE);
						}else {
						   binding.playImg.setVisibility(View.VISIBLE);
						}
					}
					loadingDialog.dismiss();
					
					//非WiFi环境下先询问是否使用流量,否则直接播放
					if(!NetworkChecker.getInstance(context).isWifiConnected()){
						showMobileDataDialog();
					}else {
						handler.post(playNext);
					}
				}
			 });
		}
	}


	/**
	 * The correct word and three ids from WordSelector, based on the word's fm_level, make the
	 * four options; showChoices needs at least three candidates. Shuffling places the answer at a
	 * random position, and onChoiceClick compares word ids, so the order does not matter. The
	 * lemma stays hidden until a correct pick.
	 */
	private void showChoices() {
		OneWord One = new OneWord(currentWord.getId());
		List<Long> candidates = WordSelector.pickWords(One.getWord_id(), One.getFm_level());

        // 添加选项词
		choices.clear();
		choices.add(One);
		choices.add(new OneWord(candidates.get(0)));
		choices.add(new OneWord(candidates.get(1)));
		choices.add(new OneWord(candidates.get(2)));
		Collections.shuffle(choices);
		
		binding.lemmaTv.setVisibility(View.INVISIBLE);
		// 回复选择项背景
		for(int i = 0;i < 4;i++){
			choiceViews.get(i).setBackgroundResource(R.drawable.paph_mode3_5_choose_item_normal);
		}
		binding.choiceItemContentTv0.setTextColor(getResources().getColor(R.color.text_color0));
		binding.choiceItemContentTv1.setTextColor(getResources().getColor(R.color.text_color0));
		binding.choiceItemContentTv2.setTextColor(getResources().getColor(R.color.text_color0));
		binding.choiceItemContentTv3.setTextColor(getResources().getColor(R.color.text_color0));
		
		binding.choiceItemContentTv0.setText(choices.get(0).getTranslation(context).getContent());
		binding.choiceItemContentTv1.setText(choices.get(1).getTranslation(context).getContent());
		binding.choiceItemContentTv2.setText(choices.get(2).getTranslation(context).getContent());
		binding.choiceItemContentTv3.setText(choices.get(3).getTranslation(context).getContent());
	}


	/**
	 * Loads cacheWords once for the whole screen and records, for each source, whether any study
	 * date has audio in the chosen voice type.
	 */
	private void countWords(){
		boolean voiceType = AppPreferences.getVoiceType(context);

		long t1 = System.currentTimeMillis();
		 cacheWords = WordScheduler.getInstance().getWordCacheByVoice(voiceType);
		long t2 = System.currentTimeMillis();
		LogUtil.logDebug("1111111111111111---》"+(t2-t1));

		hasAudio[3] = cacheWords.size() > 0 ? true : false;
		hasAudio[0] = WordScheduler.getInstance().getStudyDates(StudyState.NEW.code, voiceType).size() > 0 ?true : false;
		hasAudio[1] = WordScheduler.getInstance().getStudyDates(StudyState.FAMILIAR.code, voiceType).size() > 0 ?true : false;
		hasAudio[2] = WordScheduler.getInstance().getStudyDates(StudyState.TOO_EASY.code, voiceType).size() > 0 ?true : false;

		LogUtil.logDebug("2222222222222222---》"+(System.currentTimeMillis()-t2));

	}

	/**
	 * 加载当前日期或类别下要播放的单词
	 */
	private void loadWords() {
		LogUtil.logDebug("getWordsList(),playWay="+playWay+",curSource="+curSource);
		long t1 = System.currentTimeMillis();
		if(curSource == 3){
			wordCount.set(cacheWords.size());
		}else {
			 if(playWay == 0){
					boolean voiceType = AppPreferences.getVoiceType(context);
					if(curSource == 0){
						wordList = WordScheduler.getInstance().getOneWordsOnDate(categoryName.get(), StudyState.NEW.code, voiceType);
					}else if(curSource == 1){
						wordList = WordScheduler.getInstance().getOneWordsOnDate(categoryName.get(), StudyState.FAMILIAR.code, voiceType);
					}else {
						wordList = WordScheduler.getInstance().getOneWordsOnDate(categoryName.get(), StudyState.TOO_EASY.code, voiceType);
					}
					wordCount.set(wordList.size());
			 }else {
					// cateIndex must be in range for categoryBeans; loadCategories resets it to 0
					// and the group buttons keep it within bounds.
					loadCategoryWords(categoryBeans.get(cateIndex).categoryId);
					wordCount.set(wordList.size());
			 }
			 			 
			 cycleWords = false;
			 paused = false;
			 LogUtil.logDebug("getWordsList()，耗时:" + (System.currentTimeMillis() - t1));
		}
	}
	
	
	/**
	 * 从数据库中捞取子类及其子类中包含的音频单词
	 */
	public void loadCategoryWords(long unitId) {
		List<pyrus_category> children = CategoryQuery.getInstance().getAllLessons(unitId);
		  if(children.size() == 0){
			 wordList = getAudioWords(unitId);
		  }else {
			 wordList = new ArrayList<>();
			 for(pyrus_category category : children){
				  List<OneWord> words = getAudioWords(category.getId().longValue());
				  wordList.addAll(words);
			  }
		  }
	}


	/**
	 * Maps curSource to a study state and drops words whose voice flag is 0. They are collected in
	 * a second list and removed afterwards, because removing inside the for-each loop would throw
	 * ConcurrentModificationException.
	 */
	private List<OneWord> getAudioWords(long categoryId) {
		int state = 0;
		if(curSource == 0){
			state = StudyState.NEW.code;
		}else if(curSource == 1){
			state = StudyState.FAMILIAR.code;
		}else {
			state = StudyState.TOO_EASY.code;
		}
		List<OneWord> words = WordScheduler.getInstance().getWordsByCategory(categoryId,state);
		List<OneWord> friends = new ArrayList<>();
		for(OneWord word : words){
			if(word.getVoiceExists(context).intValue() == 0){
				friends.add(word);
			}
		}
		words.removeAll(friends);
		return words;
	}


	/**
	 * 切换到下一个单词,已到末尾且不循环播放时返回false
	 */
    private boolean playNextWord() {
    	int size = 0;
    	if(curSource == 3){
    	   size = cacheWords.size();
    	}else {
    	   size = wordList.size();
    	}
    	// Compares the index with the last index, size minus one. With 5 words and index 4 it
    	// wraps to 0, and returns false unless cycleWords is set. With an empty list, -1 >= -1
    	// also takes this branch.
    	if(wordIndex.get() >= --size){
    		wordIndex.set(0);
	    	if(!cycleWords){
	    	   return false;
		    }
		  }else {
			wordIndex.set(wordIndex.get()+1);
		  }
		 // Resetting to 0 lets playAudio count this word's plays from 1.
		 playCount = 0;
		 
		long id = 0;
		if(curSource == 3){
			id = cacheWords.get(wordIndex.get()).getWord_id().longValue();
			currentWord = WordScheduler.getInstance().getWord(id);
		}else {
			id = wordList.get(wordIndex.get()).getWord_id();
			currentWord = WordScheduler.getInstance().getWord(id);
		}
		LogUtil.logInfo(currentWord.getLemma());
        // Only words from the recent-word source have their listen time updated.
        if (curSource == 3) {
            WordScheduler.getInstance().updateListenTime(currentWord.getId().longValue());
        }

			if (mode == 1) {  //选择模式
				showChoices();
			} else {          //听读模式
				OneWord oneWord = new OneWord(currentWord.getId());
				lemma.set(currentWord.getLemma());
				phonetic.set(oneWord.getPhonetic(context));
				// The translation is looked up for the school stage derived from the saved grade
				// id. The second identical lookup supplies its id to collocListView.
				meaning.set(WordScheduler.getInstance().findWordTranslation(DbInitializer.getInstance().getDatabase(),currentWord.getId().longValue(), GradeUtils.getSchoolStage(AppPreferences.getGradeId(context))).getContent());
				 binding.collocListView.setData(WordScheduler.getInstance().findWordTranslation(DbInitializer.getInstance().getDatabase(),currentWord.getId().longValue(), GradeUtils.getSchoolStage(AppPreferences.getGradeId(context))).getId());
			}
			return true;
	    }	    	    
    
	

    
    @Override
	public void onZMClick(View v) {
		switch (v.getId()) {
		case R.id.repeat_layout:
		case R.id.repeat_layout1:
		  if(repeatMode.get()){
		       repeatMode.set(false);
		       binding.cateLayout.setVisibility(View.VISIBLE);
		       // Leaving repeat mode sets playCount to the repeat count, so the next playNext
		       // advances instead of replaying the repeated word.
		       playCount = AppPreferences.getHuanboRepeatCount(context);
		    }else {
			   repeatMode.set(true);
			   binding.cateLayout.setVisibility(View.GONE);
		  }
		  
		  // The recent-word source has no groups, so the bar stays hidden whichever way the toggle
		  // went.
		  if(curSource == 3){
			  binding.cateLayout.setVisibility(View.GONE);
		  }
		  break;
		case R.id.voice_img:
			playAudio();
			break;
		case R.id.choice_item0:
			onChoiceClick(0);
			break;
		case R.id.choice_item1:
			onChoiceClick(1);
			break;
		case R.id.choice_item2:
			onChoiceClick(2);
			break;
		case R.id.choice_item3:
			onChoiceClick(3);
			break;
		case R.id.pre_cate:
			if(cateIndex > 0){
				// Stops the loop, then moves one group back and reloads its words synchronously on
				// the main thread. The -1 index and the full playCount make the posted playNext
				// start at the new group's first word.
				switching = true;
				handler.removeCallbacks(playNext);
				cateIndex--;
				if(playWay == 0){
					categoryName.set(dates.get(cateIndex));
				}else {
					categoryName.set(categoryBeans.get(cateIndex).unit.get());
				}
				wordIndex.set(-1);
				playCount = AppPreferences.getHuanboRepeatCount(context);
				
				loadWords();
				if(cateIndex == 0){
					binding.backImg.setVisibility(View.INVISIBLE);
				}
				binding.playImg.setVisibility(View.VISIBLE);
				switching = false;
				handler.post(playNext);
			}
			break;
		case R.id.next_cate:
			int size = 0;
			if(playWay == 0){
			   size = dates.size();
			}else {
			   size = categoryBeans.size();
		    }
			// For example, with 3 groups and cateIndex 1, the index becomes 2, which equals size
			// minus one, so the next button is hidden and back is shown.
			if(cateIndex < size - 1){
				switching = true;
				handler.removeCallbacks(playNext);
				cateIndex++;
				if(playWay == 0){
					categoryName.set(dates.get(cateIndex));
				}else {
					categoryName.set(categoryBeans.get(cateIndex).unit.get());
				}
				wordIndex.set(-1);
				playCount = AppPreferences.getHuanboRepeatCount(context);
				
				loadWords();
				if(cateIndex == size-1){
					binding.playImg.setVisibility(View.INVISIBLE);
				}
				binding.backImg.setVisibility(View.VISIBLE);
				switching = false;
				handler.post(playNext);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * A correct pick marks the item, reveals the lemma and moves on after 1200 ms. A wrong pick
	 * only marks the item, so the user can try another option on the same word.
	 */
	private void showChoiceResult(int position,TextView tv,boolean isRight) {
		if(isRight){
			choiceViews.get(position).setBackgroundResource(R.drawable.paph_mode3_5_choose_item_right);
			tv.setTextColor(getResources().getColor(R.color.paph_mode3_5_item_textcolor_right));
			
			binding.lemmaTv.setVisibility(View.VISIBLE);
			binding.lemmaTv.setText(currentWord.getLemma());
			
			handler.postDelayed(playNext, 1200);
		}else {
			choiceViews.get(position).setBackgroundResource(R.drawable.paph_mode3_5_choose_item_wrong);
			tv.setTextColor(getResources().getColor(R.color.paph_mode3_5_item_textcolor_wrong));
		}
	}
    
	private void onChoiceClick(int position) {
		if(position == 0){
			// The option is right when its word id equals the current word's id.
			showChoiceResult(position, binding.choiceItemContentTv0,choices.get(position).getWord_id() == currentWord.getId().longValue());
		}
		if(position == 1){
			showChoiceResult(position, binding.choiceItemContentTv1,choices.get(position).getWord_id() == currentWord.getId().longValue());
		}
		if(position == 2){
			showChoiceResult(position, binding.choiceItemContentTv2,choices.get(position).getWord_id() == currentWord.getId().longValue());
		}
		if(position == 3){
			showChoiceResult(position, binding.choiceItemContentTv3,choices.get(position).getWord_id() == currentWord.getId().longValue());
		}
	}
	
	/**
	 * Plays the cached voice file when one exists. Otherwise, when the network is unavailable, or
	 * mobile data is not allowed off WiFi, it advances and calls itself again. This repeats until
	 * it finds a playable word or playNextWord reports the end. The early return after the
	 * recursive call keeps this path from scheduling playNext twice.
	 */
	private void playAudio() {
		if(!switching){
		   LogUtil.logInfo("播放  "+currentWord.getLemma());
		
		   long w = currentWord.getId();
		   if (VoiceCache.getInstance().hasWordVoice(context, w)) {
			   AudioPlayer.getInstance(context).playCacheFile(context, w);
			// 标记单词需要循环播放
			   cycleWords = true;
		   }else {
			   //无网络,或非WiFi且未启用流量时,跳到下一个单词
			   if(NetworkChecker.getInstance(context).isNetworkUnavailable() || (!useMobileData && !NetworkChecker.getInstance(context).isWifiConnected())){
			   	   if(!playNextWord()){
		    		   ToastUtil.showAppToast("未检测到含有本地音频的单词,请下载离线资源或者在线播放");
		    		   return;
			   	   }
			   	   playAudio();
		    	   return;
			   }
			   // The handler is passed along, and UiHandler shows a toast for a what of -1.
			   AudioPlayer.getInstance(context).playRemoteWord(context, handler, w);
		   }
		   // Only mode 0 schedules itself; mode 1 waits for a correct choice.
		   if(mode != 1){
			   if(!paused){
			     if(!repeatMode.get()){
				      playCount ++;
			    }
			   //按设置的间隔时间播放下一次
			   handler.postDelayed(playNext, AppPreferences.getHuanboIntervalTime(context) * 1000);
			 }
		   }
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.setBackVisible(false);
		
	    // The settings menu exists only in listen mode.
	    if(mode == 0){
	       getMenuInflater().inflate(R.menu.activity_listen, menu);
	    }
		super.setToolbarColor(R.color.listen_top_bg);
		super.setStatusBarColor(R.color.listen_top_bg);
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_setting:
			// Stops the loop and sets paused, so returning to this screen shows pauseDialog
			// instead of resuming on its own.
			handler.removeCallbacks(playNext);
			paused = true;
			ActivityUtil.startActivity(activity, ListenSettingActivity.class);
			break;

		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Drives each step of the loop. Mode 1 always advances. Mode 0 advances only outside repeat
	 * mode, once playCount reaches the repeat count. With a count of 3, the plays raise playCount
	 * to 1, 2 and 3, and the next run moves on. The result of playNextWord is not checked, so
	 * playAudio runs with whatever currentWord holds.
	 */
	private Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if(mode == 1){
			   playNextWord();
			}else {
			   if(!repeatMode.get()){
				  if(playCount >= AppPreferences.getHuanboRepeatCount(context)){
					 playNextWord();
				  }
			  }
			}
			playAudio();
		}
	 };


	/**
	 * Either button dismisses the dialog, and the dismiss listener posts playNext. Playback starts
	 * whichever is chosen, and the choice only sets useMobileData. Outside touches do not close
	 * the dialog.
	 */
	private void showMobileDataDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_normal, null);
 		final TextView tv = (TextView) view.findViewById(R.id.dialog_content);
 		Button okBtn = (Button) view.findViewById(R.id.dialog_btn_ok);
 		Button cancelBtn = (Button) view.findViewById(R.id.dialog_btn_cancel);
 		tv.setText("检测到当前不在WIFI环境下,是否启用流量?\n\n下载过离线语音包的单词将不受此影响");
 		okBtn.setText("使用流量");
 		cancelBtn.setText("跳过");
 		final SizedDialog dialog = new SizedDialog(activity, view, R.style.mydialog, false);
 		dialog.setCanceledOnTouchOutside(false);
 		dialog.show();
 		
 		okBtn.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				useMobileData = true;
 				dialog.dismiss();
 			}
 		 });
 		
 		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			   useMobileData = false;
			   dialog.dismiss();
			}
		});
 		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.post(playNext);
			}
		});
	}
	
	/**
	 * Holds the activity weakly, so pending messages do not keep a finished screen in memory, and
	 * it ignores messages once the activity has been collected.
	 */
	static class UiHandler extends Handler{
		WeakReference<Activity> activityRef;
		UiHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			Activity activity = activityRef.get();
			if(activity == null){
				return;
			}
			switch (msg.what) {
			case -1:   // 播放失败
				ToastUtil.showAppToast("播放失败");
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 暂停Dialog
	 */
	public void showPauseDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_pause_dialog, null);
		RelativeLayout continueBtn = (RelativeLayout) view.findViewById(R.id.continue_btn);
		pauseDialog = new SizedDialog(this, view, R.style.mydialog, false);
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pauseDialog.dismiss();
			}
		});
		pauseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override 
			public void onDismiss(DialogInterface dialog) {
				paused = false;
				handler.post(playNext);
			}
		});
	}


	   @Override
	   protected void onResume() {
		   super.onResume();
		   // paused is only set by the settings menu item, so an ordinary resume does not show the
		   // dialog.
		   if(paused){
		      pauseDialog.show();
		   }
	   }
	

    @Override
    protected void onStop() {
    	super.onStop();
    }	

       
	   @Override
	   protected void onDestroy() {
		 // Stops the loop, the pending load and any audio, so no callback touches views after the
		 // activity is gone.
		 super.onDestroy();
		 
		 handler.removeCallbacks(playNext);
		 if(loadSubscription != null){
			 loadSubscription.unsubscribe();
		 }
		 AudioPlayer.getInstance(context).stopPlayback();
	   }
       
	   
		/**
		 * Caches the row views for a recycled popup row.
		 */
		class ViewHolder{
			public TextView titleView;
			public ImageView checkIcon;
		}
	   
	   /**
	    * Four rows, one per entry in sourceTitles. The title click calls notifyDataSetChanged
	    * before showing the popup, so the check mark follows curSource.
	    */
	   class TitleAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return sourceTitles.length;
		}
		@Override
		public Object getItem(int position) {
			return sourceTitles[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_title_bar_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.item_tv);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_img);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}	
			// Both branches set the colour and the icon, because a recycled row may still carry
			// the other row's state.
			if(curSource == position){
				holder.checkIcon.setVisibility(View.VISIBLE);
				holder.titleView.setTextColor(getResources().getColor(R.color.word_text_blue));
			}else {
				holder.titleView.setTextColor(getResources().getColor(R.color.text_color1));
				holder.checkIcon.setVisibility(View.GONE);
			}
			holder.titleView.setText(sourceTitles[position]);
			return convertView;
		 }
	  }

		
	/**
	 * Loads the study dates that have audio for the current source. The placeholder date
	 * 1970-01-01 is replaced with a label, the list is reversed, and the first entry becomes the
	 * current group.
	 */
	private void loadDates() {
		LogUtil.logInfo("getDates");

		boolean voiceType = AppPreferences.getVoiceType(context);
		if(curSource == 0){
			dates = WordScheduler.getInstance().getStudyDates(StudyState.NEW.code,voiceType);
		}else if(curSource == 1){
			dates = WordScheduler.getInstance().getStudyDates(StudyState.FAMILIAR.code,voiceType);
		}else {
			dates = WordScheduler.getInstance().getStudyDates(StudyState.TOO_EASY.code,voiceType);
		}
		
		for(int i = 0;i < dates.size();i++){
			if(dates.get(i).equals("1970-01-01")){
				dates.set(i, "刚加入学习队列");
			}
			LogUtil.logInfo(dates.get(i));
		}
		
		Collections.reverse(dates);
		cateIndex = 0;
		categoryName.set(dates.get(0));
	}


	/**
	 * Groups ordered categories into playable entries and skips any category without audio words.
	 * Consecutive lessons of the same unit become one unit entry. Any other category becomes its
	 * own entry and clears lastUnitId. For example, lessons U1 and U2 of unit U, then category C,
	 * then lesson U3 give the entries U, C and U.
	 */
	private void loadCategories() {
		if(curSource == 0){
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.NEW.code);
		}else if(curSource == 1){
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.FAMILIAR.code);
		}else {
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.TOO_EASY.code);
		}
	   
		categoryBeans.clear();
		Object lastUnitId = null;  // 上一个加入列表的课程所属单元
		for(int i = 0;i < categories.size();i++){
			pyrus_category category = categories.get(i);
			if(getAudioWords(category.getId().longValue()).size() == 0){
			   continue;
			}
			if(category.getId().longValue() != 9999999L && category.getType().intValue() == CategoryLevel.LESSON.code){
				// Uses equals, because lastUnitId starts as null and holds the boxed unit id.
				if(!category.getUnit_id().equals(lastUnitId)){
					lastUnitId = category.getUnit_id();
					WordBean bean = new WordBean();
					bean.categoryId = category.getUnit_id();
					bean.unit.set(CategoryQuery.getInstance().getCategoryPath(category.getUnit_id()));
					categoryBeans.add(bean);
				}
			}else {
				WordBean bean = new WordBean();
				bean.categoryId = category.getId();
				lastUnitId = null;
				// The id 9999999 is labelled directly instead of with a category path, and it is
				// never merged into a unit.
				if(category.getId().longValue() == 9999999L){
				   bean.unit.set("由查词加入");
				}else {
				   bean.unit.set(CategoryQuery.getInstance().getCategoryPath(category.getId()));
				}
				categoryBeans.add(bean);
			}
		}
		cateIndex = 0;
		categoryName.set(categoryBeans.get(0).unit.get());
	}
       
}
