package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

/**
 * Marks the save as failed with CREATION_KO, then calls triggerSaveStatus so that status is acted
 * on.
 */
internal suspend fun CreateBeverageViewModel.timeoutRequest() {
    setSaveStatusOf(CreateBeverageViewModel.BeverageCreationStatus.CREATION_KO)
    triggerSaveStatus()
}
