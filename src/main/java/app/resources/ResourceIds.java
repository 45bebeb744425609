/*
 * Supplies fixed lookup data: int constants that name positions, and int arrays whose entries fill
 * those positions. A value is read by pairing one array with one index constant, the index giving
 * the slot inside that array, so an index only works while it stays below that array's length.
 * Every member is public, static and final, and no method is declared, so nothing here changes at
 * run time. Each array is a single shared object; final fixes the reference only, so its elements
 * can still be written, and every reader then sees the change.
 */
package app.resources;

/**
 * Styleable attribute arrays and the attribute indices used to read values from them.
 */
public final class ResourceIds {

  /**
   * Each index constant is a compile-time constant, so the compiler copies its value into every
   * class that uses it; after a number here changes, those classes must be recompiled or they keep
   * reading the old position. The arrays below are not copied this way and are always read from
   * this class.
   */
  public static final int indexA = 0;
  /**
   * Worked bound: a 29-entry array such as styleableA has slots 0 through 28, so 28 is the largest
   * index it accepts and 29 would fall outside it. The same check, index below length, applies to
   * every constant in this class.
   */
  public static final int indexA0 = 28;
  public static final int indexA2 = 14;
  /**
   * Equal values carry no link between names: indexA, indexA3, indexB1, indexD1 and several more
   * all hold 0, and each means only the first slot of whatever array it is used with.
   */
  public static final int indexA3 = 0;
  public static final int indexA4 = 8;
  public static final int indexA5 = 11;
  /**
   * At 65 this index needs an array of at least 66 entries. Used in a direct array access on a
   * shorter one, such as the 29-entry styleableA, it throws ArrayIndexOutOfBoundsException.
   */
  public static final int indexA6 = 65;
  public static final int indexB = 1;
  public static final int indexB0 = 29;
  public static final int indexB1 = 0;
  public static final int indexB2 = 15;
  public static final int indexB3 = 1;
  public static final int indexB4 = 9;
  public static final int indexB5 = 12;
  /**
   * 66 is the largest index in this class, so no constant reaches past the 67th entry of any
   * array. styleableo5 has exactly 67 entries, slot 66 being its last, while longer arrays such as
   * styleableU have slots that no constant here names.
   */
  public static final int indexB6 = 66;
  public static final int indexC = 2;
  public static final int indexC0 = 30;
  public static final int indexC2 = 16;
  public static final int indexC3 = 2;
  public static final int indexC5 = 13;
  public static final int indexD = 3;
  public static final int indexD0 = 31;
  public static final int indexD1 = 0;
  /**
   * Read in the order m2, n2, …, z2, A2, B2, C2, the suffix-2 values climb by one from 0 to 16;
   * indexD2 then jumps to 19 and indexE2 follows with 20, so 17 and 18 are not named in that
   * sequence.
   */
  public static final int indexD2 = 19;
  public static final int indexD5 = 14;
  public static final int indexD6 = 0;
  public static final int indexE = 4;
  public static final int indexE0 = 32;
  public static final int indexE1 = 1;
  public static final int indexE2 = 20;
  public static final int indexE3 = 0;
  public static final int indexE5 = 15;
  public static final int indexE6 = 1;
  public static final int indexF = 5;
  public static final int indexF0 = 33;
  public static final int indexF3 = 1;
  public static final int indexF5 = 16;
  public static final int indexF6 = 2;
  public static final int indexG = 6;
  public static final int indexG0 = 34;
  public static final int indexG2 = 0;
  public static final int indexG3 = 2;
  /**
   * indexG4 through indexN4 count 0 to 7 and indexA4, indexB4 go on with 8 and 9, so taken as G4 …
   * N4, A4, B4 they name ten consecutive slots even though the letters do not follow alphabet
   * order.
   */
  public static final int indexG4 = 0;
  public static final int indexG5 = 17;
  public static final int indexH = 7;
  public static final int indexH0 = 35;
  public static final int indexH2 = 1;
  public static final int indexH4 = 1;
  public static final int indexH5 = 18;
  public static final int indexI = 8;
  public static final int indexI0 = 36;
  public static final int indexI1 = 0;
  public static final int indexI2 = 2;
  public static final int indexI3 = 0;
  public static final int indexI4 = 2;
  public static final int indexI5 = 19;
  public static final int indexJ = 9;
  public static final int indexJ0 = 37;
  public static final int indexJ1 = 1;
  public static final int indexJ3 = 1;
  public static final int indexJ4 = 3;
  public static final int indexJ5 = 20;
  public static final int indexK = 10;
  /**
   * Read in the order a0, b0, …, z0, A0, …, M0, the suffix-0 values rise from 1 to 41; indexa0 is
   * 1 and indexb0 is 3, and indexJ0 is 37 and this one 39, so 2 and 38 are the two values that
   * sequence skips.
   */
  public static final int indexK0 = 39;
  public static final int indexK1 = 2;
  public static final int indexK2 = 1;
  public static final int indexK4 = 4;
  public static final int indexK5 = 21;
  public static final int indexL = 11;
  public static final int indexL0 = 40;
  public static final int indexL2 = 2;
  public static final int indexL3 = 0;
  public static final int indexL4 = 5;
  public static final int indexL5 = 22;
  public static final int indexM = 12;
  public static final int indexM0 = 41;
  public static final int indexM2 = 3;
  public static final int indexM3 = 1;
  public static final int indexM4 = 6;
  public static final int indexM5 = 23;
  public static final int indexN = 13;
  public static final int indexN2 = 4;
  public static final int indexN3 = 2;
  public static final int indexN4 = 7;
  public static final int indexN5 = 24;
  public static final int indexO = 14;
  /**
   * indexO0 restarts at 0 right after indexM0 holds 41, and indexO0 through indexU0 then count 0
   * to 6, so alphabet order of the names does not trace one running count; only the value decides
   * which slot is read.
   */
  public static final int indexO0 = 0;
  public static final int indexO2 = 6;
  public static final int indexO3 = 3;
  public static final int indexO5 = 25;
  public static final int indexP = 15;
  public static final int indexP0 = 1;
  public static final int indexP2 = 7;
  public static final int indexP3 = 4;
  public static final int indexP5 = 26;
  public static final int indexQ = 16;
  public static final int indexQ0 = 2;
  public static final int indexQ2 = 8;
  public static final int indexQ5 = 27;
  public static final int indexR = 17;
  public static final int indexR0 = 3;
  public static final int indexR2 = 9;
  public static final int indexR5 = 28;
  public static final int indexS = 18;
  public static final int indexS0 = 4;
  public static final int indexS5 = 29;
  public static final int indexT = 19;
  public static final int indexT0 = 5;
  public static final int indexT2 = 0;
  public static final int indexT5 = 30;
  /**
   * indexA through indexU run 0 to 20 without a gap, one per letter, so an array used with all of
   * them needs at least 21 entries; indexX, indexZ, indexn, indexo and indexp restart at low
   * values outside that run.
   */
  public static final int indexU = 20;
  public static final int indexU0 = 6;
  public static final int indexU2 = 1;
  public static final int indexU5 = 31;
  public static final int indexV2 = 2;
  public static final int indexV4 = 0;
  public static final int indexV5 = 32;
  public static final int indexW2 = 3;
  public static final int indexW5 = 33;
  public static final int indexX = 3;
  public static final int indexX0 = 0;
  public static final int indexX2 = 4;
  public static final int indexX5 = 34;
  public static final int indexY0 = 1;
  public static final int indexY2 = 5;
  public static final int indexY5 = 35;
  public static final int indexZ = 0;
  public static final int indexZ2 = 6;
  public static final int indexZ4 = 0;
  /**
   * Read in the order a5 … j5 and then A5 … Z5, the suffix-5 values rise by one from 1 to 36, so
   * an array used with all of them needs at least 37 entries, slot 0 being reached by none of that
   * run.
   */
  public static final int indexZ5 = 36;
  public static final int indexa0 = 1;
  public static final int indexa1 = 0;
  public static final int indexa3 = 7;
  public static final int indexa5 = 1;
  public static final int indexa6 = 37;
  public static final int indexb0 = 3;
  public static final int indexb1 = 1;
  public static final int indexb3 = 8;
  public static final int indexb5 = 2;
  public static final int indexb6 = 38;
  public static final int indexc0 = 4;
  public static final int indexc1 = 2;
  public static final int indexc2 = 0;
  public static final int indexc3 = 9;
  public static final int indexc5 = 3;
  public static final int indexc6 = 39;
  public static final int indexd0 = 5;
  public static final int indexd2 = 1;
  public static final int indexd5 = 4;
  public static final int indexd6 = 40;
  public static final int indexe0 = 6;
  public static final int indexe2 = 2;
  public static final int indexe3 = 0;
  public static final int indexe5 = 5;
  public static final int indexe6 = 41;
  public static final int indexf0 = 7;
  public static final int indexf2 = 3;
  public static final int indexf3 = 1;
  public static final int indexf5 = 6;
  public static final int indexf6 = 42;
  public static final int indexg0 = 8;
  public static final int indexg3 = 2;
  public static final int indexg5 = 7;
  public static final int indexg6 = 43;
  public static final int indexh0 = 9;
  public static final int indexh3 = 3;
  public static final int indexh5 = 8;
  public static final int indexh6 = 44;
  public static final int indexi0 = 10;
  public static final int indexi2 = 0;
  public static final int indexi3 = 4;
  public static final int indexi5 = 9;
  public static final int indexi6 = 45;
  public static final int indexj0 = 11;
  public static final int indexj2 = 1;
  public static final int indexj3 = 5;
  public static final int indexj4 = 0;
  public static final int indexj5 = 10;
  public static final int indexj6 = 46;
  public static final int indexk0 = 12;
  public static final int indexk2 = 2;
  public static final int indexk3 = 6;
  public static final int indexk5 = 12;
  public static final int indexk6 = 47;
  public static final int indexl0 = 13;
  public static final int indexl3 = 7;
  public static final int indexl5 = 14;
  public static final int indexl6 = 48;
  public static final int indexm0 = 14;
  public static final int indexm2 = 0;
  /**
   * Read as e3 … l3 the suffix-3 values go 0 to 7; this one then jumps to 11 and indexn3 gives 12,
   * leaving 8, 9 and 10 unnamed in that sequence, so such slots can only be reached by a literal
   * number.
   */
  public static final int indexm3 = 11;
  public static final int indexm6 = 49;
  public static final int indexn = 0;
  public static final int indexn0 = 15;
  public static final int indexn2 = 1;
  public static final int indexn3 = 12;
  public static final int indexn5 = 0;
  public static final int indexn6 = 50;
  public static final int indexo = 1;
  public static final int indexo0 = 16;
  public static final int indexo2 = 2;
  public static final int indexo6 = 51;
  public static final int indexp = 2;
  public static final int indexp0 = 17;
  public static final int indexp2 = 3;
  public static final int indexp3 = 0;
  public static final int indexp4 = 0;
  public static final int indexp5 = 0;
  public static final int indexp6 = 52;
  public static final int indexq0 = 18;
  public static final int indexq2 = 4;
  public static final int indexq3 = 1;
  public static final int indexq5 = 1;
  public static final int indexq6 = 53;
  public static final int indexr0 = 19;
  public static final int indexr1 = 0;
  public static final int indexr2 = 5;
  public static final int indexr3 = 2;
  public static final int indexr5 = 2;
  public static final int indexr6 = 54;
  public static final int indexs0 = 20;
  /**
   * indexr1 is 0 and this one 2, so in the r1 … v1 sequence slot 1 has no name; the sequence ends
   * with indexv1 at 5.
   */
  public static final int indexs1 = 2;
  public static final int indexs2 = 6;
  /**
   * indexs4 through indexz4 count 0 to 7 in step with the letters, naming eight consecutive slots
   * from the start of an array.
   */
  public static final int indexs4 = 0;
  public static final int indexs5 = 3;
  public static final int indexs6 = 55;
  public static final int indext0 = 21;
  public static final int indext1 = 3;
  public static final int indext2 = 7;
  public static final int indext4 = 1;
  public static final int indext5 = 4;
  public static final int indext6 = 56;
  public static final int indexu0 = 22;
  public static final int indexu1 = 4;
  public static final int indexu2 = 8;
  public static final int indexu3 = 0;
  public static final int indexu4 = 2;
  public static final int indexu5 = 5;
  /**
   * indexa6 through indext6 run 37 to 56, and this one jumps to 59; no constant anywhere in this
   * class holds 57 or 58, and the run then goes on through indexz6, indexA6 and indexB6 up to 66.
   */
  public static final int indexu6 = 59;
  public static final int indexv0 = 23;
  public static final int indexv1 = 5;
  public static final int indexv2 = 9;
  public static final int indexv3 = 1;
  public static final int indexv4 = 3;
  public static final int indexv5 = 6;
  public static final int indexv6 = 60;
  public static final int indexw0 = 24;
  public static final int indexw2 = 10;
  public static final int indexw4 = 4;
  public static final int indexw5 = 7;
  public static final int indexw6 = 61;
  public static final int indexx0 = 25;
  public static final int indexx1 = 0;
  public static final int indexx2 = 11;
  public static final int indexx3 = 0;
  public static final int indexx4 = 5;
  public static final int indexx5 = 8;
  public static final int indexx6 = 62;
  public static final int indexy0 = 26;
  public static final int indexy1 = 1;
  public static final int indexy2 = 12;
  public static final int indexy3 = 1;
  public static final int indexy4 = 6;
  public static final int indexy5 = 9;
  public static final int indexy6 = 63;
  public static final int indexz0 = 27;
  public static final int indexz2 = 13;
  public static final int indexz4 = 7;
  public static final int indexz5 = 10;
  public static final int indexz6 = 64;

