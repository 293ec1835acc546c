/*
 * EditText with a clear icon as its right compound drawable. Text changes and focus changes both
 * call showDelete, which adds or removes the icon, and a touch released over the icon area clears
 * the text. Left, top and bottom drawables set elsewhere are kept.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldero.android.product.R;

/**
 * 带清除图标的输入框：可编辑、有焦点且有文字时右侧显示图标，点图标清空
 */
public class EditTextWithDelete extends EditText {
    private Drawable deleteDrawable;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the normal EditText look, which a default style
        // of 0 would lose.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteDrawable = ContextCompat.getDrawable(context, R.drawable.user_edit_delete);
        // setCompoundDrawables uses the drawable's own bounds, so they are set once here to its
        // intrinsic size.
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDelete();
    }

    private void showDelete() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isEnabled() && hasFocus() && length() > 0;
        // Indexes 0 to 3 are left, top, right and bottom; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right total padding covers the icon plus its padding. On a 300 px wide field with 60
        // px there, a release at x 250 clears the text, and that fires afterTextChanged, which
        // hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
