/*
 * Declares an empty class; as a non-data class, its equality compares object identity.
 */
package it.zensalio.events

class ScanBleFinishedEvent
