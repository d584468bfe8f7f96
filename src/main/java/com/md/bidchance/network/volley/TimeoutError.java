package com.md.bidchance.network.volley;

/**
 * Indicates that there was a timeout error when performing a Volley request.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {}
