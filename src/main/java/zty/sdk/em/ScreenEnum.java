/*
 * Holds the four screen orientation choices as a nested enum.
 */
package zty.sdk.em;

public class ScreenEnum {
    public static enum ORIENTATION{
        DEFAULT,
        LANDSCAPE,
        PORTRAIT,
        SENSOR
    }
}
