package it.zensalio.events

import android.os.Bundle

/** Posted with the statistical parameters read from the machine. */
class StatisticEvent(val bundle: Bundle?)
