/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** An image in a post. */
public class ImageObject extends BaseMediaObject {

    private Bitmap image;

    public void setImageObject(Bitmap image) {
        this.image = image;
    }
}
