/*
 * Holds 24 public static int fields, RES_LOWER_A to RES_LOWER_X with no y or z, rising in
 * declaration order from 2131558428 to 2131558452.
 */
package app.navigation.directions;

public abstract class ResourceIdsJ {

    public static int RES_LOWER_A = 2131558428;
    /**
     * Only the first step skips a number: RES_LOWER_B = 2131558430 follows 2131558428, and from b
     * on each value is one above the last, so RES_LOWER_X - RES_LOWER_B = 22.
     */
    public static int RES_LOWER_B = 2131558430;
    public static int RES_LOWER_C = 2131558431;
    public static int RES_LOWER_D = 2131558432;
    public static int RES_LOWER_E = 2131558433;
    public static int RES_LOWER_F = 2131558434;
    public static int RES_LOWER_G = 2131558435;
    public static int RES_LOWER_H = 2131558436;
    public static int RES_LOWER_I = 2131558437;
    public static int RES_LOWER_J = 2131558438;
    public static int RES_LOWER_K = 2131558439;
    public static int RES_LOWER_L = 2131558440;
    public static int RES_LOWER_M = 2131558441;
    public static int RES_LOWER_N = 2131558442;
    public static int RES_LOWER_O = 2131558443;
    public static int RES_LOWER_P = 2131558444;
    public static int RES_LOWER_Q = 2131558445;
    public static int RES_LOWER_R = 2131558446;
    public static int RES_LOWER_S = 2131558447;
    public static int RES_LOWER_T = 2131558448;
    public static int RES_LOWER_U = 2131558449;
    public static int RES_LOWER_V = 2131558450;
    public static int RES_LOWER_W = 2131558451;
    public static int RES_LOWER_X = 2131558452;

}
