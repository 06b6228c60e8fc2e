/*
 * Builds, once at class load, the full URL strings the app uses for its HTTP endpoints, share
 * pages and chat socket. A few roots come from at(), which lets the system properties ehome.server
 * and ehome.chat replace the scheme and host of a built-in URL. Most other fields are one of those
 * roots plus a fixed path, copied from the root's value as the class initializes. Static fields
 * initialize in textual order, so the roots must stay above every field that appends to them, and
 * the properties must be set before ApiUrls is first touched. Every field but DEFAULT_PAGE_SIZE is
 * public and non-final, and reassigning a root later leaves the URLs already built from it
 * unchanged.
 */
package com.norvalia.ehome.app;

/**
 * Holds only static state and one helper, so callers read fields directly, as ApiUrls.LOGIN, and
 * never need an instance. Endpoints on HTTP_URL mostly end in .do, while those on HTTP_URL_NEW
 * mostly use bare paths. The appAppCabin group breaks this by putting .do paths on HTTP_URL_NEW,
 * so check each field's root rather than guessing it from the path style.
 */
public class ApiUrls {
    /**
     * The only final field in the class. As a compile-time constant int, its value is inlined into
     * callers when they compile, so changing it means recompiling them. The String fields are
     * instead read at run time.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public static String HTTP_URL = at("ehome.server", "http://legacy.example/");
    public static String HTTP_URL_NEW = at("ehome.server", "https://api.example/");
    /**
     * Built from the same property and the same given URL as HTTP_URL_NEW, so the two strings are
     * equal whether or not ehome.server is set. Nothing in this class appends to it.
     */
    public static String HTTP_URL_NEW_FILE = at("ehome.server", "https://api.example/");
    public static String HTTP_URL_FILE = at("ehome.server", "http://legacy.example");
    public static String HTTP_URL_IMG = at("ehome.server", "http://legacy.example/imgfile/");
    /**
     * Same given URL and property as HTTP_URL, so the two are equal both by default and when
     * overridden.
     */
    public static String HTTP_URL_IMG_HOME = at("ehome.server", "http://legacy.example/");
    public static String SOCKET_SERVER = at("ehome.chat", "http://api.example:9999?account=");
    public static String PLACE_SEARCH = at("ehome.server", "http://api.map.baidu.com/place/v2/search");

    /** The setting that points the app at its servers: system property ehome.server (HTTP, e.g. http://127.0.0.1:8080/)
     *  or ehome.chat (socket.io) replaces the given URL's scheme and host; unset, the given URL stays. */
    private static String at(String setting, String given) {
        // Read once per call, and every call runs while ApiUrls initializes. The property must
        // therefore be in place before the class is first used; changing it afterwards affects no
        // field. A null result means the property is unset, and the given URL is returned as is.
        String server = System.getProperty(setting);
        return server == null ? given : given.replaceFirst("^https?://[^/?]+", server.replaceFirst("/+$", ""));
    }

    /**
     * Not passed through at(), so this share page keeps its built-in host whatever ehome.server
     * says. The string ends in planId=, so the caller appends a plan id directly.
     */
    public static String EPLAN_SHARE = "http://portal.example/eplan/signedIn.html?planId=";
    /**
     * Also outside at(), so its host is fixed. ACT_ACTIVE_SHARE further down ends in the same path
     * and query but is built on HTTP_URL_NEW. The two agree only in path: their hosts differ by
     * default, and only ACT_ACTIVE_SHARE follows ehome.server.
     */
    public static String ACTIVE_SHARE = "http://portal.example/appweb/activity/weddingActivity.html?activityId=";

    /**
     * Evaluated once during class initialization, which therefore calls ServerConfig.getInstance()
     * twice and needs ServerConfig to be usable at that point. After the leading '@', host and
     * port are joined with nothing between them, so any separator must come from the returned
     * values themselves.
     */
    public static String User = "@" + ServerConfig.getInstance().getServerHost()
            + ServerConfig.getInstance().getServerPort();

    // 登录
    public static String LOGIN = ApiUrls.HTTP_URL_NEW + "app/user/login";

    // 退出登录
    public static String LOGOUT = ApiUrls.HTTP_URL_NEW + "app/user/logout";

    // 注册
    public static String REGISTER = ApiUrls.HTTP_URL_NEW + "app/user/register";

    // 忘记密码
    public static String LOSTPWD = ApiUrls.HTTP_URL_NEW + "app/user/lossPass";

    /**
     * Built on HTTP_URL with a .do path, whereas SEND_SMS_CODE below builds on HTTP_URL_NEW with a
     * bare path. The two code-sending requests therefore go to different hosts by default and to
     * different paths in every case.
     */
    public static String ZHIGONG_SEND_SMS_CODE = ApiUrls.HTTP_URL + "appRegister/getCode.do";

    // 发送验证码
    public static String SEND_SMS_CODE = ApiUrls.HTTP_URL_NEW + "app/user/getCode";

    /**
     * Shares the HTTP_URL root and the appRegister/ prefix with ZHIGONG_SEND_SMS_CODE. LOSTPWD
     * above instead uses app/user/lossPass on HTTP_URL_NEW. Both stay defined, so each caller
     * reaches whichever root its field is built on.
     */
    public static String UPDATE_SMS_CODE = ApiUrls.HTTP_URL + "appRegister/lostPass.do";

    /***
     * 加载web地址 vist
     * 获取地址
     */
    public static String LOADING_WEB = ApiUrls.HTTP_URL + "appWebSite/webList.do";

    /***
     * 网站点击+1
     */
    public static String WEBCHECK_MORE = ApiUrls.HTTP_URL + "appWebSite/incClicks.do";

    /***
     * 优秀案例点击+1
     */
    public static String CASECHECK_MORE = ApiUrls.HTTP_URL + "appCase/incClicks.do";


    /**
     * 请求最常访问的网址
     */
    public static String LOADINGLASTMORE_WEB = ApiUrls.HTTP_URL + "appWebSite/oftenList.do";

