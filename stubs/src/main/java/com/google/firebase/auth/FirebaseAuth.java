package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Firebase auth: signs in the user a credential names, whose uid is derived from the
 * provider and token (the same token gives the same uid), and keeps that user signed in for the rest
 * of the process until signOut, so a later start of the game finds it.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.token)) {
            return new Task<>(null, new IllegalArgumentException("credential has no token"));
        }
        byte[] key = (credential.providerId + ":" + credential.token).getBytes(StandardCharsets.UTF_8);
        // Here a new token for the same account gives a new uid, while Firebase keeps one uid for
        // each linked provider account.
        String uid = UUID.nameUUIDFromBytes(key).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, credential.providerId);
        return new Task<>(new AuthResult(), null);
    }
}
