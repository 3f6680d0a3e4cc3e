/*
 * Shows the signed-in user's profile (avatar, nickname, phone, email and the Wechat, Weibo and
 * Facebook link icons) and lets the user change it. On create it requests fresh info from the
 * server, merges the cached identity fields into the reply, saves it through UserUtil and fills
 * the views. A new avatar travels from a bottom sheet through TakePhoto's pick or capture with
 * crop and compression, into takeSuccess which uploads the file, then to fixUserInfo which PUTs
 * the uploaded URL and caches it. A link icon unbinds when already linked; otherwise it starts
 * UMeng authorization, whose listener stores the platform fields for getBind to post. Nickname and
 * email edits go to EditInfoActivity under request code 333 and are reloaded from the cache when
 * it returns.
 */
package com.jalvirel.finet.ui.home.my;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.entity.UserEntity;
import com.jalvirel.finet.net.HttpRequestDelegate;
import com.jalvirel.finet.net.HttpUtil;
import com.jalvirel.finet.net.Meta;
import com.jalvirel.finet.net.RequestParam;
import com.jalvirel.finet.net.StaticApi;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;
import com.jalvirel.finet.utils.PermissionUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.utils.UserUtil;
import com.jalvirel.finet.utils.toolutil.Eyes;
import com.jalvirel.finet.view.RoundImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import rx.Subscription;

/**
 * 个人信息界面
 */

public class InfoNewActivity extends TakePhotoActivity {

