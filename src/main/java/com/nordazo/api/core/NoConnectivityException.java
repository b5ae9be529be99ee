package com.nordazo.api.core;

import java.io.IOException;

/**
 * Thrown by ConnectivityInterceptor when a request is made without a connection.
 */
public class NoConnectivityException extends IOException {
}
