/*
 * Holds fixed integer tables and matching position constants: each attrsN array lists integer ids,
 * and each attrsNIndexK constant names position K of one entry in attrsN, so a caller reads an id
 * as attrsN[attrsNIndexK]. The class is abstract and holds only static members, so it cannot be
 * instantiated directly and is used through the class name. The arrays are built once by static
 * initialization when the class loads. The index constants are compile-time constants that Java
 * copies into every class that reads them, so reordering an array means updating its constants and
 * recompiling those classes.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices of the attributes within them.
 */
public abstract class ResourceIds
{
	// Attributes
	public static final int attrs1[] =
		{
		16842964,
		16843919,
		16844096,
		2130969033,
		2130969062,
		2130969384,
		2130969385,
		2130969386,
		2130969799
		};
 
	/**
	 * Four entries in ascending order; valid positions are 0 through 3. A position is meaningful
	 * only against this array, because the same id can sit at different positions in different
	 * arrays.
	 */
	public static final int attrs2[] =
		{
		2130969790,
		2130969791,
		2130969795,
		2130969796
		};
 
	/**
	 * Three consecutive ids, 2130969380 to 2130969382. attrs3Index0 through attrs3Index2 select
	 * them in that order, for example attrs3[attrs3Index2] = 2130969382.
	 */
	public static final int attrs3[] =
		{
		2130969380,
		2130969381,
		2130969382
		};
 
	/**
	 * Twenty-eight entries in ascending order, each with a named position from attrs4Index0 to
	 * attrs4Index27. Inserting an id in the middle would shift every later entry, so each later
	 * constant would select a different id; for example attrs4Index19 currently selects
	 * 2130969225.
	 */
	public static final int attrs4[] =
		{
		2130968642,
		2130968654,
		2130968664,
		2130968665,
		2130968666,
		2130968667,
		2130968668,
		2130968669,
		2130968671,
		2130968672,
		2130968673,
		2130968674,
		2130968675,
		2130968676,
		2130968677,
		2130968678,
		2130968679,
		2130968680,
		2130968681,
		2130969225,
		2130969226,
		2130969308,
		2130969476,
		2130969480,
		2130969603,
		2130969605,
		2130970037,
		2130970038
		};
 
	/**
	 * Sixteen entries in ascending order, with the one smaller value first and the larger ids
	 * after it; valid positions are 0 through 15.
	 */
	public static final int attrs5[] =
		{
		16843065,
		2130969210,
		2130969249,
		2130969252,
		2130969257,
		2130969531,
		2130969724,
		2130969726,
		2130969999,
		2130970002,
		2130970019,
		2130970047,
		2130970053,
		2130970055,
		2130970056,
		2130970057
		};
 
	/**
	 * Seventeen entries; 2130968662 sits at position 1 here but at position 3 in attrs8 and
	 * position 0 in attrs17, which is why an index from one array must never be used on another.
	 */
	public static final int attrs6[] =
		{
		2130968620,
		2130968662,
		2130969033,
		2130969096,
		2130969097,
		2130969098,
		2130969099,
		2130969100,
		2130969101,
		2130969102,
		2130969214,
		2130969486,
		2130969596,
		2130969617,
		2130969619,
		2130969620,
		2130969677
		};
 
	/**
	 * Five entries ending in the pair 2130969700, 2130969711 at positions 3 and 4. The same pair
	 * recurs in many arrays below, always next to each other but at different positions.
	 */
	public static final int attrs7[] =
		{
		16843072,
		2130968904,
		2130969271,
		2130969700,
		2130969711
		};
 
	/**
	 * Twenty-five entries in ascending order. The first five entries (16843039, 16843040,
	 * 16843840, 2130968662, 2130968688) match the first five of attrs60, but position 5 differs
	 * (2130968689 here, 2130968949 there), so shared prefixes do not make the arrays
	 * interchangeable.
	 */
	public static final int attrs8[] =
		{
		16843039,
		16843040,
		16843840,
		2130968662,
		2130968688,
		2130968689,
		2130968690,
		2130968691,
		2130968692,
		2130968693,
		2130968695,
		2130968696,
		2130968697,
		2130968698,
		2130969186,
		2130969414,
		2130969415,
		2130969416,
		2130969617,
		2130969619,
		2130969620,
		2130969624,
		2130969700,
		2130969711,
		2130969723
		};
 
	/**
	 * Eleven consecutive ids, 2130968748 to 2130968758, so position p holds 2130968748 + p; for
	 * example position 10 holds 2130968758.
	 */
	public static final int attrs9[] =
		{
		2130968748,
		2130968749,
		2130968750,
		2130968751,
		2130968752,
		2130968753,
		2130968754,
		2130968755,
		2130968756,
		2130968757,
		2130968758
		};
 
	/**
	 * Forty-two entries: seven smaller values at positions 0 to 6, then larger ids from position 7
	 * on. For example attrs10[7] = 2130968768 and attrs10[41] = 2130969934.
	 */
	public static final int attrs10[] =
		{
		16842804,
		16842901,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130968768,
		2130968769,
		2130968773,
		2130968774,
		2130968777,
		2130968778,
		2130968779,
		2130968781,
		2130968782,
		2130968783,
		2130968784,
		2130968785,
		2130968786,
		2130968787,
		2130968792,
		2130968793,
		2130968794,
		2130968796,
		2130968815,
		2130968816,
		2130968817,
		2130968818,
		2130968819,
		2130968820,
		2130968821,
		2130969050,
		2130969211,
		2130969229,
		2130969234,
		2130969679,
		2130969700,
		2130969711,
		2130969729,
		2130969919,
		2130969934
		};
 
	/**
	 * Seven entries in ascending order; valid positions are 0 through 6.
	 */
	public static final int attrs11[] =
		{
		2130968767,
		2130968788,
		2130968789,
		2130968790,
		2130969697,
		2130969741,
		2130969742
		};
 
	/**
	 * Five entries in ascending order; valid positions are 0 through 4.
	 */
	public static final int attrs12[] =
		{
		2130969248,
		2130969251,
		2130969253,
		2130969255,
		2130969256
		};
 
	/**
	 * Two entries, read through attrs13Index0 and attrs13Index1.
	 */
	public static final int attrs13[] =
		{
		2130968811,
		2130968814
		};
 
