/*
 * Feeds a list with related words taken from a caller-supplied list of OneWord, showing each
 * word's lemma, phonetic and translation next to a voice button. getView inflates
 * view_relative_word only for a new row, keeps its child views in a ViewHolder stored as the row's
 * tag, and rebinds the texts and the voice button on every call. setWords swaps the list and
 * redraws.
 */
package com.dalvelix.pyrus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;

import java.util.List;

public class RelativeWordAdapter extends BaseAdapter {
	private Context context;
	private List<OneWord> words;
	/**
	 * Reassigned on each getView call; it only holds the holder of the row being bound at that
	 * moment.
	 */
	private ViewHolder holder;

	public RelativeWordAdapter(Context context, List<OneWord> words) {
		this.context = context;
		this.words = words;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show at
	 * the next redraw.
	 */
	public void setWords(List<OneWord> words) {
		this.words = words;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_relative_word, null);
			holder = new ViewHolder();

			holder.enText = (ZMTextView) convertView
					.findViewById(R.id.view_relative_word_txt_en);
			holder.phonetic = (ZMTextView) convertView
					.findViewById(R.id.view_relative_word_phonetic);
			holder.cnText = (ZMTextView) convertView
					.findViewById(R.id.view_relative_word_txt_cn);
			holder.voicePlay = (ZMImageView) convertView
					.findViewById(R.id.view_relative_word_voice_play);
			holder.layout = (ZMLinearLayout) convertView.findViewById(R.id.relative_word_layout);
			// The phonetic typeface is applied only when a row is first inflated; recycled rows
			// keep it through the cached holder.
			TypefaceUtils.getInstance(context).apply(holder.phonetic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OneWord word = words.get(position);
		// A null entry is only logged, so a recycled row keeps the texts of the word it showed
		// before.
		if (word != null) {
			LogUtil.logDebug("wordId:"+word.getWord_id()+"  lemma = "+word.getLemma());
			holder.enText.setText(word.getLemma());
			holder.phonetic.setText(word.getPhonetic(context));
			pyrus_word_translation translation = word.getTranslation(context);
			// A word without a translation gets an empty string, which clears text left behind by
			// a recycled row.
			holder.cnText.setText(translation != null ? translation.getContent() : "");
			VoiceButtonHelper.getInstance().bindVoice(context, holder.layout,
					holder.voicePlay, null, word.getWord_id(),false, -1, -1);
		}else{
			LogUtil.logError("oneword == null");
		}

		return convertView;
	}

	private class ViewHolder {
		public ZMTextView enText, phonetic, cnText;
		public ZMImageView voicePlay;
		public ZMLinearLayout layout;
	}

}
