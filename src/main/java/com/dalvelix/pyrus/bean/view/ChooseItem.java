/*
 * Wraps one answer choice: a text view showing a word's lemma, plus the result that decides the
 * view's look. The constructor writes the lemma and applies the normal background and text color.
 * setResult stores the result and repaints the view: right and wrong each get their own drawable
 * and color pair, and any other value falls back to the normal pair.
 */
package com.dalvelix.pyrus.bean.view;

import android.content.Context;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.bean.OneWord;
import com.dalvelix.pyrus.ui.view.ZMView.ZMTextView;

public class ChooseItem {
    private OneWord oneWord;
    private ZMTextView tvF;
    /**
     * Null until setResult is first called, so getResult returns null for an unanswered choice.
     */
    private EChooseItemResult result;

    public ChooseItem(Context context, ZMTextView tvF, OneWord oneWord) {
        this.oneWord = oneWord;
        this.tvF = tvF;
        tvF.setText(oneWord.getLemma());
        setNormalColor(context);

    }

    public ZMTextView getItem() {
        return tvF;
    }

    /**
     * Delegates to the wrapped word, so a caller can match a choice to its word by id.
     */
    public long getOnewordID() {
        return oneWord.getWord_id();
    }


    /**
     * A null result makes the switch throw a NullPointerException, after the null has already been
     * stored in the field.
     */
    public void setResult(Context context, EChooseItemResult result) {
        this.result = result;
        switch (result) {
            case right:
                resultRight(context);
                break;
            case wrong:
                resultWrong(context);
                break;
            default:
                setNormalColor(context);
                break;
        }
    }

    public EChooseItemResult getResult() {
        return result;
    }

    private void setNormalColor(Context context) {
        tvF.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paph_mode3_5_choose_item_normal));
        tvF.setTextColor(context.getResources().getColor(R.color.paph_mode3_5_item_textcolor_normal));
    }

    private void resultRight(Context context) {
        tvF.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paph_mode3_5_choose_item_right));
        tvF.setTextColor(context.getResources().getColor(R.color.paph_mode3_5_item_textcolor_right));

    }

    private void resultWrong(Context context) {
        tvF.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.paph_mode3_5_choose_item_wrong));
        tvF.setTextColor(context.getResources().getColor(R.color.paph_mode3_5_item_textcolor_wrong));

    }

    public enum EChooseItemResult {
        right, wrong
    }
}