	/**
	 * Three entries; position 1 holds 2130969448, the same id that forms the whole of attrs52.
	 */
	public static final int attrs14[] =
		{
		2130968812,
		2130969448,
		2130969698
		};
 
	/**
	 * Thirty-three entries, each named by attrs15Index0 to attrs15Index32. Positions 7 to 17 hold
	 * the consecutive run 2130969073 to 2130969083, so attrs15Index12 selects 2130969078.
	 */
	public static final int attrs15[] =
		{
		2130968827,
		2130968828,
		2130968829,
		2130968830,
		2130968831,
		2130968832,
		2130968945,
		2130969073,
		2130969074,
		2130969075,
		2130969076,
		2130969077,
		2130969078,
		2130969079,
		2130969080,
		2130969081,
		2130969082,
		2130969083,
		2130969095,
		2130969180,
		2130969479,
		2130969686,
		2130969688,
		2130969800,
		2130969811,
		2130969813,
		2130969969,
		2130969971,
		2130969972,
		2130969979,
		2130969980,
		2130969983,
		2130969986
		};
 
	/**
	 * Two entries, read through attrs16Index0 and attrs16Index1.
	 */
	public static final int attrs16[] =
		{
		2130969318,
		2130969319
		};
 
	/**
	 * Three entries: 2130968662, 2130969617 and 2130969624. attrs25 also contains the last two,
	 * but at positions 4 and 8.
	 */
	public static final int attrs17[] =
		{
		2130968662,
		2130969617,
		2130969624
		};
 
	/**
	 * Seven entries in ascending order; valid positions are 0 through 6.
	 */
	public static final int attrs18[] =
		{
		2130968826,
		2130969033,
		2130969085,
		2130969086,
		2130969211,
		2130969729,
		2130969733
		};
 
	/**
	 * Two consecutive ids; position 0 holds 2130968686, which is also the single entry of attrs21.
	 */
	public static final int attrs19[] =
		{
		2130968686,
		2130968687
		};
 
	/**
	 * Thirty-seven entries. Positions 6 to 27 hold the consecutive run 2130969103 to 2130969124,
	 * so position p in that range holds 2130969097 + p; for example position 7 holds 2130969104.
	 */
	public static final int attrs20[] =
		{
		16842766,
		2130968662,
		2130968663,
		2130968702,
		2130969033,
		2130969050,
		2130969103,
		2130969104,
		2130969105,
		2130969106,
		2130969107,
		2130969108,
		2130969109,
		2130969110,
		2130969111,
		2130969112,
		2130969113,
		2130969114,
		2130969115,
		2130969116,
		2130969117,
		2130969118,
		2130969119,
		2130969120,
		2130969121,
		2130969122,
		2130969123,
		2130969124,
		2130969211,
		2130969227,
		2130969478,
		2130969654,
		2130969679,
		2130969700,
		2130969711,
		2130969729,
		2130970033
		};
 
	/**
	 * A single-entry array, so its only valid position is 0.
	 */
	public static final int attrs21[] =
		{
		2130968686
		};
 
	/**
	 * Five entries; the last three, 2130969414 to 2130969416, also appear as a run in attrs8 at
	 * positions 15 to 17 and in attrs25 at positions 1 to 3.
	 */
	public static final int attrs22[] =
		{
		2130968662,
		2130969412,
		2130969414,
		2130969415,
		2130969416
		};
 
	/**
	 * Two entries; valid positions are 0 and 1.
	 */
	public static final int attrs23[] =
		{
		2130969222,
		2130969389
		};
 
	/**
	 * Three entries, two smaller values followed by one larger id, named by attrs24Index0 to
	 * attrs24Index2.
	 */
	public static final int attrs24[] =
		{
		16843017,
		16843264,
		2130969182
		};
 
	/**
	 * Nine entries in ascending order; valid positions are 0 through 8.
	 */
	public static final int attrs25[] =
		{
		2130969412,
		2130969414,
		2130969415,
		2130969416,
		2130969617,
		2130969619,
		2130969620,
		2130969622,
		2130969624
		};
 
	/**
	 * Five entries in ascending order; valid positions are 0 through 4.
	 */
	public static final int attrs26[] =
		{
		2130969247,
		2130969254,
		2130970015,
		2130970017,
		2130970018
		};
 
	/**
	 * Five entries; 2130969252 and 2130969256 sit at positions 3 and 4 here, while attrs5 holds
	 * 2130969252 at position 3 and attrs12 holds 2130969256 at position 4.
	 */
	public static final int attrs27[] =
		{
		2130968912,
		2130968913,
		2130968928,
		2130969252,
		2130969256
		};
 
	/**
	 * Five entries: the run 2130968655 to 2130968658 at positions 0 to 3, then 2130968662 at
	 * position 4.
	 */
	public static final int attrs28[] =
		{
		2130968655,
		2130968656,
		2130968657,
		2130968658,
		2130968662
		};
 
	/**
	 * Six consecutive ids, 2130969417 to 2130969422, so position p holds 2130969417 + p.
	 */
	public static final int attrs29[] =
		{
		2130969417,
		2130969418,
		2130969419,
		2130969420,
		2130969421,
		2130969422
		};
 
	/**
	 * Seven entries, each named by attrs30Index0 to attrs30Index6; for example attrs30Index3
	 * selects 2130969736.
	 */
	public static final int attrs30[] =
		{
		16843296,
		16843916,
		2130969025,
		2130969736,
		2130969737,
		2130969738,
		2130969739
		};
 
	/**
	 * Twenty-four entries. Positions 2 to 5 hold 16843191 to 16843194, the same four values that
	 * open attrs35 at positions 0 to 3.
	 */
	public static final int attrs31[] =
		{
		16842964,
		16843014,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130968662,
		2130968663,
		2130968955,
		2130969033,
		2130969228,
		2130969230,
		2130969232,
		2130969233,
		2130969235,
		2130969236,
		2130969613,
		2130969679,
		2130969700,
		2130969711,
		2130969802,
		2130969803,
		2130969985
		};
 
	/**
	 * Six entries, all named by attrs32Index0 to attrs32Index5. The first two values match
	 * attrs33, but position 2 differs (2130968735 here, 2130968766 there).
	 */
	public static final int attrs32[] =
		{
		16842766,
		16843027,
		2130968735,
		2130969259,
		2130969700,
		2130969711
		};
 
