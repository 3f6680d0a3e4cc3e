/*
 * Receives JPush broadcasts and turns them into app actions, working out what to do from each
 * intent's action string. Registration only logs the ID. An arriving notification has its extra
 * JSON parsed into a MessageEntity by handleJson, which stores types "3" and "4" through
 * MessageModel. Tapping a notification parses the same extra again without storing it, opens a
 * screen chosen by the message type, and then posts MessageDeleteEvent on RxBus. onReceive catches
 * and drops any exception, so a failure inside a branch ends the broadcast without any further
 * step running.
 */
package com.jalvirel.finet.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.jpush.android.service.PushService;

import com.alibaba.fastjson.JSON;
import com.jalvirel.finet.MainActivity;
import com.jalvirel.finet.db.MessageModel;
import com.jalvirel.finet.entity.MessageEntity;
import com.jalvirel.finet.event.MessageDeleteEvent;
import com.jalvirel.finet.ui.home.MessageDetailActivity;
import com.jalvirel.finet.ui.home.NewsDetailMuiltActivity;
import com.jalvirel.finet.ui.home.VideoNewDetailActivity;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.RxBus;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    private PowerManager.WakeLock mWakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i(TAG, "intent" + intent.getAction());
        try {
            Intent i = new Intent(context, PushService.class);
            Bundle bundle = intent.getExtras();

            // The early return means no later branch runs for a registration broadcast; the ID is
            // only logged.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.i("getJpush", "===regId===" + regId);
                return;
            }
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.i(TAG, "接收到推送下来的自定义消息");
                LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                // Messages are stored when the notification arrives, not when it is tapped, so
                // type "3" and "4" messages are saved even if the user never opens them. The
                // entity handleJson returns is not used here.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                //收到消息并写入数据库
                handleJson(bundle, context);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // If the extra does not parse to an entity, handlerActivity throws on
                // messageEntity.getType(). The catch below then absorbs it and MessageDeleteEvent
                // is never posted.
                LogUtils.i(TAG, "用户点击打开了通知");
                //解析点击的消息
                MessageEntity messageEntity = handleJsonOnly(bundle, context);
                //跳转页面
                handlerActivity(context, messageEntity, intent);
                RxBus.getInstance().post(new MessageDeleteEvent());
            } else if ("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION".equals(intent.getAction())) {
                // This action opens the app without reading the extras.
                LogUtils.i(TAG, "用户点击打开了通知2");
                //仅打开应用
                handlerActivity(context);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one text line per extra. The notification ID and the connection flag are read
        // with getInt and getBoolean, and every other key is read as a string. handleJson calls
        // this only for the log output it writes and ignores the returned string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // 消息ID
                sb.append("\nkey:" + key + ", value:" +
                        bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                // 连接状态
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // 自定义参数
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.e(TAG, "This message has no Extra data");
                    // An empty extra adds no line for this key, and the loop moves on to the next
                    // key.
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    LogUtils.e(TAG, "json==" + json);

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner JSON key gets its own line under the EXTRA key. For example,
                        // {"a":"x","b":"y"} appends "key:cn.jpush.android.EXTRA, value: [a - x]"
                        // and "key:cn.jpush.android.EXTRA, value: [b - y]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                        LogUtils.e(TAG, "key==" + myKey + "value==" + json.optString(myKey));
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // 消息内容
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the extra with fastjson. When the result is null, nothing is stored and null is
     * returned.
     */
    public static MessageEntity handleJson(Bundle bundle, Context context) {
        printBundle(bundle);
        MessageModel messageModel = new MessageModel(context);
        MessageEntity messageEntity = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"),
                MessageEntity.class);
        if (messageEntity != null) {
            LogUtils.i(TAG, "content" + messageEntity.getType());
            // Only types "3" and "4" are saved. These are the two types that handlerActivity opens
            // in MessageDetailActivity; a type such as "1.1" is parsed but not stored.
            if (TextUtils.equals(messageEntity.getType(), "3") || TextUtils.equals(messageEntity.getType(), "4")) {
                messageModel.add(messageEntity);
            }
        }
        return messageEntity;
    }

    /**
     * Does the same parse with no logging and no MessageModel.add, so opening a notification does
     * not add its message again.
     */
    public static MessageEntity handleJsonOnly(Bundle bundle, Context context) {
        return JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"),
                MessageEntity.class);

    }

    /**
     * mainIntent exists only when MainActivity is not yet running, so the chosen screen opens
     * above a fresh MainActivity. Types other than "1.1", "1.2", "2", "3" and "4" leave
     * detailIntent null.
     */
    public void handlerActivity(Context context, MessageEntity messageEntity, Intent intent) {
        LogUtils.i(TAG, "handlerActivity()跳转开始" + messageEntity.getType());
        Intent mainIntent = null;
        if (!MainActivity.isInstanced) {
            mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //从新闻打开进入新闻详情
        Intent detailIntent = null;
        if (TextUtils.equals("1.1", messageEntity.getType())) {
            detailIntent = new Intent(context, NewsDetailMuiltActivity.class);
            detailIntent.putExtra("newsId", messageEntity.getNewsid());

        } else if (TextUtils.equals("1.2", messageEntity.getType())) {

            detailIntent = new Intent(context, VideoNewDetailActivity.class);
            detailIntent.putExtra("videoId", messageEntity.getNewsid());
        } else if (TextUtils.equals("2", messageEntity.getType())) {
            // Type "2" starts its detail right away and leaves detailIntent null. MainActivity, if
            // not running, is started here beneath it.
            Intent newsIntent = new Intent(context, NewsDetailMuiltActivity.class);
            newsIntent.putExtra("newsId", messageEntity.getNewsid());
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mainIntent != null) {
                context.startActivities(new Intent[]{mainIntent, newsIntent});
                // Clearing mainIntent stops the last branch below from starting MainActivity a
                // second time for type "2".
                mainIntent = null;
            } else {
                context.startActivity(newsIntent);
            }
        } else if (TextUtils.equals("3", messageEntity.getType())) {
            //进入消息详情
            detailIntent = new Intent(context, MessageDetailActivity.class);
            Bundle msg = new Bundle();
            msg.putSerializable("message", messageEntity);
            detailIntent.putExtra("message", msg);
        } else if (TextUtils.equals("4", messageEntity.getType())) {
            //进入消息详情
            detailIntent = new Intent(context, MessageDetailActivity.class);
            Bundle msg = new Bundle();
            msg.putSerializable("message", messageEntity);
            detailIntent.putExtra("message", msg);
        }
        LogUtils.i(TAG, "intent2" + detailIntent);
        if (detailIntent != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context here belongs to a receiver, not
            // to an activity.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mainIntent == null) {
                context.startActivity(detailIntent);
            } else {
                // In the array MainActivity comes first, so it sits beneath the detail screen and
                // Back returns to it.
                Intent[] intents = {mainIntent, detailIntent};
                context.startActivities(intents);
            }
        } else if (mainIntent != null) {
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(mainIntent);
        }


    }

    /**
     * A MainActivity intent is started here whether or not MainActivity.isInstanced is true.
     */
    public void handlerActivity(Context context) {
        // The two branches build identical intents; they differ only in the log line.
        Intent i = null;
        if (!MainActivity.isInstanced) {
            i = new Intent(context, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            LogUtils.i(TAG, "启动到首页");
            //只打开应用不做其它处理
            i = new Intent(context, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }
}
