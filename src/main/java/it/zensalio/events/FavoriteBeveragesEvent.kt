package it.zensalio.events

/** Posted with the raw favourite-beverages bytes read from the machine. */
class FavoriteBeveragesEvent(val data: ByteArray)
