/*
 * Decrypts hex-encoded AES/CBC ciphertext using an IV and key that the native methods key1 and
 * key2 return as strings. The constructor turns both strings into specs and gets the cipher once.
 * decrypt then re-initialises that cipher on every call, converts the hex input with hexToBytes
 * and strips zero bytes from the plaintext.
 */
package com.solbedex.Allstatus.Methods;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecriptStr {

    public native String key1();

    public native String key2();

    private Cipher cipher;
    private SecretKeySpec keyspec;
    private IvParameterSpec ivspec;

    public DecriptStr() {
        try {
            // String.getBytes uses the platform default charset. CBC needs these bytes to form a
            // 16-byte IV, and AES needs a 16-, 24- or 32-byte key.
            ivspec = new IvParameterSpec(key1().getBytes());
            keyspec = new SecretKeySpec(key2().getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each pair of hex digits as one byte, so "0aff" gives {10, -1}. With an odd length the
     * last digit is dropped, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            }
            return buffer;
        }
    }

    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        }
        byte[] decrypted = null;
        try {
            // Initialising on every call restarts from the same IV. With NoPadding the decoded
            // input must be a multiple of 16 bytes (32 hex digits), or doFinal throws.
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            decrypted = cipher.doFinal(hexToBytes(code));
            if (decrypted.length > 0) {
                //remove padding
                int trim = 0;
                for (int i = decrypted.length - 1; i >= 0; i--) {
                    if (decrypted[i] == 0) {
                        trim++;
                    }
                }
                if (trim > 0) {
                    byte[] newArray = new byte[decrypted.length - trim];
                    System.arraycopy(decrypted, 0, newArray, 0, decrypted.length - trim);
                    decrypted = newArray;
                }
            }
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
        return decrypted;
    }
}
