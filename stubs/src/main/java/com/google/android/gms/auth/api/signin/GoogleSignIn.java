package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in. The code starts GoogleSignInClient.getSignInIntent() for a result, as on
 * a device; whoever plays the user (a test or the runner) answers with a result intent that carries the
 * String extras {@code "id_token"} (required: without it the sign-in failed) and {@code "display_name"}.
 */
public class GoogleSignIn {
    /** Status code of a sign-in that ended without an account (the user cancelled it). */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        if (TextUtils.isEmpty(idToken)) {
            // Here every result without a token fails with SIGN_IN_CANCELLED, whatever its cause.
            // The library reports other failures with other status codes.
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in ended without an account"));
        }
        return new Task<>(new GoogleSignInAccount(idToken, data.getStringExtra("display_name")), null);
    }
}
