/*
 * Encrypts strings into uppercase hex and decrypts them back, using a 16-byte block cipher whose
 * key schedule (encKeys, decKeys, rounds) and lookup tables come from BlockCipher. encrypt pads
 * the plaintext bytes with random digits to a multiple of 16 and enciphers each block separately
 * with encryptBlock. It then appends one extra block that holds the original byte length as ASCII
 * digits. decrypt and decryptBytes split the input into 16-byte blocks and decipher each with
 * decryptBlock. They read the length from the last block and cut the joined output to that length.
 * The encrypt and decrypt methods return null on empty arguments or when an exception is caught.
 */
package com.pridefen.ads.utils.crypt;

import com.pridefen.ads.utils.YeLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 类描述：采用AES加密算法的加密解密类
 *
 */
public final class StringCrypto {
    /**
     * 加密：明文字节长度不是16的倍数时，在末尾追加随机数字补齐，
     * 按16字节分组逐组加密，最后追加一组记录原始字节长度的密文，结果以十六进制字符串返回。
     *
     * @param strOriginal 明文
     * @param strKey      密钥
     * @return 十六进制密文，参数为空或加密失败时返回 null
     */
    public static String encrypt(String strOriginal, String strKey) {
        // Null or empty plaintext or key returns null before any work.
        if (isEmpty(strOriginal) || isEmpty(strKey)) {
            return null;
        }

        String strEncrypt = null;
        try {
            int modnum = 16;
            List<byte[]> lsSplit = new ArrayList<byte[]>();
            List<byte[]> lsEncrypt = new ArrayList<byte[]>();
            // Byte count in the platform default charset, taken before padding; this is the value
            // stored in the trailing length block.
            int length = strOriginal.getBytes().length;

            // Example: 20 bytes gives c = 4, so 12 random digits are appended to reach 32 bytes; a
            // length that is already a multiple of 16 gets nothing. ASCII digits are one byte each
            // in UTF-8, so the byte count grows by exactly modnum - c.
            int c = length % modnum;
            if (c != 0) {
                Random random = new Random();
                String random1 = "";
                for (int i = 0; i < modnum - c; i++) {
                    random1 += (char) ('0' + random.nextInt(10));
                }
                strOriginal += random1;
            }

            // After padding the byte length divides evenly by 16, so iRow counts whole blocks with
            // no remainder.
            int iRow = strOriginal.getBytes().length / modnum;
            byte[] bOriginal = strOriginal.getBytes();
            int iRowPos = 0;
            // 把需要加密的全文切割成一个个16字节的分组
            while (iRowPos < iRow) {
                byte[] tempbytes = new byte[modnum];
                int k = 0;
                // Copies bytes iRowPos*16 through iRowPos*16+15 into the block.
                for (int a = iRowPos * modnum; a < iRowPos * modnum + modnum; a++) {
                    tempbytes[k] = bOriginal[a];
                    k++;
                }
                lsSplit.add(tempbytes);
                iRowPos++;
            }

            // 逐字段进行加密
            for (int i = 0; i < lsSplit.size(); i++) {
                // Each block is enciphered on its own with the same key, and no value carries from
                // one block to the next.
                byte[] encryptbyte = encryptBlock(strKey, lsSplit.get(i));
                lsEncrypt.add(encryptbyte);
            }

            // Builds the length block. Each decimal digit becomes the hex pair "0d", the text is
            // left-padded with zeros to 32 hex characters (16 bytes), and 48 is added to every
            // byte. For length 20, "0200" becomes 28 zeros plus "0200", which decodes to bytes
            // 0,…,0,2,0 and then to the ASCII text "0000000000000020".
            String lengthstr = String.valueOf(length);
            byte[] lengthbyte = lengthstr.getBytes();
            String modlengthstr = new StringBuilder().toString();
            for (int i = 0; i < lengthbyte.length; i++) {
                modlengthstr += '0';
                modlengthstr += lengthstr.charAt(i);
            }
            // An int has at most 10 digits, so the digit pairs use at most 20 of the 32 characters
            // and the substring never goes negative.
            String lengthfirst = "00000000000000000000000000000000";
            lengthfirst = lengthfirst.substring(0, lengthfirst.length()
                    - modlengthstr.toString().length())
                    + modlengthstr.toString();
            byte[] modlengthbyte = hexToBytes(lengthfirst);
            for (int a = 0; a < modlengthbyte.length; a++) {
                // Adding 48 turns each byte 0–9 into the ASCII code of that digit; decrypt
                // reverses this by subtracting 48.
                modlengthbyte[a] = (byte) (modlengthbyte[a] + (byte) 48);
            }
            byte[] encryptlength = encryptBlock(strKey, modlengthbyte);
            lsEncrypt.add(encryptlength);
            StringBuilder sb = new StringBuilder();
            // The output is the data blocks in order followed by the length block, with 32 hex
            // characters per block; "hello" (5 bytes) therefore yields 64 characters.
            for (int j = 0; j < lsEncrypt.size(); j++) {
                sb.append(bytesToHex(lsEncrypt.get(j)));
            }
            strEncrypt = sb.toString().trim();
        } catch (Exception e) {
            YeLog.d("加密失败");
        }
        return strEncrypt;
    }

