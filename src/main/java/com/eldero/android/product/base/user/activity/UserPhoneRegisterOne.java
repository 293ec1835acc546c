/*
 * First step of both phone registration and password recovery: it collects a phone number and asks
 * UserPresenter for a verification code, and the presenter reads the number back through
 * getAccount. A non-empty phoneStr extra selects recovery mode with the number fixed. Otherwise
 * the number is typed in and the send button unlocks at exactly 11 characters. The presenter's
 * answer arrives in showCode, which forwards the number to the next step or toasts the error.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.widget.Button;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

/**
 * 手机注册登录 填写手机获取验证码
 */
public class UserPhoneRegisterOne extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_sendcode_btn)
    private Button sendCodeBtn;
    /**
     * Read from the phoneStr intent extra in initView; non-empty means recovery mode, and showCode
     * checks it again to pick the next screen.
     */
    private String phoneStr; //是否从找回密码过来的

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writephone;
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        // Null and empty both count as no extra. Disabling the field and clearing its drawables
        // makes the number read-only, and the button is enabled at once with no length check.
        if (phoneStr != null && !"".equals(phoneStr)) {
            topTitleTv.setText("获取");
            phoneEdit.setText(phoneStr);
            phoneEdit.setEnabled(false);
            //清除输入框的drawable
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            sendCodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
            sendCodeBtn.setEnabled(true);
        } else {
            topTitleTv.setText(R.string.user_register_title);
            // Only in registration mode does the button follow the input: 11 characters enables
            // it, while 10 or 12 disables and greys it.
            RxTextView.textChanges(phoneEdit)
                    .compose(bindToLifecycle())
                    .map(charSequence -> charSequence.length() == 11)
                    .subscribe(enable -> {
                        sendCodeBtn.setEnabled(enable);
                        sendCodeBtn.setBackgroundResource(enable ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                    });
        }
        // The click handler is attached in both modes.
        RxView.clicks(sendCodeBtn)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    presenter.requestPhoneCode();
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showInputError() {
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {
        // A null or empty message means the code request succeeded. The two next screens receive
        // the number under different extra keys, phone and phoneStr, and finish drops this step
        // from the back stack.
        if (msg == null || "".equals(msg)) {
            if (phoneStr != null && !"".equals(phoneStr)) {
                startActivity(new Intent(this, UserPhoneUpdatePass.class).putExtra("phone", getAccount()));
            } else {
                startActivity(new Intent(this, UserPhoneRegisterTwo.class).putExtra("phoneStr", getAccount()));
            }
            finish();
        } else {
            failed(msg);
        }
    }

    @Override
    public void successed() {

    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }
}
