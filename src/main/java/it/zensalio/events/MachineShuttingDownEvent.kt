/*
 * Declares an empty class with no constructor parameters, fields or methods.
 */
package it.zensalio.events

class MachineShuttingDownEvent
