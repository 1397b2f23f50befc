/*
 * Builds the AES lookup tables once, when the class loads, and expands keys into round keys. The
 * static block makes GF(2^8) exponent and logarithm tables and uses them to invert each byte. From
 * those inverses it derives the S-box and its inverse, then packs the column-mixing products into
 * four rotated word tables for each direction. setKey must run before rounds, encKeys or decKeys
 * are read.
 */
package com.pridefen.ads.utils.crypt;

/**
 * 类描述：AES (FIPS-197) 分组密码，供 StringCrypto 逐组加密解密使用。
 * 查找表在类加载时由代码计算；setKey 之后 encKeys / decKeys 保存加密与解密的轮密钥。
 */
final class BlockCipher {
    static final int[] encSbox = new int[256];
    static final int[] decSbox = new int[256];
    static final int[] encTe0 = new int[256];
    static final int[] encTe1 = new int[256];
    static final int[] encTe2 = new int[256];
    static final int[] encTe3 = new int[256];
    static final int[] decTd0 = new int[256];
    static final int[] decTd1 = new int[256];
    static final int[] decTd2 = new int[256];
    static final int[] decTd3 = new int[256];

    static {
        // 以 3 为生成元的 GF(2^8) 指数表与对数表
        int[] exp = new int[256];
        int[] log = new int[256];
        for (int i = 0, x = 1; i < 255; i++) {
            exp[i] = x;
            log[x] = i;
            // Multiplies x by 3: the shifted value doubles it, reduced by 0x11b when the top bit
            // overflows, and the xor adds x back in. Starting from 1 this runs 1, 3, 5, 15 and
            // reaches every nonzero byte.
            x ^= (x << 1) ^ ((x & 0x80) != 0 ? 0x11b : 0);
        }
        for (int i = 0; i < 256; i++) {
            // The inverse is 3 raised to minus log[i]. The % 255 sends i = 1 to exp[0] = 1, and 0
            // is given 0.
            int inverse = i == 0 ? 0 : exp[(255 - log[i]) % 255];
            int s = inverse;
            for (int shift = 1; shift <= 4; shift++) {
                s ^= ((inverse << shift) | (inverse >>> (8 - shift))) & 0xff;
            }
            s ^= 0x63;
            encSbox[i] = s;
            // Writing at index s builds the inverse, because encSbox is a permutation of 0..255.
            decSbox[s] = i;
        }
        for (int i = 0; i < 256; i++) {
            int s = encSbox[i];
            // Packs the products 2s, s, s and 3s into one word, and each rotation serves the next
            // byte position of a column.
            int te = mul(s, 2, exp, log) << 24 | s << 16 | s << 8 | mul(s, 3, exp, log);
            encTe0[i] = te;
            encTe1[i] = Integer.rotateRight(te, 8);
            encTe2[i] = Integer.rotateRight(te, 16);
            encTe3[i] = Integer.rotateRight(te, 24);
            int si = decSbox[i];
            int td = mul(si, 14, exp, log) << 24 | mul(si, 9, exp, log) << 16
                    | mul(si, 13, exp, log) << 8 | mul(si, 11, exp, log);
            decTd0[i] = td;
            decTd1[i] = Integer.rotateRight(td, 8);
            decTd2[i] = Integer.rotateRight(td, 16);
            decTd3[i] = Integer.rotateRight(td, 24);
        }
    }

    private static int mul(int a, int b, int[] exp, int[] log) {
        return a == 0 ? 0 : exp[(log[a] + log[b]) % 255];
    }

    int rounds;
    int[] encKeys;
    int[] decKeys;

    /**
     * 密钥长度须为 16、24 或 32 字节，分别对应 10、12、14 轮。
     */
    void setKey(byte[] key) {
        if (key.length != 16 && key.length != 24 && key.length != 32) {
            throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes, not " + key.length);
        }
        int nk = key.length / 4;
        rounds = nk + 6;
        int total = 4 * (rounds + 1);
        encKeys = new int[total];
        for (int i = 0; i < nk; i++) {
            // The first byte needs no mask because its sign-extended bits shift out, so 0x80 gives
            // 0x80000000. The other bytes are masked so their sign bits cannot cover the upper
            // bytes.
            encKeys[i] = key[4 * i] << 24 | (key[4 * i + 1] & 0xff) << 16
                    | (key[4 * i + 2] & 0xff) << 8 | (key[4 * i + 3] & 0xff);
        }
        for (int i = nk, rcon = 1; i < total; i++) {
            int t = encKeys[i - 1];
            if (i % nk == 0) {
                t = subWord(Integer.rotateLeft(t, 8)) ^ (rcon << 24);
                // Doubles rcon in GF(2^8), giving 1, 2, 4 and so on up to 0x80, then 0x1b.
                rcon = (rcon << 1) ^ ((rcon & 0x80) != 0 ? 0x11b : 0);
            } else if (nk > 6 && i % nk == 4) {
                t = subWord(t);
            }
            encKeys[i] = encKeys[i - nk] ^ t;
        }
        // 等价逆密码：轮密钥倒序，中间各轮再做逆列混合
        decKeys = new int[total];
        for (int round = 0; round <= rounds; round++) {
            for (int j = 0; j < 4; j++) {
                int w = encKeys[4 * (rounds - round) + j];
                if (round > 0 && round < rounds) {
                    // The Td tables already include the inverse S-box. Passing each byte through
                    // encSbox first cancels it, leaving only the inverse column mix of w, as the
                    // equivalent inverse cipher needs for its middle rounds.
                    w = decTd0[encSbox[w >>> 24]] ^ decTd1[encSbox[(w >>> 16) & 0xff]]
                            ^ decTd2[encSbox[(w >>> 8) & 0xff]] ^ decTd3[encSbox[w & 0xff]];
                }
                decKeys[4 * round + j] = w;
            }
        }
    }

    private static int subWord(int w) {
        return encSbox[w >>> 24] << 24 | encSbox[(w >>> 16) & 0xff] << 16
                | encSbox[(w >>> 8) & 0xff] << 8 | encSbox[w & 0xff];
    }
}
