/*
 * Shows one collocation of the current word for self-recall, with the word's lemma, phonetic and
 * voice button; the user may reveal the detail layout, which fades in the Chinese text, and then
 * marks the word as known or not. onCreateView binds the views, and onActivityCreated wires the
 * clicks and then fills the data from the inherited word, context and collocIndex. onZMClick sends
 * the two answer buttons to select and the detail button to the reveal step. If the word has no
 * translation, no collocation at that index, or empty English collocation text, the base class's
 * showWordOnly is used instead.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.ui.fragment.study.mode.base.CollocBaseFragment;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.widget.WordsListView;

/**
 * Silences lint warnings about calls newer than the minimum API level, such as View.setAlpha in
 * the fade animator.
 */
@SuppressLint("NewApi")
public class CollocRecallFragment extends CollocBaseFragment
{
	private ZMTextView okButton;
	private ZMTextView cancelButton;
	private pyrus_word_translation translation;
	private pyrus_word_colloc colloc;
	private WordsListView collocWordsList;
	private ZMTextView collocCnText;
	private ZMTextView translationCnText;
	private ZMTextView wordEnText;
	private ZMTextView phoneticText;
	private ZMTextView collocEngText;
	private ZMImageView voicePlayButton;
	private ZMLinearLayout voiceLayout;
	private ZMRelativeLayout showDetailButton;
	private ZMLinearLayout detailLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_paph_mode2, container, false);
		collocEngText = (ZMTextView)view.findViewById(R.id.paph_mode2_colloc_eng);
		collocCnText = (ZMTextView)view.findViewById(R.id.paph_mode2_colloc_cn);
		showDetailButton = (ZMRelativeLayout)view.findViewById(R.id.paph_mode2_click_to_show_detail);
		wordEnText = (ZMTextView)view.findViewById(R.id.view_word_txt_en);
		phoneticText = (ZMTextView)view.findViewById(R.id.view_word_phonetic);
		translationCnText = (ZMTextView)view.findViewById(R.id.view_word_txt_cn);
		voicePlayButton = (ZMImageView)view.findViewById(R.id.view_word_voice_play);
		voiceLayout = (ZMLinearLayout)view.findViewById(R.id.view_word_voice_layout);
		okButton = (ZMTextView)view.findViewById(R.id.paph_mode2_ok_btn);
		cancelButton = (ZMTextView)view.findViewById(R.id.paph_mode2_cancel_btn);
		collocWordsList = (WordsListView)view.findViewById(R.id.paph_mode2_collocwordslist);
		detailLayout = (ZMLinearLayout)view.findViewById(R.id.paph_mode2_detail_layout);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// Both steps use views bound in onCreateView, which runs before this callback.
		setupClickListeners();
		loadWordData();
	}
	
	/**
	 * 设置点击事件
	 */
	private void setupClickListeners()
	{
		// The phonetic typeface is applied before loadWordData sets the phonetic text.
		TypefaceUtils.getInstance(activity).setPhoneticTypeface(phoneticText);
		// All three buttons report a label with the click and route back to onZMClick on this
		// fragment.
		okButton.setTrackedClickListener("paph2-认识",this);
		cancelButton.setTrackedClickListener("paph2-不认识",this);
		showDetailButton.setTrackedClickListener("paph2-点击更多",this);
	}
	
	/**
	 * 加载word信息并显示
	 */
	private void loadWordData()
	{
		translation = word.getTranslation(context);
		if(translation!=null)
		{					
			translationCnText.setText(translation.getContent());
			// Looked up by the translation's id and collocIndex, so the collocation belongs to the
			// translation just shown.
			colloc = word.getColloc(translation.getId(),collocIndex);
			
			if(colloc!=null)
			{
				// Related words and Chinese text are set before the English check, so they stay
				// filled even when the English text is empty and the word-only display is used.
				collocWordsList.setData(colloc.getRelative_words());
				collocCnText.setText(colloc.getColloc_cn());
				
				String eng = colloc.getColloc_eng();
				
				// Null or empty English text, for example "", falls through to showWordOnly.
				if(eng!=null&&eng.length()>0)
				{
					collocEngText.setText(eng);
					wordEnText.setText(word.getLemma());
					phoneticText.setText(word.getPhonetic(context));
					VoiceButtonHelper.getInstance().bindVoice(context,voiceLayout,voicePlayButton,null,word.getWord_id(), false, -1, -1);							
				}else
				{
					showWordOnly(word.getWord_id());	
				}
			}else
			{
				showWordOnly(word.getWord_id());	
			}
		}else
		{
			showWordOnly(word.getWord_id());
		}	
	}
	
	/**
	 * 渐显搭配中文
	 */
	private void fadeInCollocCn()
	{
		// ArgbEvaluator treats 0 and 255 as packed colours in which only the lowest byte differs,
		// so the value runs from 0 to 255 and the alpha from 0 to 1 over one second.
		ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, 255);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int evaluatedValue = (int) animation.getAnimatedValue();
            	collocCnText.setAlpha(evaluatedValue/255f);
            }
        });	
        animator.start();
	}
	
	@Override
	public void onZMClick(View view) 
	{
		if(view==okButton)
		{
			select(SelectableItem.right);
		}else if(view==cancelButton)
		{
			select(SelectableItem.wrong);
		}else if(view==showDetailButton)
		{
			// Hiding the detail button means the reveal and its fade run once per view.
			showDetailButton.setVisibility(View.GONE);
			detailLayout.setVisibility(View.VISIBLE);
			fadeInCollocCn();
		}
	}
	
	
	
}
