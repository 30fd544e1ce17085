/*
 * Declares a class with no members, so only the type of an instance carries meaning.
 */
package it.zensalio.events

class ShowDialogNullPropertiesEvent