    /***
     * 单个网站
     */
    public static String WEB_MORE = ApiUrls.HTTP_URL + "appWebSite/aloneWeb.do";

    /***
     * 加载案例 vist
     * 获取地址
     */
    public static String LOADING_BfAnli = ApiUrls.HTTP_URL + "appCase/caseList.do";

    /***
     * 加载资讯 vist
     * 获取地址
     */
    public static String LOADING_NEWS = ApiUrls.HTTP_URL + "appNews/newsList.do";

    /***
     * 上传图片
     */
    public static String Pic_Upload_Fd = HTTP_URL + "appMoments/upPicture.do";

    /***
     * 朋友圈列表
     */
    public static String Circle_Friends = HTTP_URL + "appMoments/momentsList.do";

    /***
     * 朋友圈分享
     */
    public static String Circle_Share = HTTP_URL + "appMoments/momentsShare.do";

    /***
     * 意见反馈
     */
    public static String SEND_Feedback = HTTP_URL + "appMyhome/addFeedback.do";

    /**
     * 修改密碼
     */
    public static String Modify_Password = ApiUrls.HTTP_URL_NEW + "app/user/updatePass";

    /**
     * 修改个人信息
     */
    public static String MODIFY_MINEINFO = ApiUrls.HTTP_URL_NEW + "app/user/updateUserinfo";

    /***
     * 修改头像
     */
    public static String MODIFY_HEADIMG = ApiUrls.HTTP_URL + "appMyhome/updateHeadimg.do";

    /**
     * 申请中心提交维权申请
     */
    public static String APPLY_WEIQUAN = HTTP_URL + "appApply/rightsApply.do";

    /**
     * 修改维权申请
     */
    public static String EDIT_WEIQUAN = HTTP_URL + "appApply/updateRightsApply.do";

    /**
     * 维权和案例
     */
    public static String Weiquan_CastList = HTTP_URL + "appCase/caseList.do";

    /**
     * 添加家属
     */
    public static String ADD_FAMILY = HTTP_URL + "appFamily/add.do";

    /**
     * 申请时上传照片
     */
    public static String ADD_PHOTO = HTTP_URL + "appApply/upPicture.do";

    /**
     * 提交帮扶申请
     */
    public static String UPLOAD_BANGFU_SQB = HTTP_URL + "appApply/helpApply.do";

    /**
     * 修改帮扶申请
     */
    public static String EDIT_BANGFU_SQB = HTTP_URL + "appApply/updateHelpApply.do";

    /**
     * 帮扶申请单详情
     */
    public static String BANGFU_SQB_DETAIL = HTTP_URL + "appApply/findHelpApply.do";

    /**
     * 维权申请单详情
     */
    public static String WEIQUAN_SQB_DETAIL = HTTP_URL + "appApply/findRightsApply.do";

    /**
     * 获取申请单列表
     */
    public static String GET_APPLY_LIST = HTTP_URL + "appMyhome/myApply.do";

    /**
     * 获取申请单签收详情
     */
    public static String GET_APPLY_REVIEWED_DETAIL = HTTP_URL + "appMyhome/myApplySign.do";

    /**
     * 加载广告图
     */
    public static String AD_LIST = ApiUrls.HTTP_URL_NEW + "app/advertise/getAdvertise";

    /***
     * 加载模块列表
     */
    public static String SM_LIST = ApiUrls.HTTP_URL + "appModel/modelList.do";

    /***
     * 检查更新
     */
    public static String CHECK_APP = ApiUrls.HTTP_URL + "appMyhome/updateApp.do";


    /***
     * 新鲜事模块列表
     */
    public static String FRESHNEWS_LIST = HTTP_URL + "appNews/freshnewsList.do";

    /***
     * 新鲜事详情
     */
    public static String FRESHNEWS_DETAIL = HTTP_URL + "appNews/newsinfo.do";

    /***
     * 新鲜事详情评论列表
     */
    public static String FRESHNEWS_DETAIL_COMMENTS_LIST = HTTP_URL + "appComment/commentList.do";

    /***
     * 新鲜事点赞
     */
    public static String FRESHNEWS_PARISE = HTTP_URL + "appComment/addLiketimes.do";

    /***
     * 新鲜事取消点赞
     */
    public static String CANCEL_PARISE = HTTP_URL + "appComment/cancelLike.do";

    /***
     * 新鲜事评论
     */
    public static String FRESHNEWS_COMMENT = HTTP_URL + "appComment/addComment.do";


    /***
     * 首页订阅列表
     */
    public static String HOME_SUBSCRIPTION_LIST = HTTP_URL + "appNews/getUserNewsList.do";

    /***
     * 首页推荐列表
     */
    public static String HOME_RECOMMEND_LIST = HTTP_URL + "appNews/freshnewsList.do";

    /***
     * 发现频道首页列表
     */
    public static String DISCOVER_CHNNEL_GUESS_LIST = HTTP_URL + "appNews/getChannelList.do";

    /***
     * 发现频道热门列表
     */
    public static String DISCOVER_CHNNEL_HOT_LIST = HTTP_URL + "appNews/getChannelList.do";

    /***
     * 发现频道我的频道列表
     */
    public static String DISCOVER_CHNNEL_MINE_LIST = HTTP_URL + "appNews/getTakeChannelList.do";

    /***
     * 取消或添加频道
     */
    public static String DISCOVER_TAKE_CHANNEL = HTTP_URL + "appNews/opUserChannel.do";

    /***
     * 关注首页列表
     */
    public static String HOME_BOOKMESSAGE_LIST = HTTP_URL + "appNews/getUserNewsList.do";

    /***
     * 互助专区申请列表
     */
    public static String MINE_AIXINFASTCAR_LIST = HTTP_URL + "appHelp/helpApplyList.do";

    /***
     * 互助专区申请详情
     */
    public static String MINE_AIXINFASTCAR_DETIAL = HTTP_URL + "appHelp/helpApplyInfo.do";

    /***
     * 互助专区申请提交
     */
    public static String MINE_AIXINFASTCAR_SUBMIT = HTTP_URL + "appHelp/addhelpApply.do";

