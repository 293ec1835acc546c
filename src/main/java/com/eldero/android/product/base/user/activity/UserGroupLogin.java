/*
 * Logs in with an 11-character account and a password, or authorizes through Sina Weibo, QQ or
 * WeChat via the presenter. Text-change streams enable the login button only when both fields fit.
 * Each login path opens a progress dialog before calling the presenter. The dialog is closed by
 * successed, failed, showInputError or onResume. The screen also finishes when a "login" event
 * arrives on RxBus, such as the one UserCommonUpdatePass posts after a password change. Other
 * buttons hand off to UserPhoneRegisterOne, either for registration or, with the phone number, for
 * a forgotten password.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserGroupLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;//登录按钮

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;//账号输入框

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;//密码输入框

    /**
     * The dialog stays null until a login starts, so every dismiss below checks for null first.
     */
    private ProgressDialog mProgressDialog;//加载框

    @Override
    protected int getContentViewId() {
        return R.layout.user_group_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(getString(R.string.user_login_title));
        setTextWatcher();
    }

    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        // The account must be exactly 11 characters: 11 characters with any non-empty password
        // enables the button, while 10 or 12 characters disables it.
        Observable.combineLatest(observableAccount, observablePass, (account, password) -> account.length()==11 && password.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    loginBtn.setEnabled(aBoolean);
                    loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    public void loginClick(View view) {
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
        // Touching outside the dialog closes it, but the presenter request still goes ahead.
        mProgressDialog.setCanceledOnTouchOutside(true);
        presenter.requestLogin("1");
    }

    public void sinaClick(View view) {
        platfomLogin(SinaWeibo.NAME,"3");
    }

    public void qqClick(View view) {
        platfomLogin(QQ.NAME,"2");
    }

    public void wechatClick(View view) {
        try{
            // getPackageInfo throws when the WeChat package isn't installed, so the catch block is
            // the usual route to the "no app" toast and the null check is a second guard.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if(packageInfo == null){
                ToastUtils.showShort(R.string.userlogin_install_noapp);
            }else{
                platfomLogin(Wechat.NAME,"5");
            }
        }catch(Exception e){
            ToastUtils.showShort(R.string.userlogin_install_noapp);
        }
    }

    private void platfomLogin(String platformName,String type){
        // The dialog is shown only while the window has focus, but the presenter is called in
        // either case.
        if (hasWindowFocus()) {
            mProgressDialog = ProgressDialog.show(this,"",getString(R.string.please_wait));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorPlatform(platformName,type);
    }

    public void updatepassClick(View view){
        // The account must be an exact mobile number; it is forwarded as "phoneStr", and otherwise
        // the phone-error toast is shown.
        if (!StringUtils.isMobileExact(getAccount())) {
            showInputError();
        } else {
            startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("phoneStr",getAccount()));
        }
    }

    public void registerClick(View view) {
        startActivity(new Intent(this, UserPhoneRegisterOne.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A dialog still showing when the activity returns to the foreground, for example after
        // leaving for another app, is closed here.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Any "login" event closes this screen; the subscription ends with the activity's
        // lifecycle.
        RxBus.getInstace().toObservable("login").compose(bindToLifecycle()).subscribe(rxEventMsg -> finish());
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
        // Nickname and code are not collected on this screen, so both return null.
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        ToastUtils.showShort(R.string.user_phone_error);
    }

    @Override
    public void showCode(String msg) {}

    @Override
    public void successed() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void failed(String msg) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // A null or empty message only closes the dialog, with no toast.
        if(msg != null && !"".equals(msg))
            ToastUtils.showShort(msg);
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }
}
