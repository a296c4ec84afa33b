package com.facebook.login;

/**
 * Stand-in for Facebook's sign-in SDK (LoginManager), which this build does not use to sign in:
 * no Facebook session is ever held, so logging out has nothing to clear.
 */
public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
