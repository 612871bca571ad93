/*
 * Builds a new DecriptStr for each call and decodes the result with the default charset. It
 * returns null when decryption throws.
 */
package com.solbedex.Allstatus.Methods;

public class StringDecrypter {
    public static String decrypt(String keyCode) {
        DecriptStr d = new DecriptStr();
        String key = null;
        try {
            key = new String(d.decrypt(keyCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }
}
