/*
 * Supplies the authenticator for the sync account type so the framework accepts the account that
 * MovieSyncAdapter adds with addAccountExplicitly. None of its methods keeps credentials or
 * tokens.
 */
package app.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Stub authenticator for the sync account. Adding an account and confirming
 * credentials return null; every other operation is unsupported.
 */
public class StubAccountAuthenticator extends AbstractAccountAuthenticator {


    /**
     * Holds no state of its own; the context goes straight to AbstractAccountAuthenticator.
     */
    public StubAccountAuthenticator(Context context) {
        super(context);
    }

    /**
     * Returns no result Bundle; the sync account is created by MovieSyncAdapter.getSyncAccount
     * instead of through this flow.
     */
    @Override
    public Bundle addAccount(
            AccountAuthenticatorResponse response,
            String accountType,
            String authTokenType,
            String[] requiredFeatures,
            Bundle options) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            Bundle options) {
        return null;
    }

    /**
     * Each operation from here on throws UnsupportedOperationException, so any caller asking for
     * properties, tokens, features or credential updates gets that exception.
     */
    @Override
    public Bundle editProperties(
            AccountAuthenticatorResponse response, String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(
            AccountAuthenticatorResponse response,
            Account account,
            String[] features) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options) {
        throw new UnsupportedOperationException();
    }
}
