/*
 * Base activity that gives subclasses soft-keyboard control and two hooks. onInputHide runs when a
 * touch goes down outside the focused EditText. onTextChanged is fed by InputWatcher instances
 * attached to text fields. Every touch still goes on to the normal dispatch after the check.
 */
package com.library.baseui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 所有activity的根：输入框监听和软键盘
 */
public class BaseCompatActivity extends AppCompatActivity {

    /**
     * 显示或隐藏软键盘
     *
     * @param show true 显示
     * @param v    输入的view
     */
    protected void setInputMethod(boolean show, View v) {
        // A null view or a missing input service leaves the keyboard as it is.
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            // The view is focused first, because the input method shows the keyboard only for the
            // focused view.
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding works through the window token, so any attached view of the window can be
            // passed.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 输入应当隐藏时回调（点击了正在输入的输入框以外的地方）
     */
    protected void onInputHide() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                // The global visible rect is in screen coordinates, which matches getRawX and
                // getRawY, whereas getX and getY are relative to the touched view.
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    onInputHide();
                }
            }
        }
        // The event is passed on in every case, so the tap still reaches its target after
        // onInputHide.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 输入内容变化
     */
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 输入监听：把变化交给 onTextChanged
     */
    public class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The outer method is named explicitly: the inner method has the same name and
            // signature, so an unqualified call would call itself.
            BaseCompatActivity.this.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
