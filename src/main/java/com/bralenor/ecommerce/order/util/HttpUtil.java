package com.bralenor.ecommerce.order.util;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * Whether the exception is an HTTP error answer with the given status.
     */
    public static boolean isHttpErrorCausedByCode(Exception e, HttpStatus status) {
        return e instanceof HttpStatusCodeException
                && ((HttpStatusCodeException) e).getStatusCode() == status;
    }
}
