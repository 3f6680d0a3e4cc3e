/*
 * Base activity with swipe-back that runs the subclass setup hooks in a fixed order and overlays
 * two views on the window's decor view: a to-top image, and an optional draggable floating menu
 * button. The menu button's position lives in shared preferences under MenuButtonLocationX/Y. A
 * drag saves the new position and posts a ResetMenuButtonLocationEvent on RxBus, and every live
 * instance subscribed in onCreate answers by reading the position back in resetLocation. This
 * keeps the button in the same place across activities. onResume attaches the overlay views and
 * reports to the analytics agent, and onDestroy undoes the registrations made in onCreate.
 */
package com.jalvirel.finet.base;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.jalvirel.finet.R;
import com.jalvirel.finet.app.FinetApp;
import com.jalvirel.finet.event.ResetMenuButtonLocationEvent;
import com.jalvirel.finet.utils.DensityUtil;
import com.jalvirel.finet.utils.RxBus;
import com.jalvirel.finet.utils.ScreenUtil;
import com.jalvirel.finet.utils.SharePrefUtil;
import com.jalvirel.finet.utils.ToastUtil;
import com.jalvirel.finet.view.dialog.MenuDialog;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Subclasses supply the layout id and the four init hooks, which onCreate calls after the layout
 * is set.
 */
public abstract class BaseBackActivity extends SwipeBackActivity {
	public Activity context;
	public String activityName;
	/* 一键悬浮 */
	ImageView mMenuButton;
	MenuDialog mMenuDialog;
	/**
	 * Menu button edge length in dp, converted with dp2px wherever a pixel size is needed.
	 */
	final int menuSize = 45;
	/**
	 * Set only by showMenuButton2 and subtracted in the touch listener, because raw touch y counts
	 * from the top of the screen.
	 */
	int statusHeight;

	private Subscription subscription;
	protected ImmersionBar mImmersionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		activityName = this.getClass().getName();
		// Registered in the app-wide activity list here and removed again in onDestroy.
		FinetApp.mActivities.add(this);
		setContentView(setContentView());
		// toTop is created before the hooks run so that initViews and the others can already use
		// it; it is attached to the window later, in onResume.
		initToTopView();
		if (isImmersionBarEnabled()) {
			initImmersionBar();
		}
		initViews();
		setTopBar();
		initListeners();
		initData();
		getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
			@Override
			public void onScrollStateChange(int state, float scrollPercent) {
			}

			@Override
			public void onEdgeTouch(int edgeFlag) {
			}