  /**
   * Holds 29 entries in ascending order, addressed as slots 0 to 28. Because an index records a
   * position, not a value, inserting or removing an entry shifts every later slot by one, and
   * every index used with this array beyond that point would then read a different value.
   */
  public static final int[] styleableA = {
      2130968648, 2130968655, 2130968656, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860,
      2130968861, 2130968932, 2130968953, 2130968954, 2130968988, 2130969106, 2130969115, 2130969121,
      2130969122, 2130969126, 2130969145, 2130969169, 2130969303, 2130969426, 2130969481, 2130969489,
      2130969490, 2130969605, 2130969609, 2130969736, 2130969749,
  };

  /**
   * A one-entry array, so only index 0 is in range. Its value also opens styleablem1, styleableY1
   * and styleablec4, each a separate array object with its own contents.
   */
  public static final int[] styleableB = {
      16842931,
  };

  public static final int[] styleableC = {
      16843071,
  };

  /**
   * Has no entries, so its length is 0 and no index constant, not even 0, addresses a slot in it;
   * a loop over it runs zero times.
   */
  public static final int[] styleableD = {
  };

  /**
   * Five of these six values also occur in styleableA but at other positions: the fourth entry
   * here, slot 3, is the value at slot 13 of styleableA. An index therefore belongs to one array
   * and cannot be reused on another to reach the same value.
   */
  public static final int[] styleableE = {
      2130968648, 2130968655, 2130968793, 2130969106, 2130969609, 2130969749,
  };

