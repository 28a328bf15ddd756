/*
 * Plain holder of four string values that a parser such as OnlineTimeParser fills from a JSON
 * reply. The getters return exactly what was set, with no checks or conversion, so each field is
 * null until its setter runs.
 */
package zty.sdk.model;

public class OnlineTime {
    private String LoginOverTime;
    private String message;//错误信息提示
    private String isMan;//是否已认证
    private String onlineTime;//在线时间

    public String getLoginOverTime(){
        return LoginOverTime;
    }
    public void setLoginOverTime(String loginOverTime){
        LoginOverTime = loginOverTime;
    }
    public String getMessage(){
        return message;
    }
    public void setMessage(String message){
        this.message = message;
    }
    public String getIsMan(){
        return isMan;
    }
    public void setIsMan(String isMan){
        this.isMan = isMan;
    }
    public String getOnlineTime(){
        return onlineTime;
    }
    public void setOnlineTime(String onlineTime){
        this.onlineTime = onlineTime;
    }

}
