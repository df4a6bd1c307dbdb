/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** A link card in a post. */
public class WebpageObject extends BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;

    private Bitmap thumb;

    public void setThumbImage(Bitmap thumb) {
        this.thumb = thumb;
    }
}
