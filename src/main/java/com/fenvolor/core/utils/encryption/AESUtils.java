/*
 * Encrypts and decrypts text with AES/CBC/PKCS5Padding, carrying ciphertext as Base64 through
 * Base64Utils. Keys are the raw bytes of a string, so their encoded length must be 16, 24 or 32
 * bytes, and the IV must be 16 bytes. Both decrypt methods log failures through LogDog and return
 * an empty string, while encryptAes throws instead.
 */
package com.fenvolor.core.utils.encryption;

import com.fenvolor.core.utils.log.LogDog;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public enum AESUtils {
    /**
     * With no constants, the enum only holds static methods.
     */
    ;

    public static String decryptAes(String keyValue, String ivValue, String decode) {
        String output = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(keyValue.getBytes("UTF-8"), "AES");
            // Unlike the key, the IV bytes use the platform default charset.
            IvParameterSpec iv = new IvParameterSpec(ivValue.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            byte[] decrypted_text = Base64Utils.decode(decode);
            output = new String(cipher.doFinal(decrypted_text));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return output;
    }

    public static String decryptAesWithSpec(String keyValue, IvParameterSpec ivValue, String decode) {
        String output = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Key key = buildKey(keyValue);
            cipher.init(Cipher.DECRYPT_MODE, key, ivValue);
            byte[] decrypted_text = Base64Utils.decode(decode);
            // Plaintext bytes are decoded with the platform default charset.
            output = new String(cipher.doFinal(decrypted_text));
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
        return output;
    }

    public static String encryptAes(String keyValue, String text, IvParameterSpec iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            Key key = buildKey(keyValue);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] plaintext = text.getBytes();
            byte[] ciphertext = cipher.doFinal(plaintext);
            return Base64Utils.encode(ciphertext);
        } catch (Exception e) {
            // Any failure, such as a bad key length, surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    static Key buildKey(String keyValue) {
        return new SecretKeySpec(keyValue.getBytes(), "AES");
    }
}
