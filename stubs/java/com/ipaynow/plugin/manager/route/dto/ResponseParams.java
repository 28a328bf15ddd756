// Stand-in for the ipaynow pay plugin's ResponseParams result (outside SDK, not available to this build).
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;

    @Override
    public String toString() {
        return "ResponseParams{respCode=" + respCode + ", errorCode=" + errorCode + ", respMsg=" + respMsg + "}";
    }
}
