/*
 * Response model for order calls. It adds one order, its items, a list of orders and a status
 * track to the BaseModel fields, and holds the constants for result codes, customer states and the
 * order lifecycle. getStatusMsg turns a lifecycle code into the text shown to the app, using the
 * fixed message constants for most steps and the caller's detail text for the start and care
 * steps.
 */
package com.jaltara.car.entity.baseModle;

import com.jaltara.car.entity.extendModle.JFrontOrder;
import com.jaltara.car.entity.extendModle.JFrontOrderItem;
import com.jaltara.car.entity.extendModle.JFrontOrderTrack;

import java.util.List;

/**
 * 订单model
 */
public class OrderModel extends BaseModel {
    public static final long serialVersionUID = 1610003574403904169L;
    /**
     * Two result schemes live here: STATUS_SUCCESS and STATUS_FAILED use 0 and 1, while
     * APP_STATUS_SUCCESS and APP_STATUS_FAILED use 1 and 2. A status of 1 therefore means failure
     * in one scheme and success in the other, so check which scheme a field is filled from.
     */
    public static final int STATUS_SUCCESS = 0;//接口调用成功
    public static final int STATUS_FAILED = 1;//接口调用失败
    /**
     * These flags reuse the values 0 and 1 of the result codes above, so compare against the
     * constant for the meaning intended, not the raw number.
     */
    public static final int STATUS_DISABLED = 0;//禁用
    public static final int STATUS_ENABLED = 1;//启用
    public static final String SUCCESS_MESSAGE = "调用接口成功";//接口调用成功
    public static final String FAILED_MESSAGE = "调用接口失败";//接口调用失败
    public static final String JSON_SUCCESS = "{\"result\":\"success\"}";//正确json
    public static final String JSON_ERROR = "{\"result\":\"error\"}";//错误json
    public static final int APP_STATUS_SUCCESS = 1;//接口调用成功
    public static final int APP_STATUS_FAILED = 2;//接口调用失败
    public static final String SYSTEM_ERROR_MESSAGE = "系统错误，请重新尝试！";//系统错误，请重新尝试！
    /**
     * Customer states are kept as strings, not ints.
     */
    public static final String CUSTOMER_ACTIVED = "0";//客户状态
    public static final String CUSTOMER_DEACTIVED = "1";//客户状态
    public static  String CUSTOMER_MESSAGE_TEMPLATE = "【爱车之家】尊敬的爱车之家用户，您的验证码是XXXXXX，验证码仅限本人使用，请勿泄露。";//短信模板
    public static final int ORDER_TYPE_FRONT = 1;//来源：前台
    public static final int ORDER_TYPE_ADMIN = 2;//来源：后台
    /**
     * Lifecycle codes run upward from 1 as the car moves from order creation through pickup, care
     * and return, and getStatusMsg has a case for each of 1 to 11.
     */
    public static final int ORDER_CREATE = 1;//订单状态：订单已创建
    public static final int ORDER_WAIT_PAY = 2;//订单状态：创建订单待支付
    public static final int ORDER_PAY_SUCCESS = 3;//订单状态：订单支付成功
    public static final int ORDER_WORK_SEND = 4;//订单状态：订单派单
    public static final int ORDER_WORK_ACCEPT = 5;//订单状态：接单
    public static final int ORDER_START = 6;//订单状态：接车前往4S店
    public static final int ORDER_CAR_SEND = 7;//订单状态：送车途中
    public static final int ORDER_CAR_ARRIVE = 8;//订单状态：开车到达4S店
    public static final int ORDER_CAR_CARE = 9;//订单状态：订单保养中
    public static final int ORDER_CAR_CARE_COMPLETE = 10;//订单状态：保养完成
    public static final int ORDER_CAR_FINISH = 11;//订单状态：订单结束
    /**
     * Shares the value 11 with ORDER_CAR_FINISH, and Java forbids two equal case labels in one
     * switch, so code that tests the status sees only a single state 11.
     */
    public static final int ORDER_CAR_CARE_BACK = 11;//订单状态：回家保养
    public static final int ORDER_CAR_CARE_FINISH = 12;//订单状态：回家保养完成
    /**
     * This is the only negative code here, so it never equals a lifecycle code.
     */
    public static final int HOME_PAYMENT = -1;//上门保养支付
    public static final String ORDER_CREATE_MSG = "订单已创建";//消息接口返回
    public static final String ORDER_PAY_MSG = "订单待支付";//消息接口返回
    public static final String ORDER_PAY_SUCCESS_MSG = "订单支付成功";//消息接口返回
    public static final String ORDER_WORK_SEND_MSG = "已经为您派单";//消息接口返回
    public static final String ORDER_WORK_ACCEPT_MSG = "工人已接单，正前往接车途中";//消息接口返回
    public static final String ORDER_START_MSG = "工人已经接车前往4S店";//消息接口返回
    public static final String ORDER_CAR_SEND_MSG = "工人在送车途中";//消息接口返回
    public static final String ORDER_CAR_ARRIVE_MSG = "工人已经开车到达4S店";//消息接口返回
    public static final String ORDER_CAR_CARE_MSG = "爱车已经在保养中";//消息接口返回
    public static final String ORDER_CAR_CARE_COMPLETE_MSG = "爱车保养完毕，工人驾驶爱车返回途中";//消息接口返回
    public static final String ORDER_CAR_FINISH_MSG = "工人交车完毕，订单结束";//消息接口返回


