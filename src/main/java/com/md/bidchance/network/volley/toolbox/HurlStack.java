/*
 * Sends one request with HttpURLConnection and wraps the status, message and body in an Apache
 * HttpResponse. The timeout comes from the request's retry policy, so each retry in BasicNetwork
 * opens a new connection with the longer value. Headers from the request are added before the
 * additional ones. A POST request writes its form body before the response is read.
 */
package com.md.bidchance.network.volley.toolbox;

import com.md.bidchance.network.volley.AuthFailureError;
import com.md.bidchance.network.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * An {@link HttpStack} based on {@link HttpURLConnection}.
 */
public class HurlStack implements HttpStack {

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // The same value is used for connecting and for reading, so a 2500 ms timeout allows up to
        // 2500 ms for each stage.
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == Request.Method.POST) {
            connection.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream. A null body still opens and closes the
            // stream, so the POST goes out with an empty body.
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            OutputStream out = connection.getOutputStream();
            if (body != null) {
                out.write(body);
            }
            out.close();
        }
        int code = connection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
        // A status of 400 or more has its body on the error stream, which may be null. In that
        // case the body is left empty rather than read.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until end of stream, so the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        response.setEntity(new ByteArrayEntity(bytes.toByteArray()));
        // Disconnects only after the body has been copied into the entity, which no longer depends
        // on the connection.
        connection.disconnect();
        return response;
    }
}
