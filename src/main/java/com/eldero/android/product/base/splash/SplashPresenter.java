/*
 * Drives the splash screen from a cached picture and a server check. getLocalPic reads the saved
 * path from SharedPreferences and passes it on only if the file still exists. requestSplash sends
 * the saved flag, shows any returned pictures and, when the flag differs, downloads the first
 * picture into the app's files directory. The new flag and path are written only after that
 * download succeeds, so a failed download keeps the old picture and tries again on the next
 * request. downloadPic copies the cached file into the public Pictures directory.
 */
package com.eldero.android.product.base.splash;

import android.os.Environment;

import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 启动页presenter：本地启动图的路径存在SharedPreferences中；
 * 请求splash.do时带上已存的flag，flag变化时下载新启动图供下次启动显示
 */
public class SplashPresenter implements SplashConstract.Preserent {

    /**
     * Preference keys for the cached picture path and the flag it belongs to; the download
     * callback writes both together.
     */
    private static final String LOCAL_PIC = "splash_localpic";
    private static final String FLAG = "splash_flag";

    private SplashConstract.View view;
    private Callback.Cancelable splashRequest;
    /**
     * Held so that cancleRequest can stop both the splash request and a picture download still in
     * progress.
     */
    private Callback.Cancelable picRequest;

    @Override
    public void attachView(SplashConstract.View view) {
        this.view = view;
    }

    @Override
    public void getLocalPic() {
        String path = SPUtils.init().getString(LOCAL_PIC, "");
        // A missing or deleted file gives "" instead, so the view is never handed a path it cannot
        // open.
        view.showLocalPic(new File(path).isFile() ? path : "");
    }

    @Override
    public void requestSplash() {
        // "-1" until a picture has been saved, so the first response with any other flag starts a
        // download.
        final String oldflag = SPUtils.init().getString(FLAG, "-1");
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUrlSplash(oldflag));
        splashRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SplashEntity entity = new Gson().fromJson(result, SplashEntity.class);
                // A response with no pictures returns early: nothing is shown, nothing is
                // downloaded, and the stored flag stays as it was.
                if (entity.getPics() == null || entity.getPics().isEmpty()) {
                    return;
                }
                view.showSplash(entity);
                // Example: stored flag "3" and returned flag "4" save the first picture as
                // splash_4.png and, on success, store "4"; a later response with "4" skips the
                // download.
                if (!oldflag.equals(entity.getFlag())) {
                    downloadNewPic(entity.getFlag(), entity.getPics().get(0).getPicurl());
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

    /** 下载新启动图，成功后才记下新的flag和路径 */
    private void downloadNewPic(final String flag, String picurl) {
        RequestParams params = new RequestParams(picurl);
        // Kept in a splash folder under the app's internal files directory, created if missing;
        // the flag in the file name gives each version its own file.
        File dir = new File(UtilsInit.getContext().getFilesDir(), "splash");
        dir.mkdirs();
        params.setSaveFilePath(new File(dir, "splash_" + flag + ".png").getAbsolutePath());
        picRequest = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                SPUtils sp = SPUtils.init();
                sp.put(LOCAL_PIC, result.getAbsolutePath());
                sp.put(FLAG, flag);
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

    @Override
    public void cancleRequest() {
        if (splashRequest != null) {
            splashRequest.cancel();
        }
        if (picRequest != null) {
            picRequest.cancel();
        }
    }

    @Override
    public void downloadPic() {
        // When no picture is stored or its file is gone, opening it throws FileNotFoundException,
        // which is an IOException, so the view gets downloadFailed.
        File pic = new File(SPUtils.init().getString(LOCAL_PIC, ""));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(pic);
             OutputStream out = new FileOutputStream(new File(dir, "splash_" + System.currentTimeMillis() + ".png"))) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes both streams
            // on every path.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Success is reported only after every chunk is written; a read or write error goes to
            // downloadFailed instead.
            view.downloadSuccess();
        } catch (IOException e) {
            view.downloadFailed();
        }
    }
}
