package com.lt.sdk.base.model;

/**
 * 游戏提交给渠道的角色数据（IChannel.submitExtraData）
 */
public class UserExtraData {
}
