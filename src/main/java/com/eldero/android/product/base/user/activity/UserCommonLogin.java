/*
 * Login screen that takes an email and password and turns the login button on only while both
 * fields hold text. initView attaches a per-field text watcher and an Rx stream that drives the
 * button state, and it wires the three clickable controls. initData listens on the RxBus "login"
 * channel, so a post from another screen, such as registration, closes this one. The getters
 * return the current field text for the UserConstract.View contract, and successed closes the
 * screen after a login.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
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
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserCommonLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View, View.OnClickListener {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.user_register_btn)
    private TextView registerBtn;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updateBtn;
    /**
     * Each edit text gets its own watcher instance, kept in these fields after addTextWatcher
     * creates it.
     */
    private TextWatcher accountTextWatcher;
    private TextWatcher passwordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        addTextWatcher();
        setTextWatcher();
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    private void addTextWatcher(){
        // Both fields are built with the same first argument, 1; the registration screen passes
        // other values for its fields.
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1,accountEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1,passwordEdit);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
    }

    private void setTextWatcher(){
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);

        // RxTextView.textChanges emits the current text on subscribe, so combineLatest gives a
        // value at once. With both fields empty that value is false, and the button starts
        // disabled with the unclickable background. Typing "a" into the account field alone still
        // gives false until the password field has at least one character.
        Observable.combineLatest(observableAccount, observablePass, (account, password) -> account.length()>0 && password.length()>0)
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    loginBtn.setEnabled(aBoolean);
                    loginBtn.setBackgroundResource(aBoolean? R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
                });
    }

    @Override
    protected void initData() {
        // Any post on "login" closes this screen, and its payload is ignored;
        // UserCommonRegister.successed posts here after a registration.
        RxBus.getInstace().toObservable("login")
                .compose(bindToLifecycle())
                .subscribe(rxEventMsg -> finish());
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_login_btn:
                // The button is enabled for any non-empty text, so the format is checked here. A
                // value like "abc" shows the toast and no request is made.
                if (!StringUtils.isEmail(accountEdit.getText().toString())){
                    ToastUtils.showShort(R.string.user_common_login_email_error);
                } else {
                    presenter.requestLogin("0");
                }
                break;
            case R.id.user_register_btn:
                startActivity(new Intent(this, UserCommonRegister.class));
                break;
            case R.id.user_updatepass_txt:
                Intent intent =new Intent(this,UserCommonUpdatePass.class);
                // The account is read before the fields are cleared below, so the typed email
                // reaches the next screen. Clearing first would pass "".
                intent.putExtra("loginEmail", getAccount());
                startActivity(intent);
                // Clearing both fields also drives the textChanges streams to empty, which
                // disables the login button again.
                accountEdit.setText("");
                passwordEdit.setText("");
                break;
        }
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        // The login screen has no nickname or code field, so these getters return null.
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {
        ToastUtils.showShort(R.string.user_email_error);
    }

    @Override
    public void showCode(String msg) {

    }

    @Override
    public void successed() {
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }
}
