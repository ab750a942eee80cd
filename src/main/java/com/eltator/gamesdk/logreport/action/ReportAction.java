package com.eltator.gamesdk.logreport.action;

/**
 * Holds only string constants, so nothing here is created or changes at run time. Most action
 * codes are decimal numbers written as strings. They step by tens, with in-between values such as
 * 82, 122 or 1202 used for sub-steps of a nearby action. Declaration order does not follow numeric
 * order: 1380 is declared after 1390, and 1270 to 1290 come after the 1300s. When adding a code,
 * check every value in the class, not just the last one declared. Because the codes are strings,
 * comparing them sorts by text, so "1140" comes before "130". Any range or ordering check has to
 * parse them to numbers first.
 */
public class ReportAction {

    //upload 统一上传标识符
    public static final String SDK_HEARD = "SDK_HEARD";
    /**
     * Like SDK_HEARD, this value is the constant's own name rather than a numeric code. It cannot
     * collide with any numeric action code defined here.
     */
    public static final String SDK_SESSION = "SDK_SESSION";

    //首次登录类型
    public static final String SDK_FLAG_FIRST_START = "SDK_FLAG_FIRST_START";

    //动作 -首次启动
    public static final String SDK_FIRST_START = "9";

    //动作 -非首次启动
    public static final String SDK_START = "10";
    //动作 -弹出充值窗口,对应环境 5/6/7 弹出充值方式页面,11/12/13 为独立关卡
    public static final String SDK_VIEW_PURCHASE_OPEN = "12";
    ////动作 -点击支付,对应环境 5/6/7 充值方式充值页面,11/12/13 为独立关卡
    public static final String SDK_ACTION_PURCHASE_TYPE = "13";

    // 4/7环境
    public static final String SDK_PURCHASE_EXT_PAY_TYPE = "gameroleid";// 支付类型：1微信，0支付宝，2通华，3趣街聚
    /**
     * These two values are field keys, not action codes. The string is the key that gets used, so
     * renaming the constant leaves it unchanged, but editing the string changes the key itself.
     */
    public static final String SDK_PURCHASE_EXT_ORDER_ID = "ornum"; // 订单号

    // 4/7环境
    public static final String SDK_PURCHASE = "SDK_PURCHASE";//支付类型
    /**
     * The value repeats the constant's name, as with SDK_PURCHASE above. Keep such name-valued
     * entries apart from the numeric action codes when choosing new values.
     */
    public static final String SDK_PURCHASE_ID = "SDK_PURCHASE_ID"; // 用户唯一ID

    //动作 -打开登录界面
    public static final String SDK_VIEW_OPEN_LOGIN = "30";
    //动作 -打开注册界面
    public static final String SDK_VIEW_OPEN_REGISTER = "20";
    //动作 -打开手机登录界面
    public static final String SDK_VIEW_OPEN_PHONE_LOGIN = "15";
    //动作 -点击登陆按钮
    public static final String SDK_VIEW_CLICK_LOGIN = "35";
    //动作 -关闭登录界面
    public static final String SDK_VIEW_CLOSE_LOGIN = "40";
    //动作 -打开强制实名界面
    public static final String SDK_VIEW_OPEN_MANDATORY_REALNAME = "130";

