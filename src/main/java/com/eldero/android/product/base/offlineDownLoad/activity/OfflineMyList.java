/*
 * Lists offline packages from offlinelist and lets the user download them. When the list arrives,
 * checkDownloaded marks each package found in the database and asks the server whether a newer zip
 * exists; rows redraw as the answers come in. A tap starts a download unless the package is
 * downloaded and up to date. download saves the zip, unzips it into a folder named by the resource
 * id and records the entity with saveOrUpdate. The callbacks change the same entity objects the
 * adapter holds, so notifyDataSetChanged shows the new flags.
 */
package com.eldero.android.product.base.offlineDownLoad.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.offlineDownLoad.adapter.OfflineListAdapter;
import com.eldero.android.product.base.offlineDownLoad.entity.OfflineEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 我的离线包：列表来自offlinelist，点击下载离线包并解压到离线目录，已下载的检查是否有更新
 */
public class OfflineMyList extends BaseActivity {
    @ViewInject(R.id.offline_listview)
    private ListView listView;
    @ViewInject(R.id.offline_progressbar)
    private ProgressBar progressBar;
    private OfflineListAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.offline_mylist;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.offline_title);
        mAdapter = new OfflineListAdapter(this);
        listView.setAdapter(mAdapter);
        // Shown while the adapter has no rows, including when the request fails.
        listView.setEmptyView(findViewById(R.id.offline_empty));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            OfflineEntity entity = mAdapter.getList().get(position);
            // A downloaded package with no update only shows a toast; a new or updatable package
            // is downloaded again.
            if (entity.isDownload() && !entity.isUpdate()) {
                ToastUtils.showShort(R.string.offline_downloaded);
            } else {
                download(entity);
            }
        });
    }

    @Override
    protected void initData() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().offlinelist()), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OfflineEntity.OfflineList offlineList = new Gson().fromJson(result, OfflineEntity.OfflineList.class);
                // A null resource array leaves the list empty, so the empty view stays visible.
                if (offlineList.resource != null) {
                    for (OfflineEntity entity : offlineList.resource) {
                        // The downloaded flags are set before notifyChanged. Update answers arrive
                        // later and trigger their own redraw.
                        checkDownloaded(entity);
                    }
                    mAdapter.notifyChanged(offlineList.resource);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(R.string.net_error);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setPresenter() {
    }

    /** 已下载的包：标记，并询问是否有更新的包 */
    private void checkDownloaded(OfflineEntity entity) {
        OfflineEntity saved;
        try {
            // findById with the resource id; a saved row means the package was downloaded before.
            saved = x.getDb(MyApplication.daoConfig).findById(OfflineEntity.class, entity.getResourceid());
        } catch (DbException e) {
            // A database error is treated as not downloaded.
            return;
        }
        if (saved == null) {
            return;
        }
        entity.setDownload(true);
        // Sends the zip time of the saved copy, so the server compares against what is on disk,
        // not against the listed package.
        String url = BaseRequestUrl.getInstance().offlinelistupdate(entity.getResourceid(), saved.getZiptime());
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // An isupdate of "1" marks an update; any other value, or a missing key, gives
                    // false.
                    entity.setUpdate("1".equals(new JSONObject(result).optString("isupdate")));
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /** 下载离线包到下载目录，解压到离线目录，记入数据库 */
    private void download(OfflineEntity entity) {
        ToastUtils.showShort(R.string.offline_downloading);
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().offlinedownload(entity.getResourceid()));
        // The zip is named after the resource id in the download folder; id 12 becomes 12.zip.
        params.setSaveFilePath(BaseConfig.OFFLINE_FILEDOWNLOAD + entity.getResourceid() + ".zip");
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    // The unzip runs before the database write, so a failed unzip writes no new
                    // record.
                    unzip(result, new File(BaseConfig.SYSTEM_ZIP + entity.getResourceid()));
                    // saveOrUpdate overwrites an older record with this listing's values,
                    // including the zip time the next update check reads.
                    x.getDb(MyApplication.daoConfig).saveOrUpdate(entity);
                    entity.setDownload(true);
                    entity.setUpdate(false);
                    mAdapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.offline_download_success);
                } catch (IOException e) {
                    ToastUtils.showShort(R.string.offline_download_fail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(R.string.offline_download_fail);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Extracts each entry under dir by its stored name and creates folders as needed; existing
     * files are overwritten. Data is copied in 8 KB chunks, and read returns -1 at the end of each
     * entry, which ends that copy.
     */
    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come without a separate directory entry, so its parent folders
                // are created for each file.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
        }
    }
}
