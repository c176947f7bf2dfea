/*
 * Holds 46 public static int fields. The twenty upper-case ones, RES_A to RES_T, are declared
 * before the twenty-six lower-case ones, yet every lower-case value is smaller: RES_LOWER_A =
 * 2131361857 up to RES_LOWER_Z = 2131361887, then RES_A = 2131361888 up to RES_T = 2131362949.
 */
package app.navigation.directions;

public abstract class ResourceIdsI {

    /**
     * Upper-case gaps widen as the letters go on: A to J stay within 2131361888 to 2131361930, K
     * jumps to 2131362109, and Q = 2131362732 lies 419 above P = 2131362313.
     */
    public static int RES_A = 2131361888;
    public static int RES_B = 2131361906;
    public static int RES_C = 2131361907;
    public static int RES_D = 2131361912;
    public static int RES_E = 2131361913;
    public static int RES_F = 2131361915;
    public static int RES_G = 2131361920;
    public static int RES_H = 2131361923;
    public static int RES_I = 2131361928;
    public static int RES_J = 2131361930;
    public static int RES_K = 2131362109;
    public static int RES_L = 2131362123;
    public static int RES_M = 2131362145;
    public static int RES_N = 2131362191;
    public static int RES_O = 2131362299;
    public static int RES_P = 2131362313;
    public static int RES_Q = 2131362732;
    public static int RES_R = 2131362762;
    public static int RES_S = 2131362860;
    public static int RES_T = 2131362949;
    /**
     * Lower-case values skip 2131361858, 2131361864, 2131361865, 2131361876 and 2131361883, so
     * RES_LOWER_Z - RES_LOWER_A is 30 rather than 25.
     */
    public static int RES_LOWER_A = 2131361857;
    public static int RES_LOWER_B = 2131361859;
    public static int RES_LOWER_C = 2131361860;
    public static int RES_LOWER_D = 2131361861;
    public static int RES_LOWER_E = 2131361862;
    public static int RES_LOWER_F = 2131361863;
    public static int RES_LOWER_G = 2131361866;
    public static int RES_LOWER_H = 2131361867;
    public static int RES_LOWER_I = 2131361868;
    public static int RES_LOWER_J = 2131361869;
    public static int RES_LOWER_K = 2131361870;
    public static int RES_LOWER_L = 2131361871;
    public static int RES_LOWER_M = 2131361872;
    public static int RES_LOWER_N = 2131361873;
    public static int RES_LOWER_O = 2131361874;
    public static int RES_LOWER_P = 2131361875;
    public static int RES_LOWER_Q = 2131361877;
    public static int RES_LOWER_R = 2131361878;
    public static int RES_LOWER_S = 2131361879;
    public static int RES_LOWER_T = 2131361880;
    public static int RES_LOWER_U = 2131361881;
    public static int RES_LOWER_V = 2131361882;
    public static int RES_LOWER_W = 2131361884;
    public static int RES_LOWER_X = 2131361885;
    public static int RES_LOWER_Y = 2131361886;
    public static int RES_LOWER_Z = 2131361887;

}
