/*
 * Declares a class with no fields, so instances hold no data beyond their type.
 */
package it.zensalio.events

class RemoteControlEvent
