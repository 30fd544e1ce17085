/*
 * Wraps a byte array. It keeps the caller's array reference rather than a copy, so later changes
 * to that array show through byteResponse.
 */
package it.zensalio.events

class AylaResponseEvent {
    val byteResponse: ByteArray

    constructor(byteResponse: ByteArray) {
        this.byteResponse = byteResponse
    }
}
