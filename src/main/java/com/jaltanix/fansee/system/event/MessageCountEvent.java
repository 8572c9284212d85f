package com.jaltanix.fansee.system.event;

/**
 * 未读消息数有变化时通过 EventBus 发出, 收到后重新读取消息数
 */
public class MessageCountEvent {
}
