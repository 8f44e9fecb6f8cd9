/*
 * Holds the server endpoints as static strings built once when the class loads. Almost every entry
 * is BASE_URL plus a path, and BASE_URL is the configured base address from
 * Game668SdkApplication.s668wanconfig with a slash appended, so a base of X makes
 * SDK_UP_INIT_LOG_URL read X/log/startup. The configuration must exist before UrlUtils is first
 * touched, because a null s668wanconfig makes the class initialiser throw. UpRoleInforHelper posts
 * to UP_ROLE_INFOR and UpStartLogUtils posts to SDK_UP_INIT_LOG_URL.
 */
package com.norbenix.sdk.utils;

import com.norbenix.sdk.application.Game668SdkApplication;

/**
 * The fields are not final, but reassigning BASE_URL later leaves every other field with the old
 * prefix, since each one was concatenated only once.
 */
public class UrlUtils {
    /**
     * 基础网址
     */
    public static String BASE_URL = Game668SdkApplication.s668wanconfig.getBase_url() + "/";
    /**
     * 初始化
     */
    public static String SDK_UP_INIT_LOG_URL = BASE_URL + "log/startup";

    /**
     * Information log endpoint, under the same log path as the startup log endpoint above it.
     */
    public static String SDK_INIT_URL = BASE_URL + "log/information";
    /**
     * 获取弹窗浮标信息
     */
    public static String GET_FLOAT_ICON_URL = "";
    /**
     * 获取随机账号地址
     */
    public static String GET_RAND_ACCOUNT_URL = BASE_URL + "user/createAccountByRand";
    /**
     * 注册登录地址
     */
    public static String REGEST_LOGIN_URL = BASE_URL + "ios/user/signGuestAuth";
    /**
     * 用户协议地址
     */
    public static String OPEN_DEAL = BASE_URL + "agreement";
    /**
     * 隐私政策
     */
    public static String OPEN_YSZC = BASE_URL + "privacypolicy";
    /**
     * 找回密码
     */
    public static String OPEN_FIND_PASSWORD = BASE_URL + "user/retrievePassword";
    /**
     * 显示客服通知
     */
    public static String SHOW_CUS_NOTICE = BASE_URL + "contact/way";
    /**
     * 获取验证码
     */
    public static String GET_CODE_URL = BASE_URL + "sms/send";
    /**
     * 手机验证码注册登录
     */
    public static String MOBILE_LOGIN_URL = BASE_URL + "ios/user/mobileLogin";
    /**
     * 手机密码登录
     */
    public static String PASSWORD_LOGIN_URL = BASE_URL + "user/loginByPassword";
    /**
     * token登录接口
     */
    public static String TOKEN_LOGIN_URL = BASE_URL + "user/loginByToken";
    /**
     * 验证通知
     */
    public static String SHOW_VERIFICATION_NOTICE = BASE_URL + "tencentCloud/index";
    /**
     * 获取最新消息
     */
    public static String GET_NEW_MESSAGE_URL = BASE_URL + "index/newMessage";
    /**
     * 显示公告
     */
    public static String SHOW_NOTICE = BASE_URL + "activity/gamenews";
    /**
     * 显示空公告
     */
    public static String SHOW_EMPTY_NOTICE = BASE_URL + "Payment/emptyPage";
    /**
     * 获取浮标列表
     */
    public static String GET_F_ICON_URL = BASE_URL + "index/indexIconList";
    /**
     * 获取客服信息
     */
    public static String GET_CUS_SERVER_INFOR = BASE_URL + "contact/index";
    /**
     * 基于token获取用户信息
     */
    public static String GET_USER_INFOR_URL = BASE_URL + "user/getUserInfoByToken";
    /**
     * 设置密码接口
     */
    public static String SET_PASSWORD_URL = BASE_URL + "user/setPassword";
    /**
     * 重置密码接口
     */
    public static String RESET_PASSWORD_URL = BASE_URL + "user/modifyPassword";
    /**
     * 退出信息地址
     */
    public static String EXIT_INFOR_URL = BASE_URL + "log/appExit";
    /**
     * 绑定手机
     */
    public static String BINDING_MOBILE_URL = BASE_URL + "user/mobileBind";
    /**
     * 解绑绑定手机查找验证码
     */
    public static String UNBINDING_MOBILE_FIND_YZM_URL = BASE_URL + "user/changePhoneCheckCode";
    /**
     * 更换绑定手机url
     */
    public static String CHANGE_MOBILE_URL = BASE_URL + "user/changeBindPhone";
    /**
     * 支付中心访问地址
     */
    public static String PAY_CENTER = BASE_URL + "Payment/payCenter";
    /**
     * 修改防沉迷开关
     */
    public static String SET_REALLYNAME_OFF = BASE_URL + "ios/user/bindCardSwitch";
    /**
     * 访问实名接口
     */
    public static String TRUE_NAME = BASE_URL + "user/bindCardId";

    /**
     * Client order endpoint, fixed at class load like the others.
     */
    public static String ASK_ORDER = BASE_URL + "order/clientOrder";
    /**
     * 上传角色信息
     */
    public static String UP_ROLE_INFOR = BASE_URL + "api/log_role";
    /**
     * 退出日志上报接口
     */
    public static String LOGIN_OUT_LOG_UPDATA = BASE_URL + "user/log/Logout";
    /**
     * 登录日志上报接口
     */
    public static String LOGIN_IN_LOG_UPDATA = BASE_URL + "user/log/Login";


    /**
     * Ad view and click log endpoints, a pair under the same AdLog path.
     */
    public static String AD_SHOW = BASE_URL + "AdLog/view";
    public static String AD_CLICK = BASE_URL + "AdLog/click";

    /**
     * Crash log endpoint.
     */
    public static String SDK_CRASH = BASE_URL + "crashlog/index";

    /**
     * Privacy page, a subpath of the agreement page in OPEN_DEAL.
     */
    public static String PRIVACY_POLYCY_URL = BASE_URL + "agreement/privacy";

    /**
     * A full absolute address rather than a BASE_URL path, so it stays the same whatever base
     * address is configured.
     */
    public static String GET_TEMP_TOKEN = "https://api.example/api/temporary/get_token";
    
}
