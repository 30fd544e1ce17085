/*
 * Shows a question step whose answers are loaded from a server, keeps the chosen answer's index
 * and passes it on to the flavour step. initViews restores the starting index from the arguments,
 * disables Proceed and, if the device is online, requests the questions asynchronously. On success
 * it fills the list with the answers of the question at position 2, hooks the adapter back to this
 * fragment and enables Proceed. Taps on the list reach onChoicePerformed, which updates the index
 * that Proceed reads. Back returns to the brew step using an id taken from the activity's intent
 * extras.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.advance

import android.content.Context
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar

import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.Constants
import it.zensalio.R
import it.zensalio.fragments.base.BaseFragment
import it.zensalio.itf.MultipleChoiceDialogCallbacks
import it.zensalio.itf.NetworkAPI
import it.zensalio.model.BeanQuestions
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.beanSystem.creation.BeanQuestionAdapter
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.utils.CheckNetworkState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.widget.Toast
import it.zensalio.utils.ContentsRepository

class BeanCreamFragment : BaseFragment(), MultipleChoiceDialogCallbacks {

    interface BeanCreamInterface : BeanAssistantInterface

    /**
     * Starts from the argument stored by newInstance and changes whenever onChoicePerformed runs;
     * Proceed uses it as a list position, so index 1 sends the second answer shown.
     */
    var indexAnswerSelected : Int = 0
    /**
     * Set in onAttach by casting the host activity, which must implement BeanCreamInterface or the
     * cast throws.
     */
    private lateinit var beanAssistantListener : BeanCreamInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        return inflater.inflate(R.layout.fragment_blend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        this.initViews(view, this)

        val rootView = view.rootView

        // Sends the index, a fixed 0, the answer object at that position and the flow time, taken
        // from the arguments with the shared companion value as fallback. The button is enabled
        // only after the list has an adapter, so the lookup has items to read.
        rootView.findViewById<Button>(R.id.proceed_btn).setOnClickListener { view ->
            (requireActivity() as NewBeanActivity).router?.navigateToFlavour(this.indexAnswerSelected, 0, (this.requireView().findViewById<ListView>(R.id.listAnswer).getItemAtPosition(this.indexAnswerSelected) as BeanQuestions.Answer),
                    this.arguments?.getInt("flow_time", flowTime) ?: flowTime)
        }

        // Without intent extras the click does nothing; if the key is missing, getInt yields 0 and
        // that id is passed to the brew step.
        rootView.findViewById<Button>(R.id.back_btn).setOnClickListener { view ->
            val intent = this.requireActivity().intent
            val extras = intent.extras
            val activity = (requireActivity() as NewBeanActivity)
            if(extras != null) {
                val beanSettingOptimalID = extras.getInt("bean_setting_optimal_id")
                activity.router?.navigateToBrew(beanSettingOptimalID)
            }
        }

        //Bean System Assistant show button
        rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2).setOnClickListener {
            // Opens the assistant with this step's title and body keys and the crema image; the
            // other slots stay null and the flag is false.
            beanAssistantListener.onBeanAssistantShowClicked("BSA_CC_TITLE",
                    "BSA_CC_BODY_1",
                    null,
                    R.drawable.bsa_crema_color_image,
                    null,
                    false)
        }

        //Bean System Assistant close button
        rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view).setOnClickListener { _ ->
            beanAssistantListener.onBeanAssistantCloseClicked()
        }
    }

    //Init view
    private fun initViews(view: View, beanCreamFragment: BeanCreamFragment) {
        // Views are found from the window's root view, the same way the click handlers find them.
        val rootView = view.rootView
        //Disable proceed button while loading data
        rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = false

        //Set list view adapter
        // The cast throws if the argument is absent; newInstance always stores it, so create the
        // fragment through newInstance.
        this.indexAnswerSelected = this.arguments?.getSerializable(Constants.QUESTION_1_SELECTED_INDEX) as Int

        // Offline, no request is made, so the list stays empty and Proceed stays disabled.
        if(CheckNetworkState.hasInternetConnected(requireContext())) {
            // Gson turns the body into BeanQuestions.BeanQuestion, and the callback executor posts
            // each result to the main looper so the handlers below can change views.
            val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl(api.ServerUrls.url("https://beans.example/questions/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // the answer fills the step's views: on the main thread, as on Android
                    .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                    .build()
            // enqueue returns at once; one of the two handlers runs later, possibly after the
            // fragment has left the screen.
            retrofit.create(NetworkAPI::class.java).beanSystemGetQuestion1().enqueue(object : Callback<BeanQuestions.BeanQuestion> {
                override fun onFailure(call: Call<BeanQuestions.BeanQuestion>, t: Throwable) {
                    // Without answers Proceed stays disabled; the progress bar stops and the error is shown, so Back can be used.
                    println("KO")
                    // Safe calls because the fragment's view may already be gone when the failure
                    // arrives.
                    this@BeanCreamFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    // The toast needs a context, so it is shown only while the fragment is added.
                    if (isAdded) Toast.makeText(requireContext(), ContentsRepository.getString(requireContext(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<BeanQuestions.BeanQuestion>, response: Response<BeanQuestions.BeanQuestion>) {
                    println("OK")
                    if (response.body()?.questions != null) {
                        // Guards requireActivity and requireView, which throw once the fragment
                        // has been removed before the answer arrives.
                        if (isAdded) {
                            val adapter = BeanQuestionAdapter(this@BeanCreamFragment.requireActivity(),
                                    response.body()?.questions?.get(2)?.answer, this@BeanCreamFragment.indexAnswerSelected)
                            // Registers this fragment so the adapter's choices reach
                            // onChoicePerformed; the adapter also gets the current index to start
                            // from.
                            adapter.setCallback(beanCreamFragment)
                            this@BeanCreamFragment.requireView().findViewById<ListView>(R.id.listAnswer).adapter = adapter

                            this@BeanCreamFragment.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                            // Uses the view handed to initViews, captured by the callback, to
                            // reach the Proceed button.
                            val rootView = view.rootView
                            //Enable proceed button once data is loaded
                            rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true
                        }
                    }
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        beanAssistantListener = context as BeanCreamInterface
    }

    /**
     * Only records the index; Proceed reads it when clicked.
     */
    override fun onChoicePerformed(index: Int) {
        //At this point is sure that proceed btn is enabled, no need to enable here
        this.indexAnswerSelected = index
    }

    /**
     * Marks step 1 done and step 2 current, with both back and proceed shown.
     */
    override fun setUpAppBar(): AppBarParams {
        return AppBarParams(title = "VIEW_BEANSYSTEM_TITLE_5",
                subtitle = "VIEW_BEANSYSTEM_SUBTITLE_5",
                step1 = R.drawable.step_1_done,
                step2 = R.drawable.step_2_selected,
                step3 = R.drawable.step_3_unselected,
                backButton = View.VISIBLE,
                proceedButton = View.VISIBLE)
    }

    companion object {
        /**
         * Shared by every instance and overwritten by each newInstance call; proceeding forwards the
         * value kept in the fragment's arguments, falling back to this one.
         */
        var flowTime = 0
        /**
         * Stores the starting index as a Serializable, because initViews reads it back with
         * getSerializable and casts it to Int, and writes the flow time both to the arguments and
         * to the shared property.
         */
        fun newInstance(selectedIndex : Int, flowTime:Int): BeanCreamFragment {
            val args = Bundle()
            args.putSerializable(Constants.QUESTION_1_SELECTED_INDEX, selectedIndex)
            args.putInt("flow_time", flowTime)
            val fragment = BeanCreamFragment()
            this.flowTime = flowTime
            fragment.arguments = args
            return fragment
        }
    }

}
