/*
 * Edit text that strips emoji-range characters after each change, scanning the text from the end
 * and deleting matches in place.
 */
package com.dalvelix.pyrus.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.dalvelix.pyrus.callback.ZMClickListener;
import com.dalvelix.pyrus.ui.view.ZMView.ZMEditText;

/**
 * 不允许输入表情的输入框：输入后删去表情字符（辅助平面字符与 U+2600-U+27BF 的符号）。
 * A watcher, not an InputFilter, because callers replace the filters (setFilters).
 */
public class ContainsEmojiEditText extends ZMEditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs backwards so a deletion never shifts characters still to be checked.
                // Deleting inside afterTextChanged fires this watcher again on the shorter text,
                // so after a nested pass the length may be at or below i, and Math.min clamps it.
                // E.g. for "a" plus one emoji (a high and a low surrogate, length 3): i=2 deletes
                // the low half, the nested pass deletes the high half, and back here i becomes
                // min(2,1)-1=0.
                for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
                    char c = s.charAt(i);
                    // Each surrogate half is matched on its own, so a supplementary-plane
                    // character goes in two deletions.
                    if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                        s.delete(i, i + 1);
                    }
                }
            }
        });
    }

    public void setTrackedClickListener(String tag, ZMClickListener listener) {
        setOnZMClickListener(tag, listener);
    }
}
