/*
 * Two stateless input checks: an email must match the platform's email address pattern, and a
 * password needs at least eight characters. Null fails both checks.
 */
package it.zensalio.utils;

import android.util.Patterns;

/** Checks of the sign-up and change-password fields. */
public class Validations {

    private static final int MIN_PASSWORD_LENGTH = 8;

    public boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isPasswordValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
