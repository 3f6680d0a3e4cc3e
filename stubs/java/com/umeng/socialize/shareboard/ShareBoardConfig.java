// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.shareboard.ShareBoardConfig), written from
// the app's calls: the board's title and cancel texts.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public String titleText;
    public String cancelButtonText;

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }
}
