// Stand-in for the jiecao video player 5.5.x fork (fm.jiecao.jcvideoplayer_lib), written from the
// app's calls: no media playback; the start button moves the state as playing would.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_LAYOUT_NORMAL = 0;

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    // The app compares with 5 for a paused player.
    static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    /** The one player that is playing or paused; only one plays at a time. */
    private static JCVideoPlayer sCurrent;

    public int currentState = CURRENT_STATE_NORMAL;
    public ImageView startButton;
    protected String url;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Start: an empty url ends in the error state. A playing player pauses. */
    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
            return;
        }
        if (sCurrent != null && sCurrent != this) {
            sCurrent.setState(CURRENT_STATE_NORMAL);
        }
        sCurrent = this;
        setState(TextUtils.isEmpty(url) ? CURRENT_STATE_ERROR : CURRENT_STATE_PLAYING);
    }

    void setState(int state) {
        currentState = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == CURRENT_STATE_NORMAL && sCurrent == this) {
            sCurrent = null;
        }
    }

    public void release() {
        releaseAllVideos();
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.setState(CURRENT_STATE_NORMAL);
        }
    }

    /** There is no full-screen window to leave, so back is never consumed. */
    public static boolean backPress() {
        return false;
    }
}
