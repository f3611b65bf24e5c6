/*
 * Runs a spelling exercise that shows a collocation with one word blanked out, plus its Chinese,
 * and asks the learner to type the missing word on a custom keyboard. After onCreateView looks up
 * the views, onActivityCreated calls loadCollocation, which wires the flippers, listeners and
 * keyboard and builds the blanked text. Pressing Enter in the input goes to onKey, which grades
 * the answer and calls showResult to flip both flippers to their result child. The retry button
 * returns both flippers to child 0. The inherited result is written only on the first graded
 * attempt of a round, while answeredCorrectly follows the latest attempt.
 */
package com.dalvelix.pyrus.ui.study.mode;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.BlankCollocBean;
import com.dalvelix.pyrus.util.BlankCollocHelper;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.TextFormatHelper;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.lib.ime.view.ZMKeyboardView;
import com.dalvelix.pyrus.ui.exercise.spelling.base.BaseProcessModeFragment;
import com.dalvelix.pyrus.ui.exercise.spelling.base.BaseSpellingModeFragment;
import com.dalvelix.pyrus.ui.view.ZMView.ZMEditText;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

/**
 * 拼写模式2：根据挖空的搭配写出所缺词汇的原形。
 */
public class SpellingModeFragment2 extends BaseSpellingModeFragment implements View.OnKeyListener{

	private ViewFlipper topFlipper;
	private ViewFlipper hintsFlipper;
	private ZMKeyboardView keyboardView;//自定义软键盘控件
	private ZMEditText answerInput;
	
	private ZMTextView questionColloc;
	private ZMTextView questionCollocCn;
	
	private LinearLayout resultFlagLayout;//结果标示区域
	private ZMImageView resultVoiceIcon;
	private ImageView resultFlagIcon;
	private TextView resultFlagText;
	private ZMTextView hintTranslation;
	private ZMLinearLayout hintVoiceLayout;
	private ZMImageView hintVoiceIcon;
	private ZMTextView hintPhonetic;
	private ZMTextView nextButton;
	private ZMTextView againButton;
	private ZMTextView hintButton;
	private ZMTextView resultLemma;
	private ZMTextView resultTranslation;
	private ZMTextView resultPhonetic;
	
	/**
	 * Besides the lemma, this is the only other answer onKey accepts. It stays null when there is
	 * no collocation.
	 */
	private String blankedWord;//挖空的词汇
	/**
	 * Holds the outcome of the most recent Enter and drives the result styling. It can differ from
	 * the inherited result, which keeps the first attempt.
	 */
	private boolean answeredCorrectly;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(R.layout.fragment_sp_mode2, container, false);
		topFlipper = (ViewFlipper)view.findViewById(R.id.sp_mode2_top_layout);
		hintsFlipper = (ViewFlipper)view.findViewById(R.id.sp_mode2_hints_flipper);
		questionColloc = (ZMTextView)view.findViewById(R.id.sp_mode2_question_colloc);
		questionCollocCn = (ZMTextView)view.findViewById(R.id.sp_mode2_question_colloc_cn);
		answerInput = (ZMEditText)view.findViewById(R.id.sp_mode2_edittext);
		
		resultLemma = (ZMTextView)view.findViewById(R.id.sp_mode2_result_lemma);
		resultPhonetic = (ZMTextView)view.findViewById(R.id.sp_mode2_result_phonetic);
		resultFlagLayout = (LinearLayout)view.findViewById(R.id.sp_mode2_result_flag_layout);
		resultVoiceIcon = (ZMImageView)view.findViewById(R.id.sp_mode2_result_voice_play_icon);
		resultTranslation = (ZMTextView)view.findViewById(R.id.sp_mode2_result_translation);
		
