/*
 * Hosts the app's main screen. A bottom tab bar routes to beverage, bean, coffee-education and
 * device fragments inside one content frame, and bottom sheets show filters and a bean assistant.
 * Machine, profile and recipe data come from the shared connectService, while HomeViewModel
 * handles filters, subtitles, alarm-manual navigation and pending preparation requests. Fragments
 * call back into this activity through the interfaces it implements, and results go back to the
 * current fragment, which is found by the fixed tag HomeActivity.TAG. The tab listener has to be
 * registered before any tab is added, and almost all setup is skipped when the service is not
 * connected.
 */
package it.zensalio.scenes.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.WebViewActivity
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.ecam.model.enums.IngredientsId
import it.zensalio.events.MonitorUpdateAlarmsEvent
import it.zensalio.handlers.FilterHandler
import it.zensalio.handlers.ProfileSettingHandler
import it.zensalio.handlers.RecipesPrioritiesSyncHandler
import it.zensalio.itf.DesiredOrderCallback
import it.zensalio.itf.DialogWithFlagCallback
import it.zensalio.itf.HelpManualsDownloadCallback
import it.zensalio.itf.HomeCallbacks
import it.zensalio.model.BeanSystem
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserAction
import it.zensalio.networking.DownloadAndUnzipFileTask
import it.zensalio.networking.delonghicms.NetworkManager
import it.zensalio.networking.delonghicms.request.GetRecipesOrderRequest
import it.zensalio.networking.delonghicms.response.GetRecipesOrderResponse
import it.zensalio.networking.delonghicms.response.base.BaseResponse
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.MainTab
import it.zensalio.scenes.tabs.beanSystem.BeanMainFragment
import it.zensalio.scenes.tabs.beanSystem.BeanSystemFragment
import it.zensalio.scenes.tabs.beanSystem.EducationFragment
import it.zensalio.scenes.tabs.beverage.BeverageCreativeFragment
import it.zensalio.scenes.tabs.beverage.BeverageDetailActivity
import it.zensalio.scenes.tabs.beverage.BeverageFragment
import it.zensalio.scenes.tabs.beverage.BeverageMainFragment
import it.zensalio.scenes.tabs.device.DeviceMainFragment
import it.zensalio.scenes.tabs.device.MachineManualsFragment
import it.zensalio.scenes.tabs.device.RalviTecFragment
import it.zensalio.tracking.StatisticalParametersManager
import it.zensalio.tracking.UserActionId
import it.zensalio.tracking.UserActionsTrackingManager
import it.zensalio.utils.DLog
import it.zensalio.utils.SharedPrefUtil
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogSingleButton
import it.zensalio.widget.dialogs.DialogTwoButtons
import it.zensalio.widget.dialogs.DialogWithFlag

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the callback target for its fragments and dialogs. The fragment and tabType fields hold
 * the current screen, and several callbacks below depend on them to decide what to redraw or where
 * to forward a result.
 */
