/*
 * Single exit callback; its argument is an untyped Object value.
 */
package zty.sdk.listener;

public interface ExitListener {
    void onExit(Object val);
}
