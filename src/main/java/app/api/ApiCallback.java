/*
 * Receives the response text of an asynchronous request.
 */
package app.api;

/**
 * 异步请求的结果回调，在主线程调用。
 */
public interface ApiCallback {
    void onResult(String response);
}
