/*
 * Declares a class with no fields, so an instance carries nothing but its type.
 */
package it.zensalio.events

class ActiveAlarmsEvent
