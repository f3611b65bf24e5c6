/*
 * Turns an English collocation into a fill-in-the-blank sentence and builds a colored Spannable
 * for display. Words at the 1-based positions listed in word_str are replaced by a fixed blank
 * marker, and adjacent blanks merge into one. buildBlankedCollocBean creates a new current bean
 * before calling createBlankedSentence, which writes the removed words into it. Calling
 * createBlankedSentence directly writes into whatever bean was built last, if any.
 */
package com.dalvelix.pyrus.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.dalvelix.pyrus.bean.BlankCollocBean;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlankCollocHelper {
	private static BlankCollocHelper instance;
	private final String blank = "________";
	/**
	 * Placeholder tokens that word_str positions skip; each occurrence shifts later positions up
	 * by one.
	 */
	private List<String> ignoredWords = Arrays.asList("...", "sb.", "sth.");
	
	private BlankCollocBean currentBean;

	private BlankCollocHelper() {

	}

	public static BlankCollocHelper getInstance() {
		if (instance == null) {
			instance = new BlankCollocHelper();
		}
		return instance;
	}

	/**
	 * Spaces are added after punctuation so that a splitting on whitespace separates it, e.g.
	 * "a,b" becomes "a, b". Repeated spaces are then collapsed to one.
	 */
	public String createBlankedSentence(pyrus_word_colloc bean) {
		// 1. 提取collocation对象
		String collocation = bean.getColloc_eng().replaceAll(",", ", ")
				.replaceAll("\\?", "\\? ").replaceAll("\\/", "\\/ ")
				.replaceAll(";", "; ").replaceAll("!", "! ");

		while (collocation.contains("  ")) {
			collocation = collocation.replace("  ", " ");
		}

		// 2. 获取需要挖空的coordinate
		String word_str = bean.getWord_str();
		String[] temp = word_str.split(",");
		List<Integer> coordinate = new ArrayList<Integer>();
		for (int i = 0; i < temp.length; i++) {
			String coord = temp[i].trim();
			if (coord != null && coord.length() > 0) {
				// Empty entries, such as a trailing comma, are skipped. A non-numeric entry makes
				// parseInt throw NumberFormatException.
				coordinate.add(Integer.parseInt(coord.trim()));
			}
		}
		
		// 3.处理完整collocation的字符串数组
		String[] originalStrings = collocation.split("\\s");
		// 4. 挖单词、挖空
		for(int i=0; i<originalStrings.length; i++){
			if(ignoredWords.contains(originalStrings[i])){
				// For "look sth. up" with word_str "1,2": "sth." at i=1 shifts positions of 2 or
				// more, so the list becomes [1,3]. The result is "________sth. ________" with
				// blanked words "look up ".
				coordinate = shiftIndexes(coordinate, i+1);
			}
		}
		String blankedWordStr = "";
		String blankedSentence = "";
		for (int i = 0; i < originalStrings.length; i++) {
			LogUtil.logError("collocStrings " + i + " = " + originalStrings[i]);
			
			if (coordinate.contains(i + 1)) {
				// The blank gets no trailing space, so consecutive blanked words produce
				// blank+blank, which step 5 merges.
				blankedSentence += blank; // 有些时候一个挖空对应多个单词
				blankedWordStr += originalStrings[i] + " ";
			} else {
				blankedSentence += originalStrings[i] + " ";
			}
		}
		// 5. 完成挖空
		while (blankedSentence.contains(blank + " " + blank)) {
			blankedSentence = blankedSentence.replace(blank + " " + blank,
					blank);
		}

		while (blankedSentence.contains(blank + blank)) {
			blankedSentence = blankedSentence.replace(blank + blank, blank);
		}

		if (currentBean != null) {
			currentBean.setBlankedWordStr(blankedWordStr);
		}
		return blankedSentence;
	}
	
	/**
	 * Mutates the list in place and returns the same list. Positions at or after the ignored
	 * token's 1-based position move up by one.
	 */
	private List<Integer> shiftIndexes(List<Integer> indexes, int removedIndex){
		for(int i=0; i<indexes.size(); i++){
			if(indexes.get(i) >= removedIndex){
				indexes.set(i, indexes.get(i)+1);
			}
		}
		return indexes;
	}

	public BlankCollocBean buildBlankedCollocBean(Context context,
			pyrus_word_colloc bean, int color) {
		currentBean = new BlankCollocBean();
		String collocation = createBlankedSentence(bean);
		SpannableStringBuilder collocationStringBuilder = new SpannableStringBuilder();
		// Padding keeps a piece before the first blank and after the last. Without it, split would
		// drop a trailing empty piece and lose the final span. " a ________ b " yields [" a ", " b
		// "] with one span between.
		String[] strings = (" " + collocation + " ").split(blank);

		for (int i = 0; i < strings.length; i++) {
			collocationStringBuilder.append(new SpannableString(strings[i]));
			if (i < strings.length - 1) {

				Spannable span = createBlankSpan(context, color);
				collocationStringBuilder.append(span).append(" ");
			}
		}
		currentBean.setBlankedColloc(collocationStringBuilder);
		return currentBean;
	}

	/**
	 * Background and text share one color, so the underscores show as a solid bar; color is a
	 * resource id.
	 */
	private Spannable createBlankSpan(Context context, int color) {
		Spannable span = new SpannableString("________");
		span.setSpan(
				new BackgroundColorSpan(context.getResources().getColor(color)),
				0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				color)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
