/*
 * Shows the hosted login web page, then waits for two separate signals before leaving: a logged-in
 * confirmation from the device manager and a loaded user. onResume registers deviceListener. Its
 * onRefresh sets isLoggedIn, while the currentUser observer sets userLoaded, and whichever arrives
 * second calls navigateAfterLogin. The hasNavigated flag lets that routing run at most once. A
 * data result carrying a code is saved as an auth token and swaps the web view for the result
 * layout. playLoadingAnimation plays a completion GIF before most of the routes.
 */
package it.zensalio.striker.loginreg.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import analytics2.MachineManager
import app.ayla.callback.PropertyListener
import app.provider.ui.ProviderViewModel
import app.ui.binding.ProviderBinding
import app.ui.restart.BaseFragment
import ayla.account.GigyaApi
import logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gigya.android.sdk.GigyaLogger
import it.zensalio.AnalyticsHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import it.zensalio.model.UserData
import it.zensalio.striker.homerecipe.HomeRecipeActivity
import pairing2.MachineDatabaseViewModel
import app.ayla.model.AuthResult
import app.ayla.model.Datapoint
import app.ayla.model.PropertyStore
import java.util.UUID

class LoginFragment : BaseFragment() {

    private val TAG: String ="LoginFragment"
    lateinit var binding: ProviderBinding

    /**
     * Shared with the host activity, so the modes, session flag and pairing values set in its
     * onCreate are visible here.
     */
    private val loginViewModel: ProviderViewModel by activityViewModels()
    private val accountViewModel: MachineDatabaseViewModel by activityViewModels()
    /**
     * Assigned asynchronously by loadImages, so readers must check isInitialized first.
     */
    lateinit var gifResource: GifDrawable

    /**
     * userLoaded and isLoggedIn are the two conditions for navigation. hasNavigated stops a second
     * call when both callbacks see the other flag already set.
     */
    private var userLoaded = false
    private var isLoggedIn = false
    private var hasNavigated = false

    /**
     * Assigned in onCreateView, which runs before onResume registers the listener that writes to
     * it.
     */
    private lateinit var sharedPrefs: SharedPreferences


