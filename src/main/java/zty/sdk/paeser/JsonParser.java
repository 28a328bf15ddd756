package zty.sdk.paeser;

import com.alibaba.fastjson.JSON;

import zty.sdk.http.ResponseParser;
import zty.sdk.utils.Util_G;

/**
 * Reads a JSON reply into a plain model through its setters.
 */
public class JsonParser<T> implements ResponseParser<T> {
	private final Class<T> clazz;

	public JsonParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T getResponse(String response) {
		try {
			return JSON.parseObject(response, clazz);
		} catch (Exception e) {
			Util_G.debug("解析失败：" + response);
			return null;
		}
	}
}