	/**
	 * Eight entries; valid positions are 0 through 7, ending with 2130969742 at position 7.
	 */
	public static final int attrs33[] =
		{
		16842766,
		16843027,
		2130968766,
		2130969259,
		2130969697,
		2130969700,
		2130969711,
		2130969742
		};
 
	/**
	 * Eleven entries; valid positions are 0 through 10. Position 0 holds the one smaller value,
	 * 16843277.
	 */
	public static final int attrs34[] =
		{
		16843277,
		2130968662,
		2130968983,
		2130968984,
		2130968985,
		2130968986,
		2130969602,
		2130969664,
		2130970069,
		2130970070,
		2130970071
		};
 
	/**
	 * Ten entries, all named by attrs35Index0 to attrs35Index9; attrs35Index4 selects 2130969268,
	 * the first of the larger ids.
	 */
	public static final int attrs35[] =
		{
		16843191,
		16843192,
		16843193,
		16843194,
		2130969268,
		2130969282,
		2130969283,
		2130969290,
		2130969291,
		2130969296
		};
 
	/**
	 * Thirteen entries in ascending order; valid positions are 0 through 12.
	 */
	public static final int attrs36[] =
		{
		16843237,
		2130968743,
		2130968768,
		2130968770,
		2130968771,
		2130968772,
		2130968773,
		2130969679,
		2130969700,
		2130969711,
		2130969792,
		2130969802,
		2130969803
		};
 
	/**
	 * Eleven entries; position 5 holds 2130968738 and position 10 holds 2130970035, the same two
	 * ids that make up attrs40.
	 */
	public static final int attrs37[] =
		{
		16843015,
		2130968727,
		2130968729,
		2130968731,
		2130968732,
		2130968738,
		2130968759,
		2130968775,
		2130969051,
		2130969058,
		2130970035
		};
 
	/**
	 * Two consecutive ids, 2130969793 and 2130969794.
	 */
	public static final int attrs38[] =
		{
		2130969793,
		2130969794
		};
 
	/**
	 * Five entries; valid positions are 0 through 4, and position 4 holds 2130969310.
	 */
	public static final int attrs39[] =
		{
		2130969000,
		2130969002,
		2130969003,
		2130969005,
		2130969310
		};
 
	/**
	 * Two entries that also appear in attrs37 at positions 5 and 10; here they sit at positions 0
	 * and 1, so attrs40Index1 selects 2130970035.
	 */
	public static final int attrs40[] =
		{
		2130968738,
		2130970035
		};
 
	/**
	 * Holds only the recurring pair 2130969700 and 2130969711, at positions 0 and 1.
	 */
	public static final int attrs41[] =
		{
		2130969700,
		2130969711
		};
 
	/**
	 * Two entries, read through attrs42Index0 and attrs42Index1.
	 */
	public static final int attrs42[] =
		{
		2130968982,
		2130969801
		};
 
	/**
	 * Seven entries: the run 2130969944 to 2130969947 at positions 0 to 3, then 2130970004 to
	 * 2130970006 at positions 4 to 6.
	 */
	public static final int attrs43[] =
		{
		2130969944,
		2130969945,
		2130969946,
		2130969947,
		2130970004,
		2130970005,
		2130970006
		};
 
	/**
	 * Five entries named by attrs44Index0 to attrs44Index4. 16844159 and 2130969388 sit at
	 * positions 2 and 4 here but at positions 1 and 2 in attrs45.
	 */
	public static final int attrs44[] =
		{
		16843958,
		16844144,
		16844159,
		2130969178,
		2130969388
		};
 
	/**
	 * Three entries; attrs45Index2 selects 2130969388, which is attrs44[4], not attrs44[2].
	 */
	public static final int attrs45[] =
		{
		16842804,
		16844159,
		2130969388
		};
 
	/**
	 * Three entries in ascending order; valid positions are 0 through 2.
	 */
	public static final int attrs46[] =
		{
		2130968662,
		2130968813,
		2130969299
		};
 
	/**
	 * Five entries in ascending order, named by attrs47Index0 to attrs47Index4.
	 */
	public static final int attrs47[] =
		{
		2130969408,
		2130969410,
		2130969596,
		2130969812,
		2130969970
		};
 
	/**
	 * Twelve entries: three smaller values, then larger ids up to 2130969700 at position 11.
	 */
	public static final int attrs48[] =
		{
		16843093,
		16843097,
		16843173,
		2130969063,
		2130969064,
		2130969065,
		2130969066,
		2130969067,
		2130969070,
		2130969084,
		2130969413,
		2130969700
		};
 
	/**
	 * Twenty-four entries in ascending order; valid positions are 0 through 23.
	 */
	public static final int attrs49[] =
		{
		2130968615,
		2130968662,
		2130969033,
		2130969223,
		2130969224,
		2130969231,
		2130969266,
		2130969267,
		2130969269,
		2130969272,
		2130969274,
		2130969275,
		2130969279,
		2130969280,
		2130969281,
		2130969293,
		2130969294,
		2130969295,
		2130969296,
		2130969303,
		2130969304,
		2130969307,
		2130969483,
		2130969485
		};
 
	/**
	 * Eighteen entries in ascending order; valid positions are 0 through 17.
	 */
	public static final int attrs50[] =
		{
		2130968825,
		2130968937,
		2130969062,
		2130969069,
		2130969071,
		2130969072,
		2130969203,
		2130969204,
		2130969277,
		2130969289,
		2130969487,
		2130969617,
		2130969622,
		2130969624,
		2130969689,
		2130969700,
		2130969711,
		2130969809
		};
 
	/**
	 * Thirty-eight entries. Positions 18 to 24 hold the consecutive run 2130969282 to 2130969288,
	 * so attrs51Index20 selects 2130969284.
	 */
	public static final int attrs51[] =
		{
		16842931,
		16842964,
		16842973,
		16843039,
		2130968705,
		2130969002,
		2130969003,
		2130969023,
		2130969033,
		2130969047,
		2130969203,
		2130969267,
		2130969270,
		2130969273,
		2130969274,
		2130969275,
		2130969276,
		2130969281,
		2130969282,
		2130969283,
		2130969284,
		2130969285,
		2130969286,
		2130969287,
		2130969288,
		2130969292,
		2130969294,
		2130969296,
		2130969297,
		2130969485,
		2130969700,
		2130969711,
		2130969787,
		2130969805,
		2130969806,
		2130969807,
		2130969808,
		2130969994
		};
 
