package com.zennomex.catllogin.util;

import java.util.regex.Pattern;

/**
 * A new password has 8 to 20 characters with at least one letter and one digit (an all-digit
 * password is what the login treats as an initial one that must be changed).
 */
public class PasswordRule {

    private static final Pattern RULE = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{8,20}$");

    public static boolean isValid(String password) {
        return password != null && RULE.matcher(password).matches();
    }
}
