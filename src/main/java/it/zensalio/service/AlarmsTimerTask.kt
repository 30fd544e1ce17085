/*
 * Timer task that posts an ActiveAlarmsEvent on the default EventBus on its first run and on every
 * fifth run after that.
 */
package it.zensalio.service

import it.zensalio.events.ActiveAlarmsEvent

import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class AlarmsTimerTask : TimerTask() {

    private var cycles = 0

    override fun run() {
        if (cycles == 0 || cycles % 5 == 0)
            EventBus.getDefault()
                .post(ActiveAlarmsEvent())
        cycles++
    }
}
