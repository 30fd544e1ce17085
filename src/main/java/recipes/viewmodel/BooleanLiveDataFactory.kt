/*
 * Returns a new MutableLiveData of Boolean with no initial value on every call.
 */
package recipes.viewmodel

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {

    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

}