    //动作 -打开实名界面
    public static final String SDK_VIEW_OPEN_REALNAME = "350";
    //动作 -取消强制实名
    public static final String SDK_VIEW_CLOSE_MANDATORY_REALNAME = "135";
    //动作 -打开强制绑手机界面
    public static final String SDK_VIEW_OPEN_MANDATORY_BIND_PHONE = "140";
    //动作 -直接点击随机账号
    public static final String SDK_ACTION_CLICK_RANDOM_ACCOUNT = "50";
    //动作 -点击注册
    public static final String SDK_ACTION_CLICK_REGISTER = "60";
    //动作 -点击注册按钮
    public static final String SDK_ACTION_CLICK_BUTTON_REGISTER = "65";
    //动作 -点击手机快速登录
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE = "70";
    //动作 -点击获取验证码
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE = "80";
    //动作 -点击重新获取验证码
    public static final String SDK_ACTION_CLICK_GET_AUTH_CODE_REPEAT = "82";
    //动作-点击发送验证码按钮 发送的API接口调用
    public static final String SDK_ACTION_INPUT_AUTH_CODE = "85";
    //动作 -输入完成后，点击登录下一步
    public static final String SDK_ACTION_CLICK_LOGIN_PHONE_NEXT = "75";
    //动作 -点击账号登录
    public static final String SDK_ACTION_CLICK_ACCOUNT_LOGIN = "90";
    //动作 -打开账号登录界面
    public static final String SDK_ACTION_OPEN_ACCOUNT_LOGIN = "95";
    //动作 -已有账号登录
    public static final String SDK_ACTION_CLICK_HAS_ACCOUNT = "100";
    //动作 -点击忘记密码
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD = "110";
    //动作 -输入完成后，点击忘记密码下一步
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD_NEXT = "120";
    //动作 -点击忘记密码获取验证码
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD_GET_AUTH_CODE = "122";
    //动作 -点击忘记密码 验证码 下一步
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD_VERIFY_AUTH_CODE = "124";
    //动作 -点击忘记密码联系客服
    public static final String SDK_ACTION_CLICK_FORGET_PASSWORD_CONTACT_SERVICE = "126";
    //动作 -点击忘记密码 确定 安钮
    public static final String SDK_ACTION_CLICK_OK_FORGET_PASSWORD = "128";
    //动作 -从账号升级界面进入引导绑定手机界面
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_ACCOUNT_UPGRADE = "220";
    //动作 -从修改密码界面进入引导绑定手机界面
    public static final String SDK_VIEW_OPEN_GUIDE_BIND_PHONE_FROM_MODITY_PASSWORD = "270";
    //动作 -播放动画界面
    public static final String SDK_VIEW_OPEN_INFO_DIALOG = "160";
    //动作 -打开一键登录界面
    public static final String SDK_VIEW_OPEN_ONE_LOGIN = "730";
    //动作 -一键登录界面,点击登录按钮
    public static final String SDK_VIEW_CLICK_ONE_LOGIN = "740";
    //动作 -一键登录界面,点击切换手机号按钮
    public static final String SDK_VIEW_ONE_LOGIN_CHANGE_PHONE = "750";
    //动作 -打开验证码登录界面
    public static final String SDK_VIEW_OPEN_AUTO_CODE_LOGIN = "760";
    //动作 -验证码登录用户 登录成功
    public static final String SDK_VIEW_VERIFY_AUTO_CODE_LOGIN_SUCCESS = "770";
    //动作 -验证码登录用户 登录失败
    public static final String SDK_VIEW_VERIFY_AUTO_CODE_LOGIN_FAIL = "780";

    //动作 -浮动按钮点击
    public static final String SDK_ACTION_CLICK_FLOAT = "150";
    //动作- 充值记录
    public static final String SDK_ACTION_CLICK_RECHARGE_RECORD = "170";
    //动作- 打开充值记录界面
    public static final String SDK_VIEW_OPEN_RECHARGE_RECORD = "180";
    //动作- 中心账号
    public static final String SDK_ACTION_CLICK_CENTER_ACCOUNT = "190";
    //动作- 打开账号界面
    public static final String SDK_VIEW_OPEN_ACCOUNT = "200";
    //动作- 点账号升级界面,点击升级账号
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE = "210";
    //动作- 打开账号升级界面
    public static final String SDK_VIEW_OPEN_ACCOUNT_UPGRADE = "230";
    //动作- 点账号升级界面,点击获取验证码
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE = "240";
    //动作- 点账号升级界面,验证码输入框下一步
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_GET_AUTH_CODE_NEXT = "245";
    //动作- 点账号升级界面,点击升级账号
    public static final String SDK_ACTION_CLICK_ACCOUNT_UPGRADE_UPGRADE_ACCOUNT = "250";
    //动作- 点账号升级界面,点击修改密码
    public static final String SDK_ACTION_CLICK_MODITY_PASSWORD = "260";
    //动作- 打开修改密码界面
    public static final String SDK_VIEW_OPEN_MODITY_PASSWORD = "280";
    //动作- 点击修改密码界面,点击发送验证码
    public static final String SDK_VIEW_MODITY_PASSWORD_SEND_CODE = "282";
    //动作- 点击修改密码界面,点击验证
    public static final String SDK_VIEW_MODITY_PASSWORD_VERIFY_CODE = "284";
    //动作- 点击修改密码界面,点击提交
    public static final String SDK_VIEW_MODITY_PASSWORD_SUBMIT = "286";
    //动作- 修改密码界面,点击确定
    public static final String SDK_ACTION_CLICK_OK_MODITY_PASSWORD = "290";
    //动作- 打开VIP权益
    public static final String SDK_ACTION_OPEN_VIP_RIGHTS = "880";
    //动作- 打开积分规则
    public static final String SDK_ACTION_OPEN_INTEGRAL_RULE = "890";