    /**
     * 用密钥加密一个16字节的分组
     *
     * @param key   密钥
     * @param block 待加密信息
     * @return 16字节密文分组
     */
    private static byte[] encryptBlock(String key, byte[] block) {
        // Creates a fresh BlockCipher and sets its key from the key's default-charset bytes on
        // every call, so each block repeats the key setup.
        byte[] cipherBlock = new byte[16];
        BlockCipher blockcipher = new BlockCipher();
        byte[] b = key.getBytes();
        blockcipher.setKey(b);
        int k = 0;
        // Packs the block big-endian into four words. The first byte needs no mask, because
        // shifting it left by 24 pushes its sign-extended bits out. The other bytes are masked
        // with 0xff so that a negative byte does not set the upper bits.
        int t0 = (block[0] << 24) | (block[1] & 0x000000ff) << 16
                | (block[2] & 0x000000ff) << 8 | (block[3] & 0x000000ff);
        int t1 = (block[4] << 24) | (block[5] & 0x000000ff) << 16
                | (block[6] & 0x000000ff) << 8 | (block[7] & 0x000000ff);
        int t2 = (block[8] << 24) | (block[9] & 0x000000ff) << 16
                | (block[10] & 0x000000ff) << 8 | (block[11] & 0x000000ff);
        int t3 = (block[12] << 24) | (block[13] & 0x000000ff) << 16
                | (block[14] & 0x000000ff) << 8 | (block[15] & 0x000000ff);
        // Whitening with the first four schedule words before any round.
        t0 = t0 ^ blockcipher.encKeys[0];
        t1 = t1 ^ blockcipher.encKeys[1];
        t2 = t2 ^ blockcipher.encKeys[2];
        t3 = t3 ^ blockcipher.encKeys[3];
        int a0 = 0, a1 = 0, a2 = 0, a3 = 0;
        k++;
        int k1 = 0;
        // Runs rounds - 1 full rounds. Because k starts at 1, round i uses key words 4i to 4i+3.
        // Each new word XORs four table lookups on bytes taken from the four different state
        // words, which is the table-based AES round layout.
        for (int i = 1; i < blockcipher.rounds; i++) {
            k1 = k * 4;
            a0 = (BlockCipher.encTe0[t0 >>> 24] ^ BlockCipher.encTe1[(t1 >>> 16) & 0xff]
                    ^ BlockCipher.encTe2[(t2 >>> 8) & 0xff] ^ BlockCipher.encTe3[t3 & 0xff])
                    ^ blockcipher.encKeys[k1];
            a1 = (BlockCipher.encTe0[t1 >>> 24] ^ BlockCipher.encTe1[(t2 >>> 16) & 0xff]
                    ^ BlockCipher.encTe2[(t3 >>> 8) & 0xff] ^ BlockCipher.encTe3[t0 & 0xff])
                    ^ blockcipher.encKeys[k1 + 1];
            a2 = (BlockCipher.encTe0[t2 >>> 24] ^ BlockCipher.encTe1[(t3 >>> 16) & 0xff]
                    ^ BlockCipher.encTe2[(t0 >>> 8) & 0xff] ^ BlockCipher.encTe3[t1 & 0xff])
                    ^ blockcipher.encKeys[k1 + 2];
            a3 = (BlockCipher.encTe0[t3 >>> 24] ^ BlockCipher.encTe1[(t0 >>> 16) & 0xff]
                    ^ BlockCipher.encTe2[(t1 >>> 8) & 0xff] ^ BlockCipher.encTe3[t2 & 0xff])
                    ^ blockcipher.encKeys[k1 + 3];
            // All four new words are computed from the old ones before any of them is replaced, so
            // the state is updated only after the round is complete.
            t0 = a0;
            t1 = a1;
            t2 = a2;
            t3 = a3;
            k++;
        }
        // After the loop k equals rounds, so the final round key is words rounds*4 through
        // rounds*4+3.
        k1 = k * 4;
        int enc0 = blockcipher.encKeys[k1];
        // The last round uses the S-box alone, without the column-mixing tables. Each (byte) cast
        // keeps only the low 8 bits, so enc0 >>> 24, >>> 16, >>> 8 and enc0 itself pick the key's
        // bytes from most to least significant.
        cipherBlock[0] = (byte) ((BlockCipher.encSbox[t0 >>> 24]) ^ (enc0 >>> 24));
        cipherBlock[1] = (byte) ((BlockCipher.encSbox[(t1 >>> 16) & 0xFF]) ^ (enc0 >>> 16));
        cipherBlock[2] = (byte) ((BlockCipher.encSbox[(t2 >>> 8) & 0xFF]) ^ (enc0 >>> 8));
        cipherBlock[3] = (byte) ((enc0) ^ (BlockCipher.encSbox[t3 & 0xFF]));

        int enc1 = blockcipher.encKeys[k1 + 1];
        cipherBlock[4] = (byte) ((BlockCipher.encSbox[t1 >>> 24]) ^ (enc1 >>> 24));
        cipherBlock[5] = (byte) ((BlockCipher.encSbox[(t2 >>> 16) & 0xFF]) ^ (enc1 >>> 16));
        cipherBlock[6] = (byte) ((BlockCipher.encSbox[(t3 >>> 8) & 0xFF]) ^ (enc1 >>> 8));
        cipherBlock[7] = (byte) ((enc1) ^ (BlockCipher.encSbox[t0 & 0xFF]));

        int enc2 = blockcipher.encKeys[k1 + 2];
        cipherBlock[8] = (byte) (BlockCipher.encSbox[t2 >>> 24] ^ (enc2 >>> 24));
        cipherBlock[9] = (byte) ((BlockCipher.encSbox[(t3 >>> 16) & 0xFF]) ^ (enc2 >>> 16));
        cipherBlock[10] = (byte) ((BlockCipher.encSbox[(t0 >>> 8) & 0xFF]) ^ (enc2 >>> 8));
        cipherBlock[11] = (byte) ((enc2) ^ (BlockCipher.encSbox[t1 & 0xFF]));

        int enc3 = blockcipher.encKeys[k1 + 3];
        cipherBlock[12] = (byte) ((BlockCipher.encSbox[t3 >>> 24]) ^ (enc3 >>> 24));
        cipherBlock[13] = (byte) ((BlockCipher.encSbox[(t0 >>> 16) & 0xFF]) ^ (enc3 >>> 16));
        cipherBlock[14] = (byte) ((BlockCipher.encSbox[(t1 >>> 8) & 0xFF]) ^ (enc3 >>> 8));
        cipherBlock[15] = (byte) ((BlockCipher.encSbox[t2 & 0xFF]) ^ enc3);
        return cipherBlock;
    }

