/*
 * Spelling mode in which the user hears the word, or reads its phonetic when there is no audio,
 * types its base form on the in-app keyboard, and presses Enter to grade it. onActivityCreated
 * calls setupViews, which wires the flippers, keyboard, voice and hint buttons. When a collocation
 * exists, setupViews also builds a blanked version of it, and its missing word also counts as a
 * correct answer. onKey grades the input and calls showResult, which moves both flippers to the
 * result page. "Again" calls resetAnswer to return to the question page and refocus the field, and
 * "next" calls goNext. The hint button first reveals the blanked collocation and then the
 * translation.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.BlankCollocBean;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.BlankCollocHelper;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.TextFormatHelper;
import com.dalvelix.pyrus.lib.ime.view.ZMKeyboardView;
import com.dalvelix.pyrus.ui.fragment.study.mode.common.SelectionDispatcher.SelectableItem;
import com.dalvelix.pyrus.ui.fragment.study.mode.base.SpellBaseFragment;
import com.dalvelix.pyrus.ui.view.ZMView.ZMEditText;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;

public class SpellingModeFragment extends SpellBaseFragment implements View.OnKeyListener
{
	private LinearLayout resultFlagLayout;
	private ZMImageView voicePlayButton;
	private ZMTextView lemmaText;
	private ZMTextView phoneticText;
	private ZMTextView translationText;
	private ZMTextView hintButton;
	private ZMTextView collocHintText;
	private ZMTextView againButton;
	private ZMEditText answerEdit;
	/**
	 * Set only when colloc is non-null; while it is null, the first hint shows collocHintText
	 * without setting its text.
	 */
	private BlankCollocBean blankColloc;
	private ZMTextView translationAnswerText;
	private ZMTextView phoneticAnswerText;
	private ImageView resultFlagIcon;
	/**
	 * Child 0 of both flippers is the question page and child 1 the result page; showResult and
	 * resetAnswer always move them together.
	 */
	private ViewFlipper topFlipper;
	private ViewFlipper hintsFlipper;
	private ZMTextView nextButton;
	private ZMImageView voicePlayIcon;
	private ZMKeyboardView keyboardView;
	/**
	 * The word cut out of the collocation; input matching it is graded right too. It stays null
	 * without a collocation.
	 */
	private String blankAnswer;
	/**
	 * Recomputed on every Enter and drives the result display, unlike this.answer, which is graded
	 * only once.
	 */
	private boolean answeredCorrectly;
	private TextView resultFlagText;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_sp_mode1, container, false);
		topFlipper = (ViewFlipper)view.findViewById(R.id.sp_mode1_top_layout);
		hintsFlipper = (ViewFlipper)view.findViewById(R.id.sp_mode1_hints_flipper);
		voicePlayButton = (ZMImageView)view.findViewById(R.id.sp_mode1_voice_play);
		resultFlagIcon = (ImageView)view.findViewById(R.id.sp_mode1_result_flag_ico);
		resultFlagText = (TextView)view.findViewById(R.id.sp_mode1_result_flag_txt);
		againButton = (ZMTextView)view.findViewById(R.id.sp_mode1_again_btn);
		answerEdit = (ZMEditText)view.findViewById(R.id.sp_mode1_edittext);
		phoneticText = (ZMTextView)view.findViewById(R.id.sp_mode1_phonetic);
		phoneticAnswerText = (ZMTextView)view.findViewById(R.id.sp_mode1_phonetic_answer);
		hintButton = (ZMTextView)view.findViewById(R.id.sp_mode1_hint);
		collocHintText = (ZMTextView)view.findViewById(R.id.sp_mode1_colloc_hint);
		translationText = (ZMTextView)view.findViewById(R.id.sp_mode1_translation);
		resultFlagLayout = (LinearLayout)view.findViewById(R.id.sp_mode1_result_flag_layout);
		nextButton = (ZMTextView)view.findViewById(R.id.sp_mode1_next_btn);
		lemmaText = (ZMTextView)view.findViewById(R.id.sp_mode1_lemma);
		translationAnswerText = (ZMTextView)view.findViewById(R.id.sp_mode1_translation_answer);
		voicePlayIcon = (ZMImageView)view.findViewById(R.id.sp_mode1_voice_play_icon);
		keyboardView = (ZMKeyboardView)view.findViewById(R.id.sp_mode1_keyboard);	
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}
	
	private void setupViews()
	{	
		// Header listeners get colour 0, height 0 and a hidden progress bar for the question page;
		// showResult sends the same values with the progress bar shown.
		notifyListeners(0, 0, false);
		// These animations play whenever setDisplayedChild switches between the question and
		// result pages.
		topFlipper.setInAnimation(context, R.anim.pull_bottom_in);
		topFlipper.setOutAnimation(context, R.anim.push_top_out);
		hintsFlipper.setInAnimation(context, R.anim.pull_top_in);
		hintsFlipper.setOutAnimation(context, R.anim.push_bottom_out);
		keyboardView.bindActivity(activity);
		TypefaceUtils.getInstance(activity).setPhoneticTypeface(phoneticAnswerText);
		// Key events from the field reach onKey, which grades on Enter.
		answerEdit.setOnKeyListener(this);
		// The small tag renders the instruction to write the base form of the heard word in
		// smaller text.
		answerEdit.setHint(Html.fromHtml("<small>请写出听到的词汇原形</small>"));
		nextButton.setTrackedClickListener("sp1-下一个", this);
		hintButton.setTrackedClickListener("sp1-给点提示",this);
		againButton.setTrackedClickListener("sp1-再练一次",this);
		// Focus, keyboard setup and keyboard display match the steps in resetAnswer, so the first
		// try and each retry start the same way.
		answerEdit.requestFocus();
		keyboardView.setupInputField(answerEdit);
		keyboardView.showForInput(answerEdit);
		// The translation is inherited from the base fragment; when it is null, neither the hint
		// text nor the answer text is set.
		if(translation!=null)
		{
			translationText.setText(translation.getContent());
			translationAnswerText.setText(translation.getContent());
		}
		// The whole top flipper is bound as the voice target, with voicePlayIcon as its icon.
		VoiceButtonHelper.getInstance().bindVoice(context,topFlipper,voicePlayIcon,null,word.getWord_id(), true, -1, -1);
		// With audio, the large voice icon is shown and the phonetic hidden; without audio, the
		// gray icon appears and the phonetic text is shown instead, as the only pronunciation cue.
		if(WordScheduler.getInstance().hasVoice(context,word.getWord_id()))
		{
			voicePlayButton.setImageResource(R.drawable.ico_voice_large);
			phoneticText.setVisibility(View.GONE);
		}
		else
		{
			voicePlayButton.setImageResource(R.drawable.ico_voice_large_gray);
			TypefaceUtils.getInstance(activity).setPhoneticTypeface(phoneticText);
			phoneticText.setText(word.getPhonetic(context));
			phoneticText.setVisibility(View.VISIBLE);
		}
		if(colloc!=null)
		{
			blankColloc = BlankCollocHelper.getInstance().buildBlankedCollocBean(context, colloc,R.color.colloc_blank_color_sp1);
			blankAnswer = blankColloc.getBlankedWordStr();
		}
		LogUtil.logDebug("拼写答案："+word.getLemma()+",colloc="+colloc);
	}


	@Override
	public void onZMClick(View v) 
	{
		if(v==hintButton)
		{
			// The first press, with neither hint shown, reveals the collocation and relabels the
			// button to "give another hint". The second press hides the button and shows the
			// translation. Any other state does nothing.
			if(collocHintText.getVisibility()!=View.VISIBLE&&translationText.getVisibility()!=View.VISIBLE)
			{
				if(blankColloc!=null)
					collocHintText.setText(blankColloc.getBlankedColloc());
				collocHintText.setVisibility(View.VISIBLE);
				hintButton.setText("再给点提示");
			}else if(collocHintText.getVisibility()==View.VISIBLE&&translationText.getVisibility()!=View.VISIBLE)
			{
				hintButton.setVisibility(View.GONE);
				translationText.setVisibility(View.VISIBLE);
			}
		}else if(v==nextButton)
		{
			goNext();
		}else if(v==againButton)
		{
			resetAnswer();
		}
	}
	
	private void resetAnswer()
	{
		notifyListeners(0, 0, false);
		VoiceButtonHelper.getInstance().bindVoice(context,null,null,null,word.getWord_id(), true, -1, -1);
		// Puts the hint button and both hints back to their first state, so the next hint press
		// takes the first branch of onZMClick again.
		answerEdit.setText("");
		hintButton.setText("给点提示");
		hintButton.setVisibility(View.VISIBLE);
		collocHintText.setVisibility(View.GONE);
		translationText.setVisibility(View.GONE);
		
		topFlipper.setDisplayedChild(0);
		hintsFlipper.setDisplayedChild(0);
		// The result page hid the field and took its focus; the keyboard's Enter goes to the focused view.
		answerEdit.requestFocus();
		keyboardView.showForInput(answerEdit);
	}
	
	/**
	 * 显示结果
	 */
	private void showResult()
	{
		notifyListeners(0, 0, true);
		// The keyboard is hidden so the result page has the room; resetAnswer shows it again.
		keyboardView.hideWithAnimation();
		topFlipper.setDisplayedChild(1);
		hintsFlipper.setDisplayedChild(1);
		VoiceButtonHelper.getInstance().bindVoice(context,null,null,null,word.getWord_id(), true, -1, -1);
		if(answeredCorrectly)
		{
			resultFlagIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_right));
			resultFlagLayout.setBackgroundColor(getResources().getColor(R.color.sp_mode_right_color_bg));
			resultFlagText.setText("回答正确");
			resultFlagText.setTextColor(getResources().getColor(R.color.sp_mode_right_txt_color));
			// Resets the text to wrap its content on a right answer; the wrong branch keeps
			// whatever layout params the text already has.
			LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			resultFlagText.setLayoutParams(layoutParams);
			// "Again" is hidden when the answer is right and shown when it is wrong, so only a
			// wrong answer can be retried.
			againButton.setVisibility(View.GONE);
		}else
		{
			resultFlagIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_wrong));
			resultFlagLayout.setBackgroundColor(getResources().getColor(R.color.sp_mode_wrong_color_bg));
			againButton.setVisibility(View.VISIBLE);
			resultFlagText.setText("你的答案: "+answerEdit.getText().toString().trim());
			resultFlagText.setTextColor(getResources().getColor(R.color.sp_mode_wrong_txt_color));
		}
		String lemma_resolve = word.getLemma_resolve();
		// Uses lemma_resolve unless it is null or empty; for example, "" falls back to the plain
		// lemma. The phonetic is chosen the same way.
		String finalLemma = (lemma_resolve==null||lemma_resolve.length()<=0)?word.getLemma():lemma_resolve;
		lemmaText.setText(TextFormatHelper.getInstance().format(finalLemma));
		String phoneticResolve = word.getPhoneticResolve(context);
		String finalPhonetic = (phoneticResolve==null||phoneticResolve.length()<=0)?word.getPhonetic(context):phoneticResolve;
		phoneticAnswerText.setText(TextFormatHelper.getInstance().format(finalPhonetic));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Returning true consumes the key; any key other than Enter returns false, so the edit
		// text handles it as normal.
		boolean toStop = true;
		
		//拦截enter
		if(keyCode==KeyEvent.KEYCODE_ENTER)
		{
			// All three strings are normalised before comparing; blankAnswer is null without a
			// collocation, and the null checks below count a null value as no match.
			String lemma = normalizeAnswer(word.getLemma());
			String blank = normalizeAnswer(blankAnswer);
			String answer = normalizeAnswer(answerEdit.getText().toString());
			// Graded only while this.answer is null, and resetAnswer does not clear it. So a wrong
			// first try such as "hous" followed by "house" shows "correct" but keeps the answer as
			// wrong.
			if(this.answer==null)
				this.answer = (lemma!=null&&lemma.equals(answer))||(blank!=null&&blank.equals(answer))?SelectableItem.right:SelectableItem.wrong;
			if((lemma!=null&&lemma.equals(answer))||(blank!=null&&blank.equals(answer)))
				answeredCorrectly = true;
			else answeredCorrectly = false;
			showResult();
		}else toStop = false;

		return toStop;
	}

}
