/*
 * Runs one study session: it reads the study mode from the launching intent, asks a StudySession
 * for items one at a time, and swaps in a question fragment chosen by each item's question-mode
 * category. Answers arrive through onSelect, which reports the result to the session and loads the
 * next item. Review and spelling sessions open with a start card and end with a pause card, and
 * onCard restarts or closes the activity depending on whether any groups remain. Elapsed time and
 * score are added to per-mode totals in preferences when the session ends or the screen pauses.
 * The static currentWord and studyTime are shared with code outside this class.
 */
package com.dalvelix.pyrus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.core.LessonSteps;
import com.dalvelix.pyrus.model.StudyMode;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.storage.PictureCache;
import com.dalvelix.pyrus.db.wordlog.StudyStatisticsManager;
import com.dalvelix.pyrus.db.wordlog.WordScheduler;
import com.dalvelix.pyrus.callback.OnCardListener;
import com.dalvelix.pyrus.callback.HeaderStyleListener;
import com.dalvelix.pyrus.callback.OnSelectableListener;
import com.dalvelix.pyrus.selection.study.QuestionMode;
import com.dalvelix.pyrus.selection.study.StudyItem;
import com.dalvelix.pyrus.selection.study.StudySession;
import com.dalvelix.pyrus.ui.activity.base.BaseActivity;
import com.dalvelix.pyrus.ui.study.listener.AnswerListenerFragment;
import com.dalvelix.pyrus.ui.study.mode.CollocRecallFragment;
import com.dalvelix.pyrus.ui.fragment.study.mode.ExtraModeFragment;
import com.dalvelix.pyrus.ui.study.mode.FadeOutDetailFragment;
import com.dalvelix.pyrus.ui.study.mode.ReviewResultFragment;
import com.dalvelix.pyrus.ui.study.mode.SimpleModeFragment;
import com.dalvelix.pyrus.ui.study.mode.SpellingModeFragment;
import com.dalvelix.pyrus.ui.study.mode.SvgImageFragment;
import com.dalvelix.pyrus.ui.fragment.study.mode.common.SelectionDispatcher;
import com.dalvelix.pyrus.ui.review.PaphFinishFragment;
import com.dalvelix.pyrus.ui.review.ReviewPauseFragment;
import com.dalvelix.pyrus.ui.review.ReviewStartFragment;
import com.dalvelix.pyrus.ui.fragment.study.review.base.BaseReviewFragment;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.image.PictureDownloader;

/**
 * 学习流程界面：按学习模式出题，结束后显示结算界面。
 */
public class ProcessActivity extends BaseActivity implements OnSelectableListener, HeaderStyleListener, OnCardListener {

    /**
     * Word of the item now on screen; set in loadNextItem and checked in onRestoreInstanceState,
     * where null means the process was recreated and the session state is gone.
     */
    public static OneWord currentWord = null;

    private ProgressBar progressBar = null;
    private TextView progressText = null;
    private TextView leftText = null;
    private TextView progressMaxText = null;

    /**
     * One of the StudyMode codes; selects the progress display, the start and summary screens, the
     * preference totals and the colloc index table.
     */
    private int studyMode;


    /**
     * Passes the mode as the "studyMode" extra, which readStudyMode reads back with NEW as the
     * default when it is absent.
     */
    public static void start(Context context, int studyMode){
        Intent intent = new Intent(context.getApplicationContext(), ProcessActivity.class);
        intent.putExtra("studyMode", studyMode);
        context.startActivity(intent);
    }

