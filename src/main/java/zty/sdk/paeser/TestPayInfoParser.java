package zty.sdk.paeser;

import android.util.Log;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.TestPayInfo;

public class TestPayInfoParser implements ResponseParser<TestPayInfo> {

    @Override
    public TestPayInfo getResponse(String jieguo) {
        try{
            TestPayInfo testPayInfo = new TestPayInfo();
            // Keeps the text after the first "paywaysign=", and 11 is that marker's length.
            // Without the marker, substring(-1) throws and null is returned.
            jieguo = jieguo.substring(jieguo.indexOf("paywaysign="), jieguo.length());
            jieguo = jieguo.substring(11, jieguo.length());
            Log.e("hoban","paywaysign:"+jieguo);

            testPayInfo.setPaywaysign(jieguo);
            return testPayInfo;

        }catch (Exception e){
            return null;
        }

    }



}
