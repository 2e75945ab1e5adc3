/*
 * Holds one Apache HttpClient for the whole process, created on first request inside a lazily
 * created singleton. Both get and getHttpClient are synchronized, so concurrent first calls still
 * end with one factory and one client. The client uses a pooled, thread-safe connection manager
 * with HTTP 1.1, a UTF-8 content charset and no Expect: 100-continue. It has fixed connect, read
 * and pool-wait timeouts, and registers http and https on the default ports.
 */
package com.valtario.product.net;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 全局共用的HttpClient，可同时在多个线程中使用
 */
public class HttpClientFactory {

    /** 连接超时(毫秒) */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /** 读取超时(毫秒) */
    private static final int SOCKET_TIMEOUT = 30 * 1000;
    /** 从连接池取连接的超时(毫秒) */
    private static final long POOL_TIMEOUT = 10 * 1000;
    private static final int MAX_TOTAL_CONNECTIONS = 20;

    private static HttpClientFactory instance;

    private HttpClient httpClient;

    private HttpClientFactory() {
    }

    public static synchronized HttpClientFactory get() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            // With Expect: 100-continue turned off, request bodies are sent at once without
            // waiting for an interim server response.
            HttpProtocolParams.setUseExpectContinue(params, false);
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            // This timeout limits each wait for incoming data, not the time for the whole
            // response.
            HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
            ConnManagerParams.setTimeout(params, POOL_TIMEOUT);
            ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
            // The per-route limit equals the total, so requests to a single host may use all 20
            // pooled connections.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_TOTAL_CONNECTIONS));

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // The pooled manager lets this single client serve requests from several threads at
            // once.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(manager, params);
        }
        return httpClient;
    }
}
