/*
 * Runs a chat screen for either a group room or a one-to-one friend conversation, chosen by the
 * "isGroup" intent extra read in initData. Once the server accepts entry into the room, the
 * initial message list is loaded into ChatNewAdapter and a Timer task begins posting what=2
 * messages to the main-thread Handler every delayTime ms; each one fetches messages newer than the
 * last listed id and merges them without duplicates. Sending text, a stock tag or an uploaded
 * picture posts to the server and then triggers an immediate poll rather than inserting the
 * message locally. Pull-to-refresh loads older messages before the first item's id, onPause stops
 * the timer and later onResume calls rebuild it, and goBack cancels polling, tells the server the
 * user is leaving and finishes.
 */
package com.jalvirel.finet.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jalvirel.finet.R;
import com.jalvirel.finet.adapter.ChatNewAdapter;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.base.BaseBackActivity;
import com.jalvirel.finet.base.TopBar;
import com.jalvirel.finet.entity.ChatNewEntity;
import com.jalvirel.finet.entity.FriendChatEntity;
import com.jalvirel.finet.entity.GroupChatEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.ui.optional.StockSearchActivity;
import com.jalvirel.finet.utils.ClickUtil;
import com.jalvirel.finet.utils.FileUtil;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.SoftInputUtils;
import com.jalvirel.finet.utils.StockUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 群聊天界面 （支持一对一聊天）
 */
public class ChatActivity extends BaseBackActivity implements View.OnLayoutChangeListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TakePhoto.TakeResultListener, InvokeListener {

    private EasyRecyclerView mRecyclerView;
    private ChatNewAdapter adapter;
    private RelativeLayout rootView;
    private TextView send;
    private EditText etContent;

    private LinearLayout llSendImg;
    private ImageView ivSendImg;
    private ImageView select_pic;
    private ImageView select_stock;
    private ImageView take_photo;


    private String groupId;
    private boolean isGroup;
    /**
     * Drives periodic polling. onResume replaces it with a new instance because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer mTimer;
    /**
     * The scheduled poll task. A TimerTask can be scheduled only once, so each new Timer also gets
     * a new task.
     */
    private MyTimeTask updateTask;
    private String friendId;
    private String accessToken;
    private String userId;

    /**
     * Holds the call of the latest poll request so goBack can cancel one that is still in flight.
     */
    private Call mCancelable;
    private boolean cancel;
    private TakePhoto takePhoto;
    private TopBar topBar;
    /**
     * Set only when a permission check returns WAIT, so onRequestPermissionsResult can resume the
     * pending pick or capture call.
     */
    private InvokeParam invokeParam;//请求相册or拍照的权限

