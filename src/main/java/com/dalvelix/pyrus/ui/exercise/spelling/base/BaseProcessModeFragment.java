/*
 * Base class for exercise fragments: it times how long the learner spends on a question and
 * reports the answer to every registered listener. The clock starts in onCreate and onResume.
 * submitResult stores the answer and calls notifyObservers, which adds the elapsed time to the
 * shared ProcessActivity.studyTime, restarts the clock and calls onSelect on each observer.
 * onPause adds time only while no answer has been sent, so one sitting is not counted twice.
 * Subclasses can also show a hint popup, and call markWordRight to skip a word.
 */
package com.dalvelix.pyrus.ui.exercise.spelling.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.callback.OnSelectableListener;
import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.activity.ProcessActivity;
import com.dalvelix.pyrus.ui.fragment.study.mode.common.SelectionDispatcher;
import com.dalvelix.pyrus.ui.study.listener.AnswerListenerFragment;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;
import com.dalvelix.pyrus.util.AnalyticsUtil;
import com.dalvelix.pyrus.util.LogUtil;
import com.dalvelix.pyrus.util.DensityUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 做题模式Fragment的基类
 * 记录作答用时，做题完成后将结果通知观察者
 */
public abstract class BaseProcessModeFragment extends AnswerListenerFragment implements ZMClickListener, SelectionDispatcher {

    /**
     * Static, so every exercise fragment shares one listener list. The copy-on-write list lets an
     * observer add or remove listeners inside onSelect without breaking the loop in
     * notifyObservers.
     */
    public static List<OnSelectableListener> observers = new CopyOnWriteArrayList<OnSelectableListener>();
    /**
     * Read once, when the fragment object is built, so a later change to
     * ProcessActivity.currentWord does not change the word this fragment works on.
     */
    protected OneWord currentWord = ProcessActivity.currentWord;
    protected OneWord word = currentWord;

    /**
     * Answer handed to observers; subclasses set it, and submitResult overwrites it.
     */
    protected SelectableItem result;
    //词组词块索引
    protected int collocIndex;
    private PopupWindow hintPopup;
    private long startTime;
    /**
     * Set by notifyObservers and never cleared, so after the first submission onPause stops adding
     * time.
     */
    private boolean resultSubmitted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The arguments bundle must be present. The index is later passed with the translation id
        // to getColloc in subclasses to pick one collocation.
        collocIndex = getArguments().getInt("kEY_COLLOC_INDEX");
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the clock on resume means time spent in the background is not counted;
        // onPause has already booked the time before the pause.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarStyle(R.color.process_bg, R.drawable.status_bar_back, true);
    }

    //添加进观察者
    public static void addObserver(OnSelectableListener observer) {
        // The contains check keeps one listener from being notified twice for each answer.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
    //移除掉观察者
    public static void removeObserver(OnSelectableListener observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    protected void submitResult(SelectableItem res) {
        this.result = res;
        notifyObservers();
    }
    //将结果告诉观察者
    protected void notifyObservers() {
        resultSubmitted = true;
        // Example: a startTime of 10000 and a current time of 13500 add 3500 ms to the shared
        // total. The clock then restarts, so a later submission only adds the time since this one.
        ProcessActivity.studyTime += System.currentTimeMillis() - startTime;
        LogUtil.logDebug("设置totalTime=" + ProcessActivity.studyTime + ",startTime=" + startTime);
        startTime = System.currentTimeMillis();
        for (OnSelectableListener observer : observers) {
            observer.onSelect(result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped after a submission, because notifyObservers has already added this stretch of
        // time.
        if(!resultSubmitted){
            ProcessActivity.studyTime += System.currentTimeMillis() - startTime;
            LogUtil.logDebug("BaseProcessModeFragment.onPause(),设置totalTime=" + ProcessActivity.studyTime + ",startTime=" + startTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the fragment.
        if(hintPopup != null && hintPopup.isShowing())
            hintPopup.dismiss();
    }

    protected void showPhoneticHint(View view) {
        // Nothing is shown once the learner has turned the hint off with the popup's button.
        if (AppPreferences.isPhoneticHint(context)) {
            // The popup is two thirds of the screen width, e.g. 720 px on a 1080 px screen.
            int width = (int) (DensityUtils.getScreenWidth(activity) * 1.0f / 3.0f * 2.0f);
            String hintContent = "<font color = #666666>" + "该处显示了" + "</font>"
                    + "<font color = #4fa8dd>" + "当前年级" + "</font>";
            hintContent += "<font color = #666666>" + "需要掌握的词义" + "</font>";
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_phonetic_hint, null);
            ZMTextView popTextView = (ZMTextView) rootView.findViewById(R.id.phonetic_hint_info_tv);
            ZMTextView popBtn = (ZMTextView) rootView.findViewById(R.id.phonetic_hint_btn);
            popTextView.setText(Html.fromHtml(hintContent));
            hintPopup = new PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            hintPopup.setFocusable(true);
            hintPopup.setTouchable(true);
            hintPopup.setOutsideTouchable(true);
            hintPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bubble_up));
            popBtn.setTrackedClickListener("隐藏-释义提示", new ZMClickListener() {
                @Override
                public void onZMClick(View view) {
                    AppPreferences.setPhoneticHint(context, false);
                    hintPopup.dismiss();
                }
            });
            hintPopup.setFocusable(false);
            // The x offset centres the popup under the view: a 300 px view with a 720 px popup
            // gives (300 - 720) / 2 = -210.
            hintPopup.showAsDropDown(view, (view.getMeasuredWidth() - width) / 2, 0);
        }
    }

    /**
     * Used when a word has nothing to practise. It records an analytics event, then reports the
     * word as right, which also notifies the observers and books the time.
     */
    protected void markWordRight(long word_id) {
        AnalyticsUtil.trackNoCollocWord(context,word_id);
        submitResult(SelectableItem.right);
    }


}
