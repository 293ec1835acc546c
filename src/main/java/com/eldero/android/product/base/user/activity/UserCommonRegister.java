/*
 * Registration screen that collects an email, a nickname, a password and its confirmation, and
 * keeps the submit button disabled until all four hold text. A click runs a chain of checks in
 * which the first failure shows its toast and stops. If every check passes, the click calls the
 * presenter's register request. On success it posts on the RxBus "login" channel, which
 * UserCommonLogin listens to so it can close itself, and then finishes, so an open login screen
 * closes along with it.
 */
package com.eldero.android.product.base.user.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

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

public class UserCommonRegister extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_email)
    private EditTextWithDelete emailEdit;
    @ViewInject(R.id.user_register_nickname)
    private EditTextWithDelete nicknameEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;

    private TextWatcher accountTextWatcher;
    private TextWatcher nickNameTextWatcher;
    private TextWatcher passwordTextWatcher;
    private TextWatcher confirmPasswordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_register;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_register_title);
        addTextWatcher();
        setTextWatcher();
        submitBtn.setOnClickListener(v -> {
            // Both password strings are read once, for the final equality check; the checks before
            // it read the password field again.
            String passwordStr = getPassword();
            String confirmPwdStr = confirmEdit.getText().toString();
            // The checks run in this fixed order. Given a valid email, nickname "abc" and password
            // "12345", only the nickname length toast appears, because the chain stops at the
            // first failure.
            if (!StringUtils.isEmail(emailEdit.getText())){
                ToastUtils.showShort(R.string.user_email_error);
            }else if(StringUtils.containsEmoji(nicknameEdit.getText().toString())||StringUtils.isTrimEmpty(nicknameEdit.getText().toString())){
                ToastUtils.showShort(R.string.user_common_register_nickname_error);
            } else if (nicknameEdit.getText().length() < 4 || nicknameEdit.getText().length() > 10) {
                ToastUtils.showShort(R.string.user_common_register_nickname_error_length);
            } else if (passwordEdit.getText().length() < 6) {
                ToastUtils.showShort(R.string.user_common_register_password_error_length);
            }else if(StringUtils.isTrimEmpty(passwordEdit.getText().toString())||StringUtils.containsEmoji(passwordEdit.getText().toString())){
                ToastUtils.showShort(R.string.user_common_register_password_error);
            }  else if (!passwordStr.equals(confirmPwdStr)) {
                ToastUtils.showShort(R.string.user_confirm_password_fail);
            }else {
                // This line is reached only when every check above has passed.
                presenter.requestRegister("0",true);
            }
        });

    }

    private void addTextWatcher(){
        // The email and both password fields share the first argument 3; the nickname uses 2.
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, emailEdit);
        nickNameTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(2,nicknameEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordEdit);
        confirmPasswordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,confirmEdit);

        emailEdit.addTextChangedListener(accountTextWatcher);
        nicknameEdit.addTextChangedListener(nickNameTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);
    }

    private void setTextWatcher(){
        Observable<CharSequence> observableAccount = RxTextView.textChanges(emailEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(confirmEdit);
        Observable<CharSequence> observableNickname = RxTextView.textChanges(nicknameEdit);

        // The result is true only when every one of the four fields has at least one character.
        // Each textChanges stream emits its current text on subscribe, so the button starts
        // disabled.
        Observable.combineLatest(observableAccount, observablePass, observableConfirm, observableNickname, (account, password, confirm, nickname) -> {
            return account.length()>0 && password.length()>0 && confirm.length()>0 && nickname.length()>0;
        }).compose(bindToLifecycle())
        .subscribe(aBoolean -> {
            submitBtn.setEnabled(aBoolean);
            submitBtn.setBackgroundResource(aBoolean? R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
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
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        return nicknameEdit.getText().toString();
    }

    @Override
    public String getCode() {
        // This returns an empty string, not null, because registration has no code field.
        return "";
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
        // The payload is null, which is fine for UserCommonLogin, whose subscriber ignores it and
        // finishes.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }
}
