/*
 * Shows the bean systems of the selected machine as a grid and drives creating, selecting and
 * deleting them through the connection service. onViewCreated picks the source of the list: the
 * machine for Milkcore or PD Soul models, default beans for logged-out users, or an "unavailable"
 * view otherwise. The view model's LiveData feeds the grid and the select, delete and detail
 * actions, while EventBus events report save progress. The fields saveBeanSystem,
 * creatingNewBeanSystem, beansystemCreated, mTask and mTask2 carry state between those events, and
 * the handler runs 30-second timeouts on the save progress dialog.
 */
package it.zensalio.scenes.tabs.beanSystem

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.events.BeanSystemInsertEvent
import it.zensalio.events.BeanSystemInsertRequestEvent
import it.zensalio.events.BeanSystemParReceivedEvent
import it.zensalio.events.BeanSystemReceivedEvent
import it.zensalio.events.BeanSystemSavedEvent
import it.zensalio.events.BusyMachineAlertEvent
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.model.BeanSystem
import it.zensalio.model.UserAction
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.home.HomeActivity
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.CheckNetworkState
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeanSystemFragment : FirstLevelFragment() {

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * BeanSystemInterface fails there with a ClassCastException.
     */
    private lateinit var beanAssistantListener: BeanSystemInterface

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders, so every
     * observer in inflateItems and the retry in onBeanSystemSaved use the same instance.
     */
    internal val beanViewModel: BeanSystemViewModel by lazy {
        ViewModelProviders.of(this).get(BeanSystemViewModel::class.java)
    }
    /**
     * Stored by onBeanSystemRequestAdded and read only by showBeanSelectionDialog, which selects
     * this bean by id when the user answers yes.
     */
    var beansystemCreated: BeanSystem? = null
    /**
     * Set to true when a selection is sent to the machine. While it is true, list updates keep the
     * progress dialog open and onBeanSystemSaved arms the error-dialog timeout.
     * onReceiveBeanSystemPar clears it.
     */
    var saveBeanSystem = false
    /**
     * Set by onBeanSystemRequestAdded. While it is true, onBeanSystemSaved skips its progress
     * message. The next list update clears it and asks whether to select the new bean.
     */
    var creatingNewBeanSystem = false
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * both timeout runnables run on that thread.
     */
    val handler = Handler()
    /**
     * Pending 30-second error-dialog timeout used while a selection is being saved. mTask2 below
     * holds the plain hide-progress timeout.
     */
    var mTask: Runnable? = null
    var mTask2: Runnable? = null
    private val TAG = "BeanSystemFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        beanAssistantListener = context as BeanSystemInterface
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_beansystem_first, container, false)
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lets every kind of operation run on the calling thread without StrictMode reporting it,
        // for all code that runs on that thread after this point.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        // Milkcore / PD Soul machines
        val currentAppModelId = ZensaLioManager.getInstance().currentSelectedEcam?.appModelId?.uppercase()
        // The model id is upper-cased before the contains checks, so the id's own casing does not
        // affect the match. A null machine or id means this is not such a model.
        val isCappucinatore = currentAppModelId != null &&
                (currentAppModelId.contains(Constants.APPMODELID_MILKCORE) ||
                        currentAppModelId.contains(Constants.APPMODELID_PD_SOUL))
        // Only these two branches call inflateItems. When a logged-in user has a non-matching
        // model, no observers or create-button listeners are attached and only the unavailable
        // view shows.
        if (isCappucinatore) {
            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_bean_unavailable).visibility = View.GONE
            beanViewModel.getBeansFromMachine()
            inflateItems()
        } else {
            if (!ZensaLioManager.getInstance().IS_USER_LOGGED) {
                beanViewModel.getDefaultBeans()
                inflateItems()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.view_bean_unavailable).visibility = View.VISIBLE
            }
        }
        // Both buttons are looked up from the root view because they sit outside this fragment's
        // layout. The click does nothing until updateBeanSystemList has set filteredBeans.
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).setOnClickListener {
            HomeActivity.filteredBeans?.let { beans ->
                when {
                    // With two or more live beans, the assistant shows the "your beans" content.
                    // With zero or one, it shows the journey content.
                    beans.size > 1 -> beanAssistantListener.onBeanAssistantShowClicked(
                            "BSA_4_TITLE", "BSA_4_BODY_1", "BSA_4_BODY_2",
                            R.drawable.bsa_your_beans_image, null, false)
                    else -> beanAssistantListener.onBeanAssistantShowClicked(
                            "BSA_0_TITLE", "BSA_0_BODY_1", "BSA_0_BODY_2", R.drawable.bsa_journey_image, null, false)
                }
            }
        }

        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view).setOnClickListener {
            beanAssistantListener.onBeanAssistantCloseClicked()
        }


    }

    override fun onResume() {
        super.onResume()
    }

    @SuppressLint("SetTextI18n")
    private fun inflateItems() {
        // Start New
        requireView().findViewById<CustomFontButton>(R.id.btn_beansystem_start).setOnClickListener({
            createNewOne()
        })

        requireView().findViewById<ConstraintLayout>(R.id.new_beansystem_button).setOnClickListener({
            createNewOne()
        })
        // In demo mode, the subtitle gets the demo key and the bean image is hidden. Otherwise,
        // the title row shows only for a non-"Default" type on Wi-Fi, and else the row is hidden.
        beanViewModel.beanHeader.observe(viewLifecycleOwner, Observer { beanType ->
            if (ZensaLioManager.getInstance().isInDemoMode()) {
                requireActivity().findViewById<CustomFontTextView>(R.id.subtitle).setText("demo_mode_title")
                requireActivity().findViewById<ImageView>(R.id.image_selected_bean).visibility = View.GONE
            } else {
                if (beanType != "Default" && Utils.isWifi()) {
                    requireActivity().findViewById<CustomFontTextView>(R.id.subtitle).setText(beanType)
                    requireActivity().findViewById<LinearLayout>(R.id.beanSelectionTitle)
                            ?.visibility = View.VISIBLE
                    requireActivity().findViewById<ImageView>(R.id.image_selected_bean).visibility = View.VISIBLE
                } else
                    requireActivity().findViewById<LinearLayout>(R.id.beanSelectionTitle)
                            ?.visibility = View.GONE
            }

        })
        beanViewModel.selectBean.observe(viewLifecycleOwner, Observer {
            DLog.e(TAG, "beanViewModel.selectBean")

            // A null service, machine or status counts as not ready and raises the busy alert.
            // saveBeanSystem is set before sending, so the next onBeanSystemSaved arms the error
            // timeout.
            if (ZensaLio.getInstance().connectService?.ecamMachine()?.lastData2?.isReadyToWork == true) {
                saveBeanSystem = true
                ZensaLio.getInstance().connectService?.selectBeanSystem(it)
            } else {
                EventBus.getDefault().post(BusyMachineAlertEvent())
            }
        })
        beanViewModel.detailBean.observe(viewLifecycleOwner, Observer {
            requireContext().let { context -> BeanDetailActivity.newIntent(context,it).let { intent ->
                startActivity(intent)
            } }
        })

        beanViewModel.deleteBean.observe(viewLifecycleOwner, Observer {
            DLog.e(TAG, "beanViewModel.deleteBean")
            // The deletion is tracked here, when the confirmation dialog opens and before the user
            // answers it.
            if (ZensaLio.getInstance().connectService?.ecamMachine()?.lastData2?.isReadyToWork == true) {

                UserActionsTrackingManager.getInstance(requireContext()).trackAction(
                    ZensaLio.getInstance().connectService?.ecamMachine(),
                    UserAction(
                        UserActionId.EvBeanSystemDeleted.value,
                        System.currentTimeMillis()
                    )
                )

                deleteBeanDialog(beanSystem = it)
            } else {
                EventBus.getDefault().post(BusyMachineAlertEvent())
            }
        })

        beanViewModel.updateBeanSystemList.observe(viewLifecycleOwner, Observer { list ->
            DLog.e(TAG, "beanViewModel.updateBeanSystemList")
            // The shared free-position list is emptied and rebuilt on every update, so it only
            // ever holds the ids of deleted entries from the latest list.
            Constants.FREE_BEAN_POSITIONS.clear()
            val grid = requireView().findViewById<View>(R.id.view_bean_list).findViewById<View>(R.id.beansystem_list) as GridView
            // Deleted entries count as free slots. Example: ids 1, 2, 3, 4 with 3 deleted give
            // free positions [3] and filteredBeans [1, 2, 4], both sorted by id.
            val freeBeans : List<BeanSystem> = list.filter { bean -> bean.isDeleted }.sortedBy { sort ->  sort.id}
            HomeActivity.filteredBeans = list.filter { bean -> !bean.isDeleted }.sortedBy { sort -> sort.id }
            if(freeBeans.isNotEmpty()){
                freeBeans.mapTo(Constants.FREE_BEAN_POSITIONS) { fb-> fb.id }
            }
            HomeActivity.filteredBeans?.let {
                // The grid appears only with more than one live bean. With zero or one, the
                // first-bean card shows instead.
                if (it.size > 1) {
                    // The first enabled bean in id order becomes the manager's selected bean. If
                    // none is enabled, the previous selection stays.
                    it.find { findBean -> findBean.isEnable == true }?.let { bean ->
                        ZensaLioManager.getInstance().selectedBeanSystemId = bean.id
                        ZensaLioManager.getInstance().selectedBeanSystem = bean
                    }
                    // At exactly seven live beans the add button hides. Any other count above one
                    // shows it.
                    if (it.size == 7){
                        requireView().findViewById<View>(R.id.view_bean_list).findViewById<ConstraintLayout>(R.id.new_beansystem_button)?.visibility = View.GONE
                    }else {
                        requireView().findViewById<View>(R.id.view_bean_list).findViewById<ConstraintLayout>(R.id.new_beansystem_button)?.visibility = View.VISIBLE
                    }
                    val adapter = BeanAdapter(requireContext(), it, beanViewModel)
                    grid.adapter = adapter

                    // Set Gridview height
                    val layoutParams = grid.layoutParams
                    // The grid height is set to the number of two-item rows, each 200dp. Example:
                    // 5 beans give 5 % 2 = 1, so 5/2 + 1 = 3 rows, which is 600dp converted to
                    // pixels.
                    val mod = it.size % 2
                    if (mod == 0){
                        layoutParams?.height = (it.size/2) * Utils.convertDpToPixel(200).toInt()
                    }else {
                        layoutParams?.height = (it.size/2 + 1) * Utils.convertDpToPixel(200).toInt()
                    }
                    grid.layoutParams = layoutParams
                    // Set notify
                    adapter.notifyDataSetChanged()

                    // first card
                    requireView().findViewById<View>(R.id.view_bean_list).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.view_first_bean).visibility = View.GONE

                }else{
                    requireView().findViewById<View>(R.id.view_bean_list).visibility = View.GONE
                    requireView().findViewById<View>(R.id.view_first_bean).visibility = View.VISIBLE
                }
            }

            requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            // While a selection save is pending, the progress dialog stays open, and
            // onReceiveBeanSystemPar or the timeout closes it.
            if(!saveBeanSystem){
                DialogUtils.hideProgress()
            }
            // The flag is cleared before the dialog is shown, so only the first list update after
            // a creation offers to select the new bean.
            if (creatingNewBeanSystem) {
                creatingNewBeanSystem = false
                showBeanSelectionDialog()
            }
        })
    }

    /**
     * On yes, the bean goes to connectService.saveBeanSystem. On a Wi-Fi connection, the machine's
     * stored image datum for that bean is also deleted through the Ayla network instance, keyed by
     * the machine DSN.
     */
    private fun deleteBeanDialog(beanSystem: BeanSystem) {
        val dialog = DialogTwoButtons.getInstance("VIEW_DELETEBEAN_DIALOG_TITLE", "VIEW_DELETEBEAN_DIALOG_TEXT",
            "ALERT_BUTTON_YES", "ALERT_BUTTON_NO", DialogInterface.OnClickListener { dialogInterface, which ->

                ZensaLio.getInstance().connectService?.saveBeanSystem(beanSystem)

                // Example: a bean with id 3 gives the datum name "BS3IMG".
                val fileImageName = String.format("BS%sIMG", beanSystem.id)

                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                    ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance
                            .deleteDatum(ZensaLioManager.getInstance().currentSelectedEcam.dsn, fileImageName)
                }

                dialogInterface.dismiss()
            }, DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
        }, false)
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    private fun createNewOne() {
        DLog.e(TAG, "createNewOne")
        // Without an internet connection, only the no-connection alert shows and the creation
        // screen is not opened.
        if (CheckNetworkState.hasInternetConnected(requireContext())) {
            NewBeanActivity.newIntent(requireActivity()).let {
                it.putExtra("navigate_to_brew", false)
                // Started through the activity with request code 201, so the result reaches the
                // activity's onActivityResult, not this fragment.
                activity?.startActivityForResult(it, 201)
            }
        } else {
            showNoConnectionAlert()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens in onStart but unregistration only in onDestroyView, so a stop and
        // restart registers again. EventBus throws in that case, and the exception is only logged.
        try {
            EventBus.getDefault().register(this)
        } catch (e: java.lang.Exception) {
            Log.e("BeanSystemModel", e.localizedMessage)
        }

    }

    override fun onDestroyView() {
        // Unregistering here keeps the subscribers, which call requireView, from running once the
        // view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @SuppressLint("WrongConstant")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemSaved(event: BeanSystemSavedEvent) {
        try {
            DLog.e(TAG, "onBeanSystemSaved")
            // Both the grid and the first-bean card are hidden until the next list update decides
            // which one to show again.
            requireView().findViewById<View>(R.id.view_bean_list)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.view_first_bean)?.visibility = View.GONE

            // Any earlier timeouts are cancelled first, so only one of the two timeouts is pending
            // after this event.
            if (mTask2 != null) {
                handler.removeCallbacks(mTask2)
            }
            if (activity != null) {
                if (!creatingNewBeanSystem) {
                    DialogUtils.setProgressMessage("save_bean_system", R.drawable.bean_system_selected, requireActivity())
                }
            }
            if (mTask != null) {
                // Removes the callbacks for the handler.
                handler.removeCallbacks(mTask)
            }
            if (saveBeanSystem) {
                // If no parameter event arrives within 30 seconds, the progress dialog closes and
                // an error dialog offers a retry. OK shows the spinner and reloads the beans from
                // the machine.
                mTask = Runnable {
                    // requireFragmentManager and requireView throw once the fragment is detached,
                    // and any such exception inside the timeout is swallowed here.
                    try {
                        DialogUtils.hideProgress()
                        val errorDialog = DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION", "error_P001_message",
                                "ALERT_BUTTON_OK",
                                DialogInterface.OnClickListener { dialog, id ->
                                    dialog?.dismiss()
                                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                                    beanViewModel.getBeansFromMachine()

                                }, false)
                        errorDialog?.show(requireFragmentManager(), "error_dialog")
                    } catch (ex: Exception) {

                    }
                }
                // Runs once after 30 seconds.
                handler.postDelayed(mTask, 30 * 1000)
            } else {
                // Without a pending selection, the timeout only closes the progress dialog after
                // 30 seconds.
                mTask2 = Runnable {
                    DialogUtils.hideProgress()
                }
                // Runs once after 30 seconds.
                handler.postDelayed(mTask2, 30 * 1000)
            }
            ZensaLio.getInstance().connectService?.getMonitorMode(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parameter receipt ends a pending save: it cancels both timeouts, clears saveBeanSystem, and
     * closes the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onReceiveBeanSystemPar(event: BeanSystemParReceivedEvent) {
        DLog.e(TAG, "onReceiveBeanSystemPar")
        try {
            if (mTask != null) {
                handler.removeCallbacks(mTask)
                mTask = null
            }
            if (mTask2 != null) {
                handler.removeCallbacks(mTask2)
            }
            saveBeanSystem = false

            // POSTING runs on the poster's thread, so the dialog is hidden through a Handler bound
            // to that thread's looper. If that thread has no looper, the constructor throws and
            // the catch below handles it.
            Handler().post {
                DialogUtils.hideProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onBeanSystemReceived(event: BeanSystemReceivedEvent) {
        DLog.e(TAG, "onBeanSystemReceived")
        try {
            // isAdded is checked because requireContext throws when the fragment is not attached.
            // The bundle goes to the view model, which decides what was received.
            if (event.bundle != null && isAdded) {
                UserActionsTrackingManager.getInstance(requireContext()).trackAction(
                    ZensaLio.getInstance().connectService?.ecamMachine(),
                    UserAction(
                        UserActionId.EvBeanSystemCreated.value,
                        System.currentTimeMillis()
                    )
                )

                beanViewModel.checkBeanReceived(event.bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both answers end by showing the "your beans" assistant. Only yes selects the created bean,
     * and nothing is selected if beansystemCreated is null.
     */
    private fun showBeanSelectionDialog(){
        val dialog = DialogTwoButtons.getInstance("VIEW_SELECTBEAN_DIALOG_TITLE", "VIEW_SELECTBEAN_DIALOG_TEXT",
            "ALERT_BUTTON_YES", "ALERT_BUTTON_NO", DialogInterface.OnClickListener { dialogInterface, which ->
                dialogInterface.dismiss()
                beansystemCreated?.let {
                    ZensaLio.getInstance().connectService?.selectBeanSystem(it.id)
                }
                showAssistant()
            }, DialogInterface.OnClickListener { dialogInterface, which ->
            dialogInterface.dismiss()
            showAssistant()
        }, false)
        dialog.show(childFragmentManager, "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemRequestAdded(event: BeanSystemInsertRequestEvent) {
        try {
            DLog.e(TAG, "onBeanSystemRequestAdded")
            // Records the pending creation so that the next list update asks whether to select it.
            // activity!! throws when the fragment is detached, and the catch below handles that.
            beansystemCreated = event.beanSystem
            creatingNewBeanSystem = true
            DialogUtils.setProgressMessage("save_bean_system", R.drawable.bean_system_selected, activity!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showAssistant() {
        beanAssistantListener.onBeanAssistantShowClicked("BSA_4_TITLE", "BSA_4_BODY_1", "BSA_4_BODY_2",
            R.drawable.bsa_your_beans_image, null, false)
    }

    /**
     * Runs on the main thread and shows the same assistant content as after the selection dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemAdded(event: BeanSystemInsertEvent) {
        DLog.e(TAG, "onBeanSystemAdded")
        showAssistant()
    }
    /**
     * Adds no members of its own. The host activity must implement it so that the cast in onAttach
     * succeeds.
     */
    interface BeanSystemInterface : BeanAssistantInterface {

    }

}