    //动作- 点击绑定手机按钮
    public static final String SDK_ACTION_CLICK_BIND_PHONE = "300";
    //动作- 进入绑定手机界面
    public static final String SDK_VIEW_OPEN_BIND_PHONE = "310";
    //动作- 点击获取绑定手机验证码
    public static final String SDK_ACTION_CLICK_BIND_PHONE_GET_AUTH_CODE = "320";
    //动作- 点击进行绑定按钮
    public static final String SDK_ACTION_CLICK_BIND_PHONE_BINDING = "330";
    //动作- 点击实名认证按钮
    public static final String SDK_ACTION_CLICK_REALNAME = "340";
    //动作- 点击提交实名认证按钮
    public static final String SDK_ACTION_CLICK_OK_REALNAME = "360";
    //动作- 打开应用宝-注销账号向导界面
    public static final String SDK_ACTION_CLICK_DELETE_ACCOUNT = "370";
    //动作- 应用宝-注销账号向导下一步按钮
    public static final String SDK_ACTION_CLICK_DELETE_ACCOUNT_NEXT = "372";
    //动作- 打开应用宝-注销账号向导取消按钮
    public static final String SDK_ACTION_CLICK_DELETE_ACCOUNT_CANCEL = "374";
    //动作- 应用宝-注销账号向导提交按钮
    public static final String SDK_ACTION_CLICK_DELETE_ACCOUNT_SUBMIT = "376";
    //动作- 点击官方网站
    public static final String SDK_ACTION_CLICK_OFFICIAL_WEBSITE = "380";
    //动作- 进入官方网站
    public static final String SDK_VIEW_OPEN_OFFICIAL_WEBSITE = "390";

    //动作- 点击礼包按钮
    public static final String SDK_ACTION_CLICK_GIFT_BAG = "400";
    //动作- 打开礼包界面
    public static final String SDK_VIEW_OPEN_GIFT_BAG = "410";
    //动作- 打开礼包详细页面
    public static final String SDK_ACTION_CLICK_GIFT_BAG_DETAIL = "420";
    //动作- 打开礼包详细页面领取按钮
    public static final String SDK_ACTION_CLICK_GIFT_BAG_GET = "430";
    //动作- 点击保存礼包
    public static final String SDK_ACTION_CLICK_GIFT_BAG_SAVE = "440";
    //动作- 成功保存
    public static final String SDK_VIEW_OPEN_GIFT_BAG_SAVE = "450";
    //动作- 点击游戏公告
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT = "460";
    //动作- 打开新闻公告
    public static final String SDK_ACTION_OPEN_ANNOUNCEMENT = "465";
    //动作- 点击新闻公告-最新消息
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_NEW_NEWS = "470";
    //动作- 打开新闻公告-最新消息
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_NEW_NEWS = "480";
    //动作- 点击新闻公告-历史消息
    public static final String SDK_ACTION_CLICK_ANNOUNCEMENT_HISTORY_NEWS = "490";
    //动作- 打开新闻公告-历史消息
    public static final String SDK_VIEW_OPEN_ANNOUNCEMENT_HISTORY_NEWS = "500";
    //动作- 点击游戏专区
    public static final String SDK_ACTION_CLICK_GAME_HUB = "510";
    //动作- 打开游戏专区
    public static final String SDK_VIEW_OPEN_GAME_HUB = "520";
    //动作- 点击打开客服中心
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE = "530";
    //动作- 打开客服中心
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE = "540";
    //动作- 点击打开客服电话
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_CALL_PHONE = "550";
    //动作- 客服电话中心
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_CALL_PHONE = "560";
    //动作- 客服电话中心 点击添加QQ
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ = "570";
    //动作- 客服电话中心 打开添加QQ
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ADD_QQ = "580";
    //动作- 客服电话中心 点击加入QQ群
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ADD_QQ_GROUP = "590";
    //动作- 点击在线客服
    public static final String SDK_ACTION_CLICK_CUSTOMER_SERVICE_ONLINE = "610";
    //动作- 客服电话中心 打开在线客服
    public static final String SDK_VIEW_OPEN_CUSTOMER_SERVICE_ONLINE = "620";
    //动作- 点击退出游戏
    public static final String SDK_ACTION_CLICK_LOGOUT = "625";
    //动作- 逻辑层，点击退出游戏播放退出界面动画状态
    public static final String SDK_VIEW_OPEN_EXIT_SDK = "640";
    //动作- 进入退出游戏界面
    public static final String SDK_ACTION_CLICK_EXIT_SDK = "630";
    //动作- 点击退出游戏 取消
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CANCEL = "650";
    //动作- 点击退出游戏 确定
    public static final String SDK_ACTION_CLICK_EXIT_SDK_OK = "660";
    //动作- 点击退出界面 关闭
    public static final String SDK_ACTION_CLICK_EXIT_SDK_CLOSE = "670";
    //动作- 点击打开实名认证界面
    public static final String SDK_ACTION_CLICK_VERIFY_SHOW = "680";
    //动作- 实名认证成功
    public static final String SDK_ACTION_CLICK_VERIFY_SUCCEED = "690";
    //动作- 实名认证失败
    public static final String SDK_ACTION_CLICK_VERIFY_FAIL = "700";
    //动作- 打开更新提示弹框
    public static final String SDK_ACTION_OPEN_UPDATE_DIALOG = "700";
    //动作- 同意更新
    public static final String SDK_ACTION_AGREE_UPDATE = "710";
    //动作- 进入取消更新
    public static final String SDK_ACTION_CANCEL_UPDATE = "720";

