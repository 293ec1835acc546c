/*
 * Shows a no-title dialog whose message is built from the given city name, with an OK and a cancel
 * button. Each button first dismisses the dialog and then reports the choice to the listener
 * passed to setListener.
 */
package com.eldero.android.product.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 定位城市与当前城市不同时，询问是否切换
 */
public class CityChangeDialog extends Dialog {
    private OnClickListener listener;

    public CityChangeDialog(Context context, String city) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_change_dialog);
        ((TextView) findViewById(R.id.city_change_msg)).setText(context.getString(R.string.city_change_msg, city));
        // Both handlers call the listener with no null check, so setListener must run before the
        // user can tap either button. dismiss runs first, so the dialog is already closed when the
        // callback starts.
        findViewById(R.id.city_change_ok).setOnClickListener(v -> {
            dismiss();
            listener.onChangeClick();
        });
        findViewById(R.id.city_change_cancle).setOnClickListener(v -> {
            dismiss();
            listener.onCancleClick();
        });
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onChangeClick();

        void onCancleClick();
    }
}
