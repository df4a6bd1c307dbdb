/* Stand-in for the social-share SDK (not served by any registry): only the types this app names. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Share callbacks. */
public class SocializeListeners {

    /** onStart when a share begins; onComplete with eCode 200 when it went through. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
