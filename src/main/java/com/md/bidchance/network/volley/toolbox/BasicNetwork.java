/*
 * Turns a request into a NetworkResponse by asking the HTTP stack for a reply and reading its
 * whole entity into bytes. A 2xx status returns the response, and any other status raises a
 * ServerError that carries it. A socket timeout goes to the request's retry policy, which either
 * lets the loop try again or rethrows. Any other I/O failure becomes a NoConnectionError.
 */
package com.md.bidchance.network.volley.toolbox;

import com.md.bidchance.network.volley.Network;
import com.md.bidchance.network.volley.NetworkResponse;
import com.md.bidchance.network.volley.NoConnectionError;
import com.md.bidchance.network.volley.Request;
import com.md.bidchance.network.volley.ServerError;
import com.md.bidchance.network.volley.TimeoutError;
import com.md.bidchance.network.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * A network performing requests over an {@link HttpStack}; a status outside 2xx is a ServerError,
 * and a timeout is retried as the request's retry policy allows.
 */
public class BasicNetwork implements Network {

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Loops again only through the timeout branch; every other path returns or throws.
        while (true) {
            try {
                HttpResponse httpResponse = httpStack.performRequest(request, Collections.<String, String>emptyMap());
                int status = httpResponse.getStatusLine().getStatusCode();
                NetworkResponse response = new NetworkResponse(status, EntityUtils.toByteArray(httpResponse.getEntity()));
                if (status < 200 || status > 299) {
                    // Example: a 404 reply is thrown as a ServerError whose networkResponse still
                    // holds the status and body for the error listener.
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                // retry lengthens the timeout that the stack reads on the next pass. Once the
                // retries are used up, it throws the TimeoutError, which ends the loop.
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (IOException e) {
                // This catch comes after the timeout case because SocketTimeoutException is itself
                // an IOException and would otherwise be caught here.
                throw new NoConnectionError(e);
            }
        }
    }
}
