/*
 * Enums whose getName strings stand for report values: report type, payment action, currency,
 * payment method, payment result and profile scene type. NorriRelService.reportProfile passes
 * sceneType.getName() rather than the constant. For scene types, editing a name string therefore
 * changes what is sent, while renaming a constant does not.
 */
package com.taobao.de.csdk.aligame.service;

public class ReportConstantMini {
    /**
     * Has a single constant, whose name is "BossType".
     */
    public enum ReportType {
        BIZ_TYPE_BOSS("BossType");

        private final String name;

        ReportType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Action codes are the numeric strings "0" to "2", not the constant names.
     */
    public enum ReportPayActionType {
        CHARGE("0"), 
        CONSUME("1"),
        CHARGE_AND_CONSUME("2");

        private final String name;

        ReportPayActionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ReportPayType {
        /**
         * Names are case-sensitive exactly as written: "CNY" and "USD" in upper case, "dianshu" in
         * lower case.
         */
        PAY_CNY("CNY"),
        PAY_USD("USD"), 
        PAY_DIANSHU("dianshu");

        private final String name;

        ReportPayType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The names mix cases and separators ("TMPoints" versus "pay_sms_mobile"), so each must be
     * kept exactly as written.
     */
    public enum ReportPayMethod {
        METHOD_BAODIAN("baodian"),
        METHOD_CASH("cash"), 
        METHOD_TM_POINTS("TMPoints"), 
        METHOD_TAO_JIN_BI("TaoJinBi"), 
        METHOD_PAY_SMS_TELECOM("pay_sms_telecom"), 
        METHOD_PAY_SMS_MOBILE("pay_sms_mobile"), 
        METHOD_PAY_SMS_UNICOM("pay_sms_unicom"), 
        METHOD_PAY_CARD("pay_card");

        private final String name;

        ReportPayMethod(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ReportPayResult {
        SUCCESS("success"),
        CANCEL("cancel"),
        FAIL("fail");

        private final String name;

        ReportPayResult(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ReportProfileSceneType {
        /**
         * This is the only scene name that contains a space.
         */
        METHOD_CUSTOMS_PASS("customs pass"),
        METHOD_LEVEL("level"), 
        METHOD_RESULT("result"), 
        METHOD_PROP("prop"), 
        METHOD_STATE("state"), 
        METHOD_OTHER("other");

        private final String name;

        ReportProfileSceneType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
