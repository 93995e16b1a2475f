package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 个人信息 getMemberInfo
 * 金额(topUpTotal 等)为以分为单位的数字字符串; 字段与登录返回的用户信息相同
 */
public class UserInfoBean extends BaseBean<PhoneLoginBean.DataBean> {
}
