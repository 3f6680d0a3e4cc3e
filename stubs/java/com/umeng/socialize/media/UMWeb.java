// Stand-in for Umeng U-Share 6.x (com.umeng.socialize.media.UMWeb), written from the app's calls:
// a web card (link, title, description, thumbnail).
package com.umeng.socialize.media;

public class UMWeb {

    public final String url;
    public String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