    /**
     * 解密密文
     *
     * @param binarydata 密文数据
     * @param strKey     密钥
     * @param encoding   密文编码："hex" 或 "binary"
     * @return byte[] 解密数据，参数为空、编码不符或解密失败时返回 null
     */
    public static byte[] decryptBytes(byte[] binarydata, String strKey, String encoding) {
        // A null array or an empty key skips everything and reaches the final return null.
        if (binarydata != null && !isEmpty(strKey)) {
            byte[] ming = null;
            // With "hex" the bytes are read as hex text in the default charset and decoded; with
            // "binary" they are used as they are; any other encoding returns null.
            if ("hex".equals(encoding)) {
                binarydata = hexToBytes(new String(binarydata));
            } else if (!"binary".equals(encoding)) {
                return ming;
            }
            try {
                int step = 16;
                // Integer division drops any trailing bytes that do not fill a block. If no block
                // remains, get(size - 1) below throws and the catch returns null.
                int iRow = binarydata.length / step;
                List<byte[]> lsSplit = new ArrayList<byte[]>();
                List<byte[]> lsDecrypt = new ArrayList<byte[]>();
                int iRowPos = 0;
                while (iRowPos < iRow) {
                    byte[] tempbytes = new byte[16];
                    for (int a = 0; a < 16; a++) {
                        tempbytes[a] = binarydata[iRowPos * 16 + a];
                    }
                    lsSplit.add(tempbytes);
                    iRowPos++;
                }

                for (int i = 0; i < lsSplit.size(); i++) {
                    byte[] decryptbyte = decryptBlock(strKey, lsSplit.get(i));
                    lsDecrypt.add(decryptbyte);
                }

                // The last deciphered block is the length block; subtracting 48 turns each ASCII
                // digit back into a value from 0 to 9.
                for (int i = 0; i < lsDecrypt.get(lsDecrypt.size() - 1).length; i++) {
                    lsDecrypt.get(lsDecrypt.size() - 1)[i] = (byte) (lsDecrypt
                            .get(lsDecrypt.size() - 1)[i] - (byte) 48);
                }

                StringBuilder sb = new StringBuilder();
                // Appends the 16 digit values as decimal text, for example "0000000000000020",
                // which parses to 20.
                for (int i = 0; i < lsDecrypt.get(lsDecrypt.size() - 1).length; i++) {
                    sb.append(String.valueOf(lsDecrypt.get(lsDecrypt.size() - 1)[i]));
                }
                int modlengthint = Integer.valueOf(sb.toString());

                // Joins all blocks, including the length block; the later cut to modlengthint
                // drops both the length block and the padding digits.
                byte[] bs = new byte[lsDecrypt.size() * 16];
                int b = 0;
                for (int i = 0; i < lsDecrypt.size(); i++) {
                    for (int a = 0; a < lsDecrypt.get(i).length; a++) {
                        bs[b] = lsDecrypt.get(i)[a];
                        b++;
                    }
                }
                // Arrays.copyOf cuts the data to the stored length, or pads it with zero bytes if
                // the stored length exceeds the joined data.
                ming = Arrays.copyOf(bs, modlengthint);
            } catch (Exception e) {
                YeLog.d("解密失败");
            }
            return ming;
        }
        return null;
    }