    /**
     * 根据订单状态获取状态消息
     *
     * @param status 后台接收状态
     * @param msg    后台接收详细信息
     * @return 返回中文状态，未知状态返回null
     */
    public static String getStatusMsg(int status, String msg) {
        // Starting from msg lets the ORDER_START case return the caller's text untouched, because
        // every other case overwrites it.
        String statusMsg = msg;
        // -1 and any other value without a case fall to default and return null. Status 11
        // returns the finish message.
        switch (status) {
            case OrderModel.ORDER_CREATE:
                statusMsg = OrderModel.ORDER_CREATE_MSG;
                break;
            case OrderModel.ORDER_WAIT_PAY:
                statusMsg = OrderModel.ORDER_PAY_MSG;
                break;
            case OrderModel.ORDER_PAY_SUCCESS:
                statusMsg = OrderModel.ORDER_PAY_SUCCESS_MSG;
                break;
            case OrderModel.ORDER_WORK_SEND:
                statusMsg = OrderModel.ORDER_WORK_SEND_MSG;
                break;
            case OrderModel.ORDER_WORK_ACCEPT:
                statusMsg = OrderModel.ORDER_WORK_ACCEPT_MSG;
                break;
            case OrderModel.ORDER_START:
                // 保留传入的详细信息
                break;
            case OrderModel.ORDER_CAR_SEND:
                statusMsg = OrderModel.ORDER_CAR_SEND_MSG;
                break;
            case OrderModel.ORDER_CAR_ARRIVE:
                statusMsg = OrderModel.ORDER_CAR_ARRIVE_MSG;
                break;
            case OrderModel.ORDER_CAR_CARE:
                // Appends msg to the care text. For example, msg "17:00" gives the care text
                // followed by 17:00, and a null msg is appended as the word null by Java string
                // concatenation.
                statusMsg = "爱车已经在保养中，预计完成时间" + msg;
                break;
            case OrderModel.ORDER_CAR_CARE_COMPLETE:
                statusMsg = OrderModel.ORDER_CAR_CARE_COMPLETE_MSG;
                break;
            case OrderModel.ORDER_CAR_FINISH:
                statusMsg = OrderModel.ORDER_CAR_FINISH_MSG;
                break;
            default:
                statusMsg = null;
                break;
        }
        return statusMsg;
    }

    /**
     * These payload fields start null until a caller assigns them.
     */
    public JFrontOrder orderInfo;
    public List<JFrontOrderItem> orderItems;
    public List<JFrontOrder> orderList;
    public List<JFrontOrderTrack> trackList;
    public Integer vendorId;
    public Long orderId;
}
