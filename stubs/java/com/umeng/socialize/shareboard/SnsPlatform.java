// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.shareboard.SnsPlatform), written from the
// app's calls: one button of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public String mGrayIcon;
}
