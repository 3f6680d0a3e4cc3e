/*
 * Lists the download manager's tasks in reverse of getAllTask's order and lets the user start,
 * pause, open or remove them. initViews copies the task list and registers this activity for the
 * executor's all-tasks-ended event; onDestroy unregisters it. Each time a row is bound, the task
 * gets a new listener tagged with that row's ViewHolder, so progress callbacks redraw the row. The
 * row's status icon and state text share one click rule: idle, failed or paused tasks start when
 * online, and only after confirmation when not on Wi-Fi; running tasks pause. Tapping a finished
 * task opens it in ReportActivity, and long press removes it.
 */
package com.jalvirel.finet.ui.home.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.BasicAdapter;
import com.jalvirel.finet.base.BaseActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.DownloadOtherInfo;
import com.jalvirel.finet.ui.home.ReportActivity;
import com.jalvirel.finet.utils.Constants;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.NetUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements ExecutorWithListener.OnAllTaskEndListener {
    private ListView listView;
    /**
     * The reversed copy shown in the list. Click positions index into this list, not into allTask.
     */
    private List<DownloadInfo> mDownloadInfos = new ArrayList<>();
    private DownloadManager downloadManager;
    private MyAdapter adapter;
    /**
     * The manager's own task list, kept in its original order and checked in onAllTaskEnd.
     */
    private List<DownloadInfo> allTask;

    @Override
    public int setContentView() {
        return R.layout.activity_download;
    }

    @Override
    public void initViews() {
        listView = findViewById(R.id.listView);
        downloadManager = DownloadService.getDownloadManager();
        mDownloadInfos.clear();
        allTask = downloadManager.getAllTask();
        // list the tasks in reverse order
        for (int i = allTask.size() - 1; i >= 0; i--) {
            mDownloadInfos.add(allTask.get(i));
        }
        adapter = new MyAdapter(context, mDownloadInfos);
        listView.setAdapter(adapter);
        // Registering here needs a matching removal, which onDestroy does.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);

    }

    @Override
    public void onAllTaskEnd() {
        boolean isAll = true;
        // Stops at the first task not in FINISH state. With three tasks of which one is in ERROR,
        // the partial-finish toast is shown instead of the all-finished one.
        for (DownloadInfo downloadInfo : allTask) {
            if (downloadInfo.getState() != DownloadInfo.FINISH) {
                isAll = false;
                break;
            }
        }
        if (!isAll)
            ToastUtil.showShort(context, getString(R.string.down_part_finished));
        else
            ToastUtil.showShort(context, getString(R.string.download_all_finished));


    }

    /**
     * Used when the device is connected but not on Wi-Fi. Confirming re-adds the task with its
     * stored URL, data, request and listener, the same call the Wi-Fi path makes directly.
     */
    public void showDownLoadWifiDialog(final DownloadInfo downloadInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.down_dialog_nowifi);
        builder.setPositiveButton(R.string.report_down_down, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getData(), downloadInfo.getRequest(), downloadInfo.getListener());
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

    @Override
    public void setTopBar() {
        TopBar topBar = new TopBar(this);
        topBar.setTitle(getString(R.string.my_download_manager));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                DownloadInfo downloadInfo = mDownloadInfos.get(position);
                // Only finished tasks open, passing their target path as localPath with isOpen
                // set; any other state just toasts the downloading message.
                if (downloadInfo.getState() == DownloadInfo.FINISH)
                    startActivity(new Intent(context, ReportActivity.class).putExtra("isOpen", true).putExtra("localPath", downloadInfo.getTargetPath()));
                else
                    ToastUtil.showShort(context, getString(R.string.down_status_downing));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
                builder.setMessage(R.string.down_dialog_msg);
                // The positive button confirms removal of the row at the long-pressed position.
                builder.setPositiveButton(R.string.down_dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        remove(position);
                    }
                });
                builder.setNegativeButton(R.string.down_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return true;
            }
        });
    }

    /**
     * Removes the task from the download manager first, then drops it from the shown list and
     * redraws. The position must still be valid in mDownloadInfos when the dialog is confirmed.
     */
    private void remove(int position) {
        DownloadInfo downloadInfo = mDownloadInfos.get(position);
        downloadManager.removeTask(downloadInfo.getTaskKey(), true);
        mDownloadInfos.remove(position);
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BasicAdapter<DownloadInfo> {

        public MyAdapter(Context mcontext, List<DownloadInfo> list) {
            super(mcontext, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfo downloadInfo = list.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(DownloadActivity.this, R.layout.item_down, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.refresh(downloadInfo);

            // A fresh listener is created on every bind and tagged with the holder now showing
            // this task. Because convertView and its holder are reused across positions, tagging
            // only the holder keeps progress redraws on the row that currently displays the task.
            DownloadListener listener = new MyDownloadListener();
            listener.setUserTag(holder);
            downloadInfo.setListener(listener);
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on resume redraws every row from its task's current state, picking up changes
        // made while the screen was hidden.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }

    /**
     * Caches one row's views plus the task it currently shows. The no-argument refresh redraws
     * from that stored task, which is how progress callbacks update the row.
     */
    private class ViewHolder {
        TextView label;
        TextView state;
        TextView down_tv_speed;
        ImageView ivStatus;
        private DownloadInfo downloadInfo;

        public ViewHolder(View view) {
            label = view.findViewById(R.id.down_tv_name);
            state = view.findViewById(R.id.down_tv_state);
            down_tv_speed = view.findViewById(R.id.down_tv_speed);
            ivStatus = view.findViewById(R.id.iv_status);
        }

        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        private void refresh() {
            // Both lengths are formatted for display, for example 1.2 MB of 5.0 MB downloaded
            // shows as "1.2 MB/5.0 MB".
            String downloadLength = Formatter.formatFileSize(DownloadActivity.this, downloadInfo.getDownloadLength());
            String totalLength = Formatter.formatFileSize(DownloadActivity.this, downloadInfo.getTotalLength());
            down_tv_speed.setText(downloadLength + "/" + totalLength);
            LogUtils.e("state = " + downloadInfo.getState());
            // FINISH and WAITING clear the icon, DOWNLOADING shows the zanting drawable, and NONE,
            // ERROR and PAUSE share the paused label with the xiazai drawable.
            if (downloadInfo.getState() == DownloadInfo.FINISH) {
                state.setText(R.string.down_status_finished);
                ivStatus.setImageBitmap(null);
            } else if (downloadInfo.getState() == DownloadInfo.DOWNLOADING) {
                state.setText(R.string.down_status_downing);
                ivStatus.setImageResource(R.drawable.zanting);
            } else if (downloadInfo.getState() == DownloadInfo.WAITING) {
                state.setText(R.string.down_status_wait);
                ivStatus.setImageBitmap(null);
            } else if (downloadInfo.getState() == DownloadInfo.NONE || downloadInfo.getState() == DownloadInfo.ERROR || downloadInfo.getState() == DownloadInfo.PAUSE) {
                state.setText(R.string.down_status_pause);
                ivStatus.setImageResource(R.drawable.xiazai);
            }
            ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads holder's downloadInfo at click time, so a recycled row
                    // acts on the task it shows now. Offline only toasts; Wi-Fi restarts directly;
                    // other networks ask first.
                    if (downloadInfo.getState() == DownloadInfo.NONE || downloadInfo.getState() == DownloadInfo.ERROR || downloadInfo.getState() == DownloadInfo.PAUSE) {
                        if (!NetUtil.isConnected(context)) {
                            ToastUtil.showLong(context, getString(R.string.down_net_errors));
                        } else if (NetUtil.isWIFI(context)) {
                            downloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getData(), downloadInfo.getRequest(), downloadInfo.getListener());
                        } else {
                            showDownLoadWifiDialog(downloadInfo);
                        }
                    } else if (downloadInfo.getState() == DownloadInfo.DOWNLOADING) {
                        // States outside both branches, such as WAITING or FINISH, ignore the
                        // click.
                        downloadManager.pauseTask(downloadInfo.getTaskKey());
                    }
                }
            });
            // The state text repeats the icon's click rule, so either can start or pause the task.
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo.getState() == DownloadInfo.NONE || downloadInfo.getState() == DownloadInfo.ERROR || downloadInfo.getState() == DownloadInfo.PAUSE) {
                        if (!NetUtil.isConnected(context)) {
                            ToastUtil.showLong(context, getString(R.string.down_net_errors));
                        } else if (NetUtil.isWIFI(context)) {
                            downloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getData(), downloadInfo.getRequest(), downloadInfo.getListener());
                        } else {
                            showDownLoadWifiDialog(downloadInfo);
                        }
                    } else if (downloadInfo.getState() == DownloadInfo.DOWNLOADING) {
                        downloadManager.pauseTask(downloadInfo.getTaskKey());
                    }
                }
            });
            // The task's extra data must be a DownloadOtherInfo; the simplified-Chinese title is
            // used when the app language equals Constants.LANGUAGE_CN, otherwise the plain title.
            DownloadOtherInfo info = (DownloadOtherInfo) downloadInfo.getData();
            if (TextUtils.equals(Constants.LANGUAGE_CN, FinetSettings.getLanguage(context))) {
                label.setText(info.getTitle_sc());
            } else {
                label.setText(info.getTitle());
            }
        }

    }

    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // The tag is the holder set in getView. refresh() redraws from the holder's stored
            // task rather than from the callback argument.
            if (getUserTag() != null) {
                ViewHolder holder = (ViewHolder) getUserTag();
                holder.refresh();
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            ToastUtil.showShort(context, getString(R.string.down_finish_info) + downloadInfo.getTargetPath());
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            // Errors without a message raise no toast.
            if (errorMsg != null) {
                ToastUtil.showShort(context, errorMsg);
            }
        }
    }

}
