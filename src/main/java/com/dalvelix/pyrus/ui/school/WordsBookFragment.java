/*
 * Shows the words of one study state in two lists: listViewZero pages through words 100 at a time
 * under day headers, and listViewOne lists category headers that expand in place into lesson
 * titles and words. The type argument picks the state for every query: 0 is new, 1 is familiar,
 * and anything else is too easy. Rows are WordBean items: type 0 is a header, 1 a lesson title and
 * 2 a word. setupViews needs the binding, and reload rebuilds both lists, then re-expands the
 * headers whose ids are kept in expandedIds.
 */
package com.dalvelix.pyrus.ui.school;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.WordItemAdapter;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.binding.FragmentWordsbookBinding;
import com.dalvelix.pyrus.core.CategoryOrder;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.ui.activity.WordDetailsActivity;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WordsBookFragment extends HelperFragment {
	private FragmentWordsbookBinding binding;

	private final static int SIZE = 100;
	private int type;
	public ObservableInt showWay;
	private View footerView;

	/**
	 * showWay travels in the arguments bundle as a Serializable, so onCreate can read it back
	 * together with type.
	 */
	public static WordsBookFragment newInstance(int type, ObservableInt showWay) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("showWay", showWay);
		WordsBookFragment fragment = new WordsBookFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		showWay = (ObservableInt) getArguments().getSerializable("showWay");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the context that BaseFragment stored in onAttach, which runs before this method.
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_wordsbook, container, false);

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here and not in onCreate because it uses the binding, which exists only after
		// onCreateView.
		setupViews();
	}

	private void setupViews() {
		binding.setPresenter(this);
		footerView = LayoutInflater.from(context).inflate(R.layout.view_bottom, null);
		exhausted = false;

		wordAdapter = new WordItemAdapter(context, firstTabCount);//默认全部单词

		binding.listViewZero.setAdapter(wordAdapter);
		binding.listViewZero.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastVisibleItem comes from onScroll. With 100 rows loaded and rows 90 to 99 on
				// screen it is 100, so a settled scroll at the end loads the next page.
				if (!exhausted && lastVisibleItem == wordAdapter.getCount()) {
					// 如果拖到最后，刷新数据，加载下一页
					loadPage();
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				lastVisibleItem = arg1 + arg2;
			}
			
		});
		
		binding.listViewZero.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Day headers are ignored; only word rows open details.
				if (wordAdapter.getWords().get(position).type >= 2) {
					WordDetailsActivity.start(activity, wordAdapter.getWords().get(position).wordId);
				}
			}
		});

		//存放所有有效的单元
		unitAdapter = new WordItemAdapter(context, secondTabCount);//默认按单元查看单词
		unitAdapter.unitSelectMode.set(true);
		binding.listViewOne.setAdapter(unitAdapter);

		binding.listViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (unitAdapter.getWords().get(position).type == 0) {// 是单元
					toggleUnit(position);
				} else if (unitAdapter.getWords().get(position).type >= 2) {// 是单词
					WordDetailsActivity.start(activity, unitAdapter.getWords().get(position).wordId);
				}
			}
		});

		offset = 0;
		loadPage();
		loadCategories();
	}

	/** 返回这个tab的选择个数 */
	public ObservableInt getTabCount(int page) {
		// Returns the same counters handed to the two adapters in setupViews: page 0 gets the
		// paged list's counter, and any other page gets the unit list's.
		return page == 0 ? firstTabCount : secondTabCount;
	}

	private ObservableInt firstTabCount = new ObservableInt(0);
	private ObservableInt secondTabCount = new ObservableInt(0);

	/**
	 * 每一页的单词数据
	 */
	private List<OneWord> pageWords;

	private int offset;// 加载偏移量
	private int lastVisibleItem;// 记录最后一条可见item索引
	private WordItemAdapter wordAdapter;// 默认全部单词的数据
	private WordItemAdapter unitAdapter;// 按单元查看的单词数据
	private boolean exhausted;// 全部单词数据是否全部加载

	/**
	 * Rows of the paged list. Each day header is followed by at least one word, so the last row is
	 * always a word when loadPage compares dates.
	 */
	private List<WordBean> wordItems = new ArrayList<WordBean>();
	/**
	 * Rows of the unit list: category headers, with the rows of each expanded header inserted
	 * right after it.
	 */
	private List<WordBean> unitItems = new ArrayList<WordBean>();

	private List<pyrus_category> categories;

	/** 减少不必要的查询 */
	private Map<Long, List<WordBean>> categoryWords = new HashMap<Long, List<WordBean>>();
	/** 展开组id */
	private Set<Long> expandedIds = new HashSet<Long>();

	private void loadCategories() {
		LogUtil.logDebug("type=" + type);
		if (type == 0) {// 新词
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.NEW.code);
		} else if (type == 1) {
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.FAMILIAR.code);
		} else {
			categories = CategoryQuery.getInstance().getOrderedCategories(StudyState.TOO_EASY.code);
		}

		for (int i = 0; i < categories.size(); i++) {
			pyrus_category category = categories.get(i);
			if (category.getId() == 9999999) {
				LogUtil.logInfo(category.getId() + "");
			} else {
				LogUtil.logInfo(category.getName() + ",  " + category.getId());
			}

			// Category 9999999 gets a header only when it holds words in the current state; other
			// categories get no such check.
			if (category.getId() == 9999999 && loadWordsForCategory(category.getId()).size() == 0) {// 需要检测，不为空才添加
				continue;
			}
			WordBean wordBean;
			// Consecutive lessons of one unit share a single header keyed by the unit id, so
			// lessons A1 and A2 of unit A followed by B1 give headers A and B. Lessons of one unit
			// that are not adjacent would each start a new header.
			if (category.getId() != 9999999 && category.getType() == CategoryOrder.CategoryLevel.LESSON.code) {
				// 是课
				if (i == 0 || categories.get(i - 1).getId() == 9999999
						|| !category.getUnit_id().equals(categories.get(i - 1).getUnit_id())) {
					wordBean = new WordBean();
					wordBean.type = 0;
					wordBean.categoryId = category.getUnit_id();
					wordBean.position = unitItems.size();
					wordBean.unit.set(CategoryQuery.getInstance().getCategoryPath(category.getUnit_id()));
					LogUtil.logInfo(wordBean.categoryId + "," + wordBean.unit.get());
					wordBean.expand.set(false);
					unitItems.add(wordBean);
				}
			} else {
				wordBean = new WordBean();
				wordBean.type = 0;
				wordBean.categoryId = category.getId();
				wordBean.position = unitItems.size();
				if (category.getId() == 9999999) {
					wordBean.unit.set("由查词加入");
				} else {
					wordBean.unit.set(CategoryQuery.getInstance().getCategoryPath(category.getId()));
				}
				wordBean.expand.set(false);
				unitItems.add(wordBean);
			}
		}
		unitAdapter.setWords(unitItems);
		unitAdapter.notifyDataSetChanged();
	}

	/**
	 * 切换状态，区分展开收缩
	 */
	private void toggleUnit(int position) {
		WordBean wordBean = unitItems.get(position);
		// The flag is flipped first, so the branch below sees the new state.
		wordBean.expand.set(!wordBean.expand.get());
		if (wordBean.expand.get()) {
			// Cached rows are reused so a repeat expansion skips the queries. count is reset to
			// the cached size because collapsing removes exactly count rows.
			List<WordBean> wordBeans = categoryWords.get(wordBean.categoryId);

			if (wordBeans == null) {// 没加载过
				expandUnit(wordBean, position);
			} else {
				wordBean.count = wordBeans.size();
				unitItems.addAll(position + 1, wordBeans);
			}

			expandedIds.add(wordBean.categoryId);

		} else {
			// Removes the count rows directly after the header, for example 7 for a title with 3
			// words plus a title with 2 words.
			for (int j = wordBean.count; j > 0; j--) {
				unitItems.remove(position + 1);
			}
			expandedIds.remove(wordBean.categoryId);
		}

		unitAdapter.setWords(unitItems);
		unitAdapter.notifyDataSetChanged();

	}

	/**
	 * 加载单元。注意，单元下面可能没有课
	 * */
	public void expandUnit(WordBean wordBean, int position) {

		// 找到所有课
		LogUtil.logInfo(wordBean.categoryId + "");

		// For a lesson header the id here is the unit id, so this gathers every lesson of the
		// unit.
		List<pyrus_category> lessons = CategoryQuery.getInstance().getAllLessons(wordBean.categoryId);
		List<WordBean> wordBeans = new ArrayList<WordBean>();
		// j counts inserted rows, titles included, and each row goes in at position + j, so the
		// rows keep their order after the header.
		int j = 0;
		if (lessons.size() == 0) {
			// 没有课，直接加单词
			List<OneWord> wordList = loadWordsForCategory(wordBean.categoryId);
			for (OneWord oneWord : wordList) {
				j++;
				WordBean wordItem = new WordBean();
				wordItem.type = 2;
				wordItem.lemma = oneWord.getLemma();
				wordItem.wordId = oneWord.getWord_id();
				wordBeans.add(wordItem);
				unitItems.add(position + j, wordItem);
			}
			wordBean.count = wordList.size();

			categoryWords.put(wordBean.categoryId, wordBeans);

		} else {
			// 添加课
			for (pyrus_category category : lessons) {
				List<OneWord> oneWords = loadWordsForCategory(category.getId());
				if (oneWords.size() > 0) {// 只有课下有单词时，才添加标题和单词
					j++;
					WordBean wordItem = new WordBean();
					wordItem.type = 1;
					wordItem.lemma = category.getName();
					unitItems.add(position + j, wordItem);
					wordBeans.add(wordItem);

					for (OneWord oneWord : oneWords) {
						j++;
						wordItem = new WordBean();
						wordItem.type = 2;
						wordItem.lemma = oneWord.getLemma();
						wordItem.wordId = oneWord.getWord_id();
						wordItem.categoryId = category.getId();

						unitItems.add(position + j, wordItem);
						wordBeans.add(wordItem);
					}
				}
			}

			categoryWords.put(wordBean.categoryId, wordBeans);
			// For lessons with 3 words, 2 words and none, j ends at 1 + 3 + 1 + 2 = 7, because the
			// empty lesson adds no title.
			wordBean.count = j;
		}
	}

	private List<OneWord> loadWordsForCategory(long categoryId) {
		int firstType;
		if (type == 0) {
			firstType = StudyState.NEW.code;
		} else if (type == 1) {
			firstType = StudyState.FAMILIAR.code;
		} else {
			firstType = StudyState.TOO_EASY.code;
		}

		return WordScheduler.getInstance().getWordsByCategory(categoryId, firstType);
	}

	/**
	 * 加载每页数据
	 */
	private void loadPage() {
		if (type == 0) {
			// New words come from the recent-words query; the other types use the per-level query.
			pageWords = WordScheduler.getInstance().getRecentWords(offset, SIZE);
		} else if (type == 1) {
			pageWords = WordScheduler.getInstance().getWordsByLevel(StudyState.FAMILIAR.code, offset, SIZE);
		} else {
			pageWords = WordScheduler.getInstance().getWordsByLevel(StudyState.TOO_EASY.code, offset, SIZE);
		}
		// 没有更多数据了
		if (pageWords.size() == 0) {
			// Only an empty page marks the end, so a final short page still costs one more query.
			// The flag then stops the scroll listener, so the footer is added once.
			exhausted = true;

			binding.listViewZero.addFooterView(footerView, null, false);
			wordAdapter.setWords(wordItems);
			wordAdapter.notifyDataSetChanged();
			if (wordItems.size() == 0) {
				binding.noWordsLayout.setVisibility(View.VISIBLE);
			} else {
				binding.noWordsLayout.setVisibility(View.GONE);
			}
			return;
		}

		offset += pageWords.size();

		for (OneWord oneWord : pageWords) {
			// A day header is added whenever this word's test day differs from the last word
			// row's, and this continues across pages. Days Mon, Mon, Tue give header, word, word,
			// header, word.
			if (wordItems.size() == 0
					|| DateUtil.dayNumber(wordItems.get(wordItems.size() - 1).lastTime) != DateUtil
							.dayNumber(oneWord.getLast_test_time())) {
				WordBean wordBean = new WordBean();
				wordBean.type = 0;
				wordBean.unit.set(DateUtil.friendlyDate(oneWord.getLast_test_time()));
				wordItems.add(wordBean);
			}

			WordBean wordItem = new WordBean();
			wordItem.type = 2;
			wordItem.lemma = oneWord.getLemma();
			wordItem.wordId = oneWord.getWord_id();
			wordItem.lastTime = oneWord.getLast_test_time();
			wordItems.add(wordItem);

		}

		wordAdapter.setWords(wordItems);
		wordAdapter.notifyDataSetChanged();
		if (wordItems.size() == 0) {
			binding.noWordsLayout.setVisibility(View.VISIBLE);
		} else {
			binding.noWordsLayout.setVisibility(View.GONE);
		}
	}

	public boolean hasWords() {
		// Headers only precede words, so this is nonzero exactly when words are loaded.
		return wordAdapter.getWords().size() > 0;
	}

	public void setEditMode(boolean editMode) {
		wordAdapter.selectMode.set(editMode);
		unitAdapter.selectMode.set(editMode);
	}

	public List<WordBean> getWords(int page) {
		return page == 0 ? wordAdapter.selectedWords : unitAdapter.selectedWords;
	}

	public void reload() {
		// Clears both lists and the cache, and removes the footer so loadPage can add it again at
		// the end.
		firstTabCount.set(0);
		secondTabCount.set(0);
		wordAdapter.selectedWords.clear();
		unitAdapter.selectedWords.clear();
		categoryWords.clear();
		wordItems.clear();
		unitItems.clear();
		binding.listViewZero.removeFooterView(footerView);
		exhausted = false;
		offset = 0;
		loadPage();
		loadCategories();
		// expandedIds is kept, so headers that were open are reopened; the rows inserted during
		// the loop are titles or words and never match.
		for (int i = 0; i < unitItems.size(); i++) {
			WordBean wordBean = unitItems.get(i);
			if (wordBean.type == 0 && expandedIds.contains(wordBean.categoryId)) {
				toggleUnit(i);

			}
		}
	}

}
