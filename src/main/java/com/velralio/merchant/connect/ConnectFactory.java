package com.velralio.merchant.connect;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;
import com.velralio.merchant.funtion.room.model.EnumHotelInventoryType;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.model.RoomPriceInfo;
import com.velralio.merchant.update.VersionUpdateInfoAPI;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 各网络接口的统一调用入口
 */
public class ConnectFactory {

    /**
     * 登录接口
     *
     * @param mUserName
     * @param mPassword
     * @param identifyingCode
     * @param deviceID
     * @param mUICallback
     */
    /** The old launcher's form: no verify code, this device's id. */
    public static void login(String mUserName, String mPassword, UICallback mUICallback) {
        login(mUserName, mPassword, "", BMSUtils.getDeviceId(BaseConfig.getApplicationContext()), mUICallback);
    }

    public static void login(String mUserName, String mPassword, String identifyingCode, String deviceID,
                             UICallback mUICallback) {
        // Each call builds a new connect object. Priority settings made on one object therefore
        // never carry over to another request.
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.login(mUserName, mPassword, identifyingCode, deviceID, mUICallback);
    }

    /**
     * 获取验证码接口
     *
     * @param deviceID
     * @param userName
     * @param mUICallback
     */

    public static void getVerifyCode(String deviceID, String userName, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        // The priority must be set before the request call below. The call reads it when the
        // request is sent, so setting it afterwards would not affect this request.
        mLoginConnect.setHttpPriority(HttpPriority.ServicePriority);
        mLoginConnect.getVerifyCode(deviceID, userName, mUICallback);
    }

    /**
     * 退出登录
     *
     * @param mUICallback
     */
    public static void logOut(UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.logout(mUICallback);
    }

    /**
     * 重置密码
     *
     * @param mNewPassword
     * @param mUICallback
     */
    public static void resetPasswd(String mNewPassword, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.resetPasswd(mNewPassword, mUICallback);
    }

    /**
     * 校验用户名
     *
     * @param userName
     * @param mUICallback
     */
    public static void verifyUserName(String userName, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.verifyUserName(userName, mUICallback);
    }

    /**
     * 获取手机短信验证码
     *
     * @param userName
     * @param phone
     * @param uuid
     * @param mUICallback
     */
    public static void sendSMSCode(String userName, String phone, String uuid, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.sendSMSCode(userName, phone, uuid, mUICallback);
    }

    /**
     * 验证短信验证码
     *
     * @param userName
     * @param phone
     * @param uuid
     * @param smsCode
     * @param mUICallback
     */
    public static void verifySMSCode(String userName, String phone, String uuid, String smsCode, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.verifySMSCode(userName, phone, uuid, smsCode, mUICallback);
    }

