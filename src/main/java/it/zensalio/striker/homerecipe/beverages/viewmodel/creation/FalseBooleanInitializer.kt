/*
 * Each call returns a new MutableLiveData that starts at false, so no two holders share one
 * instance.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

internal object FalseBooleanInitializer : Function0<MutableLiveData<Boolean>>{
    override fun invoke() = MutableLiveData<Boolean>(false)
}
