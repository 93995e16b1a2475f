/*
 * Models the user record returned by the login and bind calls. The response extends BaseBean typed
 * with DataBean, which holds the token plus the member's profile, tax, vehicle, payment and
 * balance fields. UserInfoBean extends BaseBean with this same DataBean, so adding or renaming a
 * field here changes both responses. Every field except integral is a String, and none is derived
 * or checked. All fields start null or 0 until a setter runs.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 验证码登录 / 绑定手机号 / 微信登录 返回的用户信息, jwt 为之后请求的令牌
 */
public class PhoneLoginBean extends BaseBean<PhoneLoginBean.DataBean> {

    public static class DataBean {
        /**
         * Nothing in this class keeps jwt beyond the instance, so a caller that needs it later
         * must hold on to it.
         */
        private String jwt;
        /**
         * id is a String here, while station ids in HomeOlisListBean are ints.
         */
        private String id;
        /**
         * disable is a String flag, not a boolean, so its values are compared as text.
         */
        private String disable;
        private String name;
        private String headImgUrl;
        private String phone;
        private String sex;
        private String address;
        /**
         * level is a String, so ordering by it numerically needs parsing or a lookup.
         */
        private String level;
        private String invoiceHead;
        private String payTaxesNum;
        private String usedOil;
        private String plateNumber;
        /**
         * wxUnionId is a plain String, and no code here links it to MessageEvent's unionId.
         */
        private String wxUnionId;
        private String payPwd;
        /**
         * integral is the only int field. It defaults to 0, which a reader cannot tell apart from
         * an unset value.
         */
        private int integral;
        /**
         * topUpTotal and the three amount fields after it are Strings. Summing or formatting them
         * needs parsing, and a null or non-numeric value makes Integer.parseInt throw.
         */
        private String topUpTotal;
        private String givingDieselAmount;
        private String givingGasolineAmount;
        private String carWashAmount;

        public String getJwt() {
            return jwt;
        }

        public void setJwt(String jwt) {
            this.jwt = jwt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDisable() {
            return disable;
        }

        public void setDisable(String disable) {
            this.disable = disable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getInvoiceHead() {
            return invoiceHead;
        }

        public void setInvoiceHead(String invoiceHead) {
            this.invoiceHead = invoiceHead;
        }

        public String getPayTaxesNum() {
            return payTaxesNum;
        }

        public void setPayTaxesNum(String payTaxesNum) {
            this.payTaxesNum = payTaxesNum;
        }

        public String getUsedOil() {
            return usedOil;
        }

        public void setUsedOil(String usedOil) {
            this.usedOil = usedOil;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getWxUnionId() {
            return wxUnionId;
        }

        public void setWxUnionId(String wxUnionId) {
            this.wxUnionId = wxUnionId;
        }

        public String getPayPwd() {
            return payPwd;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getTopUpTotal() {
            return topUpTotal;
        }

        public void setTopUpTotal(String topUpTotal) {
            this.topUpTotal = topUpTotal;
        }

        public String getGivingDieselAmount() {
            return givingDieselAmount;
        }

        public void setGivingDieselAmount(String givingDieselAmount) {
            this.givingDieselAmount = givingDieselAmount;
        }

        public String getGivingGasolineAmount() {
            return givingGasolineAmount;
        }

        public void setGivingGasolineAmount(String givingGasolineAmount) {
            this.givingGasolineAmount = givingGasolineAmount;
        }

        public String getCarWashAmount() {
            return carWashAmount;
        }

        public void setCarWashAmount(String carWashAmount) {
            this.carWashAmount = carWashAmount;
        }
    }
}
