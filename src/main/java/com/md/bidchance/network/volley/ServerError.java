package com.md.bidchance.network.volley;

/**
 * Indicates that there was an error with the response.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    /**
     * The NetworkResponse is passed to VolleyError so error handlers can inspect it. The no-arg
     * form carries none.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
