/*
 * Each call returns a new MutableLiveData for an optional int list, explicitly starting at null.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

internal object NullIntListInitializer : Function0<MutableLiveData<List<Int>?>> {
    override fun invoke() = MutableLiveData<List<Int>?>(null)
}
