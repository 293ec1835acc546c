/*
 * A settings screen that keeps three preferences in SPUtils storage: font size as position 0, 1 or
 * 2 under font_pos, a push switch and a save-flow switch. Font and save-flow clicks update storage
 * and the widgets right away. Turning push off calls XGPushManager.unregisterPush, and the outcome
 * comes back as an RxBus "push" event handled by handlePushResult. Turning push on registers with
 * a callback that records the result and posts message 1 or 2 to MyHandle, which dismisses
 * mwaitDialog and on success switches the icon. The waitDialog and mwaitDialog fields let each
 * path dismiss only its own dialog.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.product.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

import rx.functions.Action1;

/**
 * @Description:   设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The da, zhong and xiao views are the font-size options that onClick maps to font_pos 0, 1
	 * and 2.
	 */
	@ViewInject(R.id.da)
	private TextView da;
	@ViewInject(R.id.xiao)
	private TextView xiao;
	@ViewInject(R.id.zhong)
	private TextView zhong;
	@ViewInject(R.id.push_chooseimg)
	private ImageView push_bg;
	@ViewInject(R.id.saveflow_chooseimg)
	private ImageView saveflow_bg;
	//推送是否开启
	private Boolean ispushopen;
	private Boolean issaveflowopen;
	/**
	 * Shown only while push is being switched off; handlePushResult dismisses it.
	 */
	private ProgressDialog waitDialog;
	private ProgressDialog mwaitDialog;
	/**
	 * Created in initView, so it exists before any push click can post to it.
	 */
	private MyHandle mMyHandle;

	@Override
	protected int getContentViewId() {
		return R.layout.product_setting;
	}

	@Override
	protected void initView() {
		topTitleTv.setText(R.string.setting);
		mMyHandle = new MyHandle(this);
		// 获取推送和省流量的存储状态
		ispushopen = SPUtils.init().getBoolean("issetting_pushopen", false);
		issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen", false);
		// Both stored flags default to false, so on first launch both icons show the off state.
		push_bg.setImageResource(ispushopen?R.drawable.checkbox_setting_on:R.drawable.checkbox_setting_off);
		saveflow_bg.setImageResource(issaveflowopen?R.drawable.checkbox_setting_on:R.drawable.checkbox_setting_off);
		// 设置字体大小显示样式
		settingFontSize();
		xiao.setOnClickListener(this);
		zhong.setOnClickListener(this);
		da.setOnClickListener(this);
		push_bg.setOnClickListener(this);
		saveflow_bg.setOnClickListener(this);
	}

	/**
	 * bindToLifecycle ends this subscription with the activity, so events that arrive later do not
	 * touch its views.
	 */
	@Override
	protected void initData() {
		//监听关闭推送的结果
		RxBus.getInstace().toObservable("push")
				.compose(bindToLifecycle())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						RxEventMsg rxEventMsg = (RxEventMsg) o;
						handlePushResult(rxEventMsg);
					}
				});
	}

	 final void handlePushResult(RxEventMsg rxEventMsg) {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		// The event content must be a Boolean. True means unregistering worked, so the flag,
		// storage and icon all move to off; false leaves them unchanged.
		if((boolean)rxEventMsg.content){
			ispushopen = false;
			SPUtils.init().put("issetting_pushopen",false);
			push_bg.setImageResource(R.drawable.checkbox_setting_off);
			ToastUtils.showShort(R.string.setting_pushinfo_close);
		}else{
			ToastUtils.showShort(R.string.setting_pushinfo_close_error);
		}
	}

	@Override
	public void setPresenter() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.da:
			SPUtils.init().put("font_pos", 0);
			settingFontSize();
			break;
		case R.id.zhong:
			SPUtils.init().put("font_pos", 1);
			settingFontSize();
			break;
		case R.id.xiao:
			SPUtils.init().put("font_pos", 2);
			settingFontSize();
			break;
		case R.id.push_chooseimg:
			pushClick();
			break;
		case R.id.saveflow_chooseimg:
			saveflowClick();
			break;
			default:
				break;
		}

	}

	//设置字体大小
	private void settingFontSize() {
		// With nothing stored the default is 1, so zhong is highlighted. For selectPos 2, xiao
		// gets the selected background with white text, and da and zhong get the plain background
		// with the theme colour.
		int selectPos = SPUtils.init().getInt("font_pos", 1);
		xiao.setBackgroundResource(selectPos == 2 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
		zhong.setBackgroundResource(selectPos == 1 ?R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
		da.setBackgroundResource(selectPos == 0 ? R.drawable.product_center_btn_bg_select : R.drawable.product_center_btn_bg);
		xiao.setTextColor(selectPos == 2 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
		zhong.setTextColor(selectPos == 1 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
		da.setTextColor(selectPos == 0 ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.app_theme_color));
	}

	/**
	 * @Description:  推送处理
	 */
	public void pushClick() {
		// Branches on the cached flag, which initView read from storage and the push paths keep
		// updated.
		if (ispushopen) {
			// Without window focus no dialog is created and the field keeps its earlier value. The
			// push call still runs.
			if(this.hasWindowFocus()){
				waitDialog = new ProgressDialog(this);
				waitDialog.setMessage(this.getString(R.string.please_wait));
				waitDialog.setCanceledOnTouchOutside(false);
				waitDialog.show();
			}
			// No result is returned here; it arrives later through the "push" RxBus event.
			XGPushManager.unregisterPush(UtilsInit.getContext());

		}else{
			if(this.hasWindowFocus()){
				mwaitDialog = new ProgressDialog(this);
				mwaitDialog.setMessage(this.getString(R.string.please_wait));
				mwaitDialog.setCanceledOnTouchOutside(false);
				mwaitDialog.show();
			}

			XGPushManager.registerPush(UtilsInit.getContext(), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					// The flag and storage change inside the callback. The icon and dialog are
					// left to the handler through message 1.
					ispushopen = true;
					SPUtils.init().put("issetting_pushopen",true);
					mMyHandle.sendEmptyMessage(1);
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					// On failure nothing is written to storage, so the stored value stays off.
					ispushopen = false;
					ToastUtils.showShort(R.string.setting_pushinfo_open_fail);
					mMyHandle.sendEmptyMessage(2);
				}
			});

		}
	}

	/**
	 * @Description:   省流量处理
	 */
	public void saveflowClick() {
		if(issaveflowopen){
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_off);
			issaveflowopen = false;
			ToastUtils.showShort(R.string.setting_nopictures_close);
		}else{
			saveflow_bg.setImageResource(R.drawable.checkbox_setting_on);
			issaveflowopen = true;
			ToastUtils.showShort(R.string.setting_nopictures_open);
		}
		// Written after either branch, so storage always matches the flag that was just toggled.
		SPUtils.init().put("issetting_saveflowopen",issaveflowopen);

	}

//弱引用使用
	private static class MyHandle extends Handler{

		/**
		 * A weak reference lets queued messages exist without keeping the activity alive.
		 */
		private WeakReference<SettingActivity> mActivity;
		private MyHandle(SettingActivity activity){
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 means registration succeeded, 2 means it failed; the icon changes only on
			// success.
			if(msg.what ==1){
				if (mActivity.get().mwaitDialog != null) {
					  mActivity.get().mwaitDialog.dismiss();
				}
					  mActivity.get().push_bg.setImageResource(R.drawable.checkbox_setting_on);
		              ToastUtils.showShort(R.string.setting_pushinfo_open);
			}else if(msg.what == 2){
				if (mActivity.get().mwaitDialog != null) {
					mActivity.get().mwaitDialog.dismiss();
				}
			}
		}

	}

}
