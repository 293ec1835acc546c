/*
 * Runs a password reset by email. The account box is filled from the launching intent, and a
 * verification code is requested through the presenter. The new password is submitted only after
 * local checks pass. Four text-change streams are combined so that submit is enabled only while
 * the account, a six-character code, the password and its confirmation are all filled in. The
 * presenter reads input through getAccount, getPassword and getCode, and answers through showCode,
 * successed and failed. showCode and the MyCount timer share the send-code button: an empty reply
 * starts the countdown, and a message or the end of the countdown restores the button through
 * changeState.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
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

public class UserCommonUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View{
    @ViewInject(R.id.user_loginname)
    public EditTextWithDelete accountEdit;//账号输入框

    @ViewInject(R.id.user_register_password)
    public EditTextWithDelete passwordEdit;//密码输入框

    @ViewInject(R.id.user_register_common_confirm_password)
    public EditTextWithDelete passwordConfirmEdit;//密码确认输入框

    @ViewInject(R.id.user_register_code)
    public EditTextWithDelete codeEdit;//验证码输入框
    @ViewInject(R.id.user_register_submit)
    public Button submitBtn;//提交按钮

    @ViewInject(R.id.sendcode_btn)
    public Button sendCodeBtn;//发送验证码按钮

    /**
     * Countdown for the send-code label; it is created in initData, started by showCode and
     * cancelled in onDestroy.
     */
    private MyCount myCount;
    private TextWatcher accountTextWatcher;//账号输入监听
    private TextWatcher codeTextWatcher;//验证码监听
    private TextWatcher passwordTextWatcher;//密码监听
    private TextWatcher passwordConfirmTextWatcher;//确认密码监听
    private String loginEmail;
    @Override
    protected int getContentViewId() {
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initView() {
        // The email comes from the launching intent and may be null. It is trimmed here and
        // prefills the account box, whose text getAccount returns.
        loginEmail = getIntent().getStringExtra("loginEmail");
        if (loginEmail != null)
            loginEmail = loginEmail.trim();
        topTitleTv.setText(R.string.user_common_updatepass);
        accountEdit.setText(loginEmail);
        // The caret goes to the end of the prefilled text; the null guard is needed because
        // length() would throw with no extra.
        if(loginEmail != null)
            accountEdit.setSelection(loginEmail.length());
        setTextWatcher();
        addTextWatcher();
        //验证码监听
        sendCodeBtn.setOnClickListener(v -> {
            // The button is disabled before the request so repeated taps can't send again; only an
            // error reply or the end of the countdown turns it back on.
            if (StringUtils.isEmail(accountEdit.getText())) {
                sendCodeBtn.setEnabled(false);
                presenter.requestEmailCode();
            } else {
                ToastUtils.showShort(R.string.user_email_error);
            }
        });
        //提交监听
        submitBtn.setOnClickListener(v -> {
            // Checks run in order and only the first failure is shown: blank or emoji password,
            // then fewer than 6 characters, then a confirmation mismatch; e.g. "abc12" passes the
            // first check and fails the second. The code's length isn't checked here because
            // submit is only enabled when it is 6.
            if (StringUtils.isTrimEmpty(getPassword()) || StringUtils.containsEmoji(getPassword())) {
                ToastUtils.showShort(R.string.user_common_updatepass_error);
            } else if (getPassword().length() < 6) {
                ToastUtils.showShort(R.string.user_common_updatepass_error_length);
            } else if (!getPassword().equals(passwordConfirmEdit.getText().toString())) {
                ToastUtils.showShort(R.string.user_confirm_password_fail);
            } else {
                // The presenter pulls account, password and code back through the getters below
                // rather than taking them as arguments.
                presenter.requestRegister("0",false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks so onTick and onFinish no longer touch the button after
        // the activity is destroyed.
        myCount.cancel();
    }
    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePassword = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(passwordConfirmEdit);
        Observable.combineLatest(observableAccount, observableCode, observablePassword, observableConfirm, (account, code, password, passwordConfirm) -> account.length() > 0 && code.length() == 6 && password.length() > 0 && passwordConfirm.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    submitBtn.setEnabled(aBoolean);
                    submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    private void addTextWatcher() {
        // Each box gets its own watcher instance, kept in a field; the account uses mode 1 and the
        // other three boxes use mode 3.
        accountTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(1,accountEdit);
        codeTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,codeEdit);
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordEdit);
        passwordConfirmTextWatcher =  XWatcherUtils.ExamineTextWatcher.newInstance(3,passwordConfirmEdit);
        accountEdit.addTextChangedListener(accountTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmTextWatcher);


    }

    @Override
    protected void initData() {
        // 60,000 ms in total with a tick every 1,000 ms, so the label counts down about one step
        // per second for a minute.
        myCount = new MyCount(60000, 1000);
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
        // This screen has no nickname, so an empty string is supplied.
        return "";
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void showInputError() {

    }

    @Override
    public void showCode(String msg) {
        // A null or empty msg means the code was sent: start the countdown and keep the button
        // greyed and disabled. Any other text is an error, so the button is restored at once and
        // the message is toasted.
        if(msg == null || "".equals(msg)){
            myCount.start();
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
        }else{
            changeState();
            failed(msg);
        }
    }

    @Override
    public void successed() {
        // The "login" event is also observed by UserGroupLogin, which finishes itself on it, so a
        // login screen still open closes along with this one.
        RxBus.getInstace().post("login",null);
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    /**
     * The empty state set matches every state, so it must come after the pressed entry: the text
     * is white while pressed and the theme colour otherwise. The button also gets the retry label
     * and is re-enabled.
     */
    private void changeState() {
        int[] colors = new int[]{
                Color.parseColor("#ffffff"),
                ContextCompat.getColor(this, R.color.app_theme_color)
        };
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        sendCodeBtn.setTextColor(colorList);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
    private class MyCount extends CountDownTimer {
        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            changeState();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 45,600 ms shows "45".
            sendCodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发 ");
        }
    }
}
