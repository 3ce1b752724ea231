package com.belvonix.cloudpc.injection.net;

import com.belvonix.cloudpc.entity.AccountInfoResult;
import com.belvonix.cloudpc.entity.ActivityListResponse;
import com.belvonix.cloudpc.entity.BannerListResponse;
import com.belvonix.cloudpc.entity.StsTokenResponse;
import com.belvonix.cloudpc.entity.CreateOrderResponse;
import com.belvonix.cloudpc.entity.RecordListResponse;
import com.belvonix.cloudpc.entity.BannerResult;
import com.belvonix.cloudpc.entity.BaseResponse;
import com.belvonix.cloudpc.entity.AppConfigResponse;
import com.belvonix.cloudpc.entity.ConfigListResult;
import com.belvonix.cloudpc.entity.ConnectStatusResponse;
import com.belvonix.cloudpc.entity.RechargeInfoResponse;
import com.belvonix.cloudpc.entity.RechargeRecordListResponse;
import com.belvonix.cloudpc.entity.ConnectStatusResult;
import com.belvonix.cloudpc.entity.LoginResult;
import com.belvonix.cloudpc.entity.PayOrderResult;
import com.belvonix.cloudpc.entity.CategoryListResult;
import com.belvonix.cloudpc.entity.PayOrderResponse;
import com.belvonix.cloudpc.entity.PostListResult;
import com.belvonix.cloudpc.entity.BannerDetailResponse;
import com.belvonix.cloudpc.entity.GameListResult;
import com.belvonix.cloudpc.entity.UpdateResponse;
import com.belvonix.cloudpc.entity.ResponseWrapper;
import com.belvonix.cloudpc.entity.RechargeDiscountResponse;
import com.belvonix.cloudpc.entity.MaterialList;
import com.belvonix.cloudpc.entity.UserInfoResponse;
import com.belvonix.cloudpc.entity.VipListResponse;
import com.belvonix.cloudpc.entity.OrderListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoint declarations. Every path is a constant from Api, resolved against BASE_URL.
 */
public interface ApiServices {


    @GET(Api.BANNER)
    Observable<BannerResult> getBanner(@Query("type") String type);

    /**
     * 获取验证码
     *
     * @param body body
     * @return the response
     */
    @GET(Api.GET_VALID_CODE)
    Observable<BaseResponse> getValidCode(@QueryMap Map<String, String> body);

    /**
     * 获取图型图片
     *
     * @param uuid uuid
     * @return the response
     */
    @GET(Api.GET_AUTH_CODE)
    Observable<BaseResponse> getAuthCode(@Query("uId") String uuid);

    /**
     * 用户注册
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.REGISTER_URL)
    Observable<LoginResult> register(@FieldMap Map<String, String> body);

    /**
     * 登录 密码登录
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.LOGIN_URL)
    Observable<ResponseWrapper> loginWithPwd(@FieldMap Map<String, String> body);

    /**
     * 找回登录密码
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.FIND_PWD_URL)
    Observable<BaseResponse> findPassWord(@FieldMap Map<String, String> body);

    /**
     * 修改密码
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.UPDATE_PWD_URL)
    Observable<BaseResponse> updatePwd(@FieldMap Map<String, String> body);

    /**
     * 用户登出
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.LOGIN_OUT)
    Observable<BaseResponse> logOut(@FieldMap Map<String, String> body);

    /**
     * bindPhone
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.BIND_PHONE)
    Observable<UserInfoResponse> bindPhone(@FieldMap Map<String, String> body);

    /**
     * live
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.LIVE)
    Observable<BaseResponse> live(@FieldMap Map<String, String> body);

    /**
     * 获取游戏列表
     *
     * @return the response
     */
    @GET(Api.CONFIG_LIST)
    Observable<ConfigListResult> configList();

    /**
     * 获取游戏列表
     *
     * @param pageNum  pageNum
     * @param pageSize pageSize
     * @return the response
     */
    @GET(Api.CONFIG_GAME_LIST)
    Observable<GameListResult> gameList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取设备连接状态
     *
     * @return the response
     */
    @GET(Api.CONNECT_STATUS)
    Observable<ConnectStatusResult> connectStatus();

    /**
     * 获取排队情况
     *
     * @param configId configId
     * @return the response
     */
    @GET(Api.QUEUE_STATUS)
    Observable<ConnectStatusResponse> queueStatus(@Query("configId") String configId);

    /**
     * 查询游戏键位
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GAME_HOT_CONFIG)
    Observable<PostListResult> getKeyMapConfig(@FieldMap Map<String, String> body);

    /**
     * 获取按键收藏配置
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GAME_COLLECT_CONFIG)
    Observable<PostListResult> getCollectKeyMapConfig(@FieldMap Map<String, Object> body);

    /**
     * 获取按键分类
     *
     * @return the response
     */
    @GET(Api.GAME_GET_CATEGORY)
    Observable<CategoryListResult> getCategory();

