/*
 * Single callback whose only argument is an untyped Object value.
 */
package zty.sdk.listener;

public interface ExitQuitListener {
    void onExitQuit(Object val);
}
