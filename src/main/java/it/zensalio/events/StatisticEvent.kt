package it.zensalio.events

import android.os.Bundle

/** Posted with the parameters the machine answers to each read, the statistics' counters among them, which the statistics screen stores whatever the model. */
class StatisticEvent(val bundle: Bundle?)