	/**
	 * A single-entry array holding 2130969448, which attrs14 also holds at position 1.
	 */
	public static final int attrs52[] =
		{
		2130969448
		};
 
	/**
	 * Two entries; valid positions are 0 and 1.
	 */
	public static final int attrs53[] =
		{
		2130969532,
		2130970036
		};
 
	/**
	 * A single-entry array; attrs54Index0 is its only valid position.
	 */
	public static final int attrs54[] =
		{
		2130969260
		};
 
	/**
	 * A single-entry array; attrs55Index0 is its only valid position.
	 */
	public static final int attrs55[] =
		{
		2130968694
		};
 
	/**
	 * Seventeen entries: four smaller values at positions 0 to 3, then larger ids through position
	 * 16.
	 */
	public static final int attrs56[] =
		{
		16842804,
		16843039,
		16843087,
		16843088,
		2130968662,
		2130968988,
		2130968990,
		2130969033,
		2130969181,
		2130969212,
		2130969384,
		2130969385,
		2130969596,
		2130969802,
		2130969803,
		2130969916,
		2130969968
		};
 
	/**
	 * Twenty-nine entries: seven smaller values at positions 0 to 6, then larger ids through
	 * 2130970045 at position 28.
	 */
	public static final int attrs57[] =
		{
		16842804,
		16842970,
		16843039,
		16843087,
		16843088,
		16843296,
		16843364,
		2130968630,
		2130968631,
		2130968645,
		2130968652,
		2130968662,
		2130968815,
		2130968903,
		2130968989,
		2130969188,
		2130969203,
		2130969212,
		2130969237,
		2130969311,
		2130969660,
		2130969661,
		2130969690,
		2130969691,
		2130969692,
		2130969810,
		2130969820,
		2130970034,
		2130970045
		};
 
	/**
	 * Ten entries named by attrs58Index0 to attrs58Index9. The values skip 2130968955, so position
	 * p holds 2130968950 + p only for p up to 4; position 5 holds 2130968956.
	 */
	public static final int attrs58[] =
		{
		2130968950,
		2130968951,
		2130968952,
		2130968953,
		2130968954,
		2130968956,
		2130968957,
		2130968958,
		2130968959,
		2130968960
		};
 
	/**
	 * Eleven entries: the run 2130968938 to 2130968944 at positions 0 to 6, then two recurring
	 * pairs at positions 7 to 10.
	 */
	public static final int attrs59[] =
		{
		2130968938,
		2130968939,
		2130968940,
		2130968941,
		2130968942,
		2130968943,
		2130968944,
		2130969700,
		2130969711,
		2130969802,
		2130969803
		};
 
	/**
	 * Eight entries; valid positions are 0 through 7. Positions 6 and 7 hold the recurring pair
	 * 2130969700, 2130969711.
	 */
	public static final int attrs60[] =
		{
		16843039,
		16843040,
		16843840,
		2130968662,
		2130968688,
		2130968949,
		2130969700,
		2130969711
		};
 
	/**
	 * Forty-one entries: six smaller values at positions 0 to 5, then larger ids ending in
	 * 2130970018 at position 40.
	 */
	public static final int attrs61[] =
		{
		16842766,
		16842788,
		16842948,
		16843078,
		16843486,
		16843487,
		2130968760,
		2130969201,
		2130969202,
		2130969302,
		2130969305,
		2130969533,
		2130969941,
		2130969942,
		2130969943,
		2130969948,
		2130969949,
		2130969950,
		2130969954,
		2130969955,
		2130969956,
		2130969957,
		2130969958,
		2130969962,
		2130969963,
		2130969964,
		2130969965,
		2130969999,
		2130970000,
		2130970001,
		2130970003,
		2130970007,
		2130970008,
		2130970009,
		2130970010,
		2130970011,
		2130970012,
		2130970013,
		2130970014,
		2130970016,
		2130970018
		};
 
	/**
	 * Three consecutive ids, 2130969745 to 2130969747.
	 */
	public static final int attrs62[] =
		{
		2130969745,
		2130969746,
		2130969747
		};
 
	/**
	 * Ten entries, all named by attrs63Index0 to attrs63Index9; attrs63Index4 selects 2130968662.
	 */
	public static final int attrs63[] =
		{
		16843039,
		2130968613,
		2130968633,
		2130968659,
		2130968662,
		2130968663,
		2130969033,
		2130969474,
		2130969700,
		2130969711
		};
 
	/**
	 * A single-entry array; attrs64Index0 is its only valid position.
	 */
	public static final int attrs64[] =
		{
		2130970058
		};
 
	/**
	 * A single-entry array holding 2130970035, the same id found at attrs37[10] and attrs40[1].
	 */
	public static final int attrs65[] =
		{
		2130970035
		};
 
	/**
	 * Three smaller values, named by attrs66Index0 to attrs66Index2.
	 */
	public static final int attrs66[] =
		{
		16842754,
		16842994,
		16843087
		};
 
	/**
	 * Twenty-seven entries named by attrs67Index0 to attrs67Index26. Positions 0 to 21 hold
	 * 2130969825 + p, but the values skip 2130969847 and 2130969850, so position 22 holds
	 * 2130969848 and position 26 holds 2130969853.
	 */
	public static final int attrs67[] =
		{
		2130969825,
		2130969826,
		2130969827,
		2130969828,
		2130969829,
		2130969830,
		2130969831,
		2130969832,
		2130969833,
		2130969834,
		2130969835,
		2130969836,
		2130969837,
		2130969838,
		2130969839,
		2130969840,
		2130969841,
		2130969842,
		2130969843,
		2130969844,
		2130969845,
		2130969846,
		2130969848,
		2130969849,
		2130969851,
		2130969852,
		2130969853
		};
 
	/**
	 * A single-entry array; attrs68Index0 is its only valid position.
	 */
	public static final int attrs68[] =
		{
		2130969924
		};
 
