/* Stand-in for the microblog SDK (not served by any registry): only what this app calls. */
package com.sina.weibo.sdk.api;

/** The text of a post. */
public class TextObject extends BaseMediaObject {
    public String text;
}