    /***
     * 发现主频道
     */
    public static String DISCOVER_MAINCHNNEL = HTTP_URL + "appNews/getChannelInfoById.do";

    /***
     * 各个申请申请说明
     */
    public static String APPLY_DESC_INFO = HTTP_URL + "appApply/getApplyDescInfo.do";

    /***
     * 发现子频道
     */
    public static String DISCOVER_SUBCHNNEL = HTTP_URL + "appNews/freshnewsList.do";

    /***
     * 新闻详情
     */
    public static String NEWSINFO_DETAIL = HTTP_URL + "appNews/newsinfo.do";

    /***
     * 视频详情
     */
    public static String NEWSINFO_VIDEO = HTTP_URL + "app/html5/video.html?id=";
    /**
     * Like NEWSINFO_VIDEO above, an HTML page on HTTP_URL rather than a .do endpoint. The string
     * ends in id=, so the item id is appended directly; id 42 gives
     * .../app/html5/audio.html?id=42.
     */
    public static String NEWSINFO_AUDIO = HTTP_URL + "app/html5/audio.html?id=";

    /***
     * 取消点赞
     */
    public static String CANCELPRAISE = HTTP_URL + "appComment/cancelLike.do";

    /***
     * 加入会议
     */
    public static String JOINMEET = HTTP_URL + "app/html5/enter.html";

    /**
     * Built on HTTP_URL_NEW like LOGIN, although its neighbours build on HTTP_URL, so this login
     * goes to the same root as the password login.
     */
    public static String OTHERLOGIN = HTTP_URL_NEW + "app/user/thirdLogin";

    /**
     * Ends in id=, so callers append the content id. It shares the app/html5/ page folder on
     * HTTP_URL with NEWSINFO_VIDEO, NEWSINFO_AUDIO and JOINMEET, so its host follows ehome.server
     * like theirs.
     */
    public static String SHAREURL = HTTP_URL + "app/html5/content.html?id=";

    /**
     * 订票
     */
    public static String GET_ENTERPRISES = HTTP_URL + "appOrderTicket/getEnterprises.do";
    /**
     * One of the six ticket URLs, from GET_ENTERPRISES to CANCELTICKET. All sit on HTTP_URL under
     * appOrderTicket/ with .do paths, so they move together when that root changes.
     */
    public static String GET_INTRODUCE = HTTP_URL + "appOrderTicket/orderIntroduce.do";
    public static String GET_STATION = HTTP_URL + "appOrderTicket/getStartStations.do";
    public static String ORDER_TICKET = HTTP_URL + "appOrderTicket/order.do";
    public static String TICKETDETAIL = HTTP_URL + "appOrderTicket/getOrderInfo.do";
    /**
     * Unlike the other ticket URLs, it ends in '?', so callers append their query pairs straight
     * after it; a pair such as id=7 gives .../appOrderTicket/delApply.do?id=7. Adding another '?'
     * or a path segment would no longer form a valid query.
     */
    public static String CANCELTICKET = HTTP_URL + "appOrderTicket/delApply.do?";

    //入会申请
    public static String MS_INTRODUCE = HTTP_URL + "appMs/mSIntroduce.do";//入会申请简介
    public static String MS_SEARCH_ENTERPRISE = HTTP_URL + "appMs/getEnterprises.do";//模糊查找企业变更
    /**
     * The four membership URLs share HTTP_URL and the appMs/ prefix, so they always resolve
     * against one host.
     */
    public static String MS_RUHUI_APPLY = HTTP_URL + "appMs/apply.do";//入会申请
    public static String MS_CHANGE_FILE = HTTP_URL + "appMs/applyChange.do";//企业归属变更

    /**
     * Ends in code=, so the caller appends the invite code. As a page under app/html5/ on
     * HTTP_URL, its host follows ehome.server.
     */
    public static String SHARE_INVITE_CODE = HTTP_URL + "app/html5/invite.html?code=";

    //互动专区
    public static String GET_CHAIRMANINFO = ApiUrls.HTTP_URL + "app/lxsz/chairmanInfo.do";
    /**
     * Built on HTTP_URL under app/lxsz/ with .d paths, as are GET_CHAIRMANINFO just above and
     * LXSZ_GET_STASUS further down. They share one host and move together when ehome.server is
     * set.
     */
    public static String GET_BAOLIAO_LIST = ApiUrls.HTTP_URL + "app/lxsz/listReport.do";
    public static String GET_BAOLIAO_DETAIL = ApiUrls.HTTP_URL + "app/lxsz/detailReport.do";
    /**
     * Qualifying as ApiUrls.HTTP_URL reads the same static field as the bare HTTP_URL used
     * elsewhere in the class, so the two spellings give identical results.
     */
    public static String SEND_BAOLIAO_RECORD = ApiUrls.HTTP_URL + "app/lxsz/addVoice.do";
    public static String SEND_ADD_BAOLIAO = ApiUrls.HTTP_URL + "app/lxsz/addReport.do";
    public static String SEND_DELETE_BAOLIAO = ApiUrls.HTTP_URL + "app/lxsz/optionReport.do";

    /**
     * The six app/research/ endpoints run from here to MSG_DIAOYAN_SIGN. All are on HTTP_URL, so
     * each is fixed once the class has initialized.
     */
    public static String GET_LSIT_DIAOYAN = ApiUrls.HTTP_URL + "app/research/listResearch.do";
    public static String GET_LSIT_DIAOYAN_QUESTION = ApiUrls.HTTP_URL + "app/research/listQuestion.do";
    public static String SEND_DIAOYAN_ANSWER = ApiUrls.HTTP_URL + "app/research/addAnswer.do";
    public static String SEND_DIAOYAN_SHEET = ApiUrls.HTTP_URL + "app/research/submit.do";
    public static String MSG_DIAOYAN_DELETE = ApiUrls.HTTP_URL + "app/research/delResearch.do";
    public static String MSG_DIAOYAN_SIGN = ApiUrls.HTTP_URL + "app/research/readResearch.do";

    /***
     * 系统通知的接口
     */

