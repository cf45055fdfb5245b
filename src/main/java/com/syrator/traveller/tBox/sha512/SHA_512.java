/*
 * Produces lowercase hex SHA-512 digests of a fixed salt joined with numbers derived from a mobile
 * string and, for login, a code. The three token builders drop the mobile's first character, parse
 * the rest as a long, apply integer halving and add CTOM_NUM_FORWORD before hashing through
 * sha512Hex. getDefaultDigest hashes the salt with a fixed suffix.
 */
package com.syrator.traveller.tBox.sha512;

import java.security.MessageDigest;

public class SHA_512 {

    private static final String NORK = "SHA512_SALT_PLACEHOLDER";

    private static final int CTOM_NUM_FORWORD = 2;

    public static String getDefaultDigest() {
        return sha512Hex(NORK + "2");
    }

    /*
    Hashes the salt with half the difference of both numbers (first char of the mobile skipped) plus an offset
     */
    public static String buildLoginToken(String mobile, String code) {
        // Example: mobile "+12345" and code "45" give (12345 - 45) / 2 + 2 = 6152, so the salt
        // followed by "6152" is hashed. A non-numeric remainder or code throws
        // NumberFormatException before any hashing.
        return sha512Hex(NORK + ((Long.parseLong(mobile.substring(1, mobile.length())) - Long.parseLong(code)) / 2 + CTOM_NUM_FORWORD));
    }

    public static String buildForwardToken(String mobile) {
        mobile = mobile.substring(1, mobile.length());
        // Unlike the other builders, the trimmed mobile itself is also hashed, after a "0":
        // "+12345" hashes salt + "0" + "12345" + "6174", since 12345 / 2 = 6172 plus 2.
        return sha512Hex(NORK + "0" + mobile + (Long.parseLong(mobile) / 2 + CTOM_NUM_FORWORD));
    }

    public static String buildBackwardToken(String mobile) {
        return sha512Hex(NORK + ((Long.parseLong(mobile.substring(1, mobile.length())) / 2 + CTOM_NUM_FORWORD)));
    }

    /*
    Create SHA 512 digest
     */
    public static String sha512Hex(String text) {
        String output = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");

            messageDigest.update(text.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();

            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Adding 0x100 always yields three hex digits, so dropping the first keeps a
                // leading zero: byte 0x0a gives "10a" and then "0a".
                builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            output = builder.toString();
        } catch (Exception ignored) {

        }
        // Any exception inside the try, including a null text, leaves output as "", so callers get
        // an empty string instead of an error.
        return output;
    }
}
