/*
 * Looks up words from a toolbar SearchView. Typed text fills a suggestion cursor from
 * WordScheduler.searchWords, and a submitted query or a tapped suggestion becomes a OneWord passed
 * to showWord. showWord fills the lemma, phonetic, voice, translation, picture, collocations,
 * first full translation and category paths, then sets the category and next buttons from the
 * category list and the word's study log. The next button adds the word to new-word study or
 * reschedules its review, the category button opens a popup of paths, and the flip layout expands
 * or collapses the full translation. The screen switches between the init layout, shown before a
 * search and when nothing is found, and the result scroll view.
 */
package com.dalvelix.pyrus.ui.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.SearchSuggestionAdapter;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.wordlog.CategoryQuery;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity2;
import com.dalvelix.pyrus.ui.view.FlippableView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.widget.CollocListView;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.ToastUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.ViewAnimUtil;
import com.dalvelix.pyrus.util.image.PictureLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class SearchActivity extends BaseActivity2 implements
		SearchView.OnQueryTextListener, ZMClickListener {

	private SearchView searchView;
	/**
	 * Holds the word last shown; the next-button handler replaces it with a freshly loaded OneWord
	 * after changing its study state.
	 */
	private OneWord currentWord;
	private pyrus_word_translation currentTranslation;

	/**
	 * Category paths of the current word; an empty list marks a word in no category and drives the
	 * category button and popup.
	 */
	private List<String> categoryNames;
	/**
	 * Created on the first text change; later changes replace it after closing the old cursor.
	 */
	private SearchSuggestionAdapter suggestionAdapter;

	private LinearLayout fullLayout;
	private ZMLinearLayout voicePlayLayout;
	private ZMTextView lemmaText;
	private ZMTextView phoneticText;
	private ZMImageView voiceIcon;
	private ZMTextView translationText;
	private LinearLayout picLayout;
	private CollocListView collocList;
	private ZMTextView fullTranslationText;
	private CollocListView fullCollocList;
	private ZMRelativeLayout showFullFlipLayout;
	private FlippableView collocFlip;
	private ZMTextView categoryButton;
	private ZMTextView nextButton;
	private ZMRelativeLayout initLayout;
	private ScrollView scrollView;
	private LinearLayout notFoundLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views and flip faces are set up here, but searchView exists only after
		// onCreateOptionsMenu configures it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		setupFlipViews();
		showInitLayout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ifCreated = super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search, menu);
		setBackIcon(getResources().getDrawable(
				R.drawable.status_bar_back1));

		// The search view is configured only the first time the menu is created.
		if (searchView == null) {
			MenuItem searchItem = menu.findItem(R.id.action_search);
			searchView = (SearchView) searchItem.getActionView();
			searchView.setMaxWidth(Integer.MAX_VALUE);
			searchView.setOnQueryTextListener(this);
			searchView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.search_bg));
			// With iconified-by-default off and the view expanded below, the search field is open
			// as soon as the screen shows.
			searchView.setIconifiedByDefault(false);
			searchView.setQueryHint("请输入要搜索的词汇");
			searchView.setInputType(112);

			ImageView magIcon = (ImageView) searchView
					.findViewById(R.id.search_mag_icon);
			magIcon.setImageResource(R.drawable.icon_search_bar);

			ImageView closeButton = (ImageView) searchView
					.findViewById(R.id.search_close_btn);
			closeButton.setImageResource(R.drawable.close_btn_gray);

			View plateView = searchView.findViewById(R.id.search_plate);
			// A fully transparent plate leaves only the search_bg drawable visible behind the
			// field.
			if (plateView != null)
				plateView.setBackgroundColor(Color.parseColor("#00ffffff"));

			searchView.onActionViewExpanded();
		}

		setToolbarColor(R.color.search_toolbar_bg);
		setToolbarTitleColor(R.color.top_color);
		setContentBackgroundColor(R.color.search_bg);
		return ifCreated;
	}

	private void initViews() {
		voicePlayLayout = (ZMLinearLayout) findViewById(R.id.search_voice_play);
		lemmaText = (ZMTextView) findViewById(R.id.search_lemma);
		phoneticText = (ZMTextView) findViewById(R.id.search_phonetic);
		voiceIcon = (ZMImageView) findViewById(R.id.search_voice_play_icon);
		translationText = (ZMTextView) findViewById(R.id.search_translation);
		picLayout = (LinearLayout) findViewById(R.id.search_pic_layout);
		collocList = (CollocListView) findViewById(R.id.search_colloc_layout);
		fullLayout = (LinearLayout) findViewById(R.id.search_full_layout);
		fullTranslationText = (ZMTextView) findViewById(R.id.search_full_translation);
		fullCollocList = (CollocListView) findViewById(R.id.search_colloc_full_layout);
		showFullFlipLayout = (ZMRelativeLayout) findViewById(R.id.search_show_full_flip_layout);
		collocFlip = (FlippableView) findViewById(R.id.search_show_colloc_flip);

		nextButton = (ZMTextView) findViewById(R.id.search_next);

		scrollView = (ScrollView) findViewById(R.id.search_scrollview);
		initLayout = (ZMRelativeLayout) findViewById(R.id.search_init_layout);
		notFoundLayout = (LinearLayout) findViewById(R.id.search_not_found_layout);

		categoryButton = (ZMTextView) findViewById(R.id.search_category_btn);

		// Both buttons route their clicks to onZMClick, which tells them apart by view identity.
		nextButton.setTrackedClickListener("search 主按钮", this);
		categoryButton.setTrackedClickListener("search category", this);

		TypefaceUtils.getInstance(this).apply(phoneticText);
	}

	private void setupFlipViews() {
		View collocInfoView = LayoutInflater.from(context).inflate(
				R.layout.view_search_flip, null);
		((ZMImageView) collocInfoView.findViewById(R.id.search_flip_img))
				.setImageResource(R.drawable.arrow_down);
		((ZMTextView) collocInfoView.findViewById(R.id.search_flip_txt))
				.setText("查看完整词义");
		// The front face points down to expand and the back points up to collapse; every expand or
		// collapse of fullLayout calls flip so the face matches.
		collocFlip.setFront(collocInfoView);

		View collocInfoView2 = LayoutInflater.from(context).inflate(
				R.layout.view_search_flip, null);
		((ZMImageView) collocInfoView2.findViewById(R.id.search_flip_img))
				.setImageResource(R.drawable.arrow_up);
		((ZMTextView) collocInfoView2.findViewById(R.id.search_flip_txt))
				.setText("收起完整词义");
		collocFlip.setBack(collocInfoView2);
		collocFlip.setFlag(true);

		showFullFlipLayout.setTrackedClickListener("search-完整词义", this);
	}

	private void showWord(OneWord word) {
		// The submit path builds the word from raw text, so an unknown lemma reaches this branch
		// with id 0 and shows the not-found layout.
		if (word == null || word.getWord_id() == 0) {
			// word_id 为 0 表示没有找到该词
			showNotFound();
		} else {
			// submit is false, so putting the lemma back into the field does not run
			// onQueryTextSubmit again.
			searchView.setQuery(word.getLemma(), false);
			searchView.clearFocus();

			// 先清除旧的点击监听
			voiceIcon.setOnZMClickListener("search-clear", null);
			voicePlayLayout.setOnZMClickListener("search-clear", null);

			showResultLayout();

			LogUtil.logError("searched word = " + word.getLemma());
			currentWord = word;

			currentTranslation = word.getTranslation(context);

			// The picture key comes from the translation's group id and the word id; with no
			// translation, the list and picture are cleared so the previous word's content does
			// not remain.
			if (currentTranslation != null) {
				translationText.setText(currentTranslation.getContent());

				collocList.setData(currentTranslation.getId());

				String picKey = PictureCache.getInstance().buildSizedKey(
						currentTranslation.getGroup_id(), word.getWord_id());
				PictureLoader.getInstance().show(context, picKey,
						picLayout);
			} else {
				translationText.setText("");
				collocList.removeAllViews();
				picLayout.removeAllViews();
			}
			lemmaText.setText(word.getLemma());
			phoneticText.setText(word.getPhonetic(context));

			VoiceButtonHelper.getInstance().bindVoice(context,
					voicePlayLayout, voiceIcon, null, word.getWord_id(), false,
					-1, -1);

			// The full section uses the first translation from WordScheduler and reads its
			// collocations from the database directly, separately from currentTranslation.
			pyrus_word_translation wordTranslation = WordScheduler
					.getInstance().getFirstTranslation(word.getWord_id());
			if (wordTranslation != null) {
				fullTranslationText.setText(wordTranslation.getContent());
				fullCollocList.setData(WordScheduler
						.getInstance()
						.getWordCollocs(
								DbInitializer.getInstance().getDatabase(),
								wordTranslation.getId()));
			} else {
				fullTranslationText.setText("");
				fullCollocList.removeAllViews();
			}

			// Loaded last because both button updates depend on it and on currentWord, which were
			// set above.
			categoryNames = CategoryQuery.getInstance().getWordCategoryPaths(
					word.getWord_id());
			updateCategoryButton();
			updateNextButton();
		}
	}

	private void updateCategoryButton() {
		// With no categories, the short collocation list is hidden, the full layout is forced open
		// and the button is disabled; with categories, an open full layout is collapsed. The
		// visibility checks keep the flip face in step, because flip only toggles.
		if (categoryNames.size() <= 0) {
			collocList.setVisibility(View.GONE);
			if (fullLayout.getVisibility() == View.GONE) {
				ViewAnimUtil.expand(fullLayout);
				collocFlip.flip();
			}
			categoryButton.setClickable(false);
			categoryButton.setText("教材未收录");
			categoryButton.setTextColor(getResources().getColor(
					R.color.search_category_not_inclue_color));
			categoryButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.search_category_not_include));
		} else {
			collocList.setVisibility(View.VISIBLE);
			if (fullLayout.getVisibility() == View.VISIBLE) {
				ViewAnimUtil.collapse(fullLayout);
				collocFlip.flip();
			}
			categoryButton.setClickable(true);
			categoryButton.setText("教材收录");
			categoryButton.setTextColor(getResources().getColor(R.color.lemma));
			categoryButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.search_category_include));
		}
	}

	// =============================Layout Show/Hide===========================
	private void showResultLayout() {
		initLayout.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		voicePlayLayout.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
	}

	private void showInitLayout() {
		initLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		voicePlayLayout.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
	}

	private void showNotFound() {
		showInitLayout();
		notFoundLayout.setVisibility(View.VISIBLE);
	}

	private void updateNextButton() {
		// No log or an unselected word enables the button to add it to new-word study; a selected
		// word at the NEW level disables it; any other level enables a new review.
		if (currentWord.getWordLog() == null
				|| currentWord.getWordLog().getSelected() == OneWord.WORD_UNSELECTED) {
			enableNext();
			nextButton.setText("加入新词学习");
		} else {
			if (currentWord.getWordLog().getFm_level() == StudyState.NEW.code) {
				disableNext();
				nextButton.setText("新词学习中");
			} else {
				enableNext();
				nextButton.setText("重新复习");
			}
		}
	}

	private void disableNext() {
		nextButton.setClickable(false);
	}

	private void enableNext() {
		nextButton.setClickable(true);
	}

	// ==========================SearchView Event Handles======================
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Looked up by the typed text; returning false lets the SearchView also run its default
		// submit handling.
		OneWord oneWord = new OneWord(query);
		showWord(oneWord);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		updateSuggestions(newText);
		return false;
	}

	private void updateSuggestions(String newText) {
		long startTime = System.currentTimeMillis();
		// Fetches up to 20 matches on each keystroke on the calling thread, and the elapsed time
		// is logged.
		Cursor cursor = WordScheduler.getInstance().searchWords(newText, 20);
		LogUtil.logDebug("搜索耗时:" + (System.currentTimeMillis() - startTime));
		// The suggestion listener is attached only once; later changes only swap the adapter after
		// closing the previous cursor.
		if (suggestionAdapter == null) {
			suggestionAdapter = new SearchSuggestionAdapter(this, cursor, 0);
			searchView.setSuggestionsAdapter(suggestionAdapter);
			searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
				@Override
				public boolean onSuggestionSelect(int position) {
					return false;
				}

				@Override
				public boolean onSuggestionClick(int position) {
					// Reads the clicked row's _id column and loads the word by that id.
					Cursor c = (Cursor) searchView.getSuggestionsAdapter()
							.getItem(position);
					long wordId = c.getLong(c.getColumnIndex("_id"));
					OneWord oneWord = new OneWord(wordId);
					showWord(oneWord);
					return false;
				}
			});
		} else {
			closeSuggestionCursor();
			suggestionAdapter = new SearchSuggestionAdapter(this, cursor, 0);
			searchView.setSuggestionsAdapter(suggestionAdapter);
		}
	}

	private void closeSuggestionCursor() {
		// Closes only an open cursor, so calling this twice on the same adapter is harmless.
		Cursor cursor = suggestionAdapter.getCursor();
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	// ===============================Click Event==========================
	@Override
	public void onZMClick(View v) {
		if (v == showFullFlipLayout) {
			toggleFullTranslation();
		} else if (v == nextButton) {
			// Uses the same test as updateNextButton; either action disables the button, so only
			// one action is taken per displayed word.
			if (currentWord.getWordLog() == null
					|| currentWord.getWordLog().getSelected() == OneWord.WORD_UNSELECTED) {
				WordScheduler.getInstance().addNewWord(currentWord.getWord_id());
				disableNext();
				nextButton.setText("新词学习中");
			} else {
				WordScheduler.getInstance().reviewWordAgain(currentWord);
				disableNext();
				nextButton.setText("设置成功");
				ToastUtil.showAppToast("小助手已经重新安排了该单词的复习优先级");
			}
			// Reloads the word by its lemma so the next check sees its state after this change.
			currentWord = new OneWord(currentWord.getLemma());
		} else if (v == categoryButton) {
			showCategoryPopup();
		}
	}

	private void toggleFullTranslation() {
		if (fullLayout.getVisibility() == View.GONE) {
			// Expands over 200 ms, then after the same delay scrolls to the section's top so the
			// scroll uses the final height.
			ViewAnimUtil.expandWithDuration(fullLayout, 200);
			AndroidSchedulers
					.mainThread()
					.createWorker()
					.schedule(new Action0() {
						@Override
						public void call() {
							scrollView.smoothScrollTo(0, fullLayout.getTop());
						}
					}, 200, TimeUnit.MILLISECONDS);
		} else {
			ViewAnimUtil.collapse(fullLayout);
		}
		// Flips in both branches to keep the arrow face matching the section state.
		collocFlip.flip();
	}

	private void showCategoryPopup() {
		// Joins the category paths one per line for the popup text.
		String categoryStr = StringUtils.join(categoryNames, "\n");
		PopupWindow popup;
		View infoView = LayoutInflater.from(this).inflate(
				R.layout.view_category_include_info, null);
		((ZMTextView) infoView.findViewById(R.id.info_tv)).setText(categoryStr);
		popup = new PopupWindow(infoView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a tap outside close the popup.
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.item_round_single));
		// The popup drops down just below the category button.
		popup.showAsDropDown(categoryButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last suggestion cursor, if a search text ever made one.
		if (suggestionAdapter != null)
			closeSuggestionCursor();
	}
}
