/*
 * Login screen that takes an account and password, enables the login button only while both are
 * non-empty, and passes the login to a UserLoginModel presenter. Rx streams set up in initView
 * drive the button state and route clicks. The login button shows a wait dialog and calls
 * presenter.login, while the register and find-password links open WebviewActivity. Results come
 * back through the UserLoginView callbacks, which close the dialog and then either finish with
 * RESULT_OK or show a toast. Every subscription is bound to the activity lifecycle.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserLoginModel;
import com.eldero.android.product.base.user.mvp.contract.UserLoginPresenter;
import com.eldero.android.product.base.user.mvp.contract.UserLoginView;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserJisLogin extends BaseActivity<UserLoginPresenter> implements UserLoginView {
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountInput;

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordInput;

    @ViewInject(R.id.user_login_btn)
    private Button loginButton;

    /** 注册 */
    @ViewInject(R.id.user_register_txt)
    private TextView registerText;

    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassText;

    private ProgressDialog progressDialog;
    private TextWatcher accountWatcher;
    private TextWatcher passwordWatcher;

    @Override
    public void setPresenter() {
        // startLogin calls login() on the presenter field, so it must be assigned here.
        presenter = new UserLoginModel();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.user_jis_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        initInputWatchers();
        bindInputValidation();
        bindClickEvents();
    }

    @Override
    protected void initData() {
        // Any event posted to RxBus under the "login" tag finishes this screen, whatever its
        // payload, because finishOnEvent ignores the event.
        RxBus.getInstace().toObservable("login").compose(this.bindToLifecycle()).subscribe(
                this::finishOnEvent
        );
    }


    @Override
    public String getAccount() {
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getPhone() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void dismissProgress() {
        // The dialog exists only if startLogin ran while the window had focus, so every callback
        // checks for null before dismissing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void loginSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // RESULT_OK tells a caller that started this screen for a result that the login succeeded.
        setResult(RESULT_OK);
        finish();
    }

    private void finishOnEvent(RxEventMsg event) {
        finish();
    }

    @Override
    public void showMessage(String message) {
    }

    private void updateLoginButton(Boolean loginEnabled) {
        loginButton.setEnabled(loginEnabled);
        // Enabled state and background change together, so the button's look always matches
        // whether its clicks go through.
        loginButton.setBackgroundResource(loginEnabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    @Override
    public void showFailed(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShort(message);
    }

    // 找回密码
    private void openFindPassword(Void aVoid) {
        WebviewActivity.start(this, "https://login.example/jis/h5/jis/view/findpwd.html", "", "", "");
    }

    /**
     * 只有帐号密码都输入与登录按钮可用
     */
    static Boolean isInputFilled(CharSequence account, CharSequence password) {
        // Example: account "abc" with an empty password gives false, so the button stays disabled
        // until a password character is typed.
        return account.length() > 0 && password.length() > 0;
    }

    // 注册
    private void openRegister(Void aVoid) {
        WebviewActivity.start(this, "https://login.example/jis/h5/jis/view/register.html", "", "", "");
    }

    //登录
    private void startLogin(Void aVoid) {
        // Without window focus the login still starts, but no dialog is shown and the field stays
        // as it was.
        if (this.hasWindowFocus()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            // Tapping outside the dialog dismisses it.
            progressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.login();
    }

    private void initInputWatchers() {
        accountWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, accountInput);
        passwordWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordInput);
        accountInput.addTextChangedListener(accountWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    private void bindInputValidation() {
        // combineLatest emits only after both fields have reported text. textChanges reports the
        // current text on subscribe, so the button starts disabled for empty fields and then
        // follows every edit of either field.
        Observable
                .combineLatest(
                        RxTextView.textChanges(accountInput), RxTextView.textChanges(passwordInput), UserJisLogin::isInputFilled

                )
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::updateLoginButton
                );
    }

    private void bindClickEvents() {
        RxView.clicks(loginButton)
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::startLogin
                );
        RxView.clicks(registerText)
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::openRegister
                );
        RxView.clicks(updatePassText)
                .compose(this.bindToLifecycle())
                .subscribe(
                        this::openFindPassword
                );
    }
}
