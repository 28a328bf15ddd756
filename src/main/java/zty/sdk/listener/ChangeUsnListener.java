/*
 * Single callback reporting whether the user name change succeeded, as a boolean.
 */
package zty.sdk.listener;

public interface ChangeUsnListener {
    void changeUsnSucc(boolean data);
}
