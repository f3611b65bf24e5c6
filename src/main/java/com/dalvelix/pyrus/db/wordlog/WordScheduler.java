/*
 * Keeps each word's study log in app_word_log and decides which words are due for new study,
 * meaning review and spelling review, using raw SQL and greenDAO DAOs on the database from
 * DbInitializer. The review lists are limited by the current group size and progress stored in
 * AppPreferences, which getMeaningGroupCount and getSpellGroupCount set up. With no group set up,
 * both counters are 0 and the lists come back empty. A listening cache (app_cache) holds one row
 * per word studied in the current 3 AM to 3 AM window. Reset, re-review and add paths mark words
 * in app_sync_cache and in markedSinceSyncRead. A sync calls beginSyncRead, reads
 * getWordDataForSync, then clearSentSyncCache, so words changed meanwhile stay queued.
 */
package com.dalvelix.pyrus.db.wordlog;

import android.content.Context;
import android.database.Cursor;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.bean.Degree;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.WordBean;
import com.dalvelix.pyrus.bean.dao.app_cache;
import com.dalvelix.pyrus.bean.dao.app_sync_cache;
import com.dalvelix.pyrus.bean.dao.app_word_log;
import com.dalvelix.pyrus.bean.dao.pyrus_word;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc_rel;
import com.dalvelix.pyrus.bean.dao.pyrus_word_relation;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.bean.sync.WordData;
import com.dalvelix.pyrus.core.CategoryOrder;
import com.dalvelix.pyrus.core.GradeUtils;
import com.dalvelix.pyrus.core.StudyScheduler;
import com.dalvelix.pyrus.model.LessonPhase;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.model.StudyState;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.dao.PyrusCacheDao;
import com.dalvelix.pyrus.db.dao.WordCollocDao;
import com.dalvelix.pyrus.db.dao.WordCollocRelDao;
import com.dalvelix.pyrus.db.dao.WordDao;
import com.dalvelix.pyrus.db.dao.WordLogDao;
import com.dalvelix.pyrus.db.dao.WordRelationDao;
import com.dalvelix.pyrus.db.dao.WordTranslationDao;
import com.dalvelix.pyrus.db.dbHelper.DaoManager;
import com.dalvelix.pyrus.db.dbHelper.DbInitializer;
import com.dalvelix.pyrus.db.dbHelper.ResultCallback;
import com.dalvelix.pyrus.util.DateUtil;
import com.dalvelix.pyrus.util.DbUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.RandomUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.StringUtils;

public class WordScheduler {
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares one
	 * markedSinceSyncRead set.
	 */
	private static WordScheduler instance=null;

	/** Words marked for sync since a sync last read the cache. */
	private final Set<Long> markedSinceSyncRead = new HashSet<>();

	public static WordScheduler getInstance() {
		if (instance==null) {
			instance=new WordScheduler();
		}
		return instance;
	}

	private WordScheduler() {
		
	}
	
	/**
	 * Due meaning reviews are REVIEW-level, unselected rows with fm_translation below 60 and
	 * next_test_time at or before the next 3 AM cutoff. The != -1 test is needed because -1 is
	 * smaller than any positive cutoff and would otherwise pass the <= check. The list, next-word
	 * and count queries share this clause, so they agree on what is due.
	 */
	private String getReviewWhereClause() {
		return " where fm_level="+StudyState.REVIEW.code+" and next_test_time<="+DateUtil.nextThreeAm()+" and next_test_time!=-1 and fm_translation<60 and selected=0";
	}
	
	/**
	 * Spelling counterpart of getReviewWhereClause: it is scheduled by sp_next_test_time, with -1
	 * excluded for the same reason, and fm_spell must be below 40.
	 */
	private String getSpellReviewWhereClause() {
		return " where fm_level="+StudyState.REVIEW.code+" and sp_next_test_time<="+DateUtil.nextThreeAm()+" and sp_next_test_time!=-1 and fm_spell<40 and selected=0";
	}
	
	public List<Long> getNewWordIds() {
		return queryNewWordIds(DbInitializer.getInstance().getDatabase());
	}
	
	/**
	 * Picks NEW-level, unselected rows with fm_translation below 10, narrows them through
	 * DbUtil.queryWordIds and shuffles the result. An empty first result skips the second query
	 * and yields an empty, non-null list, which the size() calls in getNewWordNumber and
	 * countNewWords rely on.
	 */
	private List<Long> queryNewWordIds(SQLiteDatabase db) {
		List<Long> newWordIds=null;
		List<Long> unknownWordIds=DbUtil.queryLongList(db, "select word_id from app_word_log where fm_level="+StudyState.NEW.code+" and fm_translation<10 and selected=0");
		if (unknownWordIds==null || unknownWordIds.size()==0) {
			newWordIds=new ArrayList<Long>();
		}else {
			newWordIds=DbUtil.queryWordIds(db,DbUtil.joinList(unknownWordIds));
			Collections.shuffle(newWordIds);
		}
		return newWordIds;
	}
	
	
	public List<Long> getSpellReviewWordIds() {
		return querySpellReviewWordIds(DbInitializer.getInstance().getDatabase());
	}