    /**
     * 提交重置密码
     * @param userName
     * @param phone
     * @param uuid
     * @param newPwd
     * @param confirmPwd
     * @param mUICallback
     */
    public static void submitReset(String userName, String phone, String uuid, String newPwd, String confirmPwd, UICallback mUICallback) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.submitReset(userName, phone, uuid, newPwd, confirmPwd, mUICallback);
    }

    /**
     * 绑定酒店用户
     *
     * @param groupId     组编号
     * @param hotelId
     * @param hotelName
     * @param userName
     * @param deviceToken
     * @param mUICallBack
     */
    public static void bindHotelUser(String groupId, String hotelId, String hotelName,
                                     String userName, String deviceToken, UICallback mUICallBack) {
        LoginConnect mLoginConnect = new LoginConnect();
        // This uses the same ServicePriority as getVerifyCode. Every other LoginConnect call in
        // this class keeps the object's default priority.
        mLoginConnect.setHttpPriority(HttpPriority.ServicePriority);
        mLoginConnect.bindHotelUser(groupId, hotelId, hotelName, userName, deviceToken, mUICallBack);
    }

    /**
     * 解除酒店用户绑定
     *
     * @param hotelId
     * @param userName
     * @param deviceToken
     * @param mUICallBack
     */
    public static void unbindHotelUser(String hotelId, String userName,
                                       String deviceToken, UICallback mUICallBack) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.unbindHotelUser(hotelId, userName, deviceToken, mUICallBack);
    }

    /**
     * 得单设置
     *
     * @param mUuid
     * @param mUserName
     * @param mHotelId
     * @param mHotelName
     * @param mCodeStatus
     * @param mUICallBack
     */
    public static void setScanCodeStatus(String mUuid, String mUserName, String mHotelId,
                                         String mHotelName, int mCodeStatus, UICallback mUICallBack) {
        LoginConnect mLoginConnect = new LoginConnect();
        mLoginConnect.setScanCodeStatus(mUuid, mUserName, mHotelId, mHotelName, mCodeStatus, mUICallBack);
    }


    /**
     * 根据验证码查询团购信息
     *
     * @param validateCode
     * @param checkInDate
     * @param mUICallBack
     */
    public static void queryGrouponInfo(String validateCode, String checkInDate, UICallback mUICallBack) {
        GrouponConnect mGrouponConnect = new GrouponConnect();
        mGrouponConnect.queryGrouponInfo(validateCode, checkInDate, mUICallBack);
    }

    /**
     * 验证团购验证码
     *
     * @param validateCode
     * @param password
     * @param checkInDate
     * @param bookingHotelId
     * @param prodId
     * @param mUICallback
     */
    public static void verifyGroupon(String validateCode, String password, String checkInDate, String bookingHotelId, int prodId, UICallback mUICallback) {
        GrouponConnect mGrouponConnect = new GrouponConnect();
        mGrouponConnect.verifyGroupon(validateCode, password, checkInDate, bookingHotelId, prodId, mUICallback);
    }

    /**
     * 查询团购历史记录
     *
     * @param uiCallback
     */
    public static void queryGrouponHistory(UICallback uiCallback) {
        GrouponConnect mGrouponConnect = new GrouponConnect();
        mGrouponConnect.queryGrouponHistory(uiCallback);
    }

    /**
     * 发表评论
     *
     * @param shotelID
     * @param mCommentContent
     */
    public static void publishComment(String shotelID, String mCommentContent, UICallback uiCallback) {
        CommentConnect mCommentConnect = new CommentConnect();
        mCommentConnect.publishComment(shotelID, mCommentContent, uiCallback);
    }

    /**
     * 酒店列表
     *
     * @param uiCallback
     */
    public static void statisticsHotels(UICallback uiCallback) {
        StatisticsConnect sc = new StatisticsConnect();
        sc.hotels(uiCallback);
    }

    /**
     * 产品列表
     *
     * @param uiCallback
     */
    public static void statisticsProducts(UICallback uiCallback) {
        StatisticsConnect sc = new StatisticsConnect();
        sc.products(uiCallback);
    }

    /**
     * 酒店统计
     *
     * @param id
     * @param uiCallback
     */
    public static void statisticsHotelDetail(String id, UICallback uiCallback) {
        StatisticsConnect sc = new StatisticsConnect();
        sc.hotelDetail(id, uiCallback);
    }

    /**
     * 产品统计
     *
     * @param id
     * @param uiCallback
     */
    public static void statisticsProductDetail(String id, UICallback uiCallback) {
        StatisticsConnect sc = new StatisticsConnect();
        sc.productDetail(id, uiCallback);
    }


    /**
     * 分页查询评论
     */
    public static void showCommentByPage(String shotelID, int type, int pageSize, int pageIndex, UICallback uiCallback) {
        CommentConnect mCommentConnect = new CommentConnect();
        mCommentConnect.showCommentByPage(shotelID, type, pageSize, pageIndex, uiCallback);
    }

    /**
     * 酒店评论查询
     *
     * @param hotelId
     * @param startTime  查询起始时间，结束时间取当前设置的结束日期
     * @param uiCallback
     */
    public static void getHotelComments(String hotelId, long startTime, UICallback uiCallback) {
        CommentConnect mCommentConnect = new CommentConnect();
        // The priority is set on this instance only. showCommentByPage and publishComment build
        // their own CommentConnect and keep the default.
        mCommentConnect.setHttpPriority(HttpPriority.ServicePriority);
        // The caller supplies only the start of the range. The end is read from BMSUtils each
        // time, so two calls with the same startTime can query different ranges if that stored end
        // date changes in between.
        long endTime = BMSUtils.getEndDate();
        mCommentConnect.getHotelComments(hotelId, startTime, endTime, uiCallback);
    }

    /**
     * @param uiCallback 获取用户名下酒店列表
     */
    public static void getHotelListComments(UICallback uiCallback) {
        CommentConnect commentConnect = new CommentConnect();
        commentConnect.getListHotelComments(uiCallback);
    }

    /**
     * 可用门店信息查询
     *
     * @param uiCallback
     */
    public static void getStoreList(UICallback uiCallback) {
        StoreConnect storeConnect = new StoreConnect();
        storeConnect.getStoreList(uiCallback);
    }

    /**
     * 消息-消息查询
     *
     * @param startTime
     * @param uiCallback
     */
    public static void pollHotelMessage(long startTime, UICallback uiCallback) {
        MessageConnect messageConnect = new MessageConnect();
        // Both pollHotelMessage overloads set ServicePriority. The paged getHotelMessage and
        // listMsgByPushType keep the default.
        messageConnect.setHttpPriority(HttpPriority.ServicePriority);
        messageConnect.pollHotelMessage(startTime, uiCallback);
    }

    /**
     * 消息-长轮询
     *
     * @param uiCallback
     */
    public static void pollHotelMessage(UICallback uiCallback) {
        // This overload passes no start time. Which range it polls is left to MessageConnect.
        MessageConnect messageConnect = new MessageConnect();
        messageConnect.setHttpPriority(HttpPriority.ServicePriority);
        messageConnect.pollHotelMessage(uiCallback);
    }

    /**
     * 消息-分页获取消息
     *
     * @param msgType    消息类型
     * @param pageIndex
     * @param pageSize
     * @param uiCallback
     */
    public static void getHotelMessage(int msgType, int pageIndex, int pageSize, UICallback uiCallback) {
        MessageConnect messageConnect = new MessageConnect();
        messageConnect.getHotelMessage(msgType, pageIndex, pageSize, uiCallback);
    }

    /**
     * 获取首页消息
     *
     * @param hotelId
     * @param pageIndex
     * @param pageSize
     * @param uiCallback
     */
    public static void listMsgByPushType(String hotelId, int pageIndex,
                                         int pageSize, UICallback uiCallback) {
        MessageConnect messageConnect = new MessageConnect();
        messageConnect.listMsgByPushType(hotelId, pageIndex, pageSize, uiCallback);
    }

    /***
     * 获取联系人信息
     */
    public static void getContact(String storeId, UICallback uiCallback) {
        ElongContactConnect elongContactConnect = new ElongContactConnect();
        elongContactConnect.getContacts(storeId, uiCallback);
    }

    /**
     * 意见反馈
     *
     * @param contents
     * @param contactInfo
     * @param mUICallback
     */
    public static void feedback(String contents, String contactInfo,
                                UICallback mUICallback) {
        FeedbackConnect feedbackConnect = new FeedbackConnect();
        feedbackConnect.feedback(contents, contactInfo, mUICallback);
    }

    /**
     * 根据用户名查询酒店用户
     *
     * @param username
     * @param mUICallback
     */
    public static void getHotelUserByUsername(String username, UICallback mUICallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        ebookingConnect.getHotelUserByUsername(username, mUICallback);
    }


    /**
     * 订单-待确认单子
     *
     * @param groupID
     * @param pageIndex
     * @param itemsPerPage
     * @param mUICallback
     */
    public static void getOrderList(String groupID, int pageIndex,
                                    int itemsPerPage, UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect
                .getOrderList(groupID, pageIndex, itemsPerPage, mUICallback);
    }

    /**
     * 订单-搜索
     *
     * @param groupID
     * @param pageIndex    第几页
     * @param itemsPerPage 每页数量
     * @param searchType
     * @param searchCond
     * @param mUICallback
     */
    public static void searchOrder(String groupID, int pageIndex,
                                   int itemsPerPage, int searchType, String searchCond,
                                   UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect
                .searchOrder(groupID, pageIndex, itemsPerPage, searchType, searchCond, mUICallback);
    }

    /**
     * 订单-订单详情
     *
     * @param orderNo
     * @param mUICallback
     */

    public static void getOrderInfo(String orderNo, UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.getOrderInfo(orderNo, mUICallback);
    }

    /**
     * 订单-确认
     *
     * @param orderNo
     * @param reserStatus
     * @param userName
     * @param confirmNo
     * @param remark
     * @param mUICallback
     */
    public static void confirmOrder(String orderNo, String reserStatus,
                                    String userName, String confirmNo, String remark,
                                    UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.confirmOrder(orderNo, reserStatus, userName, confirmNo,
                remark, mUICallback);
    }

    /**
     * 订单列表查询
     *
     * @param itemsPerPage
     * @param pageIndex
     * @param groupID
     * @param hotelID
     * @param hotelIDList
     * @param searchCond
     * @param type
     * @param withNewFilter
     * @param arriveDate
     * @param leaveDate
     * @param guestName
     * @param reserveNum
     * @param confirmNum
     * @param uiCallback
     */
    public static void getOrderListNew(int itemsPerPage,
                                       int pageIndex, String groupID, String hotelID,
                                       String[] hotelIDList, String searchCond, int type,
                                       boolean withNewFilter, String arriveDate, String leaveDate,
                                       String guestName, String reserveNum, String confirmNum,
                                       UICallback uiCallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.getOrderNew(itemsPerPage, pageIndex, groupID, hotelID, hotelIDList,
                searchCond, type, withNewFilter, arriveDate, leaveDate, guestName,
                reserveNum, confirmNum, uiCallback);
    }

    /**
     * 订单详情查询
     *
     * @param reserveNo
     * @param uiCallback
     */
    public static void getOrderInfoNew(String reserveNo, UICallback uiCallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.getOrderInfoNew(reserveNo, uiCallback);
    }

    /**
     * 订单详情查询，可指定是否单笔结算
     *
     * @param reserveNo
     * @param isSingleSettlement
     * @param uiCallback
     */
    public static void getOrderInfoNew(String reserveNo, boolean isSingleSettlement,
                                       UICallback uiCallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.getOrderInfoNew(reserveNo, isSingleSettlement, uiCallback);
    }

    /**
     * 订单确认
     *
     * @param reserveNo
     * @param confirmStatus
     * @param confirmer
     * @param confirmNo
     * @param remark
     * @param uiCallback
     */
    public static void confirmOrderNew(String reserveNo, String confirmStatus, String confirmer, String confirmNo,
                                       String remark, UICallback uiCallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.confirmOrderNew(reserveNo, confirmStatus, confirmer, confirmNo, remark, uiCallback);


    }

    /**
     * 拒绝订单
     *
     * @param reserveNo
     * @param confirmer
     * @param currentReserStatus
     * @param currentCheckInDate
     * @param currentCheckOutDate
     * @param RefuseConfirmType
     * @param Notes
     * @param FullRoomTypeID
     * @param mUiCallback
     */

    public static void refuseOrder(String reserveNo, String confirmer, String currentReserStatus, long currentCheckInDate,
                                   long currentCheckOutDate, int RefuseConfirmType, String Notes, String FullRoomTypeID, UICallback mUiCallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.refuseOrder(reserveNo, confirmer, currentReserStatus, currentCheckInDate,
                currentCheckOutDate, RefuseConfirmType, Notes, FullRoomTypeID, mUiCallback);
    }

    /**
     * @param groupID
     * @param mUICallback 获取待确认订单数
     */
    public static void getTodoOrderCount(String groupID, UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        // The pending-order count and the new-order check both run at ServicePriority. The list,
        // search, detail and confirm calls on OrderConnect keep the default.
        orderConnect.setHttpPriority(HttpPriority.ServicePriority);
        orderConnect.getTodoOrderCount(groupID, mUICallback);
    }

    /**
     * @param groupID
     * @param searchTime
     * @param mUICallback 长服务（判断是否有新订单提交过来）
     */
    public static void hasNewOrder(String groupID, String searchTime, UICallback mUICallback) {
        OrderConnect orderConnect = new OrderConnect();
        orderConnect.setHttpPriority(HttpPriority.ServicePriority);
        // searchTime is passed through as a string. Its format must match what OrderConnect
        // expects, because this method does no parsing or checking.
        orderConnect.hasNewOrder(groupID, searchTime, mUICallback);
    }

    /**
     * @param pBeginDate
     * @param pEndDate
     * @param pHotelID
     * @param pInventoryType
     * @param pRoomTypeIDList
     * @param pChangeAmount
     * @param pUICallBack     修改房量
     */
    public static void modifyInventory(Calendar pBeginDate, Calendar pEndDate, String pHotelID, EnumHotelInventoryType[] pInventoryType, String[] pRoomTypeIDList,
                                       int pChangeAmount, UICallback pUICallBack) {
        // This method takes EnumHotelInventoryType values. modifyInventoryNew takes raw int codes
        // instead, and the two must not be swapped when moving callers between versions.
        ProductConnect productConnect = new ProductConnect();
        productConnect.modifyinventory(pBeginDate, pEndDate, pHotelID, pInventoryType, pRoomTypeIDList, pChangeAmount, pUICallBack);
    }

    /**
     * @param pBeginDate
     * @param pEndDate
     * @param pHotelID
     * @param pIsAvailable
     * @param pInventoryType
     * @param pRoomTypeIDList
     * @param uiCallback      修改房态
     */
    public static void setInventoryAvailability(Calendar pBeginDate, Calendar pEndDate, String pHotelID, boolean pIsAvailable,
                                                EnumHotelInventoryType[] pInventoryType, String[] pRoomTypeIDList, UICallback uiCallback) {
        ProductConnect productConnect = new ProductConnect();
        // This is the enum-typed variant. setInventoryAvailabilityNew sends int codes through a
        // separate ProductConnect method.
        productConnect.setInventoryAvailability(pBeginDate, pEndDate, pHotelID, pIsAvailable, pInventoryType, pRoomTypeIDList, uiCallback);
    }


    /**
     * @param beginDate
     * @param endDate
     * @param hotelId
     * @param uiCallback 获取房量房态
     */
    public static void getInventoryDetails(Calendar beginDate, Calendar endDate, String hotelId, UICallback uiCallback) {
        ProductConnect productConnect = new ProductConnect();
        productConnect.getInventoryDetails(beginDate, endDate, hotelId, uiCallback);
    }

    /**
     * 获取集团下所有酒店
     *
     * @param groupId
     * @param uiCallback
     */
    public static void getAllHotelsByGroupID(String groupId, UICallback uiCallback) {
        ProductConnect productConnect = new ProductConnect();
        productConnect.getAllHotelsByGroupID(groupId, uiCallback);
    }

    /**
     * @param ebookingId
     * @param password
     * @param uiCallback 绑定ebooking账号
     */
    public static void bindEbookingAccount(String ebookingId, String password, UICallback uiCallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        // The user name comes from BMSUtils, not from the caller. An account bound here is tied to
        // whoever is stored as the current user at the moment of the call.
        String userName = BMSUtils.getUserName();
        ebookingConnect.bindEbookingAccount(ebookingId, userName, password, uiCallback);
    }

    /**
     * 查询绑定ebooking账号
     *
     * @param uiCallback
     */
    public static void queryEbookingAccount(UICallback uiCallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        // The current user name is read on every call, so the result follows the account that is
        // logged in when the query runs.
        ebookingConnect.queryEbookingAccount(BMSUtils.getUserName(), uiCallback);
    }

    /**
     * 查询账户绑定详情
     *
     * @param uiCallback
     */
    public static void queryEbookingAccountBase(UICallback uiCallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        // This reads the same stored user name as queryEbookingAccount, but calls the Base
        // variant.
        ebookingConnect.queryEbookingAccountBase(BMSUtils.getUserName(), uiCallback);
    }

    /**
     * 查询账户绑定详情
     *
     * @param uiCallback
     */
    public static void queryEbookingAccountExtra(UICallback uiCallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        // This reads the same stored user name, but calls the Extra variant. The method has the
        // same doc title as queryEbookingAccountBase even though the request differs.
        ebookingConnect.queryEbookingAccountExtra(BMSUtils.getUserName(), uiCallback);
    }

    /**
     * 版本更新
     *
     * @param versionName
     * @param uiCallback
     */
    public static void getVersionUpdateInfo(String versionName, UICallback uiCallback) {
        VersionUpdateInfoAPI versionUpdateInfoAPI = new VersionUpdateInfoAPI();
        versionUpdateInfoAPI.getVersionUpdateInfo(versionName, uiCallback);
    }

    /**
     * 获取签约方式
     *
     * @param uiCallback
     */
    public static void getCovenantSignList(UICallback uiCallback) {
        SigningConnect signingConnect = new SigningConnect();
        signingConnect.getCovenantSignList(uiCallback);
    }

    /**
     * 获取签约资料
     *
     * @param mUICallback
     */
    public static void getQualifications(UICallback mUICallback) {
        SigningConnect signingConnect = new SigningConnect();
        // Only the qualifications fetch among the signing calls is raised to ServicePriority.
        signingConnect.setHttpPriority(HttpPriority.ServicePriority);
        signingConnect.getQualifications(mUICallback);
    }

    /**
     * 发布签约讯息
     *
     * @param settlementLine
     * @param roomPriceInfo
     * @param mUICallback
     */
    public static void createCovenant(int settlementLine, RoomPriceInfo roomPriceInfo, UICallback mUICallback) {
        SigningConnect signingConnect = new SigningConnect();
        signingConnect.createCovenant(settlementLine, roomPriceInfo, mUICallback);
    }

    /**
     * 获取供应商契约方信息
     *
     * @param settlementLine
     * @param mUICallback
     */
    public static void getCovenantParties(int settlementLine, UICallback mUICallback) {
        SigningConnect signingConnect = new SigningConnect();
        signingConnect.getCovenantParties(settlementLine, mUICallback);
    }

    /**
     * 获取供应商详情
     *
     * @param settlementLine
     * @param uiCallback
     */
    public static void getSupplierInfoDetail(int settlementLine, UICallback uiCallback) {
        SigningConnect signingConnect = new SigningConnect();
        signingConnect.getSupplierInfoDetail(settlementLine, uiCallback);
    }

    /**
     * @param pBeginDate
     * @param pEndDate
     * @param pHotelID
     * @param pInventoryType
     * @param pRoomTypeIDList
     * @param pChangeAmount
     * @param pUICallBack     修改房量 新版
     */
    public static void modifyInventoryNew(Calendar pBeginDate, Calendar pEndDate, String pHotelID, int[] pInventoryType, String[] pRoomTypeIDList,
                                          int pChangeAmount, UICallback pUICallBack) {
        ProductConnect productConnect = new ProductConnect();
        // pInventoryType is an int array here, unlike the enum array used by modifyInventory. The
        // values are passed through unchanged.
        productConnect.modifyinventoryNew(pBeginDate, pEndDate, pHotelID, pInventoryType, pRoomTypeIDList, pChangeAmount, pUICallBack);
    }

    /**
     * @param pBeginDate
     * @param pEndDate
     * @param pHotelID
     * @param pIsAvailable
     * @param pInventoryType
     * @param pRoomTypeIDList
     * @param uiCallback      修改房态 新版
     */
    public static void setInventoryAvailabilityNew(Calendar pBeginDate, Calendar pEndDate, String pHotelID, boolean pIsAvailable,
                                                   int[] pInventoryType, String[] pRoomTypeIDList, UICallback uiCallback) {
        ProductConnect productConnect = new ProductConnect();
        // This is the int-coded counterpart of setInventoryAvailability. The remaining parameters
        // are in the same order.
        productConnect.setInventoryAvailabilityNew(pBeginDate, pEndDate, pHotelID, pIsAvailable, pInventoryType, pRoomTypeIDList, uiCallback);
    }

    /**
     * 上传签约资料
     *
     * @param type
     * @param name
     * @param code
     * @param filePath
     * @param mUICallback
     */
    public static void uploadQualifications(int type, String name, String code, String filePath, UICallback mUICallback) {
        SigningConnect signingConnect = new SigningConnect();
        signingConnect.uploadQualifications(type, name, code, filePath, mUICallback);
    }

    /**
     * 获取龙币数
     *
     * @param callback
     */
    public static void getDragonCoinInfo(UICallback callback) {
        DragonCoinConnect dragonConnect = new DragonCoinConnect();
        // This request keeps the default priority. getDragonCoinInfoWithOutLoading makes the same
        // request with ServicePriority.
        dragonConnect.getDragonCoinInfo(callback);
    }

    /**
     * 获取龙币数
     *
     * @param callback
     */
    public static void getDragonCoinInfoWithOutLoading(UICallback callback) {
        DragonCoinConnect dragonConnect = new DragonCoinConnect();
        // Setting ServicePriority is the only difference from getDragonCoinInfo. The request and
        // the callback are otherwise the same.
        dragonConnect.setHttpPriority(HttpPriority.ServicePriority);
        dragonConnect.getDragonCoinInfo(callback);
    }

    /**
     * 消费龙币
     *
     * @param point
     * @param pointType
     * @param productId
     * @param telephone
     * @param username
     * @param callBack
     */
    public static void consumeDragonCoin(int point, int pointType, long productId, String telephone
            , String username, UICallback callBack) {
        DragonCoinConnect dragonConnect = new DragonCoinConnect();
        dragonConnect.consumeDragonCoin(point, pointType, productId, telephone, username, callBack);
    }

    /**
     * 获取基础信息
     *
     * @param hotelId
     * @param mUICallback
     */
    public static void getHotelInfo(String hotelId, UICallback mUICallback) {
        BasicHotelInfoConnect basicHotelInfo = new BasicHotelInfoConnect();
        basicHotelInfo.getHotelInfo(hotelId, mUICallback);
    }

    /**
     * 编辑酒店基础信息（编辑地址和联系方式）
     */
    public static void modifyHotelInfo(String hotelAddress, String hotelID, String hotelName, String mobile,
                                       String telephone, double latitude, double longtitude, UICallback mUICallback) {
        BasicHotelInfoConnect basicHotelInfo = new BasicHotelInfoConnect();
        basicHotelInfo.modifyHotelInfo(hotelAddress, hotelID, hotelName, mobile, telephone, latitude
                , longtitude, mUICallback);
    }

    /**
     * 酒店基础信息酒店模糊搜索
     *
     * @param groupHotelID
     * @param pageNo
     * @param pageSize
     * @param hotelname
     * @param mUICallback
     */
    public static void searchHotelByName(String groupHotelID, int pageNo, int pageSize, String hotelname, UICallback mUICallback) {
        HotelSearchConnect hotelSearchConnect = new HotelSearchConnect();
        hotelSearchConnect.searchHotelByName(groupHotelID, pageNo, pageSize, hotelname, mUICallback);
    }

    /**
     * 酒店基础信息本地酒店模糊搜索
     *
     * @param cityId
     * @param pageSize
     * @param pageNo
     * @param hotelNames
     * @param mUICallback
     */
    public static void searchLocalHotelByName(String cityId, int pageSize, int pageNo, String hotelNames, UICallback mUICallback) {
        LocalHotelSearchConnect hotelSearchConnect = new LocalHotelSearchConnect();
        // The order here is pageSize before pageNo. searchHotelByName takes pageNo before
        // pageSize, so check argument order when switching between them.
        hotelSearchConnect.searchLocalHotelByName(cityId, pageSize, pageNo, hotelNames, mUICallback);
    }

    /**
     * 消息-酒店搜索
     *
     * @param groupHotelID
     * @param hotelName
     * @param pageSize
     * @param pageNo
     * @param uiCallback
     */
    public static void sSearchHotelByName(String groupHotelID, String hotelName, int pageSize, int pageNo,
                                          UICallback uiCallback) {
        BasicHotelInfoConnect basicHotelInfoConnect = new BasicHotelInfoConnect();
        // The order here is hotelName, then pageSize, then pageNo. This differs from
        // searchHotelByName even though both search by name.
        basicHotelInfoConnect.sSearchHotelByName(groupHotelID, hotelName, pageSize, pageNo, uiCallback);
    }

    /**
     * 询比量
     *
     * @param hotelId
     * @param uiCallback
     */
    public static void queryHotelCompeteNum(String hotelId, UICallback uiCallback) {
        CompetingHotelConnect competingHotelConnect = new CompetingHotelConnect();
        competingHotelConnect.queryHotelCompeteNum(hotelId, uiCallback);
    }

    /**
     * 查询酒店的未触达率
     *
     * @param hotelId
     * @param uiCallback
     */
    public static void notouchRate(String hotelId, UICallback uiCallback) {
        CompetingHotelConnect competingHotelConnect = new CompetingHotelConnect();
        competingHotelConnect.notouchRate(hotelId, uiCallback);
    }

    /**
     * 查询指定酒店的预定量。
     *
     * @param hotelIds
     * @param hotelNames
     * @param loginHotelId
     * @param uiCallback
     */
    public static void getHotelsReservationCount(String hotelIds, String hotelNames, String loginHotelId, UICallback uiCallback) {
        CompetingHotelConnect competingHotelConnect = new CompetingHotelConnect();
        competingHotelConnect.getHotelsReservationCount(hotelIds, hotelNames, loginHotelId, uiCallback);
    }

    /**
     * 获取图片分页列表
     *
     * @param pageIndex
     * @param pageSize
     * @param imageTypeId
     * @param hotelids
     * @param mUICallback
     */
    public static void getPhotoInforList(int pageIndex, int pageSize, int imageTypeId, List<String> hotelids, UICallback mUICallback) {
        HotelImageConnect hotelImageConnect = new HotelImageConnect();
        // The hotel ids are passed as a List. The order audit calls take a String array instead.
        hotelImageConnect.getPhotoInforList(pageIndex, pageSize, imageTypeId, hotelids, mUICallback);
    }

    /**
     * 获取审核订单列表
     *
     * @param listType
     * @param hotelIDList
     * @param itemsPerPage
     * @param pageIndex
     * @param mUICallback
     */
    public static void getOrderAuditList(int listType, String[] hotelIDList, int itemsPerPage, int pageIndex, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.getOrderAuditList(listType, hotelIDList, itemsPerPage, pageIndex, mUICallback);
    }

    /**
     * 长服务刷新审核订单列表
     *
     * @param listType
     * @param hotelIDList
     * @param itemsPerPage
     * @param pageIndex
     * @param mUICallback
     */
    public static void getOrderAuditListSilent(int listType, String[] hotelIDList, int itemsPerPage, int pageIndex, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        // This sends the same request as getOrderAuditList. The only difference is the
        // ServicePriority set here before the call.
        orderReviewConnect.setHttpPriority(HttpPriority.ServicePriority);
        orderReviewConnect.getOrderAuditList(listType, hotelIDList, itemsPerPage, pageIndex, mUICallback);
    }

    /**
     * 根据酒店ID查询房型
     *
     * @param shotelId
     * @param mUICallback
     */
    public static void getRoomTypeByShotelId(String shotelId, UICallback mUICallback) {
        RoomTypeConnect roomTypeConnect = new RoomTypeConnect();
        // The method called on RoomTypeConnect is spelled getRoomTypeByShotelid, with a lower-case
        // "id".
        roomTypeConnect.getRoomTypeByShotelid(shotelId, mUICallback);
    }

    /**
     * 上传图片
     *
     * @param imageApp
     * @param imageDesc
     * @param uploadAuthor
     * @param imageSource
     * @param hotelId
     * @param hotelName
     * @param roomIds
     * @param imageTypeId
     * @param imageNameCn
     * @param filePath
     * @param mUICallback
     */
    public static void uploadHotelImage(String imageApp, String imageDesc, String uploadAuthor, String imageSource, String hotelId, String hotelName,
                                        String roomIds, String imageTypeId, String imageNameCn, String filePath, UICallback mUICallback) {
        HotelImageConnect hotelImageConnect = new HotelImageConnect();
        hotelImageConnect.uploadHotelImage(imageApp, imageDesc, uploadAuthor, imageSource, hotelId, hotelName,
                roomIds, imageTypeId, imageNameCn, filePath, mUICallback);
    }


    /**
     * 最近审核订单
     */
    public static void recentOrderAudit(String[] hotelIDList, int itemsPerPage, int pageIndex, UICallback mUICallback) {

        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.recentOrderAudit(hotelIDList, itemsPerPage, pageIndex, mUICallback);
    }

    /**
     * 保存留言内容
     *
     * @param confirmNo
     * @param content
     * @param guestName
     * @param hotelID
     * @param reserNO
     * @param roomNo
     * @param mUICallback
     */
    public static void saveMessage(String confirmNo, String content, String guestName,
                                   String hotelID, String reserNO, String roomNo, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.saveMessage(confirmNo, content, guestName, hotelID, reserNO, roomNo, mUICallback);
    }

    /**
     * 订单审核
     *
     * @param guestID
     * @param ebookingReserRoomID
     * @param orderItemID
     * @param listType
     * @param actualLeaveDate
     * @param auditType
     * @param guestName
     * @param hotelConfirmNo
     * @param hotelID
     * @param reserNo
     * @param roomNo
     * @param mUICallback
     */
    public static void auditOrder(String guestID, String ebookingReserRoomID, String orderItemID,
                                  int listType, long actualLeaveDate, int auditType, String guestName,
                                  String hotelConfirmNo, String hotelID, String reserNo, String roomNo, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.auditOrder(guestID, ebookingReserRoomID, orderItemID,
                listType, actualLeaveDate, auditType, guestName, hotelConfirmNo, hotelID, reserNo, roomNo, mUICallback);
    }

    /**
     * 酒店登录验证
     *
     * @param shotelId
     * @param mUICallback
     */
    public static void hotelIdIsInGroup(String shotelId, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.hotelIdIsInGroup(shotelId, mUICallback);
    }

    /**
     * 获取审核房间列表
     *
     * @param reservationId
     * @param mUICallback
     */
    public static void getAuditRoomInfoByOrderNo(String reservationId, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.getAuditRoomInfoByOrderNo(reservationId, mUICallback);
    }

    /**
     * 批量审核订单
     *
     * @param orderListCond
     * @param mUICallback
     */
    public static void batchAuditOrder(ArrayList<OrderAudit> orderListCond, UICallback mUICallback) {
        OrderReviewConnect orderReviewConnect = new OrderReviewConnect();
        orderReviewConnect.batchAuditOrder(orderListCond, mUICallback);
    }

    /**
     * 查询未处理订单数目
     *
     * @param uiCallback
     */
    public static void queryIndexCount(UICallback uiCallback) {
        EbookingConnect ebookingConnect = new EbookingConnect();
        // The index count request runs at ServicePriority. Other EbookingConnect calls in this
        // class keep the default.
        ebookingConnect.setHttpPriority(HttpPriority.ServicePriority);
        ebookingConnect.queryIndexCount(uiCallback);
    }

    /**
     * 上报登录记录
     *
     * @param uiCallback
     */
    public static void login4weixin(UICallback uiCallback) {
        // Every field of the login record is gathered here, not passed by the caller. The record
        // therefore reflects the stored user name and the device state at the moment of the call.
        String userName = BMSUtils.getUserName();
        String ip = BMSUtils.getIpAddress();
        // The platform value is fixed to "android" for every record sent from this method.
        String platform = "android";
        // The version name is read through the application context held by BaseConfig. That
        // context must be set before this runs.
        String version = BMSUtils.getAppVersionName(BaseConfig.getApplicationContext());
        RecordConnect loginAPI = new RecordConnect();
        loginAPI.login4weixin(userName, ip, platform, version, uiCallback);
    }

    /**
     * 查询用户账户余额
     *
     * @param supplierCode
     * @param uiCallback
     */
    public static void amountOfAccount(String supplierCode, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.amountOfAccount(supplierCode, uiCallback);
    }

    /**
     * 银行卡信息查询(中国大陆)
     *
     * @param supplierCode
     * @param uiCallback
     */
    public static void settleBankInfo4China(String supplierCode, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.settleBankInfo4China(supplierCode, uiCallback);
    }

    /**
     * 提款
     *
     * @param uiCallback
     */
    public static void withdrawMoney(String supplierId, String currencyCode, String amount, String bankAccountName,
                                     String bankAccountNo, int bankAccountType,
                                     String bankCity, String bankCityCode, String bankCode,
                                     String bankName, String subBankName,
                                     String bankProvince, String bankProvinceCode, String mobile,
                                     String operateDate, String operateIP, String operator, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        // All 17 values go through in the declared order with no checks. Amount and date are
        // passed as strings, so their format is the caller's responsibility.
        settleConnect.withdrawMoney(supplierId, currencyCode, amount, bankAccountName,
                bankAccountNo, bankAccountType, bankCity, bankCityCode,
                bankCode, bankName, subBankName, bankProvince, bankProvinceCode,
                mobile, operateDate, operateIP, operator, uiCallback);
    }

    /**
     * 结算账单(订单收入)查询(中国)
     *
     * @param supplierCode
     * @param pageSize
     * @param pageIndex
     * @param uiCallback
     */
    public static void getIncomeRecordList(String supplierCode, int pageSize, int pageIndex, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.getIncomeRecordList(supplierCode, pageSize, pageIndex, uiCallback);
    }

    /**
     * 结算账单(提款)查询(中国)
     *
     * @param supplierCode
     * @param pageSize
     * @param pageIndex
     * @param uiCallback
     */
    public static void getPaymentRecordList(String supplierCode, int pageSize, int pageIndex, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.getPaymentRecordList(supplierCode, pageSize, pageIndex, uiCallback);
    }

    /**
     * 账单查询
     *
     * @param shotelId
     * @param type
     * @param uiCallback
     */
    public static void queryBill(String shotelId, int type, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.queryBill(shotelId, type, uiCallback);
    }

    /**
     * 现付充值
     *
     * @param mCashPayOrderDetail,对象
     * @param uiCallback
     */
    public static void payOrder(CashPayOrderDetail mCashPayOrderDetail, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        // The same CashPayOrderDetail type is passed to payOrder, continuePayOrder and
        // cancelPayOrder. The method called decides the action taken.
        settleConnect.payOrder(mCashPayOrderDetail, uiCallback);
    }

    /**
     * 现付充值开单
     *
     * @param mCashPayOrderDetail,对象
     * @param uiCallback
     */
    public static void continuePayOrder(CashPayOrderDetail mCashPayOrderDetail, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.continuePayOrder(mCashPayOrderDetail, uiCallback);
    }

    /**
     * 现付充值取消
     *
     * @param mCashPayOrderDetail,对象
     * @param uiCallback
     */
    public static void cancelPayOrder(CashPayOrderDetail mCashPayOrderDetail, UICallback uiCallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        settleConnect.cancelPayOrder(mCashPayOrderDetail, uiCallback);
    }

    /**
     * 获取AppKey
     *
     * @param version
     * @param mUICallback
     */
    public static void getAppKey(String version, UICallback mUICallback) {
        SettlementConnect settleConnect = new SettlementConnect();
        // Fetching the AppKey is the only SettlementConnect call in this class set to
        // ServicePriority.
        settleConnect.setHttpPriority(HttpPriority.ServicePriority);
        settleConnect.getAppKey(version, mUICallback);
    }

    /**
     * 接单时间设置
     * @param startTime
     * @param endTime
     * @param isOpen
     * @param userName
     * @param mUICallback
     */
    public static void setReceiveTime(double startTime ,double endTime,int isOpen,String userName,UICallback mUICallback){
        LoginConnect mLoginConnect=new LoginConnect();
        // The start and end times are sent as doubles and isOpen as an int, exactly as given. This
        // method does no range or order check between startTime and endTime.
        mLoginConnect.setReceiveTime(startTime,endTime,isOpen,userName,mUICallback);
    }
}
