// Stand-in for the Umeng share and sign-in SDK (a share / sign-in service, not served): what one share sends.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {

    public String mTitle;
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;
}
