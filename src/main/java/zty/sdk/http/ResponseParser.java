package zty.sdk.http;

/**
 * Turns the server's reply text into a model; null means the reply could not be read.
 */
public interface ResponseParser<T> {
	T getResponse(String response);
}
