/*
 * Turns key presses on ZMKeyboardView into edits of that view's current inputField. Negative codes
 * switch layouts, toggle shift, delete a character or send Enter. Any other code is inserted as
 * one character at the selection start, upper-cased for a–z while shifted.
 */
package com.dalvelix.pyrus.lib.ime.listener;

import android.app.Activity;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dalvelix.pyrus.lib.ime.view.ZMKeyboardView;

public class KeyboardActionListener implements
		android.inputmethodservice.KeyboardView.OnKeyboardActionListener {

	private Activity activity;
	private ZMKeyboardView keyboardView;

	public KeyboardActionListener(Activity activity, ZMKeyboardView keyboardView) {
		this.activity = activity;
		this.keyboardView = keyboardView;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		switch (primaryCode) {
		case -1011: {
			// Delete
			EditText inputField = keyboardView.inputField;
			Editable editable = inputField.getText();
			int start = inputField.getSelectionStart();
			// At the start of the text this becomes delete(0, 0), which removes nothing. Otherwise
			// only the single char before the selection start is removed, never a whole selected
			// range.
			editable.delete(start > 0 ? start - 1 : 0, start);
			break;
		}
		case -1010:
			keyboardView.toggleShift();
			break;
		case -1002:
			keyboardView.showMoreKeyboard();
			break;
		case -1000:
			keyboardView.showNormalKeyboard();
			break;
		case -1001:
			keyboardView.showNumKeyboard();
			break;
		case -1012: {
			// Enter
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_ENTER));
			break;
		}
		default: {
			// Normal key.
			if (keyboardView.isShifted()) {
				if (isLowercaseLetter(primaryCode)) {
					primaryCode = Character.toUpperCase(primaryCode);
				}
			}
			EditText inputField = keyboardView.inputField;
			Editable editable = inputField.getText();
			int start = inputField.getSelectionStart();
			// The cast keeps the low 16 bits, so each code inserts exactly one UTF-16 unit.
			editable.insert(start, Character.toString((char) primaryCode));
			break;
		}
		}
	}

	private boolean isLowercaseLetter(int primaryCode) {
		return primaryCode >= 'a' && primaryCode <= 'z';
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		EditText inputField = keyboardView.inputField;
		Editable editable = inputField.getText();
		int start = inputField.getSelectionStart();
		editable.insert(start, text);
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}
}
