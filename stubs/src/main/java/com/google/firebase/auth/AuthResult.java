package com.google.firebase.auth;

/**
 * Stand-in for Firebase auth: the result of a sign-in (the user is FirebaseAuth.getCurrentUser()).
 */
public class AuthResult {
}
