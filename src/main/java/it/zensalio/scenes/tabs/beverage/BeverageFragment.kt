/*
 * Shows the connected machine's beverage recipes in a grid and keeps that list ordered, filtered
 * and in step with the machine. onCreateView builds the adapter over mRecipesData. orderSelected
 * then refills that list from the host listener's classic, bean-system and custom beverages, on
 * resume, on refresh and after a successful priority sync. Filters narrow a copy of the list,
 * never mRecipesData itself. While the fragment is started it receives EventBus events, and bean
 * system events fill beansList one id at a time until seven are held; the first enabled,
 * non-deleted one then becomes the shared selected bean system.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.Toast
import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.RecipeData
import it.zensalio.events.BeanSystemParReceivedEvent
import it.zensalio.events.BeanSystemReceivedEvent
import it.zensalio.events.RecipesPrioritiesSyncEvent
import it.zensalio.events.RemoteControlEvent
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.handlers.FilterHandler
import it.zensalio.handlers.FilterHandler.Filters
import it.zensalio.itf.DesiredOrderCallback
import it.zensalio.model.BeanSystem
import it.zensalio.model.UserAction
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.comparators.RecipePriorityComparator
import it.zensalio.utils.comparators.SuggestedComparator
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeverageFragment : FirstLevelFragment() , DesiredOrderCallback {

    private val TAG = "BeverageFragment"

    private lateinit var rootView: View
    private lateinit var mAdapter: BeverageAdapter
    private lateinit var mRecipesData: ArrayList<RecipeData>
    private lateinit var activatedFilterListener: BeverageInterface
    private lateinit var mFilterHandler: FilterHandler
    /**
     * Keyed by bean system id; being a LinkedHashMap, values keep arrival order, so the selection
     * in checkBeanReceived picks the earliest-received enabled entry.
     */
    private val beansList: MutableMap<Int, BeanSystem> = LinkedHashMap()

    interface BeverageInterface {
        fun showActivatedFilter()
        fun hideActivatedFilter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BeverageInterface or this cast throws; the listener
        // only toggles the activated-filter indicator.
        activatedFilterListener = context as BeverageInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserActionsTrackingManager.getInstance(activity).trackAction(mListener.getConnectedEcam(), UserAction(UserActionId.EvStandardBeverageList.value, System.currentTimeMillis()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_classic_recipes, container, false)
        mRecipesData = ArrayList<RecipeData>()
        mAdapter = BeverageAdapter(requireContext(), mRecipesData, mListener)
        // Registers this fragment with the host listener as its beverage callback before the grid
        // is wired up.
        mListener.registerBeverageCallback(this)
        mFilterHandler = FilterHandler.getInstance(requireActivity().baseContext)
        val gridView = view.findViewById(R.id.gridView) as GridView
        gridView.adapter = mAdapter

        // BEAN SYSTEM
        if (
            ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_DEMO &&
            ZensaLioManager.getInstance().currentSelectedEcam != null &&
            (
                (ZensaLioManager.getInstance().currentSelectedEcam.appModelId.contains(
                    Constants.APPMODELID_MILKCORE,
                    true
                ) ||
                        ZensaLioManager.getInstance().currentSelectedEcam.appModelId.contains(
                            Constants.APPMODELID_PD_SOUL,
                            true
                        )) &&
                ZensaLioManager.getInstance().selectedBeanSystemId == -1)
        ) {
            // Bean systems are read only on a non-demo connection, for a machine whose model id
            // contains the milkcore or PD soul constant, and only while no bean system is selected
            // (id -1).
            getBeansFromMachine()
        }

        return view
    }

    /**
     * Reading always starts at index 0. On BLE the call is skipped silently if the service or its
     * manager is null; any other connection type goes through the Wi-Fi service.
     */
    fun getBeansFromMachine() {
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
            ZensaLio.getInstance().connectService?.getBleManager()?.readBeanSystems(0)
        } else {
            ZensaLio.getInstance().connectServiceWifi.readBeanSystem(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onReceiveBeanSystemPar(event: BeanSystemParReceivedEvent) {
        DLog.e(TAG, "onReceiveBeanSystemPar")
        // Runs on the posting thread; a failure to start the read is only logged.
        try {
            getBeansFromMachine()
        } catch (e: Exception) {
            DLog.e(TAG, "" + e.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanSystemReceived(event: BeanSystemReceivedEvent) {
        DLog.e(TAG, "onBeanSystemReceived")
        try {
            if (event.bundle != null) {
                checkBeanReceived(event.bundle!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Accepts either a full BeanSystem or just an id. Id 0 starts a new round and clears the map.
     * isAvailable is taken before insertion, so it is true only for an id already held. Example:
     * holding 0,1,2, id 3 arrives, isAvailable is false, size becomes 4, and the loop asks for 4.
     * The id-only form never adds to the map.
     */
    fun checkBeanReceived(bundle: Bundle) {
        DLog.e(TAG, "checkBeanReceived")
        val isAvailable: Boolean
        if (bundle.containsKey("bean_system_extra")) {
            val beanSystem = bundle.getParcelable<BeanSystem>("bean_system_extra")!!
            if (beanSystem.id == 0) {
                beansList.clear()
            }
            isAvailable = beansList.containsKey(beanSystem.id)
            beansList.putIfAbsent(beanSystem.id, beanSystem)
        } else {
            val id = bundle.getInt("bean_system_id")
            if (id == 0) {
                beansList.clear()
            }
            isAvailable = beansList.containsKey(id)
        }
        // Seven entries count as a complete set; if none is enabled and not deleted, nothing is
        // selected and no further read is made.
        if (beansList.size == 7) {
            val filtered =
                beansList.values.toList().filter { it.isDeleted == false && it.isEnable == true }
            if (filtered.isNotEmpty()) {
                // Once this id is no longer -1, later onCreateView calls stop requesting bean
                // systems.
                ZensaLioManager.getInstance().selectedBeanSystemId = filtered[0].id
                ZensaLioManager.getInstance().selectedBeanSystem = filtered[0]
                mListener.checkAdvancedBSPopup()
            }
        } else {
            if (!isAvailable) {
                // request the first bean system that has not been received yet
                val keys = beansList.keys.toList()
                // x runs 2..7, so ids 1..6 are checked; id 0 is never requested here. A duplicate
                // arrival (isAvailable true) requests nothing.
                for (x in 2..7) {
                    if (!keys.contains(x - 1)) {
                        ZensaLio.getInstance().connectService?.readBeanSystem(x - 1)
                        break
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current items first; orderSelected below then rebuilds the list itself.
        mAdapter.notifyDataSetChanged()
        val grid = rootView.findViewById(R.id.gridView) as GridView?
        grid?.invalidateViews()
        orderSelected()
    }

    /**
     * Only the first bean-system beverage is kept. It is sorted together with the classic ones by
     * priority. Custom beverages are appended after the sort, so they always come last in their
     * given order. Example: 3 classic, 2 bean, 2 custom gives 3+1 sorted items plus 2, which is 6.
     */
    private fun orderSelected() {
        mListener.syncStatisticalParams()
        mRecipesData.clear()
        if (mListener.getClassicBeverages() != null) {
            mRecipesData.addAll(mListener.getClassicBeverages())
        }
        if (mListener.getBeanSystemBeverages() != null && mListener.getBeanSystemBeverages().size > 0) mRecipesData.add(
            mListener.getBeanSystemBeverages()[0]
        )
        mRecipesData.sortWith(RecipePriorityComparator())
        if (mListener.getCustomBeverages() != null && mListener.getCustomBeverages().size > 0) mRecipesData.addAll(
            mListener.getCustomBeverages()
        )
        mAdapter.addAll(mRecipesData)
        println("Ricette ordinate : " + mRecipesData.size)
        mAdapter.notifyDataSetInvalidated()

        // The indicator follows the FilterHandler's stored selection, even though the list handed
        // to the adapter here is unfiltered.
        if (mFilterHandler.getSelectedFilters() != null && mFilterHandler.getSelectedFilters()!!.isNotEmpty())
            activatedFilterListener.showActivatedFilter()
        else
            activatedFilterListener.hideActivatedFilter()
    }

    /**
     * Replaces mRecipesData with classic beverages only, ordered by desiredOrder. Bean-system and
     * custom entries are dropped until the next orderSelected.
     */
    override fun desiredOrderReceived(desiredOrder: IntArray) {
        mRecipesData = ArrayList<RecipeData>()
        mRecipesData.addAll(mListener.getClassicBeverages())
        mRecipesData.sortWith(SuggestedComparator(desiredOrder))
        mAdapter?.addAll(mRecipesData)
        println("Ricette ordinate di nuovo: " + mRecipesData.size)
        mAdapter?.notifyDataSetInvalidated()
    }

    override fun refreshBeveragesList() {
        orderSelected()
    }

    override fun selectedFilters(selectedFilters: CopyOnWriteArrayList<Filters>?) {
        // Works on a copy so mRecipesData stays complete and can be restored when the selection is
        // emptied.
        val filteredList = ArrayList<RecipeData>()
        filteredList.addAll(mRecipesData) // Cotenitore subappoggio
        // A null selection changes nothing: the adapter, the filter view and the indicator all
        // stay as they were.
        if (selectedFilters != null) {
            // Each filter removes what does not match, so the filters combine as an intersection.
            // COFFEE with HOT keeps only hot, coffee-only recipes, and STANDARD with CUSTOM leaves
            // nothing.
            selectedFilters.forEach { filter ->
                run {
                    filter?.let {
                        when (filter) {
                            Filters.STANDARD -> filteredList.removeAll { it.isCustomBeverage }
                            Filters.CUSTOM -> filteredList.removeAll { it.isCustomBeverage == false }
                            Filters.COFFEE -> filteredList.removeAll { it.containsJustCoffee() == false } // Rimuovo tutte le ricette che non sono solo caffè
                            Filters.MILK -> filteredList.removeAll { it.containsJustMilk() == false } // Rimuovo tutte le ricette che non sono solo latte
                            Filters.COFFEMILK -> filteredList.removeAll { it.containsCoffeeAndMilk() == false } // Rimuovo tutte le ricette che non sono caffè e latte
                            Filters.HOT -> filteredList.removeAll { if (it.isHotBeverage == false) true else false }
                            Filters.COLD -> filteredList.removeAll { if (it.isColdBeverage == false) true else false }
                            else -> {}
                        }
                    }
                }
            }
            // requireView throws if the fragment has no view yet.
            mFilterHandler.showSelectedFilters(requireView().findViewById(R.id.selected_filters_view))

            // An empty selection restores the full list and hides the indicator.
            if (selectedFilters.size > 0) {
                mAdapter.addAll(filteredList)
                activatedFilterListener.showActivatedFilter()
            } else {
                mAdapter.addAll(mRecipesData)
                activatedFilterListener.hideActivatedFilter()
            }
            println("Ricette filtrate : " + filteredList.size)
            mAdapter.notifyDataSetChanged()
        }
    }


    override fun onStart() {
        super.onStart()
        try {
            // Registration is bound to onStart and onStop, so the subscribers only run while the
            // fragment is started. Errors such as a repeated registration are just logged.
            EventBus.getDefault().register(this)
        } catch (t: Exception) {
            Log.e("BeverageFragment", t.localizedMessage)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this)
        } catch (t: Exception) {
            Log.e("BeverageFragment", t.localizedMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoteControlEvent(event: RemoteControlEvent) {
        // Only redraws the existing items; the list is not rebuilt.
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecipePrioritySync(event: RecipesPrioritiesSyncEvent) {
        // only when connected to a real machine (not demo, connection type set)
        if (ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_DEMO
            && ZensaLioManager.getInstance().CONNECTION_TYPE != ""
        ) {
            // A failed sync shows a localized alert and keeps the current order; a successful one
            // rebuilds the list with the new priorities.
            if (!event.result) {
                Toast.makeText(
                    activity,
                    ContentsRepository.getString(activity!!, "ALERT_RECIPE_PRIORITY_ERROR"),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                orderSelected()
            }
        }
    }

}
