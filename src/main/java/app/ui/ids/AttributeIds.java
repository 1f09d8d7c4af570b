/*
 * Holds int constants and int arrays with no behaviour. Each scalar field is a compile-time
 * constant, so code compiled against this class embeds its number. Each array is built once when
 * the class initialises and is read through its field. Many scalar constants share a value, and
 * several arrays share entries.
 */
package app.ui.ids;

/**
 * Every member is static. No constructor is declared, so Java supplies a public no-argument one,
 * and an instance would carry no state.
 */
public final class AttributeIds {
    /**
     * attrA through attrZ take the values 2 to 27 in alphabetical order with no gap. attrLowA0 =
     * 28 continues the count up to attrLowJ0 = 37, and attrLowK0 then skips to 39.
     */
    public static final int attrA = 2;
    /**
     * Callers built against these scalars copy the numbers in, so a changed value reaches them
     * only when they are recompiled. A switch cannot use two of these constants as case labels
     * when they share a number.
     */
    public static final int attrA0 = 1;
    /**
     * The suffix-2 series climbs from attrA2 = 6 to attrE2 = 10, restarts at attrG2 = 0 and climbs
     * to attrZ2 = 19, with attrLowA3 = 20 next. As a result attrE2 and attrQ2 both equal 10.
     */
    public static final int attrA2 = 6;
    public static final int attrA3 = 7;
    /**
     * The suffix-4 series rises by one per letter from attrA4 = 34 to attrU4 = 54, then jumps to
     * attrV4 = 57 and continues through attrZ4 = 61 and attrLowA5 = 62 to attrLowC5 = 64. A value
     * cannot be derived from its neighbour by adding one: attrU4 + 1 is 55, not attrV4.
     */
    public static final int attrA4 = 34;
    public static final int attrB = 3;
    public static final int attrB0 = 2;
    /**
     * The value 0 is held by more than thirty constants in this class, this one among them.
     * Comparing a number with one constant therefore cannot show which of them a caller meant.
     */
    public static final int attrB1 = 0;
    public static final int attrB2 = 7;
    public static final int attrB4 = 35;
    public static final int attrC = 4;
    public static final int attrC1 = 1;
    public static final int attrC2 = 8;
    /**
     * The suffix-3 series counts from attrC3 = 0 to attrM3 = 10, then gives 12 to attrN3 and 14 to
     * attrO3. It holds 0 at both attrQ3 and attrS3, then runs from attrT3 = 1 to attrZ3 = 7,
     * before attrLowA4 = 8.
     */
    public static final int attrC3 = 0;
    public static final int attrC4 = 36;
    public static final int attrD = 5;
    public static final int attrD0 = 0;
    public static final int attrD1 = 2;
    public static final int attrD2 = 9;
    public static final int attrD3 = 1;
    public static final int attrD4 = 37;
    public static final int attrE = 6;
    public static final int attrE0 = 1;
    public static final int attrE2 = 10;
    public static final int attrE3 = 2;
    public static final int attrE4 = 38;
    public static final int attrF = 7;
    public static final int attrF1 = 1;
    public static final int attrF3 = 3;
    public static final int attrF4 = 39;
    public static final int attrG = 8;
    public static final int attrG0 = 0;
    public static final int attrG1 = 2;
    public static final int attrG2 = 0;
    public static final int attrG3 = 4;
    public static final int attrG4 = 40;
    public static final int attrH = 9;
    public static final int attrH0 = 1;
    public static final int attrH1 = 3;
    public static final int attrH2 = 1;
    public static final int attrH3 = 5;
    public static final int attrH4 = 41;
    public static final int attrI = 10;
    public static final int attrI0 = 2;
    public static final int attrI1 = 4;
    public static final int attrI2 = 2;
    public static final int attrI3 = 6;
    public static final int attrI4 = 42;
    public static final int attrJ = 11;
    public static final int attrJ0 = 3;
    /**
     * Skips 5, because attrI1 is 4 and this one is 6; later in the same suffix, attrLowX1 = 16 is
     * followed by attrLowY1 = 19.
     */
    public static final int attrJ1 = 6;
    public static final int attrJ2 = 3;
    public static final int attrJ3 = 7;
    public static final int attrJ4 = 43;
    public static final int attrK = 12;
    public static final int attrK0 = 4;
    public static final int attrK1 = 7;
    public static final int attrK2 = 4;
    public static final int attrK3 = 8;
    public static final int attrK4 = 44;
    public static final int attrL = 13;
    public static final int attrL0 = 5;
    public static final int attrL1 = 8;
    public static final int attrL2 = 5;
    public static final int attrL3 = 9;
    public static final int attrL4 = 45;
    public static final int attrM = 14;
    public static final int attrM0 = 6;
    public static final int attrM1 = 9;
    public static final int attrM2 = 6;
    public static final int attrM3 = 10;
    public static final int attrM4 = 46;
    public static final int attrN = 15;
    public static final int attrN0 = 7;
    public static final int attrN2 = 7;
    public static final int attrN3 = 12;
    public static final int attrN4 = 47;
    public static final int attrO = 16;
    public static final int attrO0 = 8;
    public static final int attrO1 = 0;
    public static final int attrO2 = 8;
    public static final int attrO3 = 14;
    public static final int attrO4 = 48;
    public static final int attrP = 17;
    public static final int attrP0 = 9;
    public static final int attrP1 = 1;
    public static final int attrP2 = 9;
    public static final int attrP4 = 49;
    public static final int attrQ = 18;
    public static final int attrQ0 = 10;
    public static final int attrQ1 = 2;
    public static final int attrQ2 = 10;
    public static final int attrQ3 = 0;
    public static final int attrQ4 = 50;
    public static final int attrR = 19;
    public static final int attrR0 = 11;
    public static final int attrR1 = 3;
    public static final int attrR2 = 11;
    public static final int attrR4 = 51;
    public static final int attrS = 20;
    public static final int attrS0 = 12;
    public static final int attrS1 = 4;
    public static final int attrS2 = 12;
    public static final int attrS3 = 0;
    public static final int attrS4 = 52;
    public static final int attrT = 21;
    /**
     * attrS0 is 12 and this one is 15, a jump of three, and attrU0 = 16 follows.
     */
    public static final int attrT0 = 15;
    public static final int attrT1 = 5;
    public static final int attrT2 = 13;
    public static final int attrT3 = 1;
    public static final int attrT4 = 53;
    public static final int attrU = 22;
    public static final int attrU0 = 16;
    public static final int attrU1 = 6;
    public static final int attrU2 = 14;
    public static final int attrU3 = 2;
    public static final int attrU4 = 54;
    public static final int attrV = 23;
    public static final int attrV1 = 7;
    public static final int attrV2 = 15;
    public static final int attrV3 = 3;
    public static final int attrV4 = 57;
    public static final int attrW = 24;
    public static final int attrW0 = 0;
    public static final int attrW1 = 8;
    public static final int attrW2 = 16;
    public static final int attrW3 = 4;
    public static final int attrW4 = 58;
    public static final int attrX = 25;
    public static final int attrX1 = 9;
    public static final int attrX2 = 17;
    public static final int attrX3 = 5;
    public static final int attrX4 = 59;
    public static final int attrY = 26;
    public static final int attrY0 = 0;
    public static final int attrY2 = 18;
    public static final int attrY3 = 6;
    public static final int attrY4 = 60;
    public static final int attrZ = 27;
    public static final int attrZ0 = 1;
    public static final int attrZ1 = 0;
    public static final int attrZ2 = 19;
    public static final int attrZ3 = 7;
    public static final int attrZ4 = 61;
    public static final int attrLowA0 = 28;
    public static final int attrLowA2 = 1;
    public static final int attrLowA3 = 20;
    public static final int attrLowA4 = 8;
    public static final int attrLowA5 = 62;
    /**
     * The unsuffixed lowercase series is 0 at attrLowB, 1 at attrLowC and 0 at attrLowE. It then
     * counts from attrLowG = 0 up to attrLowW = 16, after which attrLowY and attrLowZ are 0 and 1
     * again.
     */
    public static final int attrLowB = 0;
    public static final int attrLowB0 = 29;
    public static final int attrLowB1 = 0;
    public static final int attrLowB4 = 9;
    public static final int attrLowB5 = 63;
    public static final int attrLowC = 1;
    public static final int attrLowC0 = 30;
    public static final int attrLowC1 = 1;
    public static final int attrLowC2 = 0;
    public static final int attrLowC3 = 0;
    /**
     * attrLowA4 = 8 through attrLowZ4 = 33 rise by one per letter with no gap.
     */
    public static final int attrLowC4 = 10;
    public static final int attrLowC5 = 64;
    public static final int attrLowD0 = 31;
    public static final int attrLowD1 = 2;
    public static final int attrLowD2 = 1;
    public static final int attrLowD4 = 11;
    public static final int attrLowE = 0;
    public static final int attrLowE0 = 32;
    public static final int attrLowE3 = 0;
    public static final int attrLowE4 = 12;
    public static final int attrLowE5 = 0;
    public static final int attrLowF0 = 33;
    public static final int attrLowF1 = 0;
    public static final int attrLowF2 = 0;
    public static final int attrLowF4 = 13;
    public static final int attrLowF5 = 1;
    public static final int attrLowG = 0;
    public static final int attrLowG0 = 34;
    public static final int attrLowG2 = 1;
    public static final int attrLowG3 = 0;
    public static final int attrLowG4 = 14;
    public static final int attrLowG5 = 2;
    public static final int attrLowH = 1;
    public static final int attrLowH0 = 35;
    public static final int attrLowH1 = 0;
    public static final int attrLowH4 = 15;
    public static final int attrLowI = 2;
    public static final int attrLowI0 = 36;
    public static final int attrLowI1 = 1;
    public static final int attrLowI2 = 0;
    public static final int attrLowI3 = 0;
    public static final int attrLowI4 = 16;
    public static final int attrLowJ = 3;
    public static final int attrLowJ0 = 37;
    public static final int attrLowJ1 = 2;
    public static final int attrLowJ2 = 1;
    public static final int attrLowJ3 = 1;
    public static final int attrLowJ4 = 17;
    public static final int attrLowK = 4;
    public static final int attrLowK0 = 39;
    public static final int attrLowK1 = 3;
    public static final int attrLowK2 = 2;
    public static final int attrLowK3 = 2;
    public static final int attrLowK4 = 18;
    public static final int attrLowL = 5;
    public static final int attrLowL0 = 40;
    public static final int attrLowL1 = 4;
    public static final int attrLowL3 = 3;
    public static final int attrLowL4 = 19;
    public static final int attrLowM = 6;
    public static final int attrLowM0 = 41;
    public static final int attrLowM1 = 5;
    public static final int attrLowM2 = 0;
    public static final int attrLowM3 = 4;
    public static final int attrLowM4 = 20;
    public static final int attrLowN = 7;
    public static final int attrLowN1 = 6;
    public static final int attrLowN2 = 1;
    public static final int attrLowN3 = 5;
    public static final int attrLowN4 = 21;
    public static final int attrLowO = 8;
    public static final int attrLowO0 = 0;
    public static final int attrLowO1 = 7;
    public static final int attrLowO2 = 2;
    public static final int attrLowO3 = 6;
    public static final int attrLowO4 = 22;
    public static final int attrLowP = 9;
    public static final int attrLowP0 = 1;
    public static final int attrLowP1 = 8;
    public static final int attrLowP3 = 7;
    public static final int attrLowP4 = 23;
    public static final int attrLowQ = 10;
    public static final int attrLowQ0 = 2;
    public static final int attrLowQ1 = 9;
    public static final int attrLowQ2 = 0;
    public static final int attrLowQ3 = 8;
    public static final int attrLowQ4 = 24;
    public static final int attrLowR = 11;
    public static final int attrLowR0 = 3;
    public static final int attrLowR1 = 10;
    public static final int attrLowR2 = 1;
    public static final int attrLowR3 = 9;
    public static final int attrLowR4 = 25;
    public static final int attrLowS = 12;
    public static final int attrLowS0 = 4;
    public static final int attrLowS1 = 11;
    public static final int attrLowS2 = 2;
    public static final int attrLowS4 = 26;
    public static final int attrLowT = 13;
    public static final int attrLowT0 = 5;
    public static final int attrLowT1 = 12;
    public static final int attrLowT3 = 0;
    public static final int attrLowT4 = 27;
    public static final int attrLowU = 14;
    public static final int attrLowU0 = 6;
    public static final int attrLowU1 = 13;
    public static final int attrLowU2 = 0;
    public static final int attrLowU3 = 1;
    public static final int attrLowU4 = 28;
    public static final int attrLowV = 15;
    public static final int attrLowV1 = 14;
    public static final int attrLowV2 = 1;
    public static final int attrLowV3 = 2;
    public static final int attrLowV4 = 29;
    public static final int attrLowW = 16;
    public static final int attrLowW0 = 0;
    public static final int attrLowW1 = 15;
    public static final int attrLowW2 = 2;
    public static final int attrLowW3 = 3;
    public static final int attrLowW4 = 30;
    public static final int attrLowX0 = 1;
    public static final int attrLowX1 = 16;
    public static final int attrLowX2 = 3;
    public static final int attrLowX3 = 4;
    public static final int attrLowX4 = 31;
    public static final int attrLowY = 0;
    public static final int attrLowY1 = 19;
    public static final int attrLowY2 = 4;
    public static final int attrLowY3 = 5;
    public static final int attrLowY4 = 32;
    public static final int attrLowZ = 1;
    public static final int attrLowZ0 = 0;
    public static final int attrLowZ1 = 20;
    public static final int attrLowZ2 = 5;
    public static final int attrLowZ3 = 6;
    public static final int attrLowZ4 = 33;
    /**
     * Every array in this class is in strictly ascending order, so in each one any eight-digit
     * entries come before the ten-digit ones.
     */
    public static final int[] styleableSetA = new int[]{2130969150, 2130969151};
    public static final int[] styleableSetD = new int[]{2130969058};
    /**
     * Eighteen entries. Its last two, 2130969370 and 2130969373, make up the whole of
     * styleableSetE2 and also appear in styleableSetX, styleableSetF0, styleableSetG1,
     * styleableSetF2 and styleableSetR3.
     */
    public static final int[] styleableSetF = new int[]{16843039, 16843840, 2130968658, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130969007, 2130969290, 2130969292, 2130969293, 2130969296, 2130969370, 2130969373};
    /**
     * Forty-two entries: seven eight-digit values followed by thirty-five ten-digit ones.
     */
    public static final int[] styleableSetX = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968722, 2130968723, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968744, 2130968745, 2130968746, 2130968748, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968932, 2130969020, 2130969032, 2130969036, 2130969351, 2130969370, 2130969373, 2130969400, 2130969514, 2130969518};
    public static final int[] styleableSetN0 = new int[]{2130968721, 2130968740, 2130968741, 2130968742, 2130969368, 2130969406, 2130969407};
    public static final int[] styleableSetV0 = new int[]{2130968767, 2130968770};
    public static final int[] styleableSetY0 = new int[]{2130968768, 2130969217, 2130969369};
    public static final int[] styleableSetC0 = new int[]{2130968667, 2130968668};
    /**
     * Seventeen entries. Like styleableSetR3, it opens with 16842766, the smallest value in any
     * array here.
     */
    public static final int[] styleableSetF0 = new int[]{16842766, 2130968658, 2130968659, 2130968678, 2130968917, 2130968932, 2130968960, 2130968961, 2130969020, 2130969030, 2130969227, 2130969332, 2130969351, 2130969370, 2130969373, 2130969400, 2130969597};
    /**
     * Its single entry equals the first entry of styleableSetC0. The two arrays are still separate
     * objects, so comparing them with == gives false.
     */
    public static final int[] styleableSetV0b = new int[]{2130968667};
    public static final int[] styleableSetX0 = new int[]{2130969072, 2130969156};
    public static final int[] styleableSetA1 = new int[]{16843017, 16843264, 2130969003};
    public static final int[] styleableSetE1 = new int[]{16843296};
    /**
     * Twenty-one entries. Its second to fifth entries, 16843191 to 16843194, are also the first
     * four entries of styleableSetN1.
     */
    public static final int[] styleableSetG1 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968850, 2130968917, 2130969031, 2130969033, 2130969034, 2130969035, 2130969037, 2130969038, 2130969351, 2130969370, 2130969373, 2130969440, 2130969441};
    /**
     * Shares 2130969368 and 2130969407 with styleableSetN0, but its first entry, 2130968720, is
     * not in that array.
     */
    public static final int[] styleableSetA1b = new int[]{2130968720, 2130969368, 2130969407};
    /**
     * Ten entries, with one eight-digit value first. Its last three, 2130969620 to 2130969622, are
     * the largest values in any array here.
     */
    public static final int[] styleableSetE1b = new int[]{16843277, 2130968876, 2130968877, 2130968878, 2130968879, 2130969277, 2130969340, 2130969620, 2130969621, 2130969622};
    public static final int[] styleableSetN1 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969056, 2130969065, 2130969066, 2130969073, 2130969074, 2130969078};
    public static final int[] styleableSetY1 = new int[]{2130968708, 2130969598};
    /**
     * Holds the same two values, in the same order, as styleableSetY1. Arrays.equals on the pair
     * is true, but == is false because each initialiser creates its own array.
     */
    public static final int[] styleableSetB2 = new int[]{2130968708, 2130969598};
    public static final int[] styleableSetE2 = new int[]{2130969370, 2130969373};
    public static final int[] styleableSetH2 = new int[]{16843958, 16844159, 2130969155};
    /**
     * Differs from styleableSetH2 only in its first entry; the last two, 16844159 and 2130969155,
     * are common to both.
     */
    public static final int[] styleableSetL2 = new int[]{16842804, 16844159, 2130969155};
    public static final int[] styleableSetP2 = new int[]{2130969271, 2130969445, 2130969540};
    /**
     * Eleven entries, none of them eight-digit. 2130969055, 2130969060 and 2130969061 also appear
     * in styleableSetF2.
     */
    public static final int[] styleableSetT2 = new int[]{2130968658, 2130968917, 2130969055, 2130969060, 2130969061, 2130969064, 2130969076, 2130969077, 2130969078, 2130969084, 2130969232};
    /**
     * Twenty-three entries, with the three eight-digit ones first. 2130969078 is also the last
     * entry of styleableSetN1 and appears in styleableSetT2.
     */
    public static final int[] styleableSetF2 = new int[]{16842964, 16842973, 16843039, 2130968917, 2130969013, 2130969055, 2130969057, 2130969059, 2130969060, 2130969061, 2130969062, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969075, 2130969078, 2130969232, 2130969370, 2130969373};
    /**
     * Its one entry, 2130969217, is also the middle entry of styleableSetY0.
     */
    public static final int[] styleableSetB3 = new int[]{2130969217};
    public static final int[] styleableSetD3 = new int[]{2130969051};
    public static final int[] styleableSetF3 = new int[]{2130968674};
    /**
     * Ten entries running from 2130968845 to 2130968855, with 2130968850 left out; that value
     * appears in styleableSetG1.
     */
    public static final int[] styleableSetH3 = new int[]{2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855};
    /**
     * Eight entries. Its second, 2130968611, is the smallest ten-digit value in any array of this
     * class.
     */
    public static final int[] styleableSetS3 = new int[]{16843039, 2130968611, 2130968634, 2130968655, 2130968658, 2130968659, 2130968917, 2130969223};
    /**
     * Sixteen entries: twelve eight-digit values followed by four ten-digit ones.
     */
    public static final int[] styleableSetB3b = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968991, 2130969000, 2130969489, 2130969517};
    public static final int[] styleableSetP3 = new int[]{2130969515};
    /**
     * The largest array here, with sixty-five entries. Only its first five are eight-digit values,
     * and it ends with 2130969449 to 2130969451.
     */
    public static final int[] styleableSetR3 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968944, 2130969015, 2130969016, 2130969017, 2130969018, 2130969023, 2130969024, 2130969025, 2130969026, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969315, 2130969316, 2130969317, 2130969328, 2130969329, 2130969330, 2130969370, 2130969373, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969449, 2130969450, 2130969451};
    /**
     * Three entries. Its first, 16842804, is also the first entry of styleableSetX and
     * styleableSetL2.
     */
    public static final int[] styleableSetD5 = new int[]{16842804, 2130968930, 2130968931};

}
