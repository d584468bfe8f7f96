package com.md.bidchance.network.volley.toolbox;

import com.md.bidchance.network.volley.AuthFailureError;

/**
 * An interface for retrieving auth tokens and for invalidating those tokens.
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an auth token.
     *
     * @throws AuthFailureError If authentication did not succeed
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * Invalidate the provided auth token.
     *
     * @param authToken
     *            The auth token (as provided by {@link #getAuthToken()}) to
     *            invalidate.
     */
    public void invalidateAuthToken(String authToken);
}
