/*
 * Checks for a newer app version. The update URL is fetched and parsed with Gson, and its
 * versioncode is compared with the installed versionCode. A newer server version shows a dialog
 * whose confirm button opens BaseConfig.DownloadUrl. Otherwise onLatest runs if one was given. A
 * network error does nothing.
 */
package com.eldero.android.product.base.versionUpdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 版本检测：version.do的版本号比应用新时弹框询问，确定后打开下载页
 */
public class CheckVersion {

    private static CheckVersion instance;

    public static CheckVersion getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new CheckVersion();
        }
        return instance;
    }

    /**
     * @param from     调用来源，如"splash"
     * @param onLatest 已是最新版本时执行，可为null
     */
    public void requestNewVersion(String from, final Context context, final Runnable onLatest) {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getUpdateUrl()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                VersionEntity version = new Gson().fromJson(result, VersionEntity.class);
                // Example: server 12 and app 11 show the dialog; server 11 and app 11 run
                // onLatest.
                if (version.versioncode > appVersionCode(context)) {
                    showUpdateDialog(context, version);
                } else if (onLatest != null) {
                    onLatest.run();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private int appVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0, so any positive server code counts as newer.
            return 0;
        }
    }

    private void showUpdateDialog(final Context context, VersionEntity version) {
        // The title is filled from versionname and the body shows content. Later passes a null
        // listener, which only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.version_new_title, version.versionname))
                .setMessage(version.content)
                .setPositiveButton(R.string.version_update, (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BaseConfig.DownloadUrl))))
                .setNegativeButton(R.string.version_later, null)
                .show();
    }

    /** version.do返回的最新版本 */
    static class VersionEntity {
        /**
         * Gson fills these fields by name from the reply's keys. A missing versioncode stays 0.
         */
        int versioncode;
        String versionname;
        String content;
    }
}
