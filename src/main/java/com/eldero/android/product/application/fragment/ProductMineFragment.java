/*
 * Shows the user's profile card and the "mine" menu, and lets a signed-in user change the avatar.
 * initData asks the presenter for the profile, and setUserInfo makes the logout button visible.
 * That button's visibility is then the logged-in flag: while it is GONE, avatar and subscribe taps
 * open a login screen chosen by the stored login_type. An avatar change goes from the bottom
 * dialog (camera or album, each gated by RxPermissions) to onActivityResult, which uploads the
 * file through the presenter. showAvatar then shows the new image and closes the wait dialog.
 */
package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.IntentUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineConstract;
import com.eldero.android.product.application.mvp.MinePresenter;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.utils.FileUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProductMineFragment extends BaseFragment<MineConstract.Presenter> implements MineConstract.View,View.OnClickListener{
    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLinear;
    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarImg;
    @ViewInject(R.id.home_right_logout)
    private Button logoutBtn;
    @ViewInject(R.id.home_right_user_name)
    private TextView user_name;
    //订阅
    @ViewInject(R.id.mine_subscribe_tv)
    private TextView subscribeRl;
    //收藏
    @ViewInject(R.id.mine_myfavor_tv)
    private TextView myfavorRl;
    //消息
    @ViewInject(R.id.mine_message_tv)
    private TextView messageRl;
    //离线下载
    @ViewInject(R.id.mine_offlinedownload_tv)
    private TextView offlineRl;
    //意见反馈
    @ViewInject(R.id.mine_feedback_tv)
    private TextView feedbackRl;
    //设置
    @ViewInject(R.id.mine_setting_tv)
    private TextView settingRl;

    /**
     * Created only when the activity window has focus, so it can still be null when showAvatar
     * runs; showAvatar checks for that.
     */
    private ProgressDialog waitDialog;

    /**
     * Output path for the camera shot. It is set before the camera opens with request 1 and read
     * back in onActivityResult, so it must keep its value between those calls.
     */
    private String fileName;

    /**
     * Set only by setUserInfo; logout, subscribe and both upload branches read it.
     */
    private UserInfoEntity mUserInfoEntity;

    /**
     * Login type read in initData; intentLogin uses it to pick the login screen.
     */
    private String logintype;
    @Override
    protected int getContentViewId()
    {
        return R.layout.product_mine_fragment;
    }

    @Override
    protected void initView() {
        // Every clickable view routes to this fragment's onClick, which switches on the view id.
        avatarLinear.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requests the profile; setUserInfo is the view method that fills the card with one.
        presenter.queryUserInfo();
        // With no stored value the default "1" applies, so intentLogin opens the phone login
        // screen.
        logintype = SPUtils.init().getString("login_type","1");
    }

    @Override
    public void setPresenter() {
        presenter = new MinePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before the query, so one login causes only one refresh even
        // if onResume runs again.
        if (UserPresenter.doLogin){
            UserPresenter.doLogin = false;
            presenter.queryUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.user_avatar_linear:
                // A GONE logout button means no profile has been shown yet, so the user is sent to
                // log in instead of getting the avatar dialog.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else{
                    showDialog();
                }
                break;
            case R.id.home_right_logout:
                //退出登录
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialogInterface, i) ->{
                                    // Passes the current user's type to the presenter, then resets
                                    // the card locally without waiting for the presenter. The card
                                    // goes back to the default avatar and the login prompt, and
                                    // hiding the button marks the fragment as logged out.
                                    presenter.loginout(mUserInfoEntity.getType());
                                    logoutBtn.setVisibility(View.GONE);
                                    avatarImg.setImageResource(R.drawable.mine_user_avatar);
                                    user_name.setText("立即登录");
                                    dialogInterface.dismiss();
                                }
                        )
                        .setNegativeButton(R.string.cancle, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
                break;
            //我的订阅
            case R.id.mine_subscribe_tv:
                // Same login check as the avatar row; only a shown profile supplies the loginid
                // the subscription list needs.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else{
                    SubscribeMyListActivity.intent(getActivity(), mUserInfoEntity.getLoginid());
                }
                break;
            //我的收藏
            case R.id.mine_myfavor_tv:
                // Favorites, messages, offline list, settings and feedback open without any login
                // check.
                startActivity(new Intent(getActivity(),FavoriteActivity.class));
                break;
            //我的消息
            case R.id.mine_message_tv:
                startActivity(new Intent(getActivity(),MessageActivity.class));
                break;
            //我的离线包
            case R.id.mine_offlinedownload_tv:
                startActivity(new Intent(getActivity(),OfflineMyList.class));
                break;
            //设置
            case R.id.mine_setting_tv:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            //意见反馈
            case R.id.mine_feedback_tv:
                startActivity(new Intent(getActivity(),OpinionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored type to a screen: "1" phone, "2" common, "3" social and "4" group login. For
     * example, "3" opens UserSocialLogin.
     */
    private void intentLogin(){
        Intent intent = new Intent();
        if("2".equals(logintype)){
            intent.setClass(getActivity(),UserCommonLogin.class);
        }else if("1".equals(logintype)){
            intent.setClass(getActivity(),UserPhoneLogin.class);
        }else if("3".equals(logintype)){
            intent.setClass(getActivity(),UserSocialLogin.class);
        }else if("4".equals(logintype)){
            intent.setClass(getActivity(),UserGroupLogin.class);
        }
        startActivity(intent);
    }

    @Override
    public void setUserInfo(UserInfoEntity entity) {
        mUserInfoEntity = entity;
        // Making the button visible is what the onClick checks read as logged in.
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(entity.getName());
        loadAvatar(entity.getHeadurl(),avatarImg);
    }

    @Override
    public void showAvatar(String headurl) {
        loadAvatar(headurl,avatarImg);
        if(waitDialog != null){
            waitDialog.dismiss();
        }
        ToastUtils.showShort(R.string.uploadhead_success);
    }

    /**
     * Binds the URL as a circular, center-cropped image with a fade-in. If loading fails, the
     * default avatar drawable is shown, the same one logout puts back.
     */
    private void loadAvatar(String imageUrl, ImageView imageView){
        ImageOptions avatarImageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, imageUrl, avatarImageOptions);
    }

    /**
     * Builds a full-width bottom sheet with camera, album and cancel actions.
     */
    public void showDialog() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // With no window the sheet cannot be styled, so nothing is shown.
        if(window == null){
            return;
        }
        // The dialog is shown first so the custom layout set next replaces the one AlertDialog
        // installs when it is shown.
        dlg.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        windowManager.getDefaultDisplay().getMetrics(d); // 获取屏幕宽度
        // Screen width plus bottom gravity make the dialog span the screen edge to edge at the
        // bottom.
        lp.width = d.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);
        // Clicks are tied to the fragment lifecycle. ensure asks for the listed permissions on
        // each click and emits true only if all of them are granted.
        RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(aBoolean -> {
                    // The sheet closes on every click, whether or not the permissions were
                    // granted.
                    dlg.dismiss();
                    if (aBoolean) {
                        // If no picture cache directory is available, nothing opens and the sheet
                        // is already closed.
                        File cacheFile = SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES);
                        if (cacheFile != null) {
                            // For example, a cache dir of /x/Pictures at time 1234567890123 gives
                            // /x/Pictures/1234567890123.jpg, a new file name for each shot.
                            fileName = cacheFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                            Intent intent = IntentUtils.getCameraIntent(new File(fileName));
                            // Request code 1 marks the camera, and 2 below marks the album;
                            // onActivityResult branches on these two codes.
                            startActivityForResult(intent, 1);
                        }
                    }else{
                        ToastUtils.showShort("相机权限申请失败");
                    }
                });
        RxView.clicks(window.findViewById(R.id.album))
                .compose(bindToLifecycle())
                .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(aBoolean -> {
                    dlg.dismiss();
                    if (aBoolean) {
                        // Album picking needs only storage permission, not the camera.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    }else{
                        ToastUtils.showShort("您没有授权，请在设置中打开授权");
                    }
                });
        window.findViewById(R.id.cancle).setOnClickListener(v -> dlg.dismiss());
    }

    public void showWaitDialog(){
        // The wait dialog is only shown while the activity window has focus; otherwise the upload
        // runs without it.
        if(getActivity().hasWindowFocus()){
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait_uploadhead));
            // Touches outside cannot close it, so it stays up until showAvatar dismisses it.
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception from reading the result, converting the Uri or starting the upload is
        // printed and swallowed, and the flow simply stops.
        try{
            // Album result: the returned content Uri is turned into a local file by FileUtil
            // before upload.
            if(resultCode == Activity.RESULT_OK && requestCode == 2){
                Uri originalUri = data.getData();
                if(originalUri != null){
                    File file = FileUtil.changeTheUri2File(getActivity(), originalUri);
                    // The upload only starts when the resolved file actually exists.
                    if(file.exists()){
                        showWaitDialog();
                        presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), file);
                    }
                }
            }else if(resultCode == Activity.RESULT_OK && requestCode == 1){
                // Camera result: the intent data is not used. The photo is expected at the path
                // stored in fileName, and the exists check confirms the camera wrote it.
                File file = new File(fileName);
                if(file.exists()){
                    showWaitDialog();
                    presenter.uploadHeadpic(mUserInfoEntity.getLoginid(), file);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
