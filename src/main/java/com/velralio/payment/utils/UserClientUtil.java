/*
 * Every accessor reads the one static UserClient set by setUserClient and falls back when it is
 * null. Besides the guest values of the class comment, the session token is then null and the
 * password flag setter does nothing.
 */
package com.velralio.payment.utils;

/**
 * The payment screens' view of the app's member account. The app registers a UserClient
 * (PaymentConfig.setUserClient); without one the user counts as a guest: not logged in, card 0.
 */
public class UserClientUtil {

    /** What the app tells the payment screens about its member. */
    public interface UserClient {
        boolean isLogin();

        long getCardNo();

        String getSessionToken();

        String getPassword();

        boolean isHasSetPwdForCashAccount();

        void setHasSetPwdForCashAccount(boolean hasSet);
    }

    private static UserClient userClient;

    public static void setUserClient(UserClient client) {
        userClient = client;
    }

    public static boolean isLogin() {
        // The client is read on every call, so a client set later takes effect at once.
        return userClient != null && userClient.isLogin();
    }

    public static long getCardNo() {
        return userClient == null ? 0L : userClient.getCardNo();
    }

    public static String getSessionToken() {
        return userClient == null ? null : userClient.getSessionToken();
    }

    public static void setHasSetPwdForCashAccount(boolean hasSet) {
        if (userClient != null) {
            userClient.setHasSetPwdForCashAccount(hasSet);
        }
    }
}
