/* Stand-in for the social-share SDK (not served by any registry): only the types this app names. */
package com.umeng.socialize.bean;

/** Where a share goes. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA
}
