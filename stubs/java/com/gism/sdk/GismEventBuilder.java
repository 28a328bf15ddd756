// Stand-in for the analytics SDK's GismEventBuilder (outside SDK, not available to this build).
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static class PayEventBuilder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public PayEventBuilder isPaySuccess(boolean success) {
            fields.put("isPaySuccess", success);
            return this;
        }

        public PayEventBuilder payAmount(int amount) {
            fields.put("payAmount", amount);
            return this;
        }

        public PayEventBuilder contentName(String contentName) {
            fields.put("contentName", contentName);
            return this;
        }

        public PayEventBuilder payChannelName(String channelName) {
            fields.put("payChannelName", channelName);
            return this;
        }

        public PayEventBuilder moneyType(String moneyType) {
            fields.put("moneyType", moneyType);
            return this;
        }

        public GismEvent build() {
            return new GismEvent("pay", fields);
        }
    }

    public static class RegisterEventBuilder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            fields.put("isRegisterSuccess", success);
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            fields.put("registerType", type);
            return this;
        }

        public GismEvent build() {
            return new GismEvent("register", fields);
        }
    }
}
