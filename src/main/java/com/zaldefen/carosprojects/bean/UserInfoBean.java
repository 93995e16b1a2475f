package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

/**
 * 个人信息 getMemberInfo
 * 金额(topUpTotal 等)为以分为单位的数字字符串
 */
public class UserInfoBean extends BaseBean<UserInfoBean.DataBean> {

    public static class DataBean {
        private String name;
        private String headImgUrl;
        private String phone;
        private String invoiceHead;
        private String payTaxesNum;
        private String usedOil;
        private String plateNumber;
        private String wxUnionId;
        private String payPwd;
        private int integral;
        private String topUpTotal;
        private String givingDieselAmount;
        private String givingGasolineAmount;
        private String carWashAmount;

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
