/*
 * Lets the user pick words to study from the current book's categories, one pager page per
 * category, alongside words left unfinished from an earlier session. Selection state lives in
 * static fields that setupContent clears and refills, and that the pager adapter and its fragments
 * share. Leftover words are loaded first, all preselected, and then the pager, its page listener
 * and the category popup are built. The select button runs saveSelectedWords on a worker thread,
 * and UiHandler then opens the study screen on the main thread. A matching result from the
 * unfinished-words screen prunes deselected leftovers.
 */
package com.dalvelix.pyrus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.CategoryPagerAdapter;
import com.dalvelix.pyrus.binding.ActivitySelectWordsBinding;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.listeners.OnToggleListener;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.school.SelectWordsFragment;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectWordsActivity extends BaseActivity2 implements
		OnToggleListener, ZMClickListener {

    /**
     * Maps a word id to every bean picked for that id; saveSelectedWords treats the last bean in
     * each list as the one that counts.
     */
    public static HashMap<Long, List<WordBean>> wordsById = new HashMap<>();

	/**
	 * Beans for the leftover words, kept index-aligned with unlearnedWords: saveSelectedWords and
	 * removeUnselectedWords read both lists with the same index.
	 */
	public static List<WordBean> wordBeans = new ArrayList<>();

    public static List<OneWord> unlearnedWords;

    /**
     * Handed to the pager adapter, so fragments and this screen share one count; the select button
     * refuses to proceed while it is 0.
     */
    public static ObservableInt selectedCount = new ObservableInt(0);

	/** 单元列表显示 */
	private ListView categoryListView;
    private List<pyrus_category> categories;
	public WaitDialog loadingDialog;

    private CategoryAdapter categoryAdapter;

	/** 切换不同的单元,popwin的显示判断 */
	private PopupWindow categoryPopup;

    private ActivitySelectWordsBinding binding;

	public ObservableField<String> categoryName = new ObservableField<>();

	/**
	 * Seeded from the last page the user viewed, and resolved to a pager index by loadCategories.
	 */
	public long currentCategoryId;
	public int currentPosition;


    public ObservableField<String> bookName = new ObservableField<>();

	/**
	 * Created in onCreate, so its messages run on the main thread even when sent from the save
	 * worker.
	 */
	private UiHandler mHandler;

	private CategoryPagerAdapter mCategoryPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No pages are restored: CategoryPagerAdapter builds them afresh, wired to this screen and
		// the shared selection (a turned screen would keep pages without either)
		super.onCreate(null);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_select_words, contentContainer, true);
        setupContent();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		setTitleText("选词");
        titleText.setTextColor(Color.WHITE);
        titleExtraView.setVisibility(View.GONE);
		leftTab.setText("自选");
		leftTab.setBackgroundResource(R.drawable.left_bg0);
		leftTab.setTextColor(getResources().getColor(R.color.light_blue));
		rightTab.setText("作业");
		rightTab.setBackgroundResource(R.drawable.right_bg1);
        rightTab.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * The order matters: static state is cleared before anything reads it, the category id is set
     * before loadCategories searches for it, and currentPosition is known before the adapter and
     * pager use it.
     */
    private void setupContent() {
        wordsById.clear();
        wordBeans.clear();
        selectedCount.set(0);
        binding.checkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHandler = new UiHandler(SelectWordsActivity.this);

        currentCategoryId = AppPreferences.getLastSelectWordCategory(context);
        // A stored value of -1 means no category was saved yet, so the book's default category is
        // looked up from the grade and book.
        if (currentCategoryId == -1) {
            currentCategoryId = CategoryQuery.getInstance().findCategoryId(AppPreferences.getGradeId(context),
                    AppPreferences.getBookId(context));
        }
        bookName.set(CategoryQuery.getInstance().getCategoryName(
                AppPreferences.getBookId(context)));
        LogUtil.logInfo(currentCategoryId + "," + bookName.get());
        loadCategories();

        loadWords();

        binding.setActivity(SelectWordsActivity.this);
        mCategoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, selectedCount, wordsById, currentPosition);
        binding.viewPager.setScanScroll(false);
        binding.viewPager.setAdapter(mCategoryPagerAdapter);
        // Keeps every category page alive, so selections made on pages the user has left are not
        // lost.
        binding.viewPager.setOffscreenPageLimit(categories.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Remembers the page so the next visit opens on it.
                AppPreferences.setLastSelectWordCategory(context,
                        categories.get(position).getId().longValue());
                categoryName.set(categories.get(position).getName());
                binding.curbookText.setText(categoryName.get());

                // The page's data is reloaded only when the page really changes; the listener then
                // records the new position, which CategoryAdapter uses for its check mark.
                if (currentPosition != position){
                    ((SelectWordsFragment) mCategoryPagerAdapter.getItem(position)).loadData(
                    );
                }

                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Done without animation. If currentPosition already equals the target, the listener skips
        // loadData.
        binding.viewPager.setCurrentItem(currentPosition, false);

        // Every page gets this screen as its expand listener; onToggle is its only effect here.
        for (int i = 0; i < categories.size(); i++) {
            ((SelectWordsFragment) mCategoryPagerAdapter.getItem(i)).setExpandListener(this);
        }
        LogUtil.logDebug("volumeList.size()=" + categories.size());
        // Sets the title for the first shown page directly, since the listener may not fire for
        // it.
        categoryName.set(categories.get(currentPosition).getName());
        binding.curbookText.setText(categoryName.get());
        initPopup();

        loadingDialog = new WaitDialog(context);
        loadingDialog.setMessage("正在加入学习队列中,请稍后...");
    }

	/**
	 * The popup lists the categories; picking one switches the pager and dismisses the popup.
	 */
	private void initPopup() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.pop_title_bar, null);
		categoryListView = (ListView) rootView.findViewById(R.id.listview);

		categoryAdapter = new CategoryAdapter();
		categoryListView.setAdapter(categoryAdapter);

		// Creating the PopupWindow
		categoryPopup = new PopupWindow(rootView, DensityUtils
                .getScreenWidth(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		categoryPopup.setFocusable(true);
		categoryPopup.setTouchable(true);
		categoryPopup.setOutsideTouchable(true);

		// 背景透明
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		// A background drawable is set so that touches outside the popup can dismiss it.
		categoryPopup.setBackgroundDrawable(colorDrawable);
		categoryPopup.update();

		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Switching the page fires onPageSelected, which loads the chosen page's data
				// before currentPosition is updated here.
				binding.viewPager.setCurrentItem(pos, false);
				currentPosition = pos;
				categoryPopup.dismiss();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
		setStatusBarColor(R.color.light_blue);
		setToolbarColor(R.color.light_blue);
		setToolbarTitleColor(R.color.top_color);
		setBackIcon(R.drawable.status_bar_back1);
		return onCreateOptionsMenu;
	}

	@Override
	public void onToggle(boolean isExpand) {
		if (isExpand) {
			if (AppPreferences.isSelectWordsHint(context))
				binding.bottomBar.setVisibility(View.GONE);
			else
				binding.bottomBar.setVisibility(View.VISIBLE);
		}
	}

    @Override
    public void onZMClick(View v) {
        switch (v.getId()) {
            case R.id.uncomplete_layout:
                UncompleteActivity.start(activity);
                break;
            case R.id.select_book_layout:
                // Refreshed first so the check mark follows the current page. The x offset is a
                // quarter of the screen less 10dp, which centres the half-width popup under an
                // anchor that spans the screen.
                categoryAdapter.notifyDataSetChanged();
                categoryPopup.showAsDropDown(binding.completeLayout, DensityUtils.getScreenWidth(context) / 4 - DensityUtils.dp2px(context, 10.0F), 0);
                break;

            case R.id.select_btn:
                if (selectedCount.get() == 0) {
                    ToastUtil.showAppToast(getResources().getString(R.string.no_word_selected));
                } else {
                    loadingDialog.show();
                    // The save touches the word scheduler off the main thread; the handler message
                    // then dismisses the dialog and leaves the screen.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveSelectedWords();
                            mHandler.sendEmptyMessage(0);
                        }
                    }).start();
                }
                break;
            case R.id.hint_layout:
                binding.bottomBar.setVisibility(View.GONE);
                AppPreferences.setSelectWordsHint(context, true);
                break;
        }
    }

	/**
	 * Splits the leftover words into kept and dropped ones, resets the dropped ones, and queues
	 * the newly picked words. Example: leftover A is selected and has only its own bean, so it is
	 * kept (selectedNumber=1) and its id leaves wordsById. Leftover C is selected, but the last
	 * bean for its id comes from category 7, so C is reset and its category-7 bean is queued with
	 * a picked word D. The result is newWords=2 and an all-new count of 3.
	 */
	private void saveSelectedWords() {
        long startTime = System.currentTimeMillis();
		List<OneWord> notSelectedWords = new ArrayList<OneWord>();
		int selectedNumber = 0;
		for (int i = 0; i < wordBeans.size(); i++) {
			List<WordBean> wordsOfSameId = wordsById.get(wordBeans.get(i).wordId);
			// A selected leftover counts as kept when no beans are recorded for its id, or when
			// the latest bean for its id has the same category.
			if (wordBeans.get(i).select.get()
					&& (wordsOfSameId == null ||
                    wordsOfSameId.get(wordsOfSameId.size() - 1).categoryId ==
                            wordBeans.get(i).categoryId)) {
				selectedNumber++;
                // Removed so the loop below does not queue it a second time as a new word.
                wordsById.remove(wordBeans.get(i).wordId);
            } else {
				//只保存没选中的
                LogUtil.logInfo(unlearnedWords.get(i).getLemma());
				notSelectedWords.add(unlearnedWords.get(i));
			}
		}
        WordScheduler.getInstance().resetWords(notSelectedWords);

		List<WordBean> newWords = new ArrayList<WordBean>();
		// Whatever remains are picks without a kept leftover; only the last bean of each non-empty
		// list is queued.
		for (long key : wordsById.keySet()){
			List<WordBean> wordsOfSameId = wordsById.get(key);
			if (wordsOfSameId.size() != 0) {
				WordBean word = wordsOfSameId.get(wordsOfSameId.size() - 1);
                newWords.add(word);
            }
		}
        WordScheduler.getInstance()
                .addWordBeans(
                        newWords);

        // The study session restarts its progress: nothing is completed yet, and the total is kept
        // leftovers plus new words.
        AppPreferences.setCompleteNewCount(this, 0);
        AppPreferences.setAllNewCount(this, newWords.size() + selectedNumber);


        LogUtil.logInfo(System.currentTimeMillis() - startTime + "   " + selectedNumber + "," + newWords.size());
    }

	/**
	 * Finds the index of currentCategoryId with a linear search; if there is no match,
	 * currentPosition keeps its previous value (0 on a fresh screen).
	 */
	public void loadCategories() {
        categories = CategoryQuery.getInstance().getVolumes(
				AppPreferences.getBookId(this));
        LogUtil.logInfo(categories.size() + "");
		for (int i = 0; i < categories.size(); i++) {
            LogUtil.logInfo("" + categories.get(i).getId());
			if (categories.get(i).getId() == currentCategoryId) {
                currentPosition = i;
				break;
			}
		}
	}

    /**
     * Turns each unfinished word into a preselected bean under a fixed label, so selectedCount
     * starts at the number of leftovers.
     */
    public void loadWords() {
		unlearnedWords = WordScheduler.getInstance().getUnfinishedWords();
        wordBeans.clear();
        for (int i =0; i < unlearnedWords.size(); i ++) {
            OneWord unlearnedWord = unlearnedWords.get(i);
            WordBean wordBean = new WordBean();
            wordBean.type = 3;
            wordBean.unit.set("上次未学完的单词");
            wordBean.position = 0;
            // The fm flag is set when either the spelling or the translation counter of the word
            // is positive.
            if (unlearnedWord.getFm_spell().intValue() > 0
                    || unlearnedWord.getFm_Translation().intValue() > 0) {
                wordBean.fm.set(1);
            }
            wordBean.select.set(true);
            wordBean.lemma = unlearnedWord.getLemma();
            wordBean.wordId = unlearnedWord.getWord_id();
            wordBean.categoryId = unlearnedWord.getCategory_id();
            wordBean.learnType = unlearnedWord.getLearnedType();
            wordBean.strong = unlearnedWord.getTag_strong();
            wordBean.triangle = unlearnedWord.getTag_triangle();
            wordBean.star = unlearnedWord.getTag_star();
            wordBean.extend = unlearnedWord.getTag_extend();
            wordBeans.add(wordBean);
            List<WordBean> list = new ArrayList<>();
            list.add(wordBean);
            // Replaces any earlier list for this id with one holding only this bean.
            wordsById.put(wordBean.wordId, list);
        }
        selectedCount.set(unlearnedWords.size());

        if (unlearnedWords.size() > 0) {
			binding.recordLayout.setVisibility(View.VISIBLE);
			binding.uncompleteText.setText("未完成学习的单词" + unlearnedWords.size()
                    + "个");
        } else {
			binding.recordLayout.setVisibility(View.GONE);
        }

    }

	/**
	 * Despite their names, the two lists collect the deselected leftovers. These are dropped from
	 * both aligned lists together, so the indices stay paired, and then reset in the scheduler.
	 */
	private void removeUnselectedWords() {
        List<OneWord> selectedOneWords = new ArrayList<>();
        List<WordBean> selectedWordBeans = new ArrayList<>();
        for (int i = 0; i < wordBeans.size(); i++) {
            List<WordBean> wordsOfSameId = wordsById.get(wordBeans.get(i).wordId);

            if (!wordBeans.get(i).select.get()) {
                LogUtil.logInfo(unlearnedWords.get(i).getLemma());
                selectedWordBeans.add(wordBeans.get(i));
                selectedOneWords.add(unlearnedWords.get(i));
                // The id is removed only when the leftover bean is its only entry, so picks of the
                // same word from category pages survive.
                if (wordsOfSameId.size() == 1)
                    wordsById.remove(wordBeans.get(i).wordId);
            }
        }

        unlearnedWords.removeAll(selectedOneWords);
        wordBeans.removeAll(selectedWordBeans);
        WordScheduler.getInstance().resetWords(selectedOneWords);
        // The stored total of new words shrinks by the number of leftovers that were dropped.
        AppPreferences.setAllNewCount(this, AppPreferences.getAllNewCount(context) - selectedWordBeans.size());

        if (unlearnedWords.size() > 0) {
			binding.recordLayout.setVisibility(View.VISIBLE);
			binding.uncompleteText.setText("未完成学习的单词" + unlearnedWords.size()
                    + "个");
        } else {
			binding.recordLayout.setVisibility(View.GONE);
        }

        // The fragment flags are cleared and the visible page is reloaded so that it reflects the
        // pruned leftovers.
        mCategoryPagerAdapter.clearFragmentFlags();
        int currentItem = binding.viewPager.getCurrentItem();
        ((SelectWordsFragment) mCategoryPagerAdapter.getItem(currentItem)).loadData();

    }

	class ViewHolder {
		public ImageView checkIcon;
		public TextView titleView;
	}

	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
            return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pop_title_bar_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.item_tv);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The check mark marks the page shown in the pager.
			if (currentPosition == position)
				holder.checkIcon.setVisibility(View.VISIBLE);
			else
				holder.checkIcon.setVisibility(View.GONE);

            holder.titleView.setText(categories.get(position)
					.getName());

			return convertView;
		}
	}

    /**
     * Holds the activity weakly, so a message arriving after the activity is gone is ignored.
     */
    static class UiHandler extends Handler
    {
        WeakReference<Activity> activityRef;

        UiHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectWordsActivity selectWordsActivity = (SelectWordsActivity)(activityRef.get());
            if (selectWordsActivity != null) {
                switch (msg.what) {
                    // Sent once saveSelectedWords finishes: the screen moves to the study flow in
                    // new-word mode and closes itself.
                    case 0:

                        selectWordsActivity.loadingDialog.dismiss();
                        ProcessActivity.start(selectWordsActivity, StudyMode.NEW
                                .code);
                        selectWordsActivity.finish();
                        break;
                }
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1315 prunes the deselected leftovers.
        if (resultCode == RESULT_OK && requestCode == 1315) {
            removeUnselectedWords();
        }
    }
}
