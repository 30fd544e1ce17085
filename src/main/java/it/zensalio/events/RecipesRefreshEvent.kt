package it.zensalio.events

/** Posted when the recipes on the machine changed and need reloading. */
class RecipesRefreshEvent