  public static final int[] styleableF = {
      2130969016, 2130969151,
  };

  public static final int[] styleableG = {
      16842994, 2130968710, 2130968711, 2130969292, 2130969293, 2130969421, 2130969551, 2130969557,
  };

  /**
   * Holds the same six values, in the same order, as styleableQ4, yet the two are distinct array
   * objects, so a write into one leaves the other unchanged.
   */
  public static final int[] styleableH = {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  /**
   * Its second value, at slot 1, is the only entry of styleableR4 and the first of styleableJ, so
   * the same value is read at index 1 here but at index 0 in those arrays.
   */
  public static final int[] styleableI = {
      16842960, 16843161,
  };

  public static final int[] styleableJ = {
      16843161, 16843849, 16843850, 16843851,
  };

  public static final int[] styleableK = {
      16842964, 16843919, 16844096, 2130968988, 2130969017, 2130969282, 2130969283, 2130969595,
  };

  public static final int[] styleableL = {
      2130969589, 2130969590, 2130969592, 2130969593,
  };

  public static final int[] styleableM = {
      2130969277, 2130969278, 2130969279,
  };

  public static final int[] styleableQ = {
      16843033, 2130969579, 2130969734, 2130969735,
  };

  public static final int[] styleableR = {
      16843074, 2130969730, 2130969731, 2130969732,
  };

  public static final int[] styleableS = {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
  };

  /**
   * Holds 22 entries, slots 0 to 21. Its first value also opens styleableS, styleableYUpper,
   * styleableD3, styleableC6 and styleableH6, so slot 0 yields the same number in all six arrays.
   */
  public static final int[] styleableT = {
      16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646, 2130968969, 2130968970,
      2130968971, 2130968972, 2130968974, 2130968975, 2130968976, 2130968977, 2130968992, 2130969051,
      2130969084, 2130969093, 2130969196, 2130969285, 2130969651, 2130969706,
  };

  /**
   * The longest array here at 127 entries, slots 0 to 126, in ascending order with two small
   * values first. The largest index constant is 66, so slots 67 to 126 are named by no constant in
   * this class.
   */
  public static final int[] styleableU = {
      16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
      2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
      2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
      2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
      2130968610, 2130968611, 2130968616, 2130968618, 2130968619, 2130968620, 2130968621, 2130968641,
      2130968685, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968713, 2130968714,
      2130968740, 2130968750, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812,
      2130968813, 2130968830, 2130968832, 2130968843, 2130968871, 2130968950, 2130968951, 2130968952,
      2130968959, 2130968964, 2130968981, 2130968982, 2130968985, 2130968986, 2130968987, 2130969121,
      2130969139, 2130969288, 2130969289, 2130969290, 2130969291, 2130969294, 2130969295, 2130969296,
      2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969452, 2130969453,
      2130969454, 2130969480, 2130969482, 2130969497, 2130969499, 2130969500, 2130969501, 2130969526,
      2130969529, 2130969530, 2130969531, 2130969567, 2130969568, 2130969616, 2130969674, 2130969676,
      2130969677, 2130969678, 2130969680, 2130969681, 2130969682, 2130969683, 2130969694, 2130969695,
      2130969751, 2130969752, 2130969754, 2130969755, 2130969788, 2130969802, 2130969803, 2130969804,
      2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811,
  };

  public static final int[] styleableV = {
      2130968649, 2130968659, 2130968660, 2130968662, 2130968663, 2130968664, 2130969123, 2130969124,
      2130969369, 2130969433, 2130969786, 2130969787,
  };

  public static final int[] styleableW = {
      16843065, 2130969113, 2130969146, 2130969382, 2130969541, 2130969543, 2130969763, 2130969766,
      2130969768,
  };

  public static final int[] styleableX = {
      2130968657, 2130968988, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969116,
      2130969425, 2130969445, 2130969447, 2130969448,
  };

  public static final int[] styleableY = {
      16843072, 2130969163,
  };

  /**
   * Holds 22 entries, slots 0 to 21; its last two values also form the whole of styleablew3, where
   * they sit at slots 0 and 1 rather than 20 and 21.
   */
  public static final int[] styleableZ = {
      16843039, 16843040, 16843840, 2130968657, 2130968671, 2130968672, 2130968673, 2130968674,
      2130968675, 2130968677, 2130968678, 2130968679, 2130969099, 2130969326, 2130969327, 2130969328,
      2130969445, 2130969447, 2130969448, 2130969451, 2130969535, 2130969538,
  };

  public static final int[] styleableVUpper = {
      2130968624,
  };

  public static final int[] styleableWUpper = {
      16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723,
      2130968862, 2130968863, 2130968865, 2130968866, 2130968868,
  };

  /**
   * Holds 42 entries, slots 0 to 41; the first seven are the small values, after which the large
   * ones follow in ascending order.
   */
  public static final int[] styleableYUpper = {
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968743, 2130968744,
      2130968748, 2130968749, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
      2130968758, 2130968759, 2130968760, 2130968761, 2130968766, 2130968767, 2130968768, 2130968770,
      2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130969002,
      2130969114, 2130969127, 2130969131, 2130969513, 2130969535, 2130969538, 2130969548, 2130969696,
      2130969711,
  };

  public static final int[] styleableN0 = {
      2130968742, 2130968762, 2130968763, 2130968764, 2130969532, 2130969558, 2130969559,
  };

  public static final int[] styleableV0 = {
      2130969147, 2130969149, 2130969150,
  };

  public static final int[] styleableW0 = {
      2130968782, 2130968785,
  };

  public static final int[] styleableZ0 = {
      2130968783, 2130969357, 2130969533,
  };

  /**
   * Holds 23 entries, slots 0 to 22, all of them large values; every index used with it must
   * therefore stay at 22 or below.
   */
  public static final int[] styleabled1 = {
      2130968797, 2130968798, 2130968799, 2130968869, 2130969019, 2130969020, 2130969021, 2130969022,
      2130969023, 2130969024, 2130969025, 2130969026, 2130969033, 2130969095, 2130969373, 2130969521,
      2130969523, 2130969596, 2130969736, 2130969738, 2130969739, 2130969746, 2130969750,
  };

  public static final int[] styleablee1 = {
      2130969207, 2130969208,
  };

  public static final int[] styleablef1 = {
      16843173, 16843551, 16844359, 2130968625, 2130969192,
  };

  public static final int[] styleableg1 = {
      16843015, 2130968708, 2130968715, 2130968716,
  };

  /**
   * Shares its first thirteen values with styleablek1, but styleablek1 then inserts two more, so a
   * value such as 16843551 sits at slot 13 here and at slot 15 there.
   */
  public static final int[] styleableh1 = {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
      16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968629, 2130968630,
      2130968666, 2130968667, 2130968668, 2130968736, 2130968851, 2130968852, 2130968968, 2130969064,
      2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
      2130969073, 2130969074, 2130969075, 2130969076, 2130969078, 2130969079, 2130969080, 2130969081,
      2130969082, 2130969102, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
      2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
      2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
      2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238,
      2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
      2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
      2130969256, 2130969257, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
      2130969267, 2130969270, 2130969281, 2130969415, 2130969416, 2130969460, 2130969467, 2130969473,
      2130969491, 2130969492, 2130969493, 2130969771, 2130969773, 2130969775, 2130969793,
  };

  public static final int[] styleablei1 = {
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
      16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
      16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968666, 2130968667, 2130968668,
      2130968736, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968848, 2130968851,
      2130968852, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
      2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969078, 2130969079,
      2130969080, 2130969081, 2130969082, 2130969102, 2130969200, 2130969209, 2130969210, 2130969211,
      2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
      2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
      2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
      2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
      2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
      2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262, 2130969263,
      2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969275, 2130969281,
  };

  public static final int[] styleablej1 = {
      2130968854, 2130969472,
  };

  public static final int[] styleablek1 = {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
      16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
      16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968629, 2130968630, 2130968666, 2130968667, 2130968668, 2130968736, 2130968847, 2130968851,
      2130968852, 2130968948, 2130968968, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
      2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
      2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969102, 2130969209, 2130969210,
      2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
      2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
      2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
      2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
      2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969251, 2130969252,
      2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262, 2130969263, 2130969264,
      2130969265, 2130969266, 2130969267, 2130969270, 2130969281, 2130969415, 2130969416, 2130969460,
      2130969467, 2130969473, 2130969493, 2130969773, 2130969775,
  };

  public static final int[] styleablel1 = {
      2130969191, 2130969594,
  };

  public static final int[] styleablem1 = {
      16842931, 2130969204, 2130969205, 2130969206, 2130969255, 2130969268, 2130969269,
  };

  public static final int[] styleablen1 = {
      2130968639, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968933,
      2130968934, 2130968935, 2130969379,
  };

  public static final int[] styleableo1 = {
      2130968637, 2130968638, 2130968665, 2130968805, 2130968973, 2130969098, 2130969566, 2130969718,
  };

  public static final int[] styleablep1 = {
      2130968988,
  };

  public static final int[] styleableq1 = {
      2130968796, 2130968988, 2130969027, 2130969114, 2130969548, 2130969552,
  };

  public static final int[] styleablew1 = {
      2130968669, 2130968670,
  };

  public static final int[] styleablez1 = {
      16842766, 2130968657, 2130968658, 2130968684, 2130968988, 2130969002, 2130969039, 2130969040,
      2130969114, 2130969125, 2130969371, 2130969487, 2130969513, 2130969535, 2130969538, 2130969548,
      2130969783,
  };

  /**
   * Its single value is also the first entry of styleablew1, so both arrays give that value at
   * index 0, while index 1 exists only in styleablew1.
   */
  public static final int[] styleableA1 = {
      2130968669,
  };

  public static final int[] styleableC1 = {
      2130969180, 2130969286,
  };

  public static final int[] styleableF1 = {
      2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
  };

  public static final int[] styleableG1 = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969083, 2130969092, 2130969093, 2130969094,
      2130969780,
  };

