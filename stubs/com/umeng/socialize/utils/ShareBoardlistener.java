// Stand-in for the Umeng share and sign-in SDK (a share / sign-in service, not served): told which share board entry was
// tapped; the platform is null for an entry added with ShareAction.addButton.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
