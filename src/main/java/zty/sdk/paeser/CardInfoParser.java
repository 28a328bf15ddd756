/*
 * Wraps the response text in a JSONObject and builds a CardInfo from it. Text that is not valid
 * JSON is logged and gives null.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.CardInfo;
import zty.sdk.http.ResponseParser;

public class CardInfoParser implements ResponseParser<CardInfo> {
	@Override
	public CardInfo getResponse(String response) {
		try {
			return new CardInfo(new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
