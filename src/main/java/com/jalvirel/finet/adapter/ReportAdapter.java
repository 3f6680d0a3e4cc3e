/*
 * Lists reports with a download area that saves each report's file through the shared
 * DownloadManager. A tap first checks, through getLocalPathOrUrl, whether a finished task for the
 * file's URL exists. If not, judgeNetStatus checks connectivity and asks for confirmation off
 * Wi-Fi. DownLoadPDF then requires the storage permission, sets the target folder and queues a
 * task keyed by the URL. Because that key is the same URL, the lookup can find the finished
 * download on a later tap.
 */
package com.jalvirel.finet.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalvirel.finet.R;
import com.jalvirel.finet.entity.DownloadOtherInfo;
import com.jalvirel.finet.entity.ReportEntity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.NetUtil;
import com.jalvirel.finet.utils.PermissionUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;

import java.util.List;

/**
 * 简报
 */
public class ReportAdapter extends RecyclerArrayAdapter<ReportEntity> {

    private Context mContext;

    private Activity activity;

    /**
     * Shared instance from DownloadService, used both to find existing tasks and to queue new
     * ones.
     */
    private DownloadManager mDownloadManager; //下载管理器

    /**
     * The Activity is kept separately because the permission request needs it; mContext serves
     * strings, toasts and the dialog.
     */
    public ReportAdapter(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        this.activity = activity;
        mDownloadManager = DownloadService.getDownloadManager();
    }

    /**
     * Ad items get type 1 and all others type 2.
     */
    @Override
    public int getViewType(int position) {
        ReportEntity item = getItem(position);
        return item.isAd() ? 1 : 2;
    }

    /**
     * Both view types build the same CNViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder;
        switch (viewType) {
            case 2:
                viewHolder = new CNViewHolder(parent);
                break;
            default:
                viewHolder = new CNViewHolder(parent);
                break;
        }
        return viewHolder;

    }

    /**
     * With no connection only an error toast is shown. On Wi-Fi the download starts at once; on
     * any other connection the user must confirm in a dialog first.
     */
    private void judgeNetStatus(String downLoadUrl, ReportEntity data) {
        if (!NetUtil.isConnected(mContext)) {
            ToastUtil.showLong(mContext, mContext.getString(R.string.down_net_errors));
        } else {
            if (NetUtil.isWIFI(mContext)) {
                DownLoadPDF(downLoadUrl, data);
            } else {
                showDownLoadWifiDialog(downLoadUrl, data);
            }
        }
    }

    /**
     * Returns the target path of a finished task whose URL matches, otherwise the URL unchanged. A
     * task for URL U in FINISH state with path P gives P; a task for U still running gives U. The
     * caller detects a finished download by comparing the result with the input.
     */
    private String getLocalPathOrUrl(String url) {

        // With no tasks the loop is skipped and the URL is returned as given.
        int count = mDownloadManager.getAllTask().size();
        if (count > 0) {
            List<DownloadInfo> list = mDownloadManager.getAllTask();
            for (DownloadInfo downloadInfo : list) {
                if (url.equals(downloadInfo.getUrl())) {
                    if (downloadInfo.getState() == DownloadInfo.FINISH) {
                        url = downloadInfo.getTargetPath();
                        break;
                    }
                }
            }
        }
        return url;
    }

    /**
     * Confirming dismisses the dialog and starts the download; cancelling only dismisses it.
     */
    public void showDownLoadWifiDialog(final String downLoadUrl, final ReportEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.down_dialog_nowifi));
        builder.setPositiveButton(mContext.getString(R.string.report_down_down), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownLoadPDF(downLoadUrl, entity);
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

    private void DownLoadPDF(String reportUrl, ReportEntity reportEntity) {
        // Nothing is queued unless requestPermission returns true for write access; request code 1
        // is passed with it.
        if (PermissionUtil.requestPermission(activity, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The folder is set on the shared manager before each task is added, under the
            // external storage root.
            mDownloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/autoCraftsmenClub/download/");
            LogUtils.e("未下载，开始下载");
            // The report URL is both the request address and the task key that getLocalPathOrUrl
            // later matches against.
            GetRequest getRequest = OkGo.get(reportUrl)
                    .headers("Accept-Encoding", "");
            // Both the traditional and simplified titles travel with the task as its extra info.
            DownloadOtherInfo downloadOtherInfo = new DownloadOtherInfo();
            downloadOtherInfo.setTitle(reportEntity.getTitle());
            downloadOtherInfo.setTitle_sc(reportEntity.getTitleSc());
            mDownloadManager.addTask(reportUrl, downloadOtherInfo, getRequest, new DownloadListener() {
                @Override
                public void onProgress(DownloadInfo downloadInfo) {
                }

                @Override
                public void onFinish(DownloadInfo downloadInfo) {

                }

                @Override
                public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                    // A failed download reuses the same network-error message shown when there is
                    // no connection.
                    ToastUtil.showShort(mContext, mContext.getString(R.string.down_net_errors));
                }
            });
            // This toast confirms the task was queued, not finished; the listener reports only
            // errors.
            ToastUtil.showShort(mContext, mContext.getString(R.string.report_detail_down_add_success));
        }
    }

    class CNViewHolder extends BaseViewHolder<ReportEntity> {
        TextView tvTitle;
        ImageView ivDown;
        LinearLayout llDown;

        public CNViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_report_cn);
            tvTitle = $(R.id.report_tv_title);
            ivDown = $(R.id.report_iv_down);
            llDown = $(R.id.report_ll_down);
        }

        @Override
        public void setData(final ReportEntity data) {
            super.setData(data);

            // The simplified title is shown only when the stored language equals
            // Constants.LANGUAGE_CN; any other language shows the default title.
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(mContext)))
                tvTitle.setText(data.getTitleSc());
            else
                tvTitle.setText(data.getTitle());
            // Reports without a file name hide both the download icon and its area. A tap on the
            // area downloads the file unless a finished download of it exists.
            if (TextUtils.isEmpty(data.getFileName())) {

                ivDown.setVisibility(View.GONE);
                llDown.setVisibility(View.GONE);
            } else {

                ivDown.setVisibility(View.VISIBLE);
                llDown.setVisibility(View.VISIBLE);
                // The listener is set on each bind, so it always acts on the item currently bound
                // to the row.
                llDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A task for the same URL that is still running or paused returns the URL
                        // unchanged, so it also takes the download path; only a finished task
                        // shows the already-downloaded toast.
                        if (TextUtils.equals(getLocalPathOrUrl(data.getFileUrl()), data.getFileUrl())) {
                            judgeNetStatus(data.getFileUrl(), data);
                        } else {
                            ToastUtil.showShort(mContext, mContext.getString(R.string.report_detail_downed));
                        }
                    }
                });
            }
        }
    }
}