    /**
     * 按键点赞
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.KEY_MAP_LIKE)
    Observable<BaseResponse> keymapLike(@FieldMap Map<String, Integer> body);

    /**
     * 按键收藏
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.KEY_MAP_COLLECT)
    Observable<BaseResponse> keymapCollect(@FieldMap Map<String, Integer> body);

    /**
     * 分享并上传按键
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.UOLOAD_KEY_MAP)
    Observable<BaseResponse> uploadKeyMap(@FieldMap Map<String, Integer> body);

    /**
     * 保存按键配置
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.SAVE_KEY_MAP)
    Observable<BaseResponse> saveKeyMap(@FieldMap Map<String, String> body);

    /**
     * 删除按键配置
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.DELETE_KEY_MAP)
    Observable<BaseResponse> deleteKeyMap(@FieldMap Map<String, Integer> body);

    /**
     * 连接设备连接请求
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.PC_CONNECT)
    Observable<BaseResponse> pcConnect(@FieldMap Map<String, String> body);

    /**
     * 发起设备离线请求
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.PC_OFFLINE)
    Observable<BaseResponse> pcOffline(@FieldMap Map<String, String> body);

    /**
     * 取消排队
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.QUEUE_CANCEL)
    Observable<BaseResponse> queueCancel(@FieldMap Map<String, String> body);

    /**
     * 获取最新的app版本
     *
     * @return the response
     */
    @GET(Api.CHECK_UPDATE)
    Observable<UpdateResponse> checkUpdate(@Query("platform") String platform);

    /**
     * 获取配置信息
     *
     * @return the response
     */
    @GET(Api.PRELOAD)
    Observable<AppConfigResponse> preload(@Query("platform") String platform);

    /**
     * 提交意见反馈
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.SUBMIT_FEED_BACK)
    Observable<BaseResponse> submitFeedBack(@FieldMap Map<String, Object> body);

    /**
     * 获取反馈类型
     *
     * @return the response
     */
    @GET(Api.FEED_TYPE_LIST)
    Observable<Object> getFeedTypeList();

    /**
     * 获取订单(充值、消耗、赠送)
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GET_MEMBER_ORDER)
    Observable<ActivityListResponse> getMemberOrder(@FieldMap Map<String, Integer> body);

    /**
     * 获取订单(充值、消耗、赠送)
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GET_MEMBER_ORDER)
    Observable<RecordListResponse> getOtherOrder(@FieldMap Map<String, Integer> body);

    /**
     * 获取会员权益信息
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GET_VIP_RIGHTS)
    Observable<RechargeDiscountResponse> getVipRights(@FieldMap Map<String, String> body);

    /**
     * 获取充值订单(充值、消耗、赠送)
     *
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GET_MEMBER_ORDER)
    Observable<RechargeRecordListResponse> getRechargeOrder(@FieldMap Map<String, Integer> body);

    /**
     * 获取账户信息
     *
     * @return the response
     */
    @GET(Api.ACCOUNT_INFO)
    Observable<AccountInfoResult> getAccountInfo();

    /**
     * 获取充值信息
     *
     * @return the response
     */
    @GET(Api.RECHARGE_SELECT)
    Observable<RechargeInfoResponse> getSelectList();

    /**
     * 创建订单
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.CREATE_ORDER)
    Observable<PayOrderResult> createOrder(@FieldMap Map<String, String> body);

    /**
     * 获取充值列表
     *
     * @param pageNum  pageNum
     * @param pageSize pageSize
     * @return the response
     */
    @GET(Api.RECHARGE_LIST)
    Observable<OrderListResponse> getOrderList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * 获取OSS授权信息
     *
     * @return the response
     */
    @GET(Api.GET_UPLOAD_AUTH_INFO)
    Observable<StsTokenResponse> getOssInfo();

    /**
     * 已定制免费产品信息
     *
     * @return the response
     */
    @GET(Api.ACTUAL_ORDER_INFO)
    Observable<CreateOrderResponse> actualOrderInfo();

    /**
     * 创建已定制免费产品
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.CREATE_ACTUAL_ORDER_INFO)
    Observable<CreateOrderResponse> createActualOrderInfo(@FieldMap Map<String, String> body);

    /**
     * 登录弹窗活动图
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.ACTIVE_ADVERTISEMENT)
    Observable<BannerListResponse> getActiveAdvertisement(@FieldMap Map<String, String> body);

    /**
     * 系统素材
     *
     * @return the response
     */
    @GET(Api.GET_MATERIAL_LIST)
    Observable<MaterialList> getMaterialList();

    /**
     * 活动上报
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.ACTION)
    Observable<BaseResponse> appAction(@FieldMap Map<String, String> body);


    /**
     * 微信登录
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.WECHAT_LOGIN)
    Observable<UserInfoResponse> wechatLogin(@FieldMap Map<String, String> body);

    /**
     * 获取微信分享内容
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.GET_SHARE_DETAIL)
    Observable<BannerDetailResponse> getShareDetail(@FieldMap Map<String, String> body);


    /**
     * 获取会员充值列表
     *
     * @return the response
     */
    @GET(Api.SELECT_VIP_LIST)
    Observable<VipListResponse> selectVipList();

    /**
     * 创建会员订单
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.CREATE_VIP_ORDER)
    Observable<PayOrderResponse> createVipOrder(@FieldMap Map<String, String> body);


    /**
     * 免费时长统计
     *
     * @param body body
     * @return the response
     */
    @FormUrlEncoded
    @POST(Api.MEMBER_FREE_DOT)
    Observable<BaseResponse> memberFreeDot(@FieldMap Map<String, String> body);
}
