package app.statistics

import app.coffee.ValuesStatistics.StatisticKey

/** One counter of the machine statistics: its id on the machine, its value, its shown name and key. */
data class StatisticItem(val id: Int, val value: Int, val name: String, val statisticKey: StatisticKey) {
    val key: StatisticKey
        get() = statisticKey
}
