/*
 * Phone-number login screen: the login button unlocks only when the account field holds exactly 11
 * characters and the password is non-empty. A click shows a wait dialog and hands the login to
 * UserPresenter, which reads the fields back through getAccount and getPassword and answers
 * through successed, failed or showInputError. The screen also opens registration or, given an
 * exact mobile number, the password-recovery flow. It closes itself when a "login" event arrives
 * on the bus.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 * 手机注册登录
 */
public class UserPhoneLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassBtn;

    private TextWatcher accountTextWatcher, passwordTextWatcher;
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        addTextWatcher();
        setTextWatcher();
        setClicks();
    }

    private void addTextWatcher() {
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, accountEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        // combineLatest emits only after both fields have emitted, and textChanges emits the
        // current text on subscribe, so the button state is set at once. Example: an 11-character
        // account with password "a" gives true; a 10-character account or an empty password gives
        // false and greys the button. bindToLifecycle ends each subscription with the activity.
        Observable
                .combineLatest(observableAccount, observablePass, (account, password) -> account.length() == 11 && password.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(enabled -> {
                    loginBtn.setEnabled(enabled);
                    loginBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    private void setClicks() {
        RxView.clicks(loginBtn)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    // The dialog is shown only while the window has focus, so mProgressDialog can
                    // stay null; the callbacks below null-check it before dismissing. The login
                    // request is sent either way.
                    if (hasWindowFocus()) {
                        mProgressDialog = ProgressDialog.show(UserPhoneLogin.this, "", getString(R.string.please_wait));
                        mProgressDialog.setCanceledOnTouchOutside(true);
                    }
                    presenter.requestLogin("1");
                });
        RxView.clicks(registerBtn)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> startActivity(new Intent(this, UserPhoneRegisterOne.class)));
        RxView.clicks(updatePassBtn)
                .compose(bindToLifecycle())
                .subscribe(aVoid -> {
                    // Recovery needs an exact mobile number in the account field; otherwise the
                    // shared phone-error toast is shown and nothing opens. Passing the number as
                    // phoneStr puts UserPhoneRegisterOne into its locked-number recovery mode.
                    if (!StringUtils.isMobileExact(getAccount())) {
                        showInputError();
                    } else {
                        startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("phoneStr", getAccount()));
                    }
                });
    }

    @Override
    protected void initData() {
        // Any "login" event posted on the bus closes this screen.
        RxBus.getInstace().toObservable("login")
                .compose(bindToLifecycle())
                .subscribe(rxEventMsg -> {
                    finish();
                });
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    /**
     * This screen has no nickname or code field, so these contract getters return empty strings.
     */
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
        // Still null if the dialog was never shown, as when the window lacked focus at the click.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {
    }

    @Override
    public void successed() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The dialog is dismissed before finish so it does not outlive the activity.
        finish();
    }

    @Override
    public void failed(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }
}