	/**
	 * Seventy-five entries, the longest array here: seven smaller values at positions 0 to 6, then
	 * larger ids in runs. For example positions 7 to 17 hold 2130968710 to 2130968720, and
	 * position 74 holds 2130969819.
	 */
	public static final int attrs69[] =
		{
		16842766,
		16842906,
		16843039,
		16843071,
		16843088,
		16843095,
		16843098,
		2130968710,
		2130968711,
		2130968712,
		2130968713,
		2130968714,
		2130968715,
		2130968716,
		2130968717,
		2130968718,
		2130968719,
		2130968720,
		2130968961,
		2130968962,
		2130968963,
		2130968964,
		2130968965,
		2130968966,
		2130968969,
		2130968970,
		2130969039,
		2130969040,
		2130969041,
		2130969042,
		2130969043,
		2130969044,
		2130969045,
		2130969046,
		2130969052,
		2130969053,
		2130969054,
		2130969055,
		2130969056,
		2130969057,
		2130969059,
		2130969060,
		2130969068,
		2130969206,
		2130969207,
		2130969208,
		2130969209,
		2130969215,
		2130969216,
		2130969217,
		2130969218,
		2130969219,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969641,
		2130969642,
		2130969643,
		2130969650,
		2130969651,
		2130969652,
		2130969700,
		2130969711,
		2130969780,
		2130969781,
		2130969782,
		2130969783,
		2130969784,
		2130969785,
		2130969786,
		2130969817,
		2130969818,
		2130969819
		};
 
	/**
	 * Three entries named by attrs70Index0 to attrs70Index2; position 0 holds 16842804, which also
	 * opens attrs10, attrs56, attrs57 and attrs71.
	 */
	public static final int attrs70[] =
		{
		16842804,
		2130969048,
		2130969049
		};
 
	/**
	 * Nine entries: seven smaller values, then 2130968662 and 2130969728 at positions 7 and 8.
	 */
	public static final int attrs71[] =
		{
		16842804,
		16842904,
		16842965,
		16842998,
		16843071,
		16843072,
		16843087,
		2130968662,
		2130969728
		};
 
	// Indices of attributes within the arrays above
	public static final int attrs1Index0 = 0;
	/**
	 * Each constant's value is the position it names in attrs1, so attrs1Index5 selects attrs1[5]
	 * = 2130969384. Together with the declaration just above, these name all nine positions of
	 * attrs1.
	 */
	public static final int attrs1Index1 = 1;
	public static final int attrs1Index2 = 2;
	public static final int attrs1Index3 = 3;
	public static final int attrs1Index4 = 4;
	public static final int attrs1Index5 = 5;
	public static final int attrs1Index6 = 6;
	public static final int attrs1Index7 = 7;
	public static final int attrs1Index8 = 8;
 
	/**
	 * Each constant equals its position in attrs3; all three positions are named.
	 */
	public static final int attrs3Index0 = 0;
	public static final int attrs3Index1 = 1;
	public static final int attrs3Index2 = 2;
 
	/**
	 * These constants name all 28 positions of attrs4, 0 through 27.
	 */
	public static final int attrs4Index0 = 0;
	public static final int attrs4Index1 = 1;
	public static final int attrs4Index2 = 2;
	public static final int attrs4Index3 = 3;
	public static final int attrs4Index4 = 4;
	public static final int attrs4Index5 = 5;
	public static final int attrs4Index6 = 6;
	public static final int attrs4Index7 = 7;
	public static final int attrs4Index8 = 8;
	public static final int attrs4Index9 = 9;
	public static final int attrs4Index10 = 10;
	public static final int attrs4Index11 = 11;
	public static final int attrs4Index12 = 12;
	public static final int attrs4Index13 = 13;
	public static final int attrs4Index14 = 14;
	public static final int attrs4Index15 = 15;
	public static final int attrs4Index16 = 16;
	public static final int attrs4Index17 = 17;
	public static final int attrs4Index18 = 18;
	public static final int attrs4Index19 = 19;
	public static final int attrs4Index20 = 20;
	public static final int attrs4Index21 = 21;
	public static final int attrs4Index22 = 22;
	public static final int attrs4Index23 = 23;
	public static final int attrs4Index24 = 24;
	public static final int attrs4Index25 = 25;
	public static final int attrs4Index26 = 26;
	public static final int attrs4Index27 = 27;
 
	/**
	 * Names positions 0 to 22 and 24 of attrs8; attrs8Index22 selects 2130969700 and attrs8Index24
	 * selects 2130969723, while position 23 (2130969711) has no constant in this class.
	 */
	public static final int attrs8Index0 = 0;
	public static final int attrs8Index1 = 1;
	public static final int attrs8Index2 = 2;
	public static final int attrs8Index3 = 3;
	public static final int attrs8Index4 = 4;
	public static final int attrs8Index5 = 5;
	public static final int attrs8Index6 = 6;
	public static final int attrs8Index7 = 7;
	public static final int attrs8Index8 = 8;
	public static final int attrs8Index9 = 9;
	public static final int attrs8Index10 = 10;
	public static final int attrs8Index11 = 11;
	public static final int attrs8Index12 = 12;
	public static final int attrs8Index13 = 13;
	public static final int attrs8Index14 = 14;
	public static final int attrs8Index15 = 15;
	public static final int attrs8Index16 = 16;
	public static final int attrs8Index17 = 17;
	public static final int attrs8Index18 = 18;
	public static final int attrs8Index19 = 19;
	public static final int attrs8Index20 = 20;
	public static final int attrs8Index21 = 21;
	public static final int attrs8Index22 = 22;
	public static final int attrs8Index24 = 24;
 
	/**
	 * Names position 0 of attrs9, which holds 2130968748.
	 */
	public static final int attrs9Index0 = 0;
 
	/**
	 * Names positions 0, 1, 3 to 37 and 39 to 41 of attrs10; position 2 (16842904) and position 38
	 * (2130969711) have no constant in this class.
	 */
	public static final int attrs10Index0 = 0;
	public static final int attrs10Index1 = 1;
	public static final int attrs10Index3 = 3;
	public static final int attrs10Index4 = 4;
	public static final int attrs10Index5 = 5;
	public static final int attrs10Index6 = 6;
	public static final int attrs10Index7 = 7;
	public static final int attrs10Index8 = 8;
	public static final int attrs10Index9 = 9;
	public static final int attrs10Index10 = 10;
	public static final int attrs10Index11 = 11;
	public static final int attrs10Index12 = 12;
	public static final int attrs10Index13 = 13;
	public static final int attrs10Index14 = 14;
	public static final int attrs10Index15 = 15;
	public static final int attrs10Index16 = 16;
	public static final int attrs10Index17 = 17;
	public static final int attrs10Index18 = 18;
	public static final int attrs10Index19 = 19;
	public static final int attrs10Index20 = 20;
	public static final int attrs10Index21 = 21;
	public static final int attrs10Index22 = 22;
	public static final int attrs10Index23 = 23;
	public static final int attrs10Index24 = 24;
	public static final int attrs10Index25 = 25;
	public static final int attrs10Index26 = 26;
	public static final int attrs10Index27 = 27;
	public static final int attrs10Index28 = 28;
	public static final int attrs10Index29 = 29;
	public static final int attrs10Index30 = 30;
	public static final int attrs10Index31 = 31;
	public static final int attrs10Index32 = 32;
	public static final int attrs10Index33 = 33;
	public static final int attrs10Index34 = 34;
	public static final int attrs10Index35 = 35;
	public static final int attrs10Index36 = 36;
	public static final int attrs10Index37 = 37;
	public static final int attrs10Index39 = 39;
	public static final int attrs10Index40 = 40;
	public static final int attrs10Index41 = 41;
 
