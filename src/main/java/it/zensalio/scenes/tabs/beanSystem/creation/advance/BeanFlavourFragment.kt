/*
 * Runs one step of a bean setup flow: it loads a list of answers from a remote questions file,
 * lets the user pick one, then sends that pick and an earlier answer to the server to get
 * settings. newInstance stores two earlier selection indexes, the first answer and the flow time
 * in the arguments; onViewCreated reads them, calls initViews to fetch and show the answers, and
 * wires the Proceed, Back and assistant buttons. The list adapter reports the tapped row through
 * onChoicePerformed into indexAnswerSelected, which Proceed reads to take the second answer from
 * the list. A successful submit opens BeanSystemResultActivity and finishes the host activity; a
 * failed one shows a single-button dialog.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.advance

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import it.zensalio.Constants
import it.zensalio.R
import it.zensalio.fragments.base.BaseFragment
import it.zensalio.itf.MultipleChoiceDialogCallbacks
import it.zensalio.itf.NetworkAPI
import it.zensalio.model.BeanChoice2.Answer
import it.zensalio.model.BeanChoice2.BeanChoice2_2
import it.zensalio.model.BeanChoice2.Data
import it.zensalio.model.BeanChoice2.Question
import it.zensalio.model.BeanQuestions
import it.zensalio.model.BeanSettings
import it.zensalio.model.BeanSystem
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.beanSystem.creation.BeanQuestionAdapter
import it.zensalio.scenes.tabs.beanSystem.creation.BeanSystemResultActivity
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.utils.CheckNetworkState
import it.zensalio.utils.DLog
import it.zensalio.utils.DialogUtils
import it.zensalio.widget.dialogs.DialogSingleButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.widget.Toast
import it.zensalio.utils.ContentsRepository

class BeanFlavourFragment : BaseFragment(), MultipleChoiceDialogCallbacks {
    override fun setUpAppBar(): AppBarParams {
        // The step drawables show steps one and two as done and step three as selected.
        return AppBarParams("VIEW_BEANSYSTEM_TITLE_6", "VIEW_BEANSYSTEM_SUBTITLE_6", R.drawable.step_1_done, R.drawable.step_2_done, R.drawable.step_3_selected, View.VISIBLE, View.VISIBLE)
    }
    /**
     * Called by BeanQuestionAdapter, which gets this fragment through setCallback in initViews;
     * the index is stored without a bounds check.
     */
    override fun onChoicePerformed(index: Int) {
        indexAnswerSelected = index
    }
    /**
     * Replaced in initViews by the second selected index from the arguments before the list loads,
     * then by each row the user picks.
     */
    var indexAnswerSelected: Int = 0
    /**
     * Set in onAttach; the assistant buttons call it, so it must be set before those clicks.
     */
    private lateinit var beanAssistantListener: BeanFlavourInterface

    companion object {
        /**
         * Shared by every instance and overwritten by each newInstance call; the request body and
         * the back navigation read the value kept in the fragment's arguments, falling back to this one.
         */
        var flowTime: Int = 0
        /**
         * The indexes are stored with putSerializable and read back with getSerializable cast to
         * Int, so the keys must be present or the casts throw.
         */
        fun newInstance(selectedIndex1: Int, selectedIndex2: Int, answer1: BeanQuestions.Answer, flowTime: Int) = BeanFlavourFragment().apply {
            arguments = Bundle().apply {
                putSerializable(Constants.QUESTION_1_SELECTED_INDEX, selectedIndex1)
                putSerializable(Constants.QUESTION_2_SELECTED_INDEX, selectedIndex2)
                putSerializable(Constants.ANSWER_1, answer1)
                putInt("flow_time", flowTime)
            }
            // The Companion qualifier is needed because the parameter named flowTime shadows the
            // property.
            Companion.flowTime = flowTime
        }
    }
    interface BeanFlavourInterface : BeanAssistantInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BeanFlavourInterface.
        beanAssistantListener = context as BeanFlavourInterface
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blend, container, false)
    }

    /**
     * The fragment is passed in because inside the Retrofit callback object this refers to the
     * callback, and the adapter needs the fragment as its choice callback.
     */
    private fun initViews(root: View, beanFlavourFragment: BeanFlavourFragment) {
        // Allow any operation on the main thread
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        // The policy is set on the calling thread, the main thread, so it stays in force for the
        // rest of the process, not only for this fragment.
        StrictMode.setThreadPolicy(policy)

        with(root.rootView) {
            // Proceed stays disabled until the answer list is set, so its click never reads from
            // an empty list.
            findViewById<Button>(R.id.proceed_btn).isEnabled = false
        }
        indexAnswerSelected = arguments?.getSerializable(Constants.QUESTION_2_SELECTED_INDEX) as Int
        // Offline, no request is made and no adapter is set, so Proceed stays disabled.
        if (CheckNetworkState.hasInternetConnected(requireContext())) {
            val retrofit = Retrofit.Builder()
                    .baseUrl(api.ServerUrls.url("https://storage.example/CoffeeLink/BS/questions/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // the answer fills the step's views: on the main thread, as on Android
                    .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                    .build()
            val service: NetworkAPI = retrofit.create(NetworkAPI::class.java)
            val callable: Call<BeanQuestions.BeanQuestion> = service.beanSystemGetQuestion1()
            callable.enqueue(object : Callback<BeanQuestions.BeanQuestion> {
                override fun onResponse(call: Call<BeanQuestions.BeanQuestion?>, response: Response<BeanQuestions.BeanQuestion?>) {
                    println("OK")
                    var listBeans: ArrayList<BeanQuestions.Answer>? = null
                    // isAdded guards against a reply arriving after the fragment left, when
                    // requireActivity and requireView would throw; a null question list leaves
                    // Proceed disabled.
                    if (response.body()?.questions !== null && isAdded) {
                        // The answers of the entry at index 3 of the question list fill this step.
                        listBeans = response.body()?.questions?.get(3)?.answer
                        // The adapter receives the starting index so it begins from the earlier
                        // selection.
                        val adapter = BeanQuestionAdapter(requireActivity(), listBeans, indexAnswerSelected)
                        adapter.setCallback(beanFlavourFragment)
                        // Set the adapter
                        val view = requireView().findViewById(R.id.listAnswer) as ListView
                        view.adapter = adapter
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        root.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true
                    }
                }

                override fun onFailure(call: Call<BeanQuestions.BeanQuestion?>, t: Throwable) {
                    println("KO")
                    // Without answers Proceed stays disabled; the progress bar stops and the error is shown, so Back can be used.
                    this@BeanFlavourFragment.view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    // The toast text is looked up by key through ContentsRepository; a detached
                    // fragment skips it.
                    if (isAdded) Toast.makeText(requireContext(), ContentsRepository.getString(requireContext(), "ALERT_GENERIC_ERROR"), Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view, this)
        // Read once here and used later by the Back button.
        val selectedIndex1 = arguments?.getSerializable(Constants.QUESTION_1_SELECTED_INDEX) as Int
        val answer1 = arguments?.getSerializable(Constants.ANSWER_1) as BeanQuestions.Answer

        with(view.rootView) {
            findViewById<Button>(R.id.proceed_btn).setOnClickListener {
                // The progress shown here is hidden by hideProgress in both callbacks below.
                DialogUtils.setProgressMessage("save_bean_system", R.drawable.bean_system_selected, requireActivity())
                // The answer is taken at the index last set by onChoicePerformed or from the
                // arguments; the cast relies on the adapter returning BeanQuestions.Answer items.
                val answer2 = requireView().findViewById<ListView>(R.id.listAnswer).getItemAtPosition(indexAnswerSelected) as BeanQuestions.Answer
                val retrofit = Retrofit.Builder()
                        .baseUrl(Constants.HOST)
                        .addConverterFactory(GsonConverterFactory.create())
                        // the answer closes the progress and opens the result: on the main thread, as on Android
                        .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                        .build()
                val service: NetworkAPI = retrofit.create(NetworkAPI::class.java)
                val data = ArrayList<Data>()
                // Each Data pairs an answer id, converted with toInt, with a fixed question id:
                // the first answer with 11, the second with 12.
                data.add(Data(Answer(answer1.id.toInt()), Question(11)))
                data.add(Data(Answer(answer2.id.toInt()), Question(12)))
                // Both !! throw if the host activity was started without extras or without a
                // bean_system_selected parcel.
                val extras = requireActivity().intent.extras!!
                val beanSystem = extras.getParcelable<BeanSystem>("bean_system_selected")!!
                // The flow time comes from the arguments with the companion value as fallback; the
                // grinder value is converted with toInt.
                val callable = service.beanSystemSecondConfiguration(BeanChoice2_2(
                        "it_IT", beanSystem.grinder.toInt(), beanSystem.temperature, beanSystem.aroma, arguments?.getInt("flow_time", flowTime) ?: flowTime, data)
                )
                callable.enqueue(object : Callback<BeanSettings.BeanSetting> {
                    override fun onResponse(call: Call<BeanSettings.BeanSetting?>, response: Response<BeanSettings.BeanSetting?>) {
                        DialogUtils.hideProgress()
                        // json_settings is a JSON string parsed twice, once per target class; if
                        // it is null or the fragment is detached, only the progress is hidden.
                        if (response.body()?.json_settings != null && isAdded) {
                            val settings = Gson().fromJson(response.body()?.json_settings, BeanSettings.Settings::class.java)
                            val tips = Gson().fromJson(response.body()?.json_settings, BeanSettings.Tips::class.java)
                            DLog.e("BeanFlavourFragment", settings.toString())
                            DLog.e("BeanFlavourFragment", tips.toString())
                            val intent: Intent = Intent(requireActivity(), BeanSystemResultActivity::class.java)
                            intent.putExtra("bean_answer_1_id", answer1)
                            intent.putExtra("bean_answer_2_id", answer2)
                            intent.putExtra("bean_setting_name", extras.getString("bean_setting_name"))
                            intent.putExtra("bean_setting_id", extras.getInt("bean_setting_id"))
                            // With settings, the result gets temperature, grinder and aroma as
                            // bean_setting_1 to 3 and 2 under the key "1".
                            if (settings.settings != null) {
                                intent.putExtra("bean_setting_1", settings.settings?.temperature)
                                intent.putExtra("bean_setting_2", settings.settings?.grinder)
                                intent.putExtra("bean_setting_3", settings.settings?.aroma)
                                intent.putExtra("1", 2)
                                startActivity(intent)
                                // Finishing the host activity means Back from the result screen
                                // does not return to this step.
                                requireActivity().finish()
                            }
                            // The same intent is reused, so tips values replace bean_setting_1 and
                            // 2, and "1" becomes 3.
                            if (settings.tips != null) {
                                intent.putExtra("bean_setting_1", settings.tips?.title)
                                intent.putExtra("bean_setting_2", settings.tips?.body)
                                intent.putExtra("1", 3)
                                startActivity(intent)
                                requireActivity().finish()
                            }
                        }
                    }

                    override fun onFailure(call: Call<BeanSettings.BeanSetting?>, t: Throwable) {
                        DialogUtils.hideProgress()
                        // Nothing is shown once the fragment has been detached.
                        if (this@BeanFlavourFragment.isAdded) {
                            // Uses the localized message when there is one, else the throwable's
                            // toString.
                            showConnectionErrorDialog(t.localizedMessage ?: t.toString())
                        }
                    }
                })
            }
        }
        // Goes back with the first answer's index and the flow time kept in the arguments.
        view.rootView.findViewById<Button>(R.id.back_btn).setOnClickListener {
            (requireActivity() as NewBeanActivity).router?.navigateToCream(selectedIndex1, arguments?.getInt("flow_time", flowTime) ?: flowTime)
        }
        // The keys and image are passed to the host; the null and false values are passed through
        // as given.
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2).setOnClickListener {
            beanAssistantListener.onBeanAssistantShowClicked(
                    "BSA_FL_TITLE",
                    "BSA_FL_BODY_1",
                    "BSA_FL_BODY_2",
                    R.drawable.bsa_flavour_image,
                    null,
                    false
            )
        }
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view).setOnClickListener {
            beanAssistantListener.onBeanAssistantCloseClicked()
        }
    }

    /**
     * Callers check isAdded first, since fragmentManager!! throws when the fragment is not
     * attached.
     */
    fun showConnectionErrorDialog(message: String) {
        val singleDialog: DialogSingleButton = DialogSingleButton.getInstance("ALERT_HEADER_ATTENTION", message, "ALERT_BUTTON_OK", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
        // Not cancelable, so only the OK button, which dismisses it, closes the dialog.
        singleDialog.isCancelable = false
        val trans = fragmentManager!!.beginTransaction()
        trans.add(singleDialog, DialogSingleButton::class.java.name)
        // commitAllowingStateLoss lets the dialog be added even if the activity state has already
        // been saved.
        trans.commitAllowingStateLoss()
    }
}
