package it.zensalio.networking.general.listener;

/**
 * Receives a request's outcome: the parsed response on success, or a status code and message on
 * failure.
 */
public interface RestRequestListener<T> {
    void onRequestSuccess(T response);
    void onRequestError(Integer code, String message);
}
