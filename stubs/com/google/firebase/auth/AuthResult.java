/*
 * Stand-in for Firebase's AuthResult: the result of a sign-in or sign-up with the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

/**
 * Declares no members, whereas Firebase's AuthResult offers getUser and more.
 */
public interface AuthResult {
}
