/*
 * Turns single bytes into chars with a fixed 256-entry table filled once, when the class loads.
 * Bytes below 128 decode to themselves. Upper-half bytes start as the replacement character and
 * are then overwritten from an explicit list.
 */
package com.tencent.tbs.license.reader;

public class Windows1252Table2 {
    static final char[] decodeTable = new char[256];

    /**
     * The 0xff mask maps a signed byte to an unsigned index, so byte -128 reads entry 128 and byte
     * -1 reads entry 255.
     */
    public static char decode(byte byteValue) {
        return decodeTable[byteValue & 0xff];
    }

    static {
        // The ASCII range needs no table entries beyond identity.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (char) i;
        }
        // 65533 is U+FFFD, the Unicode replacement character. Upper-half bytes the list below does
        // not set keep this value when decoded.
        for (int i2 = 128; i2 < 256; i2++) {
            decodeTable[i2] = 65533;
        }
        // The list below skips 129, 138, 141 to 144, 154, 157 and 158, so those bytes decode to
        // the replacement character. Every byte from 159 to 255 is set.
        decodeTable[128] = 8364;
        decodeTable[130] = 8218;
        decodeTable[131] = 402;
        decodeTable[132] = 8222;
        decodeTable[133] = 8230;
        decodeTable[134] = 8224;
        decodeTable[135] = 8225;
        decodeTable[136] = 710;
        decodeTable[137] = 8240;
        decodeTable[139] = 8249;
        decodeTable[140] = 338;
        decodeTable[145] = 8216;
        decodeTable[146] = 8217;
        decodeTable[147] = 8220;
        decodeTable[148] = 8221;
        decodeTable[149] = 8226;
        decodeTable[150] = 8211;
        decodeTable[151] = 8212;
        decodeTable[152] = 732;
        decodeTable[153] = 8482;
        decodeTable[155] = 8250;
        decodeTable[156] = 339;
        decodeTable[159] = 376;
        // From 160 on, every byte gets an entry, mostly itself; the exceptions are written out
        // with their own values.
        decodeTable[160] = 160;
        decodeTable[161] = 161;
        decodeTable[162] = 162;
        decodeTable[163] = 163;
        decodeTable[164] = 164;
        decodeTable[165] = 165;
        decodeTable[166] = 166;
        decodeTable[167] = 167;
        decodeTable[168] = 168;
        decodeTable[169] = 169;
        decodeTable[170] = 170;
        decodeTable[171] = 171;
        decodeTable[172] = 172;
        decodeTable[173] = 173;
        decodeTable[174] = 174;
        decodeTable[175] = 175;
        decodeTable[176] = 176;
        decodeTable[177] = 177;
        decodeTable[178] = 178;
        decodeTable[179] = 179;
        decodeTable[180] = 180;
        decodeTable[181] = 181;
        decodeTable[182] = 182;
        decodeTable[183] = 183;
        decodeTable[184] = 184;
        decodeTable[185] = 185;
        decodeTable[186] = 186;
        decodeTable[187] = 187;
        decodeTable[188] = 188;
        decodeTable[189] = 189;
        decodeTable[190] = 190;
        decodeTable[191] = 191;
        decodeTable[192] = 192;
        decodeTable[193] = 193;
        decodeTable[194] = 194;
        decodeTable[195] = 258;
        decodeTable[196] = 196;
        decodeTable[197] = 197;
        decodeTable[198] = 198;
        decodeTable[199] = 199;
        decodeTable[200] = 200;
        decodeTable[201] = 201;
        decodeTable[202] = 202;
        decodeTable[203] = 203;
        decodeTable[204] = 768;
        decodeTable[205] = 205;
        decodeTable[206] = 206;
        decodeTable[207] = 207;
        decodeTable[208] = 272;
        decodeTable[209] = 209;
        decodeTable[210] = 777;
        decodeTable[211] = 211;
        decodeTable[212] = 212;
        decodeTable[213] = 416;
        decodeTable[214] = 214;
        decodeTable[215] = 215;
        decodeTable[216] = 216;
        decodeTable[217] = 217;
        decodeTable[218] = 218;
        decodeTable[219] = 219;
        decodeTable[220] = 220;
        decodeTable[221] = 431;
        decodeTable[222] = 771;
        decodeTable[223] = 223;
        decodeTable[224] = 224;
        decodeTable[225] = 225;
        decodeTable[226] = 226;
        decodeTable[227] = 259;
        decodeTable[228] = 228;
        decodeTable[229] = 229;
        decodeTable[230] = 230;
        decodeTable[231] = 231;
        decodeTable[232] = 232;
        decodeTable[233] = 233;
        decodeTable[234] = 234;
        decodeTable[235] = 235;
        decodeTable[236] = 769;
        decodeTable[237] = 237;
        decodeTable[238] = 238;
        decodeTable[239] = 239;
        decodeTable[240] = 273;
        decodeTable[241] = 241;
        decodeTable[242] = 803;
        decodeTable[243] = 243;
        decodeTable[244] = 244;
        decodeTable[245] = 417;
        decodeTable[246] = 246;
        decodeTable[247] = 247;
        decodeTable[248] = 248;
        decodeTable[249] = 249;
        decodeTable[250] = 250;
        decodeTable[251] = 251;
        decodeTable[252] = 252;
        decodeTable[253] = 432;
        decodeTable[254] = 8363;
        decodeTable[255] = 255;
    }
}
