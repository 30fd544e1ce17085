package it.zensalio.events

import android.os.Bundle

/** Posted when the account profile was updated. */
class ProfileUpdateEvent(val bundle: Bundle? = null)
