/*
 * Carries the paid OrderModel, stored as given and returned unchanged; the event has no setter.
 */
package com.zalnovo.Kindergarten.event;

import com.zalnovo.Kindergarten.model.OrderModel;

/**
 * EventBus事件：订单支付完成，携带已支付的订单
 */
public class PaymentEvent {
	private OrderModel orderModel;

	public PaymentEvent(OrderModel orderModel) {
		this.orderModel = orderModel;
	}

	public OrderModel getOrderModel() {
		return orderModel;
	}
}
