package recipes.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * File-private factory that returns a new, empty MutableLiveData of Any on each call.
 */
private object ObjectLiveDataFactory : () -> MutableLiveData<Any> {

    override fun invoke(): MutableLiveData<Any> {
        return MutableLiveData()
    }

}