	/**
	 * Names both positions of attrs13.
	 */
	public static final int attrs13Index0 = 0;
	public static final int attrs13Index1 = 1;
 
	/**
	 * Names all three positions of attrs14.
	 */
	public static final int attrs14Index0 = 0;
	public static final int attrs14Index1 = 1;
	public static final int attrs14Index2 = 2;
 
	/**
	 * Names all 33 positions of attrs15, 0 through 32.
	 */
	public static final int attrs15Index0 = 0;
	public static final int attrs15Index1 = 1;
	public static final int attrs15Index2 = 2;
	public static final int attrs15Index3 = 3;
	public static final int attrs15Index4 = 4;
	public static final int attrs15Index5 = 5;
	public static final int attrs15Index6 = 6;
	public static final int attrs15Index7 = 7;
	public static final int attrs15Index8 = 8;
	public static final int attrs15Index9 = 9;
	public static final int attrs15Index10 = 10;
	public static final int attrs15Index11 = 11;
	public static final int attrs15Index12 = 12;
	public static final int attrs15Index13 = 13;
	public static final int attrs15Index14 = 14;
	public static final int attrs15Index15 = 15;
	public static final int attrs15Index16 = 16;
	public static final int attrs15Index17 = 17;
	public static final int attrs15Index18 = 18;
	public static final int attrs15Index19 = 19;
	public static final int attrs15Index20 = 20;
	public static final int attrs15Index21 = 21;
	public static final int attrs15Index22 = 22;
	public static final int attrs15Index23 = 23;
	public static final int attrs15Index24 = 24;
	public static final int attrs15Index25 = 25;
	public static final int attrs15Index26 = 26;
	public static final int attrs15Index27 = 27;
	public static final int attrs15Index28 = 28;
	public static final int attrs15Index29 = 29;
	public static final int attrs15Index30 = 30;
	public static final int attrs15Index31 = 31;
	public static final int attrs15Index32 = 32;
 
	/**
	 * Names both positions of attrs16.
	 */
	public static final int attrs16Index0 = 0;
	public static final int attrs16Index1 = 1;
 
	/**
	 * Names both positions of attrs19.
	 */
	public static final int attrs19Index0 = 0;
	public static final int attrs19Index1 = 1;
 
	/**
	 * Names positions 0 to 7, 28 to 32, 35 and 36 of attrs20. attrs20Index28 selects 2130969211,
	 * the first entry after the run 2130969103 to 2130969124.
	 */
	public static final int attrs20Index0 = 0;
	public static final int attrs20Index1 = 1;
	public static final int attrs20Index2 = 2;
	public static final int attrs20Index3 = 3;
	public static final int attrs20Index4 = 4;
	public static final int attrs20Index5 = 5;
	public static final int attrs20Index6 = 6;
	public static final int attrs20Index7 = 7;
	/**
	 * Jumps from 7 to 28; positions 8 to 27 of attrs20 have no constant in this class.
	 */
	public static final int attrs20Index28 = 28;
	public static final int attrs20Index29 = 29;
	public static final int attrs20Index30 = 30;
	public static final int attrs20Index31 = 31;
	public static final int attrs20Index32 = 32;
	public static final int attrs20Index35 = 35;
	public static final int attrs20Index36 = 36;
 
	/**
	 * Names the single position of attrs21.
	 */
	public static final int attrs21Index0 = 0;
 
	/**
	 * Names all three positions of attrs24.
	 */
	public static final int attrs24Index0 = 0;
	public static final int attrs24Index1 = 1;
	public static final int attrs24Index2 = 2;
 
	/**
	 * Names all seven positions of attrs30.
	 */
	public static final int attrs30Index0 = 0;
	public static final int attrs30Index1 = 1;
	public static final int attrs30Index2 = 2;
	public static final int attrs30Index3 = 3;
	public static final int attrs30Index4 = 4;
	public static final int attrs30Index5 = 5;
	public static final int attrs30Index6 = 6;
 
	/**
	 * Names positions 0 to 19 and 21 to 23 of attrs31. attrs31Index19 selects 2130969700, and
	 * position 20 (2130969711) has no constant in this class.
	 */
	public static final int attrs31Index0 = 0;
	public static final int attrs31Index1 = 1;
	public static final int attrs31Index2 = 2;
	public static final int attrs31Index3 = 3;
	public static final int attrs31Index4 = 4;
	public static final int attrs31Index5 = 5;
	public static final int attrs31Index6 = 6;
	public static final int attrs31Index7 = 7;
	public static final int attrs31Index8 = 8;
	public static final int attrs31Index9 = 9;
	public static final int attrs31Index10 = 10;
	public static final int attrs31Index11 = 11;
	public static final int attrs31Index12 = 12;
	public static final int attrs31Index13 = 13;
	public static final int attrs31Index14 = 14;
	public static final int attrs31Index15 = 15;
	public static final int attrs31Index16 = 16;
	public static final int attrs31Index17 = 17;
	public static final int attrs31Index18 = 18;
	public static final int attrs31Index19 = 19;
	public static final int attrs31Index21 = 21;
	public static final int attrs31Index22 = 22;
	public static final int attrs31Index23 = 23;
 
	/**
	 * Names all six positions of attrs32.
	 */
	public static final int attrs32Index0 = 0;
	public static final int attrs32Index1 = 1;
	public static final int attrs32Index2 = 2;
	public static final int attrs32Index3 = 3;
	public static final int attrs32Index4 = 4;
	public static final int attrs32Index5 = 5;
 