    public static String GET_ALL_NOTICE_LIST = HTTP_URL + "notice/appGetAllNoticeListByUserId.do";
    /**
     * With GET_ALL_NOTICE_LIST just above, the six notice/ URLs all use HTTP_URL. Their paths
     * carry the app prefix inside the file name, as in appGetNoticeListByUserId.do, rather than in
     * a folder, so each path must be matched exactly.
     */
    public static String GET_NOTICE_LIST = HTTP_URL + "notice/appGetNoticeListByUserId.do";
    public static String GET_NOTICE_DETAIL = HTTP_URL + "notice/appGoDetailByNoticeId.do";
    public static String REPLY_NOTICE = HTTP_URL + "notice/appReplyNotice.do";
    public static String BATCH_DELETE_NOTICE = HTTP_URL + "notice/appBatchDeleteNotice.do";
    public static String UPDATE_READ_STATUS = HTTP_URL + "notice/appSetReadClient.do";

    /**
     * A different feedback endpoint from SEND_Feedback, which posts to appMyhome/addFeedback.do.
     * Both are on HTTP_URL, but this pair sits under appAppActivity/.
     */
    public static String GET_FEEDBACK_LIST = HTTP_URL + "appAppActivity/getFeedbacks.do";
    public static String SAVE_FEEDBACK = HTTP_URL + "appAppActivity/saveFeedback.do";

    /**
     * The activity endpoints from here to SIGN_ACTIVE use HTTP_URL under appAppActivity/. The
     * app/active/ group further down is a separate set on HTTP_URL_NEW, so similarly named fields
     * from the two groups reach different roots and paths.
     */
    public static String GET_ACTIVITIES_TYPE = HTTP_URL + "appAppActivity/getAllActivityType.do";
    public static String GET_ACTIVITIES_BY_TYPE = HTTP_URL + "appAppActivity/getListByActivityTypeId.do";
    /**
     * Distinct from GET_ACTIVE_DETAIL_INFO further down, which reaches app/active/getInfo on
     * HTTP_URL_NEW. The two names differ only by a suffix, but their hosts and paths both differ.
     */
    public static String GET_ACTIVE_DETAIL = HTTP_URL + "appAppActivity/getActivityInfoById.do";
    public static String APPLY_ACTIVE = HTTP_URL + "appAppActivity/applyActive.do";
    public static String DO_SCORE = HTTP_URL + "appAppActivity/doScore.do";
    public static String GET_SCORE = HTTP_URL + "appAppActivity/getScoreByActiveId.do";

    public static String GET_MY_ACTIVES = HTTP_URL + "appAppActivity/getactiveListByU.do";
    public static String CANCEL_APPLY = HTTP_URL + "appAppActivity/cancelApplyActive.do";
    public static String GET_APPLY_DETAIL = HTTP_URL + "appAppActivity/getApplyByActiveId.do";
    public static String SIGN_ACTIVE = HTTP_URL + "appAppActivity/sign.do";


    //================爱心小屋================
    //列表
    public static String LOVEHUT_GETLIST = HTTP_URL_NEW + "appAppCabin/getCabinList.do";
    //详情
    public static String LOVEHUT_DETAIL = HTTP_URL_NEW + "appAppCabin/getCabinById.do";
    //评论
    public static String LOVEHUT_COMMENT = HTTP_URL_NEW + "appAppCabin/appListEvaluateByModelId.do";
    //图片轮播
    public static String LOVEHUT_PIC_LIST = HTTP_URL_NEW + "appAppCabin/getPhotoList.do";
    //添加评论
    public static String LOVEHUT_ADD_COMMENT = HTTP_URL_NEW + "appAppCabin/appAddEvaluate.do";
    //首页的附近的爱心小屋列表
    public static String LOVEHUT_NEARBY_LIST = HTTP_URL_NEW + "appAppCabin/getCabinList10.do";
    /***
     * 上传app异常日志
     */
    public static String UPLOAD_EXCEPTION_LOG = HTTP_URL + "appCommon/savaeAppExceptionLog.do";

    /***
     * 根据姓名获取工会组织代表
     */
    public static String GET_UNIONS = HTTP_URL + "appApply/getUnionChairByName.do";

    /***
     * 根据身份证获取个人基本信息
     */
    public static String GET_BASE_INFO_BY_IDCARD = HTTP_URL + "appApply/getBaseInfoByIDcard.do";

    /***
     * 当前履职状态
     */
    public static String LXSZ_GET_STASUS = HTTP_URL + "app/lxsz/personNow.do";

    //我要上广场
    /***
     * 发布话题
     */
    public static String RELEASE_TOPIC = HTTP_URL_NEW + "app/guangchang/topic/add";

    /***
     * 获取话题列表
     */
    public static String TOPIC_LIFT = HTTP_URL_NEW + "app/guangchang/topic/getList";

    /***
     * 获取话题详情
     */
    public static String TOPIC_DETAIL = HTTP_URL_NEW + "app/guangchang/topic/get";

    /***
     * 话题讨论列表
     */
    public static String TOPIC_DISCUSSION_LIST = HTTP_URL_NEW + "app/guangchang/discussion/getList";

    /***
     * 添加话题讨论
     */
    public static String ADD_TOPIC_DISCUSSION = HTTP_URL_NEW + "app/guangchang/discussion/add";

    /***
     * 话题讨论点赞
     */
    public static String PRAISE_TOPIC_DISCUSSION = HTTP_URL_NEW + "app/guangchang/upvote/add";

    /***
     * 话题讨论取消点赞
     */
    public static String CANCEL_PRAISE_TOPIC_DISCUSSION = HTTP_URL_NEW + "app/guangchang/upvote/delete";

    /***
     * 获取话题讨论详情
     */
    public static String MSG_DISCUSSION_DETAIL = HTTP_URL_NEW + "app/guangchang/discussion/get";

    /***
     * 话题讨论评论列表
     */
    public static String MSG_DISCUSSION_COMMENT_LIST = HTTP_URL_NEW + "app/guangchang/comment/getList";

