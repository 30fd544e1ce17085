/*
 * Each call returns a new MutableLiveData for a list of selectable beverages with no value set
 * yet, so reading it gives null until a list is posted.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import androidx.lifecycle.MutableLiveData
import app.beverage2.SelectionItem
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import kotlin.jvm.functions.Function0

internal object EmptyBeverageListInitializer : Function0<MutableLiveData<List<SelectionItem<Beverage>>>> {
    override fun invoke() = MutableLiveData<List<SelectionItem<Beverage>>>()
}
