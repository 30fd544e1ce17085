/*
 * Builds the support screen, which shows a customer-service phone number and a grid of three link
 * items: FAQ, the assistance-center page, and sending machine parameters by email. Tapping the
 * number asks for confirmation before any call is placed. Sending parameters needs a machine from
 * connectService; without one, an offline dialog is shown instead. A SupportEmailBuilder is
 * created on first use and kept in mEmailBuilder. It reports progress and the finished body back
 * through this fragment's listener callbacks, and it is stopped in onDestroy.
 */
package it.zensalio.scenes.tabs.profile

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.itf.SupportEmailBuilderListener
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.HelpManualsUtils
import it.zensalio.utils.SupportEmailBuilder
import it.zensalio.utils.Utils
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons


import java.util.Calendar

class SupportFragment : Fragment(), SupportEmailBuilderListener {
    /**
     * These views are looked up through requireView on every access, so they can only be used
     * while the fragment's view exists, from onViewCreated onward.
     */
    private val customer_service_number: android.widget.TextView get() = requireView().findViewById(R.id.customer_service_number)
    private val customer_service_text: android.widget.TextView get() = requireView().findViewById(R.id.customer_service_text)
    private val layout_service_number: View get() = requireView().findViewById(R.id.layout_service_number)
    private val support_link_list: ViewGroup get() = requireView().findViewById(R.id.support_link_list)
    /**
     * Extension lookups that resolve the icon and label inside one inflated list item rather than
     * the fragment root.
     */
    private val View.icon_setting: android.widget.ImageView get() = findViewById(R.id.icon_setting)
    private val View.setting_name: android.widget.TextView get() = findViewById(R.id.setting_name)

    /**
     * Stays null until sendParameters first finds a machine, then is reused for later sends.
     */
    private var mEmailBuilder: SupportEmailBuilder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var supportNumber = "VIEW_H10_TELEPHONE_NUMBER"

        if (supportNumber.contains("tel://"))
            supportNumber = supportNumber.replace("tel://", "")

        customer_service_number.text = supportNumber

        customer_service_text.text = "VIEW_H10_TELEPHONE_NOTES"

        // Read once here, so the click listener dials the text as it was displayed at this moment.
        val labelServiceNumber: String = customer_service_number.text.toString()

