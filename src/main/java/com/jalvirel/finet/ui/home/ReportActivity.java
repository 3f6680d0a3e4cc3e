/*
 * Shows a single report, either from a local PDF file named in the intent or from details fetched
 * from the server. In the network path, initViews calls loadReportDetail. Its success callback
 * fills the title, time and HTML body, stores the file URL, and then opens a finished local copy
 * found among the download manager's tasks or fetches the remote file with showPDF. The top bar's
 * download button uses isDownLoad and the isStartDownload flag to choose between a status toast
 * and queueing a task through judgeNetStatus and DownLoadPDF. mDownloadManager is assigned only in
 * the network path, and the download controls are hidden or left without a listener when a local
 * file is opened.
 */
package com.jalvirel.finet.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.entity.DownloadOtherInfo;
import com.jalvirel.finet.entity.ReportEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.home.my.DownloadActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.MyUtils;
import com.jalvirel.finet.utils.NetUtil;
import com.jalvirel.finet.utils.PermissionUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 研报界面
 *
 */

public class ReportActivity extends BaseBackActivity implements
        OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Set by the detail request's success callback. DownLoadPDF reads its titles, which is only
     * reachable after pdfUrl, set in the same callback, is non-empty.
     */
    private ReportEntity reportEntity;
    private TextView tvTitle, tvTime;
    private WebView wvContent;
    private PDFView pdfView;
    private String id;
    /**
     * Read from the "option" extra, defaulting to 1. A value of 2 adds a "type" request parameter
     * and saves history with kind "4" instead of "3".
     */
    private int option;//1:研究报告，2:每日视窗
    /**
     * File URL from the detail response. When it is empty, the HTML body is shown and the download
     * button is hidden.
     */
    private String pdfUrl;
    private RelativeLayout rlBack;
    private LinearLayout llList, llDown;
    /**
     * True when the intent asks to open a local file. No request is made then, and the title,
     * time, list and download controls are hidden.
     */
    private boolean isOpen;
    private CardView cardView;
    private DownloadManager mDownloadManager;
    /**
     * Set to true once this screen has queued a download task. The task's error callback sets it
     * back to false so the button can queue again.
     */
    private boolean isStartDownload;

    @Override
    public int setContentView() {
        return R.layout.activity_report_cn;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // The report id that the detail request sends.
        id = getIntent().getStringExtra("id");
        option = getIntent().getIntExtra("option", 1);
        isOpen=getIntent().getBooleanExtra("isOpen",false);

        tvTitle = (TextView) findViewById(R.id.report_tv_title);
        tvTime = (TextView) findViewById(R.id.report_tv_time);
        wvContent = (WebView) findViewById(R.id.report_wv_content);
        pdfView = (PDFView) findViewById(R.id.pdfView_report);
        cardView=(CardView)findViewById(R.id.cardView_report);

        if (!FinetSettings.getDayOrNight(context)) {
            wvContent.setBackgroundColor(getResources().getColor(R.color.baseColor));
        }
        LogUtils.e("isOpen",isOpen+" "+getIntent().getStringExtra("localPath"));

        if(isOpen){//是否是缓存打开，若是，则不显示头标题
            tvTitle.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);

            // An intent with isOpen set must also carry "localPath", because the File constructor
            // throws on a null path.
            String localPath=getIntent().getStringExtra("localPath");
            File file=new File(localPath);
            pdfView.setVisibility(View.VISIBLE);
            // Renders the local file from the first page. Unlike the network path, no page-change
            // listener is registered here.
            pdfView.fromFile(file).defaultPage(0)
                    .enableAnnotationRendering(true)
                    .onLoad(this).scrollHandle(new DefaultScrollHandle(this))
                    .load();


        }else {
            // The manager is obtained only on this branch, so isDownLoad, DownLoadPDF and the
            // cleanup in onDestroy all depend on isOpen being false.
            mDownloadManager = DownloadService.getDownloadManager();
            loadReportDetail();
        }
    }

    @Override
    public void setTopBar() {
        rlBack = (RelativeLayout) findViewById(R.id.top_back);
        llList = (LinearLayout) findViewById(R.id.top_list);
        llDown = (LinearLayout) findViewById(R.id.top_down);

        if(isOpen){
            llDown.setVisibility(View.GONE);
            llList.setVisibility(View.GONE);
        }

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list button opens the downloads screen in both paths, though it is hidden
                // when a local file is open.
                startActivity(new Intent(context, DownloadActivity.class));
            }
        });

        if(!isOpen){//是否是缓存打开，若是，则无下载图标
            llDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否下载过了
                    if (!TextUtils.isEmpty(pdfUrl)) {
                        // isDownLoad returns pdfUrl unchanged unless a finished task with an
                        // existing file matches it, so equality with pdfUrl means there is no
                        // local copy. For example, a task queued here that has not finished shows
                        // the "downloading" toast; once it finishes, the returned path differs and
                        // the "downloaded" toast shows instead.
                        String downLoadUrl = isDownLoad(pdfUrl);
                        if (isStartDownload) {//已经加入下载任务--只判断是否加入，至于是不是已经下载，那就不管了--同时减少不必要的判断
                            if (TextUtils.equals(downLoadUrl, pdfUrl)) {//正在下载中.
                                ToastUtil.showShort(context, getString(R.string.report_detail_downing));
                            } else {//该资源已下载
                                ToastUtil.showShort(context, getString(R.string.report_detail_downed));
                            }

                        } else {//还未加入下载任务
                            // Not queued in this screen and no finished copy on disk, so the
                            // network is checked before a task is added.
                            if (TextUtils.equals(downLoadUrl, pdfUrl)) {//未下载过
                                judgeNetStatus();//判断网络**并 下载**
                            } else {//该资源已下载
                                ToastUtil.showShort(context, getString(R.string.report_detail_downed));
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void setStatusBarColor() {
        // From Lollipop on, this clears status bar translucency and has the window draw a black
        // status bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏底色颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.black));

            // Passing 0 clears every system UI visibility flag set earlier, such as a light status
            // bar or a layout-under-status-bar flag.
            window.getDecorView().setSystemUiVisibility(0);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);

            // The first child of the content frame is the inflated layout. Requesting insets again
            // makes its padding get recomputed with fitsSystemWindows off.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows，而是设置ContentView的第一个子View
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        // Dark status bar icons need API 23, so M and later use a white bar with a dark font, and
        // older versions use a grey bar with a light font.
        super.initImmersionBar();
        // 设置标题栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImmersionBar.fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            //必须要设置setFitsSystemWindows和状态栏颜色
            mImmersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.ccc)
                    .navigationBarColor(R.color.colorPrimary)
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /*判断网络状态*/
    private void judgeNetStatus() {
        // There are three outcomes: with no connection only a toast shows and nothing is queued;
        // on Wi-Fi the download is queued at once; on any other connection the user must confirm
        // first.
        if (!NetUtil.isConnected(context)) {
            //提示 网络异常
            ToastUtil.showLong(context, getString(R.string.down_net_errors));

        } else if (NetUtil.isWIFI(context)) {
            //wifi直接下载
            DownLoadPDF(pdfUrl);

        } else {
            //提示 下载会消耗流量是否继续
            showDownLoadWifiDialog();

        }
    }

    /*判断是否是已经下载不是的话 返回网络地址 是的话 返回文件在本地的绝对地址*/
    private String isDownLoad(String pdfUrl) {
        // Starts with the remote URL and replaces it only when a matching task is found. The
        // parameter shadows the field of the same name.
        String downLoadUrl = pdfUrl;

        int allTaskCount = mDownloadManager.getAllTask().size();
        if (allTaskCount > 0) {
            List<DownloadInfo> infos = mDownloadManager.getAllTask();
            for (DownloadInfo info : infos) {
                if (pdfUrl.equals(info.getUrl())) {
                    // Both conditions must hold: a task in FINISH state whose file has since been
                    // deleted still counts as not downloaded, so the remote URL is returned.
                    if (info.getState() == DownloadInfo.FINISH && new File(info.getTargetPath()).exists()) {//是否下载完成
                        downLoadUrl = info.getTargetPath();
                        break;
                    }
                }
            }
        }
        return downLoadUrl;
    }

    //wifi dialog提示
    public void showDownLoadWifiDialog() {
        // The positive button queues the download using the current pdfUrl field, and the negative
        // button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.down_dialog_nowifi);
        builder.setPositiveButton(R.string.report_down_down, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownLoadPDF(pdfUrl);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * A task is queued only when PermissionUtil.requestPermission returns true. Otherwise nothing
     * is added and isStartDownload stays false, so a later tap tries again.
     */
    private void DownLoadPDF(final String pdf) {
        //检测SD卡读写权限
        if (PermissionUtil.requestPermission(this, 1, "android.permission.WRITE_EXTERNAL_STORAGE")) {

            File file = getExternalCacheDir();
            LogUtils.e("xx","dir"+getExternalCacheDir().getAbsolutePath());
            // The target folder is set on the shared manager before the task is added, so this
            // task and any later ones are written under the app's external cache directory.
            mDownloadManager.setTargetFolder(file.getAbsolutePath() + "/autoCraftsmenClub/download/");


            LogUtils.e("未下载，开始下载");

            // An explicit empty Accept-Encoding header stops OkHttp from adding its own gzip
            // request, so the stored bytes are the file exactly as the server sends it.
            GetRequest request = OkGo.get(pdf)
                    .headers("Accept-Encoding", "");
            // 添加自定义info，如果需要(如：下载者的头像地址，下载者的名字，下载者的微信等)
            DownloadOtherInfo otherInfo = new DownloadOtherInfo();
            // Both titles of the report are stored with the task as its extra info.
            otherInfo.setTitle(reportEntity.getTitle());
            otherInfo.setTitle_sc(reportEntity.getTitleSc());

            LogUtils.i("home", "url" + pdf);
            // The task is keyed by the PDF URL, and onDestroy looks it up by the same URL to
            // detach this listener.
            mDownloadManager.addTask(pdf, otherInfo, request, new DownloadListener() {

                @Override
                public void onProgress(DownloadInfo downloadInfo) {

                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                    // Resetting the flag sends the next tap through the not-yet-queued branch
                    // again.
                    isStartDownload = false;
                    ToastUtil.showShort(context, getString(R.string.down_net_errors));
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {

                }
            });
            // The toast confirms queueing only; the listener does nothing on progress or finish,
            // and on error it allows a new attempt.
            ToastUtil.showShort(context, getString(R.string.report_detail_down_add_success));
            isStartDownload = true;
        }
    }


    /**
     * Builds the parameters as follows: "type" only for option 2, "id" always, "token" only when
     * logged in, and a fixed channel id. For example, option 2 with no login sends type, id and
     * channelid.
     */
    private void loadReportDetail() {
        List<RequestParam> params = new ArrayList<>();
        if (option == 2) {
            params.add(new RequestParam("type", String.valueOf(option)));
        }
        params.add(new RequestParam("id", id));
        if (UserUtil.isLogin(context)) {
            params.add(new RequestParam("token",
                    UserUtil.getAccessToken(context)));
        }
        params.add(new RequestParam("channelid",
                "-101"));
        HttpUtil.LoadDataPost(context,FinetApp.getBASEURL() + StaticApi.REPORT_DETAIL, params, true, new
                HttpRequestDelegate() {
                    @Override
                    protected void onMetaSuccess(String data) {
                        // fillData runs before pdfUrl is read, so the switch between the web view
                        // and the PDF view happens before any PDF loading starts.
                        reportEntity = JSON
                                .parseObject(data, ReportEntity.class);
                        fillData(reportEntity);
                        pdfUrl = reportEntity.getFileUrl();
                        if (!TextUtils.isEmpty(pdfUrl)) {//有下载地址
                            LogUtils.e("pdfUrl",pdfUrl);
                            //检查缓存是否已经有了
                            String localPdf = isDownLoad(pdfUrl);
                            // This uses the same equality rule as the download button: an
                            // unchanged URL means no finished local copy exists.
                            if (pdfUrl.equals(localPdf)) {//未下载--展示网络文件
                                LogUtils.e("未下载");
                                showPDF(pdfUrl);

                            } else {//已下载--打开本地文件
                                LogUtils.e("已下载");
                              // Renders the finished download from disk, without any network
                              // request.
                              pdfView.fromFile(new File(localPdf)).defaultPage(0)
                                       .onPageChange(ReportActivity.this)
                                       .enableAnnotationRendering(true)
                                       .onLoad(ReportActivity.this).scrollHandle(new DefaultScrollHandle(ReportActivity.this))
                                       .load();
                            }
                            if (FinetSettings.getDayOrNight(context)) {
                            }
                        } else {//没网址，不允许下载
                            // With no file URL the report cannot be downloaded. fillData has
                            // already shown the HTML body in this case.
                            llDown.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fetches the whole remote file through OkGo and renders it once it arrives. This fetch is
     * separate from the download manager, so isDownLoad never treats its result as downloaded.
     * Without the storage permission it returns and the PDF view stays empty.
     */
    private void showPDF(final String pdfUrl) {
        //检测SD卡读写权限
        if (!PermissionUtil.requestPermission(this, 1, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtils.e("dowm", "wxx");
            return;
        }

        // The request is tagged with the activity so it can be cancelled by that tag.
        OkGo.get(pdfUrl)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        LogUtils.e("dowm", "finish");
                        // Runs with the saved file and renders it from page 0 with the same
                        // listeners as a local copy.
                        pdfView.fromFile(file).defaultPage(0)
                                .onPageChange(ReportActivity.this)
                                .enableAnnotationRendering(true)
                                .onLoad(ReportActivity.this).scrollHandle(new DefaultScrollHandle(ReportActivity.this))
                                .load();

                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        LogUtils.e("dowm", "xxxxxxxx");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed fetch only shows a toast, and the PDF view stays blank.
                        ToastUtil.showShort(context, getString(R.string.down_net_errors));
                    }


                });

    }

    private void fillData(ReportEntity reportEntity) {
        reportEntity.getId();
        reportEntity.getTitle();
        reportEntity.getTitleSc();
        reportEntity.getPublishTime();
        if (option == 2) {
        }
        // Saves a history entry for every loaded report, with kind "4" for option 2 and "3"
        // otherwise.
        MyUtils.saveHistory(context, reportEntity.getId(), option == 2 ? "4" : "3", reportEntity.getTitle(), reportEntity.getTitleSc(), null, reportEntity.getPublishTime());
        //应该判断是否是繁体中文
        if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings
                .getLanguage(context))) {//是中文
            tvTitle.setText(reportEntity.getTitleSc());
        } else {//不是中文--即默认为英文
            tvTitle.setText(reportEntity.getTitle());
        }
        // Keeps only the first 19 characters of the publish time. A 21-character value is cut to
        // 19 characters, and any value of 18 characters or fewer shows as empty.
        if (!TextUtils.isEmpty(reportEntity.getPublishTime()) && reportEntity.getPublishTime().length() > 18) {
            tvTime.setText(reportEntity.getPublishTime().substring(0, 19));
        } else {
            tvTime.setText("");
        }

        // A report without a file shows its HTML body in the web view instead of the PDF view.
        if (TextUtils.isEmpty(reportEntity.getFileUrl())) {
            wvContent.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings
                    .getLanguage(context))) {
                // Each replaceAll takes a regex. Paragraph tags get a reduced font size and a grey
                // font color, and anchors to three fixed sites get the same grey as an inline
                // style.
                fillDetailData(reportEntity.getContentSc()
                        .replaceAll("<p>", "<p style='font-size:80%'><font color='#666666'>")
                        .replaceAll("</p>", "</font></p>")
                        .replaceAll("<a href=\\\"http://www.newsportal.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.newsportal.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">")
                        .replaceAll("<a href=\\\"http://www.newsportal-cn.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.newsportal-cn.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">")
                        .replaceAll("<a href=\\\"http://www.videoportal.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.videoportal.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">"));
            } else {
                // Applies the same rewriting to the non-Chinese content.
                fillDetailData(reportEntity.getContent()
                        .replaceAll("<p>", "<p style='font-size:80%'><font color='#666666'>")
                        .replaceAll("</p>", "</font></p>")
                        .replaceAll("<a href=\\\"http://www.newsportal.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.newsportal.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">")
                        .replaceAll("<a href=\\\"http://www.newsportal-cn.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.newsportal-cn.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">")
                        .replaceAll("<a href=\\\"http://www.videoportal.example\\\" target=\\\"_blank\\\">",
                                "<a href=\\\"http://www.videoportal.example\\\" target=\\\"_blank\\\" style=\"color:#666666\">"));
            }
        } else {
            // The PDF view's content is loaded later by the success callback, after this method
            // returns.
            wvContent.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
        }
    }

    private void fillDetailData(String s) {
        // With a null base URL and history URL, the HTML string is loaded as-is with UTF-8
        // encoding.
        wvContent.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // The manager is null when a local file was opened, so the check skips this step. Clearing
        // the listener stops the task from calling back into this destroyed activity, while the
        // task itself stays in the manager.
        if (mDownloadManager != null && !TextUtils.isEmpty(pdfUrl)) {
            DownloadInfo info = mDownloadManager.getDownloadInfo(pdfUrl);
            if (info != null) {
                info.setListener(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // The document's metadata is only logged, and nbPages is not used.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e("ReportDetail", "title = " + meta.getTitle());
        Log.e("ReportDetail", "author = " + meta.getAuthor());
        Log.e("ReportDetail", "subject = " + meta.getSubject());
        Log.e("ReportDetail", "keywords = " + meta.getKeywords());
        Log.e("ReportDetail", "creator = " + meta.getCreator());
        Log.e("ReportDetail", "producer = " + meta.getProducer());
        Log.e("ReportDetail", "creationDate = " + meta.getCreationDate());
        Log.e("ReportDetail", "modDate = " + meta.getModDate());

    }


}
