/*
 * Wraps one word's dictionary entry and its learning log, both loaded from the database through
 * WordScheduler, and exposes them through getters and setters. Constructors store the database and
 * id, then load the word and the log unless the id is 0. Word getters fall back to empty or zero
 * when no word was loaded, but log getters and counters dereference wordLog directly, so they need
 * it loaded. The translation is fetched lazily and cached per school stage. Collocations are
 * looked up by translation id, and relation tags come from a separately set relation object.
 */
package com.dalvelix.pyrus.bean;

import android.content.Context;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.bean.dao.pyrus_word;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_relation;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.util.LogUtil;

import java.util.Comparator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;

public class OneWord {
	public static final int WORD_SELECTED = 0;
	public static final int WORD_UNSELECTED = -1;

	public static final int EMPTY_STUDY_TIME = -1;
	/**
	 * 词典标签	
	 */
	public static final int MARK_NONE = 0; //没有标签
	public static final int MARK_JUNIOR = 1; //初中词
	public static final int MARK_SENIOR = 2; //高中词
	public static final int MARK_ALL = 3; //初中+高中
	
	private pyrus_word_translation translation;

	private app_word_log wordLog;
	private pyrus_word word;
	private pyrus_word_relation wordRelation;

	private long wordId;
	private SQLiteDatabase db;

	/**
	 * Uses the shared database from DbInitializer. An id of 0 skips both loads and leaves word and
	 * wordLog null, and a null id throws NullPointerException when unboxed into the long field.
	 */
	public OneWord(Long wordId) {
		db = DbInitializer.getInstance().getDatabase();
		this.wordId = wordId;
		if (0 != wordId) {
			getWordFromDB();
			getWordLogFromDB();
		}
	}
	
	/**
	 * Same as above, but reads through the caller's database handle instead of the shared one.
	 */
	public OneWord(SQLiteDatabase db, Long wordId) {
		this.db = db;
		this.wordId = wordId;
		if (0 != wordId) {
			getWordFromDB();
			getWordLogFromDB();
		}
	}

	/**
	 * Resolves the lemma to an id through WordScheduler and delegates. If the lookup yields 0, the
	 * word stays unloaded.
	 */
	public OneWord(String lemma) {
		this(WordScheduler.getInstance().getWordIdByLemma(lemma));
	}

	private void getWordFromDB() {
		word = WordScheduler.getInstance().loadWord(db, wordId);
	}

	private void getWordLogFromDB() {
		wordLog = WordScheduler.getInstance().loadWordLog(db, wordId);
	}

	// ############# word_log #############
	public long getWord_id() {
		return this.wordId;
	}

	/**
	 * This and the other log accessors dereference wordLog without a null check, so they require
	 * that the log was actually loaded.
	 */
	public Integer getFm_spell() {
		return this.wordLog.getFm_spell();
	}

	public void setFm_spell(Integer fm_spell) {
		this.wordLog.setFm_spell(fm_spell);
	}

	public Integer getFm_Translation() {
		return this.wordLog.getFm_translation();
	}

	public void setFm_Translation(Integer fm_Translation) {
		this.wordLog.setFm_translation(fm_Translation);
	}

	public Long getLast_test_time() {
		return this.wordLog.getLast_test_time();
	}

	public void setLast_test_time(Long last_test_time) {
		this.wordLog.setLast_test_time(last_test_time);
	}

	public Long getNext_test_time() {
		return this.wordLog.getNext_test_time();
	}

	public void setNext_test_time(Long next_test_time) {
		this.wordLog.setNext_test_time(next_test_time);
	}

	public Long getSp_next_test_time() {
		return this.wordLog.getSp_next_test_time();
	}

	public void setSp_next_test_time(Long sp_next_test_time) {
		this.wordLog.setSp_next_test_time(sp_next_test_time);
	}

	public Long getTime_forget() {
		return this.wordLog.getTime_forget();
	}

	public void setTime_forget(Long time_forget) {
		this.wordLog.setTime_forget(time_forget);
	}

	public Long getCategory_id() {
		return this.wordLog.getCategory_id();
	}

	public String getHistoryCategoryId() {
		return this.wordLog.getHistory_category_id();
	}

	public boolean isSelected() {
		// Only a stored flag equal to WORD_SELECTED (0) counts as selected. Any other value,
		// WORD_UNSELECTED (-1) included, reads as false.
		return this.wordLog.getSelected() == WORD_SELECTED;
	}

	public Integer getLearnedType() {
		return this.wordLog.getLearn_type();
	}

	public void setLearnedType(int learnedType) {
		this.wordLog.setLearn_type(learnedType);
	}