	/**
	 * Names positions 0, 2, 4 and 7 of attrs33: 16842766, 2130968766, 2130969697 and 2130969742.
	 */
	public static final int attrs33Index0 = 0;
	public static final int attrs33Index2 = 2;
	public static final int attrs33Index4 = 4;
	public static final int attrs33Index7 = 7;
 
	/**
	 * Names positions 1 to 5 and 7 to 10 of attrs34; positions 0 and 6 have no constant in this
	 * class.
	 */
	public static final int attrs34Index1 = 1;
	public static final int attrs34Index2 = 2;
	public static final int attrs34Index3 = 3;
	public static final int attrs34Index4 = 4;
	public static final int attrs34Index5 = 5;
	public static final int attrs34Index7 = 7;
	public static final int attrs34Index8 = 8;
	public static final int attrs34Index9 = 9;
	public static final int attrs34Index10 = 10;
 
	/**
	 * Names all ten positions of attrs35.
	 */
	public static final int attrs35Index0 = 0;
	public static final int attrs35Index1 = 1;
	public static final int attrs35Index2 = 2;
	public static final int attrs35Index3 = 3;
	public static final int attrs35Index4 = 4;
	public static final int attrs35Index5 = 5;
	public static final int attrs35Index6 = 6;
	public static final int attrs35Index7 = 7;
	public static final int attrs35Index8 = 8;
	public static final int attrs35Index9 = 9;
 
	/**
	 * Names positions 0 to 4 and 6 to 10 of attrs37; attrs37Index6 selects 2130968759.
	 */
	public static final int attrs37Index0 = 0;
	public static final int attrs37Index1 = 1;
	public static final int attrs37Index2 = 2;
	public static final int attrs37Index3 = 3;
	public static final int attrs37Index4 = 4;
	public static final int attrs37Index6 = 6;
	public static final int attrs37Index7 = 7;
	public static final int attrs37Index8 = 8;
	public static final int attrs37Index9 = 9;
	public static final int attrs37Index10 = 10;
 
	/**
	 * Names positions 0 to 3 of attrs39; position 4 (2130969310) has no constant in this class.
	 */
	public static final int attrs39Index0 = 0;
	public static final int attrs39Index1 = 1;
	public static final int attrs39Index2 = 2;
	public static final int attrs39Index3 = 3;
 
	/**
	 * Names both positions of attrs40.
	 */
	public static final int attrs40Index0 = 0;
	public static final int attrs40Index1 = 1;
 
	/**
	 * Names both positions of attrs41: 2130969700 and 2130969711.
	 */
	public static final int attrs41Index0 = 0;
	public static final int attrs41Index1 = 1;
 
	/**
	 * Names both positions of attrs42.
	 */
	public static final int attrs42Index0 = 0;
	public static final int attrs42Index1 = 1;
 
	/**
	 * Names all five positions of attrs44.
	 */
	public static final int attrs44Index0 = 0;
	public static final int attrs44Index1 = 1;
	public static final int attrs44Index2 = 2;
	public static final int attrs44Index3 = 3;
	public static final int attrs44Index4 = 4;
 
	/**
	 * Names all three positions of attrs45.
	 */
	public static final int attrs45Index0 = 0;
	public static final int attrs45Index1 = 1;
	public static final int attrs45Index2 = 2;
 
	/**
	 * Names all five positions of attrs47.
	 */
	public static final int attrs47Index0 = 0;
	public static final int attrs47Index1 = 1;
	public static final int attrs47Index2 = 2;
	public static final int attrs47Index3 = 3;
	public static final int attrs47Index4 = 4;
 
	/**
	 * Names positions 1 to 29 and 32 to 37 of attrs51. Position 0 and the pair at positions 30 and
	 * 31 have no constant in this class.
	 */
	public static final int attrs51Index1 = 1;
	public static final int attrs51Index2 = 2;
	public static final int attrs51Index3 = 3;
	public static final int attrs51Index4 = 4;
	public static final int attrs51Index5 = 5;
	public static final int attrs51Index6 = 6;
	public static final int attrs51Index7 = 7;
	public static final int attrs51Index8 = 8;
	public static final int attrs51Index9 = 9;
	public static final int attrs51Index10 = 10;
	public static final int attrs51Index11 = 11;
	public static final int attrs51Index12 = 12;
	public static final int attrs51Index13 = 13;
	public static final int attrs51Index14 = 14;
	public static final int attrs51Index15 = 15;
	public static final int attrs51Index16 = 16;
	public static final int attrs51Index17 = 17;
	public static final int attrs51Index18 = 18;
	public static final int attrs51Index19 = 19;
	public static final int attrs51Index20 = 20;
	public static final int attrs51Index21 = 21;
	public static final int attrs51Index22 = 22;
	public static final int attrs51Index23 = 23;
	public static final int attrs51Index24 = 24;
	public static final int attrs51Index25 = 25;
	public static final int attrs51Index26 = 26;
	public static final int attrs51Index27 = 27;
	public static final int attrs51Index28 = 28;
	public static final int attrs51Index29 = 29;
	public static final int attrs51Index32 = 32;
	public static final int attrs51Index33 = 33;
	public static final int attrs51Index34 = 34;
	public static final int attrs51Index35 = 35;
	public static final int attrs51Index36 = 36;
	public static final int attrs51Index37 = 37;
 
	/**
	 * Names the single position of attrs52.
	 */
	public static final int attrs52Index0 = 0;
 
	/**
	 * Names the single position of attrs54.
	 */
	public static final int attrs54Index0 = 0;
 
	/**
	 * Names the single position of attrs55.
	 */
	public static final int attrs55Index0 = 0;
 
	/**
	 * Names all ten positions of attrs58.
	 */
	public static final int attrs58Index0 = 0;
	public static final int attrs58Index1 = 1;
	public static final int attrs58Index2 = 2;
	public static final int attrs58Index3 = 3;
	public static final int attrs58Index4 = 4;
	public static final int attrs58Index5 = 5;
	public static final int attrs58Index6 = 6;
	public static final int attrs58Index7 = 7;
	public static final int attrs58Index8 = 8;
	public static final int attrs58Index9 = 9;
 
