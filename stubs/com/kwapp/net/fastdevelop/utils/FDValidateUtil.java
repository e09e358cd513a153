// Stands in for FDValidateUtil of the kwapp "fastdevelop" library (not served by any registry).
package com.kwapp.net.fastdevelop.utils;

public class FDValidateUtil {

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }
}