	// 取拼写复习的词
	private List<Long> querySpellReviewWordIds(SQLiteDatabase db) {
		// The limit is the part of the current spelling group still undone. For example, a group
		// of 30 with 12 complete fetches at most 18 words.
		int learningCount=AppPreferences.getAllSpellCount(ZMApplication.context)-AppPreferences.getCompleteSpellCount(ZMApplication.context);
		LogUtil.logDebug("取拼写复习的词，时间早于:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateUtil.nextThreeAm()));
		// Ordering by sp_next_test_time before the limit takes the longest-overdue words. The
		// shuffle afterwards only changes the order in which the chosen words are shown.
		List<Long> list=DbUtil.queryLongList(db, "select word_id from app_word_log"+getSpellReviewWhereClause()
				+" order by sp_next_test_time ASC limit "+learningCount);
		if (list!=null && list.size()>0) {
			list=DbUtil.queryWordIds(db, DbUtil.joinList(list));
			Collections.shuffle(list);
		}
		return list;
	}

	public List<Long> getMeaningReviewWordIds() {
		return queryMeaningReviewWordIds(DbInitializer.getInstance().getDatabase());
	}
	
	// 取释义复习的词
	private List<Long> queryMeaningReviewWordIds(SQLiteDatabase db) {
		// Same remaining-in-group limit as the spelling query, taken from the review counters that
		// getMeaningGroupCount maintains.
		int learningCount=AppPreferences.getAllReviewCount(ZMApplication.context)-AppPreferences.getCompleteReviewCount(ZMApplication.context);
		LogUtil.logDebug("取释义复习的词，时间早于:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateUtil.nextThreeAm()));
		String sql="select word_id from app_word_log"+getReviewWhereClause() +
				" order by next_test_time asc limit "+learningCount;
		List<Long> list = DbUtil.queryLongList(db, sql);
		LogUtil.logDebug(sql+",list:"+list);
		if (list != null && list.size() > 0) {
			list=DbUtil.queryWordIds(db, DbUtil.joinList(list));
			Collections.shuffle(list);
		}
		return list;
	}

	/**
	 * Returns the earliest-due meaning review word, read through DbUtil.queryInt and widened to
	 * long. getMeaningGroupCount uses it to inspect a one-word group.
	 */
	public long getNextReviewWordId() {
		String sql="select word_id from app_word_log"+getReviewWhereClause()+" order by next_test_time asc limit 1";
		return DbUtil.queryInt(DbInitializer.getInstance().getDatabase(), sql);
	}
	
	public long getNextSpellReviewWordId() {
		String sql = "select word_id from app_word_log"+getSpellReviewWhereClause()+ " order by sp_next_test_time asc limit 1";
		return DbUtil.queryInt(DbInitializer.getInstance().getDatabase(), sql);
	}
	
	// 取范围内产生的词，按时间排序，可以包含很多单元
	public List<app_cache> getWordCache() {
		// The first set holds words last tested between the last and the next 3 AM that are NEW or
		// sit on one of the three listed translation/spelling degree pairs.
		String sql1 = "select word_id from app_word_log where " +
					" last_test_time>=" + DateUtil.lastThreeAm() + " and last_test_time<" + DateUtil.nextThreeAm() + 
					" and (fm_level=" + StudyState.NEW.code + " or ( (fm_translation=10 and fm_spell=10) or  (fm_translation=1000 and fm_spell=10) or  (fm_translation=10 and fm_spell=1000)))";
		String sql2 = "select word_id from app_word_log where fm_level=" + StudyState.REVIEW.code + 
					" and time_forget>=" + DateUtil.lastThreeAm() + " and time_forget<" + DateUtil.nextThreeAm();
		List<Long> list1 = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql1);
		List<Long> list2 = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql2);
		// Removing the second set from the first before appending it keeps each id once, with
		// forgotten words placed last.
		list1.removeAll(list2);
		list1.addAll(list2);
		List<Long> wordIds=DbUtil.queryWordIds(DbInitializer.getInstance().getDatabase(), DbUtil.joinList(list1));
		PyrusCacheDao cacheDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao();
		// A new word gets a cache row with zero listen and review times, so the ascending
		// timeListen order puts never-played words first.
		for (long id : wordIds) {
			if (cacheDao.load(id)==null) {
				cacheDao.insert(new app_cache(id,0l,0l));
			}
		}
		QueryBuilder<app_cache> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao().queryBuilder();
		qb.where(PyrusCacheDao.Properties.wordId.in(wordIds)).orderAsc(PyrusCacheDao.Properties.timeListen);
		return qb.list();
	}
	