    //动作- 点击重复绑定手机
    public static final String SDK_ACTION_CLICK_REPEAT_BIND_PHONE = "830";
    //动作- 重复绑定手机 点击获取验证码
    public static final String SDK_ACTION_CLICK_REPEAT_BIND_PHONE_GET_CODE = "840";
    //动作- 重复绑定手机 点击联系客服
    public static final String SDK_ACTION_CLICK_REPEAT_BIND_PHONE_CONTRACT_SERVICE = "850";
    //动作- 重复绑定手机 点击获取绑定验证码
    public static final String SDK_ACTION_CLICK_REPEAT_BIND_PHONE_GET_AUTH_CODE = "860";
    //动作- 重复绑定手机 点击进行绑定
    public static final String SDK_ACTION_CLICK_REPEAT_BIND_PHONE_BINDING = "870";

    //动作- 日志上传初始化 开始
    public static final String SDK_ACTION_INIT_START = "1140";
    //动作- 日志上传初始化 结束
    public static final String SDK_ACTION_INIT_FINISH = "1150";

    //动作- 爱奇艺 初始化 开始
    public static final String SDK_ACTION_INIT_START_AIQIYI = "1160";
    //动作- 百度 初始化 开始
    public static final String SDK_ACTION_INIT_START_BAIDU = "1170";
    //动作- 抖音 初始化 开始
    public static final String SDK_ACTION_INIT_START_DOUYIN = "1180";
    //动作- 广点通 初始化 开始
    public static final String SDK_ACTION_INIT_START_GDT = "1190";
    //动作- 今日头条 初始化 开始
    public static final String SDK_ACTION_INIT_START_JRTT = "1200";
    //动作- 今日头条 发送事件
    public static final String SDK_ACTION_JRTT_SEND_EVENT = "1202";
    //动作- 今日头条 发送事件结果
    public static final String SDK_ACTION_JRTT_SEND_EVENT_RESULT = "1205";
    //动作- 快手 初始化 开始
    public static final String SDK_ACTION_INIT_START_KUAISHOU = "1210";
    //动作- UC 初始化 开始
    public static final String SDK_ACTION_INIT_START_UC = "1220";
    //动作- 极光 初始化 开始
    public static final String SDK_ACTION_INIT_START_JIGUANG = "1230";
    //动作- 一键登录 初始化 开始
    public static final String SDK_ACTION_INIT_START_ONE_LOGIN = "1240";
    //动作- 易盾 初始化 开始
    public static final String SDK_ACTION_INIT_START_YIDUN = "1250";
    //动作- 微信 初始化 开始
    public static final String SDK_ACTION_INIT_START_WECHAT = "1260";

