/*
 * Pairs a raw request byte array with an integer priority.
 */
package it.zensalio.ecam.model

class EcamRequest(
        var priority: Int,
        var request: ByteArray)
