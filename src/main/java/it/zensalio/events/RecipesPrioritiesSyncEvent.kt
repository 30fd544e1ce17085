/*
 * Carries a single Boolean result that is fixed at construction and cannot be reassigned.
 */
package it.zensalio.events

class RecipesPrioritiesSyncEvent(val result: Boolean)