    /**
     * The order matters: views must exist before refreshProgress writes to them, and studyMode
     * must be read before refreshProgress and initStudy branch on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        initViews();
        initListeners();
        readStudyMode();
        refreshProgress();
        /*****
         * 初始化
         */
        initStudy();
    }

    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.process_progress);
        progressText = (TextView) findViewById(R.id.process_process_tv);
        progressMaxText = (TextView) findViewById(R.id.process_process_tv_max);
        leftText = (TextView) findViewById(R.id.process_process_tv_left);
    }

    private void initListeners() {
        suspended = false;
        // Consumes every touch so the user cannot drag the progress bar; only refreshProgress
        // moves it.
        progressBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;// 拦截触摸事件
            }
        });

        // Registers this activity to receive answer selections (onSelect) and card actions
        // (onCard); onDestroy undoes both.
        SelectionDispatcher.register(this);
        BaseReviewFragment.register(this);
    }

    private void readStudyMode() {
        Intent intent = getIntent();
        this.studyMode = intent.getIntExtra("studyMode", StudyMode.NEW.code);

    }

    private void initStudy() {
        // Review and spelling modes do not call start() here: they show a start card carrying the
        // current gate level, and study begins only when onCard gets the start action. Any other
        // mode starts at once.
        studyManager = new StudySession(this, studyMode);

        if(studyMode == StudyMode.REVIEW.code) {
            // 释义复习开启
            ReviewStartFragment reviewStartFragment = new ReviewStartFragment();
            Bundle args = new Bundle();
            args.putInt("level", AppPreferences.getReviewGateNumber(context));
            args.putInt("studyMode", studyMode);
            reviewStartFragment.setArguments(args);
            showFragment(reviewStartFragment);
        }else if(studyMode == StudyMode.SPELL.code) {
            // 拼写复习开启
            ReviewStartFragment reviewStartFragment = new ReviewStartFragment();
            Bundle args = new Bundle();
            args.putInt("level", AppPreferences.getSpReviewGateNumber(context));
            args.putInt("studyMode", studyMode);
            reviewStartFragment.setArguments(args);
            showFragment(reviewStartFragment);
        }else {
            startStudy();
        }
    }

    private StudySession studyManager;

    /**
     * Restarts the session and shows its first item; also used by onCard after each pause card to
     * begin the next group.
     */
    private void startStudy() {
        studyManager.start();
        loadNextItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Header colour and height are set after the base menu setup; later changes come from
        // fragments through onHeaderStyleChanged.
        boolean operate = super.onCreateOptionsMenu(menu);
        setHeaderColorResource(R.color.process_bg);
        setHeaderSize(45);
        return operate;

    }

    /**
     * Item being answered; null after the session runs out, which makes onSelect ignore late
     * selections.
     */
    private StudyItem currentItem;
    /**
     * A null item means the session is exhausted and the summary is shown. An item with no
     * question mode is skipped by calling itself again, so a run of such items recurses once per
     * item. Otherwise the progress display is refreshed, currentWord is published and the next
     * item's pictures are prefetched.
     */
    private void loadNextItem() {
        currentItem = studyManager.nextItem();
        if (currentItem == null) {
            showSummary();
        } else {
            if (currentItem.getQuestionMode() == null) {
                loadNextItem();
            } else {
                refreshProgress();
                currentWord = currentItem.getWord();
                showQuestion(currentItem.getQuestionMode().getCategory());
                prefetchAudio();
            }
        }
    }

    /**
     * 提前获取下一题的资源
     */
    private void prefetchAudio() {
        // Each missing piece (next item, word, translation, question mode, colloc) ends the
        // prefetch quietly. The two cache keys are built on the UI thread, and only the downloads
        // run on a new thread.
        StudyItem nextItem = studyManager.peekNext();
        if(nextItem == null)
            return;
        OneWord nextWord = nextItem.getWord();
        if(nextWord == null)
            return;
        pyrus_word_translation wordTrans = nextWord.getTranslation(context);
        if(wordTrans == null)
            return;
        QuestionMode questionMode = nextItem.getQuestionMode();
        if(questionMode == null)
            return;

        //preload
        final String translationKey = PictureCache.getInstance().buildSizedKey(wordTrans.getGroup_id(), nextWord.getWord_id());
        // Uses the same stage-to-index mapping as showQuestion, so the prefetched colloc picture
        // matches the one the question will show.
        int collocIndex = getCollocIndex(questionMode.getStage());
        pyrus_word_colloc wordColloc = nextWord.getColloc(wordTrans.getId(), collocIndex);
        if(wordColloc == null)
            return;
        final String collocKey = PictureCache.getInstance().buildCoverKey(wordColloc.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                new PictureDownloader().load(context, translationKey);
                new PictureDownloader().load(context, collocKey);
            }
        }).start();
    }

    private void hideProgressLayout() {
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
    }

    private void showProgressLayout() {
        findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
    }

    private boolean sessionEnded = false;
    /**
     * Sets sessionEnded before saving so that the onPause that follows does not add the same time
     * and score a second time.
     */
    private void showSummary() {
        sessionEnded = true;
        saveStudyTime();
        /*******
         * 显示结束
         */
        if (studyMode == StudyMode.NEW.code) {
            PaphFinishFragment paphFinishFragment = new PaphFinishFragment();
            Bundle args = new Bundle();
            args.putInt("score", AppPreferences.getTotalScoreTranslation(this));
            paphFinishFragment.setArguments(args);
            showFragment(paphFinishFragment);
        } else if (studyMode == StudyMode.SPELL.code) {
            // The gate number is incremented before it is read, so the pause card shows the level
            // of the next group.
            AppPreferences.incrementSpReviewGateNumber(this);
            ReviewPauseFragment reviewPauseFragment = new ReviewPauseFragment();
            Bundle args = new Bundle();
            args.putInt("level", AppPreferences.getSpReviewGateNumber(this));
            args.putInt("wordCount", studyManager.remainingCount());
            args.putInt("score", AppPreferences.getTotalScoreSpell(this));
            args.putInt("totalLevel", WordScheduler.getInstance().getSpellGroupCount());
            args.putInt("studyMode", studyMode);
            reviewPauseFragment.setArguments(args);
            showFragment(reviewPauseFragment);
        } else {
            AppPreferences.incrementReviewGateNumber(this);
            ReviewPauseFragment reviewPauseFragment = new ReviewPauseFragment();
            Bundle args = new Bundle();
            args.putInt("level", AppPreferences.getReviewGateNumber(this));
            args.putInt("wordCount", studyManager.remainingCount());
            args.putInt("score", AppPreferences.getTotalScoreReview(this));
            args.putInt("totalLevel", WordScheduler.getInstance().getMeaningGroupCount());
            args.putInt("studyMode", studyMode);
            reviewPauseFragment.setArguments(args);
            showFragment(reviewPauseFragment);
        }

    }

    /**
     * Maps the category to a fragment: 1 to 5 are the meaning modes and 100 and 101 are the
     * spelling and extra modes. Every fragment gets the colloc index for the item's stage. An
     * unmatched category shows nothing and leaves the previous fragment in place.
     */
    public void showQuestion(int category) {
        //TODO remember collocIndex to reuse
        Bundle args = new Bundle();
        args.putInt("kEY_COLLOC_INDEX", getCollocIndex(currentItem.getQuestionMode().getStage()));
        if (category == 1) {
            FadeOutDetailFragment fadeOutFragment = new FadeOutDetailFragment();
            fadeOutFragment.setArguments(args);
            showFragment(fadeOutFragment);
        } else if (category == 2) {
            CollocRecallFragment collocRecallFragment = new CollocRecallFragment();
            collocRecallFragment.setArguments(args);
            showFragment(collocRecallFragment);
        } else if (category == 3) {
            SimpleModeFragment simpleModeFragment = new SimpleModeFragment();
            simpleModeFragment.setArguments(args);
            showFragment(simpleModeFragment);
        } else if(category == 4) {
            ReviewResultFragment reviewResultFragment = new ReviewResultFragment();
            reviewResultFragment.setArguments(args);
            showFragment(reviewResultFragment);
        }else if(category == 5) {
            SvgImageFragment svgImageFragment = new SvgImageFragment();
            svgImageFragment.setArguments(args);
            showFragment(svgImageFragment);
        }else if(category == 100) {
            SpellingModeFragment spellingModeFragment = new SpellingModeFragment();
            spellingModeFragment.setArguments(args);
            showFragment(spellingModeFragment);
        }else if(category == 101) {
            ExtraModeFragment extraModeFragment = new ExtraModeFragment();
            extraModeFragment.setArguments(args);
            showFragment(extraModeFragment);
        }
    }

    /**
     * Reports the chosen answer for the current item to the session, then clears it and advances.
     * "next" and "wrong" both submit a translation result. The two "nolonger" choices mark the
     * word as known. Any other value reports nothing but still advances.
     */
    @Override
    public void onSelect(SelectionDispatcher.SelectableItem which) {
        if (currentItem != null) {

            if (which == SelectionDispatcher.SelectableItem.right) {
                studyManager.submitSpellResult(currentItem);
            } else if(which == SelectionDispatcher.SelectableItem.wrong) {
                studyManager.submitTranslationResult(currentItem);
            } else if(which == SelectionDispatcher.SelectableItem.pahp_nolonger) {
                studyManager.markKnown(currentItem);
            } else if(which == SelectionDispatcher.SelectableItem.sp_nolonger) {
                studyManager.markKnown(currentItem);
            } else if(which == SelectionDispatcher.SelectableItem.next) {
                studyManager.submitTranslationResult(currentItem);
            }
            currentItem = null;
            loadNextItem();
        }
    }


    @Override
    public void onCard(BaseReviewFragment.CardItem item) {
        switch (item) {
            case start:
                startStudy();
                break;

            case paph_finish:
            case sp_finish:
                clearStudyTime();
                finish();
                break;

            case pause:
                LogUtil.logDebug("studyMode:" + studyMode + ",释义组数:" + WordScheduler.getInstance().getMeaningGroupCount()
                        + ",拼写组数:" + WordScheduler.getInstance().getSpellGroupCount());
                clearStudyTime();
                // 判断单词复习是否完成， 如果完成则退出
                if(studyMode == StudyMode.REVIEW.code && WordScheduler.getInstance().getMeaningGroupCount() == 0) {
                    finish();
                } else if(studyMode == StudyMode.SPELL.code && WordScheduler.getInstance().getSpellGroupCount() == 0) {
                    finish();
                } else {
                    // Reset so that pauses during the new group save study time again.
                    sessionEnded = false;
                    startStudy();
                }
                break;

            default:
                break;
        }
    }




    /**
     * Registers this activity as the fragment's answer listener before it is shown, then replaces
     * whatever occupies fragment_layout. Only one study fragment is ever present.
     */
    private void showFragment(AnswerListenerFragment newFragment) {
        newFragment.addListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, newFragment);
        fragmentTransaction.commit();
    }

    /**
     * 监听窗口颜色和高度
     */
    @Override
    public void onHeaderStyleChanged(int color, int height, boolean showProgressBar) {
        if (color > 0) {
            setHeaderColor(color);
        }
        if (height > 0) {
            setHeaderHeight(height);
        }
        if (showProgressBar) {
            showProgressLayout();
        } else {
            hideProgressLayout();
        }
    }

    /**************
     * 进度条
     */
    private void refreshProgress() {
        if (studyMode == StudyMode.NEW.code) {
            updateProgressBar(AppPreferences.getCompleteNewCount(this), AppPreferences.getAllNewCount(this));
        } else if (studyMode == StudyMode.SPELL.code) {
            updateProgressBar(AppPreferences.getCompleteSpellCount(this), AppPreferences.getAllSpellCount(this));
        } else if (studyMode == StudyMode.REVIEW.code) {
            updateProgressBar(AppPreferences.getCompleteReviewCount(this), AppPreferences.getAllReviewCount(this));
        }
    }

    // 根据模式更新进度条
    // 释义和拼写为剩余， 其他为完成的
    private void updateProgressBar(int progress, int max) {
        // Review and spelling show what is left: with max 50 and progress 20, the bar is set to 30
        // and the label reads "剩30", and the plain count is hidden. Other modes show what is done,
        // so the same numbers give a bar at 20 with "20" and "/50".
        if(studyMode == StudyMode.REVIEW.code || studyMode == StudyMode.SPELL.code) {
            int left = max - progress;
            progressBar.setMax(max);
            progressBar.setProgress(left);
            progressMaxText.setText("剩" + left);
            progressText.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            progressText.setText("" + progress);
            progressMaxText.setText("/" + max);
            progressMaxText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
        }
    }



    /**
     * Time spent in this screen since the last onResume, which resets it; saveStudyTime adds it to
     * the statistics and to the mode's stored total.
     */
    public static long studyTime = 0;
    private void saveStudyTime() {
        // The score added is the difference in the statistics score across addStudyTime. For
        // example, if the score goes from 120 to 135, 15 is added to the mode's stored total
        // score.
        int oldScore = StudyStatisticsManager.getInstance().getScore();
        StudyStatisticsManager.getInstance().addStudyTime(studyTime);
        int newScore = StudyStatisticsManager.getInstance().getScore();
        int addScore = newScore - oldScore;
        LogUtil.logDebug("totalTime:" + studyTime + ",上次分数:" + oldScore + ",最新得分:"
                + StudyStatisticsManager.getInstance().getScore() + ",增加分数:" + addScore
        );
        if (studyMode == StudyMode.NEW.code) {
            AppPreferences.setTotalTimeTranslation(this,
                    AppPreferences.getTotalTimeTranslation(this) + studyTime);
            AppPreferences.setTotalScoreTranslation(this,
                    AppPreferences.getTotalScoreTranslation(this) + addScore);
        } else if (studyMode == StudyMode.SPELL.code) {
            AppPreferences.setTotalTimeSpell(this,
                    AppPreferences.getTotalTimeSpell(this) + studyTime);
            AppPreferences.setTotalScoreSpell(this,
                    AppPreferences.getTotalScoreSpell(this) + addScore);
        } else if (studyMode == StudyMode.REVIEW.code) {
            AppPreferences.setTotalTimeReview(this,
                    AppPreferences.getTotalTimeReview(this) + studyTime);
            AppPreferences.setTotalScoreReview(this,
                    AppPreferences.getTotalScoreReview(this) + addScore);
        }
    }

    /**
     * Resets the static time and the stored time and score totals for the current mode only; the
     * statistics manager is not touched.
     */
    private void clearStudyTime() {
        LogUtil.logDebug("clearStudyTime()");
        studyTime = 0;
        if (studyMode == StudyMode.NEW.code) {
            AppPreferences.setTotalTimeTranslation(this, 0l);
            AppPreferences.setTotalScoreTranslation(this, 0);
        } else if(studyMode == StudyMode.SPELL.code) {
            AppPreferences.setTotalTimeSpell(this, 0l);
            AppPreferences.setTotalScoreSpell(this, 0);
        } else if(studyMode == StudyMode.REVIEW.code) {
            AppPreferences.setTotalTimeReview(this, 0l);
            AppPreferences.setTotalScoreReview(this, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Back closes the activity directly, and onPause then saves time unless the summary
            // was already reached.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting from zero on each resume keeps repeated pause/resume cycles from saving the
        // same interval twice.
        studyTime = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here covers leaving mid-session; after the summary, sessionEnded prevents a
        // second save.
        if(!sessionEnded) {
            saveStudyTime();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.logDebug("调用onRestoreInstanceState");
        // Static fields do not survive a process restart, so a null word after restore means there
        // is no session to resume and the activity closes.
        if(currentWord == null) {
            finish();
        }
    }

    // 根据学习阶段取例句下标
    private int getCollocIndex(int stage) {
        // Stage is 1-based. Spelling mode reads altStages and other modes read stages, each at
        // position stage-1. A stage past the end of its table gives index 0, so for a table of
        // length 3, stage 4 returns 0.
        int index;
        if(studyMode == StudyMode.SPELL.code && stage <= LessonSteps.altStages.length)
            index = LessonSteps.altStages[stage - 1];
        else if(stage <= LessonSteps.stages.length)
            index = LessonSteps.stages[stage - 1];
        else
            index = 0;
        LogUtil.logDebug("getCollocIndex()=" + index);
        return index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the three listener registries so they stop calling into a
        // destroyed activity.
        SelectionDispatcher.unregister(this);
        BaseReviewFragment.unregister(this);
        AnswerListenerFragment.removeListener(this);
    }
}
