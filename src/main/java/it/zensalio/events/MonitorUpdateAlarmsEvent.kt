/*
 * Declares an empty class whose instances carry no fields and differ only by identity.
 */
package it.zensalio.events

class MonitorUpdateAlarmsEvent
