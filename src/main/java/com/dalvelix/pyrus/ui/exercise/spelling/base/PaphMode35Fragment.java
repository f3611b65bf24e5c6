/*
 * Multiple-choice fill-in exercise: a collocation is shown in the blanked form built by
 * BlankCollocHelper, and the learner picks the missing word from four buttons. onCreateView binds
 * the views, then onActivityCreated wires the clicks, fills in the collocation and builds the
 * options; onZMClick routes every tap by view identity. Only the first pick decides result, but
 * the answer area opens only when the right word is tapped. It then fades in with the
 * pronunciation, and the next button sends result to the observers. A word with no translation or
 * collocation is reported as right at once.
 */
package com.dalvelix.pyrus.ui.exercise.spelling.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.bean.view.ChooseItem;
import com.dalvelix.pyrus.selection.WordSelector;
import com.dalvelix.pyrus.util.BlankCollocHelper;
import com.dalvelix.pyrus.util.DensityUtils;
import com.dalvelix.pyrus.util.TypefaceUtils;
import com.dalvelix.pyrus.util.VoiceButtonHelper;
import com.dalvelix.pyrus.util.ViewAnimUtil;
import com.dalvelix.pyrus.ui.view.FlippableView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMImageView;
import com.dalvelix.pyrus.ui.view.ZMView.ZMLinearLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMRelativeLayout;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.ui.view.widget.WordsListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选词填空
 * 从四个选项中选出填入词块空缺处的单词，可查看词块的中文提示
 */
public class PaphMode35Fragment extends BaseProcessModeFragment {

    protected LinearLayout picLayout; // 词块布局
    /**
     * Filled in showCollocation from the translation id and the inherited collocIndex.
     */
    protected pyrus_word_colloc colloc; // 词块
    private ZMTextView collocHint; // 提示按钮
    private ZMTextView collocText; // 填空的词块
    private ZMTextView collocAnswer; // 正确答案的词块
    private ZMTextView collocCn; // 中文
    private ZMTextView collocCnAnswer; // 正确答案的中文
    private pyrus_word_translation translation; // 释义

    private ZMTextView option1;
    private ZMTextView option2;
    private ZMTextView option3;
    private ZMTextView option4;
    private ZMTextView nextButton;
    /**
     * Index i wraps option i+1. onZMClick relies on this order when it maps a tapped button back
     * to its item.
     */
    private ChooseItem[] chooseItems;

    // 展示音频和翻译相关
    private ZMTextView wordEnglish;// 单词的英语显示
    private ZMTextView wordPhonetic;// 单词的音标显示
    private ZMTextView wordChinese;// 显示翻译的内容
    private ZMImageView voicePlay;// 点击播放音频
    private ZMLinearLayout voiceLayout;// 音频布局

    private WordsListView otherOptionsList;// 其他备选项词汇列表
    private LinearLayout questionLayout; // 题部分布局-作答区
    private LinearLayout answerLayout; // 答案部分布局-显示区
    private WordsListView relativeWordsList;// 相关词汇列表

