/*
 * Builds a collapsible, sectioned word list for one course volume and keeps a floating header in
 * step with the scroll position. loadData walks units, lessons and words off the main thread and
 * fills two lists: allWords holds every row (type 0 section headers, type 1 lesson titles or
 * completion notes, type 2 words), and headerWords holds only the headers. The adapter shows
 * headerWords while collapsed and allWords while expanded, and toggleExpand swaps between them and
 * scrolls to the chosen section. Each row's position is the allWords index of its section header,
 * which the scroll listener uses to copy that header's state into stickyHeader.
 */
package com.dalvelix.pyrus.ui.school;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nineoldandroids.view.ViewHelper;
import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.WordAdapter;
import com.dalvelix.pyrus.binding.FragmentSelectWordsBinding;
import com.dalvelix.pyrus.bean.Degree;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.pyrus_category;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.listeners.OnToggleListener;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;
import com.dalvelix.pyrus.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelectWordsFragment extends HelperFragment implements ZMClickListener {
	private int learnType; //学习类型
	private long volumeId; //当前课程ID
	/**
	 * When true, onActivityCreated loads the data at once; otherwise the owner must call loadData
	 * later.
	 */
	private boolean needInit;
	private WaitDialog loadingDialog;
	/**
	 * Set by finishLoading after either success or failure; once it is true, loadData does
	 * nothing.
	 */
	public boolean loaded;
	/**
	 * selectCount and selectWords are passed on to WordAdapter; this class never reads them
	 * itself.
	 */
	public ObservableInt selectCount;
	private HashMap<Long, List<WordBean>> selectWords;


	/**
	 * Packs the arguments into a Bundle under the keys that onCreate reads back; selectCount and
	 * selectWords travel as Serializable values.
	 */
	public static SelectWordsFragment newInstance(long volumeId, int learnType, ObservableInt selectCount,
			HashMap<Long, List<WordBean>> selectWords, boolean initData) {
		Bundle bundle = new Bundle();
		bundle.putLong("volumeId", volumeId);
		bundle.putInt("learnType", learnType);
		bundle.putBoolean("toInit", initData);
		bundle.putSerializable("selectCount", selectCount);
		bundle.putSerializable("selectWords", selectWords);
		SelectWordsFragment fragment = new SelectWordsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Called at the end of every toggleExpand without a null check, so it must be set before the
	 * user can expand or collapse a section.
	 */
	private OnToggleListener expandListener;

	public void setExpandListener(OnToggleListener listener) {
		expandListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the fallback when no volumeId argument was supplied.
		volumeId = getArguments().getLong("volumeId", -1);
		learnType = getArguments().getInt("learnType");
		needInit = getArguments().getBoolean("toInit", false);
		loaded = false;
		selectCount = (ObservableInt) getArguments().getSerializable("selectCount");
		selectWords = (HashMap<Long, List<WordBean>>) getArguments().getSerializable("selectWords");
	}


	public FragmentSelectWordsBinding binding;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_select_words, container, false);
		return binding.getRoot();
	}


	private WordAdapter adapter;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Created here, before any click or scroll listener can reach toggleExpand, which posts
		// its scroll step to this handler.
		handler = new UiHandler(this);
		binding.setItem(this);
		loadingDialog = new WaitDialog(activity);
		loadingDialog.setMessage("正在加载中...");

		adapter = new WordAdapter(context, selectCount, selectWords);
		binding.listView.setAdapter(adapter);

		// headerHidden is true only while the collapsed header list is shown, and it turns off the
		// push-up effect in onScroll.
		headerHidden = false;
		binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only header rows react to taps. The row passes its own allWords index and its
				// current expand state, so tapping an expanded header collapses the list.
				if (adapter.getWords().get(position).type == 0) {
					toggleExpand(adapter.getWords().get(position).position,
							adapter.getWords().get(position).expand.get());
				}
			}
		});

		binding.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Guards the get(firstVisibleItem) calls below while no rows are loaded.
				if (adapter.getWords().size() == 0){
					return;
				}

				// Every row's position points at its section header in allWords. When the first
				// visible row belongs to another section, that header's unit, select and expand
				// values are copied into the sticky header. In collapsed mode that row is the
				// header itself.
				if (stickyHeader.position != adapter.getWords().get(firstVisibleItem).position){
					stickyHeader.position = adapter.getWords().get(firstVisibleItem).position;
					stickyHeader.unit.set(allWords.get(stickyHeader.position).unit.get());
					stickyHeader.select.set(allWords.get(stickyHeader.position).select.get());
					stickyHeader.expand.set(allWords.get(stickyHeader.position).expand.get());
				}
				// When the row after the first visible one is not a header, a sticky container
				// that was pushed up snaps back to Y 0.
				if (ViewHelper.getY(binding.wordContainer) != 0 && firstVisibleItem < adapter.getWords().size() - 1
						&& adapter.getWords().get(firstVisibleItem + 1).type != 0) {
					ViewHelper.setY(binding.wordContainer, 0);
				}
				// When the next row is a header, the sticky container follows the first child's
				// negative top, so the incoming header seems to push it out; a top of -20 moves it
				// up 20 pixels. Any exception while reading the child's top is ignored, and Y
				// stays unchanged.
				if (firstVisibleItem + 1 < adapter.getWords().size() && adapter.getWords().get(firstVisibleItem + 1).type == 0
						&& !headerHidden) {
					try {
						int top = view.getChildAt(0).getTop();
						if (top < 0) {
							ViewHelper.setY(binding.wordContainer, top);
						}
					} catch (Exception ignored) {
					}
				}
			}
		});
		if (needInit) {
			loadData();
		}
	}

	/**
	 * Does nothing once loaded is true. Otherwise it clears both lists, shows the wait dialog on
	 * the main thread, runs the database walk in initStickyHeader on an io thread, and handles the
	 * result back on the main thread.
	 */
	public void loadData(){
		if (!loaded) {
			allWords.clear();
			headerWords.clear();
			Observable.just(1).doOnSubscribe(new Action0() {
				@Override
				public void call() {
					loadingDialog.show();
				}
			}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Integer, Integer>() {
				@Override
				public Integer call(Integer integer) {
					initStickyHeader();
					// The mapped value is null, and onNext uses the emission only as a completion
					// signal.
					return null;
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {

				@Override
				public void onCompleted() {
					LogUtil.logInfo("onCompleted");
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					// A failure still marks the fragment loaded and shows whatever header rows
					// were built, but it hides the sticky container.
					finishLoading();
					binding.wordContainer.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onNext(Integer integer) {
					finishLoading();
					binding.wordContainer.setVisibility(View.VISIBLE);
				}

			});
		}
	}

	/**
	 * Always shows the collapsed header list first; toggleExpand switches to allWords later. It
	 * touches the adapter and the dialog, so it runs on the main thread.
	 */
	private void finishLoading() {
		loaded = true;
		adapter.setWords(headerWords);
		adapter.notifyDataSetChanged();
		loadingDialog.dismiss();
	}

	/**
	 * Fills both lists, then seeds the sticky header from row 0. Row 0 is a header, because each
	 * branch of loadCategoryWords and loadCategoryUnits adds a header before any other row.
	 */
	private void initStickyHeader() {
		loadCategoryWords(volumeId);
		stickyHeader.position = allWords.get(0).position;
		stickyHeader.unit.set(allWords.get(0).unit.get());
		stickyHeader.select.set(allWords.get(0).select.get());
		stickyHeader.expand.set(allWords.get(0).expand.get());
	}


	//展开词汇
	private List<WordBean> allWords = new ArrayList<>();
	/**
	 * Holds only the type 0 rows, in the same order as in allWords. A header's index is its slot
	 * here, and its position is its slot in allWords.
	 */
	private List<WordBean> headerWords = new ArrayList<>();

	/**
	 * Bound to the floating header view. It mirrors one section header at a time and is not itself
	 * in either list.
	 */
	public WordBean stickyHeader = new WordBean();

	/**
	 * A volume with no units becomes one section titled 所有单词 that holds all its words, or a type 1
	 * completion note when none come back. Otherwise each unit is built by loadCategoryUnits in
	 * query order.
	 */
	public void loadCategoryWords(long categoryId) {

		List<pyrus_category> categories = CategoryQuery.getInstance().getUnits(categoryId);
		LogUtil.logInfo(categoryId + "  " + categories.size());
		if (categories.size() == 0) {
			//没有单元时直接列出全部单词
			List<OneWord> words = queryWords(categoryId);

			WordBean headerWord = new WordBean();
			headerWord.type = 0;
			headerWord.position = allWords.size();
			headerWord.index = headerWords.size();
			headerWord.unit.set("所有单词");
			headerWord.expand.set(false);
			allWords.add(headerWord);
			headerWords.add(headerWord);

			if (words.size() == 0) {
				WordBean footer = new WordBean();
				footer.type = 1;
				footer.lemma = "所有单词已学完";
				footer.unit.set("所有单词");
				footer.position = headerWord.position;
				allWords.add(footer);
			} else {
				for (OneWord word : words) {
					WordBean bean = new WordBean();
					bean.type = 2;
					bean.lemma = word.getLemma();
					bean.unit.set("所有单词");
					bean.position = headerWord.position;
					bean.strong = word.getTag_strong();
					bean.triangle = word.getTag_triangle();
					bean.star = word.getTag_star();
					bean.extend = word.getTag_extend();
					// A word that has a log entry and that Degree does not treat as unlearned gets
					// fm 2; other words keep the WordBean default.
					if (word.getWordLog() != null && !Degree.isUnlearnWord(word.getFm_Translation(), word.getFm_spell())){
						bean.fm.set(2);
					}
					bean.wordId = word.getWord_id();
					bean.learnType = learnType;
					bean.categoryId = categoryId;
					allWords.add(bean);
				}
			}
		} else {
			for (pyrus_category category : categories) {
				loadCategoryUnits(category);
			}
		}
	}


	/**
	 * position is taken before any row is added, so it equals the header's allWords index and is
	 * stored in every row of this unit. For example, entering with 5 rows and two lessons of 3 and
	 * 0 words gives header 5, lesson title 6, words 7 to 9, lesson title 10 and completion note
	 * 11, all with position 5.
	 */
	public void loadCategoryUnits(pyrus_category category) {
		int position = allWords.size();

		List<pyrus_category> lessons = CategoryQuery.getInstance().getLessons(category.getId());
		if (lessons.size() == 0) {
			List<OneWord> words = queryWords(category.getId());

			WordBean headerWord = new WordBean();
			headerWord.type = 0;
			headerWord.position = allWords.size();
			headerWord.index = headerWords.size();
			headerWord.unit.set(category.getName());
			headerWord.expand.set(false);
			allWords.add(headerWord);
			headerWords.add(headerWord);

			if (words.size() == 0) {
				WordBean footer = new WordBean();
				footer.type = 1;
				footer.lemma = "该单元已学完";
				footer.unit.set(category.getName());
				footer.position = position;
				allWords.add(footer);
			} else {
				for (OneWord word : words) {
					// Words whose getWord() is null are left out of the unit.
					if (word.getWord() == null) {
						continue;
					}
					WordBean bean = new WordBean();
					bean.type = 2;
					bean.lemma = word.getLemma();
					bean.unit.set(category.getName());
					bean.position = position;
					bean.strong = word.getTag_strong();
					bean.triangle = word.getTag_triangle();
					bean.star = word.getTag_star();
					bean.extend = word.getTag_extend();
					if (word.getWordLog() != null && !Degree.isUnlearnWord(word.getFm_Translation(), word.getFm_spell())){
						bean.fm.set(2);
					}
					bean.wordId = word.getWord_id();
					bean.learnType = learnType;
					bean.categoryId = category.getId();
					allWords.add(bean);

				}
			}
		} else {
			// A unit with lessons gets a single header, added on the first lesson. Each lesson
			// then adds a type 1 title row, a completion note if it has no words, and its words,
			// which carry the lesson's id as categoryId.
			boolean header = false;
			for (pyrus_category lesson : lessons) {
				List<OneWord> lemmas = queryWords(lesson.getId());

				if (!header) {
					WordBean headerWord = new WordBean();
					headerWord.type = 0;
					headerWord.position = allWords.size();
					headerWord.index = headerWords.size();
					headerWord.unit.set(category.getName());
					headerWord.expand.set(false);
					allWords.add(headerWord);
					headerWords.add(headerWord);
					header = true;
				}

				WordBean unitBean = new WordBean();
				unitBean.type = 1;
				unitBean.lemma = lesson.getName();
				unitBean.unit.set(category.getName());
				unitBean.position = position;
				allWords.add(unitBean);

				if (lemmas.size() == 0) {
					WordBean footer = new WordBean();
					footer.type = 1;
					footer.lemma = "该课程已学完";
					footer.unit.set(category.getName());
					footer.position = position;
					allWords.add(footer);
				}

				for (OneWord word : lemmas) {
					if (word == null) {
						continue;
					}
					WordBean bean = new WordBean();
					bean.type = 2;
					bean.lemma = word.getLemma();
					bean.unit.set(category.getName());
					bean.position = position;
					bean.strong = word.getTag_strong();
					bean.triangle = word.getTag_triangle();
					bean.star = word.getTag_star();
					bean.extend = word.getTag_extend();
					if (word.getWordLog() != null && !Degree.isUnlearnWord(word.getFm_Translation(), word.getFm_spell())){
						bean.fm.set(2);
					}
					bean.wordId = word.getWord_id();
					bean.learnType = learnType;
					bean.categoryId = lesson.getId();
					allWords.add(bean);
				}
			}
		}
	}


	private boolean headerHidden;

	public List<OneWord> queryWords(long categoryId) {
		return WordScheduler.getInstance().getRelatedWords(categoryId);
	}

	@Override
	public void onZMClick(View v) {
		switch (v.getId()) {
			case R.id.unit_layout:
				// Tapping the floating header toggles the section it currently mirrors.
				toggleExpand(stickyHeader.position, stickyHeader.expand.get());
				break;
		}
	}

	/**
	 * expand is the current state: true collapses to headerWords and hides the sticky container,
	 * and false expands to allWords and shows it. Every header, and the sticky header, takes the
	 * new state.
	 */
	private void toggleExpand(int position, boolean expand) {
		boolean expanded = false;
		if (expand) {
			adapter.setWords(headerWords);
			headerHidden = true;
			binding.wordContainer.setVisibility(View.GONE);
		} else {
			adapter.setWords(allWords);
			headerHidden = false;
			binding.wordContainer.setVisibility(View.VISIBLE);
		}
		expanded = !expand;
		stickyHeader.expand.set(expanded);
		for (WordBean header : headerWords) {
			header.expand.set(expanded);
		}
		adapter.notifyDataSetChanged();


		// The selection is posted so it runs after the list has handled the data change. After
		// collapsing, the header's index in headerWords is selected; after expanding, its allWords
		// index is. A header at allWords 12 with index 2 lands on row 2 when collapsed and on row
		// 12 when expanded.
		if (!expanded) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					binding.listView.setSelection(allWords.get(position).index);
				}
			});
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					binding.listView.setSelection(position);
				}
			});
		}
		expandListener.onToggle(expanded);
	}

	private UiHandler handler;

	/**
	 * Holds the fragment weakly so that queued messages do not keep it reachable, and messages
	 * that arrive after it is collected are dropped. what 0 toggles, with arg1 as the allWords
	 * position and arg2 equal to 1 meaning currently expanded; what 1 finishes loading.
	 */
	static class UiHandler extends Handler {

		WeakReference<Fragment> fragmentRef;

		UiHandler(Fragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			SelectWordsFragment fragment = (SelectWordsFragment) fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
					case 0:
						LogUtil.logInfo("expand");
						fragment.toggleExpand(msg.arg1, msg.arg2 == 1);
						break;
					case 1:
						fragment.finishLoading();
						break;

				}
			}
		}
	}
}
