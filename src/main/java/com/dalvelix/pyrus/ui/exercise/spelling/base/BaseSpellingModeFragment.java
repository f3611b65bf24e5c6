/*
 * Base for spelling exercises. After the activity is created it loads the word's translation and
 * the collocation at collocIndex; if either is missing, or the collocation has no English text, it
 * reports the word as right at once. The options menu offers a delete action which, after an
 * optional confirmation dialog, reports sp_nolonger instead of a normal result. Subclasses compare
 * input with normalizeSpelling and call goToNext to pass on their stored result.
 */
package com.dalvelix.pyrus.ui.exercise.spelling.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.dao.pyrus_word_colloc;
import com.dalvelix.pyrus.bean.dao.pyrus_word_translation;
import com.dalvelix.pyrus.callback.DialogCheckListener;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.ui.dialog.NoLongerChooseDialog;

/**
 * 拼写模式Fragment的基类
 */
public abstract class BaseSpellingModeFragment extends BaseProcessModeFragment {

    protected pyrus_word_translation translation; // 将要拼写的释义
    protected pyrus_word_colloc colloc;  // 将要拼写的词组

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 加载单词主要是加载词组
        loadCollocation();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sp_delete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                confirmDelete();
                break;
        }
        // After the delete action runs, the call still falls through to the base handler, which
        // supplies the return value.
        return super.onOptionsItemSelected(item);
    }

    private void loadCollocation() {
        // Clears any earlier answer, so subclasses can tell that nothing has been chosen yet.
        result = null;
        translation = currentWord.getTranslation(activity);
        if (translation != null) {
            colloc = currentWord.getColloc(translation.getId(), collocIndex);
            // A null collocation, null English text and an empty string all mean there is nothing
            // to spell, so the word is passed as right.
            if (colloc == null || colloc.getColloc_eng() == null || colloc.getColloc_eng().length() <= 0) {
                markWordRight(currentWord.getWord_id());
            }
        } else {
            markWordRight(currentWord.getWord_id());
        }

    }
    protected void confirmDelete() {
        // Once the learner ticks the box in the dialog, later deletes skip the dialog and finish
        // right away.
        if (!AppPreferences.isNoLongerSp(context)) {
            NoLongerChooseDialog dialog = new NoLongerChooseDialog(
                    context,
                    new String[]{"取消", "确定"},
                    1,
                    "是否不再记该单词的拼写？",
                    "以后不再提醒",
                    false,
                    new DialogCheckListener() {

                        @Override
                        public void onCheck(Dialog dialog, boolean check,
                                            int resId) {
                            // Index 1 is the second button, 确定. The cancel button only closes the
                            // dialog.
                            if (resId == 1) {
                                if (check) {
                                    AppPreferences.setNoLongerSp(activity,
                                            true);
                                }
                                finishNoLongerSpell();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.showWithActivityUi(activity);
        } else {
            finishNoLongerSpell();
        }
    }

    private void finishNoLongerSpell() {
        // Reports sp_nolonger to the observers, which also adds the elapsed time, then shows a
        // short message.
        submitResult(SelectableItem.sp_nolonger);
        uiHelper.show("不再记拼写");
    }

    /** 下一个：提交本题第一次作答的结果 */
    protected void goToNext() {
        submitResult(result);
    }

    // 只保留字母并转为小写，用于比较拼写
    protected String normalizeSpelling(String str) {
        if (str != null) {
            // Example: "Ice-Cream (n.)" becomes "IceCream(n)" after the first pass, which keeps
            // letters and parentheses. It then becomes "icecream(n)", and the last pass strips
            // punctuation to give "icecreamn". Null input is returned as null.
            return str.replaceAll("[^(A-Za-z)]", "").trim().toLowerCase().replaceAll("\\p{P}+|\\s", "");
        }
        return str;

    }
}