    /**
     * 解密十六进制密文：按16字节分组逐组解密，最后一组记录原始字节长度，
     * 按该长度截取即得到明文。
     *
     * @param strMi  十六进制密文
     * @param strKey 密钥
     * @return 明文，参数为空或解密失败时返回 null
     */
    public static String decrypt(String strMi, String strKey) {
        // Null or empty ciphertext or key returns null.
        if (isEmpty(strMi) || isEmpty(strKey)) {
            return null;
        }

        String strDecrypt = null;
        try {
            // hexToBytes ignores an odd trailing hex character.
            byte[] binarydata = hexToBytes(strMi);// 加密文件字节数组
            int iRow = binarydata.length / 16;
            List<byte[]> lsSplit = new ArrayList<byte[]>();
            List<byte[]> lsDecrypt = new ArrayList<byte[]>();
            int iRowPos = 0;
            while (iRowPos < iRow) {
                byte[] tempbytes = new byte[16];
                for (int a = 0; a < 16; a++) {
                    tempbytes[a] = binarydata[iRowPos * 16 + a];
                }
                lsSplit.add(tempbytes);
                iRowPos++;
            }

            for (int i = 0; i < lsSplit.size(); i++) {
                byte[] decryptbyte = decryptBlock(strKey, lsSplit.get(i));
                lsDecrypt.add(decryptbyte);
            }

            // Same length-block decoding as decryptBytes: subtracting 48 from each byte of the
            // last block gives 16 decimal digits.
            for (int i = 0; i < lsDecrypt.get(lsDecrypt.size() - 1).length; i++) {
                lsDecrypt.get(lsDecrypt.size() - 1)[i] = (byte) (lsDecrypt
                        .get(lsDecrypt.size() - 1)[i] - (byte) 48);
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lsDecrypt.get(lsDecrypt.size() - 1).length; i++) {
                sb.append(String.valueOf(lsDecrypt.get(lsDecrypt.size() - 1)[i]));
            }
            // Parses the digits as an int; text too large for an int throws NumberFormatException,
            // which the catch turns into null.
            int modlengthint = Integer.valueOf(sb.toString());

            byte[] bs = new byte[lsDecrypt.size() * 16];
            int b = 0;
            for (int i = 0; i < lsDecrypt.size(); i++) {
                for (int a = 0; a < lsDecrypt.get(i).length; a++) {
                    bs[b] = lsDecrypt.get(i)[a];
                    b++;
                }
            }
            // Decodes only the first modlengthint bytes with the default charset; a length beyond
            // the joined data throws, and the result is null.
            strDecrypt = new String(bs, 0, modlengthint);
        } catch (Exception e) {
            YeLog.d("解密失败");
        }
        return strDecrypt;
    }


