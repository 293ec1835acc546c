/*
 * Builds a full-width, bottom-anchored dialog with one text field and a send button. A tap on send
 * passes the field's current text to the listener as it stands, which may be empty or only
 * whitespace, and the dialog stays open.
 */
package com.eldero.android.product.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.eldero.android.product.R;

/**
 * 底部输入框对话框：点击发送把输入的内容交给监听
 */
public class CommentDialog extends Dialog {

    public interface OnSendListener {
        void onSend(String content);
    }

    private OnSendListener listener;

    public CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_dialog);
        Window window = getWindow();
        // getWindow can return null, so gravity and size are set only when a window exists. The
        // width matches the parent and the height wraps the content.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EditText editText = (EditText) findViewById(R.id.comment_dialog_edit);
        findViewById(R.id.comment_dialog_send).setOnClickListener(v -> {
            // With no listener set, a tap on send does nothing. This handler never dismisses the
            // dialog, so closing it is left to whoever receives the text.
            if (listener != null) {
                listener.onSend(editText.getText().toString());
            }
        });
    }

    public void setListener(OnSendListener listener) {
        this.listener = listener;
    }
}
