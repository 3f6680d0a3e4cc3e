// Stand-in for the jiecao video player 5.5.x fork (fm.jiecao.jcvideoplayer_lib), written from the
// app's calls: a thumbnail, a title and the fork's volume switch; no media playback.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    // One setting for all players: VideoNewDetailActivity reads it and later puts it back.
    private static boolean sVolume;

    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView tinyBackImageView;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(pad, pad, pad, pad);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        tinyBackImageView.setVisibility(GONE);
        addView(tinyBackImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /** objects[0], if given, is the title. A new url puts the player back to normal. */
    public void setUp(String url, int screen, Object... objects) {
        if (!TextUtils.equals(this.url, url) && currentState != CURRENT_STATE_NORMAL) {
            setState(CURRENT_STATE_NORMAL);
        }
        this.url = url;
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    public void setVolume(boolean volume) {
        sVolume = volume;
    }

    public boolean getVolumeCloseOrOpen() {
        return sVolume;
    }
}
