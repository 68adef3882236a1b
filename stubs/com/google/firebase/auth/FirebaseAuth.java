/*
 * Stand-in for Firebase Authentication, a sign-in service not rebuilt here: email and password
 * accounts kept in memory for the process, with only the members this app calls; an address with
 * no @ is refused as badly formatted. Results are completed Tasks, so their listeners run on the
 * main thread.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final String BADLY_FORMATTED = "The email address is badly formatted.";

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Any password is accepted here, while Firebase refuses one shorter than six characters; every
     * error is a plain Exception rather than one of Firebase's FirebaseAuthException subclasses.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!email.contains("@"))
            return Tasks.forException(new Exception(BADLY_FORMATTED));
        if (users.containsKey(email))
            return Tasks.forException(new Exception("An account already exists for " + email));
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        passwords.put(email, password);
        return signIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // An address with no @ gets the no-account error here, where Firebase reports it as badly
        // formatted.
        if (!users.containsKey(email))
            return Tasks.forException(new Exception("No account exists for " + email));
        if (!passwords.get(email).equals(password))
            return Tasks.forException(new Exception("Wrong password"));
        return signIn(email);
    }

    public Task<ProviderQueryResult> fetchProvidersForEmail(String email) {
        if (!email.contains("@"))
            return Tasks.forException(new Exception(BADLY_FORMATTED));
        final List<String> providers = users.containsKey(email)
                ? Collections.singletonList("password") : Collections.<String>emptyList();
        return Tasks.<ProviderQueryResult>forResult(new ProviderQueryResult() {
            @Override
            public List<String> getProviders() {
                return providers;
            }
        });
    }

    private Task<AuthResult> signIn(String email) {
        currentUser = users.get(email);
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
