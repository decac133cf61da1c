// Stand-in of the easemob chat SDK's EMNotifierEvent for this app, not the real library.
package com.easemob;

/**
 * 聊天事件：事件类型和所带的数据（新消息事件带 EMMessage）
 */
public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventDeliveryAck, EventReadAck
	}

	private Event event;
	private Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}
}