	/**
	 * Names positions 2 to 6 of attrs60; attrs60Index5 selects 2130968949, where attrs8 holds
	 * 2130968689 at the same position.
	 */
	public static final int attrs60Index2 = 2;
	public static final int attrs60Index3 = 3;
	public static final int attrs60Index4 = 4;
	public static final int attrs60Index5 = 5;
	public static final int attrs60Index6 = 6;
 
	/**
	 * Names all ten positions of attrs63.
	 */
	public static final int attrs63Index0 = 0;
	public static final int attrs63Index1 = 1;
	public static final int attrs63Index2 = 2;
	public static final int attrs63Index3 = 3;
	public static final int attrs63Index4 = 4;
	public static final int attrs63Index5 = 5;
	public static final int attrs63Index6 = 6;
	public static final int attrs63Index7 = 7;
	public static final int attrs63Index8 = 8;
	public static final int attrs63Index9 = 9;
 
	/**
	 * Names the single position of attrs64.
	 */
	public static final int attrs64Index0 = 0;
 
	/**
	 * Names all three positions of attrs66.
	 */
	public static final int attrs66Index0 = 0;
	public static final int attrs66Index1 = 1;
	public static final int attrs66Index2 = 2;
 
	/**
	 * Names all 27 positions of attrs67; attrs67Index22 selects 2130969848, as shown in the trace
	 * at that array.
	 */
	public static final int attrs67Index0 = 0;
	public static final int attrs67Index1 = 1;
	public static final int attrs67Index2 = 2;
	public static final int attrs67Index3 = 3;
	public static final int attrs67Index4 = 4;
	public static final int attrs67Index5 = 5;
	public static final int attrs67Index6 = 6;
	public static final int attrs67Index7 = 7;
	public static final int attrs67Index8 = 8;
	public static final int attrs67Index9 = 9;
	public static final int attrs67Index10 = 10;
	public static final int attrs67Index11 = 11;
	public static final int attrs67Index12 = 12;
	public static final int attrs67Index13 = 13;
	public static final int attrs67Index14 = 14;
	public static final int attrs67Index15 = 15;
	public static final int attrs67Index16 = 16;
	public static final int attrs67Index17 = 17;
	public static final int attrs67Index18 = 18;
	public static final int attrs67Index19 = 19;
	public static final int attrs67Index20 = 20;
	public static final int attrs67Index21 = 21;
	public static final int attrs67Index22 = 22;
	public static final int attrs67Index23 = 23;
	public static final int attrs67Index24 = 24;
	public static final int attrs67Index25 = 25;
	public static final int attrs67Index26 = 26;
 
	/**
	 * Names the single position of attrs68.
	 */
	public static final int attrs68Index0 = 0;
 
	/**
	 * Names positions 0 to 62 and 65 to 74 of attrs69. Positions 63 and 64 hold the pair
	 * 2130969700, 2130969711 and have no constant in this class.
	 */
	public static final int attrs69Index0 = 0;
	public static final int attrs69Index1 = 1;
	public static final int attrs69Index2 = 2;
	public static final int attrs69Index3 = 3;
	public static final int attrs69Index4 = 4;
	public static final int attrs69Index5 = 5;
	public static final int attrs69Index6 = 6;
	public static final int attrs69Index7 = 7;
	public static final int attrs69Index8 = 8;
	public static final int attrs69Index9 = 9;
	public static final int attrs69Index10 = 10;
	public static final int attrs69Index11 = 11;
	public static final int attrs69Index12 = 12;
	public static final int attrs69Index13 = 13;
	public static final int attrs69Index14 = 14;
	public static final int attrs69Index15 = 15;
	public static final int attrs69Index16 = 16;
	public static final int attrs69Index17 = 17;
	public static final int attrs69Index18 = 18;
	public static final int attrs69Index19 = 19;
	public static final int attrs69Index20 = 20;
	public static final int attrs69Index21 = 21;
	public static final int attrs69Index22 = 22;
	public static final int attrs69Index23 = 23;
	public static final int attrs69Index24 = 24;
	public static final int attrs69Index25 = 25;
	public static final int attrs69Index26 = 26;
	public static final int attrs69Index27 = 27;
	public static final int attrs69Index28 = 28;
	public static final int attrs69Index29 = 29;
	public static final int attrs69Index30 = 30;
	public static final int attrs69Index31 = 31;
	public static final int attrs69Index32 = 32;
	public static final int attrs69Index33 = 33;
	public static final int attrs69Index34 = 34;
	public static final int attrs69Index35 = 35;
	public static final int attrs69Index36 = 36;
	public static final int attrs69Index37 = 37;
	public static final int attrs69Index38 = 38;
	public static final int attrs69Index39 = 39;
	public static final int attrs69Index40 = 40;
	public static final int attrs69Index41 = 41;
	public static final int attrs69Index42 = 42;
	public static final int attrs69Index43 = 43;
	public static final int attrs69Index44 = 44;
	public static final int attrs69Index45 = 45;
	public static final int attrs69Index46 = 46;
	public static final int attrs69Index47 = 47;
	public static final int attrs69Index48 = 48;
	public static final int attrs69Index49 = 49;
	public static final int attrs69Index50 = 50;
	public static final int attrs69Index51 = 51;
	public static final int attrs69Index52 = 52;
	public static final int attrs69Index53 = 53;
	public static final int attrs69Index54 = 54;
	public static final int attrs69Index55 = 55;
	public static final int attrs69Index56 = 56;
	public static final int attrs69Index57 = 57;
	public static final int attrs69Index58 = 58;
	public static final int attrs69Index59 = 59;
	public static final int attrs69Index60 = 60;
	public static final int attrs69Index61 = 61;
	public static final int attrs69Index62 = 62;
	/**
	 * Jumps from 62 to 65; attrs69Index65 selects 2130969780, the first of the run 2130969780 to
	 * 2130969786.
	 */
	public static final int attrs69Index65 = 65;
	public static final int attrs69Index66 = 66;
	public static final int attrs69Index67 = 67;
	public static final int attrs69Index68 = 68;
	public static final int attrs69Index69 = 69;
	public static final int attrs69Index70 = 70;
	public static final int attrs69Index71 = 71;
	public static final int attrs69Index72 = 72;
	public static final int attrs69Index73 = 73;
	public static final int attrs69Index74 = 74;
 
	/**
	 * Names all three positions of attrs70.
	 */
	public static final int attrs70Index0 = 0;
	public static final int attrs70Index1 = 1;
	public static final int attrs70Index2 = 2;
};