    /**
     * 用密钥解密一个16字节的分组
     *
     * @param key   密钥
     * @param block 待解密信息
     * @return 16字节明文分组
     */
    private static byte[] decryptBlock(String key, byte[] block) {
        // Mirrors encryptBlock, using the decryption schedule decKeys, the decTd tables and
        // decSbox.
        byte[] cipherBlock = new byte[16];
        BlockCipher blockcipher = new BlockCipher();
        byte[] b = key.getBytes();
        blockcipher.setKey(b);

        int t0 = (block[0] << 24) | (block[1] & 0x000000ff) << 16
                | (block[2] & 0x000000ff) << 8 | (block[3] & 0x000000ff);
        int t1 = (block[4] << 24) | (block[5] & 0x000000ff) << 16
                | (block[6] & 0x000000ff) << 8 | (block[7] & 0x000000ff);
        int t2 = (block[8] << 24) | (block[9] & 0x000000ff) << 16
                | (block[10] & 0x000000ff) << 8 | (block[11] & 0x000000ff);
        int t3 = (block[12] << 24) | (block[13] & 0x000000ff) << 16
                | (block[14] & 0x000000ff) << 8 | (block[15] & 0x000000ff);

        t0 = t0 ^ blockcipher.decKeys[0];
        t1 = t1 ^ blockcipher.decKeys[1];
        t2 = t2 ^ blockcipher.decKeys[2];
        t3 = t3 ^ blockcipher.decKeys[3];

        int a0 = 0, a1 = 0, a2 = 0, a3 = 0;

        int k = 0;
        k++;
        int k1 = 0;
        for (int i = 1; i < blockcipher.rounds; i++) {
            k1 = k * 4;
            // The inverse round reads its bytes from the state words in reverse rotation (t0, t3,
            // t2, t1), where encryption uses (t0, t1, t2, t3).
            a0 = (BlockCipher.decTd0[t0 >>> 24] ^ BlockCipher.decTd1[(t3 >>> 16) & 0xff]
                    ^ BlockCipher.decTd2[(t2 >>> 8) & 0xff] ^ BlockCipher.decTd3[t1 & 0xff])
                    ^ blockcipher.decKeys[k1];
            a1 = (BlockCipher.decTd0[t1 >>> 24] ^ BlockCipher.decTd1[(t0 >>> 16) & 0xff]
                    ^ BlockCipher.decTd2[(t3 >>> 8) & 0xff] ^ BlockCipher.decTd3[t2 & 0xff])
                    ^ blockcipher.decKeys[k1 + 1];
            a2 = (BlockCipher.decTd0[t2 >>> 24] ^ BlockCipher.decTd1[(t1 >>> 16) & 0xff]
                    ^ BlockCipher.decTd2[(t0 >>> 8) & 0xff] ^ BlockCipher.decTd3[t3 & 0xff])
                    ^ blockcipher.decKeys[k1 + 2];
            a3 = (BlockCipher.decTd0[t3 >>> 24] ^ BlockCipher.decTd1[(t2 >>> 16) & 0xff]
                    ^ BlockCipher.decTd2[(t1 >>> 8) & 0xff] ^ BlockCipher.decTd3[t0 & 0xff])
                    ^ blockcipher.decKeys[k1 + 3];
            t0 = a0;
            t1 = a1;
            t2 = a2;
            t3 = a3;
            k++;
        }

        // Final inverse round: decSbox lookups XORed with the last four decKeys words, in the same
        // reversed word order.
        k1 = k * 4;
        int enc0 = blockcipher.decKeys[k1];
        cipherBlock[0] = (byte) ((BlockCipher.decSbox[t0 >>> 24]) ^ (enc0 >>> 24));
        cipherBlock[1] = (byte) ((BlockCipher.decSbox[(t3 >>> 16) & 0xFF]) ^ (enc0 >>> 16));
        cipherBlock[2] = (byte) ((BlockCipher.decSbox[(t2 >>> 8) & 0xFF]) ^ (enc0 >>> 8));
        cipherBlock[3] = (byte) ((enc0) ^ (BlockCipher.decSbox[t1 & 0xFF]));

        int enc1 = blockcipher.decKeys[k1 + 1];
        cipherBlock[4] = (byte) ((BlockCipher.decSbox[t1 >>> 24]) ^ (enc1 >>> 24));
        cipherBlock[5] = (byte) ((BlockCipher.decSbox[(t0 >>> 16) & 0xFF]) ^ (enc1 >>> 16));
        cipherBlock[6] = (byte) ((BlockCipher.decSbox[(t3 >>> 8) & 0xFF]) ^ (enc1 >>> 8));
        cipherBlock[7] = (byte) ((enc1) ^ (BlockCipher.decSbox[t2 & 0xFF]));

        int enc2 = blockcipher.decKeys[k1 + 2];
        cipherBlock[8] = (byte) (BlockCipher.decSbox[t2 >>> 24] ^ (enc2 >>> 24));
        cipherBlock[9] = (byte) ((BlockCipher.decSbox[(t1 >>> 16) & 0xFF]) ^ (enc2 >>> 16));
        cipherBlock[10] = (byte) ((BlockCipher.decSbox[(t0 >>> 8) & 0xFF]) ^ (enc2 >>> 8));
        cipherBlock[11] = (byte) ((enc2) ^ (BlockCipher.decSbox[t3 & 0xFF]));

        int enc3 = blockcipher.decKeys[k1 + 3];
        cipherBlock[12] = (byte) ((BlockCipher.decSbox[t3 >>> 24]) ^ (enc3 >>> 24));
        cipherBlock[13] = (byte) ((BlockCipher.decSbox[(t2 >>> 16) & 0xFF]) ^ (enc3 >>> 16));
        cipherBlock[14] = (byte) ((BlockCipher.decSbox[(t1 >>> 8) & 0xFF]) ^ (enc3 >>> 8));
        cipherBlock[15] = (byte) ((BlockCipher.decSbox[t0 & 0xFF]) ^ enc3);
        return cipherBlock;
    }

    /**
     * 将字节序列转换为16进制字符串
     *
     * @param b
     * @return
     */
    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps the signed byte to 0–255, and a one-digit result gets a
            // leading zero: byte 10 becomes "0A" and byte -1 becomes "FF".
            stmp = Integer.toHexString(b[n] & 0XFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * 十六进制字符串转字节数组
     *
     * @param data
     * @return
     */
    public static byte[] hexToBytes(String data) {
        if ((data == null) || (data.equals(""))) {
            return null;
        }
        // Uppercasing lets charToByte, which knows only uppercase hex digits, accept lowercase
        // input.
        data = data.toUpperCase();
        // Two characters make one byte; with an odd length the last character is ignored.
        int len = data.length() / 2;
        char[] dataChars = data.toCharArray();
        byte[] dataBytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The high nibble comes from the first character and the low nibble from the second:
            // "3F" gives 3 << 4 | 15 = 63.
            dataBytes[i] = (byte) (charToByte(dataChars[pos]) << 4 | charToByte(dataChars[pos + 1]));
        }
        return dataBytes;
    }

    /**
     * 把单个char转换为byte
     *
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        // A character's position in the digit string is its nibble value; a character not in the
        // string gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    private static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }
}
