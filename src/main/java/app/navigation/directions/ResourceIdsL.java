/*
 * Holds 135 public static int fields in five full letter groups plus RES_A1 to RES_E1. In
 * declaration order their values rise strictly from RES_LOWER_A = 2132017181 to RES_E1 =
 * 2132017988, so value order and source order agree. Every field is static and not final, so code
 * in other classes reads the current value at run time, and an assignment is seen by later reads.
 * No value repeats within the class or matches one in ResourceIdsG through ResourceIdsK.
 */
package app.navigation.directions;

/**
 * Abstract with no abstract members, so it cannot be created with new. Names recur in ResourceIdsG
 * with different values: ResourceIdsL.RES_LOWER_A0 is 2132017508, while ResourceIdsG.RES_LOWER_A0
 * is 2131231358, so the class named in each reference decides which value is used.
 */
public abstract class ResourceIdsL {

    /**
     * Plain lower-case values are spread unevenly: RES_LOWER_C = 2132017239 lies 57 above
     * RES_LOWER_B, and RES_LOWER_T = 2132017368 lies 43 above RES_LOWER_S = 2132017325.
     */
    public static int RES_LOWER_A = 2132017181;
    public static int RES_LOWER_B = 2132017182;
    public static int RES_LOWER_C = 2132017239;
    public static int RES_LOWER_D = 2132017240;
    public static int RES_LOWER_E = 2132017242;
    public static int RES_LOWER_F = 2132017258;
    public static int RES_LOWER_G = 2132017259;
    public static int RES_LOWER_H = 2132017290;
    public static int RES_LOWER_I = 2132017297;
    public static int RES_LOWER_J = 2132017306;
    public static int RES_LOWER_K = 2132017308;
    public static int RES_LOWER_L = 2132017312;
    public static int RES_LOWER_M = 2132017313;
    public static int RES_LOWER_N = 2132017317;
    public static int RES_LOWER_O = 2132017318;
    public static int RES_LOWER_P = 2132017319;
    public static int RES_LOWER_Q = 2132017321;
    public static int RES_LOWER_R = 2132017322;
    public static int RES_LOWER_S = 2132017325;
    public static int RES_LOWER_T = 2132017368;
    public static int RES_LOWER_U = 2132017369;
    public static int RES_LOWER_V = 2132017370;
    public static int RES_LOWER_W = 2132017373;
    public static int RES_LOWER_X = 2132017374;
    public static int RES_LOWER_Y = 2132017375;
    public static int RES_LOWER_Z = 2132017376;

    /**
     * RES_A = 2132017377 is one above RES_LOWER_Z = 2132017376, so the upper-case group continues
     * the lower-case one; within it, RES_L = 2132017475 lies 57 above RES_K = 2132017418.
     */
    public static int RES_A = 2132017377;
    public static int RES_B = 2132017382;
    public static int RES_C = 2132017383;
    public static int RES_D = 2132017384;
    public static int RES_E = 2132017385;
    public static int RES_F = 2132017386;
    public static int RES_G = 2132017396;
    public static int RES_H = 2132017397;
    public static int RES_I = 2132017416;
    public static int RES_J = 2132017417;
    public static int RES_K = 2132017418;
    public static int RES_L = 2132017475;
    public static int RES_M = 2132017487;
    public static int RES_N = 2132017488;
    public static int RES_O = 2132017489;
    public static int RES_P = 2132017490;
    public static int RES_Q =  2132017493;
    public static int RES_R = 2132017494;
    public static int RES_S = 2132017495;
    public static int RES_T = 2132017496;
    public static int RES_U = 2132017501;
    public static int RES_V = 2132017502;
    public static int RES_W = 2132017503;
    public static int RES_X = 2132017504;
    public static int RES_Y = 2132017506;
    public static int RES_Z = 2132017507;