			@Override
			public void onScrollOverThreshold() {
				// Once a swipe-back passes its threshold the to-top button is hidden, so it does
				// not stay over the page as it slides away.
				toTop.setVisibility(View.GONE);
			}
		});
		// onDestroy unsubscribes this without a null check, so it relies on onCreate reaching this
		// line.
		registerObserver();
	}
	protected void initImmersionBar(){
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.init();
	}
	protected boolean isImmersionBarEnabled() {
		return true;
	}
	private void registerObserver() {
		// Every instance subscribes, so a drag in one activity repositions the menu button in all
		// of them.
		subscription = RxBus.getInstance().toObservable(ResetMenuButtonLocationEvent.class)
				.subscribe(new Action1<ResetMenuButtonLocationEvent>() {

					@Override
					public void call(ResetMenuButtonLocationEvent event) {
						resetLocation();
					}

				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both add methods check getParent, so repeated resumes attach each view only once;
		// resetLocation then applies any saved drag position.
		addToRootView();
		addMenuToRootView();
		resetLocation();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected ImageView toTop;
	private void initToTopView(){
		toTop=new ImageView(this);
		toTop.setImageResource(R.drawable.ic_to_top);
	}
	private void addToRootView(){
		if (toTop.getParent() == null) {
			FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
			// Fixed 100×100 px size with 20dp right and 60dp bottom margins; the view starts
			// hidden.
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(100, 100);
			layoutParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			layoutParam.setMargins(
					0, 0,  DensityUtil.dp2px(this,20), DensityUtil.dp2px(this, 60));
			rootView.addView(toTop, layoutParam);
			toTop.setVisibility(View.GONE);
		}
	}
	protected void setToTopViewLocation(int marginRight,int marginBottom){
		if (null!=toTop) {
			FrameLayout.LayoutParams layoutParam =  (FrameLayout.LayoutParams) toTop.getLayoutParams();
			layoutParam.setMargins(0,0,
					DensityUtil.dp2px(this,marginRight), DensityUtil.dp2px(this, marginBottom));

		}
	}

	protected void setStatusBarColor(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = context.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(context.getResources().getColor(R.color.black));
			window.getDecorView().setSystemUiVisibility(0);

			ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT );
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, false);
				ViewCompat.requestApplyInsets(mChildView);
			}
		}
	}

	/**
	 * Only creates the button; a subclass must call this before onResume, where addMenuToRootView
	 * attaches it.
	 */
	protected void showMenuButton2() {
		mMenuButton = new ImageView(this);
		mMenuButton.setOnTouchListener(new MyOnTouchListener());
		mMenuButton.setTag("menuButton");
		mMenuButton.setOnClickListener(new MenuClickListener());
		statusHeight = ScreenUtil.getStatusHeight(BaseBackActivity.this);
	}
	protected void setMenuVisible(int visible){
		if (mMenuButton!=null) {
			mMenuButton.setVisibility(visible);
		}
	}

	private void addMenuToRootView() {
		// 一键悬浮
		if (mMenuButton != null && mMenuButton.getParent() == null) {
			FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(DensityUtil.dp2px(context,menuSize),
					DensityUtil.dp2px(context,menuSize));
			layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
			// The default spot is the right edge at one third of the screen height. For example,
			// with a 1080 px wide screen and 45dp = 135 px, x is 945.
			int x=ScreenUtil.getScreenWidth(context)- DensityUtil.dp2px(context,menuSize);
			int y=ScreenUtil.getScreenHeight(context)/3;
			layoutParam.setMargins(x,y,0,0);
			rootView.addView(mMenuButton, layoutParam);
			mMenuButton.setVisibility(View.VISIBLE);
		}
	}
	private void showMenuView() {
		if (mMenuDialog == null) {
			mMenuDialog = new MenuDialog(context, R.style.Theme_Dialog_From_Left);
		}
		mMenuDialog.show();
		Window dialogWindow = mMenuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The menu dialog takes two thirds of the screen width and the full height, anchored to
		// the right.
		lp.width = ScreenUtil.getScreenWidth(context) * 2 / 3;
		lp.height = ScreenUtil.getScreenHeight(context);
		dialogWindow.setGravity(Gravity.RIGHT);
	}
	private void resetLocation() {
		if (mMenuButton != null) {
			int rawX = SharePrefUtil.getInt(context, "MenuButtonLocationX", 0);
			int rawY = SharePrefUtil.getInt(context, "MenuButtonLocationY", 0);
			// A saved Y of 0 means no drag has happened yet, so the default margins stay. A drag
			// never stores 0, because it clamps y to at least half the button height.
			if (rawY == 0) {
				return;
			}
			FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mMenuButton.getLayoutParams();
			layoutParam.setMargins(rawX,rawY,0,0);
			mMenuButton.requestLayout();
		}
	}
	class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showMenuView();
		}
	}
	private class MyOnTouchListener implements View.OnTouchListener {
		boolean canMove;
		int x = 0, y = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Converts the finger position into the top-left margin that centres the button under
			// the finger, with y made relative to below the status bar.
			int rawX = (int) event.getRawX() - v.getWidth()/2;
			int rawY = (int) event.getRawY() - statusHeight - v.getHeight()/2;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Returning true after a drag consumes the release so the click listener does not
				// fire; a plain tap falls through to false and opens the menu.
				if (canMove) {
					canMove = false;
					smoothToSide(rawX);
					return true;
				} else {
					canMove = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging starts only once the finger moves more than 50 px from the down point
				// on either axis, and once started it continues for every move.
				if (Math.abs(event.getRawX() - x) > 50 || Math.abs(event.getRawY() - y) > 50 || canMove) {
					if (rawY < v.getHeight()/2) {
						rawY = v.getHeight()/2;
					}
					canMove = true;
					// The button is not moved directly: the position is saved and the event makes
					// resetLocation read it back and apply it.
					SharePrefUtil.saveInt(context, "MenuButtonLocationX", rawX);
					SharePrefUtil.saveInt(context, "MenuButtonLocationY", rawY);
					RxBus.getInstance().post(new ResetMenuButtonLocationEvent());
				}
				break;
			}

			return false;
		}

		/**
		 * On release the button snaps horizontally to the right edge (screen width minus its
		 * width) or to 10 px, depending on which half it was in. Each 300 ms animation frame saves
		 * X and reposts the event, while Y stays as saved.
		 */
		private void smoothToSide(int x) {
			ValueAnimator va;
			if (x > ScreenUtil.getScreenWidth(context) / 2) {
				va = ValueAnimator.ofInt(x, ScreenUtil.getScreenWidth(context) - mMenuButton.getWidth());
			} else {
				va = ValueAnimator.ofInt(x, 10);
			}
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int x = (int) animation.getAnimatedValue();
					SharePrefUtil.saveInt(context, "MenuButtonLocationX", x);
					RxBus.getInstance().post(new ResetMenuButtonLocationEvent());
				}
			});
			va.setDuration(300);
			va.start();
		}
	}
	@Override
	protected void onDestroy() {
		ToastUtil.CancelToast();
		FinetApp.mActivities.remove(this);

		subscription.unsubscribe();
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
		super.onDestroy();
	}
	@Override
	public void finish() {
		super.finish();
	}





	/**
	 * @Title: setContentView
	 * @Description: 设置布局文件
	 */
	public abstract int setContentView();

	/**
	 * <p>
	 * Title: initListeners
	 * </p>
	 * <p>
	 * Description: 初始化Listener
	 * </p>
	 */
	public abstract void initListeners();

	/**
	 * <p>
	 * Title: initViews
	 * </p>
	 * <p>
	 * Description: 初始化各种Views
	 * </p>
	 */
	public abstract void initViews();

	/**
	 * <p>
	 * Title: initData
	 * </p>
	 * <p>
	 * Description: 初始化各种数据
	 * </p>
	 */
	public abstract void initData();

	/**
	 * <p>
	 * Title: setTopBar
	 * </p>
	 * <p>
	 * Description: 设置顶部导航栏
	 * </p>
	 */
	public abstract void setTopBar();


}
