package it.zensalio.events

import android.os.Bundle

/**
 * The bundle, when the sender gives one, holds the received parameters under "bean_system_par_extra".
 */
class BeanSystemParReceivedEvent(val bundle: Bundle? = null)