    /**
     * Caps each album pick at one image; takeSuccess reads only the first result.
     */
    private final int MAX_PICTURE_COUNT = 1;//最多图片数量
    /**
     * One third of the display height. A root-view bottom change bigger than this is treated as
     * the keyboard opening or closing.
     */
    private int keyHeight;//软件盘弹起后锁盘的高度
    /**
     * Updated from layout changes in onLayoutChange and read to decide whether the keyboard must
     * be force-hidden.
     */
    private boolean keyboardIsOpen;
    /**
     * Poll period in milliseconds; every schedule call uses a 1000 ms first delay and then this
     * period.
     */
    private final long delayTime = 3000;
    /**
     * Counts onResume calls. The first resume happens before the initial message load finishes,
     * and that load schedules the first timer itself, so only later resumes build a new one.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands savedInstanceState to TakePhoto so it can restore what it stored in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        // Registers the activity in the app-wide activity list; onDestroy removes it.
        FinetApp.mActivities.add(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_chat_cn;
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper. The Timer
     * thread posts here so that scrolling (what=1) and polling (what=2) run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                scrollerToBottom();
            } else if (msg.what == 2){
                getUnReadMsg();
            }
        }
    };

    @Override
    public void initViews() {
        llSendImg = (LinearLayout) findViewById(R.id.ll_send_image);
        take_photo = (ImageView) findViewById(R.id.take_photo);
        select_pic = (ImageView) findViewById(R.id.select_pic);
        select_stock = (ImageView) findViewById(R.id.select_stock);
        ivSendImg = (ImageView) findViewById(R.id.iv_send_image);
        send = (TextView) findViewById(R.id.send);
        etContent = (EditText) findViewById(R.id.et_content);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.chat_easyrecycler_view);
        FinetSettings.setBackGroundColor(context, mRecyclerView);

        rootView = (RelativeLayout) findViewById(R.id.root_view);

        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920 px display gives keyHeight 640, so only a resize of more than 640 px
        // counts as a keyboard change.
        keyHeight = displayHeight / 3;

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ChatNewAdapter(this);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshListener(this);

        // The timer is created here but is first scheduled only after the initial message list
        // arrives in getGroupMsg or getFriendMsg.
        mTimer = new Timer();
        updateTask = new MyTimeTask();
    }

    @Override
    public void setTopBar() {
        topBar = new TopBar(this);
        topBar.getTopBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    @Override
    public void initListeners() {
        rootView.addOnLayoutChangeListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // -1 marks that no scroll event has been seen yet. The first event only stores its dy,
            // and oldDy is not changed after that.
            int oldDy = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (oldDy == -1) {
                    oldDy = dy;
                } else {
                    // Any later scroll with a dy below that first stored value hides the keyboard
                    // and the picture panel. For example, first dy 10 and then dy -5 hides both.
                    if (dy < oldDy) {
                        if (keyboardIsOpen) {
                            SoftInputUtils.hideSoftForce(context, etContent);
                        }
                        llSendImg.setVisibility(View.GONE);
                    }
                }

            }
        });
        send.setOnClickListener(this);
        ivSendImg.setOnClickListener(this);
        select_pic.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        select_stock.setOnClickListener(this);
        etContent.setOnClickListener(this);
    }

    /**
     * Sets up Luban compression with a 1048576-byte (1 MiB) limit, keeps the raw file and shows a
     * progress bar. It runs before every pick or capture so that takeSuccess can prefer the
     * compressed path.
     */
    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 1048576;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        LubanOptions option = new LubanOptions.Builder()
                .setMaxSize(maxSize)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        config.enableReserveRaw(enableRawFile);
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> imageList = result.getImages();
        // Only the first image is used, matching MAX_PICTURE_COUNT. The original path is used when
        // no compressed path was produced.
        String path = imageList.get(0).getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = imageList.get(0).getOriginalPath();
        }
        final String finalPath = path;
        // The upload is deferred through the recycler view's message queue rather than started
        // inside the callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                uploadImage(finalPath);
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_DOWN that ClickUtil flags as a fast repeat is consumed here, so no view gets
        // the gesture and a double tap cannot fire send or a picker twice.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ClickUtil.isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        accessToken = UserUtil.getAccessToken(context);
        userId = UserUtil.getUserId(context);
        // Needs "groupData" or "friendData" matching this flag. If that extra is missing, the cast
        // yields null and the getter call throws.
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        if (isGroup) {
            final GroupChatEntity groupData = (GroupChatEntity) getIntent().getSerializableExtra("groupData");
            groupId = groupData.getRoomId();

            String groupName = groupData.getName();
            String onlineNum = groupData.getOnLineNum();
            // The online count is appended unless it is empty or "0". For example, name "Room" and
            // count "12" gives the title "Room(12)".
            if (!TextUtils.isEmpty(onlineNum) && !TextUtils.equals("0", onlineNum)) {
                groupName = groupName + "(" + onlineNum + ")";
            }
            topBar.setTitle(groupName);
            topBar.showRightIV(R.drawable.ic_more_white);
            topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 999 comes back to onActivityResult, where result 666 either
                    // leaves the room or updates the title.
                    startActivityForResult(new Intent(context, GroupDetailActivity.class)
                            .putExtra("groupData", groupData), 999);
                }
            });
            enterRoom();
        } else {

            FriendChatEntity friendData = (FriendChatEntity) getIntent().getSerializableExtra("friendData");
            friendId = friendData.getId();
            topBar.setTitle(friendData.getNickname());
            topBar.showRightIV(R.drawable.ic_person_info_white);
            topBar.showRightRL().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Request code 888 comes back to onActivityResult, where result 666 leaves the
                    // chat.
                    startActivityForResult(new Intent(context, PersonalInfoActivity.class)
                            .putExtra("friendId", friendId).putExtra("kind", 2), 888);
                }
            });
            enterFriendRoom();
        }
        // In friend mode groupId is never assigned, so the adapter receives null for it.
        adapter.setGroup(isGroup, groupId);
    }


    /**
     * Creates the TakePhoto instance lazily, once. It is bound through TakePhotoInvocationHandler
     * with this activity as InvokeListener, so calls pass through invoke() for the permission
     * check before they run.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) (TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this)));
        }
        return takePhoto;
    }

    /**
     * 会话窗口被弹出后置位最后一条item
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass where oldBottom is 0.
        // For example, a bottom drop from 1800 to 1000 (800 > 640) marks the keyboard open and
        // scrolls to the newest message.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            keyboardIsOpen = true;
            scrollerToBottom();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            keyboardIsOpen = false;
        }
    }

    private void scrollerToBottom() {
        // Does nothing when the list is empty; otherwise it smooth-scrolls to index count-1.
        if (adapter.getCount() > 0) {
            mRecyclerView.getRecyclerView().smoothScrollToPosition(adapter.getCount() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:// 发送
                final String content = etContent.getText().toString();
                // The field is cleared even when the text is only whitespace, and such text is not
                // sent. Type "0" is used for typed text and "1" for uploaded image paths.
                etContent.setText("");
                if (!TextUtils.isEmpty(content.trim())) {
                    if (isGroup) {
                        sendGroupMsg(content, "0");
                    }else{
                        sendFriendMsg(content, "0");
                    }
                }
                break;
            case R.id.et_content:
                llSendImg.setVisibility(View.GONE);
                break;
            case R.id.iv_send_image:
                if (keyboardIsOpen) {
                    SoftInputUtils.hideSoftForce(context, etContent);
                }
                // The panel is shown after a 200 ms delay that follows the keyboard hide request.
                // It is only scheduled if the panel is not already visible.
                if (llSendImg.getVisibility() != View.VISIBLE) {
                    llSendImg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llSendImg.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                scrollerToBottom();
                break;
            case R.id.select_pic:
                configCompress(getTakePhoto());
                getTakePhoto().onPickMultiple(MAX_PICTURE_COUNT);
                break;
            case R.id.select_stock:
                // Request code 100 returns stock name, code and exchange, which onActivityResult
                // turns into a tag in the input field.
                startActivityForResult(new Intent(context, StockSearchActivity.class).putExtra("from", "chatActivity"), 100);
                break;
            case R.id.take_photo:
                // The file name comes from the current milliseconds under the disk cache's temp
                // folder. Missing parent folders are created before the capture Uri is built.
                File file = new File(FileUtil.getDiskCacheDir(this), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Uri imageUri = Uri.fromFile(file);
                configCompress(getTakePhoto());
                getTakePhoto().onPickFromCapture(imageUri);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always calls one of the history loaders, and each one stops the
        // indicator itself when nothing is loaded.
        if (isGroup) {
            getGroupHistoryMsg();
        }else{
            getFriendHistoryMsg();
        }
    }

    /**
     * enter chat room
     */
    private void enterRoom() {
        // The friend endpoint is the default and is replaced by the group endpoint when isGroup is
        // true. The request uses GET, while enterFriendRoom uses POST.
        String url = FinetApp.getBASEURL() + StaticApi.enter_friend_room;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        if (isGroup) {
            params.add(new RequestParam("roomId", groupId));
            url = FinetApp.getBASEURL() + StaticApi.enter_room;
        }else {
            params.add(new RequestParam("friend", friendId));
        }
        HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                if (isGroup) {
                    getGroupMsg();
                }else{
                    getFriendMsg();
                }
            }
        });
    }

    /**
     *  leave chat room
     */
    private void exitRoom() {
        // The leave request runs without waiting: its result is ignored, and goBack calls finish
        // right after it starts.
        String url = FinetApp.getBASEURL() + StaticApi.exit_friend_room;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        if (isGroup) {
            params.add(new RequestParam("roomId", groupId));
            url = FinetApp.getBASEURL() + StaticApi.exit_room;
        }else {
            params.add(new RequestParam("friend", friendId));
        }
        HttpUtil.LoadDataGet(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
            }
        });
    }

    /**
     * enter friend chat room
     */
    private void enterFriendRoom() {
        String url = FinetApp.getBASEURL() + StaticApi.enter_friend_room;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("friend", friendId));
        HttpUtil.LoadDataPost(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                getFriendMsg();
            }
        });
    }

    /**
     *  leave friend chat room
     */
    private void exitFriendRoom() {
        String url = FinetApp.getBASEURL() + StaticApi.exit_friend_room;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        params.add(new RequestParam("friend", friendId));
        HttpUtil.LoadDataPost(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
            }
        });
    }
    /**
     * get chat message
     */
    private void getFriendMsg() {
        String url = FinetApp.getBASEURL() + StaticApi.FRIEND_MSG_LIST;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", accessToken));
        params.add(new RequestParam("friend", friendId));
        // newId and oldId both "0" request the starting list rather than a range around a known
        // message.
        params.add(new RequestParam("newId", "0"));
        params.add(new RequestParam("oldId", "0"));
        HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {

                List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);
                // Replaces all adapter contents. The scroll to the last item is posted with an 80
                // ms delay after the items are added.
                adapter.clear();
                adapter.addAll(list);
                if (adapter.getCount() > 0) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.getRecyclerView().scrollToPosition(adapter.getCount() - 1);
                        }
                    }, 80);
                }
                // Timer.schedule throws IllegalStateException if updateTask was already scheduled
                // or mTimer was cancelled. Here there is no catch around it.
                mTimer.schedule(updateTask, 1000, delayTime);
            }
        });
    }

    /**
     * get chat message
     */
    private void getGroupMsg() {
        String url = FinetApp.getBASEURL() + StaticApi.GROUP_MSG_LIST;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", accessToken));
        params.add(new RequestParam("roomId", groupId));
        params.add(new RequestParam("newId", "0"));
        params.add(new RequestParam("oldId", "0"));
        HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {

                List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);
                adapter.clear();
                adapter.addAll(list);
                if (adapter.getCount() > 0) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.getRecyclerView().scrollToPosition(adapter.getCount() - 1);

                        }
                    }, 80);
                }
                try {
                    // Same schedule as in getFriendMsg, but an IllegalStateException is caught and
                    // printed so the loaded list still stays on screen.
                    mTimer.schedule(updateTask, 1000, delayTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * get older friend chat messages
     */
    private void getFriendHistoryMsg() {
        // Older messages are requested relative to the first item's id, so with an empty adapter
        // nothing can be asked for and only the refresh indicator is stopped.
        if (adapter.getCount() >= 1) {
            String url = FinetApp.getBASEURL() + StaticApi.FRIEND_MSG_LIST;
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("accessToken", accessToken));
            params.add(new RequestParam("friend", friendId));
            params.add(new RequestParam("newId", "0"));
            params.add(new RequestParam("oldId", adapter.getItem(0).getId()));
            HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {

                    List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);

                    if (list != null && list.size() >= 1) {
                        List<ChatNewEntity> allDatas = adapter.getAllData();

                        // The older batch is put in front and the adapter rebuilt, keeping
                        // oldest-first order. The scroll goes to the last message of the new
                        // batch; for example, 20 older messages puts position 19 in view.
                        allDatas.addAll(0, list);
                        adapter.clear();
                        adapter.addAll(allDatas);
                        mRecyclerView.scrollToPosition(list.size() - 1);
                    }else{
                        // The refresh indicator is cleared here when no older messages came back.
                        mRecyclerView.setRefreshing(false);
                    }
                }
            });
        } else {
            mRecyclerView.setRefreshing(false);
        }
    }

    /**
     * get older group messages
     */
    private void getGroupHistoryMsg() {
        if (adapter.getCount() >= 1) {
            String url = FinetApp.getBASEURL() + StaticApi.GROUP_MSG_LIST;
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("accessToken", accessToken));
            params.add(new RequestParam("roomId", groupId));
            params.add(new RequestParam("newId", "0"));
            // As in the friend version, oldId is the id of the top message, and an empty adapter
            // only stops the indicator.
            params.add(new RequestParam("oldId", adapter.getItem(0).getId()));
            HttpUtil.LoadDataGet(context, url, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    LogUtils.e("data = " + data);
                    List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);
                    if (list != null && list.size() >= 1) {
                        List<ChatNewEntity> allDatas = adapter.getAllData();

                        // The older messages go in front before the adapter is rebuilt. The scroll
                        // to list.size()-1 keeps the reading position at the end of the inserted
                        // batch.
                        allDatas.addAll(0, list);
                        adapter.clear();
                        adapter.addAll(allDatas);
                        mRecyclerView.scrollToPosition(list.size() - 1);
                    } else {
                        mRecyclerView.setRefreshing(false);
                    }


                }
            });
        } else {
            mRecyclerView.setRefreshing(false);
        }

    }

    /**
     * get new Message
     */
    private void getUnReadMsg() {
        String url;
        final List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("accessToken", accessToken));
        if (isGroup) {
            url = FinetApp.getBASEURL() + StaticApi.GROUP_MSG_LIST;
            params.add(new RequestParam("roomId", groupId));
        } else {
            url = FinetApp.getBASEURL() + StaticApi.FRIEND_MSG_LIST;
            params.add(new RequestParam("friend", friendId));
        }
        // newId is "0" for an empty adapter. Otherwise it is the id of the last message with a
        // non-empty id, found by the loop below by walking back past id-less entries. For example,
        // ids [..,"105",""] give "105".
        String newId = "0";
        int index = adapter.getCount() - 1;
        if (adapter.getCount() > 0) {
            index = adapter.getCount() - 1;
            newId = adapter.getItem(index).getId();

        }
        //保证去到新消息的id值不为空
        while (TextUtils.isEmpty(newId)) {
            index--;
            newId = adapter.getItem(index).getId();
        }
        params.add(new RequestParam("newId", newId));
        params.add(new RequestParam("oldId", "0"));
        // The call is kept in mCancelable so goBack can cancel a poll that is still running.
        mCancelable = HttpUtil.LoadDataGet(context, url, params, false, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                //保持消息不重复显示
                if (!TextUtils.isEmpty(data)) {
                    List<ChatNewEntity> list = JSON.parseArray(data, ChatNewEntity.class);

                    if (!list.isEmpty()) {
                        // Walks the adapter from the end. Entries with an empty id are removed.
                        // For every other entry, any received message with the same id is dropped.
                        // For example, listed ids 100..105 and received 105,106 leave only 106 to
                        // append.
                        for (int i = adapter.getCount() - 1; i >= 0; i--) {
                            if (TextUtils.isEmpty(adapter.getItem(i).getId())) {
                                adapter.remove(i);
                            } else {
                                for (int j = list.size() - 1; j >= 0; j--) {
                                    if (TextUtils.equals(list.get(j).getId(), adapter.getItem(i).getId())) {
                                        list.remove(j);
                                    }
                                }
                            }

                        }
                        adapter.addAll(list);
                        scrollerToBottom();
                        adapter.notifyDataSetChanged();
                        // A second scroll to the bottom is queued 1000 ms later as a what=1
                        // message.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1000);
                    }
                }

            }
        });
    }

    /**
     * send new message
     */
    private void sendFriendMsg(final String msg, final String msgtype) {
        // When the user's disable flag equals "1", a toast is shown and nothing is sent. Blank
        // text is also skipped here.
        if (TextUtils.equals(UserUtil.getDisablelang(context), "1")){
            ToastUtil.showShort(context, R.string.user_disale_lang);
        }else if (!TextUtils.isEmpty(msg.trim())){
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
            params.add(new RequestParam("receive", friendId));
            params.add(new RequestParam("content", msg));
            params.add(new RequestParam("type", msgtype));
            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.FRIEND_SEND_MSG_NEW, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    // On success the message is not inserted directly; addLocalMsg starts a poll
                    // that fetches it from the server.
                    addLocalMsg(msg, msgtype);
                }
            });
        }
    }

    /**
     * send new message
     */
    private void sendGroupMsg(final String msg, final String msgtype) {
        // Same disable-flag check as sendFriendMsg. There is no blank check here, and callers pass
        // either non-blank text from onClick or an image path pair.
        if (TextUtils.equals(UserUtil.getDisablelang(context), "1")) {
            ToastUtil.showShort(context, R.string.user_disale_lang);
        } else {
            final List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("roomId", groupId));
            params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
            params.add(new RequestParam("content", msg));
            params.add(new RequestParam("type", msgtype));
            HttpUtil.LoadDataPost(context, FinetApp.getBASEURL() + StaticApi.GROUP_SEND_MSG_NEW, params, true, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    addLocalMsg(msg, msgtype);
                }
            });
        }
    }

    private void addLocalMsg(String msg, String msgtype) {
        // Drops any what=2 poll already queued, for example from the timer, and sends one
        // immediately, so only one poll runs for this send.
        handler.removeMessages(2);
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessage(message);
    }


    /**
     * 上传图片
     */
    private void uploadImage(final String path) {
        LogUtils.e("上传图片 path = " + path);
        HttpUtil.uploadImage(this, path, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("上传图片成功");
                // The upload response carries "path" and "path1". They are sent together as
                // "path,path1" with type "1".
                String path = JSON.parseObject(data).getString("path");
                String oldPath = JSON.parseObject(data).getString("path1");
                if (isGroup){
                    sendGroupMsg(path + "," + oldPath, "1");
                }else {
                    sendFriendMsg(path + "," + oldPath, "1");
                }
            }
        });

    }

    /**
     * polls for new messages
     */
    class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the count is 0 and nothing is built. After a pause, resumeCount is
        // at least 1, so a new Timer and task are created and scheduled.
        if (resumeCount > 0) {
            mTimer = new Timer();
            updateTask = new MyTimeTask();
            mTimer.schedule(updateTask, 1000, delayTime);
        }
        resumeCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Task and timer are cancelled and nulled because neither can be scheduled again. onResume
        // builds fresh ones.
        if (mTimer != null) {
            updateTask.cancel();
            updateTask = null;
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the picture panel and only leaves the chat when the panel is not
        // showing.
        if (llSendImg.getVisibility() == View.VISIBLE) {
            llSendImg.setVisibility(View.GONE);
        } else {
            goBack();
        }
    }

    /**
     * return
     */
    private void goBack() {

        // Cancels the running poll request and the timer, sends the leave request for the current
        // mode, then finishes without waiting for the server.
        cancel = true;
        if (mCancelable != null) {
            mCancelable.cancel();
        }
        if (mTimer != null) {
            updateTask.cancel();
            mTimer.cancel();
        }
        if (isGroup) {
            exitRoom();
        }else{
            exitFriendRoom();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        FinetApp.mActivities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so that album and camera results reach takeSuccess.
        // After that this activity handles its own request codes 999, 888 and 100.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == 666) {
            LogUtils.e("xxx", "fixxxx");
            if (data != null) {
                LogUtils.e("xxx", "data!=null");
                boolean isExist = data.getBooleanExtra("isExist", false);
                String groupName = data.getStringExtra("groupName");
                // The group detail screen returns isExist. True leaves the chat; otherwise the
                // returned groupName becomes the new title.
                if (isExist) {
                    goBack();
                }else{
                    topBar.setTitle(groupName);
                }
            }

        }else if(requestCode == 888 && resultCode == 666){
            goBack();
        }else if (requestCode == 100 && resultCode == RESULT_OK){
            String stockName = data.getStringExtra("stockName");
            String stockCode = data.getStringExtra("stockCode");
            String stockExchange = data.getStringExtra("stockExchange");
            stockCode = StockUtil.codeDeal(stockCode, stockExchange);
            // The stock tag has the form $name(code.exchange)$, with the code first adjusted by
            // StockUtil.codeDeal. For example, name N, code C and exchange X give "$N(C.X)$".
            String code = "$"+ stockName + "("+ stockCode + "." + stockExchange + ")$";
            LogUtils.e("code = " + code);
            etContent.setText(etContent.getText().toString() + code);
            // Moves the cursor to the end so the user can keep typing after the appended tag.
            etContent.setSelection(etContent.getText().toString().length());

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its own state in the bundle before the activity saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant results into a permission type. handlePermissionsResult then resumes
        // or abandons the call kept in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the TakePhoto method about to run. On WAIT the request
        // is pending, so the parameters are kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
