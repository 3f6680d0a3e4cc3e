// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.utils.ShareBoardlistener), written from the
// app's calls: a click on a share-board button.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
