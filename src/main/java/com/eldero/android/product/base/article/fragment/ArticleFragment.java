/*
 * Shows one article in a WebView with a bottom bar for comments, font size, collecting and
 * sharing. initView reads the fragment arguments. If a column id was passed, it first asks the
 * presenter for the item detail and builds the bottom bar and WebView later in setInfoDetail;
 * otherwise it builds them at once. Presenter results come back through showArticle,
 * showCollectBtn, showCommentNum and showNoDataView. The WebView intercepts every link, and file
 * choosers it opens report back through onActivityResult. The chosen font size is stored in
 * preferences under "font_pos" and applied through the page's doZoom script.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.BitmapUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.platform.rxutils.RxEventMsg;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.article.mvp.ArticleContract;
import com.eldero.android.product.base.article.mvp.ArticleEntity;
import com.eldero.android.product.base.article.mvp.ArticlePresenter;
import com.eldero.android.product.base.comment.activity.CommentActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity.InfoEntity;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Description:    文章详情
 */
public class ArticleFragment extends BaseFragment<ArticleContract.Presenter> implements ArticleContract.View, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in initView, so both sides must use the
     * same constants.
     */
    public static final String INFO_ENTITY = "INFO_ENTITY";//列表实体
    public static final String RESOURCE_ID = "RESOURCE_ID";//栏目id
    public static final String INFO_TYPE = "INFO_TYPE";//文章类型
    public static final String FROM = "FROM";//上级页面
    public static final String VIDEO_URL = "VIDEO_URL";//视频列表的videourl
    public static final String VIDEO_IMG = "VIDEO_IMG";//视频列表的videoimg

    /**
     * File callback the WebView hands over on Lollipop and later; it is kept until
     * onActivityResult answers it, or answered with null when a new chooser replaces it.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @ViewInject(R.id.webview_linearlayout)
    private LinearLayout mLinearLayout;
    @ViewInject(R.id.content_back)
    private ImageView backBtn;
    @ViewInject(R.id.content_comment)
    private TextView commentBtn;
    @ViewInject(R.id.comment_num_txt)
    private TextView commentNumTxt;
    @ViewInject(R.id.iscommentr1)
    private RelativeLayout commentR1;
    @ViewInject(R.id.font_set)
    private Button setFontBtn;
    @ViewInject(R.id.content_collect)
    private Button collectBtn;
    @ViewInject(R.id.content_share)
    private Button shareBtn;
    @ViewInject(R.id.nodata_tv)
    private TextView nodataTv;
    @ViewInject(R.id.content_progressbarloading)
    private ProgressBar content_progressbar;
    @ViewInject(R.id.video_viewstub)
    private ViewStub videoVs;

    /**
     * Set only when initVideoView inflates the stub and null otherwise, which is why the lifecycle
     * and presenter callbacks check it first.
     */
    private JCVideoPlayerStandard videoView;
    /**
     * Starts as an empty entity so the share handler has an object to read even before showArticle
     * replaces it.
     */
    private ArticleEntity mArticleEntity = new ArticleEntity();//要显示的文章实体
    private InfoEntity infoEntity;//传过来的列表实体参数
    private String from = "";//上级页面参数
    private String resourceId = "";//栏目id
    private String infotype = "";//传过来的文章类型参数
    private String videoUrl = "";//传过来的视频列表videoUrl
    private String videoImg = "";//传过来的视频列表videoImg
    /**
     * Saved font choice index, 0, 1 or 2, mapped to the large, medium and small sizes from
     * BaseConfig; font_choice_pos holds the dialog's pick until it is confirmed.
     */
    private int font_pos;
    private int font_choice_pos;
    /**
     * Value passed to doZoom; it stays empty if the stored index is outside 0..2, because no
     * switch case matches.
     */
    private String font_size = "";
    /**
     * Mirrors the collect state: set by showCollectBtn and flipped locally on each collect click.
     */
    private boolean isCollection;
    /**
     * Cache folder for share images, ending in "/share/" so file names can be appended directly;
     * assigned in saveDefaultImage.
     */
    private String shareImgPath;

    /**
     * Separate request codes tell the Lollipop-and-later chooser path apart from the older
     * single-Uri path in onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 200;
    /**
     * Single-Uri callback used by the older openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Created in code by initWebView and added to mLinearLayout, so it is null until that runs.
     */
    WebView webView;

    /**
     * @param infoEntity 列表实体参数 有则传，没有则传null
     * @param resourceId 栏目id 有则传，没有则传null
     * @param infotype   文章类型参数 有则传，没有则传null
     * @param videourl   视频列表的videourl（videourl默认为null） 有则传，没有则传null
     * @param from       上级页面参数
     * @return ArticleFragment
     */
    public static ArticleFragment newInstance(InfoEntity infoEntity, String resourceId, String infotype, String videourl, String videoimg, String from) {
        // Null arguments are stored as they are; initView later turns null or missing strings into
        // "" wherever it passes a default.
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, infoEntity);
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putString(INFO_TYPE, infotype);
        bundle.putString(VIDEO_URL, videourl);
        bundle.putString(VIDEO_IMG, videoimg);
        bundle.putString(FROM, from);
        ArticleFragment articleFragment = new ArticleFragment();
        articleFragment.setArguments(bundle);
        return articleFragment;
    }

    @Override
    public void onDestroyView() {
        // Removes and destroys the WebView and releases every video player, but only if this
        // fragment inflated one; onDestroy repeats the same steps.
        super.onDestroyView();
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destoryWebView();
        if (videoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initView() {
        // Runs first so shareImgPath is set before any share click can build file paths from it.
        saveDefaultImage();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // FROM is read without a default and may be null; intentHome compares it with
            // "push".equals, which accepts null.
            from = bundle.getString(FROM);
            infoEntity = bundle.getParcelable(INFO_ENTITY);
            resourceId = bundle.getString(RESOURCE_ID, "");
            infotype = bundle.getString(INFO_TYPE, "");
            videoUrl = bundle.getString(VIDEO_URL, "");
            videoImg = bundle.getString(VIDEO_IMG, "");
        }

        // With a column id, the detail is fetched first and setInfoDetail builds the views once it
        // arrives; without one, the views are built now from the passed entity.
        if (resourceId != null && !"".equals(resourceId)) {
            presenter.requestInfoDetail(resourceId);
        } else {
            initBottomView();
            initWebView();
        }

        // Only type "6" gets a video player, whichever branch above ran.
        if (infotype != null && "6".equals(infotype)) {
            initVideoView();
        }
    }

    /**
     * 初始化底部栏和字体大小
     */
    private void initBottomView() {
        // The comment area is shown only when the global comment switch is on and the entity's
        // flag equals 1; a null entity hides it.
        if (BaseConfig.OPEN_COMMENT && infoEntity != null && infoEntity.getIscomment() == 1) {//有评论才显示
            commentR1.setVisibility(View.VISIBLE);
        } else {
            commentR1.setVisibility(View.GONE);
        }
        if (BaseConfig.OPEN_SHARE) {
            shareBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        // Example: with nothing stored, the index is 1 and font_size becomes the medium size; a
        // stored 0 selects the large size.
        font_pos = SPUtils.init().getInt("font_pos", 1);//1:获取key为font_pos的值，如果值不存在，则为1
        switch (font_pos) {
            case 0:
                font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                break;
            case 1:
                font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                break;
            case 2:
                font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                break;
        }
        // Listeners are attached here, so the buttons do nothing until initBottomView has run.
        backBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        setFontBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    /**
     * 初始化视频布局
     */
    private void initVideoView() {
        videoView = (JCVideoPlayerStandard) videoVs.inflate();
        // Hidden until showArticle makes it visible; showNoDataView hides it again.
        videoView.setVisibility(View.GONE);
        videoView.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // Sizes the start button's container to 60dp square, anchored bottom-left; setMargins
        // takes pixels, so the 20 margins are not scaled by density.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60f), DensityUtils.dp2px(60f));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.setMargins(20, 0, 0, 20);
        ((View) videoView.startButton.getParent()).setLayoutParams(param);//jiecao 5.7的开始按钮在start_layout中
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every "_middle" in the thumbnail URL is replaced with "_source", for example
        // "a_middle.jpg" becomes "a_source.jpg".
        XImageUtils.loadNetImage((videoImg.replace("_middle", "_source")), videoView.thumbImageView);
    }

    /**
     * 初始化Webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built with the context from UtilsInit rather than the activity, then placed in the
        // layout container.
        webView = new WebView(UtilsInit.getContext());
        mLinearLayout.addView(webView);
        // Drops these three named JavaScript interfaces in case the system WebView registered
        // them, so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLongClickable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        // Article HTML is loaded from a string, so this setting affects the images and other
        // resources the page fetches, which are always loaded without the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);



        // The three openFileChooser overloads serve older WebViews: each stores a single-Uri
        // callback and opens an image-only picker under FILECHOOSER_RESULTCODE. onShowFileChooser
        // serves Lollipop and later.
        webView.setWebChromeClient(new WebChromeClient() {

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any pending callback is first answered with null, because the WebView waits for
                // every callback to get a value before it will open another chooser.
                boolean result = false;
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Returns true only if the picker started; on failure the callback is cleared
                    // and false is returned.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    result = true;
                } catch (Exception e) {
                    uploadMessage = null;
                    Toast.makeText(getActivity(), "打开文件失败", Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        });

        // Every navigation is intercepted and returns true, so the WebView never leaves the loaded
        // article itself.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Percent signs not followed by two hex digits are escaped to %25 before decoding,
                // because URLDecoder rejects a stray '%'; for example "50%off" becomes "50%25off"
                // and decodes back to "50%off".
                if (url.startsWith("js://")) {//js交互
                    String url0 = "";
                    try {
                        url0 = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        url0 = URLDecoder.decode(url0, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String arg1 = url0.split("arg1=")[1].split("&arg2")[0];
                    String arg2 = url0.split("arg2=")[1].split("&arg3")[0];
                    String arg3 = url0.split("arg3=")[1];
                    new WebViewInterfaceMethods(getActivity()).getUrl(arg1, arg2, arg3);
                } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf")
                        || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar")||url.endsWith(".zip")) {//下载文件
                    // Document and archive links ask for confirmation, then hand the URL to an
                    // external app through ACTION_VIEW.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.article_is_download)
                            .setPositiveButton(R.string.sure, (dialog, which) -> {
                                dialog.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            })
                            .setNegativeButton(R.string.cancle, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                } else if (url.endsWith("jpg") || url.endsWith("png")) {
                    //图片链接不做处理
                } else {//其他网络请求
                    // Any other URL is opened by whatever app handles ACTION_VIEW; if none exists,
                    // the exception is printed and ignored. Links ending in jpg or png fall into
                    // the empty branch above and do nothing.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-applies the current font size after each page load by calling the page's own
                // doZoom function with font_size as a quoted string.
                webView.loadUrl("javascript:doZoom('" + font_size + "')");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // On Lollipop and later, parseResult turns the result into a Uri array, or null on cancel;
        // older versions pass the data Uri only when the result is RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null)
                    return;
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else {
                // On older versions, any request code other than FILECHOOSER_RESULTCODE shows an
                // upload-failure toast.
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void initData() {
        // Uses the entity's id to ask the presenter for the collect state, the comment count (type
        // 1) and the article content; with no entity, nothing is requested.
        if (infoEntity != null) {
            presenter.queryIsCollection(infoEntity.getInfoId());
            presenter.requestNum(infoEntity.getInfoId(), infoEntity.getResourceId(), 1);//评论数
            presenter.requestArticle(infoEntity);//文章详情
        }
        // An "article" event on RxBus closes this screen through backPress; bindToLifecycle ends
        // the subscription with the fragment.
        RxBus.getInstace().toObservable("article").compose(bindToLifecycle()).
                subscribe((RxEventMsg rxEventMsg) -> {
                    backPress();
                });
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    public void showArticle(ArticleEntity entity, String contentStr) {
        // Keeps the entity for sharing, hides the spinner and enables the bottom buttons; webView
        // must already exist, which both initView paths ensure before initData runs.
        mArticleEntity = entity;
        content_progressbar.setVisibility(View.GONE);
        setFontBtn.setEnabled(true);
        collectBtn.setEnabled(true);
        shareBtn.setEnabled(true);
        commentBtn.setEnabled(true);
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
        // The HTML string is loaded directly as UTF-8; onPageFinished then applies the font size.
        webView.loadDataWithBaseURL("", contentStr, "text/html", "utf-8", "");
    }

    @Override
    public void showCollectBtn(boolean isCollection) {
        this.isCollection = isCollection;
        if (isCollection) {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
        } else {
            collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentnum) {
        // The count view is made visible only once a value has arrived.
        commentNumTxt.setText(commentnum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView(String message) {
        // Shows the message, swaps the spinner for the no-data text and hides any video player.
        ToastUtils.showShort(message);
        content_progressbar.setVisibility(View.GONE);
        nodataTv.setVisibility(View.VISIBLE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInfoDetail(InfoEntity entity) {
        // Runs after the detail fetch started in initView; the order matters because initData
        // leads to showArticle, which needs the WebView that initWebView creates.
        infoEntity = entity;
        initBottomView();
        initWebView();
        initData();
    }

    //销毁webView
    private void destoryWebView() {
        if (webView != null) {
            // The view is detached from the layout before being destroyed.
            mLinearLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated rapid taps are ignored.
        if (DoubleClickUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.content_back:
                // onStop is called directly before the hosting activity finishes.
                onStop();
                getActivity().finish();
                break;
            case R.id.content_comment://跳转评论页面
                // Opens comments for this entity's info and column ids, with type "1".
                CommentActivity.intent(getActivity(), infoEntity.getInfoId(), infoEntity.getResourceId(), "1");
                break;
            case R.id.font_set://设置字体
                // The dialog starts on the saved index; a pick updates font_size right away, but
                // font_pos and the preference change only on confirm.
                font_choice_pos = font_pos;
                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(R.array.article_fontsize, font_pos, (dialog, which) -> {
                            font_choice_pos = which;
                            switch (which) {
                                case 0:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
                                    break;
                                case 1:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
                                    break;
                                case 2:
                                    font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
                                    break;
                            }
                        })
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            // Confirming stores the index and resizes the current page through
                            // doZoom, without reloading it.
                            font_pos = font_choice_pos;
                            SPUtils.init().put("font_pos", font_pos);
                            webView.loadUrl("javascript:doZoom('" + font_size + "')");
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.cancle, (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                break;
            case R.id.content_collect://收藏操作

                // The button, the flag and the toast change immediately after the presenter call,
                // without waiting for its result.
                if (isCollection) {//已经收藏 点击操作为取消收藏
                    presenter.cancleCollection(infoEntity.getInfoId());//取消收藏
                    isCollection = false;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
                    ToastUtils.showShort(R.string.favorite_cancle);
                } else {
                    presenter.collectInfo(infoEntity);
                    isCollection = true;
                    collectBtn.setBackgroundResource(R.drawable.article_collectbtn_press);
                    ToastUtils.showShort(R.string.favorite_success);
                }
                break;
            case R.id.content_share:
                // Starts downloading the share image; the share panel below points at the same
                // file path.
                saveImage();
                String shareUrl = mArticleEntity.getDownUrl();//分享的链接
                String title = mArticleEntity.getTitle();//分享到的标题
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(shareUrl); //标题的超链接
                // The share text is the title followed directly by the link.
                oks.setText(title + shareUrl);
                // With an image URL, the local image is the file named by the info id and the web
                // image is the first URL in the comma list; otherwise the saved default logo is
                // used.
                if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
                    oks.setImagePath(shareImgPath + infoEntity.getInfoId() + ".png");
                    oks.setImageUrl(infoEntity.getImageurl().split(",")[0]);//网络图片url
                } else {
                    oks.setImagePath(shareImgPath + "default.png");
                }
                oks.setUrl(shareUrl);
                oks.setSilent(false);
                oks.show(getActivity());
                break;
            default:
                break;
        }
    }

    private void saveImage() {
        // Downloads only the first of the comma-separated URLs to "<shareImgPath><infoId>.png",
        // skipping files that already exist; the empty callbacks mean the result is not checked.
        if (infoEntity.getImageurl() != null && !"".equals(infoEntity.getImageurl())) {
            String[] picUrlStrim = infoEntity.getImageurl().split(",");
            String imgFile = shareImgPath + infoEntity.getInfoId() + ".png";
            if (!FileUtils.isFileExists(imgFile)) {
                RequestParams params = new RequestParams(picUrlStrim[0]);
                params.setSaveFilePath(imgFile);
                x.http().get(params, new Callback.CommonCallback<File>() {
                    @Override
                    public void onSuccess(File result) {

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
        }
    }

    /**
     * Decodes the app logo and saves it once as default.png in the share folder; any exception is
     * printed and swallowed.
     */
    private void saveDefaultImage() {
        try {
            shareImgPath = SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileUtils.isFileExists(shareImgPath + "default.png")) {//防止重复保存
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
                BitmapUtils.save(pic, shareImgPath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Also called by the RxBus "article" event set up in initData.
     */
    public void backPress() {
        intentHome();
    }

    private void intentHome() {
        // When opened from "push", the home activity named in BaseConfig is started in this
        // package before finishing, so closing the article leads to the home screen.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        getActivity().finish();
    }

}
