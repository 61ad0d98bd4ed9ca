/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back. Output characters
 * come from a 64-character alphabet; input goes through a 256-entry reverse table built in a
 * static block. decode sizes its output by counting only valid characters, so padding, line breaks
 * and other foreign characters are skipped.
 */
package com.elvevio.threeds2.sdk.util;

/**
 * Base64 encoder and decoder using the standard alphabet.
 */
public class Base64Codec {
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /** Encodes the specified byte array as Base64 characters, padded with '='. */
    public static char[] encode(byte[] buf){
        int size = buf.length;
        // Every started group of three bytes yields four characters: 5 bytes gives ((5 + 2) / 3) *
        // 4 = 8.
        char[] ar = new char[((size + 2) / 3) * 4];
        int pos = 0;
        int i=0;
        while(i < size){
            byte b0 = buf[i++];
            // Missing trailing bytes count as zero; their characters are overwritten by padding
            // below.
            byte b1 = (i < size) ? buf[i++] : 0;
            byte b2 = (i < size) ? buf[i++] : 0;

            int mask = 0x3F;
            ar[pos++] = alphabet[(b0 >> 2) & mask];
            // b1 & 0xFF keeps a negative byte's sign bits out of the shifted value, and the final
            // mask keeps six bits.
            ar[pos++] = alphabet[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
            ar[pos++] = alphabet[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
            ar[pos++] = alphabet[b2 & mask];
        }
        // Case 1 falls through into case 2, so one leftover byte gets two '=' and two leftover
        // bytes get one.
        switch(size % 3){
            case 1: ar[--pos]  = '=';
            case 2: ar[--pos]  = '=';
        }
        return ar;
    }

    private static byte[] decodeTable = new byte[256];
    static {
        // -1 marks every character outside the alphabet, including '='.
        for (int i = 0; i < 256; i++)
            decodeTable[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++)
            decodeTable[i] = (byte)(i - 'A');
        for (int i = 'a'; i <= 'z'; i++)
            decodeTable[i] = (byte)(i - 'a' + 26);
        for (int i = '0'; i <= '9'; i++)
            decodeTable[i] = (byte)(i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }


    /**
     * Decodes the specified Base64 characters into a byte array, skipping characters outside the alphabet.
     */
    public static byte[] decode(char[] ar) {
        int extra = 0;
        for (int i = 0; i < ar.length; ++i) {
            // Characters above 255 cannot index the table and count as foreign as well.
            if ((ar[i] > 255) || (decodeTable[ar[i]] < 0))
                ++extra;
        }

        int size = ((ar.length - extra) / 4) * 3;
        // After full quads, 3 leftover characters carry 2 bytes and 2 carry 1: 10 valid characters
        // give 2 * 3 + 1 = 7 bytes.
        int rem  = (ar.length - extra) % 4;
        if (rem == 3)
            size += 2;
        if (rem == 2)
            size += 1;
        byte[] buf  = new byte[size];
        int bits = 0;
        int data = 0;
        int i = 0;
        int j = 0;
        while(j < ar.length)
        {
            byte b;
            if (ar[j] > 255)
            {
                b = -1;
            }
            else
            {
                b = decodeTable[ar[j]];
            }
            ++j;
            if (b >= 0)
            {
                bits += 6;
                // Six bits are added per valid character, and a byte is emitted whenever eight are
                // available; fewer than eight left at the end are dropped.
                data = (data << 6) | b;
                if (bits >= 8)
                {
                    bits -= 8;
                    buf[i++] = (byte)((data >> bits) & 0xFF);
                }
            }
        }
        // Reached only if the counting pass and this pass disagree on how many characters are
        // valid.
        if (i != buf.length)
            throw new Error("Miscalculated data length (wrote " + i + " instead of " + buf.length + ")");
        return buf;
    }
}
