/*
 * First step of bean creation: loads the answers to a question from the network into a list,
 * tracks the chosen one and hands it to the roast step. indexAnswerSelected starts from the index
 * given to newInstance and is then updated by the list adapter, because the fragment registers
 * itself as the adapter's MultipleChoiceDialogCallbacks. The proceed button stays disabled until
 * the answers arrive, then reads the chosen Answer from the list at that index. The host must
 * implement BeanBlendInterface and be a NewBeanActivity, since both are cast without checks.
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
import android.widget.Toast
import it.zensalio.utils.ContentsRepository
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
import it.zensalio.widget.CustomFontButton
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BeanBlendFragment : BaseFragment(), MultipleChoiceDialogCallbacks {

    /**
     * Shared by the adapter callback and the proceed handler; it indexes the ListView items, so it
     * must stay below the number of answers.
     */
    var indexAnswerSelected = 0

    /**
     * Reached through the adapter after setCallback in onResponse, so the last choice made in the
     * list wins.
     */
    override fun onChoicePerformed(index: Int) {
        indexAnswerSelected = index
    }

    companion object {

        fun newInstance(selectedIndex: Int): BeanBlendFragment {

            val args = Bundle()
            // initViews casts this back to Int with no null check, so the fragment must be created
            // through this factory.
            args.putSerializable(Constants.QUESTION_1_SELECTED_INDEX, selectedIndex)
            val fragment = BeanBlendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var beanAssistantListener: BeanBlendInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement BeanBlendInterface throws ClassCastException here.
        beanAssistantListener = context as BeanBlendInterface
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(R.layout.fragment_blend, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val policy = StrictMode.ThreadPolicy.Builder()
                .permitAll().build()
        StrictMode.setThreadPolicy(policy)
        initViews(view, this)

        view.rootView.findViewById<Button>(R.id.proceed_btn).setOnClickListener {
            (requireActivity() as NewBeanActivity).router?.let {
                // Proceed is only enabled once the adapter is set, so this lookup has items;
                // picking the third answer gives index 2 and its Answer object.
                it.navigateToRoast(indexAnswerSelected, 0, requireView().findViewById<ListView>(R.id.listAnswer).getItemAtPosition(indexAnswerSelected) as BeanQuestions.Answer)
            }
        }

        view.findViewById<CustomFontButton>(R.id.qrcode_btn)
                .setOnClickListener { (requireActivity() as NewBeanActivity).router?.navigateToQrCodeScan() }

        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2)
                .setOnClickListener {
                    // Forwards the assistant's string keys and image to the host, which decides
                    // how to show them.
                    beanAssistantListener.onBeanAssistantShowClicked("BSA_1_TITLE", "BSA_1_BODY_1", "BSA_1_BODY_2", R.drawable.bsa_coffee_blend_image, null, false)
                }

        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view)
                .setOnClickListener {
                    beanAssistantListener.onBeanAssistantCloseClicked()
                }
    }

    private fun initViews(root: View, beanBlendFragment: BeanBlendFragment) {
        val proceedButton = root.rootView.findViewById<Button>(R.id.proceed_btn)
        // Stays disabled unless onResponse installs the adapter, so no connection, a failure or an
        // empty body all leave it off.
        proceedButton.isEnabled = false

        val callback: MultipleChoiceDialogCallbacks = beanBlendFragment
        // Restores the starting selection: created with 1, proceeding without a new choice passes
        // the second answer.
        indexAnswerSelected = this.arguments?.getSerializable(Constants.QUESTION_1_SELECTED_INDEX) as Int

        // With no connection no request is sent, and the progress bar stays visible.
        if (CheckNetworkState.hasInternetConnected(requireContext())) {
            Retrofit.Builder().apply {
                baseUrl(api.ServerUrls.url("https://assets.example/CoffeeLink/BS/questions/"))
                addConverterFactory(GsonConverterFactory.create())
                // the answer fills the step's views: on the main thread, as on Android
                callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            }.build()
                    .create(NetworkAPI::class.java).beanSystemGetQuestion1().apply {
                        // enqueue is asynchronous, so the callbacks can arrive after the fragment
                        // is detached; the isAdded checks guard the requireContext and requireView
                        // calls.
                        enqueue(object : Callback<BeanQuestions.BeanQuestion> {
                            override fun onFailure(call: retrofit2.Call<BeanQuestions.BeanQuestion>, t: Throwable) {
                                println("KO")
                                if (isAdded) {
                                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                                    Toast.makeText(requireContext(), ContentsRepository.getString(requireContext(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
                                }
                            }

                            override fun onResponse(call: retrofit2.Call<BeanQuestions.BeanQuestion>, response: Response<BeanQuestions.BeanQuestion>) {
                                println("OK")
                                // A null body or null questions ends silently, leaving the spinner
                                // shown and proceed disabled.
                                response.body()?.questions?.let {
                                    if (isAdded) {
                                        // Only the first question's answer list is shown, together
                                        // with the current selection index.
                                        val adapter = BeanQuestionAdapter(requireActivity(), response.body()?.questions?.get(0)?.answer, indexAnswerSelected)
                                        adapter.setCallback(callback)
                                        requireView().findViewById<ListView>(R.id.listAnswer).adapter = adapter
                                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                        // Enabling proceed here ties it to a loaded adapter, which
                                        // the click handler relies on.
                                        root.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true
                                    }
                                }
                            }
                        })
                    }
        }
    }

    /**
     * Passes the app-bar keys, with the first step's selected icon and the unselected icons for
     * the later two steps.
     */
    override fun setUpAppBar() =
            AppBarParams("VIEW_BEANSYSTEM_TITLE_1", "VIEW_BEANSYSTEM_SUBTITLE_1", R.drawable.step_1_selected, R.drawable.step_2_unselected, R.drawable.step_3_unselected, View.GONE, View.VISIBLE)

    /**
     * Lets the host receive the assistant show and close calls that this fragment's buttons make.
     */
    interface BeanBlendInterface: BeanAssistantInterface
}
