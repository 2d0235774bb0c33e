/*
 * Decrypts an AES/CBC/PKCS5 ciphertext given as hex, where the key is carried inside the same
 * string. decrypt splits the input: its last 16 characters are reversed and repeated twice to form
 * a 32-character key, and everything before them is decoded from hex and decrypted with a fixed
 * 16-byte IV. The other helpers are the pieces of that pipeline and are called in that order. Any
 * failure in decoding or decryption prints a stack trace and returns null instead of throwing.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {

    // Convert hex string -> byte array
    public static byte[] hexToBytes(String hex) {
        // Expects an even number of hex digits, where each pair becomes one byte, so "0aFF" gives
        // the bytes 0x0A and 0xFF.
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    // AES Decrypt
    public static String aesDecrypt(String encryptedHex, String key) {
        try {
            byte[] encrypted = hexToBytes(encryptedHex);
            byte[] iv = "8p#zj9w&6WIcrqsS".getBytes(); // 16 bytes IV
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes. The derived 32-character key gives a
            // 256-bit key when its characters are single-byte.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            // The plaintext is decoded with the platform default charset.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Remove last 16 chars
    public static String dropTrailingBlock(String s) {
        // Strips the 16 characters of key material. Inputs of 16 characters or fewer leave nothing
        // to decrypt.
        if (s.length() <= 16) return "";
        return s.substring(0, s.length() - 16);
    }

    // Key = reversed last 16 chars, repeated twice
    public static String deriveKey(String masterKey, String encrypted) {
        // A short input is returned unchanged as the key. Otherwise a tail of "abcdefghijklmnop"
        // gives the key "ponmlkjihgfedcbaponmlkjihgfedcba".
        if (encrypted.length() <= 16) return encrypted;

        String lastBlock = encrypted.substring(encrypted.length() - 16);
        String reversed = reverseString(lastBlock, "MASTER_KEY_PLACEHOLDER");
        String multiplied = repeatString(reversed, "SALT_PLACEHOLDER", 2); // multiply by 2
        return multiplied;
    }

    // Reverse the input; the second argument is unused
    public static String reverseString(String input, String masterKey) {
        StringBuilder result = new StringBuilder(input).reverse();
        return result.toString();
    }


    // Repeat N times; the key argument is unused
    public static String repeatString(String s, String key, int factor) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < factor; i++) sb.append(s);
        return sb.toString();
    }

    /**
     * The key has to be derived from the full string before the trailing block is removed, because
     * that block is the key source.
     */
    public static String decrypt(String encryptedData) {
        final String masterKey = "MASTER_KEY_PLACEHOLDER";

        // Step 1: derive key
        String derivedKey = deriveKey(masterKey, encryptedData);

        // Step 2: clean encrypted data
        String cleanData = dropTrailingBlock(encryptedData);

        // Step 3: decrypt
        return aesDecrypt(cleanData, derivedKey);
    }

}