    private ZMRelativeLayout flipLayout; // 显示相关词汇布局
    private FlippableView flipView; // 显示隐藏相关词汇翻转箭头
    private LinearLayout questionTopLayout; // 作答时题上部布局
    private LinearLayout answerTopLayout; // 作答时显示上部布局
    /**
     * Milliseconds shared by the collapse, expand and fade steps, so the parts of the answer
     * reveal finish together.
     */
    private final int animationDuration = 500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paph_mode3_5, container, false);
        picLayout = (LinearLayout) view.findViewById(R.id.paph_mode3_5_pic_layout);
        collocText = (ZMTextView) view.findViewById(R.id.paph_mode3_5_colloc);
        collocHint = (ZMTextView) view.findViewById(R.id.paph_mode3_5_colloc_hint);
        collocCn = (ZMTextView) view.findViewById(R.id.paph_mode3_5_colloc_cn);
        option1 = (ZMTextView) view.findViewById(R.id.paph_mode3_5_item1);
        option2 = (ZMTextView) view.findViewById(R.id.paph_mode3_5_item2);
        option3 = (ZMTextView) view.findViewById(R.id.paph_mode3_5_item3);
        option4 = (ZMTextView) view.findViewById(R.id.paph_mode3_5_item4);
        nextButton = (ZMTextView) view.findViewById(R.id.paph_mode3_5_next);

        // 单词
        wordEnglish = (ZMTextView) view.findViewById(R.id.view_word_txt_en);
        //音标以及音频
        wordPhonetic = (ZMTextView) view.findViewById(R.id.view_word_phonetic);
        wordChinese = (ZMTextView) view.findViewById(R.id.view_word_txt_cn);
        voicePlay = (ZMImageView) view.findViewById(R.id.view_word_voice_play);
        voiceLayout = (ZMLinearLayout) view.findViewById(R.id.view_word_voice_layout);
        // 其他选项单词列表
        otherOptionsList = (WordsListView) view.findViewById(R.id.paph_mode3_5_other_options_wordslist);
        // 显示出来的部分和选择出来的部分
        questionLayout = (LinearLayout) view.findViewById(R.id.paph_mode3_5_question_layout);
        answerLayout = (LinearLayout) view.findViewById(R.id.paph_mode3_5_answer_layout);

        // 相关单词
        relativeWordsList = (WordsListView) view.findViewById(R.id.paph_mode3_5_relative_wordslist);
        flipLayout = (ZMRelativeLayout) view.findViewById(R.id.paph_mode3_5_show_colloc_flip_layout);
        flipView = (FlippableView) view.findViewById(R.id.paph_mode3_5_show_colloc_flip);
        questionTopLayout = (LinearLayout) view.findViewById(R.id.paph_mode3_5_question_top_layout);
        answerTopLayout = (LinearLayout) view.findViewById(R.id.paph_mode3_5_answer_top_layout);
        // 分别为正确答案的词块和中文
        collocAnswer = (ZMTextView) view.findViewById(R.id.paph_mode3_5_colloc_answer);
        collocCnAnswer = (ZMTextView) view.findViewById(R.id.paph_mode3_5_colloc_cn_answer);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hint text and the flip row share a tracking label; onZMClick tells them apart by
        // view.
        nextButton.setTrackedClickListener("paph35-下一个",this);
        collocHint.setTrackedClickListener("paph35-给点提示",this);
        flipLayout.setTrackedClickListener("paph35-给点提示",this);

        TypefaceUtils.getInstance(context).applyTypeface(wordPhonetic);
        // Keeps the question area at least half the screen tall, e.g. 960 px on a 1920 px screen.
        questionTopLayout.setMinimumHeight((int) (DensityUtils.getScreenHeight(activity) * 1.0f / 2.0f));
        // If showCollocation reports the word as right, setupOptions still runs afterwards.
        showCollocation();
        setupOptions();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Overrides the colour the base class has just set, so the question screen uses its own
        // status-bar colour until fadeInAnswer switches back.
        setStatusBarStyle(R.color.paph_mode3_5_question_bg_color, R.drawable.status_bar_back, true);
    }

    /**
     * 显示释义、词块、相关词汇和单词；没有词块时直接记为正确
     */
    private void showCollocation() {

        // The assignment inside the test keeps the translation in the field.
        if ((translation = currentWord.getTranslation(activity)) != null) {

            colloc = currentWord.getColloc(translation.getId(), collocIndex);
            wordChinese.setText(translation.getContent());// 设置中文
            if (colloc != null) {
                String ce = colloc.getColloc_eng();

                if (ce != null && ce.length() > 0) {
                    // The question line shows the blanked collocation, while the answer line gets
                    // the full English text, which showAnswer reveals later.
                    collocText.setText(BlankCollocHelper.getInstance().createBlankedSentence(colloc));
                    collocAnswer.setText(colloc.getColloc_eng());

                    collocCn.setText(colloc.getColloc_cn());
                    collocCnAnswer.setText(colloc.getColloc_cn());

                    // This list is shown and hidden by the flip row in onZMClick.
                    relativeWordsList.setData(colloc.getRelative_words());

                    wordEnglish.setText(currentWord.getLemma());
                    wordPhonetic.setText(currentWord.getPhonetic(activity));
                    // 初始化翻转箭头
                    initFlipView();
                } else {
                    markWordRight(currentWord.getWord_id());
                }
            } else {
                markWordRight(currentWord.getWord_id());
            }
        } else {
            markWordRight(currentWord.getWord_id());
        }
    }

    /**
     * 设置点击之后, 相关词汇的显示翻转View
     */
    private void initFlipView() {

        // The down arrow is the front face and the up arrow the back. Each flip in onZMClick swaps
        // them as the related-word list is toggled.
        View front = new View(activity);
        front.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_down));

        flipView.setFront(front);

        View back = new View(activity);
        back.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_up));

        flipView.setBack(back);
        flipView.setFlag(true);
    }

    /**
     * 初始化选项按钮：正确答案外加3个备选单词，打乱后绑定到对应的按钮上
     */
    private void setupOptions() {
        // Expects at least three ids back; with fewer, the get calls below would throw.
        List<Long> idList = WordSelector.pickWords(currentWord.getWord_id(), currentWord.getFm_level());
        chooseItems = new ChooseItem[4];

        List<OneWord> owList = new ArrayList<OneWord>();
        owList.add(currentWord);
        owList.add(new OneWord(idList.get(0)));
        owList.add(new OneWord(idList.get(1)));
        owList.add(new OneWord(idList.get(2)));
        // Shuffling puts the right word on a random button, so its position changes from question
        // to question.
        Collections.shuffle(owList);

        chooseItems[0] = new ChooseItem(activity, option1, owList.get(0));
        chooseItems[1] = new ChooseItem(activity, option2, owList.get(1));
        chooseItems[2] = new ChooseItem(activity, option3, owList.get(2));
        chooseItems[3] = new ChooseItem(activity, option4, owList.get(3));

        for (int i = 0; i < chooseItems.length; i++) {
            // 设置点击事件
            chooseItems[i].getItem().setTrackedClickListener("paph35-选项" + i, this);

        }


        // 其他3个选项，作答后显示
        List<OneWord> otList = new ArrayList<OneWord>();
        otList.addAll(owList);
        // Removing the current word leaves only the three distractors, which are listed after
        // answering.
        otList.remove(currentWord);
        otherOptionsList.setWordIDList(otList);
    }

    /**
     * 点击1234的选择
     * @param chooseItem
     */
    private void onOptionChosen(ChooseItem chooseItem) {
        // 只记录第一次选择的结果
        if (result == null) {
            // Example: tapping a wrong option and then the right one keeps result as wrong,
            // because later taps skip this branch.
            result = (chooseItem.getOnewordID() == currentWord.getWord_id()) ? SelectableItem.right : SelectableItem.wrong;
        }
        // A wrong tap only marks that button. The answer opens only on the right word, so the
        // learner can keep trying.
        if (chooseItem.getOnewordID() == currentWord.getWord_id()) {
            chooseItem.setResult(activity, ChooseItem.EChooseItemResult.right);
            showAnswer();
        } else {
            chooseItem.setResult(activity, ChooseItem.EChooseItemResult.wrong);
        }
    }

    /**
     * 显示出来答案，显示出来其他的选项，显示下个的按钮
     */
    private void showAnswer() {
        answerTopLayout.setVisibility(View.VISIBLE);

        // The question parts collapse while the next button expands, all over the same duration.
        ViewAnimUtil.collapseWithDuration(questionLayout, animationDuration);
        ViewAnimUtil.collapseWithDuration(questionTopLayout, animationDuration);
        ViewAnimUtil.expandWithDuration(nextButton, animationDuration);

        // Alpha is set to zero before the layout is made visible, so it does not flash at full
        // opacity before the fade starts.
        answerLayout.setAlpha(0);
        answerLayout.setVisibility(View.VISIBLE);
        fadeInAnswer();
        // 绑定单词发音
        VoiceButtonHelper.getInstance().bindVoice(activity, voiceLayout, voicePlay, null, currentWord.getWord_id(), true, -1, -1);
    }

    /**
     * 答案区域淡入，结束后切换状态栏颜色
     */
    private void fadeInAnswer() {

        // The endpoints 0 and 255 differ only in the lowest byte, so every value ArgbEvaluator
        // produces stays between 0 and 255.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, 255);
        colorAnimator.setDuration(animationDuration);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Dividing by 255 gives an alpha from 0 to 1; the final value of 255 gives 1.0.
                float alpha = (Integer) animation.getAnimatedValue() / 255.0f;
                answerLayout.setAlpha(alpha);
            }
        });

        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the status-bar colour that the base class uses, replacing the question
                // colour set in onViewCreated.
                setStatusBarStyle(R.color.process_bg, R.drawable.status_bar_back, true);
            }
        });

        colorAnimator.start();
    }

    @Override
    public void onZMClick(View v) {
        if (v == nextButton) {
            // Sends whatever result the first pick set. This button is expanded by showAnswer
            // after the right word is tapped.
            submitResult(result);
        } else if (v == collocHint) {
            // The hint works once: the button hides itself and the Chinese for the collocation
            // stays shown.
            collocHint.setVisibility(View.GONE);
            collocCn.setVisibility(View.VISIBLE);
        } else if (v == option1) {
            onOptionChosen(chooseItems[0]);
        } else if (v == option2) {
            onOptionChosen(chooseItems[1]);
        } else if (v == option3) {
            onOptionChosen(chooseItems[2]);
        } else if (v == option4) {
            onOptionChosen(chooseItems[3]);
        } else if (v == flipLayout) {
            // The visibility of the related list decides whether it expands or collapses. The
            // arrow flips on every tap so it stays in step.
            if (relativeWordsList.getVisibility() == View.GONE) {
                ViewAnimUtil.expand(relativeWordsList);
            } else {
                ViewAnimUtil.collapse(relativeWordsList);
            }
            flipView.flip();
        }
    }
}
