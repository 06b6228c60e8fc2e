/*
 * Request codes for startActivityForResult, kept distinct so onActivityResult can tell the replies
 * apart.
 */
package com.norvalia.ehome.app;

public class RequestCodes {
    /** 选择城市 */
    public static final int REQUEST_CODE_FOR_CHOOSE_CITY = 0x1001;
    /** 修改申请 */
    public static final int REQUEST_CODE_FOR_MODIFY_APPLY = 0x1002;
    /** 修改帮服申请 */
    public static final int REQUEST_CODE_FOR_MODIFY_APPLY_BANGFU = 0x1003;
}