    //动作- 首次启动-点击同意协议和隐私 打开设备获取信息弹框
    public static final String SDK_ACTION_OPEN_DEVICE_INFO_DIALOG = "1300";
    //动作- 首次启动-设备获取信息弹框 点击同意
    public static final String SDK_ACTION_AGREE_DEVICE_INFO_DIALOG = "1310";
    //动作- 首次启动-点击同意协议和隐私 点击不同意 继续使用-退出游戏
    public static final String SDK_ACTION_DISAGREE_DEVICE_INFO_DIALOG = "1320";
    //动作- 首次启动-打开获取设备信息授权
    public static final String SDK_ACTION_OPEN_DEVICE_INFO_ACCREDIT = "1340";
    //动作- 首次启动-点击同意获取设备信息
    public static final String SDK_ACTION_AGREE_DEVICE_INFO_ACCREDIT = "1350";
    //动作- 首次启动-点击不同意-退出游戏
    public static final String SDK_ACTION_DISAGREE_DEVICE_INFO_ACCREDIT = "1360";
    //动作- 点击同意协议和隐私 打开商店审核弹框
    public static final String SDK_ACTION_OPEN_STORE_DIALOG = "1370";
    //动作- 点击商店审核 点击不同意-退出游戏
    public static final String SDK_ACTION_DISAGREE_STORE_DIALOG = "1390";
    //动作- 点击商店审核 点击同意 APP初始化
    public static final String SDK_ACTION_AGREE_STORE_DIALOG = "1380";
    //动作- 点击首次启动同意协议和隐私政策，初始化APP
    public static final String SDK_ACTION_AGREE_AGREEMENT = "1280";
    //动作- 点击首次启动不同意协议和隐私政策，退出游戏
    public static final String SDK_ACTION_DISAGREE_AGREEMENT = "1290";
    //动作- 点击首次启动同意协议和隐私政策，打开 协议/隐私政策
    public static final String SDK_ACTION_OPEN_AGREEMENT = "1270";

    /**
     * This block takes 1400 to 1450 in steps of ten, with success and failure as adjacent pairs.
     * No other constant in this class uses these values, and the next block starts at 1460. A new
     * outcome for this group needs a value outside the ranges already taken.
     */
    public static final String SDK_ACTION_TIANQIONG_INIT_SUCCESS = "1400";//天穹SDK 初始化成功
    public static final String SDK_ACTION_TIANQIONG_INIT_FAIL = "1410";//天穹SDK 初始化失败
    public static final String SDK_ACTION_TIANQIONG_PAY_SUCCESS = "1420";//天穹SDK 支付成功
    public static final String SDK_ACTION_TIANQIONG_PAY_FAIL = "1430";//天穹SDK 支付失败
    /**
     * The success and failure pair for fetching the order channel follows the same pattern as the
     * init and pay pairs above. Success is the lower code and failure is ten higher.
     */
    public static final String SDK_ACTION_TIANQIONG_GET_CHANNEL_SUCCESS = "1440";//天穹SDK 获取订单渠道成功
    public static final String SDK_ACTION_TIANQIONG_GET_CHANNEL_FAIL = "1450";//天穹SDK 获取订单渠道失败

    //动作 -打开抖音登录页面
    public static final String SDK_VIEW_OPEN_DOUYIN_LOGIN = "1460";
    //动作 -点击抖音登陆按钮
    public static final String SDK_ACTION_CLICK_DOUYIN_LOGIN = "1470";
    //动作 -抖音登录回调
    public static final String SDK_ACTION_DOUYIN_LOGIN_SUCCESS = "1480";

    //动作 -抖音登录成功向游戏领取游戏币
    public static final String SDK_ACTION_DOUYIN_TO_APP_REWARD = "1530";
    //动作 -抖音登录成功向游戏领取游戏币
    public static final String SDK_ACTION_DOUYIN_TO_APP_GETREWARD = "1540";
    //动作 -抖音登录成功去游戏登录
    public static final String SDK_ACTION_DOUYIN_TO_APP_LOGIN = "1550";
    //动作 -抖音登录成功去游戏登录-登录其他账号
    public static final String SDK_ACTION_DOUYIN_TO_APP_LOGIN_OTHER = "1560";
    //动作 -抖音登录成功游戏内账号授权
    public static final String SDK_ACTION_DOUYIN_TO_APP_AUTH = "1570";



}