	public Integer getFm_level() {
		return this.wordLog.getFm_level();
	}

	public void setFm_level(Integer fm_level) {
		this.wordLog.setFm_level(fm_level);
	}

	// ############# word #############
	public String getLemma() {
		// Word getters return "" or 0 when no word row was loaded, for example after constructing
		// with id 0.
		return word == null ? "" : word.getLemma();
	}

	public int getLemmaType() {
		return word == null ? 0 : word.getLemma_type();
	}

	public String getLemma_resolve() {
		return word == null ? "" : word.getLemma_resolve();
	}

	private String getUk_phonetic() {
		return word == null ? "" : word.getUk_phonetic();
	}

	private String getUs_phonetic() {
		return word == null ? "" : word.getUs_phonetic();
	}

	public String getPhonetic(Context context) {
		// A true getVoiceType picks the US field and false picks the UK field. The same switch
		// drives the resolve and voice-exists getters below.
		return AppPreferences.getVoiceType(context) ? getUs_phonetic()
				: getUk_phonetic();
	}

	private String getUk_phonetic_resolve() {
		return word == null ? "" : word.getUk_phonetic_resolve();
	}

	private String getUs_phonetic_resolve() {
		return word == null ? "" : word.getUs_phonetic_resolve();
	}

	public String getPhoneticResolve(Context context) {
		return AppPreferences.getVoiceType(context) ? getUs_phonetic_resolve()
				: getUk_phonetic_resolve();
	}

	private Integer getUk_voice_exists() {
		return word == null ? 0 : word.getUk_voice_exists();
	}

	private Integer getUs_voice_exists() {
		return word == null ? 0 : word.getUs_voice_exists();
	}

	public Integer getVoiceExists(Context context) {
		return AppPreferences.getVoiceType(context) ? getUs_voice_exists()
				: getUk_voice_exists();
	}

	/**
	 * 获取单词的重难点过滤
	 */
	public boolean isSpecialWord() {
		// Returns true when the word is not flagged for the current meaning group, and false when
		// it is. A mark of exactly "0" keeps true. Otherwise the translation's group id picks the
		// digit to search for: group 1 looks for '1', group 2 for '2', group -1 for '3'. For
		// example, mark "12" with group 2 gives false, while mark "3" with group 1 gives true.
		// word itself is not null-checked.
		boolean notSpecial = true;

		String mark = word.getMark();
		if(!StringUtils.isEmpty(mark)) {
			try {
				// Integer.valueOf runs only for one-character marks. A non-digit character throws,
				// and the catch below leaves the result true.
				if (mark.length() == 1 && (Integer.valueOf(mark) == MARK_NONE)) {
					//1.初中义且0.标签 正常学习
				} else //2.其它
				{
					// Passes the application context, so the stored grade setting read by
					// getTranslation decides the group.
					int tranType = getTranslation(ZMApplication.context).getGroup_id();
					if (tranType == 1)//初中义
					{
						if (mark.indexOf("" + MARK_JUNIOR) >= 0) {//初中标记
							notSpecial = false;//重难点词
						}
					} else if (tranType == 2) {//高中义
						if (mark.indexOf("" + MARK_SENIOR) >= 0) {//高中标记
							notSpecial = false;//重难点词
						}
					}else if(tranType == -1){
						if (mark.indexOf("" + MARK_ALL) >= 0) {//初中+高中标记
							notSpecial = false;//重难点词
						}
					}
				}
			} catch (Exception e) {
				// Any failure in this block, such as a non-digit mark or a null translation, is
				// logged, and the method still returns true.
				e.printStackTrace();
			}
		}

		return notSpecial;
	}

	public app_word_log getWordLog() {
		return this.wordLog;
	}

	public pyrus_word getWord() {
		return word;
	}

	// ############# word_relation #############
	public pyrus_word_relation getWordRelation() {
		return wordRelation;
	}

	public void setWordRelation(pyrus_word_relation wordRelation) {
		this.wordRelation = wordRelation;
	}

	public int getTag_strong() {
		// Relation tags read as 0 until setWordRelation supplies a relation.
		return wordRelation == null ? 0 : wordRelation.getTag_strong();
	}

	public int getTag_triangle() {
		return wordRelation == null ? 0 : wordRelation.getTag_triangle();
	}

	public int getTag_star() {
		return wordRelation == null ? 0 : wordRelation.getTag_star();
	}

	public int getTag_extend() {
		return wordRelation == null ? 0 : wordRelation.getTag_extend();
	}

