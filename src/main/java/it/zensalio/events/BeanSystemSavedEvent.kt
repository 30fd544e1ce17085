/*
 * Declares an empty class whose instances hold no data at all and differ only by identity.
 */
package it.zensalio.events

class BeanSystemSavedEvent