    /**
     * The completion GIF plays once, and the callback runs after a fixed 3000 ms whether or not
     * the GIF is done. The GIF is skipped if loadImages has not set gifResource yet.
     */
    private fun playLoadingAnimation(onFinished: () -> Unit) {
        // The left icon holds the completion GIF and the right icon holds the spinning progress
        // GIF, which is hidden here.
        binding.leftIcon.visibility = View.VISIBLE
        binding.rightIcon.visibility = View.INVISIBLE
        if (::gifResource.isInitialized) {
            gifResource.setLoopCount(1)
            gifResource.start()
        }

        // onTick does nothing, so only the 3000 ms total matters.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                // hideWebView is cleared before the navigation callback runs.
                loginViewModel.hideWebView = false
                onFinished()
            }
        }.start()
    }

    /**
     * Only onRefresh, onGroupChanged and onPropertyValue do work. The other callbacks have empty
     * bodies.
     */
    private val deviceListener = object : PropertyListener {
        override fun onNameChanged(deviceOrPropertyName: String, propertyName: String) {
        }

        override fun onDataReceived(datapoint: Datapoint<String>) {
        }

        // Sets isLoggedIn only when MachineManager reports a logged-in user. It navigates here
        // only if the user has already loaded; otherwise the currentUser observer does it later.
        override fun onRefresh() {
            Log.e(TAG, "onDeviceManagerReady" )
            val isUserLogged = MachineManager.getInstance().IS_USER_LOGGED
            if(isUserLogged){
                isLoggedIn = true
                if (userLoaded) {
                    navigateAfterLogin()
                }
            }
        }

        override fun onGroupChanged(authResult: AuthResult) {
            Log.e(TAG, "onAuthOk" )
            // Marks the user logged in globally and stores the access token under
            // "ayla_access_token". It does not navigate; that waits for onRefresh.
            MachineManager.getInstance().IS_USER_LOGGED = true
            val editor : SharedPreferences.Editor = sharedPrefs.edit()
            editor.putString("ayla_access_token", authResult.accessToken)
            editor.apply()
        }

        override fun onDeviceChanged(aylaDevice: PropertyStore) {
        }

        override fun onDeviceRemoved(aylaDevice: PropertyStore) {
        }
        override fun onDeviceUpdated(aylaDevice: PropertyStore) {
        }
        // Treated as a login failure: it logs the error, toasts the message and returns from the
        // result layout to the web view, showing the header title again.
        override fun onPropertyValue(errorType: String, errorMessage: String) {
            AnalyticsHelper.logLoginError(requireContext())
            onNameChanged(errorType,errorMessage)
            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            binding.contentLayout.visibility = View.GONE
            binding.webView.visibility = View.VISIBLE
            (activity as? LoginAndRegistrationActivity)?.binding?.toolbarBinding?.commonHeaderTitle?.visibility = View.VISIBLE
            loginViewModel.hideWebView = false
        }
    }


    /**
     * Example routes: a machine with modelCode "NC" starts recipes home at once with no animation.
     * Any other machine starts beverages home after the animation, unless origin is PAIRING or
     * MACHINE_TAB. In that case a result is set and the activity finishes after the animation.
     * With no machine, a pending pairing registers a new machine and opens recipes home at once;
     * otherwise recipes home opens after the animation.
     */
    private fun navigateAfterLogin() {
        if (hasNavigated) return
        hasNavigated = true
        context?.let { AnalyticsHelper.logLoginSuccess(it) }
        val machine = MachineManager.getInstance().currentMachine
        val intent: Intent
        if (machine != null) {
            if (machine.modelCode == "NC") {
                intent = Intent(ZensaLio.getInstance().applicationContext, HomeRecipeActivity::class.java)
                intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
                activity?.startActivity(intent)
                activity?.finish()
            } else if (loginViewModel.navigationOrigin != ProviderViewModel.OpenMode.PAIRING &&
                loginViewModel.navigationOrigin != ProviderViewModel.OpenMode.MACHINE_TAB
            ) {
                intent = Intent(ZensaLio.getInstance().applicationContext, HomeRecipeActivity::class.java)
                intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.BEVERAGES_HOME.value)
                playLoadingAnimation {
                    activity?.startActivity(intent)
                    activity?.finish()
                }
            } else {
                // Returned to the launching activity with connectToMachine = true instead of
                // starting a new screen.
                val resultIntent = Intent(ZensaLio.getInstance().applicationContext, HomeRecipeActivity::class.java)
                resultIntent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.BEVERAGES_HOME.value)
                resultIntent.putExtra("connectToMachine", true)
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                playLoadingAnimation(onFinished = {
                    activity?.finish()
                })
            }
        } else if (loginViewModel.pendingPairing) {
            // machineData is null when machineType has no table entry, and then every field copied
            // below stays null.
            val machineData = DefaultsTable.getInstance(requireContext()).machines[MachineManager.getInstance().machineType]

            // The id is a random UUID. The code is "D", then machineType, then "00", so
            // machineType 5 gives "D500".
            val ecamMachine = EcamMachine(
                UUID.randomUUID().toString(),
                "D${MachineManager.getInstance().machineType}00",
                0,
                0
            ).apply {
                name = machineData?.name
                displayName = machineData?.name
                modelId = machineData?.appModelId
                owner = machineData?.type
                connectionType = machineData?.connectionType
            }
            MachineManager.getInstance().registerMachine(ecamMachine)
            intent = Intent(ZensaLio.getInstance().applicationContext, HomeRecipeActivity::class.java)
            intent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
            activity?.startActivity(intent)
            activity?.finish()
        } else {
            playLoadingAnimation(onFinished = {
                val beverageIntent = Intent(ZensaLio.getInstance().applicationContext, HomeRecipeActivity::class.java)
                beverageIntent.putExtra("navigation_destination", HomeRecipeActivity.HomeDestination.RECIPES_HOME.value)
                activity?.startActivity(beverageIntent)
                activity?.finish()
            })
        }
    }


    /**
     * Both GIFs load asynchronously. The completion GIF is only stored and shown, waiting for
     * playLoadingAnimation to start it; the progress GIF starts as soon as it is ready.
     */
    private fun loadImages() {
        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.login_complete)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    gifResource = resource
                    binding.leftIcon.setImageDrawable(resource)
                }
            })

        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.login_progress)
            .into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                    resource.start()
                    binding.rightIcon.setImageDrawable(resource)
                }
            })
    }

    /**
     * sharedPrefs is set before onResume registers the listener. configureWebView runs before the
     * view model adds its own web view setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProviderBinding.inflate(inflater, container, false)
        val view = binding.root
        sharedPrefs = requireContext().getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE)
        configureWebView()
        observeViewModels()
        loginViewModel.configureWebView(binding.webView)

        // 加载登录 URL
        var country = ""
        val userData = UserData.getInstance(requireContext())
        // The country is the first two characters of the locale, so "it_IT" gives "it". A locale
        // shorter than two characters leaves country blank.
        if (userData.locale.length >= 2) {
            country = userData.locale.substring(0, 2)
        }
        binding.webView.loadUrl(GigyaApi.getAuthorizeUrl(binding.root.context, country))
        binding.webView.settings.setBuiltInZoomControls(false)
        binding.webView.settings.setDisplayZoomControls(false)

        // 加载图片
        loadImages()
        
        Logger.log("Fetched LoginViewModel $loginViewModel")

        AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.LOGIN_WEBVIEW)
        return view
    }

    /**
     * Clears the screen name that onCreateView logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnalyticsHelper.clearScreenName()
    }

    private fun configureWebView() {
        binding.webView.foregroundGravity = Gravity.CENTER
        binding.webView.isVerticalScrollBarEnabled = true
        binding.webView.isHorizontalScrollBarEnabled = true
        // setInitialScale takes a percentage of the page's natural size.
        binding.webView.setInitialScale(10)
        binding.webView.setFocusable(true)
    }

    private fun observeViewModels() {
        loginViewModel.dataLiveData.observe(viewLifecycleOwner) { data ->
            GigyaLogger.debug("ProviderFragment", "handleResult: $data")

            // A result with a code is saved; without one the screen is left
            if (data["code"] != null) {
                // showResultView hides the web view, so a saved code moves the screen to the
                // result layout.
                loginViewModel.saveAuthToken(data["code"].toString())
                showResultView()
                return@observe
            }
            // No code means leaving. onResume cleared backPressHandler, so this goes to the
            // activity's double-press logic and a first call only shows the exit toast.
            activity?.onBackPressed()
        }

        ZensaLio.getInstance().currentUser.observe(viewLifecycleOwner) { aylaUser->
            Log.e(TAG, "onUserLoaded" )
            userLoaded = true
            // The user is checked in the local database before any navigation is attempted.
            accountViewModel.checkUserInLocalDB(aylaUser)
            if(isLoggedIn){
                navigateAfterLogin()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume so the device manager reports to this fragment while it is
        // visible.
        ZensaLio.getInstance().deviceManager.setPropertyListener(deviceListener)

        val hostActivity: LoginAndRegistrationActivity? = activity as? LoginAndRegistrationActivity
        if (hostActivity != null) {
            // The header title is set to the literal text "BUTTON_LOGIN". The close button opens
            // the exit dialog.
            hostActivity.updateBottomButton(
                isVisible = true,
                text = "BUTTON_LOGIN",
                onClick = { loginViewModel.showExitDialog(hostActivity) }
            )
            // Clearing the handler hands back presses to the activity's double-press exit.
            hostActivity.backPressHandler = null
        }
    }

    /**
     * Reversed by onPropertyValue, which shows the web view again and resets hideWebView to false.
     */
    private fun showResultView() {
        binding.webView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        (activity as? LoginAndRegistrationActivity)?.binding?.toolbarBinding?.commonHeaderTitle?.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        loginViewModel.hideWebView = true
    }




}