    /**
     * The lower-case suffix-0 group starts at 2132017508, one above RES_Z = 2132017507. Its
     * largest step is from RES_LOWER_P0 = 2132017532 to RES_LOWER_Q0 = 2132017613, 81 apart.
     */
    public static int RES_LOWER_A0 = 2132017508;
    public static int RES_LOWER_B0 = 2132017510;
    public static int RES_LOWER_C0 = 2132017511;
    public static int RES_LOWER_D0 = 2132017519;
    public static int RES_LOWER_E0 = 2132017520;
    public static int RES_LOWER_F0 = 2132017521;
    public static int RES_LOWER_G0 = 2132017522;
    public static int RES_LOWER_H0 = 2132017523;
    public static int RES_LOWER_I0 = 2132017524;
    public static int RES_LOWER_J0 = 2132017526;
    public static int RES_LOWER_K0 = 2132017527;
    public static int RES_LOWER_L0 = 2132017528;
    public static int RES_LOWER_M0 = 2132017529;
    public static int RES_LOWER_N0 = 2132017530;
    public static int RES_LOWER_O0 = 2132017531;
    public static int RES_LOWER_P0 = 2132017532;
    public static int RES_LOWER_Q0 = 2132017613;
    public static int RES_LOWER_R0 = 2132017614;
    public static int RES_LOWER_S0 = 2132017663;
    public static int RES_LOWER_T0 = 2132017665;
    public static int RES_LOWER_U0 = 2132017734;
    public static int RES_LOWER_V0 = 2132017735;
    public static int RES_LOWER_W0 = 2132017736;
    public static int RES_LOWER_X0 = 2132017737;
    public static int RES_LOWER_Y0 = 2132017738;
    public static int RES_LOWER_Z0 = 2132017739;

    /**
     * Upper-case suffix-0 values begin at 2132017741, two above RES_LOWER_Z0 = 2132017739, so
     * 2132017740 belongs to no field in this class.
     */
    public static int RES_A0  =  2132017741;
    public static int RES_B0  =  2132017742;
    public static int RES_C0  =  2132017756;
    public static int RES_D0  =  2132017757;
    public static int RES_E0  =  2132017758;
    public static int RES_F0  =  2132017759;
    public static int RES_G0  =  2132017760;
    public static int RES_H0  =  2132017761;
    public static int RES_I0  =  2132017762;
    public static int RES_J0  =  2132017763;
    public static int RES_K0  =  2132017764;
    public static int RES_L0  =  2132017770;
    public static int RES_M0  =  2132017771;
    public static int RES_N0  =  2132017772;
    public static int RES_O0  =  2132017773;
    public static int RES_P0  =  2132017775;
    public static int RES_Q0  =  2132017778;
    public static int RES_R0  =  2132017785;
    public static int RES_S0  =  2132017786;
    public static int RES_T0  =  2132017789;
    public static int RES_U0  =  2132017790;
    public static int RES_V0  =  2132017791;
    public static int RES_W0  =  2132017792;
    public static int RES_X0  =  2132017800;
    public static int RES_Y0  =  2132017801;
    public static int RES_Z0  =  2132017802;

    /**
     * RES_LOWER_A1 = 2132017803 is one above RES_Z0 = 2132017802. The widest gap in the class
     * falls in this group, from RES_LOWER_U1 = 2132017846 to RES_LOWER_V1 = 2132017970, 124 apart.
     */
    public static int RES_LOWER_A1  = 2132017803;
    public static int RES_LOWER_B1  = 2132017809;
    public static int RES_LOWER_C1  = 2132017810;
    public static int RES_LOWER_D1  = 2132017813;
    public static int RES_LOWER_E1  = 2132017814;
    public static int RES_LOWER_F1  = 2132017815;
    public static int RES_LOWER_G1  = 2132017816;
    public static int RES_LOWER_H1  = 2132017819;
    public static int RES_LOWER_I1  = 2132017820;
    public static int RES_LOWER_J1  = 2132017821;
    public static int RES_LOWER_K1  = 2132017822;
    public static int RES_LOWER_L1  = 2132017823;
    public static int RES_LOWER_M1  = 2132017829;
    public static int RES_LOWER_N1  = 2132017832;
    public static int RES_LOWER_O1  = 2132017834;
    public static int RES_LOWER_P1  = 2132017835;
    public static int RES_LOWER_Q1  = 2132017836;
    public static int RES_LOWER_R1  = 2132017839;
    public static int RES_LOWER_S1  = 2132017840;
    public static int RES_LOWER_T1  = 2132017841;
    public static int RES_LOWER_U1  = 2132017846;
    public static int RES_LOWER_V1  = 2132017970;
    public static int RES_LOWER_W1  = 2132017973;
    public static int RES_LOWER_X1  = 2132017974;
    public static int RES_LOWER_Y1  = 2132017975;
    public static int RES_LOWER_Z1  = 2132017976;

    /**
     * RES_A1 to RES_E1 are the last fields and the only upper-case suffix-1 ones, running from
     * 2132017977 to 2132017988. RES_E1 holds the largest value in the class, still 15465659 below
     * Integer.MAX_VALUE = 2147483647.
     */
    public static int RES_A1  =  2132017977;
    public static int RES_B1  =  2132017978;
    public static int RES_C1  =  2132017985;
    public static int RES_D1  =  2132017986;
    public static int RES_E1  =  2132017988;

}
