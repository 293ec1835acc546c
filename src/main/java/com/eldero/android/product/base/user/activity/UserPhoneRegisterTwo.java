/*
 * Runs the second step of phone registration. It takes the phone number from the launching intent,
 * collects a verification code, a password and its confirmation, and serves as the View that
 * UserPresenter reads from and reports back to. initView wires the field watchers and click
 * streams, and initData starts a countdown on the send-code button as soon as the screen opens.
 * The submit button is enabled only while the inputs look complete. A submit tap checks the
 * password again before asking the presenter to register, and the presenter's results come back
 * through showCode, successed and failed.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.widget.Button;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.utils.XWatcherUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;

public class UserPhoneRegisterTwo extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    private String phoneStr;
    private TextWatcher passwordTextWatcher;
    private TextWatcher confirmPasswordTextWatcher;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initView() {
        // getStringExtra returns null when the "phoneStr" extra is absent, and getAccount hands
        // that value on unchanged.
        phoneStr = getIntent().getStringExtra("phoneStr");
        topTitleTv.setText(R.string.user_register_title);
        addTextWatcher();
        setTextWatcher();
        setClicks();
    }


    private void addTextWatcher() {
        passwordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, codeEdit);
        confirmPasswordTextWatcher = XWatcherUtils.ExamineTextWatcher.newInstance(3, passwordEdit);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        confirmEdit.addTextChangedListener(confirmPasswordTextWatcher);
    }

    /**
     * 根据不同情况可点击
     */
    private void setTextWatcher() {
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePassword = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(confirmEdit);
        // combineLatest emits once each of the three streams has produced a value, and recomputes
        // whenever any field changes, so the button state always reflects the latest text of all
        // three. For example, a five-character code gives false whatever the passwords are. A
        // password of only spaces still passes here, because only the confirm field is checked for
        // blank text; the submit handler catches it.
        Observable.combineLatest(observableCode, observablePassword, observableConfirm,
                (code, password, confirm) -> code.length() == 6 && password.length() > 0
                        && confirm.length() > 0 && !StringUtils.isTrimEmpty(confirm.toString()))
                .compose(this.bindToLifecycle())
                .subscribe(aBoolean -> {
                    // The background drawable is swapped alongside the enabled flag, so the
                    // button's look follows its state.
                    submitBtn.setEnabled(aBoolean);
                    submitBtn.setBackgroundResource(aBoolean ?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
                });
    }

    private void setClicks() {
        // throttleFirst lets through the first tap and drops further taps within the next 500 ms,
        // so quick double taps do not send two code requests.
        RxView.clicks(sendcodeBtn)
                .compose(this.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> presenter.requestPhoneCode());

        //提交注册
        RxView.clicks(submitBtn)
                .compose(this.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(aVoid -> (getPassword().equals(confirmEdit.getText().toString()) && !StringUtils.containsEmoji(getPassword()) && !StringUtils.isTrimEmpty(getPassword())))
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        presenter.requestRegister("1", true);
                    } else if (StringUtils.containsEmoji(getPassword()) || StringUtils.isTrimEmpty(getPassword())) {
                        ToastUtils.showShort(R.string.user_phone_register_password_error);
                    } else if (getPassword().length() < 6) {
                        ToastUtils.showShort(R.string.user_phone_register_password_error_length);
                    } else {
                        ToastUtils.showShort(R.string.user_confirm_password_fail);
                    }
                });
    }

    @Override
    protected void initData() {
        // Only the countdown text changes here. The button's enabled state and colours stay as
        // they are until showCode or changeState sets them.
        countDownTimer();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return phoneStr;
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        // Registration from this screen sends an empty nickname.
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
    //获取验证码
    public void showCode(String error) {
        // A null or empty error means the code was sent. The button is then greyed and disabled,
        // and the countdown restarts. Any other value is shown as a toast and the button is reset
        // so the user can retry.
        if (error == null || "".equals(error)) {
            //获取验证码成功
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            countDownTimer();
        } else {
            //获取验证码失败
            failed(error);
            changeState();
        }
    }

    @Override
    public void successed() {
        // Posts a "login" event with a null payload on the bus, then closes the screen.
        RxBus.getInstace().post("login", null);
        finish();
    }

    @Override
    public void failed(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 倒计时
     */
    private void countDownTimer() {
        // doOnSubscribe writes the starting value of 60 before the first emission arrives. Each
        // onNext then rewrites the label with the emitted value, and onCompleted restores the
        // button through changeState.
        RxCountDown.countDown(60).compose(bindToLifecycle()).doOnSubscribe(() -> {
            sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60));
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                changeState();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer second) {
                sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), second));
            }
        });
    }

    /**
     * 设置获取验证码按钮状态
     */
    private void changeState() {
        // Colours are matched to states by index: white while pressed, and the theme colour
        // otherwise. The empty state array matches every state, so it must come last, or pressed
        // would never be picked.
        int[] colors = new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(colorList);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
}
