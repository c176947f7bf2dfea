/*
 * Holds two public static int fields, 2131951622 and 2131951625.
 */
package app.navigation.directions;

public abstract class ResourceIdsK {
    public static int RES_LOWER_A = 2131951622;
    public static int RES_LOWER_B = 2131951625;

}