		hintTranslation = (ZMTextView)view.findViewById(R.id.sp_mode2_hint_translation);
		hintVoiceLayout = (ZMLinearLayout)view.findViewById(R.id.sp_mode2_hint_voice_layout);
		hintPhonetic = (ZMTextView)view.findViewById(R.id.sp_mode2_hint_phonetic);
		hintVoiceIcon = (ZMImageView)view.findViewById(R.id.sp_mode2_hint_voice_play_icon);
		hintButton = (ZMTextView)view.findViewById(R.id.sp_mode2_hint);
		resultFlagIcon = (ImageView)view.findViewById(R.id.sp_mode2_result_flag_ico);
		resultFlagText = (TextView)view.findViewById(R.id.sp_mode2_result_flag_txt);
		againButton = (ZMTextView)view.findViewById(R.id.sp_mode2_again_btn);
		nextButton = (ZMTextView)view.findViewById(R.id.sp_mode2_next_btn);
		keyboardView = (ZMKeyboardView)view.findViewById(R.id.sp_mode2_keyboard);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCollocation();
	}
	
	private void loadCollocation() {
		notifyListeners(0x00, 0, false);
		
		keyboardView.bindActivity(activity);
		
		//翻转动画设置
		topFlipper.setInAnimation(context,R.anim.pull_bottom_in);
		topFlipper.setOutAnimation(context,R.anim.push_top_out);
		hintsFlipper.setInAnimation(context,R.anim.pull_top_in);
		hintsFlipper.setOutAnimation(context,R.anim.push_bottom_out);

		// The top flipper is not clickable while answering. showResult enables it on the result
		// child, and the retry path disables it again.
		topFlipper.setClickable(false);

		TypefaceUtils.getInstance(activity).applyTo(hintPhonetic);
		TypefaceUtils.getInstance(activity).applyTo(resultPhonetic);
		answerInput.setOnKeyListener(this);
		// The hint is built as HTML so its text renders in a smaller size than the typed answer.
		answerInput.setHint(Html.fromHtml("<small>请写出所缺的词汇原形</small>"));
		nextButton.setTrackedClickListener("sp2-next", this);
		
		hintButton.setTrackedClickListener("sp2-hint", this);		
		againButton.setTrackedClickListener("sp2-再练一次", this);
		
		// Focus goes to the input before the keyboard is attached, so Enter on the custom keyboard
		// reaches onKey.
		answerInput.requestFocus();
		keyboardView.setupInputField(answerInput);
		keyboardView.showForInput(answerInput);
		
		if(translation != null){
			resultTranslation.setText(translation.getContent());
		}
		
		// Without a collocation the question text stays empty and only the lemma counts as a
		// correct answer.
		if(colloc != null){
			BlankCollocBean bean = BlankCollocHelper.getInstance().
					buildBlankedCollocBean(context, colloc, R.color.colloc_blank_color_sp2);
			questionColloc.setText(bean.getBlankedColloc());
			blankedWord = bean.getBlankedWordStr();
			questionCollocCn.setText(colloc.getColloc_cn());
		}
		
		
		LogUtil.logDebug("拼写答案："+currentWord.getLemma());
	}

	@Override
	public void onZMClick(View view) {
    	if(view == nextButton){
    		goToNext();
    	}else if(view == hintButton){
    		// The hint takes two steps. The first tap shows the translation and renames the
    		// button. The second tap shows the phonetic and voice button and hides the hint
    		// button, so no third step exists.
    		if(hintTranslation.getVisibility() != View.VISIBLE 
    				&& hintVoiceLayout.getVisibility() != View.VISIBLE){
    			if(translation != null){
    				hintTranslation.setText(translation.getContent());
    			}
    			hintTranslation.setVisibility(View.VISIBLE);
    			hintButton.setText("再给点提示");
    		}else if(hintTranslation.getVisibility() == View.VISIBLE 
    				&& hintVoiceLayout.getVisibility() != View.VISIBLE){
    			hintPhonetic.setText(currentWord.getPhonetic(context));
    			VoiceButtonHelper.getInstance().bindVoice(context,hintVoiceLayout,
    						hintVoiceIcon,null,currentWord.getWord_id(),true, -1, -1);
    			hintButton.setVisibility(View.GONE);
    			hintVoiceLayout.setVisibility(View.VISIBLE);
    		}
    	}else if(view == againButton){
    		finishNoLongerSpell();
    	}
	}
	
	/**
	 * 再练一次
	 * 清空答案并恢复答题界面
	 */
	private void finishNoLongerSpell(){
		// This does not reset the inherited result, so a correct answer after a retry changes only
		// the displayed outcome, not the recorded one.
		notifyListeners(0x00, 0, false);
		answerInput.setText("");
		hintButton.setText("给点提示");
		hintButton.setVisibility(View.VISIBLE);
		hintTranslation.setVisibility(View.GONE);
		hintVoiceLayout.setVisibility(View.GONE);
		topFlipper.setDisplayedChild(0);
		hintsFlipper.setDisplayedChild(0);
		topFlipper.setClickable(false);
		// The result page hid the field and took its focus; the keyboard's Enter goes to the focused view.
		answerInput.requestFocus();
		keyboardView.showForInput(answerInput);
	}
	
	/**
	 * 显示结果
	 */
	private void showResult() {
		notifyListeners(0x00, 0, true);
		keyboardView.hideWithAnimation();
		topFlipper.setDisplayedChild(1);
		hintsFlipper.setDisplayedChild(1);
		topFlipper.setClickable(true);
		
		// The voice is bound to the whole top flipper, which showResult has just made clickable,
		// so tapping the result area plays the word.
		VoiceButtonHelper.getInstance().bindVoice(context,topFlipper,
				resultVoiceIcon,null,currentWord.getWord_id(),true, -1, -1);
		if(answeredCorrectly){
			resultFlagIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_right));
			resultFlagLayout.setBackgroundColor(getResources().getColor(R.color.sp_mode_right_color_bg));
			resultFlagText.setText("回答正确");
			resultFlagText.setTextColor(getResources().getColor(R.color.sp_mode_right_txt_color));
			// Only the correct branch resets the flag text to wrap content. The wrong branch keeps
			// whatever layout parameters the text already has.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			resultFlagText.setLayoutParams(params);
			againButton.setVisibility(View.GONE);
		}else{
			resultFlagIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_wrong));
			resultFlagLayout.setBackgroundColor(getResources().getColor(R.color.sp_mode_wrong_color_bg));
			againButton.setVisibility(View.VISIBLE);
			// The typed answer is shown trimmed but otherwise exactly as entered, not in the
			// normalised form used for grading.
			resultFlagText.setText("你的答案: "+answerInput.getText().toString().trim());
			resultFlagText.setTextColor(getResources().getColor(R.color.sp_mode_wrong_txt_color));
		}
		
		// A non-empty resolved lemma wins. For example, an empty string or null from
		// getLemma_resolve falls back to getLemma, and the phonetic below uses the same rule.
		String lemma = currentWord.getLemma_resolve();  //优先级
		if(lemma==null||lemma.length()<=0){
			lemma = currentWord.getLemma();
		}
		resultLemma.setText(TextFormatHelper.getInstance().format(lemma));
		
		String phonetic = currentWord.getPhoneticResolve(context);
		if(phonetic == null || phonetic.length() <= 0){
			phonetic = currentWord.getPhonetic(context);
		}
		resultPhonetic.setText(TextFormatHelper.getInstance().format(phonetic));
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// All three strings pass through the same normalisation, so the answer is compared in
			// the form normalizeSpelling produces.
			String answerLemma = normalizeSpelling(currentWord.getLemma());
			String answerBlank = normalizeSpelling(blankedWord);
			String answerInputStr = normalizeSpelling(answerInput.getText().toString());
			//如果本轮未回答过则记录答案
			if (result == null) {
				if ((answerLemma != null && answerLemma.equals(answerInputStr))
						|| (answerBlank != null && answerBlank.equals(answerInputStr))) {
					result = BaseProcessModeFragment.SelectableItem.right;
				} else {
					result = BaseProcessModeFragment.SelectableItem.wrong;
				}
			}
			
			if ((answerLemma != null && answerLemma.equals(answerInputStr))
					|| (answerBlank != null && answerBlank.equals(answerInputStr))) {
			  answeredCorrectly = true;
			} else {
				answeredCorrectly = false;
			}
			
			showResult();
			// Enter is consumed so the input does not also handle it. Every other key returns
			// false and goes through normally.
			return true;
		}else {
			return false;
		}
	}
}
