/*
 * Declares a class with no state; as a plain class, two instances are equal only when they are the
 * same object.
 */
package it.zensalio.events

class BeanSystemInsertEvent
