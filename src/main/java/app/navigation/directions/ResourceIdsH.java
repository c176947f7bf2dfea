/*
 * Holds 35 public static int fields whose values rise by one in declaration order, from
 * RES_LOWER_A = 2131296256 to RES_I = 2131296291, with a single unused number between RES_G and
 * RES_H.
 */
package app.navigation.directions;

public abstract class ResourceIdsH {

    /**
     * The lower-case run is unbroken, so RES_LOWER_X - RES_LOWER_A = 23 matches the distance
     * between the letters, and RES_A = 2131296282 continues the run one above RES_LOWER_Z.
     */
    public static int RES_LOWER_A = 2131296256;
    public static int RES_LOWER_B = 2131296257;
    public static int RES_LOWER_C = 2131296258;
    public static int RES_LOWER_D = 2131296259;
    public static int RES_LOWER_E = 2131296260;
    public static int RES_LOWER_F = 2131296261;
    public static int RES_LOWER_G = 2131296262;
    public static int RES_LOWER_H = 2131296263;
    public static int RES_LOWER_I = 2131296264;
    public static int RES_LOWER_J = 2131296265;
    public static int RES_LOWER_K = 2131296266;
    public static int RES_LOWER_L = 2131296267;
    public static int RES_LOWER_M = 2131296268;
    public static int RES_LOWER_N = 2131296269;
    public static int RES_LOWER_O = 2131296270;
    public static int RES_LOWER_P = 2131296271;
    public static int RES_LOWER_Q = 2131296272;
    public static int RES_LOWER_R = 2131296273;
    public static int RES_LOWER_S = 2131296274;
    public static int RES_LOWER_T = 2131296275;
    public static int RES_LOWER_U = 2131296276;
    public static int RES_LOWER_V = 2131296277;
    public static int RES_LOWER_W = 2131296278;
    public static int RES_LOWER_X = 2131296279;
    public static int RES_LOWER_Y = 2131296280;
    public static int RES_LOWER_Z = 2131296281;

    public static int RES_A = 2131296282;
    public static int RES_B = 2131296283;
    public static int RES_C = 2131296284;
    public static int RES_D = 2131296285;
    public static int RES_E = 2131296286;
    public static int RES_F = 2131296287;
    public static int RES_G = 2131296288;
    /**
     * RES_H = 2131296290 skips 2131296289, so from here each letter's offset from RES_A is one
     * more than its alphabet position; for example, RES_I - RES_A = 9.
     */
    public static int RES_H = 2131296290;
    public static int RES_I = 2131296291;

}
