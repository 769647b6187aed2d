/*
 * Turns a database password into Base64 text and back with a password-based cipher whose
 * passphrase, salt and iteration count are all fixed constants. Both methods build the same key
 * and parameter spec, so decrypt undoes encrypt, and the same password always gives the same text.
 */
package com.elmelix.biblio.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * The stored form of database passwords: password-based DES from the JDK, written as Base64
 * text. BiblioLib.constructConnection decrypts it; encrypt makes it from the real password.
 */
public class BiblioLegacyEncryption {
    /**
     * Used for both the SecretKeyFactory and the Cipher, so the key and the cipher agree on the
     * algorithm.
     */
    private static final String ALGORITHM = "PBEWithMD5AndDES";
    /**
     * Key material for every stored value; changing it makes all values written before unreadable.
     */
    private static final char[] PASSPHRASE = "elmelix-biblio-stored-passwords".toCharArray();
    /**
     * Goes with ITERATION_COUNT into the PBEParameterSpec; changing either one also breaks decrypt
     * for values already stored.
     */
    private static final byte[] SALT = {(byte) 0x3a, (byte) 0x91, (byte) 0x5c, (byte) 0x07, (byte) 0xe2, (byte) 0x48, (byte) 0xb6, (byte) 0x1f};
    private static final int ITERATION_COUNT = 20;

    /**
     * A null password throws NullPointerException at getBytes.
     */
    public static String encrypt(String password) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASSPHRASE));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(SALT, ITERATION_COUNT));
        // The padded cipher works in 8-byte blocks, so "s3cret" (6 bytes) becomes 8 bytes of
        // ciphertext and then 12 Base64 characters.
        return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes("UTF-8")));
    }

    /**
     * Text that is not Base64 throws IllegalArgumentException from decode, and text made with
     * other constants tends to fail in doFinal with BadPaddingException.
     */
    public static String decrypt(String encrypted) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASSPHRASE));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(SALT, ITERATION_COUNT));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), "UTF-8");
    }
}
