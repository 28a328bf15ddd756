/*
 * Takes the text after the first "paywaysign=" in a raw response and stores it in a new
 * TestPayInfo; any exception yields null.
 */
package zty.sdk.paeser;

import android.util.Log;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.TestPayInfo;

public class TestPayInfoParser implements ResponseParser<TestPayInfo> {

    @Override
    public TestPayInfo getResponse(String response) {
        try{
            TestPayInfo testPayInfo = new TestPayInfo();
            response = response.substring(response.indexOf("paywaysign="), response.length());
            // Skips the 11 characters of "paywaysign=", so "a=1&paywaysign=xyz" gives "xyz". If
            // the marker is absent, substring(-1) throws and null is returned.
            response = response.substring(11, response.length());
            Log.e("hoban","paywaysign:"+response);

            testPayInfo.setPaywaysign(response);
            return testPayInfo;

        }catch (Exception e){
            return null;
        }

    }



}
