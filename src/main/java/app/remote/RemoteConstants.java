/*
 * Custom transaction base; it lies above 0x00ffffff, so RemoteStub hands such codes to Binder
 * first.
 */
package app.remote;

public final class RemoteConstants {

    public static final int CUSTOM_TRANSACTION_BASE = 0x04000000;
}
