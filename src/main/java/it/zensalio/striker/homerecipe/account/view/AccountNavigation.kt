package it.zensalio.striker.homerecipe.account.view

import androidx.navigation.NavController
import it.zensalio.R

/** Back to the account tab's first screen, dropping the screens opened above it. */
fun NavController.navigateToAccountHome() {
    popBackStack(R.id.navigation_account, false)
}
