package com.u14d.commonlib.event;

/**
 * 退出应用事件: 由 EventBus 发出(粘性), 收到的页面自行关闭
 */
public class ExitAppEvent {
}
