/*
 * Tests StringCrypto's AES string helpers with one 16-byte key. Encryption yields hex, 32
 * characters per 16-byte block, and the first block must equal plain AES/ECB without padding of
 * the first 16 bytes. Decryption accepts hex or raw bytes, and blank text or key give null instead
 * of an exception.
 */
package com.pridefen.ads.utils.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class StringCryptoTest {
    /**
     * Sixteen ASCII characters give 16 key bytes, an AES-128 key.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    public void roundTripsTextWhoseLengthIsNotABlockMultiple() {
        String text = "video-downloader config: ünïcode 42";
        // A length that is not a multiple of 16 forces padding to be added and stripped, so the
        // round trip covers that path.
        assertEquals(false, text.getBytes().length % 16 == 0);
        String cipher = StringCrypto.encrypt(text, KEY);
        // Each 16-byte block becomes 32 hex characters, so the length shows the padded text fills
        // whole blocks.
        assertEquals(0, cipher.length() % 32);
        assertEquals(text, StringCrypto.decrypt(cipher, KEY));
    }

    @Test
    public void firstBlockIsStandardAes() throws Exception {
        String block = "sixteen byte txt";
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"));
        byte[] expected = aes.doFinal(block.getBytes());
        // The first 32 hex characters decode to the first cipher block; matching it against
        // no-padding ECB of the same 16 bytes shows that block is plain AES of the text.
        byte[] actual = StringCrypto.hexToBytes(StringCrypto.encrypt(block, KEY).substring(0, 32));
        assertArrayEquals(expected, actual);
    }

    @Test
    public void decryptBytesReadsHexAndBinaryAndRefusesOtherEncodings() {
        String text = "decrypt me in bytes";
        String hex = StringCrypto.encrypt(text, KEY);
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // "hex" takes the hex characters as bytes and "binary" takes the raw cipher bytes; any
        // other encoding name, such as "base64", gives null.
        assertArrayEquals(plain, StringCrypto.decryptBytes(hex.getBytes(), KEY, "hex"));
        assertArrayEquals(plain, StringCrypto.decryptBytes(StringCrypto.hexToBytes(hex), KEY, "binary"));
        assertNull(StringCrypto.decryptBytes(hex.getBytes(), KEY, "base64"));
    }

    @Test
    public void emptyTextOrKeyGivesNull() {
        // Empty text or key on encrypt, and null input or key on decrypt, give null rather than
        // throwing.
        assertNull(StringCrypto.encrypt("", KEY));
        assertNull(StringCrypto.encrypt("text", ""));
        assertNull(StringCrypto.decrypt(null, KEY));
        assertNull(StringCrypto.decrypt("00", null));
        assertNull(StringCrypto.decryptBytes("00".getBytes(), "", "hex"));
    }
}