    /***
     * 添加评论
     */
    public static String ADD_DISCUSSION_COMMENT = HTTP_URL_NEW + "app/guangchang/comment/add";

    /***
     * 添加评论回复
     */
    public static String ADD_DISCUSSION_COMMENT_REPLY = HTTP_URL_NEW + "app/guangchang/reply/add";

    /***
     * 删除评论
     */
    public static String DELETE_DISCUSSION_COMMENT = HTTP_URL_NEW + "app/guangchang/comment/delete";

    /***
     * 我的话题列表
     */
    public static String MINE_TOPIC_LIST = HTTP_URL_NEW + "app/guangchang/topic/getTopicAndDiscussionList";

    /***
     * 我的匿名讨论列表
     */
    public static String MINE_ANONYMOUS_LIST = HTTP_URL_NEW + "app/guangchang/discussion/getDiscussionList";

    /***
     * 单张图片上传
     */
    public static String FILE_SINGLE_UPLOADING = HTTP_URL_NEW + "upload/single";

    /***
     * 多张图片上传
     */
    public static String FILE_MULTI_UPLOADING = HTTP_URL_NEW + "upload/multi";

    //普惠专栏_首页接口
    /***
     * 获取合作商户分类列表
     */
    public static String GET_CLASS_LIST = HTTP_URL_NEW + "app/puhui/class/getClassList";
    /***
     * 获取合作商户列表
     */
    public static String GET_MERCHANT_LIST = HTTP_URL_NEW + "app/puhui/merchant/getMerchantList";
    /**
     * 获取合作商户详情
     */
    public static String GET_MERCHANT = HTTP_URL_NEW + "app/puhui/merchant/getMerchant";
    /**
     * 获取微信预支付参数
     */
    public static String GET_WECHAT_PREPAYID = HTTP_URL_NEW + "tenpay/create";
    /***
     * 获取支付宝支付参数
     */
    public static String GET_ALIPAY_PAY = HTTP_URL_NEW + "alipay/create";
    /***
     * 获取消费记录列表
     */
    public static String GET_CONSUME_LIST = HTTP_URL_NEW + "app/phOrder/getPhOrderList";
    /***
     * 查询支付结果
     */
    public static String GET_ORDER_INFO = HTTP_URL_NEW + "tenpay/trade";

    //城市服务接口
    /***
     * 获取一级程度列表
     */
    public static String GET_CITY_SERVE = HTTP_URL_NEW + "app/appLifeConfig/getLifeConfigyCityId";
    /***
     * 获取二级程度列表
     */
    public static String GET_CITY_SERVE_DETAIL = HTTP_URL_NEW + "app/appLifeConfig/getLifeConfigyPId";
    /**
     * 首页的热门城市列表
     */
    public static String GET_HOT_CITY_LIST = HTTP_URL_NEW + "app/appLifeConfig/getHotCity";
    //基层工会接口
    /**
     * 获取基层工会
     */
    public static String GET_BASE_LABOR_UNION_LIST = HTTP_URL_NEW + "app/member/getBaseUnion";
    /**
     * 申请基层工会
     */
    public static String APPLE_UNION_LIST = HTTP_URL_NEW + "app/member/apply";
    /**
     * 获取基层工会申请审批详情
     */
    public static String GET_APPLE_UNION_INFO = HTTP_URL_NEW + "app/member/getApplyInfo";
    /**
     * 获取模块列表
     */
    public static String GET_MODULEY_LIST = HTTP_URL_NEW + "app/module/getModuleyCityId";
    //帮扶接口
    /**
     * 上传帮扶申请单
     */
    public static String UPLOAD_BANGFU = HTTP_URL_NEW + "app/help/helpApply/save";
    /**
     * 获取申请帮扶人信息
     */
    public static String GET_INFO_BANGFU = HTTP_URL_NEW + "app/help/helpApply/getMemberInfo";
    /**
     * 获取帮扶申请单详情
     */
    public static String GET_BANGFU_DETAIL = HTTP_URL_NEW + "app/help/helpApply/findHelpApply";
    /**
     * 获取我的帮扶申请单列表
     */
    public static String GET_MINE_BANGFU_LIST = HTTP_URL_NEW + "app/help/helpApply/myApplyList";
    /**
     * 获取帮扶申请单，未入会人员维权说明
     */
    public static String GET_BANGFU_WEIQUAN_INFO = HTTP_URL_NEW + "app/help/helpRightExplain/getExplain";

    // 维权申请
    /**
     * 保存维权申请单
     */
    public static String SAVE_WEIQUAN = HTTP_URL_NEW + "app/help/rightApply/save";
    /***
     * 重新上传维权申请单
     */
    public static String RESAVE_WEIQUAN = HTTP_URL_NEW + "app/help/rightApply/reSave";
    /***
     * 获取维权申请单列表
     */
    public static String GET_WEIQUAN_LIST = HTTP_URL_NEW + "app/help/rightApply/getList";
    /***
     * 获取维权申请单详情
     */
    public static String GET_WEIQUAN_DETAIL = HTTP_URL_NEW + "app/help/rightApply/get";

    //婚恋接口
    /***
     * 上传婚纱照
     */
    public static String PUBLISH_MARRIAGE_PHOTO = HTTP_URL_NEW + "app/marry/photo/publishPhoto";
    /***
     * 查询个人婚恋信息
     */
    public static String CHECK_PERSONAL_MARRIAGE_INFO = HTTP_URL_NEW + "app/marry/queryUserMarryInfoById";
    /***
     * 婚纱照首页
     */
    public static String GET_MARRIAGE_HOME = HTTP_URL_NEW + "app/marry/member/selectRequireToIndex";
    /***
     * 获取照片详情
     */
    public static String GET_MARRIAGE_DETAIL = HTTP_URL_NEW + "app/marry/photo/showPhotoDetail";
    /***
     * 获取照片评论列表
     */
    public static String GET_MARRIAGE_COMMENTS = HTTP_URL_NEW + "app/marry/photo/getList";