	// 取范围内产生的词，按时间排序，可以包含很多单元,排除没有发音的词汇
	public List<app_cache> getWordCacheByVoice(boolean voiceType) {
		// Same selection as getWordCache, except that the id filter keeps only words with a
		// recording in the chosen accent: true checks us_voice_exists, false checks
		// uk_voice_exists.
		String sql1 = "select word_id from app_word_log where " +
				" last_test_time>=" + DateUtil.lastThreeAm() + " and last_test_time<" + DateUtil.nextThreeAm() + 
				" and (fm_level=" + StudyState.NEW.code + " or ( (fm_translation=10 and fm_spell=10) or  (fm_translation=1000 and fm_spell=10) or  (fm_translation=10 and fm_spell=1000)))";
		String sql2 = "select word_id from app_word_log where fm_level=" + StudyState.REVIEW.code + 
				" and time_forget>=" + DateUtil.lastThreeAm() + " and time_forget<" + DateUtil.nextThreeAm();
		List<Long> list1 = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql1);
		List<Long> list2 = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql2);
		list1.removeAll(list2);
		list1.addAll(list2);
		String sql="select id from pyrus_word where id in ("+DbUtil.joinList(list1)+") ";
		if (voiceType) {
			sql += " and us_voice_exists!=0 ";
		}else {
			sql += " and uk_voice_exists!=0 ";
		}
		List<Long> wordIds=DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql);
		PyrusCacheDao cacheDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao();
		for (long id : wordIds) {
			if (cacheDao.load(id)==null) {
				cacheDao.insert(new app_cache(id,0l,0l));
			}
		}
		QueryBuilder<app_cache> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao().queryBuilder();
		qb.where(PyrusCacheDao.Properties.wordId.in(wordIds)).orderAsc(PyrusCacheDao.Properties.timeListen);
		return qb.list();
	}
	
	// 取学习过该级别的日期，升序
	public List<String> getStudyDates(int fm_level, boolean voiceType) {
		String sql="select word_id from app_word_log where ";
		if (fm_level<=StudyState.REVIEW.code) {
			sql += " fm_level<="+StudyState.REVIEW.code;
		}else {
			sql += " fm_level="+fm_level;
		}
		// 该级别的词
		List<Long> wordIds = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql);
		// 再次筛选有发音的词
		sql="select id from pyrus_word where id in ("+DbUtil.joinList(wordIds)+")";
		if (voiceType) {
			sql += " and us_voice_exists!=0 ";
		}else {
			sql += " and uk_voice_exists!=0 ";
		}
		List<Long> ids=DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql);
		sql="select DISTINCT date(last_test_time/1000,'unixepoch','localtime') from app_word_log where word_id in ("+DbUtil.joinList(ids)
				+") order by last_test_time asc";
		List<String> dates = DbUtil.queryStringList(DbInitializer.getInstance().getDatabase(), sql);
		return dates;
	}
		
	/** 取某日期学习过且有发音的单词 */
	public List<OneWord> getOneWordsOnDate(String date, int fm_level, boolean voiceType) {
		List<OneWord> list;
		// 如果是刚加入学习队列
		if (date.equals("刚加入学习队列")) {
			date="1970-01-01";
		}
		String sql="";
	    if (voiceType) {
			sql = "select word_id from app_word_log,pyrus_word where app_word_log.word_id=pyrus_word.id "
                + " and us_voice_exists!=0 ";
		}else {
			sql = "select word_id from app_word_log,pyrus_word where app_word_log.word_id=pyrus_word.id "
                + " and uk_voice_exists!=0 ";
		}
		if (fm_level<=StudyState.REVIEW.code) {
			sql += " and fm_level<="+StudyState.REVIEW.code;
	    }else {
	    	sql += " and fm_level="+fm_level;
	    }
	    // Doubling single quotes keeps a quote inside date from ending the SQL string literal.
	    sql += " and date(last_test_time/1000,'unixepoch','localtime')='" + date.replace("'", "''") + "'";
		list = DbUtil.toOneWords(DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql));
		Collections.sort(list, OneWord.getComparatorOrderByLastTestTime());
		return list;
	}

	// 取该单元关联的单词，排除已在该单元学过的词
	public List<OneWord> getRelatedWords(long categoryId) {
		QueryBuilder<pyrus_word_relation> qb = DaoManager.getInstance(
				DbInitializer.getInstance().getDatabase()).getWordRelationDao()
				.queryBuilder();
		qb.where(WordRelationDao.Properties.categoryId.eq(categoryId));
		List<pyrus_word_relation> relations=qb.list();
		// Sorts ascending by getSort(). Collections.sort is stable, so equal values keep the order
		// that qb.list() returned.
		Collections.sort(relations, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareRelations((pyrus_word_relation) lhs, (pyrus_word_relation) rhs);
			}
			public int compareRelations(pyrus_word_relation wr1,
					pyrus_word_relation wr2) {
				if (wr1.getSort()>wr2.getSort()) {
					return 1;
				}else if (wr1.getSort()<wr2.getSort()) {
					return -1;
				}
				return 0;
			}
		});
		List<OneWord> wordsList=new ArrayList<>();
		for (pyrus_word_relation pyrus_word_relation : relations) {
			OneWord word = new OneWord(pyrus_word_relation.getWord_id());
			word.setWordRelation(pyrus_word_relation);
			if (word.getWordLog() == null 
					|| (word.getCategory_id()!=categoryId 
					&& !StringUtils.contains(word.getHistoryCategoryId(), ","+categoryId+","))) {
				wordsList.add(word);				
			}
		}
		return wordsList;
	}
	
	// 单元表现时，根据单元id获取单词
	public List<OneWord> getWordsByCategory(long categoryId, int fm_level) {
		// A word belongs to the category when it is the current one or appears in the
		// comma-wrapped history. Both commas are in the LIKE pattern, so id 7 does not match 17.
		String sql="select word_id from app_word_log where (category_id="+categoryId+" or history_category_id like '%,"+categoryId+",%')";
		if (fm_level<=StudyState.REVIEW.code) {
			sql += " and fm_level<="+StudyState.REVIEW.code;
		}else {
			sql += " and fm_level="+fm_level;
		}
		List<OneWord> words=DbUtil.toOneWords(DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql));
		return words;
	}
	
	
	/** 未学完的单词 */
	public List<OneWord> getUnfinishedWords() {
		List<Long> wordIds = getNewWordIds();
		List<OneWord> list = new ArrayList<>();
		for (Iterator iterator = wordIds.iterator(); iterator.hasNext();) {
			Long word_id = (Long) iterator.next();
			OneWord word = new OneWord(word_id);
			// getWordRelation returns null when the word has no relation row for its current
			// category.
			word.setWordRelation(getWordRelation(word_id, word.getCategory_id()));
			list.add(word);
		}
		LogUtil.logDebug("显示未完成单词个数："+list.size());
		return list;
	}

	// 过滤掉内容为空的单词,参数形如"123,456,78"
	public List<Long> filterValidWordIds(String wordIds) {
		String sql = "select id from pyrus_word where id in ("+wordIds+") and length(lemma)>0";
		List<Long> list = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql);
		return list;
	}
	
	/**
	 * Returns 0 when no lemma matches exactly. greenDAO's unique() throws if several rows match.
	 */
	public Long getWordIdByLemma(String lemma) {
		QueryBuilder<pyrus_word> builder = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordDao().queryBuilder();
		builder.where(WordDao.Properties.lemma.eq(lemma));
		pyrus_word word = builder.unique();
		if (word==null) {
			return 0l;
		}
		return word.getId();
	}

	// 选择题的干扰项,要与目标词不同，干扰项之间不相同
	public List<Long> getDistractorWordIds(long wordId) {
		List<Long> list=new ArrayList<>();
		while (true) {
			if (list.size()==3) {
				break;
			}
			long choiceWordId=getWordIdAt(RandomUtil.nextSkewedIndex(50));
			if (choiceWordId!=wordId&&!list.contains(choiceWordId)) {
				list.add(choiceWordId);
			}
		}
		return list;
	}


	/**
	 * Pages through tested words at or below REVIEW, newest first in SQL. The page is then
	 * re-sorted in memory by OneWord's comparator, which sets the final order within the page.
	 */
	public List<OneWord> getRecentWords(int offset, int limit) {
		String sql = "select word_id from app_word_log where fm_level<=" + StudyState.REVIEW.code
				+ " and last_test_time>0 order by last_test_time desc limit " + offset
				+ "," + limit;
		List<OneWord> list = DbUtil.toOneWords(DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql));
		Collections.sort(list, OneWord.getComparatorOrderByLastTestTime());
		return list;
	}

	// 取该等级下的词汇，按时间降序分页
	public List<OneWord> getWordsByLevel(int fm_level, int offset, int limit) {
		String sql = "select word_id from app_word_log where fm_level=" + fm_level + " order by last_test_time desc" 
			 + " limit " + offset + "," + limit;
		List<OneWord> list = DbUtil.toOneWords(DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql));
		Collections.sort(list, OneWord.getComparatorOrderByLastTestTime());
		return list;
	}
	
	
	public List<app_word_log> getAllWordLogs(WordLogDao wordLogDao) {
		return wordLogDao.loadAll();
	}

	public pyrus_word getWord(long wordId) {
		return loadWord(DbInitializer.getInstance().getDatabase(), wordId);
	}

	public pyrus_word loadWord(SQLiteDatabase db, long wordId) {
		return DaoManager.getInstance(db).getWordDao()
				.load(wordId);
	}

	public app_word_log loadWordLog(SQLiteDatabase db, long word_id) {
		return DaoManager.getInstance(db).getWordLogDao()
                .load(word_id);
	}

	/**
	 * The index counts only words with a non-empty lemma, in the table's default order.
	 */
	public Long getWordIdAt(int index) {
		// 过滤掉内容为空的单词，获取单词index位置的单词
		String sql = "select id from pyrus_word where length(lemma)>0 limit "+ index + ",1";
		return DbUtil.queryLong(DbInitializer.getInstance().getDatabase(),sql);
	}
	
	// 框中单词是否有发音
	public boolean hasVoice(Context context, long wordId) {
		boolean has=false;
		QueryBuilder<pyrus_word> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordDao().queryBuilder();
		qb.where(WordDao.Properties.id.eq(wordId));
		pyrus_word word = qb.build().unique();
		if (word!=null) {
			if (AppPreferences.getVoiceType(context)) {//美音
				has=word.getUs_voice_exists()==null?false:(word.getUs_voice_exists().equals(1));
			}else {
				has=(word.getUk_voice_exists()==null)?false:word.getUk_voice_exists().equals(1);
			}
		}
		return has;
	}

	public int getNewWordNumber() {
		List<Long> words = getNewWordIds();
		return words.size();
	}
	
	public int countNewWords(SQLiteDatabase db) {
		return queryNewWordIds(db).size();
	}


	public int getSpellReviewCount() {
		return countSpellReviewWords(DbInitializer.getInstance().getDatabase());
	}
	
	/**
	 * Counts every due spelling word without the group limit, so the count can exceed the current
	 * group size.
	 */
	public int countSpellReviewWords(SQLiteDatabase db) {
		List<Long> list=DbUtil.queryLongList(db, "select word_id from app_word_log"+getSpellReviewWhereClause());
		return DbUtil.queryWordIds(db, DbUtil.joinList(list)).size();
	}

	public int getMeaningReviewCount() {
		return countMeaningReviewWords(DbInitializer.getInstance().getDatabase());
	}
	
	public int countMeaningReviewWords(SQLiteDatabase db) {
		String sql="select word_id from app_word_log"+getReviewWhereClause();
		LogUtil.logDebug(sql);
		List<Long> list=DbUtil.queryLongList(db, sql);
		return DbUtil.queryWordIds(db, DbUtil.joinList(list)).size();
	}


	public int getWordLogCount() {
		return (int) DaoManager.getInstance(DbInitializer.getInstance().getDatabase())
				.getWordLogDao().count();
	}
	
	/**
	 * A word counts as learned when either degree is non-zero; only unselected rows are counted.
	 */
	public int countLearnedWords(SQLiteDatabase db) {
		return DbUtil.queryInt(db, "select count(*) from app_word_log where not(fm_translation=0 and fm_spell=0) and selected=0");
	}


	/**
	 * Works out how many 30-word review groups to offer, keeping the active group's size and
	 * progress in AppPreferences in line with the due count.
	 */
	public int getMeaningGroupCount() {
		int totalNum=getMeaningReviewCount();//总的待复习的词
		int groupCount=0;//该组数
		int num=30;//组的单词数
		if (totalNum==0) {
			AppPreferences.setAllReviewCount(ZMApplication.context, 0);
			AppPreferences.setCompleteReviewCount(ZMApplication.context, 0);
			groupCount=0;
		}else {
			// When there is no group yet, or the current one is fully completed, a new group of
			// min(due, 30) starts with nothing complete.
			if (AppPreferences.getAllReviewCount(ZMApplication.context)==0 
					|| AppPreferences.getAllReviewCount(ZMApplication.context)==AppPreferences.getCompleteReviewCount(ZMApplication.context)) {
				AppPreferences.setAllReviewCount(ZMApplication.context, totalNum<num?totalNum:num);
				AppPreferences.setCompleteReviewCount(ZMApplication.context, 0);
			}else if (AppPreferences.getAllReviewCount(ZMApplication.context)<num && AppPreferences.getCompleteReviewCount(ZMApplication.context)==0) {
				// A one-word group is resized only when its next due word has fm_translation
				// divisible by 10. Otherwise that word counts as mid-review and the group stays at
				// one.
				if (AppPreferences.getAllReviewCount(ZMApplication.context) == 1) {
					app_word_log wordLog = loadWordLog(DbInitializer.getInstance().getDatabase(), getNextReviewWordId());
					if (wordLog.getFm_translation()%10==0) {
						AppPreferences.setAllReviewCount(ZMApplication.context, totalNum<num?totalNum:num);
						AppPreferences.setCompleteReviewCount(ZMApplication.context, 0);
					}else {
						LogUtil.logDebug("第一组只有一个单词，并且正在复习");
					}
				}else {
					AppPreferences.setAllReviewCount(ZMApplication.context, totalNum<num?totalNum:num);
					AppPreferences.setCompleteReviewCount(ZMApplication.context, 0);
				}
			}			
			// The remaining due words are split into groups rounded up, plus one for the active
			// group. For example, 75 due with a group of 30 leaves 45, which gives 2 more groups,
			// so 3 in total. A group of 30 against 20 due leaves -10, which adds 0 groups and
			// returns 1.
			totalNum=totalNum-AppPreferences.getAllReviewCount(ZMApplication.context);
			groupCount=totalNum/num;
			if (totalNum%num>0) {
				groupCount++;//加上最后一组
			}
			groupCount++;//加上已解锁的一组
		}
		return groupCount;
	}
	
	/**
	 * Spelling counterpart of getMeaningGroupCount, using the spell counters and checking fm_spell
	 * of the next due spelling word.
	 */
	public int getSpellGroupCount() {
		int totalNum=getSpellReviewCount();//总的待复习的词
		int groupCount=0;//该组数
		int num=30;//组的单词数
		if (totalNum==0) {
			AppPreferences.setAllSpellCount(ZMApplication.context, 0);
			AppPreferences.setCompleteSpellCount(ZMApplication.context, 0);
			groupCount=0;
		}else {
			if (AppPreferences.getAllSpellCount(ZMApplication.context)==0 
					|| AppPreferences.getAllSpellCount(ZMApplication.context)==AppPreferences.getCompleteSpellCount(ZMApplication.context)) {
				AppPreferences.setAllSpellCount(ZMApplication.context, totalNum<num?totalNum:num);
				AppPreferences.setCompleteSpellCount(ZMApplication.context, 0);
			}else if (AppPreferences.getAllSpellCount(ZMApplication.context)<num && AppPreferences.getCompleteSpellCount(ZMApplication.context)==0) {
				if (AppPreferences.getAllSpellCount(ZMApplication.context) == 1) {
					app_word_log wordLog = loadWordLog(DbInitializer.getInstance().getDatabase(), getNextSpellReviewWordId());
					if (wordLog.getFm_spell()%10==0) {
						AppPreferences.setAllSpellCount(ZMApplication.context, totalNum<num?totalNum:num);
						AppPreferences.setCompleteSpellCount(ZMApplication.context, 0);
					}else {
						LogUtil.logDebug("第一组只有一个单词，并且正在复习");
					}
				}else {
					AppPreferences.setAllSpellCount(ZMApplication.context, totalNum<num?totalNum:num);
					AppPreferences.setCompleteSpellCount(ZMApplication.context, 0);
				}
			}
			totalNum=totalNum-AppPreferences.getAllSpellCount(ZMApplication.context);
			groupCount=totalNum/num;
			if (totalNum%num>0) {
				groupCount++;//加上最后一组
			}
			groupCount++;//加上已解锁的一组
		}
		return groupCount;
	}

	
	
	/**
	 * Takes the translation with the smallest group id at or above column. If there is none, it
	 * falls back to the group -1 row, and gives null when that is absent too.
	 */
	public pyrus_word_translation findWordTranslation(
			SQLiteDatabase db, long id, int column) {
		QueryBuilder<pyrus_word_translation> qb = DaoManager.getInstance(db).getWordTranslationDao().queryBuilder();
		qb.where(WordTranslationDao.Properties.WordId.eq(id),WordTranslationDao.Properties.GroupId.ge(column)).orderAsc(WordTranslationDao.Properties.GroupId);
		pyrus_word_translation translation=null;
		List<pyrus_word_translation> list=qb.list();
		if (list.size()>0) {
			translation=list.get(0);
		}
		//无分组时取group_id为-1的释义
		if (translation==null) {
			qb = DaoManager.getInstance(db).getWordTranslationDao().queryBuilder();
			qb.where(WordTranslationDao.Properties.WordId.eq(id),WordTranslationDao.Properties.GroupId.eq(-1));
			translation = qb.unique();
		}
		return translation;
	}

	/**
	 * Returns the lowest group id, so a group -1 row, when present, comes first; returns null when
	 * the word has no translations.
	 */
	public pyrus_word_translation getFirstTranslation(Long id) {
		QueryBuilder<pyrus_word_translation> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordTranslationDao().queryBuilder();
		qb.where(WordTranslationDao.Properties.WordId.eq(id)).orderAsc(WordTranslationDao.Properties.GroupId);
		List<pyrus_word_translation> list = qb.list();
		if (list!=null && list.size()>0) {
			return list.get(0);
		}
		return null;
	}
	
	/** 取单词的上下文用例 */
	public List<pyrus_word_colloc> getWordCollocs(SQLiteDatabase db, Long wordId) {
		QueryBuilder<pyrus_word_colloc_rel> qb = DaoManager.getInstance(db).getWordCollocRelDao().queryBuilder();
		qb.where(WordCollocRelDao.Properties.TranslationId.eq(wordId)).orderAsc(WordCollocRelDao.Properties.Sort);;
		List<pyrus_word_colloc_rel> list=qb.list();
		List<Long> collocIds=new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			collocIds.add(list.get(i).getColloc_id());
		}
		List<pyrus_word_colloc> wordCollocs=DaoManager.getInstance(db).getWordCollocDao().queryBuilder().where(WordCollocDao.Properties.Id.in(collocIds)).list();
		Collections.sort(wordCollocs, createCollocOrderComparator(collocIds));
		return wordCollocs;
	}

	/**
	 * Create comparator that sorts word collocations by their position in collocIds.
	 */
	private Comparator<pyrus_word_colloc> createCollocOrderComparator(final List<Long> collocIds) {
		return new Comparator<pyrus_word_colloc>() {
			@Override public int compare(pyrus_word_colloc lhs, pyrus_word_colloc rhs) {
				return compareCollocs(lhs, rhs);
			}

			public int compareCollocs(pyrus_word_colloc zwc1,
					pyrus_word_colloc zwc2) {
				int index1=collocIds.indexOf(zwc1.getId());
				int index2=collocIds.indexOf(zwc2.getId());
				if (index1 > index2) {
					return 1;
				}else if (index1 < index2) {
					return -1;
				}
				return 0;
			}
		};
	}
	
	/** 框中语境用例是否有发音 */
	public boolean hasCollocVoice(Context context, long wordId) {
		QueryBuilder<pyrus_word_colloc> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordCollocDao().queryBuilder();
		qb.where(WordCollocDao.Properties.Id.eq(wordId));
		pyrus_word_colloc collocs = qb.build().unique();
		if (collocs!=null) {
			if (AppPreferences.getVoiceType(context)) {//美音
				return collocs.getUs_voice_exists().intValue()==1;
			}else {
				return collocs.getUk_voice_exists().intValue()==1;
			}
		}
		return false;
	}

	/** 删除单词的等级信息 */

	public void resetWords(List<OneWord> words) {
		List<Long> wordIds=new ArrayList<Long>();
		List<app_word_log> wordLogs=new ArrayList<app_word_log>();
		int newWordCount=0;
		for (OneWord word : words) {
			wordIds.add(word.getWord_id());
			wordLogs.add(resetWordLog(word.getWordLog()));
			if (Degree.isNewWord(word.getFm_Translation(), word.getFm_spell())) {
				newWordCount++;
			}
		}
		addSyncCaches(wordIds);
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao().updateInTx(wordLogs);
		if (newWordCount > 0) {
			StudyStatisticsManager.getInstance().removeWords(newWordCount);
		}
	}
	
	/**
	 * Changes the given log in place and returns it. history_category_id is left untouched, so
	 * past categories survive a reset.
	 */
	private app_word_log resetWordLog(app_word_log wl) {
		wl.setFm_translation(0);
		wl.setFm_spell(0);
		wl.setLast_test_time(0L);
		wl.setNext_test_time(0L);
		wl.setTime_forget(-1L);
		wl.setCategory_id(0L);
		wl.setLearn_type(0);
		wl.setFm_level(StudyState.NEW.code);
		wl.setSp_next_test_time(0l);
		wl.setSelected(OneWord.WORD_UNSELECTED);
		wl.setKnow_t_count(0);
		wl.setKnow_f_count(0);
		wl.setChoice_t_count(0);
		wl.setChoice_f_count(0);
		wl.setSpell_t_count(0);
		wl.setSpell_f_count(0);
		return wl;
	}

	/** 清空单词日志 */
	public void clearWordLogs() {
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao().deleteAll();
	}

	/** 更新单词日志 */
	public void saveWordLog(app_word_log wordLog) {
		if (wordLog.getSp_next_test_time()==null) {
			wordLog.setSp_next_test_time(0l);
		}
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao().update(wordLog);
	}


	// 再次展示学完的词
	public void reviewWordsAgain(List<Long> words) {
		OneWord word;
		for (long wordId : words) {
			word = new OneWord(wordId);
			reviewWordAgain(word);
		}
	}

	// 将该词设成复习状态
	public void reviewWordAgain(OneWord word) {
		LogUtil.logDebug("调用reviewWordAgain()");
		int oldTranslationDegree = word.getFm_Translation();
		int oldSpellDegree = word.getFm_spell();
		// 上次复习时间
		word.setLast_test_time(DateUtil.nowMillis());
		word.setFm_level(StudyState.REVIEW.code);
		
		if (word.isSpecialWord()) {
			word.setFm_Translation(10);
			word.setFm_spell(1000);
		}else {
			word.setFm_Translation(10); // 要复习的词
			word.setFm_spell(20);
		}
		word.setNext_test_time(StudyScheduler.nextReviewTime(2, StudyMode.REVIEW));
		word.setSp_next_test_time(StudyScheduler.nextReviewTime(2, StudyMode.SPELL));
		// 同时要更新wordLog
		saveWordLog(word.getWordLog());
		// 更新统计
		StudyStatisticsManager.getInstance().updateWordDegree(oldTranslationDegree, oldSpellDegree, 
				word.getFm_Translation(), word.getFm_spell(), true);
		// 保存wordId到cache
		addSyncCache(word.getWord_id());
	}

	/**
	 * insertOrReplace keeps one row per word, so marking a word twice changes nothing. The id also
	 * enters markedSinceSyncRead so that a later clearSentSyncCache keeps it.
	 */
	public synchronized void addSyncCache(long wordId) {
		app_sync_cache cache = new app_sync_cache(wordId);
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getSyncCacheDao().insertOrReplace(cache);
		markedSinceSyncRead.add(wordId);
	}

	public synchronized void addSyncCaches(List<Long> wordIds) {
		List<app_sync_cache> caches = new ArrayList<>();
		for (long wordId : wordIds) {
			caches.add(new app_sync_cache(wordId));
		}
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getSyncCacheDao().insertOrReplaceInTx(caches);
		markedSinceSyncRead.addAll(wordIds);
	}

	/** Called before a sync reads the cache to send it. */
	public synchronized void beginSyncRead() {
		markedSinceSyncRead.clear();
	}

	/** Drops the entries that the sync sent, keeping the words marked since it read the cache. */
	public synchronized void clearSentSyncCache() {
		List<Long> kept = new ArrayList<>(markedSinceSyncRead);
		clearSyncCache();
		addSyncCaches(kept);
	}

	public void clearSyncCache() {
		LogUtil.logDebug("调用clearSyncCache()");
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getSyncCacheDao().deleteAll();
	}

	/**
	 * Returns the cached ids that still have a log row, which getWordDataForSync turns into data.
	 */
	public List<Long> getSyncedWordIds() {
		return DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), 
				"select word_id from app_sync_cache "
				+ "where word_id in (select word_id from app_word_log)");
	}
	
	/**
	 * Returns the cached ids whose log row is gone, as a string joined by DbUtil.joinList.
	 */
	public String getStaleSyncIds() {
		List<Long> list = DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), 
				"select word_id from app_sync_cache "
				+ "where word_id not in (select word_id from app_word_log)");
		return DbUtil.joinList(list);
	}

	/** 返回同步缓存中的单词日志 */
	public List<WordData> getWordDataForSync() {
		List<app_word_log> logs = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao().queryBuilder()
				.where(WordLogDao.Properties.wordId.in(getSyncedWordIds())).list();
		List<WordData> list = new ArrayList<>();
		WordData data;
		for (app_word_log log : logs) {
			data = new WordData();
			data.setWordId(log.getWord_id());
			data.setFmTranslation(log.getFm_translation());
			data.setFmSpell(log.getFm_spell());
			data.setLastTestTime(log.getLast_test_time());
			data.setNextTestTime(log.getNext_test_time());
			data.setTimeForget(log.getTime_forget());
			data.setCategoryId(log.getCategory_id());
			data.setLearnType(log.getLearn_type());
			data.setFmLevel(log.getFm_level());
			data.setSpNextTestTime(log.getSp_next_test_time());
			data.setHistoryCategoryId(log.getHistory_category_id());
			data.setSelected(RandomUtil.unboxOrZero(log.getSelected()));
			data.setKnowTCount(RandomUtil.unboxOrZero(log.getKnow_t_count()));
			data.setKnowFCount(RandomUtil.unboxOrZero(log.getKnow_f_count()));
			data.setChoiceTCount(RandomUtil.unboxOrZero(log.getChoice_t_count()));
			data.setChoiceFCount(RandomUtil.unboxOrZero(log.getChoice_f_count()));
			data.setSpellTCount(RandomUtil.unboxOrZero(log.getSpell_t_count()));
			data.setSpellFCount(RandomUtil.unboxOrZero(log.getSpell_f_count()));

			list.add(data);
		}
		return list;
	}
	
	/**
	 * Runs the save and the REVIEW promotion together in DbUtil.runInTransaction. onError only
	 * prints the stack trace, so the caller is never told of a failure.
	 */
	public void restoreWordData(final List<WordData> wordDataList) {
		DbUtil.runInTransaction(DbInitializer.getInstance().getDatabase(), new ResultCallback() {
			
			@Override
			public void onSuccess() {
				saveWordData(wordDataList);
				// Runs after saveWordData, so it also covers rows the sync just wrote, setting
				// REVIEW for the four listed degree pairs whatever fm_level they arrived with.
				String sql = "update app_word_log set fm_level="+StudyState.REVIEW.code+" where "
						   + "(fm_translation=10 and fm_spell=0) or (fm_translation=10 and fm_spell=11) or "
						   + "(fm_translation=1000 and fm_spell=0) or (fm_translation=1000 and fm_spell=11) ";
				DbUtil.execSql(DbInitializer.getInstance().getDatabase(), sql);
			}
			
			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
	}

	/** 将同步器传来的值保存到单词日志 */
	public void saveWordData(List<WordData> list) {
		if (list==null || list.size()==0) {
			return;
		}
		app_word_log wordLog;
		List<app_word_log> logs = new ArrayList<>();
		for (WordData data : list) {
			wordLog = new app_word_log();

			wordLog.setWord_id(data.wordId);
			wordLog.setFm_translation(data.fmTranslation);
			wordLog.setFm_spell(data.fmSpell);
			wordLog.setLast_test_time(data.lastTestTime);
			wordLog.setNext_test_time(data.nextTestTime);
			wordLog.setTime_forget(data.timeForget);
			wordLog.setCategory_id(data.categoryId);
			wordLog.setLearn_type(data.learnType);
			wordLog.setFm_level(data.fmLevel);
			wordLog.setSp_next_test_time(data.spNextTestTime);
			wordLog.setHistory_category_id(data.historyCategoryId);
			wordLog.setSelected(data.selected);
			wordLog.setKnow_t_count(data.knowTCount);
			wordLog.setKnow_f_count(data.knowFCount);
			wordLog.setChoice_t_count(data.choiceTCount);
			wordLog.setChoice_f_count(data.choiceFCount);
			wordLog.setSpell_t_count(data.spellTCount);
			wordLog.setSpell_f_count(data.spellFCount);

			logs.add(wordLog);
		}
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao().insertOrReplaceInTx(logs);
	}


	/** 批量添加单词 */
	public void addWordBeans(List<WordBean> list) {
		WordLogDao wordLogDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao();
		List<app_word_log> wordLogs = new ArrayList<>();
		OneWord existingWord;
		app_word_log newWordLog;
		for (WordBean wordBean : list) {
			existingWord = new OneWord(wordBean.wordId);
			newWordLog = createWordLog(wordBean);
			// 如果该词以前存在且fm为2，更新统计
			if (existingWord.getWordLog()!=null && wordBean.fm.get()==2) {
				if (!existingWord.isSpecialWord()) {
					if (Degree.isCompleteNewWordStudy(existingWord.getFm_Translation(), existingWord.getFm_spell())) {
						AppPreferences.setAllSpellCount(ZMApplication.context,AppPreferences.getAllSpellCount(ZMApplication.context)-1);
					}
				}
					
				StudyStatisticsManager.getInstance().updateWordDegree(existingWord.getFm_Translation(), 
						existingWord.getFm_spell(), 0, 0, false);
				// 更新该词的历史类别id
				newWordLog.setHistory_category_id(CategoryOrder.appendId(existingWord.getHistoryCategoryId(), 
						existingWord.getCategory_id()));
			}

			wordLogs.add(newWordLog);

			addSyncCache(wordBean.wordId);
		}
		wordLogDao.insertOrReplaceInTx(wordLogs);
		StudyStatisticsManager.getInstance().updateNewIncreaseNum();
	}

	/** 将该词加为待学习的新词 */
	public void addNewWord(long wordId) {
		WordLogDao wordLogDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordLogDao();
		app_word_log wordLog = wordLogDao.load(wordId);
		if (wordLog==null) {
			wordLog = new app_word_log();
		}
		wordLog.setWord_id(wordId);
		wordLog.setFm_translation(0);
		wordLog.setFm_spell(0);
		wordLog.setLast_test_time(0l);
		wordLog.setNext_test_time(0l);
		wordLog.setTime_forget(-1l);
		wordLog.setCategory_id(9999999l);
		wordLog.setLearn_type(LessonPhase.IN_CLASS.code);
		wordLog.setFm_level(StudyState.NEW.code);
		wordLog.setSp_next_test_time(0l);
		wordLog.setSelected(OneWord.WORD_SELECTED);
		wordLog.setKnow_t_count(0);
		wordLog.setKnow_f_count(0);
		wordLog.setSpell_t_count(0);
		wordLog.setSpell_f_count(0);
		wordLog.setChoice_t_count(0);
		wordLog.setChoice_f_count(0);
		wordLogDao.insertOrReplace(wordLog);
		addSyncCache(wordId);
		
		AppPreferences.setAllNewCount(ZMApplication.context, AppPreferences.getAllNewCount(ZMApplication.context)+1);
	}
	
	/** 加新词时，创建单词的初始日志 */
	private app_word_log createWordLog(WordBean wordBean) {
		app_word_log wordLog = new app_word_log();
		wordLog.setWord_id(wordBean.wordId);
		wordLog.setFm_translation(0);
		wordLog.setFm_spell(0);
		wordLog.setLast_test_time(0l);
		wordLog.setNext_test_time(0l);
		wordLog.setTime_forget(-1l);
		wordLog.setCategory_id(wordBean.categoryId);
		wordLog.setLearn_type(wordBean.learnType);
		wordLog.setFm_level(StudyState.NEW.code);
		wordLog.setSp_next_test_time(0l);
		wordLog.setSelected(OneWord.WORD_SELECTED);
		wordLog.setKnow_t_count(0);
		wordLog.setKnow_f_count(0);
		wordLog.setChoice_t_count(0);
		wordLog.setChoice_f_count(0);
		wordLog.setSpell_t_count(0);
		wordLog.setSpell_f_count(0);

		LogUtil.logDebug("wordBean.wordId="+wordBean.wordId);
		return wordLog;
	}

	/**
	 * Returns null when the word and category pair has no relation; unique() throws on several
	 * matches.
	 */
	public pyrus_word_relation getWordRelation(long wordId, long categoryId) {
		QueryBuilder<pyrus_word_relation> qb = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getWordRelationDao().queryBuilder();
		qb.where(WordRelationDao.Properties.wordId.eq(wordId),WordRelationDao.Properties.categoryId.eq(categoryId));
		pyrus_word_relation unique = qb.unique();
		return unique;
	}

	/**
	 * Expects the app_cache row that getWordCache or getWordCacheByVoice creates. Without it, load
	 * returns null and the setter call fails.
	 */
	public void updateListenTime(long wordId) {
		PyrusCacheDao cacheDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao();
		app_cache cache = cacheDao.load(wordId);
		cache.setTime_listen(DateUtil.nowMillis());
		cacheDao.update(cache);
	}
	
	/**
	 * Same precondition as updateListenTime, but this stamps the review time.
	 */
	public void updateReviewTime(long wordId) {
		PyrusCacheDao cacheDao = DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao();
		app_cache cache = cacheDao.load(wordId);
		cache.setTime_review(DateUtil.nowMillis());
		cacheDao.update(cache);		
	}

	public void clearWordCache() {
		DaoManager.getInstance(DbInitializer.getInstance().getDatabase()).getPyrusCacheDao().deleteAll();
	}

	/**
	 * Aliases word_id to _id, the column Android's CursorAdapter requires. The caller owns the
	 * returned cursor and must close it.
	 */
	public Cursor searchWords(String word, int max) {
		String prefix = word.replaceAll(" +", " ");
		// 上界：将最后一个字符加一，用于前缀范围查询
		String upperBound="";
		if (!StringUtils.isEmpty(prefix)) {
			// Increments the last character, so "app" becomes "apq" and the range [app, apq)
			// catches every lemma starting with "app", compared case-insensitively. An empty
			// prefix leaves the bound empty, and no lemma is both >= '' and < '', so nothing is
			// returned.
			char endchar = (char) (prefix.charAt(prefix.length() - 1) + 1);
			upperBound = prefix.substring(0, prefix.length() - 1) + endchar;
			upperBound=upperBound.replace("'", "''");
		}
    	// Filtering group_id in the where clause drops words without a group -1 translation
    	// despite the left join.
    	String sql = 
    			"select word_id as _id,lemma,content from pyrus_word "
    			+ "left join pyrus_word_translation on pyrus_word.id=pyrus_word_translation.word_id "
    			+ "where lemma COLLATE NOCASE >= '" + prefix.replace("'", "''") + "'"
                + " and lemma COLLATE NOCASE <'" + upperBound + "'"
                + " and group_id = -1 order by lemma limit "+ max;
		return DbUtil.rawQuery(DbInitializer.getInstance().getDatabase(), sql);
	}
	
	/**
	 * Collects current and past category ids for the level bucket. The TreeSet removes duplicates
	 * and gives ascending order.
	 */
	public List<Long> getCategoryIds(int fm_level) {
		Set<Long> set=new TreeSet<>();
		String sql = "";
		if (fm_level>StudyState.REVIEW.code) {
			sql = "select category_id,history_category_id from app_word_log where "
					+ " fm_level=" + fm_level;
		} else {
			sql = "select category_id,history_category_id from app_word_log where "
					+ " fm_level<=" + StudyState.REVIEW.code;
		}
		Cursor c = DbUtil.rawQuery(DbInitializer.getInstance().getDatabase(), sql);
		while (c.moveToNext()) {
			set.add(c.getLong(0));
			String historyId = c.getString(1);
			if (!StringUtils.isEmpty(historyId)) {
				// Splitting ",3,7," yields an empty leading piece, which the check skips, while
				// split drops the trailing one, leaving 3 and 7.
				String[] arrays = historyId.split(",");
				for (String s : arrays) {
					if (!StringUtils.isEmpty(s)) {
						set.add(Long.valueOf(s));
					}
				}
			}
		}
		c.close();
		return new ArrayList<>(set);
	}
	
	/**
	 * 取被忽略单词的列表
	 */
	public List<Long> getIgnoredWordIds() {
		String where = "";
		if (GradeUtils.getSchoolStage(AppPreferences.getGradeId(ZMApplication.context))==1) {
			where = " where level=60 ";
		}else if (GradeUtils.getSchoolStage(AppPreferences.getGradeId(ZMApplication.context))==2) {
			where = " where level>=60";
		}
		String sql = "select word_id from pyrus_word_ignore" + where;
		return DbUtil.queryLongList(DbInitializer.getInstance().getDatabase(), sql);
	}



}
