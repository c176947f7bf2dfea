/*
 * Holds 183 public static int fields that other code reads by class name; for example,
 * ResourceIdsG.RES_A yields 2131231305. Each initializer runs once, in declaration order, when the
 * class is first initialized. Because no field is final, readers load the current value at run
 * time instead of having it copied in, and an assignment anywhere is seen by later reads on that
 * thread. Values span 2131231260 to 2131231510, and none repeats.
 */
package app.navigation.directions;

/**
 * Abstract with no abstract members, so it cannot be created with new and serves only to hold
 * static fields. Names such as RES_A recur in ResourceIdsH, ResourceIdsI and ResourceIdsL with
 * other values, so static-importing two of these classes on demand makes an unqualified RES_A
 * ambiguous and a compile error.
 */
public abstract class ResourceIdsG {
    /**
     * Plain upper-case values climb from RES_A = 2131231305 to RES_Z = 2131231357, one apart for A
     * through H. Because they are not final, none of these fields can be a switch case label or an
     * annotation value, both of which need compile-time constants.
     */
    public static int RES_A            = 2131231305;
    /**
     * Upper-case suffix-0 values span 2131231390 to 2131231422, so RES_B0 = 2131231391 lies 85
     * above RES_B = 2131231306.
     */
    public static int RES_A0           = 2131231390;
    /**
     * Upper-case suffix-1 values form an unbroken run from 2131231451 to 2131231476, so RES_X1 -
     * RES_A1 = 23 equals the distance between the letters.
     */
    public static int RES_A1           = 2131231451;
    /**
     * RES_A2 = 2131231510 is the only upper-case suffix-2 field and the largest value in the
     * class, one above RES_LOWER_Z2.
     */
    public static int RES_A2           = 2131231510;
    public static int RES_B            = 2131231306;
    public static int RES_B0           = 2131231391;
    public static int RES_B1           = 2131231452;
    public static int RES_C            = 2131231307;
    public static int RES_C0           = 2131231393;
    public static int RES_C1           = 2131231453;
    public static int RES_D            = 2131231308;
    public static int RES_D0           = 2131231394;
    public static int RES_D1           = 2131231454;
    public static int RES_E            = 2131231309;
    public static int RES_E0           = 2131231395;
    public static int RES_E1           = 2131231455;
    public static int RES_F            = 2131231310;
    public static int RES_F0           = 2131231396;
    public static int RES_F1           = 2131231456;
    public static int RES_G            = 2131231311;
    public static int RES_G0           = 2131231397;
    public static int RES_G1           = 2131231457;
    public static int RES_H            = 2131231312;
    public static int RES_H0           = 2131231398;
    public static int RES_H1           = 2131231458;
    /**
     * Gaps start here: RES_I = 2131231315 follows RES_H = 2131231312, and RES_Q = 2131231339
     * follows RES_P = 2131231331, so RES_Q - RES_A is 34 rather than Q's alphabet offset of 16.
     */
    public static int RES_I            = 2131231315;
    public static int RES_I0           = 2131231400;
    public static int RES_I1           = 2131231459;
    public static int RES_J            = 2131231318;
    public static int RES_J0           = 2131231402;
    public static int RES_J1           = 2131231460;
    public static int RES_K            = 2131231320;
    public static int RES_K0           = 2131231405;
    public static int RES_K1           = 2131231461;
    public static int RES_L            = 2131231323;
    public static int RES_L0           = 2131231406;
    public static int RES_L1           = 2131231462;
    public static int RES_M            = 2131231325;
    public static int RES_M0           = 2131231408;
    public static int RES_M1           = 2131231463;
    public static int RES_N            = 2131231327;
    public static int RES_N0           = 2131231410;
    public static int RES_N1           = 2131231464;
    public static int RES_O            = 2131231328;
    public static int RES_O0           = 2131231411;
    public static int RES_O1           = 2131231465;
    public static int RES_P            = 2131231331;
    public static int RES_P0           = 2131231412;
    public static int RES_P1           = 2131231466;
    public static int RES_Q            = 2131231339;
    public static int RES_Q0           = 2131231413;
    public static int RES_Q1           = 2131231467;
    public static int RES_R            = 2131231341;
    public static int RES_R0           = 2131231414;
    public static int RES_R1           = 2131231468;
    public static int RES_S            = 2131231342;
    public static int RES_S0           = 2131231415;
    public static int RES_S1           = 2131231469;
    public static int RES_T            = 2131231343;
    public static int RES_T0           = 2131231416;
    public static int RES_T1           = 2131231470;
    public static int RES_U            = 2131231347;
    public static int RES_U0           = 2131231417;
    public static int RES_U1           = 2131231471;
    public static int RES_V            = 2131231348;
    public static int RES_V0           = 2131231418;
    public static int RES_V1           = 2131231472;
    public static int RES_W            = 2131231353;
    public static int RES_W0           = 2131231419;
    public static int RES_W1           = 2131231473;
    public static int RES_X            = 2131231355;
    public static int RES_X0           = 2131231420;
    public static int RES_X1           = 2131231474;
    public static int RES_Y            = 2131231356;
    public static int RES_Y0           = 2131231421;
    public static int RES_Y1           = 2131231475;
    public static int RES_Z            = 2131231357;
    public static int RES_Z0           = 2131231422;
    public static int RES_Z1           = 2131231476;
    /**
     * Lower-case fields form four groups by suffix (none, 0, 1, 2), each rising from a to z. By
     * value they interleave with the upper-case groups, each group starting one above the previous
     * end: plain lower 2131231260 to 2131231304, plain upper to 2131231357, lower 0 to 2131231389,
     * upper 0 to 2131231422, lower 1 to 2131231450, upper 1 to 2131231476, lower 2 to 2131231509.
     * Because these ranges do not overlap, no value repeats, and sorted values follow this group
     * order rather than declaration order.
     */
    public static int RES_LOWER_A      = 2131231260;
    public static int RES_LOWER_A0     = 2131231358;
    public static int RES_LOWER_A1     = 2131231423;
    public static int RES_LOWER_A2     = 2131231477;
    public static int RES_LOWER_B      = 2131231261;
    public static int RES_LOWER_B0     = 2131231359;
    public static int RES_LOWER_B1     = 2131231424;
    public static int RES_LOWER_B2     = 2131231478;
    public static int RES_LOWER_C      = 2131231262;
    public static int RES_LOWER_C0     = 2131231360;
    public static int RES_LOWER_C1     = 2131231425;
    public static int RES_LOWER_C2     = 2131231479;
    public static int RES_LOWER_D      = 2131231263;
    public static int RES_LOWER_D0     = 2131231361;
    public static int RES_LOWER_D1     = 2131231426;
    public static int RES_LOWER_D2     = 2131231480;
    public static int RES_LOWER_E      = 2131231265;
    public static int RES_LOWER_E0     = 2131231362;
    public static int RES_LOWER_E1     = 2131231427;
    public static int RES_LOWER_E2     = 2131231481;
    public static int RES_LOWER_F      = 2131231266;
    public static int RES_LOWER_F0     = 2131231363;
    public static int RES_LOWER_F1     = 2131231428;
    public static int RES_LOWER_F2     = 2131231482;
    public static int RES_LOWER_G      = 2131231267;
    public static int RES_LOWER_G0     = 2131231364;
    public static int RES_LOWER_G1     = 2131231429;
    public static int RES_LOWER_G2     = 2131231483;
    public static int RES_LOWER_H      = 2131231268;
    public static int RES_LOWER_H0     = 2131231365;
    public static int RES_LOWER_H1     = 2131231430;
    public static int RES_LOWER_H2     = 2131231484;
    /**
     * RES_LOWER_I = 2131231275 lies 7 above RES_LOWER_H, so RES_LOWER_I - RES_LOWER_A is 15 rather
     * than 8; other letters, such as e and w, also follow skipped numbers.
     */
    public static int RES_LOWER_I      = 2131231275;
    public static int RES_LOWER_I0     = 2131231366;
    public static int RES_LOWER_I1     = 2131231431;
    public static int RES_LOWER_I2     = 2131231485;
    public static int RES_LOWER_J      = 2131231276;
    public static int RES_LOWER_J0     = 2131231367;
    public static int RES_LOWER_J1     = 2131231432;
    public static int RES_LOWER_J2     = 2131231487;
    public static int RES_LOWER_K      = 2131231277;
    public static int RES_LOWER_K0     = 2131231368;
    public static int RES_LOWER_K1     = 2131231433;
    /**
     * Within the lower-case suffix-2 values, a to i run unbroken from 2131231477 to 2131231485, j
     * skips to 2131231487, k jumps 7 to 2131231494, and l to z run unbroken to 2131231509.
     */
    public static int RES_LOWER_K2     = 2131231494;
    public static int RES_LOWER_L      = 2131231278;
    public static int RES_LOWER_L0     = 2131231369;
    public static int RES_LOWER_L1     = 2131231434;
    public static int RES_LOWER_L2     = 2131231495;
    public static int RES_LOWER_M      = 2131231279;
    public static int RES_LOWER_M0     = 2131231370;
    public static int RES_LOWER_M1     = 2131231435;
    public static int RES_LOWER_M2     = 2131231496;
    public static int RES_LOWER_N      = 2131231281;
    public static int RES_LOWER_N0     = 2131231373;
    public static int RES_LOWER_N1     = 2131231436;
    public static int RES_LOWER_N2     = 2131231497;
    public static int RES_LOWER_O      = 2131231283;
    public static int RES_LOWER_O0     = 2131231374;
    public static int RES_LOWER_O1     = 2131231437;
    public static int RES_LOWER_O2     = 2131231498;
    public static int RES_LOWER_P      = 2131231284;
    public static int RES_LOWER_P0     = 2131231375;
    public static int RES_LOWER_P1     = 2131231438;
    public static int RES_LOWER_P2     = 2131231499;
    public static int RES_LOWER_Q      = 2131231285;
    public static int RES_LOWER_Q0     = 2131231376;
    public static int RES_LOWER_Q1     = 2131231439;
    public static int RES_LOWER_Q2     = 2131231500;
    public static int RES_LOWER_R      = 2131231286;
    public static int RES_LOWER_R0     = 2131231377;
    public static int RES_LOWER_R1     = 2131231440;
    public static int RES_LOWER_R2     = 2131231501;
    public static int RES_LOWER_S      = 2131231287;
    public static int RES_LOWER_S0     = 2131231378;
    public static int RES_LOWER_S1     = 2131231441;
    public static int RES_LOWER_S2     = 2131231502;
    public static int RES_LOWER_T      = 2131231288;
    public static int RES_LOWER_T0     = 2131231380;
    public static int RES_LOWER_T1     = 2131231442;
    public static int RES_LOWER_T2     = 2131231503;
    public static int RES_LOWER_U      = 2131231289;
    public static int RES_LOWER_U0     = 2131231381;
    public static int RES_LOWER_U1     = 2131231443;
    public static int RES_LOWER_U2     = 2131231504;
    public static int RES_LOWER_V      = 2131231293;
    public static int RES_LOWER_V0     = 2131231383;
    public static int RES_LOWER_V1     = 2131231444;
    public static int RES_LOWER_V2     = 2131231505;
    public static int RES_LOWER_W      = 2131231301;
    public static int RES_LOWER_W0     = 2131231384;
    public static int RES_LOWER_W1     = 2131231446;
    public static int RES_LOWER_W2     = 2131231506;
    public static int RES_LOWER_X      = 2131231302;
    public static int RES_LOWER_X0     = 2131231387;
    public static int RES_LOWER_X1     = 2131231447;
    public static int RES_LOWER_X2     = 2131231507;
    public static int RES_LOWER_Y      = 2131231303;
    public static int RES_LOWER_Y0     = 2131231388;
    public static int RES_LOWER_Y1     = 2131231448;
    public static int RES_LOWER_Y2     = 2131231508;
    public static int RES_LOWER_Z      = 2131231304;
    public static int RES_LOWER_Z0     = 2131231389;
    public static int RES_LOWER_Z1     = 2131231450;
    /**
     * Adding two of these values overflows int: RES_LOWER_Z2 + RES_A is 4262462814 in exact
     * arithmetic but wraps to -32504482 in int arithmetic, so sums of pairs stay exact only in
     * long.
     */
    public static int RES_LOWER_Z2     = 2131231509;
}
