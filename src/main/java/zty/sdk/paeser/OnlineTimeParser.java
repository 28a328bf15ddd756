/*
 * Turns a JSON response string into an OnlineTime. LoginOverTime and message are required, while
 * IsMan and OnlineTime are optional and get fallback values. Any JSONException, such as unparsable
 * text or a missing required key, is printed and yields null, so callers must check for null.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.OnlineTime;
import zty.sdk.utils.Util_G;

public class OnlineTimeParser implements ResponseParser<OnlineTime> {
    @Override
    public OnlineTime getResponse(String response){
        try{
            Util_G.debug_i("LINILQTEST","开始解析："+response);
            JSONObject object = new JSONObject(response);
            OnlineTime onlineTime = new OnlineTime();
            onlineTime.setLoginOverTime(object.getString("LoginOverTime"));
            onlineTime.setMessage(object.getString("message"));
            // For example, {"LoginOverTime":"a","message":"b"} has neither optional key, so it
            // gives isMan "4" and onlineTime "未知".
            if (object.has("IsMan")){
                onlineTime.setIsMan(object.getString("IsMan"));
            }else {
                onlineTime.setIsMan("4");
            }
            if (object.has("OnlineTime")){
                onlineTime.setOnlineTime(object.getString("OnlineTime"));

            }else {
                onlineTime.setOnlineTime("未知");
            }
            return onlineTime;

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }
}
