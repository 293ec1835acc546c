/*
 * Password reset by phone: the number comes from the "phone" intent extra, and the user enters the
 * code and the new password twice. Submit is enabled only while the code has 6 characters and both
 * password fields are filled. A valid submit sends requestRegister("1", false) to UserPresenter.
 * The resend button counts down 60 seconds on entry and after each successful send. Success posts
 * "login" on RxBus and closes the screen.
 */
package com.eldero.android.product.base.user.activity;

import android.widget.Button;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 * 手机找回密码：UserPhoneRegisterOne已把验证码发到"phone"，这里填验证码和新密码
 */
public class UserPhoneUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    private String phone;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_update_pass;
    }

    @Override
    protected void initView() {
        // Not validated here. requestPhoneCode checks the format when resending.
        phone = getIntent().getStringExtra("phone");
        topTitleTv.setText(R.string.user_common_updatepass);
        codeEdit.addTextChangedListener(XWatcherUtils.ExamineTextWatcher.newInstance(3, codeEdit));
        passwordEdit.addTextChangedListener(XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit));
        confirmEdit.addTextChangedListener(XWatcherUtils.ExamineTextWatcher.newInstance(3, confirmEdit));
        // 验证码6位、新密码和确认都填了才能提交
        Observable.combineLatest(RxTextView.textChanges(codeEdit), RxTextView.textChanges(passwordEdit), RxTextView.textChanges(confirmEdit),
                (code, password, confirm) -> code.length() == 6 && password.length() > 0 && confirm.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(enabled -> {
                    // The enabled state and its background always change together.
                    submitBtn.setEnabled(enabled);
                    submitBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
        sendcodeBtn.setOnClickListener(v -> {
            // Disabled before the request so repeated taps cannot send twice. showInputError, a
            // failed showCode or the end of the countdown enables it again.
            sendcodeBtn.setEnabled(false);
            presenter.requestPhoneCode();
        });
        submitBtn.setOnClickListener(v -> {
            // Checks run in order and only the first failure shows. Example: "abc" passes the
            // first check and gets the length message. Both fields equal "abcdef" gets through to
            // the request.
            if (StringUtils.isTrimEmpty(getPassword()) || StringUtils.containsEmoji(getPassword())) {
                ToastUtils.showShort(R.string.user_common_updatepass_error);
            } else if (getPassword().length() < 6) {
                ToastUtils.showShort(R.string.user_common_updatepass_error_length);
            } else if (!getPassword().equals(confirmEdit.getText().toString())) {
                ToastUtils.showShort(R.string.user_confirm_password_fail);
            } else {
                // "1" selects the phone account type, and false sends the update-password URL
                // instead of registration.
                presenter.requestRegister("1", false);
            }
        });
    }

    @Override
    protected void initData() {
        // 验证码刚由上一步发出，重发按钮先倒计时
        countDown();
    }

    private void countDown() {
        sendcodeBtn.setEnabled(false);
        // bindToLifecycle stops the ticks when the screen goes away. Each tick writes the
        // remaining seconds, errors are ignored, and completion restores the resend text.
        RxCountDown.countDown(60).compose(bindToLifecycle()).subscribe(
                second -> sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), second)),
                e -> { },
                () -> {
                    sendcodeBtn.setText(R.string.user_phone_register_regain_code);
                    sendcodeBtn.setEnabled(true);
                });
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        // The account is the number from the intent, not an input field.
        return phone;
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        // A reset needs no nickname, so an empty value is sent in the nickname body field.
        return "";
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void showInputError() {
        // Re-enables the button that the click disabled.
        sendcodeBtn.setEnabled(true);
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {
        // Empty means the code was sent, so the countdown restarts. Any other text is the failure
        // reason.
        if (msg == null || "".equals(msg)) {
            countDown();
        } else {
            sendcodeBtn.setEnabled(true);
            failed(msg);
        }
    }

    @Override
    public void successed() {
        // Posts "login" before finish so listeners are notified.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }
}
