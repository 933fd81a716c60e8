/*
 * Standard Base64 encoding and decoding over the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding, built in the static block below. Every encode entry point ends in encodeRange and every
 * decode entry point ends in decodeRange, which do the 3-byte to 4-character packing and its
 * reverse. The other methods only pick a range, convert Strings with the platform default charset,
 * wrap output into lines, or strip whitespace and restore padding first.
 */
package com.pelvano.util;

public class Base64 {
    /**
     * Separator used by encodeLines. It is read from the running system, so wrapped output differs
     * between platforms with different line endings.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private Base64() {
    }

    public static String encodeString(String pStr) {
        return new String(encodeToChars(pStr.getBytes()));
    }

    public static String encodeLines(byte[] pArray) {
        // 76 characters per line gives 57 input bytes per line, which encode without padding
        // except on the last line.
        return encodeWrapped(pArray, 0, pArray.length, 76, LINE_SEPARATOR);
    }

    public static String encodeWrapped(byte[] pArray, int pOffset, int pLen, int pLineLen, String pLineSeparator) {
        // Input bytes per line. A pLineLen below 2 gives 0 and is rejected.
        int ibytesPerLine = ((pLineLen * 3) / 4);
        if (ibytesPerLine <= 0) {
            throw new IllegalArgumentException();
        }
        // Ceiling division: pLen 100 with 57 bytes per line gives (100 + 56) / 57 = 2 lines. The
        // separator is appended after every line, the last one included, and pLen 0 yields an
        // empty string.
        int numLines = ((pLen + ibytesPerLine) - 1) / ibytesPerLine;
        StringBuilder buf = new StringBuilder(((((pLen + 2) / 3) * 4) + (pLineSeparator.length() * numLines)));
        for (int i = 0; i < pLen; i += ibytesPerLine) {
            buf.append(encodeRange(pArray, pOffset + i, Math.min(pLen - i, ibytesPerLine)));
            buf.append(pLineSeparator);
        }
        return buf.toString();
    }

    public static char[] encodeToChars(byte[] pArray) {
        return encodeRange(pArray, 0, pArray.length);
    }

    public static char[] encodePartial(byte[] pArray, int pLength) {
        return encodeRange(pArray, 0, pLength);
    }

    public static char[] encodeRange(byte[] data, int start, int length) {
        int byte2;
        int byte3;
        // Count of real characters, with the rest of out being '='. Length 1 gives 2 (xx==),
        // length 2 gives 3 (xxx=), length 3 gives 4.
        int lenOfEncode = ((length * 4) + 2) / 3;
        // Output is always rounded up to whole groups of four characters.
        char[] out = new char[(((length + 2) / 3) * 4)];
        int ix = start;
        int end = ix + length;
        int o = 0;
        while (ix < end) {
            int i = ix + 1;
            int byte1 = data[ix] & 255;
            // Missing second or third bytes at the end are read as 0, and their characters are
            // later replaced by '='.
            if (i < end) {
                byte2 = data[i] & 255;
                i++;
            } else {
                byte2 = 0;
            }
            if (i < end) {
                ix = i + 1;
                byte3 = data[i] & 255;
            } else {
                ix = i;
                byte3 = 0;
            }
            // Splits the 24 bits into four 6-bit indices: the top 6 bits of byte1; the low 2 of
            // byte1 with the top 4 of byte2; the low 4 of byte2 with the top 2 of byte3; and the
            // low 6 of byte3.
            int i0 = byte1 >>> 2;
            int i1 = (((byte1 & 3) << 4) | (byte2 >>> 4)) & 63;
            int i2 = (((byte2 & 15) << 2) | (byte3 >>> 6)) & 63;
            int i3 = byte3 & 63;
            int o2 = o + 1;
            out[o] = ENCODE_TABLE[i0];
            int o3 = o2 + 1;
            out[o2] = ENCODE_TABLE[i1];
            // o counts from 0 in out, so comparing it with lenOfEncode tells whether this position
            // carries data or padding.
            out[o3] = o3 < lenOfEncode ? ENCODE_TABLE[i2] : '=';
            o = o3 + 1;
            out[o] = o < lenOfEncode ? ENCODE_TABLE[i3] : '=';
            o++;
        }
        return out;
    }

    public static String decodeString(String pStr) {
        return new String(decodeToBytes(pStr));
    }

    public static byte[] decodeIgnoringWhitespace(String pStr) {
        int iz;
        // Three extra slots leave room for up to three '=' added below.
        char[] in = new char[(pStr.length() + 3)];
        int i = 0;
        for (int ix = 0; ix < pStr.length(); ix++) {
            char ch = pStr.charAt(ix);
            // Only space, carriage return, newline and tab are dropped. Other characters pass
            // through and are checked by decodeRange.
            if (!(ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t')) {
                in[i] = ch;
                i++;
            }
        }
        int index = i;
        while (true) {
            iz = index;
            // Pads the cleaned length up to a multiple of four. For example, 6 kept characters get
            // two '=' and decode as length 8.
            if (index % 4 == 0) {
                break;
            }
            in[iz] = '=';
            index = iz + 1;
        }
        return decodeRange(in, 0, iz);
    }

    public static byte[] decodeToBytes(String pStr) {
        return decode(pStr.toCharArray());
    }

    public static byte[] decode(char[] data) {
        return decodeRange(data, 0, data.length);
    }

    public static byte[] decodeRange(char[] data, int start, int length) {
        // Checked before padding is removed, so unpadded input such as "QQ" is rejected here.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Strips every trailing '=': "QUI=" becomes length 3, giving 3 * 3 / 4 = 2 output bytes.
        while (length > 0 && data[(start + length) - 1] == '=') {
            length--;
        }
        byte[] out = new byte[((length * 3) / 4)];
        int outIndex = 0;
        int ix = start;
        int end = ix + length;
        while (ix < end) {
            int i = ix + 1;
            char i0 = data[ix];
            ix = i + 1;
            char i1 = data[i];
            // In the last, shortened group, positions past end read as 'A', which decodes to 0 and
            // so adds no bits.
            char i2 = ix < end ? data[ix] : 'A';
            ix++;
            char i3 = ix < end ? data[ix] : 'A';
            int ix2 = ix + 1;
            // Checked before indexing, so characters above 127 cannot fall outside the 128-entry
            // table.
            if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = DECODE_TABLE[i0];
            byte b1 = DECODE_TABLE[i1];
            byte b2 = DECODE_TABLE[i2];
            byte b3 = DECODE_TABLE[i3];
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int oIndex = outIndex + 1;
            out[outIndex] = (byte) ((b0 << 2) | (b1 >>> 4));
            // The second and third bytes are written only while out has room, which drops the
            // bytes that padding stood for.
            if (oIndex < out.length) {
                out[oIndex] = (byte) (((b1 & 15) << 4) | (b2 >>> 2));
                oIndex++;
            }
            if (oIndex < out.length) {
                outIndex = oIndex + 1;
                out[oIndex] = (byte) (((3 & b2) << 6) | b3);
            } else {
                outIndex = oIndex;
            }
            ix = ix2;
        }
        return out;
    }

    private static char[] ENCODE_TABLE = new char[64];
    private static byte[] DECODE_TABLE;

    static {
        char i;
        char i2;
        char i3;
        char c = 'A';
        int i4 = 0;
        while (true) {
            i = c;
            if (i > 'Z') {
                break;
            }
            ENCODE_TABLE[i4] = i;
            c = (char) (i + 1);
            i4++;
        }
        char c2 = 'a';
        while (true) {
            i2 = c2;
            if (i2 > 'z') {
                break;
            }
            ENCODE_TABLE[i4] = i2;
            c2 = (char) (i2 + 1);
            i4++;
        }
        char c3 = '0';
        while (true) {
            i3 = c3;
            if (i3 > '9') {
                break;
            }
            ENCODE_TABLE[i4] = i3;
            c3 = (char) (i3 + 1);
            i4++;
        }
        int i5 = i4 + 1;
        ENCODE_TABLE[i4] = '+';
        ENCODE_TABLE[i5] = '/';
        // Every ASCII code starts at -1, meaning not in the alphabet. Then the 64 alphabet
        // characters map back to their index.
        DECODE_TABLE = new byte[128];
        for (int i6 = 0; i6 < DECODE_TABLE.length; i6++) {
            DECODE_TABLE[i6] = -1;
        }
        for (int i7 = 0; i7 < 64; i7++) {
            DECODE_TABLE[ENCODE_TABLE[i7]] = (byte) i7;
        }
    }
}
