/*
 * Splash screen that shows a local or downloaded launch image and then moves on to the home
 * screen. initView asks the presenter for the local picture, and initData asks for phone-state
 * permission. If that is granted, a skip button and a four-second progress countdown appear, a
 * version check runs and splash content is requested; if it is refused, the app goes straight on.
 * The countdown finishing, the skip tap or the link tap all end in intentNext. The presenter
 * reports back through showLocalPic, showSplash and the download callbacks.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashConstract.Preserent> implements SplashConstract.View{

    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar mRoundProgressBar;
    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgIv;
    @ViewInject(R.id.splash_download_iv)
    private ImageView  downloadIv;
    @ViewInject(R.id.splash_title_tv)
    private TextView titleTv;
    private RxPermissions rxPermissions;

    private String linkUrl = "";

    private MyCount myCount;
    /**
     * Static class with a WeakReference, so a pending timer does not hold the activity alive; each
     * callback checks that the activity still exists.
     */
    private static  class MyCount extends CountDownTimer {

        private WeakReference<SplashActivity> mActivity;
        private int progress = 0;

        MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        /**
         * With 4000 ms and a 40 ms interval there are about 100 ticks, so progress climbs one step
         * per tick towards 100.
         */
        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            if (mActivity.get() != null) {
                progress++;
                mActivity.get().mRoundProgressBar.setProgress(progress);
            }
        }

        /**
         * Forces the bar to 100 because the tick count can fall short of 100 before finishing.
         */
        @Override
        public void onFinish() { // 计时完毕时触发
            if (mActivity.get() != null) {
                mActivity.get().mRoundProgressBar.setProgress(100);
                mActivity.get().intentNext();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mViewStatusBarPlace.setVisibility(View.GONE);
        setStatusBar(false,-1);
        rxPermissions = new RxPermissions(this);
        // Hidden until phone-state permission is granted, since the countdown only starts then.
        jumpRl.setVisibility(View.GONE);
        presenter.getLocalPic();
        //下载启动图
        downloadIvOnClick();
    }

    /**
     * 检测是否有更新
     */
    private void checkVersion() {
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash",this,null);
    }

    @Override
    protected void initData() {
        // Bound to the lifecycle so the result is dropped once the activity is gone.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).compose(this.<Boolean>bindToLifecycle()).subscribe(granted->{
            if(granted){
                jumpRl.setVisibility(View.VISIBLE);
                myCount = new MyCount(4000, 40,this);
                myCount.start(); // 开始计时
                checkVersion();
                //请求启动页
                requestSplash();
            } else {
                intentNext();
            }
        });
    }

    /**
     * 获取/更新启动页
     */
    private void requestSplash() {
        presenter.requestSplash();
    }

    @Override
    public void setPresenter() {
        presenter = new SplashPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // myCount is null until permission is granted, so a pause caused by the permission dialog
        // does not close the splash. After the countdown starts, leaving the screen stops it and
        // finishes the activity after 500 ms.
        if (myCount != null){
            myCount.cancel();
            new Handler().postDelayed(() -> finish(), 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null){
            myCount.cancel();
        }
        // Stops outstanding presenter requests so their callbacks do not reach a destroyed view.
        presenter.cancleRequest();
        bgIv = null;
    }


    public void jumpRlOnClick(View view) {
        // Cancelling first stops onFinish from calling intentNext a second time and opening the
        // home screen twice.
        if (myCount != null){
            myCount.cancel();
        }
        intentNext();
    }

    public void downloadIvOnClick() {
        // throttleFirst drops taps within 500 ms of the previous one, and ensure asks for storage
        // permission on each accepted tap before saving.
        RxView.clicks(downloadIv).compose(this.<Object>bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> {
                    if (granted){
                        presenter.downloadPic();
                    }else {
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                });
    }

    public void gotolinkOnClick(View view) {
        // linkUrl stays empty until showSplash supplies a link, so taps before that do nothing.
        if (linkUrl != null && !"".equals(linkUrl)){
            // The home screen is started first, so the web page opens above it and the splash is
            // already finishing.
            intentNext();
            WebviewActivity.start(this,linkUrl,"","","0");
        }
    }

    @Override
    public void showLocalPic(String localpicUrl) {
        //有本地启动图时显示，否则用默认背景
        if (localpicUrl != null && !"".equals(localpicUrl)){
            downloadIv.setVisibility(View.VISIBLE);
            // Clears the in-memory image cache so the picture is read again from its location
            // rather than from memory.
            XImageUtils.clearMemCache();
            XImageUtils.loadNetImage(localpicUrl, bgIv);
        }else{
            downloadIv.setVisibility(View.GONE);
            bgIv.setImageDrawable(null);
            getWindow().setBackgroundDrawableResource(R.drawable.splash_defaule_bg);
        }

    }

    @Override
    public void showSplash(SplashEntity splashEntity) {
        List<SplashEntity.PicsBean> pics = splashEntity.getPics();
        // Only the first picture is used, and the list must hold at least one entry.
        SplashEntity.PicsBean picsBean = pics.get(0);
        linkUrl = picsBean.getLink();
        String text = picsBean.getText();
        if (text!= null && !"".equals(text)){
            titleTv.setText(picsBean.getText());
            // Fades the title in from transparent to opaque over 500 ms.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(500);
            animationSet.addAnimation(alphaAnimation);
            titleTv.startAnimation(animationSet);
        }
    }

    @Override
    public void downloadSuccess() {
        Snackbar.make(downloadIv,"图片已保存",Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void downloadFailed() {
        Snackbar.make(downloadIv,"图片保存失败",Snackbar.LENGTH_SHORT).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 跳转到首页
     */
    private void intentNext() {
        SPUtils.init().getBoolean("isFirst", true);
        // Opens the home screen and finishes the splash so back does not return to it.
        startActivity(new Intent(this, HomeSlideActivity.class));
        finish();
    }

}