class HomeActivity : BaseActivityMachineStatus(),
        HelpManualsDownloadCallback, TabLayout.OnTabSelectedListener,
        HomeCallbacks, BeanAssistantInterface, BeanSystemFragment.BeanSystemInterface,
        BeverageFragment.BeverageInterface, DialogWithFlagCallback {

    /**
     * Bound in onCreate and installed as the support action bar with its built-in title hidden;
     * the visible title is the custom toolbar_title view.
     */
    private lateinit var mToolbar: Toolbar
    /**
     * Bottom sheet of the bean assistant panel, assigned in onCreate after the service check. It
     * is toggled by the two assistant callbacks and collapsed by the back key on the bean screen.
     */
    private lateinit var assistantLayout: BottomSheetBehavior<CoordinatorLayout>
    /**
     * Last fragment created by fragmentRouter, or null when the last route produced none, as with
     * machine settings while offline. Back-key handling and goToHelpManuals branch on its type.
     */
    var fragment: Fragment? = null

    /**
     * Menu titles from resources. fragmentRouter indexes this array with its position constants,
     * so the array order has to follow the companion constants, HOME = 0 through ABOUT_COFFEE = 6.
     */
    private lateinit var titles: Array<String>


    // Built for this activity alone and not kept through a recreation, as it holds the activity.
    private val homeViewModel by lazy {
        HomeFactory(this).create(HomeViewModel::class.java)
    }

    /**
     * Writes the title only when enableDrawer is true; a false call leaves the current toolbar
     * text as it is.
     */
    override fun setTitle(title: String?, enableDrawer: Boolean) {
        if (enableDrawer) {
            val tvTitle = findViewById<CustomFontTextView>(R.id.toolbar_title)
            tvTitle.text = title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        mToolbar = findViewById(R.id.toolbar_home)
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        titles = resources.getStringArray(R.array.menu_items)

        // Without a connected service, none of the tabs, filters, observers or the alarm batch
        // below are set up. onResume returns early under the same condition.
        if (!isServiceConnected) {
            return
        }

        // The listener is added before loadTabHome on purpose. Adding the first tab to an empty
        // TabLayout selects it, so onTabSelected fires for that tab and routes the initial
        // fragment.
        findViewById<TabLayout>(R.id.homeTabLayout).addOnTabSelectedListener(this)

        loadFilters()

        assistantLayout = BottomSheetBehavior.from(findViewById(R.id.bottom_bs_assistant_layout))

        // Receives an alarm code when the user asks for that alarm's manual. The action is tracked
        // first, then a WebViewActivity opens with a page argument built from the code; for
        // example, 5 becomes "ParagraphList&alarm=5".
        homeViewModel.gotoAlarmManual.observe(this, Observer { it ->

            val action = UserAction(UserActionId.EvAlarmFromRight.value,
                    System.currentTimeMillis())
            UserActionsTrackingManager.getInstance(this).trackAction(connectedEcam, action)

            val url = String.format("ParagraphList&alarm=%d", it)
            startActivity(WebViewActivity.newIntent(this, url))
        })

        loadTabHome()

        homeViewModel.loadData()

        homeViewModel.onServiceConnected()

        // The null-safe call means no alarm batch is started when connectService is absent.
        ZensaLio.getInstance().connectService?.startAlarmsBatch()

        // The one-account dialog appears only outside demo mode, for a WiFi connection to a named
        // machine, and only while no true flag is stored under that machine's name.
        // onButtonClicked writes that flag.
        if (!ZensaLioManager.getInstance().isInDemoMode) {
            if (ZensaLio.getInstance().connectService?.ecamMachine() != null && ZensaLio.getInstance().connectService?.ecamMachine()?.name != null) {
                if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
                    // The machine name serves as the shared-preference key for the dialog flag.
                    val ssid = ZensaLio.getInstance().connectService?.ecamMachine()!!.name
                    if (!SharedPrefUtil.getBool(this, ssid)) {
                        showCurrentAccountDialog()
                    }
                }
            }
        }
    }


    /**
     * Wires the filter bottom sheet to two buttons. filters_fab_button only opens the sheet and
     * hides itself. filters_fab_view toggles the sheet; when closing it, it shows
     * filters_fab_button again and calls startFilterHandler, which is called only on that closing
     * path, never when opening. initFilters runs after both listeners are attached.
     */
    private fun loadFilters() {
        val filtersLayout = BottomSheetBehavior.from(findViewById<CoordinatorLayout>(R.id.bottom_filters_layout))

        findViewById<FloatingActionButton>(R.id.filters_fab_button).setOnClickListener { view ->
            filtersLayout.state = BottomSheetBehavior.STATE_EXPANDED
            view.visibility = View.GONE
        }

        findViewById<FloatingActionButton>(R.id.filters_fab_view).setOnClickListener {
            if (filtersLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
                filtersLayout.state = BottomSheetBehavior.STATE_EXPANDED
                findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.GONE
            } else {
                filtersLayout.state = BottomSheetBehavior.STATE_COLLAPSED
                findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.VISIBLE
                homeViewModel.startFilterHandler()
            }
        }

        homeViewModel.initFilters()
    }

    /**
     * Refreshes what may have changed while paused: the profile icon, and the device tab icon,
     * which keeps its selected look only when the device tab is current.
     */
    override fun onResume() {
        super.onResume()
        if (!isServiceConnected) {
            return
        }
        refreshProfileImage()
        setDeviceAlarmIcon(tabType == MainTab.DEVICE)
        // Build flavour check: only the "cina" flavour reads this parameter
        if ("world" == "cina") {
            if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_BLE) {
                ZensaLio.getInstance().connectService!!.readParameter(0, 1, false)
            }
        }
    }

    /**
     * Adds one custom tab per MainTab value, in enum order, and tags each tab with its MainTab so
     * the selection listeners can read it back. The HOME tab starts with its selected icon and the
     * others with unselected icons, except that the device tab shows the no-machine icon under a
     * demo connection. In demo mode every value gets a tab; otherwise the bean and about-coffee
     * tabs are dropped depending on connection type, so tab positions shift with the connection.
     */
    private fun loadTabHome() {

        MainTab.values().forEach {

            if (ZensaLioManager.getInstance().isInDemoMode) {
                val tab = findViewById<TabLayout>(R.id.homeTabLayout).newTab().setTag(it)
                val tabView = layoutInflater.inflate(R.layout.customtab, null)
                findViewById<TabLayout>(R.id.homeTabLayout).addTab(tab.setCustomView(tabView))

                if (it == MainTab.HOME)
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(it.iconSelected)
                else if (it == MainTab.DEVICE && ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_DEMO) {
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(R.drawable.tab_3_unselected_no_machine_connected)
                } else
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(it.iconUnselected)

            } else {
                // The bean tab is only shown for WiFi machines, the about coffee tab only for BLE ones
                if (it == MainTab.BEAN && ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI)
                    // return@forEach skips only this enum value and continues with the next one;
                    // it does not leave loadTabHome.
                    return@forEach
                if (it == MainTab.ABOUT_COFFEE && ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_BLE)
                    return@forEach

                val tab = findViewById<TabLayout>(R.id.homeTabLayout).newTab().setTag(it)
                val tabView = layoutInflater.inflate(R.layout.customtab, null)
                findViewById<TabLayout>(R.id.homeTabLayout).addTab(tab.setCustomView(tabView))

                if (it == MainTab.HOME)
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(it.iconSelected)
                else if (it == MainTab.DEVICE && ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_DEMO) {
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(R.drawable.tab_3_unselected_no_machine_connected)
                } else
                    tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(it.iconUnselected)
            }
        }
    }

    /**
     * In demo mode the service's fake offline machine is returned, so every connectedEcam check in
     * this class, and isAnyMachineConnected, is answered from that fake machine. Otherwise this
     * returns null when there is no service or no machine.
     */
    override fun getConnectedEcam(): EcamMachine? {
        if (ZensaLioManager.getInstance().isInDemoMode)
            return offlineEcam

        return if (ZensaLio.getInstance().connectService == null) null else ZensaLio.getInstance().connectService?.ecamMachine()
    }


    /**
     * This getter and the recipe getters below forward to connectService and return null when no
     * service exists, so fragment callers have to handle null.
     */
    override fun getProfiles(): SparseArray<Profile>? {
        return ZensaLio.getInstance().connectService?.getProfiles()
    }

    override fun getOfflineEcam(): EcamMachine? {
        return ZensaLio.getInstance().connectService?.fakeOfflineEcam()
    }

    override fun getSelectedProfileIndex(): Int? {
        return ZensaLio.getInstance().connectService?.getSelectedProfileIndex()
    }

    /**
     * A profile change is attempted only while a machine is present; without one, the request is
     * dropped with no feedback. The handler receives this activity and the service and is started
     * with the chosen profile number.
     */
    override fun profileSelected(profileNumber: Int) {
        if (connectedEcam != null) {
            ProfileSettingHandler(this, ZensaLio.getInstance().connectService,
                    this).start(profileNumber)
        }
    }

    override fun getLastPreparedBeverages(): ArrayList<RecipeData>? {
        return ZensaLio.getInstance().connectService?.getLastPreparedBeverages()
    }

    override fun getClassicBeverages(): ArrayList<RecipeData>? {
        return ZensaLio.getInstance().connectService?.getClassicBeverages()
    }

    override fun getCustomBeverages(): ArrayList<RecipeData>? {
        return ZensaLio.getInstance().connectService?.getCustomBeverages()
    }

    override fun getBeanSystemBeverages(): ArrayList<RecipeData>? {
        return ZensaLio.getInstance().connectService?.getBeansystemBeverages()
    }

    override fun getNextCustomRecipe(): RecipeData? {
        return ZensaLio.getInstance().connectService?.getNextCustomRecipe()
    }

    /**
     * Adds the dialog only when no fragment with that tag exists yet. If one exists, the passed
     * dialog is shown only if it is not already added, so a second, different dialog under an
     * existing tag is never added.
     */
    override fun showDialog(dialog: DialogFragment, tag: String) {
        val ft = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            ft.add(dialog, tag)
            ft.commit()
        } else {
            if (!dialog.isAdded)
                ft.show(dialog)
        }
    }

    override fun prepareBeverageX2(recipeId: Int) {

    }

    /**
     * On WiFi, the priorities for the selected profile are read directly from the WiFi service and
     * handed to the handler together with the machine. On BLE, the handler is started with the BLE
     * manager instead. The WiFi path needs a selected profile index, because the !! throws on
     * null.
     */
    override fun syncRecipesPriorities() {
        val recipesPrioritiesSyncHandler = RecipesPrioritiesSyncHandler(this)
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            val profileIndex = ZensaLio.getInstance().connectService?.getSelectedProfileIndex()
            recipesPrioritiesSyncHandler.onRecipesPrioritiesReceived(profileIndex!!,
                    ZensaLio.getInstance().connectServiceWifi.getRecipePriority(ZensaLio.getInstance().connectService?.getSelectedProfileIndex()!!),
                    connectedEcam)
        } else {
            recipesPrioritiesSyncHandler.start(ZensaLio.getInstance().connectService?.getBleManager())
        }
    }

    /**
     * In protocol V2, a recipe whose defaults are marked isDuePer goes to showDuePerSelection
     * first, which then repeats the remaining steps itself. Otherwise the recipe id is stored on
     * the view model, the action is tracked and monitor data is requested from the service.
     * Nothing happens without a machine. Any exception, including a null defaults entry reaching
     * the !!, is logged and dropped.
     */
    override fun prepareBeverage(recipeId: Int) {
        DLog.e(TAG, "prepareBeverage")
        try {

            if (connectedEcam != null) {
                val defaults = DefaultsTable.getInstance(this)
                        .getDefaultValuesForRecipe(connectedEcam?.originalName, recipeId)
                if (ZensaLioManager.getInstance().isProtocolV2) {
                    if (defaults!!.isDuePer) {
                        showDuePerSelection(recipeId)
                        return
                    }
                }
                homeViewModel.prepareRequest = recipeId

                val action = UserAction(UserActionId.EvPrepareBeverageHome.value,
                        System.currentTimeMillis())
                UserActionsTrackingManager.getInstance(this).trackAction(connectedEcam, action)

                ZensaLio.getInstance().connectService?.getMonitorMode(2)

            }
        } catch (e: Exception) {
            DLog.e(TAG, "prepareBeverage Exception")
        }
    }

    /**
     * Opens the detail screen with the recipe the service returns for beverage.id, not with the
     * passed object. The machine extras (address, original name, and temperature when it is not
     * null) are added only when a machine is present. The result comes back in onActivityResult,
     * which refreshes the current fragment's list.
     */
    override fun goToBeverageDetails(beverage: RecipeData) {
        val customRecipeData = ZensaLio.getInstance().connectService?.getRecipeData(beverage.id)

        val intent = Intent(this, BeverageDetailActivity::class.java)
        intent.putExtra("recipee_data_extra", customRecipeData as Parcelable)

        if (ZensaLio.getInstance().connectService?.ecamMachine() != null) {
            if (ZensaLio.getInstance().connectService?.ecamMachine()!!.temperature != null) {
                intent.putExtra("temperature_extra", ZensaLio.getInstance().connectService?.ecamMachine()!!.temperature as java.io.Serializable)
            }
            intent.putExtra("ecam_machine_address_extra", ZensaLio.getInstance().connectService?.ecamMachine()!!.address)
            intent.putExtra("ecam_machine_sku_extra", ZensaLio.getInstance().connectService?.ecamMachine()!!.originalName)
        }

        // 90: beverage details request code
        startActivityForResult(intent, Constants.REQUESTCODE_RECIPE_DETAIL)
    }

    /**
     * The view model keeps a single callback, so registering replaces the previous one.
     * getDesiredOrder and filtersSelected both deliver to whichever callback was registered last.
     */
    override fun registerBeverageCallback(callback: DesiredOrderCallback) {
        homeViewModel.mDesiredOrderCallback = callback
    }

    /**
     * MainTab of the last selected tab, null until the first selection. onResume and the alarm
     * event read it to decide whether the device icon should look selected.
     */
    var tabType: MainTab? = null

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * The device tab is redrawn through setDeviceAlarmIcon because its icon also reflects alarm
     * state; any other tab simply gets its unselected icon.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val mainTab = tab?.tag as MainTab?

        if (mainTab != null) {
            if (mainTab == MainTab.DEVICE) {
                setDeviceAlarmIcon(false)
            } else {
                tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(mainTab.iconUnselected)
            }
        }
    }


    /**
     * Shows the selected profile's icon. imageIdx is 1-based into the view model's profileIcons,
     * so imageIdx 3 picks profileIcons[2]. An imageIdx of 0 maps to profileIcons[0], and a missing
     * profile or negative index maps to the demo icon. The icon is hidden when no profiles are
     * available.
     */
    fun refreshProfileImage() {
        if (profiles != null) {
            if (selectedProfileIndex != null) {

                val profile = if (profiles != null) this.profiles!!.get(this.selectedProfileIndex!!) else null

                if (profile != null && (profile.imageIdx > 0)) {
                    var selectedImage = homeViewModel.profileIcons[profile.imageIdx - 1]
                    (findViewById<View>(R.id.current_profile_icon) as ImageView).setImageResource(selectedImage)
                } else {
                    if (profile != null && (profile.imageIdx == 0)) {
                        var selectedImage = homeViewModel.profileIcons[0]
                        (findViewById<View>(R.id.current_profile_icon) as ImageView).setImageResource(selectedImage)
                    } else {
                        (findViewById<View>(R.id.current_profile_icon) as ImageView).setImageResource(R.drawable.demo_profile)
                    }
                    // The logout icon is offered only under a demo connection, and only on this
                    // branch, that is, when the profile has no positive imageIdx. Tapping it goes
                    // to the main login.
                    if (ZensaLioManager.getInstance().CONNECTION_TYPE.equals(ZensaLioManager.getInstance().CONNECTION_DEMO)) {

                        findViewById<View>(R.id.icon_logout).visibility = View.VISIBLE
                        findViewById<View>(R.id.icon_logout).setOnClickListener({
                            goToMainLogin(Constants.MAIN)
                        })
                    }
                }
            }
        } else
            (findViewById<View>(R.id.current_profile_icon) as ImageView).visibility = View.GONE
    }

    /**
     * The integer constants are the positions accepted by fragmentRouter and also the indexes into
     * titles.
     */
    companion object {

        const val HOME = 0
        const val BEVERAGES = 1
        const val HELP_MANUALS = 2
        const val MACHINE_SETTINGS = 3
        const val DEVICE_INFO = 4
        const val BEAN_SYSTEM = 5
        const val ABOUT_COFFEE = 6

        /**
         * Used both as the log tag and as the content-frame fragment tag, so
         * findFragmentByTag(TAG) returns the fragment currently shown.
         */
        val TAG: String = HomeActivity::class.java.name

        /**
         * Held on the companion, so one value is shared by every instance of this activity and
         * outlives a recreation within the same process.
         */
        var filteredBeans : List<BeanSystem>? = null

    }

    /**
     * The view model's start and stop are tied to onStart and onStop, so together they bracket the
     * visible period of the activity.
     */
    override fun onStart() {
        super.onStart()
        homeViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        homeViewModel.stop()
    }

    /**
     * Stores the tab in tabType, updates its icon, then routes to the matching fragment and sets
     * the FAB visibility for that screen. HOME routes to the BEVERAGES position, and only the HOME
     * branch makes the filter FAB visible. ABOUT_COFFEE also hides the active-filter marker. Tabs
     * without a tag are ignored.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {

        val mainTab = tab?.tag as MainTab?
        tabType = mainTab

        if (mainTab != null) {

            if (mainTab == MainTab.DEVICE) {
                setDeviceAlarmIcon(true)
            } else {
                tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(tabType!!.iconSelected)
            }

            when (tabType) {
                MainTab.HOME -> {
                    fragmentRouter(HomeActivity.BEVERAGES)
                    findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.VISIBLE
                }
                MainTab.BEAN -> {
                    fragmentRouter(HomeActivity.BEAN_SYSTEM)
                    findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.VISIBLE
                }
                MainTab.ABOUT_COFFEE -> {
                    fragmentRouter(HomeActivity.ABOUT_COFFEE)
                    findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE
                    findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.GONE
                    findViewById<ImageView>(R.id.filter_activated).visibility = View.GONE
                }
                MainTab.DEVICE -> {
                    fragmentRouter(HomeActivity.DEVICE_INFO)
                    findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE
                }
                else -> {
                }
            }
        }
    }

    /**
     * Leaving this activity for good stops the statistical-parameter manager started in
     * syncStatisticalParams and disconnects the service from the current machine.
     */
    override fun onDestroy() {
        super.onDestroy()

        StatisticalParametersManager.getInstance(this).stop()

        ZensaLio.getInstance().connectService?.disconnectFromCurrentMachine()
    }


    /**
     * Replaces the content frame with fragment under the given tag and runs the transaction at
     * once, so a findFragmentByTag right after this call already sees the new fragment.
     * commitAllowingStateLoss lets the switch happen even after the state has been saved, at the
     * cost that it may be lost on restore. Does nothing when fragment is null.
     */
    private fun switchFragment(tag: String?) {
        val transaction: FragmentTransaction
        if (fragment != null) {
            transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content_frame, fragment!!, tag)
            transaction.commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    /**
     * Shows a one-button notice added with commitAllowingStateLoss, so it does not throw after the
     * activity state is saved; the OK button only dismisses it.
     */
    internal fun showUnavailableOfflineDialog() {
        val ok = DialogInterface.OnClickListener { dialogInterface, which ->
            dialogInterface.dismiss()
        }
        val dialog = DialogSingleButton.getInstance(null, "VIEW_F20_ALERT_MESSAGE", "ALERT_BUTTON_OK", ok)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, DialogSingleButton::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    override fun goToHome() {
        fragmentRouter(HomeActivity.HOME)
    }

    /**
     * When the device screen is current, it switches to that screen's manuals page in place;
     * otherwise the content frame is replaced by a manuals fragment.
     */
    override fun goToHelpManuals(section: String?) {
        if (fragment != null && fragment is DeviceMainFragment) {
            (fragment as DeviceMainFragment).goToManuals(section)
        } else
            fragmentRouter(HomeActivity.HELP_MANUALS)
    }

    /**
     * Maps a companion position to a fragment. fragment is reset to null first, so an unhandled
     * position, or machine settings while offline (which shows the offline dialog instead), leaves
     * the frame, title and subtitle unchanged. On success the toolbar title becomes
     * titles[position] (DEVICE_INFO = 4 shows titles[4]), the selected-bean image is hidden, and
     * the subtitle is set to the demo text or recomputed by the view model before the switch.
     */
    internal fun fragmentRouter(position: Int) {
        fragment = null
        val tag = HomeActivity.TAG
        when (position) {
            HomeActivity.HOME -> if (connectedEcam != null) {
                fragment = BeverageMainFragment()
            } else {
                fragment = BeverageMainFragment()
            }

            HomeActivity.BEVERAGES -> fragment = BeverageMainFragment()

            HomeActivity.ABOUT_COFFEE -> fragment = EducationFragment()

            HomeActivity.HELP_MANUALS -> {
                // The manuals fragment gets one of two fixed arguments, depending on whether a
                // machine is connected.
                val offline = if (null == connectedEcam) "Slide88" else "Slide90"

                fragment = MachineManualsFragment.getInstance(offline)
            }

            HomeActivity.MACHINE_SETTINGS -> if (connectedEcam != null) {
                fragment = RalviTecFragment()
            } else {
                showUnavailableOfflineDialog()
            }

            HomeActivity.DEVICE_INFO -> fragment = DeviceMainFragment()

            HomeActivity.BEAN_SYSTEM -> fragment = BeanMainFragment()
        }

        if (fragment != null) {
            // retainInstance keeps the fragment instance across a configuration change of this
            // activity.
            fragment!!.retainInstance = true
            findViewById<CustomFontTextView>(R.id.toolbar_title).text = titles[position]
            findViewById<ImageView>(R.id.image_selected_bean).visibility = View.GONE
            if (ZensaLioManager.getInstance().isInDemoMode) {
                findViewById<LinearLayout>(R.id.beanSelectionTitle).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_selected_bean).visibility = View.GONE
                findViewById<CustomFontTextView>(R.id.subtitle).text = "demo_mode_title"

            } else {
                homeViewModel.checkSubtitle()
            }

            switchFragment(tag)
        }
    }

    /**
     * On success, the change is tracked and the icon is updated from the profile at the current
     * selected index. coerceAtLeast maps imageIdx 0 and 1 both to profileIcons[0], and imageIdx 4
     * gives profileIcons[3]. On failure an error dialog is shown.
     */
    override fun profileAnswerReceived(newSelectedProfile: Int, success: Boolean) {
        if (success) {
            val action = UserAction(UserActionId.EvChangeProfile.value,
                    System.currentTimeMillis())
            UserActionsTrackingManager.getInstance(this).trackAction(connectedEcam, action)
            if (profiles != null && selectedProfileIndex != null) {

                val profile = if (profiles != null) profiles!!.get(selectedProfileIndex!!) else null

                if (profile != null) {
                    var selectedImage = homeViewModel.profileIcons[(profile.imageIdx - 1).coerceAtLeast(0)]
                    (findViewById<View>(R.id.current_profile_icon) as ImageView).setImageResource(selectedImage)
                }
            }
        } else {
            showProfileSelectionError()
        }
    }


    /**
     * The single button only dismisses the dialog; no new selection attempt is made.
     */
    fun showProfileSelectionError() {

        val retryListener = DialogInterface.OnClickListener { dialogInterface, which ->
            dialogInterface.dismiss()
        }
        val errorDialog = DialogSingleButton.getInstance(
                "VIEW_C21_ALERT_ERROR_TITLE",
                "VIEW_C21_ALERT_ERROR_MESSAGE",
                "VIEW_C21_ALERT_BUTTON", retryListener)
        errorDialog.show(this.supportFragmentManager, "")
    }

    /**
     * Volley listener for the recipe-order request. It holds the callback through a WeakReference
     * so a pending request does not keep the callback alive; once the callback is collected,
     * replies are dropped.
     */
    private class RecipesOrderListener(callback: DesiredOrderCallback) : Response.Listener<BaseResponse>, Response.ErrorListener {

        private val mReference: WeakReference<DesiredOrderCallback>

        init {
            this.mReference = WeakReference(callback)
        }

        /**
         * A network error is reported as a one-element order containing 0, the same value used for
         * a non-OK result.
         */
        override fun onErrorResponse(error: VolleyError) {
            val profilesCallback = mReference.get()
            profilesCallback?.desiredOrderReceived(intArrayOf(0))
        }

        override fun onResponse(response: BaseResponse) {
            val result = response.result

            val profilesCallback = mReference.get()
            if (profilesCallback != null) {

                if (!result.isOk) {
                    this.mReference.get()!!.desiredOrderReceived(intArrayOf(0))
                    return
                }

                // Only a GET_RECIPES_ORDER response delivers an order; any other type is ignored
                // without calling the callback.
                when (response.type) {
                    // recipes order response
                    BaseResponse.GET_RECIPES_ORDER -> {
                        this.mReference.get()!!.desiredOrderReceived((response as GetRecipesOrderResponse).desiredOrder)
                    }
                }
            }
        }
    }

    override fun syncActions() {
        UserActionsTrackingManager.getInstance(this).doSendTrackings()
    }

    /**
     * Starts collecting statistical parameters over the BLE manager; onDestroy stops the manager
     * again.
     */
    override fun syncStatisticalParams() {
        StatisticalParametersManager.getInstance(this).start(ZensaLio.getInstance().connectService?.getBleManager())
    }

    /**
     * Derived from connectedEcam, so in demo mode it reflects the fake offline machine.
     */
    override val isAnyMachineConnected: Boolean
        get() = connectedEcam != null

    /**
     * Asks whether to prepare the recipe twice. The first button sets the recipe's DUExPER
     * parameter to 1. The second restores it to the defaults-table value when both the parameter
     * and the default exist. Both buttons then store the recipe id, track the action, request
     * monitor data and dismiss, matching the path in prepareBeverage.
     */
    fun showDuePerSelection(recipeId: Int) {
        val dialog = DialogTwoButtons.getInstance(null,
                "PREPARE_2X_HOME_TIP",
                "PREPARE_2X",
                "VIEW_C111_PREPARE_BUTTON",
                DialogInterface.OnClickListener { dialogInterface, which ->
                    val parameterModel = ZensaLio.getInstance().connectService?.getRecipeData(recipeId)?.getParameter(IngredientsId.DUExPER.value)
                    parameterModel?.setDefValue(1)
                    homeViewModel.prepareRequest = recipeId
                    val action = UserAction(UserActionId.EvPrepareBeverageHome.value,
                            System.currentTimeMillis())
                    UserActionsTrackingManager.getInstance(this@HomeActivity).trackAction(connectedEcam, action)
                    ZensaLio.getInstance().connectService?.getMonitorMode(2)
                    dialogInterface.dismiss()
                }, DialogInterface.OnClickListener { dialogInterface, which ->
            val action = UserAction(UserActionId.EvPrepareBeverageHome.value,
                    System.currentTimeMillis())
            UserActionsTrackingManager.getInstance(this@HomeActivity).trackAction(connectedEcam, action)
            val paramModel = ZensaLio.getInstance().connectService?.getRecipeData(recipeId)?.getParameter(IngredientsId.DUExPER.value)
            val defaultsModel = DefaultsTable.getInstance(this@HomeActivity).getDefaultValuesForRecipe(connectedEcam?.originalName, recipeId)
            if (paramModel != null && defaultsModel.getParameter(IngredientsId.DUExPER.value) != null) {
                paramModel.setDefValue(defaultsModel.getParameter(IngredientsId.DUExPER.value).defValue)
            }
            homeViewModel.prepareRequest = recipeId
            ZensaLio.getInstance().connectService?.getMonitorMode(2)
            dialogInterface.dismiss()
        },
                true)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, DialogTwoButtons::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * The listener is built from the view model's registered callback rather than from the
     * callback argument, so the order reaches whoever last called registerBeverageCallback. The
     * request is queued under GetRecipesOrderRequest.TAG.
     */
    override fun getDesiredOrder(callback: DesiredOrderCallback) {
        val listener = RecipesOrderListener(homeViewModel.mDesiredOrderCallback)
        val request = GetRecipesOrderRequest.buildRequest(GetRecipesOrderResponse(), listener, listener)
        NetworkManager.getInstance(this).addToRequestQueue(request, GetRecipesOrderRequest.TAG)
    }

    /**
     * Re-checks the advanced bean-system popup first and the subtitle second, both through the
     * view model.
     */
    override fun checkAdvancedBSPopup() {
        homeViewModel.checkAdvancedBSPopUp()
        homeViewModel.checkSubtitle()
    }

    /**
     * Toggles the assistant sheet. The content is filled only when opening, so closing keeps the
     * previous text and images in the views.
     */
    override fun onBeanAssistantShowClicked(title: String?, firstDesc: String?, secondDesc: String?, firstImage: Int?, secondImage: Int?, isGif: Boolean) {

        if (assistantLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
            assistantLayout.state = BottomSheetBehavior.STATE_EXPANDED

            showBeanAssistant(title, firstDesc, secondDesc, firstImage, secondImage, isGif)

        } else
            assistantLayout.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The assistant FAB is hidden while the sheet is open and shown again once it closes.
     */
    override fun onBeanAssistantCloseClicked() {
        if (assistantLayout.state != BottomSheetBehavior.STATE_EXPANDED) {
            assistantLayout.state = BottomSheetBehavior.STATE_EXPANDED
            findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE
        } else {
            assistantLayout.state = BottomSheetBehavior.STATE_COLLAPSED
            findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.VISIBLE
        }
    }

    /**
     * Forwards the start index and count; the service always receives false as the settings flag.
     */
    override fun readParameter(startIndex: Int, paramNum: Int, isSettings: Boolean) {
        ZensaLio.getInstance().connectService?.readParameter(startIndex, paramNum, false)
    }

    /**
     * Each text or image view is shown when its argument is present and hidden otherwise. When
     * isGif is set and no first image is given, the brewing GIF is loaded into the first image
     * slot with Glide under the application context, so the load is not bound to this activity's
     * lifecycle.
     */
    fun showBeanAssistant(title: String?, firstDesc: String?, secondDesc: String?, firstImage: Int?, secondImage: Int?, isGif: Boolean) {
        if (title != null) {
            findViewById<CustomFontTextView>(R.id.bs_assistant_title).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_title).text = title
        } else
            findViewById<CustomFontTextView>(R.id.bs_assistant_title).visibility = View.GONE

        if (firstDesc != null) {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01).text = firstDesc
        } else
            findViewById<CustomFontTextView>(R.id.bs_assistant_description01).visibility = View.GONE

        if (secondDesc != null) {
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02).text = secondDesc
        } else
            findViewById<CustomFontTextView>(R.id.bs_assistant_description02).visibility = View.GONE

        if (firstImage != null) {
            findViewById<ImageView>(R.id.bs_assistant_image01).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bs_assistant_image01).setImageResource(firstImage)
        } else
            findViewById<ImageView>(R.id.bs_assistant_image01).visibility = View.GONE

        if (secondImage != null) {
            findViewById<ImageView>(R.id.bs_assistant_image02).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.bs_assistant_image02).setImageResource(secondImage)
        } else
            findViewById<ImageView>(R.id.bs_assistant_image02).visibility = View.GONE

        if (isGif && firstImage == null) {
            findViewById<ImageView>(R.id.bs_assistant_image01).visibility = View.VISIBLE
            Glide.with(applicationContext)
                    .asGif()
                    .load(R.drawable.bsa_brew_gif)
                    .into(findViewById<ImageView>(R.id.bs_assistant_image01))
        }
    }

    /**
     * Only the beverage-detail result is handled. The fragment under TAG is asked to refresh its
     * list if it implements DesiredOrderCallback; resultCode and data are not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DLog.d(TAG, "onActivityResult $requestCode $resultCode")
        // 90: returning from the beverage details
        if (requestCode == Constants.REQUESTCODE_RECIPE_DETAIL) {
            val fragment = supportFragmentManager?.findFragmentByTag(HomeActivity.TAG)
            if (fragment != null) {
                if (fragment is DesiredOrderCallback)
                    fragment.refreshBeveragesList()
            }
        }
    }

    /**
     * This activity is passed as the dialog's callback, so the button press arrives in
     * onButtonClicked.
     */
    private fun showCurrentAccountDialog() {
        val dialog = DialogWithFlag.getInstance("one_user_title", "one_user_message", "ALERT_BUTTON_OK", this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(dialog, DialogWithFlag::class.java.name)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Stores the checkbox state under the machine name; once it is true, onCreate stops showing
     * the one-account dialog for that machine. A machine must be present, because the !! throws
     * otherwise.
     */
    override fun onButtonClicked(flagChecked: Boolean) {

        if (flagChecked)
            SharedPrefUtil.setBool(this, ZensaLio.getInstance().connectService?.ecamMachine()!!.name, true)
        else
            SharedPrefUtil.setBool(this, ZensaLio.getInstance().connectService?.ecamMachine()!!.name, false)
    }

    /**
     * Forwards the chosen filters to the callback last registered through
     * registerBeverageCallback.
     */
    override fun filtersSelected(filtersSelected: CopyOnWriteArrayList<FilterHandler.Filters>) {
        homeViewModel.mDesiredOrderCallback.selectedFilters(filtersSelected)
    }

    override fun showActivatedFilter() {
        findViewById<ImageView>(R.id.filter_activated).visibility = View.VISIBLE
    }

    override fun hideActivatedFilter() {
        findViewById<ImageView>(R.id.filter_activated).visibility = View.GONE
    }

    /**
     * Shows the progress message, then starts the download-and-unzip task 500 ms later on the
     * looper of the thread that created the Handler. The task reports to this activity, and
     * downloadFinished hides the progress and forwards the outcome to the fragment under TAG when
     * it implements HelpManualsDownloadCallback.
     */
    override fun downloadManual(callback: HelpManualsDownloadCallback) {
        setProgressMessage("VIEW_I13_LOADINGTEXT", R.drawable.connecting)
        val mainHandler = Handler()
        mainHandler.postDelayed({ DownloadAndUnzipFileTask(this@HomeActivity, this@HomeActivity).execute(Constants.SERVICE_GETHELP) }, 500)
    }

    override fun downloadFinished(success: Boolean) {
        hideProgress()
        val fragment = mFragmentManager?.findFragmentByTag(HomeActivity.TAG)
        if (fragment != null && fragment is HelpManualsDownloadCallback)
            fragment.downloadFinished(success)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down half of a key event is handled here. For a back key-down this method
        // returns true, so the default back handling (closing the activity) never runs; exiting
        // happens only through the explicit finish() below.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // On the beverage screen, page 0 closes the activity and page 1 returns to
                    // page 0. Page 2 first walks back through the creative page's WebView history
                    // and returns to page 0 only when no history is left.
                    if (fragment is BeverageMainFragment) {
                        when ((fragment as BeverageMainFragment).mPager.currentItem) {
                            0 -> finish()
                            1 -> (fragment as BeverageMainFragment).mPager.setCurrentItem(0, false)
                            2 -> {
                                val creativePage = ((fragment as BeverageMainFragment).mPager.adapter as BeverageMainFragment.BeveragesPagerAdapter).currentFragment as BeverageCreativeFragment
                                val mWebView = creativePage.view!!.findViewById<WebView>(R.id.webview)

                                if (mWebView.canGoBack()) {
                                    mWebView.goBack()
                                } else {
                                    (fragment as BeverageMainFragment).mPager.setCurrentItem(0, false)
                                }
                            }
                        }
                    }

                    // On the bean screen, the assistant sheet is collapsed and its FAB hidden
                    // first. Then page 0 selects the first tab, and page 1 goes back in the
                    // education WebView or, with no history left, returns to page 0.
                    if (fragment is BeanMainFragment) {
                        val currentPage: Int
                        assistantLayout.state = BottomSheetBehavior.STATE_COLLAPSED
                        findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE

                        currentPage = (fragment as BeanMainFragment).mPager.currentItem

                        when (currentPage) {
                            0 -> findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(0)?.select()

                            1 -> {
                                val devicePage = ((fragment as BeanMainFragment).mPager.adapter as BeanMainFragment.DevicePagerAdapter).currentFragment as EducationFragment
                                val mWebView = devicePage.view!!.findViewById<WebView>(R.id.webview)

                                if (mWebView.canGoBack()) {
                                    mWebView.goBack()
                                } else {
                                    (fragment as BeanMainFragment).mPager.setCurrentItem(0, false)
                                }
                            }
                        }
                    }
                    // The education screen walks back through its WebView history and selects the
                    // first tab once none is left.
                    if (fragment is EducationFragment) {
                        val mWebView = (fragment as EducationFragment).view!!.findViewById<WebView>(R.id.webview)

                        if (mWebView.canGoBack()) {
                            mWebView.goBack()
                        } else {
                            findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(0)?.select()
                        }
                    }
                    // On the device screen, pages 1 and 2 return to page 0 and page 0 selects the
                    // first tab; any other page number just consumes the key.
                    if (fragment is DeviceMainFragment) {
                        when ((fragment as DeviceMainFragment).mPager.currentItem) {
                            0 -> findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(0)?.select()

                            1 -> (fragment as DeviceMainFragment).mPager.setCurrentItem(0, false)

                            2 -> (fragment as DeviceMainFragment).mPager.setCurrentItem(0, false)
                        }
                    }
                }
                else -> {
                    // Keys other than back keep their default handling.
                    return super.onKeyDown(keyCode, event)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reads the latest monitor data and returns true when it lists any active alarm or any switch
     * to show the user. Missing data counts as empty, so no alarms and one switch still give true.
     */
    fun checkAlarmSwitch(): Boolean {

        val activesAlarms: java.util.ArrayList<Int>? = ZensaLio.getInstance().connectService?.getLastMonitorData(2)?.activeAlarms
        val onSwitches: java.util.ArrayList<Int>? = ZensaLio.getInstance().connectService?.getLastMonitorData(2)?.onSwitchesToShowUser

        val toRead = activesAlarms ?: ArrayList<Int>()
        val toReadSw = onSwitches ?: ArrayList<Int>()

        return toRead.size > 0 || toReadSw.size > 0
    }

    /**
     * Picks the device tab icon from two inputs: whether the tab is selected and whether an alarm
     * is present. Without a machine, the no-machine icons are used regardless of alarms. The tab
     * is addressed at position 2 directly rather than by its MainTab tag, so the result depends on
     * the tab order loadTabHome produced.
     */
    fun setDeviceAlarmIcon(isSelected: Boolean) {

        if (ZensaLio.getInstance().connectService?.ecamMachine() == null) {

            findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(if (isSelected) R.drawable.tab_3_selected_no_machine_connected else R.drawable.tab_3_unselected_no_machine_connected)

        } else {
            val res = checkAlarmSwitch()

            if (isSelected) {
                findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(
                        when(res) {
                            true -> R.drawable.tab_3_selected_warning_alarm
                            else -> R.drawable.tab_3_selected
                        }
                )
            } else {
                findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(2)?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(
                        when(res) {
                            true -> R.drawable.tab_3_unselected_warning_alarm
                            else -> R.drawable.tab_3_unselected
                        }
                )
            }


        }
    }

    /**
     * EventBus delivers this on the main thread, so the tab icon can be changed directly; the
     * selected look is kept only while the device tab is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMonitorUpdateAlarms(event: MonitorUpdateAlarmsEvent) {

        setDeviceAlarmIcon(tabType == MainTab.DEVICE)
    }
}