    /***
     * 添加评论
     */
    public static String ADD_MARRIAGE_CONMENT = HTTP_URL_NEW + "app/marry/photo/addComment";

    /***
     * 添加评论回复
     */
    public static String REPLY_MARRIAGE_CONMENT = HTTP_URL_NEW + "app/marry/photo/addReply";

    /***
     * 点赞
     */
    public static String DO_PARISE_MARRIAGE_PHOTO = HTTP_URL_NEW + "app/marry/photo/thumpUp";

    /***
     * 点赞列表
     */
    public static String GET_MARRIAGE_PARISE_LIST = HTTP_URL_NEW + "app/marry/photo/thumpUpPerson";

    /***
     * 金币规则
     */
    public static String GET_GOLDCOIN_RULES = HTTP_URL_NEW + "app/marry/goldCoin/getGoldCoinRules";
    /***
     * 我的金币
     */
    public static String GET_MINE_GOLDCOIN = HTTP_URL_NEW + "app/marry/goldCoin/getGoldCoinDetail";
    /***
     * 我喜欢的列表
     */
    public static String GET_MESSAGE_MINELIKE = HTTP_URL_NEW + "app/marry/love/myLove";
    /***
     * 喜欢我的列表
     */
    public static String GET_MESSAGE_LIKE_ME = HTTP_URL_NEW + "app/marry/love/loveMe";
    /***
     * 相互喜欢的列表
     */
    public static String GET_MESSAGE_LIKE_EACH = HTTP_URL_NEW + "app/marry/love/loveTogether";
    /***
     * 推荐喜欢的列表
     */
    public static String GET_MESSAGE_LIKE_RECOMMEND = HTTP_URL_NEW + "app/marry/love/recommend";

    /***
     * 添加喜欢
     */
    public static String GET_MESSAGE_ADD_LIKE = HTTP_URL_NEW + "app/marry/love/addLove";
    /***
     * 取消喜欢
     */
    public static String GET_MESSAGE_CANCEL_LIKE = HTTP_URL_NEW + "app/marry/love/cancelLove";

    /***
     * 被赞列表
     */
    public static String GET_MESSAGE_PARISE_LIST = HTTP_URL_NEW + "app/marry/getAboutMe";

    /***
     * 删除照片
     */
    public static String MARRIAGE_DELETE_PHOTO = HTTP_URL_NEW + "app/marry/photo/deletePhoto";

    /***
     * 屏蔽
     */
    public static String MARRIAGE_DO_SHIELDING = HTTP_URL_NEW + "app/marry/doshielding";

    /***
     * 获取用户信息
     */
    public static String GET_USER_INFO = HTTP_URL_NEW + "app/user/getUserInfoByUId";

    /***
     * 获取用户页信息
     */
    public static String GET_USER_NUM = HTTP_URL_NEW + "app/marry/member/myInfoPage";

    /***
     * 绑定手机号
     */
    public static String BINDING_PHONE = HTTP_URL_NEW + "app/user/bundlePhone";

    /***
     * 消耗金币即时聊天
     */
    public static String COST_GOLDCOIN_FOR_CHAT = HTTP_URL_NEW + "app/marry/goldCoin/chat";


    //广场模块
    /**
     * 首页5条 app/eplan/getList5
     */
    public static String GET_MAIN_EPLAN_LIST = HTTP_URL_NEW + "app/eplan/getList5";
    /**
     * 最热列表 app/eplan/getHotList
     */
    public static String GET_EPLAN_HOT_LIST = HTTP_URL_NEW + "app/eplan/getHotList";
    /**
     * 最新列表 app/eplan/getNewList
     */
    public static String GET_EPLAN_NEW_LIST = HTTP_URL_NEW + "app/eplan/getNewList";
    /**
     * 想去列表 app/eplan/getFollowList
     */
    public static String GET_EPLAN_FOLLOW_LIST = HTTP_URL_NEW + "app/eplan/getFollowList";

    /**
     * 点开详情接口显示打赏list     app/eplan/getAwards
     */
    public static String GET_EPLAN_DETAIL_AWARDS = HTTP_URL_NEW + "app/eplan/getAwards";
    /**
     * 根据计划id获取评论列表   app/eplan/other/comment/get
     */
    public static String GET_EPLAN_COMMENT = HTTP_URL_NEW + "app/eplan/other/comment/get";
    /**
     * 增加评论 app/eplan/other/comment/save
     */
    public static String ADD_EPLAN_COMMENT = HTTP_URL_NEW + "app/eplan/other/comment/save";
    /**
     * 增加评论回复  app/eplan/other/reply/save
     */
    public static String ADD_EPLAN_COMMENT_REPLY = HTTP_URL_NEW + "app/eplan/other/reply/save";
    /**
     * 点赞（针对于评论） app/eplan/other/like
     */
    public static String EPLAN_LIKE = HTTP_URL_NEW + "app/eplan/other/like";
    /**
     * 获取用户参与计划列表  app/eplan/getOnesList
     */
    public static String EPLAN_PERSON_LIST = HTTP_URL_NEW + "app/eplan/getOnesList";
    /**
     * 获取用户相关三个标签计划数 app/eplan/getPlanCount
     */
    public static String GET_EPLAN_NUM = HTTP_URL_NEW + "app/eplan/getPlanCount";
    /**
     * 添加关注 app/eplan/other/follow/save
     */
    public static String EPLAN_ADD_FOCUS = HTTP_URL_NEW + "app/eplan/other/follow/save";
    /**
     * 取消关注  app/eplan/other/follow/delete
     */
    public static String EPLAN_CANCEL_FOCUS = HTTP_URL_NEW + "app/eplan/other/follow/delete";
    /**
     * 是否关注  app/eplan/other/follow/get
     */
    public static String EPLAN_IS_FOCUS = HTTP_URL_NEW + "app/eplan/other/follow/get";

    /**
     * 我参与的 app/eplan/getMyJoinedList
     */
    public static String EPLAN_MINE_JOIN = HTTP_URL_NEW + "app/eplan/getMyJoinedList";
    /**
     * 我的计划  app/eplan/getMyList
     */
    public static String EPLAN_MINE_PLAN = HTTP_URL_NEW + "app/eplan/getMyList";