  public static final int[] styleableH1 = {
      16843017, 16843264, 2130969096,
  };

  /**
   * styleableM1 keeps the first and last of these three values and drops the middle one, so
   * 16842961 is at slot 2 here but slot 1 there.
   */
  public static final int[] styleableL1 = {
      16842755, 16842960, 16842961,
  };

  public static final int[] styleableM1 = {
      16842755, 16842961,
  };

  public static final int[] styleableN1 = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
      16844049, 16844050, 16844051,
  };

  public static final int[] styleableO1 = {
      16843173, 16844052,
  };

  public static final int[] styleableP1 = {
      2130968627, 2130968680, 2130968702, 2130968870, 2130968923, 2130969140, 2130969141, 2130969142,
      2130969143, 2130969443, 2130969515, 2130969516, 2130969518, 2130969795,
  };

  /**
   * All seven values also appear in styleableZ, where they fill slots 13 to 19 instead of 0 to 6,
   * so the same value needs index 13 higher in that array.
   */
  public static final int[] styleableQ1 = {
      2130969326, 2130969327, 2130969328, 2130969445, 2130969447, 2130969448, 2130969451,
  };

  public static final int[] styleableR1 = {
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
      16843560, 16843770, 16843840, 2130968925, 2130969097, 2130969415, 2130969417, 2130969771, 2130969773,
      2130969775,
  };

  /**
   * Has 21 entries like styleableU1 and matches it through slot 15; from slot 16 on the two differ
   * by one step, slot 16 holding 2130969797 here but 2130969796 in styleableU1.
   */
  public static final int[] styleableS1 = {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968925, 2130969097, 2130969415, 2130969417, 2130969773, 2130969775, 2130969797,
      2130969798, 2130969799, 2130969800, 2130969801,
  };

  public static final int[] styleableT1 = {
      2130968925, 2130968968, 2130969097, 2130969189, 2130969417, 2130969460, 2130969462, 2130969463,
      2130969464, 2130969465, 2130969560, 2130969773,
  };

  public static final int[] styleableU1 = {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
      16843840, 2130968925, 2130969097, 2130969415, 2130969417, 2130969773, 2130969775, 2130969796,
      2130969797, 2130969798, 2130969799, 2130969800,
  };

  public static final int[] styleableV1 = {
      2130969097, 2130969417, 2130969418, 2130969419, 2130969435, 2130969437, 2130969438, 2130969777,
      2130969778, 2130969779, 2130969790, 2130969791, 2130969792,
  };

  /**
   * Holds 76 entries, slots 0 to 75, so every index constant in this class, the largest being 66,
   * falls inside it.
   */
  public static final int[] styleableW1 = {
      16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
      2130968666, 2130968667, 2130968668, 2130968736, 2130968851, 2130968852, 2130969102, 2130969209,
      2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
      2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
      2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
      2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
      2130969242, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
      2130969251, 2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969261, 2130969262,
      2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969281, 2130969370,
      2130969375, 2130969381, 2130969385,
  };

  public static final int[] styleableX1 = {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130968954, 2130968962, 2130969376, 2130969547,
  };

  public static final int[] styleableY1 = {
      16842931, 16842996, 16842997, 16843137,
  };

  public static final int[] styleableZ1 = {
      2130969144, 2130969148,
  };

  public static final int[] styleablea2 = {
      16843436, 16843437,
  };

  public static final int[] styleableb2 = {
      2130968650, 2130968651, 2130968652, 2130968653,
  };

  public static final int[] styleableg2 = {
      2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
  };

  public static final int[] styleableh2 = {
      16843296, 2130969555, 2130969556,
  };

  public static final int[] styleablel2 = {
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658, 2130968878,
      2130968988, 2130969126, 2130969128, 2130969129, 2130969130, 2130969132, 2130969133, 2130969513,
      2130969535, 2130969538, 2130969597, 2130969598,
  };

  public static final int[] styleableF2 = {
      2130968741, 2130969532, 2130969559,
  };

  public static final int[] styleableJ2 = {
      16843277, 2130968938, 2130968939, 2130968940, 2130968941, 2130969431, 2130969498, 2130969812,
      2130969813, 2130969814,
  };

  public static final int[] styleableS2 = {
      16843191, 16843192, 16843193, 16843194, 2130969161, 2130969173, 2130969174, 2130969181,
      2130969182, 2130969186,
  };

  public static final int[] styleabled3 = {
      16843237, 2130968720, 2130968743, 2130968745, 2130968746, 2130968747, 2130968748, 2130969513,
      2130969535, 2130969538, 2130969591, 2130969597, 2130969598,
  };

  /**
   * 2130969784 ends this array at slot 2, ends styleablet3 at slot 1 and is the only entry of
   * styleableU4 at slot 0, so one value needs three different indices across these arrays.
   */
  public static final int[] styleableo3 = {
      2130968715, 2130968735, 2130969784,
  };

  public static final int[] styleables3 = {
      2130968955, 2130968960, 2130968961, 2130968963, 2130969197,
  };

  public static final int[] styleablet3 = {
      2130968715, 2130969784,
  };

  public static final int[] styleablew3 = {
      2130969535, 2130969538,
  };

  /**
   * Differs from styleableD3 only at slot 0; slots 1 and 2 hold the same two values in both
   * arrays.
   */
  public static final int[] styleablez3 = {
      16843958, 16844159, 2130969285,
  };

  public static final int[] styleableD3 = {
      16842804, 16844159, 2130969285,
  };

  public static final int[] styleableH3 = {
      2130968784, 2130969190,
  };

  public static final int[] styleableK3 = {
      2130969304, 2130969306, 2130969425, 2130969606, 2130969737,
  };

  public static final int[] styleableQ3 = {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
  };

  /**
   * Holds 23 entries, slots 0 to 22: thirteen small values first, then ten large ones, all in
   * ascending order.
   */
  public static final int[] styleableR3 = {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
      16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968855,
      2130969132, 2130969133, 2130969434, 2130969542, 2130969757,
  };

  public static final int[] styleableS3 = {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969486, 2130969599,
  };

  public static final int[] styleableT3 = {
      2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391,
  };

  public static final int[] styleableU3 = {
      2130968629, 2130968630, 2130968968, 2130969414, 2130969416, 2130969460, 2130969491, 2130969492,
      2130969493, 2130969773,
  };

  public static final int[] styleableV3 = {
      2130969436, 2130969439,
  };

  public static final int[] styleableW3 = {
      2130968634, 2130968924, 2130969200, 2130969392, 2130969415, 2130969549,
  };

  public static final int[] styleableX3 = {
      2130968942, 2130969201,
  };

  public static final int[] styleableY3 = {
      2130969648, 2130969649, 2130969650,
  };

  public static final int[] styleableZ3 = {
      16843093, 16843097, 16843173, 2130969325, 2130969535,
  };

  public static final int[] styleablea4 = {
      2130968657, 2130968988, 2130969159, 2130969160, 2130969165, 2130969166, 2130969170, 2130969171,
      2130969172, 2130969184, 2130969185, 2130969186, 2130969195, 2130969377,
  };

  public static final int[] styleableb4 = {
      2130969105, 2130969168, 2130969378, 2130969445, 2130969451,
  };

  /**
   * Holds 35 entries, slots 0 to 34, beginning with the same value as styleableB, so index 0 reads
   * that number from either array.
   */
  public static final int[] styleablec4 = {
      16842931, 16842964, 16842973, 16843039, 2130968687, 2130968960, 2130968961, 2130968979,
      2130968988, 2130969105, 2130969160, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167,
      2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
      2130969183, 2130969186, 2130969187, 2130969377, 2130969535, 2130969538, 2130969600, 2130969601,
      2130969602, 2130969603, 2130969758,
  };

  public static final int[] styleabled4 = {
      2130968781, 2130969646,
  };

  public static final int[] styleablee4 = {
      2130968640, 2130968965, 2130968966, 2130968967, 2130969284, 2130969366, 2130969374, 2130969420,
      2130969429, 2130969441, 2130969514, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578,
      2130969759, 2130969760, 2130969761,
  };

  public static final int[] styleablef4 = {
      16843126, 16843465, 2130969442,
  };

  public static final int[] styleableg4 = {
      2130969588,
  };

  public static final int[] styleableh4 = {
      16842972, 16843551, 2130969243, 2130969415, 2130969793,
  };

  public static final int[] styleablei4 = {
      2130969357,
  };

  public static final int[] styleablek4 = {
      2130969383, 2130969785,
  };

  public static final int[] styleablel4 = {
      2130969444, 2130969450,
  };

  public static final int[] styleablem4 = {
      16842948, 16842987, 16842993, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
      2130969202, 2130969512, 2130969565, 2130969580,
  };

  public static final int[] styleablen4 = {
      2130969152,
  };

  public static final int[] styleableo4 = {
      2130968676,
  };

  public static final int[] styleableq4 = {
      16842970, 16843039, 16843296, 16843364, 2130968786, 2130968846, 2130968944, 2130969100,
      2130969134, 2130969199, 2130969494, 2130969495, 2130969524, 2130969525, 2130969604, 2130969613,
      2130969794,
  };

  public static final int[] styleabler4 = {
      2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968879, 2130968880, 2130968881,
      2130968882, 2130968883,
  };

  public static final int[] styleableC4 = {
      2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130969535,
      2130969538, 2130969597, 2130969598,
  };

  public static final int[] styleableD4 = {
      16842766, 16842788, 16843078, 16843486, 16843487, 2130969103, 2130969104, 2130969193, 2130969194,
      2130969719, 2130969720, 2130969721, 2130969722, 2130969723, 2130969727, 2130969728, 2130969729,
      2130969733, 2130969763, 2130969764, 2130969765, 2130969767,
  };

  public static final int[] styleableE4 = {
      2130969562, 2130969563, 2130969564,
  };

  public static final int[] styleableF4 = {
      16843039, 2130968613, 2130968631, 2130968654, 2130968657, 2130968658, 2130968988, 2130969367,
  };

  public static final int[] styleableO4 = {
      16842930, 16843126, 16843131, 16843362, 2130969481,
  };

  public static final int[] styleableP4 = {
      16842960, 2130968853,
  };

  public static final int[] styleableQ4 = {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  public static final int[] styleableR4 = {
      16843161,
  };

  public static final int[] styleableS4 = {
      2130968945,
  };

  public static final int[] styleableT4 = {
      16843044, 16843045, 16843074, 2130969550, 2130969573, 2130969614, 2130969615, 2130969617,
      2130969724, 2130969725, 2130969726, 2130969762, 2130969769, 2130969770,
  };

  public static final int[] styleableU4 = {
      2130969784,
  };

  public static final int[] styleableW4 = {
      16842754, 16842994, 16843087,
  };

  /**
   * Holds 26 entries, slots 0 to 25, nearly all consecutive numbers; every index paired with it
   * must stay at 25 or below.
   */
  public static final int[] styleableX4 = {
      2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625,
      2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633,
      2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969641, 2130969643,
      2130969644, 2130969645,
  };

  public static final int[] styleableY4 = {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
      16843108, 16843692, 16844165, 2130969084, 2130969093, 2130969651, 2130969706,
  };

  public static final int[] styleablem5 = {
      2130969701,
  };

  /**
   * Holds 67 entries, slots 0 to 66, seven small values followed by sixty large ones; it is
   * exactly long enough for the largest index constant in this class.
   */
  public static final int[] styleableo5 = {
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968691, 2130968692,
      2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700,
      2130968701, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968994,
      2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969004, 2130969005, 2130969006,
      2130969007, 2130969008, 2130969009, 2130969010, 2130969018, 2130969109, 2130969110, 2130969111,
      2130969112, 2130969117, 2130969118, 2130969119, 2130969120, 2130969455, 2130969456, 2130969457,
      2130969458, 2130969459, 2130969469, 2130969470, 2130969471, 2130969483, 2130969484, 2130969485,
      2130969535, 2130969538, 2130969583, 2130969584, 2130969585, 2130969586, 2130969587, 2130969610,
      2130969611, 2130969612,
  };

  public static final int[] styleableC6 = {
      16842804, 2130969000, 2130969001,
  };

  /**
   * Holds 30 entries, slots 0 to 29; the six values at its slots 5 to 10 are the same run found at
   * slots 3 to 8 of styleableA, two positions earlier there.
   */
  public static final int[] styleableG6 = {
      16842927, 16843072, 2130968709, 2130968794, 2130968795, 2130968856, 2130968857, 2130968858,
      2130968859, 2130968860, 2130968861, 2130969303, 2130969305, 2130969368, 2130969377, 2130969423,
      2130969424, 2130969481, 2130969605, 2130969607, 2130969608, 2130969736, 2130969740, 2130969741,
      2130969742, 2130969743, 2130969744, 2130969745, 2130969747, 2130969748,
  };

  public static final int[] styleableH6 = {
      16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657,
  };

  public static final int[] styleableI6 = {
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
      16843770, 16843840, 2130969771,
  };

  public static final int[] styleableJ6 = {
      16842960, 2130968647, 2130968849, 2130968850, 2130968983, 2130969201, 2130969412, 2130969460,
      2130969581, 2130969772, 2130969774,
  };

  public static final int[] styleableK6 = {
      2130968853, 2130969507, 2130969508, 2130969509, 2130969510,
  };

  public static final int[] styleableL6 = {
      16842752, 16842970, 2130969446, 2130969449, 2130969716,
  };

  public static final int[] styleableM6 = {
      16842964, 2130968657, 2130968658,
  };

  /**
   * A one-entry array, so only index 0 is in range; its value also opens styleableW1 and
   * styleablem4.
   */
  public static final int[] styleableN6 = {
      16842948,
  };

  /**
   * Three entries, slots 0 to 2; its first value is the one styleableP4 and styleableJ6 also hold
   * at slot 0.
   */
  public static final int[] styleableO6 = {
      16842960, 16842994, 16842995,
  };

}
