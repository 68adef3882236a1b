/*
 * Stand-in for Firebase's ProviderQueryResult: the sign-in providers that an email has an account with.
 */
package com.google.firebase.auth;

import java.util.List;

public interface ProviderQueryResult {

    List<String> getProviders();
}
