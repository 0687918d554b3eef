package com.jaltara.car.pay;

/**
 * Stand-in for the payment service that ActPayOrder pays through; no payment can be made here.
 * It answers unpaid; only a test's own call to setPaid makes it answer paid.
 */
public class PayService {

	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** 支付订单，返回是否已支付 **/
	public static boolean pay(String orderId, String money) {
		return paid;
	}
}