    /**
     * 个人中心钱包首页 app/wallet/walletInfo
     */
    public static String GET_MINE_WALLET = HTTP_URL_NEW + "app/wallet/walletInfo";
    /**
     * 钱包明细和提现记录 app/wallet/walletDetail
     */
    public static String GET_MINE_WALLET_DETAIL = HTTP_URL_NEW + "app/wallet/walletDetail";

    /**
     * 是否有支付密码 app/wallet/havePayPass
     */
    public static String GET_HAVE_PAYPASS = HTTP_URL_NEW + "app/wallet/havePayPass";

    /**
     * 修改支付密码     app/wallet/updatePayPass
     */
    public static String UPDATE_PAYPASS = HTTP_URL_NEW + "app/wallet/updatePayPass";
    /**
     * 保存   app/eplan/save
     */
    public static String EPLAN_SAVE_NEW = HTTP_URL_NEW + "app/eplan/save";
    /**
     * 获取打赏list    app/eplan/getPreAwards
     */
    public static String EPLAN_GET_PRE_AWARDS = HTTP_URL_NEW + "app/eplan/getPreAwards";
    /**
     * 草稿箱保存时使用: app/eplan/opinion/save
     */
    public static String EPLAN_GET_OPINION_SAVE = HTTP_URL_NEW + "app/eplan/opinion/save";
    /**
     * 草稿保存到发布： app/eplan/opinion/publish
     */
    public static String EPLAN_GET_OPINION_PUBLISH = HTTP_URL_NEW + "app/eplan/opinion/publish";
    /**
     * 草稿保存到发布状态 微信接口: tenpay/planoptCreate
     */
    public static String EPLAN_GET_OPINION_WECHAT = HTTP_URL_NEW + "tenpay/planoptCreate";
    /**
     * 草稿保存到发布状态 支付宝接口: alipay/planoptCreate
     */
    public static String EPLAN_GET_OPINION_ALIPAY = HTTP_URL_NEW + "alipay/planoptCreate";

    /**
     * 获取当前用户签到摇动 app/eplan/sign/get
     */
    public static String EPLAN_GET_SIGN = HTTP_URL_NEW + "app/eplan/sign/get";
    /**
     * 签到摇动计划  app/eplan/sign
     */
    public static String EPLAN_SIGN = HTTP_URL_NEW + "app/eplan/sign";

    /**
     * 钱包支付发布：  app/eplan/publish
     */
    public static String EPLAN_SAVE_NEW_WALLET = HTTP_URL_NEW + "app/eplan/publish";

    /**
     * 保存新建计划接口   微信  tenpay/planCreate
     */
    public static String EPLAN_SAVE_NEW_WECHAT = HTTP_URL_NEW + "tenpay/planCreate";
    /**
     * 保存新建计划接口   支付宝  alipay/planCreate
     */
    public static String EPLAN_SAVE_NEW_ALIPAY = HTTP_URL_NEW + "alipay/planCreate";

    /**
     * 获取支付密码错误次数
     */
    public static String GET_PASSWWORD_MISS_NUM = HTTP_URL_NEW + "app/wallet/selectPayErrorConut";
    /**
     * 获取我要上广场顶部广告图
     */
    public static String EPLAN_BANNER_LIST = HTTP_URL_NEW + "app/advertise/ePlanAdvertise";

    /**
     * 钱包提现接口
     */
    public static String EPLAN_WITHDRAW_DEPOSIT = HTTP_URL_NEW + "app/wallet/withdrawDeposit";
    /**
     * 微信充值接口
     */
    public static String EPLAN_CHARGE_WECHAT = HTTP_URL_NEW + "tenpay/walletCreate";
    /**
     * 支付宝充值接口
     */
    public static String EPLAN_CHARGE_ALIPAY = HTTP_URL_NEW + "alipay/walletCreate";
    /**
     * 获取详情
     */
    public static String EPLAN_GET_DETAIL = HTTP_URL_NEW + "app/eplan/getDetail";
    /**
     * 举报广场
     */
    public static String EPLAN_SEND_REPORT = HTTP_URL_NEW + "app/eplan/other/report";
    /**
     * 获取广场首页背景
     */
    public static String EPLAN_GET_BACKGROUND = HTTP_URL_NEW + "app/eplan/backImg";
    /**
     * 获取是否屏蔽消息
     */
    public static String EPLAN_GET_IS_MESSAGE = HTTP_URL_NEW + "app/user/setting";
    /**
     * 分享
     */
    public static String EPLAN_SEND_SHARE = HTTP_URL_NEW + "app/eplan/other/share";
    /**
     * 获取服务器时间
     */
    public static String GET_SERVE_TIME = HTTP_URL_NEW + "app/eplan/getSeconds";

    //应用服务
    /*
    * 获取首页活动列表
    * */
    public static String GET_HOME_ACTIVES = HTTP_URL_NEW + "app/active/getSelect";
    /*
    * 获取发现页活动
    * */
    public static String GET_DISCOVER_ACTIVES = HTTP_URL_NEW + "app/active/getStrict";
    /*
    * 获取全部活动
    * */
    public static String GET_ALL_ACTIVES = HTTP_URL_NEW + "app/active/getAll";
    /*
    * 获取活动详情
    * */
    public static String GET_ACTIVE_DETAIL_INFO = HTTP_URL_NEW + "app/active/getInfo";
    /*
    * 获取活动的banner
    * */
    public static String GET_ACTIVE_BANNERS = HTTP_URL_NEW + "app/advertise/activeAdvertise";
    /*
    * 获取活动感兴趣的好友
    * */
    public static String GET_INTERESTED_PEOPLE = HTTP_URL_NEW + "app/active/interest";
    /*
    * 获取发布者信息
    * */
    public static String GET_PUBLISHER_INFO = HTTP_URL_NEW + "app/active/myPublic";
    /*
    * 活动收藏
    * */
    public static String COLLECT_ACTIVE = HTTP_URL_NEW + "app/active/collect";
    /*
    * 保存活动分享记录
    * */
    public static String SAVE_SHARE_RECORD = HTTP_URL_NEW + "app/active/share";
    /*
    * 获取评论列表
    * */
    public static String GET_ACTIVE_COMMENTLIST = HTTP_URL_NEW + "app/active/review/getList";
    /*
    * 添加活动评论
    * */
    public static String ADD_ACTIVE_COMMENT = HTTP_URL_NEW + "app/active/review/save";
    /*
    * 点赞活动评价
    * */
    public static String THUMB_ACTIVE_COMMENT = HTTP_URL_NEW + "app/active/review/thumb";

