/*
 * Shows a step of a bean-creation flow where the user picks one answer from a list fetched over
 * the network, then goes on to a summary or back to the blend step. onViewCreated calls initViews,
 * which restores the earlier choice, disables Proceed and enqueues a request; the reply fills the
 * ListView and turns Proceed back on. indexAnswerSelected is the shared state: it is seeded from
 * the arguments, updated through onChoicePerformed and read by Proceed as a list position. The
 * host activity has to implement BeanRoastInterface and be a NewBeanActivity, or the casts in
 * onAttach and the click handlers throw.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.standard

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

class BeanRoastFragment : BaseFragment(), MultipleChoiceDialogCallbacks {

    /**
     * Starts at 0 and is overwritten in initViews from the arguments, so the list opens with the
     * earlier selection.
     */
    var indexAnswerSelected: Int = 0
    /**
     * Assigned in onAttach, which runs before onViewCreated, so the assistant buttons can use it
     * without a null check.
     */
    private lateinit var beanAssistantListener: BeanRoastInterface

    /**
     * Receives choices through the callback that initViews hands to the adapter; Proceed reads the
     * stored index later.
     */
    override fun onChoicePerformed(index: Int) {
        indexAnswerSelected = index
    }

    interface BeanRoastInterface : BeanAssistantInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BeanRoastInterface.
        beanAssistantListener = context as BeanRoastInterface
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // allows network access on the main thread
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        return inflater.inflate(R.layout.fragment_blend, container, false)
    }

    private fun initViews(view: View, beanRoastFragment: BeanRoastFragment) {

        // The fragment itself is the callback, because onViewCreated passes this.
        val selectedAnswerCallback: MultipleChoiceDialogCallbacks = beanRoastFragment

        // Disabled until the answers arrive, so Proceed cannot read from an empty list.
        view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = false

        // Casting null to Int throws, so this relies on newInstance always putting this key.
        indexAnswerSelected = arguments?.getSerializable(Constants.QUESTION_2_SELECTED_INDEX) as Int

        // With no connection no request is sent, so the progress bar keeps showing and Proceed
        // stays disabled.
        if (CheckNetworkState.hasInternetConnected(requireContext())) {
            val retrofit =
                Retrofit.Builder()
                    .baseUrl(
                        api.ServerUrls.url("https://assets.example/app/BS/questions/")
                    )
                    .addConverterFactory(GsonConverterFactory.create())
                    // the answer fills the step's views: on the main thread, as on Android
                    .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.build()
            val networkAPI: NetworkAPI = retrofit.create(NetworkAPI::class.java)
            val call: Call<BeanQuestions.BeanQuestion> = networkAPI.beanSystemGetQuestion1()

            call.enqueue(object : Callback<BeanQuestions.BeanQuestion> {
                override fun onResponse(
                    call: Call<BeanQuestions.BeanQuestion>,
                    response: Response<BeanQuestions.BeanQuestion>
                ) {
                    println("OK")
                    // The reply can arrive after the fragment is detached, and then
                    // requireActivity and requireView would throw.
                    if (response.body()?.questions != null && isAdded) {

                        // Uses the question at index 1, the second one. A reply with fewer than
                        // two questions makes get throw IndexOutOfBoundsException.
                        val adapter = BeanQuestionAdapter(
                            requireActivity(),
                            response.body()?.questions?.get(1)?.answer,
                            indexAnswerSelected
                        )
                        adapter.setCallback(selectedAnswerCallback)
                        val listView: ListView =
                            requireView().findViewById(R.id.listAnswer)
                        listView.adapter = adapter
                        val progressBar: ProgressBar =
                            requireView().findViewById(R.id.progressBar)
                        progressBar.visibility = View.GONE
                        // Uses the view captured from initViews's parameter; this is the only
                        // place that enables Proceed.
                        view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true
                    }
                }

                override fun onFailure(call: Call<BeanQuestions.BeanQuestion>, t: Throwable) {
                    println("KO")
                    // Without answers Proceed stays disabled; the progress bar stops and the error is shown, so Back can be used.
                    this@BeanRoastFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    if (isAdded) Toast.makeText(requireContext(), ContentsRepository.getString(requireContext(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, this)

        // Values from the first step that are passed on unchanged, to the summary or back to the
        // blend step.
        val selectedIndex0 = arguments?.getSerializable(Constants.QUESTION_1_SELECTED_INDEX) as Int
        val answer0 = arguments?.getSerializable(Constants.ANSWER_1) as BeanQuestions.Answer

        // Runs before the enqueued callback, which is posted to the main looper, so it cannot undo
        // the re-enable in onResponse.
        view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = false


        // Sends both indices and both answers. With indexAnswerSelected = 2, getItemAtPosition
        // returns the third answer in the adapter.
        view.rootView.findViewById<Button>(R.id.proceed_btn).setOnClickListener {
            val listView: ListView = requireView().findViewById(R.id.listAnswer)
            (requireActivity() as NewBeanActivity).router?.navigateToSummary(
                selectedIndex0,
                indexAnswerSelected,
                answer0,
                listView.getItemAtPosition(indexAnswerSelected) as BeanQuestions.Answer
            )
        }

        // Back sends only the first step's index, so the choice made on this step is not carried
        // back.
        view.rootView.findViewById<Button>(R.id.back_btn)
            .setOnClickListener {
                (requireActivity() as NewBeanActivity).router?.navigateToBlend(
                    selectedIndex0
                )
            }

        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2)
            .setOnClickListener {
                // Passes string keys and an image to the host activity, which decides how the
                // assistant shows them.
                beanAssistantListener.onBeanAssistantShowClicked(
                    "BSA_2_TITLE",
                    "BSA_2_BODY_1",
                    null,
                    R.drawable.bsa_roasting_level_image,
                    null,
                    false
                )
            }

        // A second floating button hides the assistant again through the same listener.
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view)
            .setOnClickListener { beanAssistantListener.onBeanAssistantCloseClicked() }

    }

    /**
     * Gives the base fragment string keys, three step drawables and two visibility flags for the
     * app bar.
     */
    override fun setUpAppBar(): BaseFragment.AppBarParams {
        return BaseFragment.AppBarParams(
            "VIEW_BEANSYSTEM_TITLE_2",
            "VIEW_BEANSYSTEM_SUBTITLE_2",
            R.drawable.step_1_done,
            R.drawable.step_2_selected,
            R.drawable.step_3_unselected,
            View.VISIBLE, View.VISIBLE
        )
    }

    companion object {
        /**
         * Stores both indices and the first answer as Serializable under the keys that initViews
         * and onViewCreated read back, so fragments should be built through this method.
         */
        fun newInstance(selectedIndex1: Int, selectedIndex2: Int, answer1: BeanQuestions.Answer) =
            BeanRoastFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(Constants.QUESTION_1_SELECTED_INDEX, selectedIndex1)
                        putSerializable(Constants.QUESTION_2_SELECTED_INDEX, selectedIndex2)
                        putSerializable(Constants.ANSWER_1, answer1)
                    }
            }
    }

}
