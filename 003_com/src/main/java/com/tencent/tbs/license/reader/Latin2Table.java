/*
 * Turns single bytes into chars with a fixed 256-entry table built once, when the class loads.
 * Values below 128 map to themselves, and the upper half is filled from an explicit list.
 */
package com.tencent.tbs.license.reader;

public class Latin2Table {
    static final char[] decodeTable = new char[256];

    /**
     * Masking with 0xff turns the signed byte into an index from 0 to 255; for example, byte -1
     * reads entry 255.
     */
    public static char decode(byte byteValue) {
        return decodeTable[byteValue & 0xff];
    }

    static {
        // Bytes 0 to 127 decode to the same code point.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (char) i;
        }
        // The upper half starts as 65533, U+FFFD, the Unicode replacement character. Any byte not
        // set below keeps it.
        for (int i2 = 128; i2 < 256; i2++) {
            decodeTable[i2] = 65533;
        }
        // Entries are set from 160 through 255, so only bytes 128 to 159 decode to the replacement
        // character.
        decodeTable[160] = 160;
        decodeTable[161] = 260;
        decodeTable[162] = 728;
        decodeTable[163] = 321;
        decodeTable[164] = 164;
        decodeTable[165] = 317;
        decodeTable[166] = 346;
        decodeTable[167] = 167;
        decodeTable[168] = 168;
        decodeTable[169] = 352;
        decodeTable[170] = 350;
        decodeTable[171] = 356;
        decodeTable[172] = 377;
        decodeTable[173] = 173;
        decodeTable[174] = 381;
        decodeTable[175] = 379;
        decodeTable[176] = 176;
        decodeTable[177] = 261;
        decodeTable[178] = 731;
        decodeTable[179] = 322;
        decodeTable[180] = 180;
        decodeTable[181] = 318;
        decodeTable[182] = 347;
        decodeTable[183] = 711;
        decodeTable[184] = 184;
        decodeTable[185] = 353;
        decodeTable[186] = 351;
        decodeTable[187] = 357;
        decodeTable[188] = 378;
        decodeTable[189] = 733;
        decodeTable[190] = 382;
        decodeTable[191] = 380;
        decodeTable[192] = 340;
        decodeTable[193] = 193;
        decodeTable[194] = 194;
        decodeTable[195] = 258;
        decodeTable[196] = 196;
        decodeTable[197] = 313;
        decodeTable[198] = 262;
        decodeTable[199] = 199;
        decodeTable[200] = 268;
        decodeTable[201] = 201;
        decodeTable[202] = 280;
        decodeTable[203] = 203;
        decodeTable[204] = 282;
        decodeTable[205] = 205;
        decodeTable[206] = 206;
        decodeTable[207] = 270;
        decodeTable[208] = 272;
        decodeTable[209] = 323;
        decodeTable[210] = 327;
        decodeTable[211] = 211;
        decodeTable[212] = 212;
        decodeTable[213] = 336;
        decodeTable[214] = 214;
        decodeTable[215] = 215;
        decodeTable[216] = 344;
        decodeTable[217] = 366;
        decodeTable[218] = 218;
        decodeTable[219] = 368;
        decodeTable[220] = 220;
        decodeTable[221] = 221;
        decodeTable[222] = 354;
        decodeTable[223] = 223;
        decodeTable[224] = 341;
        decodeTable[225] = 225;
        decodeTable[226] = 226;
        decodeTable[227] = 259;
        decodeTable[228] = 228;
        decodeTable[229] = 314;
        decodeTable[230] = 263;
        decodeTable[231] = 231;
        decodeTable[232] = 269;
        decodeTable[233] = 233;
        decodeTable[234] = 281;
        decodeTable[235] = 235;
        decodeTable[236] = 283;
        decodeTable[237] = 237;
        decodeTable[238] = 238;
        decodeTable[239] = 271;
        decodeTable[240] = 273;
        decodeTable[241] = 324;
        decodeTable[242] = 328;
        decodeTable[243] = 243;
        decodeTable[244] = 244;
        decodeTable[245] = 337;
        decodeTable[246] = 246;
        decodeTable[247] = 247;
        decodeTable[248] = 345;
        decodeTable[249] = 367;
        decodeTable[250] = 250;
        decodeTable[251] = 369;
        decodeTable[252] = 252;
        decodeTable[253] = 253;
        decodeTable[254] = 355;
        decodeTable[255] = 729;
    }
}