    @BindView(R.id.my_iv_headimg)
    RoundImageView myIvHeadimg;
    @BindView(R.id.my_rl_back)
    RelativeLayout myRlBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_mail)
    RelativeLayout rlMail;
    @BindView(R.id.tv_mail)
    TextView tvMail;
    @BindView(R.id.my_rl_top)
    RelativeLayout myRlTop;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_facebook)
    ImageView ivFacebook;
    /**
     * Set to this activity in initViews and used as the Context for every request, toast and Glide
     * call.
     */
    private Activity context;
    private TimePickerView picker;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Created lazily by getTakePhoto. initViews calls getTakePhoto through configCompress, so the
     * dialog listeners can use this field directly once the screen is built.
     */
    private TakePhoto mTakePhoto;
    /**
     * Holds the "path1" value from the upload reply, which fixUserInfo sends as headImg, while the
     * "path" value is what gets cached and displayed.
     */
    private String imgUrl;
    /**
     * Stays null until the user-info request succeeds, which is why the link-icon handlers check
     * it before reading it.
     */
    private UserEntity userEntity;
    private Subscription editinfoEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_new);
        initViews();
    }

    public void initViews() {
        context = this;
        ButterKnife.bind(this);
        // A true setting gets the white light-mode status bar, a false one the dark gray bar.
        if (FinetSettings.getDayOrNight(context)) {
            setStatusBarColor();
        } else {
            setStatusBarColorNight();
        }
        // The field is declared further down beside the auth listener it works with.
        umShareAPI = UMShareAPI.get(this);
        // The icons start unselected so nothing shows as linked before fillData applies the
        // server's state.
        ivWeixin.setSelected(false);
        ivWeibo.setSelected(false);
        ivFacebook.setSelected(false);
        // Passing getTakePhoto() here also creates and caches mTakePhoto.
        configCompress(getTakePhoto());

        getUserInfo();
    }

    /**
     * Sends the cached login type and access token. On success the server reply becomes
     * userEntity, takes its user id, login type and token from the cached record, is saved and
     * then shown. oldUserInfo is read before the request so the callback uses the record as it was
     * when the request started.
     */
    private void getUserInfo() {
        UserEntity oldUserInfo = UserUtil.getUserInfo(context);
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("loginType", UserUtil.getUserInfo(this).getLoginType()));
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));
        HttpUtil.LoadDataGet(context, FinetApp.getBASEURL() + StaticApi.USER_GET_INFO, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.e("info", "" + data);
                userEntity = JSON.parseObject(data, UserEntity.class);
                userEntity.setUserId(oldUserInfo.getUserId());
                userEntity.setLoginType(oldUserInfo.getLoginType());
                userEntity.setAccessToken(oldUserInfo.getAccessToken());
                UserUtil.updataUserInfo(context, userEntity);
                fillData(userEntity);
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                // A meta success flag other than "1" shows the server's message as a toast.
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Copies the entity into the views, with fallback texts for an empty nickname or email and the
     * default icon for an empty avatar URL or a failed load.
     */
    private void fillData(UserEntity userEntity) {

        if (!TextUtils.isEmpty(userEntity.getNickname())) {
            tvNickname.setText(userEntity.getNickname());
        } else {
            tvNickname.setText(R.string.nickname_empty);
        }
        if (!TextUtils.isEmpty(userEntity.getHeadimg())) {
            Glide.with(context).load(userEntity.getHeadimg()).asBitmap().error(R.mipmap.defaule_icon).into(myIvHeadimg);
        } else {
            Glide.with(context).load(R.mipmap.defaule_icon).asBitmap().into(myIvHeadimg);
        }

        // Only a leading "86" is removed here. For example "8613800000000" is shown as
        // "13800000000", and "13886000000" is shown unchanged because it doesn't start with "86".
        if (userEntity.getMobile().startsWith("86")) {
            tvPhone.setText(userEntity.getMobile().replaceFirst("86",""));
        } else {
            tvPhone.setText(userEntity.getMobile());
        }
        if (TextUtils.isEmpty(userEntity.getEmail())) {
            tvMail.setText(R.string.no_email);
        } else {
            tvMail.setText(userEntity.getEmail());
        }

        // A null third-party record leaves all three icons unselected.
        if (userEntity.getThiredType() != null && userEntity.getThiredType().isWechat()) {
            ivWeixin.setSelected(true);
        } else {
            ivWeixin.setSelected(false);
        }
        if (userEntity.getThiredType() != null && userEntity.getThiredType().isFacebook()) {
            ivFacebook.setSelected(true);
        } else {
            ivFacebook.setSelected(false);
        }
        if (userEntity.getThiredType() != null && userEntity.getThiredType().isWeibo()) {
            ivWeibo.setSelected(true);
        } else {
            ivWeibo.setSelected(false);
        }
    }


    /**
     * path is the URL to cache and display, while the request sends imgUrl, which takeSuccess must
     * set before calling this method.
     */
    private void fixUserInfo(final String path) {
        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("headImg", imgUrl));
        params.add(new RequestParam("accessToken", UserUtil.getAccessToken(context)));

        HttpUtil.LoadData(context, "PUT", FinetApp.getBASEURL() + StaticApi.USER_FIX_INFO, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(context, getString(R.string.my_info_fix_success));
                // The cached entity gets path even when it is empty, but the image is only
                // reloaded for a non-empty path.
                userEntity.setHeadimg(path);
                UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                if (!TextUtils.isEmpty(path)) {
                    Glide.with(context).load(userEntity.getHeadimg()).asBitmap().into(myIvHeadimg);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }



    /**
     * Ids with no case in the switch do nothing when clicked.
     */
    @OnClick({R.id.my_rl_back, R.id.my_iv_headimg, R.id.iv_weixin, R.id.iv_weibo, R.id.iv_facebook,R.id.rl_nick,R.id.rl_mail,R.id.rl_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.my_iv_headimg: //弹出底部对话框，选择拍照或者相册
                showBottomDialog();
                break;
            case R.id.my_rl_back:
                finish();
                break;
            case R.id.rl_nick:
                // Request code 333 is the value onActivityResult checks before reloading the
                // cached profile.
                startActivityForResult(new Intent(context,EditInfoActivity.class).putExtra("id","nick"),333);
                break;
            case R.id.rl_mail:
                startActivityForResult(new Intent(context,EditInfoActivity.class).putExtra("id","mail"),333);
                break;
            case R.id.iv_weixin:
                // Before the profile has loaded, or when it has no third-party record, the tap is
                // ignored. getBind and getUnbind rely on this check because they dereference
                // getThiredType without their own.
                if(userEntity==null||userEntity.getThiredType()==null){
                    break;
                }
                // A linked account is unbound on tap; an unlinked one starts authorization, whose
                // result arrives in umAuthListener.onComplete.
                if (userEntity.getThiredType().isWechat()) {
                    getUnbind(userEntity.getMobile(), "wechat");
                } else {
                    //微信绑定
                    if(umShareAPI.isInstall(this,SHARE_MEDIA.WEIXIN)){
                        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    }else{
                        ToastUtil.showShort(context,getString(R.string.login_no_weixin));
                    }
                }
                break;
            case R.id.iv_weibo:
                if(userEntity==null||userEntity.getThiredType()==null){
                    break;
                }
                if (userEntity.getThiredType().isWeibo()) {
                    //微博解绑
                    getUnbind(userEntity.getMobile(), "weibo");
                } else {
                    // Weibo authorization starts without the install check that the Wechat and
                    // Facebook branches make.
                    umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthListener);
                }
                break;
            case R.id.iv_facebook:
                if(userEntity==null||userEntity.getThiredType()==null){
                    break;
                }
                if (userEntity.getThiredType().isFacebook()) {
                    //facebook 解绑
                    getUnbind(userEntity.getMobile(), "facebook");
                } else {
                    if(umShareAPI.isInstall(this,SHARE_MEDIA.FACEBOOK)){
                        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.FACEBOOK, umAuthListener);
                    }else{
                        ToastUtil.showShort(context,getString(R.string.login_no_facebook));
                    }

                }
                break;
        }
    }

    /**
     * These four fields are written by umAuthListener.onComplete just before it calls getBind,
     * which reads them as the bind parameters.
     */
    private String loginType;
    private String headimg;
    private String nickname;

    private String thid;
    private UMShareAPI umShareAPI;
    /**
     * Receives the result of UMeng authorization. Only a completed authorization leads to a bind
     * request.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Each handled platform maps the same three keys: "uid", "iconurl" and "screen_name".
            // A platform not listed in the switch is ignored.
            switch (share_media) {
                case WEIXIN:
                    loginType = "wechat";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getBind();
                    break;
                case SINA:
                    loginType = "weibo";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getBind();
                    break;
                case FACEBOOK:
                    loginType = "facebook";
                    thid = map.get("uid");
                    headimg = map.get("iconurl");
                    nickname = map.get("screen_name");
                    getBind();
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors and cancellations are only logged, so the icon keeps its current state.
            LogUtils.e("error", share_media + " error=" + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.e("error", share_media + " 授权取消了");
        }
    };


    /**
     * Posts a "bind" request with the user's mobile and the platform fields stored by the auth
     * listener. On success it selects the matching icon, sets the flag in the third-party record
     * and saves the entity.
     */
    public void getBind() {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("bindflag", "bind"));//bind  unbind
        params.add(new RequestParam("mobile", userEntity.getMobile()));
        params.add(new RequestParam("thiredType", loginType));//facebook  weibo  wechat
        params.add(new RequestParam("thid", thid));
        params.add(new RequestParam("headImg", headimg));
        params.add(new RequestParam("nickName", nickname));

        HttpUtil.LoadDataPostSecret(context, FinetApp.getBASEURL() + StaticApi.USER_THIRD_BIND, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                LogUtils.i("login data===" + data);
                ToastUtil.showShort(InfoNewActivity.this,R.string.bound_success);
                // loginType names the icon and flag to update, for example "weibo" selects ivWeibo
                // and sets the weibo flag.
                if(loginType.equals("wechat")){
                    ivWeixin.setSelected(true);
                    userEntity.getThiredType().setWechat(true);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);

                }else if(loginType.equals("weibo")){
                    ivWeibo.setSelected(true);
                    userEntity.getThiredType().setWeibo(true);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                }else if(loginType.equals("facebook")){
                    ivFacebook.setSelected(true);
                    userEntity.getThiredType().setFacebook(true);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * The result is forwarded to UMShareAPI first so the SDK can complete a pending authorization
     * and call umAuthListener. Only request and result code 333 together reload and redisplay the
     * profile from the cache, which EditInfoActivity is expected to have updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.i("login", "requestCode" + requestCode + "==" + resultCode);
        if (requestCode == 333 && resultCode == 333) {

            userEntity = UserUtil.getUserInfo(this);
            fillData(userEntity);
        }
    }

    /**
     * Posts an "unbind" request for the given mobile and platform name. On success it clears the
     * matching icon and flag and saves the entity.
     */
    private void getUnbind(String phone, final String logintype) {

        List<RequestParam> params = new ArrayList<>();
        params.add(new RequestParam("bindflag", "unbind"));//bind  unbind
        params.add(new RequestParam("mobile", phone));
        params.add(new RequestParam("thiredType", logintype));//facebook  weibo  wechat
        HttpUtil.LoadDataPostSecret(context, FinetApp.getBASEURL() + StaticApi.USER_THIRD_BIND, params, true, new HttpRequestDelegate() {
            @Override
            protected void onMetaSuccess(String data) {
                ToastUtil.showShort(InfoNewActivity.this,R.string.unbond);
                if(logintype.equals("wechat")){
                    ivWeixin.setSelected(false);
                    userEntity.getThiredType().setWechat(false);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                }else if(logintype.equals("weibo")){
                    ivWeibo.setSelected(false);
                    userEntity.getThiredType().setWeibo(false);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                }else if(logintype.equals("facebook")){
                    ivFacebook.setSelected(false);
                    userEntity.getThiredType().setFacebook(false);
                    UserUtil.updataUserInfo(InfoNewActivity.this,userEntity);
                }
            }

            @Override
            protected void onSuccess(Call call, Meta meta, String data) {
                super.onSuccess(call, meta, data);
                if (!TextUtils.equals("1", meta.getSuccess())) {
                    ToastUtil.showShort(context, meta.getMessage());
                }
            }
        });
    }

    /**
     * Wraps a TakePhotoImpl in the proxy from TakePhotoInvocationHandler bound to this activity
     * and returns the same instance on later calls.
     */
    @Override
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    protected void setStatusBarColor() {
        Eyes.setStatusBarLightMode(this, Color.WHITE);
    }

    /**
     * Applies only on API 21 and above. It switches off the translucent status bar so the window
     * draws its own bar background in gray_d15, and it turns off fitsSystemWindows on the
     * content's first child so the layout is not padded for the bar.
     */
    private void setStatusBarColorNight() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.gray_d15));

            window.getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }


    /**
     * Builds a new sheet on each tap. tv_2 picks from the gallery, tv_1 captures with the camera
     * and tv_3 cancels, and each choice dismisses the sheet first. The dismiss listener then
     * clears the field.
     */
    private void showBottomDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_pic, null);
        final TextView selectPicture = (TextView) view.findViewById(R.id.tv_2);
        final TextView takePhoto = (TextView) view.findViewById(R.id.tv_1);
        final TextView cancle = (TextView) view.findViewById(R.id.tv_3);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetDialog = null;
            }
        });
        selectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // The compression settings are applied again before each pick so the result passed
                // to takeSuccess is compressed.
                configCompress(mTakePhoto);
                // At most one picture is picked, and it goes through the crop settings from
                // getCropOptions.
                mTakePhoto.onPickMultipleWithCrop(1, getCropOptions());
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // The camera starts only when requestPermission returns true; otherwise this tap
                // ends with nothing captured.
                if (PermissionUtil.requestPermission(context, PermissionUtil.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The millisecond timestamp gives each capture a new file name under external
                    // storage "/temp/", and the folder is created if it is missing.
                    File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);
                    configCompress(mTakePhoto);
                    mTakePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());

                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Only the first image is used, and its compressed path is preferred when non-empty, otherwise
     * the original path. The file is uploaded, and the reply's "path1" goes to imgUrl before
     * fixUserInfo saves "path" as the avatar. An empty image list does nothing.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        List<TImage> imageList = result.getImages();
        if (!imageList.isEmpty()) {
            String path = "";
            if (!TextUtils.isEmpty(imageList.get(0).getCompressPath())) {
                path = imageList.get(0).getCompressPath();
                LogUtils.e("compressPath = " + path);
            } else {
                path = imageList.get(0).getOriginalPath();
                LogUtils.e("originalPath = " + path);
            }
            HttpUtil.uploadImage(context, path, new HttpRequestDelegate() {
                @Override
                protected void onMetaSuccess(String data) {
                    LogUtils.e("xx", "" + data);
                    // This local path shadows the outer file path; from here on it is the
                    // server-side value from the reply.
                    final String path = JSON.parseObject(data).getString("path");
                    imgUrl = JSON.parseObject(data).getString("path1");

                    fixUserInfo(path);
                }

                @Override
                protected void onSuccess(Call call, Meta meta, String data) {
                    super.onSuccess(call, meta, data);
                    if (!TextUtils.equals("1", meta.getSuccess())) {
                        ToastUtil.showShort(context, meta.getMessage());
                    }
                }
            });

        }
    }


    /**
     * Limits output to 100 * 1024 = 102400 bytes and to the larger of width and height, so 300
     * pixels here. The raw file is kept beside the compressed one, and a progress bar shows while
     * compressing.
     */
    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 100;//压缩大小
        int width = 300;
        int height = 300;
        boolean showProgressBar = true;
        boolean enableRawFile = true;
        CompressConfig config;

        config = new CompressConfig.Builder().setMaxSize(maxSize * 1024).setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();

        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * Gives a 300:300, that is 1:1, crop frame with a 300 by 300 pixel output, using TakePhoto's
     * own crop screen.
     */
    private CropOptions getCropOptions() {
        int height = 300;
        int width = 300;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(width).setAspectY(height);
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(true);

        return builder.create();
    }
}
