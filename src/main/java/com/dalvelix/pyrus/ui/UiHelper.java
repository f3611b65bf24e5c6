/*
 * Shows short bottom toasts through one Toast kept per helper, so each message replaces the text
 * of that toast instead of building a new one.
 */
package com.dalvelix.pyrus.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvelix.pyrus.R;

public class UiHelper {
    Context context;
    Toast toast;

    public UiHelper(Context context){
        this.context = context;
        toast = new Toast(context);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void showMessage(String message){
        toast.setText(message);
        // The vertical offset is read from the toast_y dimension on every call.
        toast.setGravity(Gravity.BOTTOM, 0, context.getResources().getDimensionPixelOffset(R.dimen.toast_y));
        toast.show();
    }

    public void show(String message) {
        showMessage(message);
    }

}
