package com.zaldefen.carosprojects.adapter;

/**
 * 充值页油品编号适配器: 充值页只声明了它的字段, 没有用到它的成员
 */
public class RechargeGridAdapter {
}