    /*
    * 获取相关的推荐活动
    * */
    public static String GET_RECO_ACTIVES = HTTP_URL_NEW + "app/active/getRecList";

    /*
     * 保存活动信息
     * */
    public static String SAVE_ACTIVE = HTTP_URL_NEW + "app/active/save";

    /*
    * 获取婚庆福利列表
    * */
    public static String GET_WELFARE_LIST = HTTP_URL_NEW + "app/welfare/list";

    /*
    * 获取福利详细
    * */
    public static String GET_WELFARE_DETAIL = HTTP_URL_NEW + "app/welfare/detail";

    /*
    * 收藏福利
    * */
    public static String GET_WELFARE_COLLECT = HTTP_URL_NEW + "app/welfare/collect";

    /*
    * 点赞福利
    * */
    public static String GET_WELFARE_THUMP = HTTP_URL_NEW + "app/welfare/thump";

    /*
    * 分享福利
    * */
    public static String GET_WELFARE_SHARE = HTTP_URL_NEW + "app/welfare/share";

    /*
    * 获取福利物流信息表
    * */
    public static String GET_WELFARE_FORM = HTTP_URL_NEW + "app/welfare/getApplyForm";

    /*
    * save物流信息表
    * */
    public static String SAVE_WELFARE_FORM = HTTP_URL_NEW + "app/welfare/saveApplyInfo";

    /*
    * 获取推荐活动
    * */
    public static String GET_ACTIVE_RECOMMEND = HTTP_URL_NEW + "app/active/getRecList";

    /*
    * 获取活动的参与列表
    * */
    public static String GET_ACTJOIN_LIST = HTTP_URL_NEW + "app/active/apply/center/takePart";

    /*
    * 获取活动的发布列表
    * */
    public static String GET_PUBLISH_LIST = HTTP_URL_NEW + "app/active/center/pubList";

    /*
    * 获取收藏列表
    * */
    public static String GET_COOLECT_LIST = HTTP_URL_NEW + "app/active/center/collectList";

    /*
    * 获取活动点评
    * */
    public static String GET_REVIEW_LIST = HTTP_URL_NEW + "app/active/center/reviewList";


    /*
    * 获取报名活动列表+婚庆福利列表
    * */
    public static String GET_APPLY_INFO = HTTP_URL_NEW + "app/active/apply/applyInfo";

    //获取活动扫码签票的的列表
    public static String GET_ACTIVE_SIGN_TICKET = HTTP_URL_NEW + "app/active/apply/getTickets";

    /*
    * 活动收藏
    * */
    public static String GET_ACTIVE_COLLECT = HTTP_URL_NEW + "app/active/collect";

    /*
     * 删除点评
     * */
    public static String MSG_DELETE_REVIEW = HTTP_URL_NEW + "app/active/review/delete";

    /***
     * 获取活动的管理者列表
     */
    public static String GET_MANAGE_LIST = HTTP_URL_NEW + "app/active/apply/center/pubList/manager";

    /***
     * 审核活动报名
     */
    public static String MSG_AUDIT_APPLY = HTTP_URL_NEW + "app/active/apply/center/auditApply";

    /***
     * 备注签票
     */
    public static String MSG_SIGN_APPLY = HTTP_URL_NEW + "app/active/apply/applySign";

    /*
    * 获取活动的所有数量
    * */
    public static String GET_ALL_COUNT = HTTP_URL_NEW + "app/active/apply/center/getApplyCount";

    /***
     * 标注领取状态
     */
    public static String MSG_SET_RECEIVE = HTTP_URL_NEW + "app/welfare/receiveWealfare";

    /*
    * 获取已报名婚庆福利物流表信息
    * */
    public static String GET_APPLY_WELFARE = HTTP_URL_NEW + "app/welfare/getApplyInfo";

    /*
    * 获取已报名婚庆福利信息
    * */
    public static String GET_APPLY_WELFARE_INFO = HTTP_URL_NEW + "app/welfare/getWelfareInfo";

    /*
    * 保存活动报名信息
    * */
    public static String SAVE_ACTIVE_FORM = HTTP_URL_NEW + "app/active/apply/save";



    /*
    * 活动分享页面
    * */
    public static String ACT_WELFARE_SHARE = HTTP_URL_NEW + "appweb/welfare/weddingWelfare.html?welfareId=";
    /**
     * Has the same appweb/activity path and activityId= query as ACTIVE_SHARE near the top, but is
     * built on HTTP_URL_NEW. Its host follows ehome.server, while ACTIVE_SHARE's never does.
     * Callers append the activity id directly.
     */
    public static String ACT_ACTIVE_SHARE = HTTP_URL_NEW + "appweb/activity/weddingActivity.html?activityId=";
    //=================================帮扶列表=================================
    /**
     * 帮扶大类列表
     * */
    public static String CATEGORY_LIST = HTTP_URL_NEW + "app/assist/categoryList";
    /**
     * 帮扶项目列表
     * */
    public static String CATEGORY_ITEM_LIST = HTTP_URL_NEW + "app/assist/projectList";
    /**
     * 帮扶项目详情
     * */
    public static String CATEGORY_ITEM_DETAIL = HTTP_URL_NEW + "app/assist/projectDetail";
    /**
     * 分享页面
     * */
    public static String NEW_ASSIST_SHARE = HTTP_URL_NEW + "appweb/help/index.html?";
}
