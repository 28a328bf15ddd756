/*
 * Holds the three age-hint levels as a nested enum.
 */
package zty.sdk.em;

public class AgeEnum {
    public static enum AGEHINT{
        EIGHT,
        TWELVE,
        SIXTEEN
    }
}
