package zty.sdk.http;

/**
 * Answer of one request to the SDK server, delivered on the main thread.
 */
public interface HttpCallback<T> {
	void onSuccess(T object);

	void onFailure(int code, String msg);
}