	private int getKnowTCount() {
		// A missing counter counts as 0, so on a fresh log the add methods below store 1.
		return wordLog.getKnow_t_count() == null ? 0 : wordLog
				.getKnow_t_count();
	}

	private int getKnowFCount() {
		return wordLog.getKnow_f_count() == null ? 0 : wordLog
				.getKnow_f_count();
	}

	private int getChoiceTCount() {
		return wordLog.getChoice_t_count() == null ? 0 : wordLog
				.getChoice_t_count();
	}

	private int getChoiceFCount() {
		return wordLog.getChoice_f_count() == null ? 0 : wordLog
				.getChoice_f_count();
	}

	private int getSpellTCount() {
		return wordLog.getSpell_t_count() == null ? 0 : wordLog
				.getSpell_t_count();
	}

	private int getSpellFCount() {
		return wordLog.getSpell_f_count() == null ? 0 : wordLog
				.getSpell_f_count();
	}

	public void addKnowTCount() {
		wordLog.setKnow_t_count(getKnowTCount() + 1);
	}

	public void addKnowFCount() {
		wordLog.setKnow_f_count(getKnowFCount() + 1);
	}

	public void addChoiceTCount() {
		wordLog.setChoice_t_count(getChoiceTCount() + 1);
	}

	public void addChoiceFCount() {
		wordLog.setChoice_f_count(getChoiceFCount() + 1);
	}
	
	public void addSpellTCount() {
		wordLog.setSpell_t_count(getSpellTCount() + 1);
	}
	
	public void addSpellFCount() {
		wordLog.setSpell_f_count(getSpellFCount() + 1);
	}

	// ############# translation #############

	private int lastGroupId = -100;

	/**
	 * Caches the translation together with the school stage it was fetched for. A grade change
	 * that maps to another stage forces a new lookup. A null result is never kept, so it is
	 * queried again on the next call. With no word loaded, the query uses word id 0.
	 */
	public pyrus_word_translation getTranslation(Context context) {
		// 根据年级id计算中高这段，用于筛选义项
		if (translation == null || lastGroupId != GradeUtils.getSchoolStage(AppPreferences.getGradeId(context))) {
			lastGroupId = GradeUtils.getSchoolStage(AppPreferences.getGradeId(context));
			translation = WordScheduler.getInstance().findWordTranslation(db,
					word == null ? 0L : word.getId(), lastGroupId);
		}
		return translation;
	}

	/**
	 * Picks one collocation for the translation, or returns null when the list is empty. prefer is
	 * a 1-based position that wraps around the list size, and a prefer of 0 or below picks the
	 * first.
	 */
	public pyrus_word_colloc getColloc(Long translationId, int prefer) {
		LogUtil.logDebug("translationId=" + translationId);
		List<pyrus_word_colloc> colloc_list = WordScheduler.getInstance()
				.getWordCollocs(db, translationId);
		pyrus_word_colloc colloc = null;
		if (colloc_list.size() > 0) {
			int choice_count = 1;
			if (prefer > 0) {
				choice_count = this.getChooseIndex(prefer, colloc_list.size());
			}
			LogUtil.logError("当前总共" + colloc_list.size() + "个搭配，应当选择第"
					+ prefer + "个搭配，实际选择第" + choice_count + "个搭配");
			// Example: with 3 collocations and prefer 7, 7-3=4 and then 4-3=1, so the first one is
			// chosen. prefer 3 picks the third.
			colloc = colloc_list.get(choice_count - 1);
		}
		
		return colloc;
	}

	private int getChooseIndex(int prefer, int total) {
		// Subtracts total until prefer is at most total, which gives 1..total for a positive
		// prefer. total is positive here because the caller checks that the list is non-empty.
		if (prefer > total) {
			prefer = prefer - total;
			return getChooseIndex(prefer, total);
		}
		return prefer;
	}

	// ############# comparator #############
	public static Comparator<OneWord> getComparatorOrderByLastTestTime() {
		// Orders words by last test time, most recent first, with equal times giving 0. Each
		// comparison unboxes the Long, so every word needs a loaded log with a non-null time.
		return new Comparator<OneWord>() {
			@Override
			public int compare(OneWord oneWord, OneWord anotherWord) {
				return compareLastTestTime(oneWord, anotherWord);
			}

			public int compareLastTestTime(final OneWord oneWord,
					final OneWord anotherWord) {
				if (oneWord.getLast_test_time() > anotherWord
						.getLast_test_time()) {
					return -1;
				} else if (oneWord.getLast_test_time() < anotherWord
						.getLast_test_time()) {
					return 1;
				}
				return 0;
			}
		};
	}
}
