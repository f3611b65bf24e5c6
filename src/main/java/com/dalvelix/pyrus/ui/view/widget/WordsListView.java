package com.dalvelix.pyrus.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.adapter.RelativeWordAdapter;
import com.dalvelix.pyrus.bean.OneWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关词汇列表：每个单词一行（RelativeWordAdapter 的行：单词、音标、释义、发音）。
 * A LinearLayout, not a ListView, so that it can be expanded and collapsed inside a scrolling page.
 */
public class WordsListView extends LinearLayout {

    public WordsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** relativeWords: lemmas separated by commas, e.g. "school,desk"; unknown lemmas are left out. */
    public void setData(String relativeWords) {
        List<OneWord> words = new ArrayList<OneWord>();
        if (relativeWords != null) {
            for (String lemma : relativeWords.split(",")) {
                OneWord word = lemma.trim().length() > 0 ? new OneWord(lemma.trim()) : null;
                if (word != null && word.getWord_id() != 0) {
                    words.add(word);
                }
            }
        }
        setWordIDList(words);
    }

    public void setWordIDList(List<OneWord> words) {
        removeAllViews();
        RelativeWordAdapter adapter = new RelativeWordAdapter(getContext(), words);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