        layout_service_number.setOnClickListener { showCallConfirmationDialog(labelServiceNumber) }
        inflateItems(view)
        // Records a support event stamped with the current time; the machine argument is null when
        // there is no connectService or no machine.
        UserActionsTrackingManager.getInstance(activity)
            .trackAction(ZensaLio.getInstance().connectService?.ecamMachine(), UserAction(UserActionId.EvSupport.value, System.currentTimeMillis()))
    }

    private fun inflateItems(root: View) {
        val items = arrayOf("VIEW_H10_FAQ", "VIEW_H10_LOCALIZE_CENTER", "VIEW_H10_SERVICE")
        val icons = arrayOf(R.drawable.faq, R.drawable.localize, R.drawable.send_parameters)

        // Clears any earlier items so that recreating the view does not add the links twice.
        support_link_list.removeAllViewsInLayout()
        // items and icons are parallel arrays, and index i also selects the branch in the click
        // handler, so all three must keep the same order.
        for (i in items.indices) {
            // The item is inflated without a parent, which is why addSetting supplies its layout
            // params.
            val viewToAdd = (activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.machine_setting_item, null)
            viewToAdd.icon_setting.setImageResource(icons[i])
            viewToAdd.setting_name.text = items[i]

            viewToAdd.setOnClickListener {
                when (i) {
                    0 -> {
                        activity?.let { HelpManualsUtils.goToFaq(it) }
                    }

                    1 -> goToAssistanceCenter()
                    2 -> sendParameters()
                }
            }

            addSetting(viewToAdd)
        }
    }

    private fun showCallConfirmationDialog(supportNumber: String) {
        // The confirm button dials only when common data is loaded, then closes the dialog; the
        // cancel button just closes it.
        val dialog = DialogTwoButtons.getInstance(null, "VIEW_H10_ALERT_MESSAGE",
            "VIEW_H10_ALERT_CONTINUE",
            "VIEW_H10_ALERT_CANCEL",
            DialogInterface.OnClickListener { dialog, which ->
                if (ZensaLio.getCommonData() != null)
                    // The call intent is started from the dialog's owner activity, not from the
                    // fragment.
                    Utils.startCallIntent((dialog as Dialog).ownerActivity!!, supportNumber)
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, false)
        // commitAllowingStateLoss lets the dialog be added even after the host state has been
        // saved.
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        ft.add(dialog, DialogTwoButtons::class.java.name)
        ft.commitAllowingStateLoss()
    }

    private fun goToAssistanceCenter() {
        val commonData = ZensaLio.getCommonData()
        if (commonData != null)
            // Opens the assistance URL from the loaded support info; nothing happens if common
            // data is not loaded yet.
            HelpManualsUtils.launchUrlIntent(requireContext(), commonData.supportInfo.assistance)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any email build still running so it does not call back into a destroyed fragment.
        mEmailBuilder?.stop()
    }

    private fun addSetting(view: View) {
        // Column and row weights of 1, together with zero width, make each item take an equal
        // share of the grid's width.
        val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f))
        params.width = 0
        view.layoutParams = params
        support_link_list.addView(view)
    }

    fun sendParameters() {
        val connectService = ZensaLio.getInstance().connectService

        // A missing service or machine is treated as offline.
        if (connectService?.ecamMachine() != null) {

            if (mEmailBuilder == null) {
                mEmailBuilder = SupportEmailBuilder(requireActivity())
            }

            // Passing this as the listener routes showProgress, hideProgress and
            // emailBuildComplete back to this fragment.
            mEmailBuilder?.start(ZensaLio.getInstance().connectService, this, activity)
        } else {
            showUnavailableOfflineDialog()
        }
    }

    override fun emailBuildComplete(body: String) {
        sendSupportEmail(body)
    }

    override fun showProgress() {
        // The callback may arrive after the fragment is detached, so the progress message is shown
        // only while it is attached.
        if (activity != null && isAdded)
            DialogUtils.setProgressMessage("VIEW_I13_LOADINGTEXT", R.drawable.connecting, requireActivity())
    }

    override fun hideProgress() {
        DialogUtils.hideProgress()
    }

    private fun sendSupportEmail(body: String) {
        if (ZensaLio.getCommonData() != null) {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            // The subject template is filled in with the current time, formatted by
            // Utils.serviceLogFormatter.
            var subject = ContentsRepository.getFormattedString(requireContext(), "VIEW_H10_SERVICE_MAIL_OBJECT", Utils.serviceLogFormatter.format(Calendar.getInstance().time))

            // Strip the unresolved-resource prefix if the string lookup fell back to the raw key
            if (subject.startsWith("@cstring/"))
                subject = subject.removePrefix("@cstring/")

            // The subject and the body are both URI-encoded here, so characters such as "&" or
            // spaces in them stay inside their own parameter of the mailto URI.
            emailIntent.data = Uri.parse("mailto:?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}")

            // A chooser lets the user pick the mail app, titled with the localized service label.
            startActivity(Intent.createChooser(emailIntent, ContentsRepository.getString(requireActivity(), "VIEW_H10_SERVICE")))
        } else {
            // Without common data, no email is composed and a generic error toast appears instead.
            Toast.makeText(requireActivity(), ContentsRepository.getString(requireActivity(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
        }
    }

    private fun showUnavailableOfflineDialog() {
        val dialog = DialogSingleButton.getInstance(null, "VIEW_F20_ALERT_MESSAGE", "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        // This dialog goes through the parent fragmentManager, unlike the call dialog, which uses
        // childFragmentManager.
        val ft = fragmentManager!!.beginTransaction()
        ft.add(dialog, DialogSingleButton::class.java.name)
        ft.commitAllowingStateLoss()
    }
}
