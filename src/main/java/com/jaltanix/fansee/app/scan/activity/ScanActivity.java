package com.jaltanix.fansee.app.scan.activity;

import com.jaltanix.fansee.system.base.activity.BaseIUnityPlayerActivity;

/**
 * AR 扫描页面: Unity 画面与它的 Java 接口, 全部由 BaseIUnityPlayerActivity 提供;
 * 以 action_model_key / type_id_key / cation_from_key 打开, 已打开时由 onNewIntent 切换模式
 */
public class ScanActivity extends BaseIUnityPlayerActivity {
}
