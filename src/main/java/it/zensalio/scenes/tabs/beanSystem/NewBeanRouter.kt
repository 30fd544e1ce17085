/*
 * Routes the new-bean creation screens inside the container from getFragmentContainer, building
 * each fragment through its newInstance factory with the ids, indices, answers and brew time the
 * caller passes in. The blend and brew screens replace the current screen through swapFragment,
 * tagged with this router's hash code. Every other screen is pushed with addToStackFragment. The
 * cream step also records a tracking action before the screen is shown.
 */
package it.zensalio.scenes.tabs.beanSystem

import androidx.fragment.app.FragmentManager

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.activities.base.BaseRouter
import it.zensalio.model.BeanQuestions.Answer
import it.zensalio.model.UserAction
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanBrewFragment
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanCreamFragment
import it.zensalio.scenes.tabs.beanSystem.creation.advance.BeanFlavourFragment
import it.zensalio.scenes.tabs.beanSystem.creation.qrcodeScan.QrCodeScanFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanBlendFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanRoastFragment
import it.zensalio.scenes.tabs.beanSystem.creation.standard.BeanSummaryFragment
import it.zensalio.service.IZensaLioConnectService
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager

class NewBeanRouter(fragmentManager: FragmentManager) : BaseRouter(fragmentManager) {

    /**
     * BaseRouter places every fragment this router shows into this container id.
     */
    override fun getFragmentContainer(): Int {
        return R.id.new_bean_fragment_container
    }

    /**
     * Nav to blend fragment
     */
    fun navigateToBlend(id: Int){
        // The tag comes from this router instance, so the blend and brew screens get the same tag
        // whenever the same router shows them.
        swapFragment(BeanBlendFragment.newInstance(id), this.hashCode().toString())
    }

    /**
     * Nav to roast fragment
     */
    fun navigateToRoast(id: Int, index: Int, answer1: Answer){
        // The answer chosen on the blend screen travels here as an argument.
        addToStackFragment(BeanRoastFragment.newInstance(id, index, answer1))
    }

    /**
     * Nav to summary fragment
     */
    fun navigateToSummary(id: Int, index: Int, answer1: Answer, answer2: Answer){
        // Both earlier answers are passed along, so the summary gets every choice without shared
        // state.
        addToStackFragment(BeanSummaryFragment.newInstance(id, index, answer1, answer2))
    }

    /**
     * Nav to summary from QR
     */
    fun navigateToSummaryFromQR(isQRMode: Boolean){
        // The QR path reaches the summary with only a mode flag and no id or answers.
        addToStackFragment(BeanSummaryFragment.newInstance(isQRMode))
    }

    /**
     * Nav to brew fragment
     */
    fun navigateToBrew(id: Int){
        swapFragment(BeanBrewFragment.newInstance(id), this.hashCode().toString())
    }

    /**
     * Nav to cream fragment
     */
    fun navigateToCream(_blend: Int, brewTime: Int){
        // The fragment is built before tracking runs, and it is pushed only after the action is
        // recorded.
        val fragment = BeanCreamFragment.newInstance(_blend, brewTime)
        val connectService: IZensaLioConnectService? = ZensaLio.getInstance().getConnectService()
        // With no connect service, the machine argument is null.
        UserActionsTrackingManager.getInstance(null).trackAction(connectService?.ecamMachine(), UserAction(
                UserActionId.EvBeanSystemADVDone.value, System.currentTimeMillis()))
        addToStackFragment(fragment)
    }

    /**
     * Nav flavour fragment
     */
    fun navigateToFlavour(id: Int, index:Int, answer1: Answer, brewTime: Int){
        addToStackFragment(BeanFlavourFragment.newInstance(id, index, answer1, brewTime))
    }

    /**
     * Nav to Scan QR FR
     */
    fun navigateToQrCodeScan() {
        addToStackFragment(QrCodeScanFragment.newInstance())
    }
}
