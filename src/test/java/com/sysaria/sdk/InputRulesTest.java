/*
 * Fixes the local input rules in AndroidUtils using boundary examples. A login name is 4 to 20
 * ASCII letters, digits or underscores. A new account name and a password are 6 to 20 letters or
 * digits, with no underscores or spaces. A phone number is 11 digits, starting with 1, and 2 is
 * not accepted as the second digit.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysaria.sdk.utils.AndroidUtils;

import org.junit.Test;

/** The account, password and phone rules the account screens check before asking the server. */
public class InputRulesTest {

    @Test
    public void loginNameAllowsFourToTwentyLettersDigitsOrUnderscores() {
        assertTrue(AndroidUtils.checkLoginUsernameValid("ab_1"));
        assertTrue(AndroidUtils.checkLoginUsernameValid("AD12345678"));
        assertTrue(AndroidUtils.checkLoginUsernameValid("a2345678901234567890"));
        // "abc" is one character under the minimum of 4, and the 21-character name is one over the
        // maximum of 20.
        assertFalse(AndroidUtils.checkLoginUsernameValid("abc"));
        assertFalse(AndroidUtils.checkLoginUsernameValid("a23456789012345678901"));
        assertFalse(AndroidUtils.checkLoginUsernameValid("ab c1"));
        // Chinese characters are rejected, so "letters" here means ASCII letters only.
        assertFalse(AndroidUtils.checkLoginUsernameValid("玩家一二三"));
    }

    @Test
    public void newAccountNameIsSixToTwentyLettersOrDigits() {
        assertTrue(AndroidUtils.checkUsernameValid("AD12345678"));
        assertTrue(AndroidUtils.checkUsernameValid("abc123"));
        assertFalse(AndroidUtils.checkUsernameValid("abc12"));
        assertFalse(AndroidUtils.checkUsernameValid("a23456789012345678901"));
        assertFalse(AndroidUtils.checkUsernameValid("abc_123"));
    }

    @Test
    public void passwordIsSixToTwentyLettersOrDigits() {
        assertTrue(AndroidUtils.checkPasswordValid("AB123456"));
        assertTrue(AndroidUtils.checkPasswordValid("a2345678901234567890"));
        // Five characters is one under the minimum, 22 is over the maximum, and a space or an
        // empty string fails.
        assertFalse(AndroidUtils.checkPasswordValid("ab123"));
        assertFalse(AndroidUtils.checkPasswordValid("a234567890123456789012"));
        assertFalse(AndroidUtils.checkPasswordValid("abc 123"));
        assertFalse(AndroidUtils.checkPasswordValid(""));
    }

    @Test
    public void phoneIsAnElevenDigitMainlandMobileNumber() {
        assertTrue(AndroidUtils.checkChinaPhoneValid("13800000000"));
        assertTrue(AndroidUtils.checkChinaPhoneValid("19912345678"));
        // A second digit of 2 fails where 3 and 9 pass; 10 or 12 digits, a leading 2 or a trailing
        // letter also fail.
        assertFalse(AndroidUtils.checkChinaPhoneValid("12800000000"));
        assertFalse(AndroidUtils.checkChinaPhoneValid("1380000000"));
        assertFalse(AndroidUtils.checkChinaPhoneValid("138000000001"));
        assertFalse(AndroidUtils.checkChinaPhoneValid("23800000000"));
        assertFalse(AndroidUtils.checkChinaPhoneValid("1380000000a"));
    }
}
