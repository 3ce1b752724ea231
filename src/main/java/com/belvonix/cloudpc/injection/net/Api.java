package com.belvonix.cloudpc.injection.net;

/**
 * Paths are interface constants, so they are compile-time constants, which the Retrofit
 * annotations in ApiServices require.
 */
public interface Api {
    // 基础地址; the setting cloudpc.api.url (a system property) points it at another server
    String BASE_URL = System.getProperty("cloudpc.api.url", "https://api.service.example/");
    /**
     * Unlike the others, this is an absolute URL ending in "uId=", so the caller appends the id
     * directly. Built from BASE_URL, so it follows the same setting.
     */
    String AUTH_PIC = BASE_URL + "member/v1/getAuthCode?uId=";
    /**
     * Relative paths carry no leading slash, so they resolve under BASE_URL, which must keep its
     * trailing slash. A leading slash would resolve from the host root instead.
     */
    String ACTION = "app/v1/active";
    String ACCOUNT_INFO = "member/v1/memberAccountInfo";
    String MEMBER_FREE_DOT = "member/v1/memberFreeDot";

    // banner数据针对app
    String BANNER = "app/v1/banner";
    //轮播图详情
    String LIVE = "app/v1/live";
    // 发送验证码
    String GET_VALID_CODE = "member/v1/getValidCode";
    // 获取图形验证码
    String GET_AUTH_CODE = "member/v1/getAuthCode";
    // 用户注册
    String REGISTER_URL = "member/v1/register";
    // 用户登录
    String LOGIN_URL = "member/v1/registerOrLogin";
    // 找回密码
    String FIND_PWD_URL = "member/v1/resetPwd";
    // 修改密码
    String UPDATE_PWD_URL = "member/v1/updatePwd";
    // 用户退出登录
    String LOGIN_OUT = "member/v1/logOut";
    // 绑定手机号码
    String BIND_PHONE = "member/v1/bindPhone";

    // 获取游戏列表
    String CONFIG_LIST = "pc/v1/configList";
    // 获取游戏列表
    String CONFIG_GAME_LIST = "pc/v1/gameSelectList";
    // 获取设备连接状态
    String CONNECT_STATUS = "pc/v1/connectStatus";
    // 发起设备连接请求
    String PC_CONNECT = "pc/v1/pcConnect";
    // 发起设备离线请求
    String PC_OFFLINE = "pc/v1/pcOffline";
    // 取消排队
    String QUEUE_CANCEL = "pc/v1/queueCancel";
    // 获取排队情况
    String QUEUE_STATUS = "pc/v1/queueStatus";

    // 获取按键配置(官方)
    String GAME_HOT_CONFIG = "keymap/getKeyMapConfig";
    // 获取按键收藏配置
    String GAME_COLLECT_CONFIG = "keymap/getCollectKeyMapConfig";
    //按键分类
    String GAME_GET_CATEGORY = "keymap/v1/getCategory";
    // 按键点赞接口
    String KEY_MAP_LIKE = "keymap/keymapLike";
    // 按键收藏接口
    String KEY_MAP_COLLECT = "keymap/keymapCollect";
    // 分享 上传按键接口
    String UOLOAD_KEY_MAP = "keymap/uploadKeyMap";
    // 保存按键(手机端)
    String SAVE_KEY_MAP = "keymap/saveKeyMap";
    // 删除按键(手机端)
    String DELETE_KEY_MAP = "keymap/deleteKeyMap";

    // 获取最新APP版本信息
    String CHECK_UPDATE = "app/v1/checkUpdate";
    // 获取APP配置信息
    String PRELOAD = "app/v1/preload";
    //提交意见反馈
    String SUBMIT_FEED_BACK = "app/v1/feed";
    //获取feed类型
    String FEED_TYPE_LIST = "app/v1/feedTypeList";
    //获取订单(充值、消耗、赠送)
    String GET_MEMBER_ORDER = "member/v1/getMemberOrder";
    //获取会员权益信息
    String GET_VIP_RIGHTS = "app/v1/getVipRights";
    // 获取充值信息
    String RECHARGE_SELECT = "recharge/v2/selectList";
    // 创建充值订单
    String CREATE_ORDER = "recharge/v1/createOrder";
    // 获取充值记录
    String RECHARGE_LIST = "recharge/v1/orderList";
    //上传授权信息
    String GET_UPLOAD_AUTH_INFO = "app/v1/getUploadAuthInfo";
    //已定制免费产品信息接口
    String ACTUAL_ORDER_INFO = "member/v1/actualOrderInfo";
    //创建已定制免费产品接口
    String CREATE_ACTUAL_ORDER_INFO = "member/v1/createActualOrderInfo";
    //登录弹窗活动图
    String ACTIVE_ADVERTISEMENT = "app/v1/getActiveAdvertisement";
    //素材列表
    String GET_MATERIAL_LIST = "app/v1/getMaterialList";
    //微信登录
    String WECHAT_LOGIN = "member/v1/wechatLogin";
    //微信分享
    String GET_SHARE_DETAIL = "active/v1/shareDetail";
    //获取会员充值列表
    String SELECT_VIP_LIST = "recharge/v1/selectVipList";
    //会员支付接口
    String CREATE_VIP_ORDER = "recharge/v1/createVipOrder";


}
