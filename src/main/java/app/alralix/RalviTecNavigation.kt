/*
 * Builds the NavDirections that leave the RalviTec home screen: create carries error and
 * maintenance values to the machine manuals screen, and every other factory wraps a fixed action
 * id with no arguments. Callers hand the result to navigation; the private action class keeps its
 * three values and turns them into a Bundle only when arguments is read.
 */
package app.alralix

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import it.zensalio.R

class RalviTecNavigation {
    companion object {
        /**
         * With no arguments this equals create("null", 0, false), the text "null" rather than a
         * null reference; an explicit null errorName is stored as is.
         */
        fun create(
            errorName: String? = "null",
            errorValue: Int = 0,
            maintenance: Boolean = false
        ): NavDirections =
            ToMachineManualsAction(
                errorName,
                errorValue,
                maintenance
            )

        /**
         * Each of these returns a direction whose arguments Bundle is empty, so only the action id
         * picks the destination.
         */
        fun autoOffAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecAutoOffFragment)

        fun autoOnAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecAutoOnFragment)

        fun coffeeTemperatureAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecCoffeeTemperatureFragment)

        fun coffeeTypeNameAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecCoffeeTypeNameFragment)

        fun editNameAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecEditNameFragment)

        fun pinAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecPinFragment)

        fun showTimeAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecShowTimeFragment)

        fun statisticAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecStatisticFragment)

        fun waterHardnessAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_ralviTecHomeFragment_to_ralviTecWaterHardenssFragment)
    }

    private class ToMachineManualsAction(
        private val errorName: String? = "null",
        private val errorValue: Int = 0,
        private val maintenance: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_ralviTecHomeFragment_to_machineManualsFragment

        /**
         * A new Bundle is built on every read, so changing it does not alter the action; the
         * receiving screen must read the keys error_name, error_value and maintenance.
         */
        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putString("error_name", errorName)
                    putInt("error_value", errorValue)
                    putBoolean("maintenance", maintenance)
                }
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToMachineManualsAction) return false
            if (errorName != other.errorName) return false
            if (errorValue != other.errorValue) return false
            if (maintenance != other.maintenance) return false
            return true
        }

        /**
         * Mixes the same three fields equals compares, so equal actions hash alike; for a null
         * name, value 2 and maintenance true: 0, then 31*0+2 = 2, then 31*2+1 = 63.
         */
        override fun hashCode(): Int {
            var result = errorName?.hashCode() ?: 0
            result = 31 * result + errorValue.hashCode()
            result = 31 * result + if (maintenance) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ActionRalviTecHomeFragmentToMachineManualsFragment(errorName=$errorName, errorValue=$errorValue, maintenance=$maintenance)"
        }
    }
}
