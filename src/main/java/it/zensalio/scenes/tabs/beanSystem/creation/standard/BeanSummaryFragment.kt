/*
 * Builds the last step of the bean setup flow, where the user names the bean, can add a cropped
 * photo and then proceeds to the result screen. The IS_FROM_QRCODE argument picks one of two paths
 * in onViewCreated. The questionnaire path sends the two stored answers to the server through
 * Retrofit, reads temperature, grinder and aroma from the returned json_settings, and hands them
 * to BeanSystemResultActivity together with the name and photo URI. The QR path fills in a fixed
 * name and image and opens the same activity with every setting at 1, without a request. A photo
 * flows from the crop result in onActivityResult, through beanImageViewModel.getImage, to the
 * onImageGet observer, which shows the bitmap.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.standard

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage

import it.zensalio.Constants
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.fragments.base.BaseFragment
import it.zensalio.itf.NetworkAPI
import it.zensalio.model.BeanChoice1
import it.zensalio.model.BeanChoice2
import it.zensalio.model.BeanQuestions
import it.zensalio.model.BeanSettings
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.beanSystem.creation.BeanImageViewModel
import it.zensalio.scenes.tabs.beanSystem.creation.BeanSystemResultActivity
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DialogUtils
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.dialogs.DialogSingleButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BeanSummaryFragment : BaseFragment() {
    /**
     * Set in onAttach by casting the host context, so attaching to an activity that does not
     * implement BeanSummaryInterface throws ClassCastException.
     */
    private lateinit var beanAssistantListener: BeanSummaryInterface
    /**
     * Holds the bitmap decoded from the last Uri delivered by onImageGet; it is written only by
     * that observer.
     */
    var bitmapCaptured: Bitmap? = null

    /**
     * Lazy, so the ViewModel is fetched on first use, and scoped to this fragment through
     * ViewModelProviders.of(this).
     */
    private val beanImageViewModel by lazy {
        ViewModelProviders.of(this).get(BeanImageViewModel::class.java)
    }
    /**
     * Stays Uri.EMPTY until a crop succeeds; its string form goes to the result activity as
     * bean_setting_photo, so without a photo the extra carries Uri.EMPTY's string form.
     */
    var imageUri : Uri = Uri.EMPTY

    override fun onAttach(context: Context) {
        super.onAttach(context)
        beanAssistantListener = context as BeanSummaryInterface
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_summary, container, false)

        beanImageViewModel.onImageGet.observe(
            this,
            androidx.lifecycle.Observer<Uri> {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, it)
                this@BeanSummaryFragment.view?.findViewById<ImageView>(R.id.imageCaptured)?.setImageBitmap(bitmap)
                val imagePlaceHolder = this@BeanSummaryFragment.view!!.findViewById<ImageView>(R.id.image_placeholder)
                val imageOverlay = this@BeanSummaryFragment.view!!.findViewById<ImageView>(R.id.image_over_captured)
                imagePlaceHolder.setImageResource(R.drawable.modify_photo)
                imageOverlay.visibility = View.GONE

                bitmapCaptured = bitmap

                // Proceed is enabled only when the name is non-empty, the same rule the
                // TextWatcher applies; a photo picked while the name field is cleared leaves the
                // button disabled.
                this@BeanSummaryFragment.view!!.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled =
                    this@BeanSummaryFragment.view!!.findViewById<CustomFontEditText>(R.id.insert_name_edit).text!!.length > 0
            })

        return view
    }

    /**
     * Runs first in onViewCreated; each branch there then sets the proceed button's enabled state
     * itself.
     */
    private fun initViews(root: View) = with(root.rootView) {
        findViewById<Button>(R.id.proceed_btn).isEnabled = false;
    }

    /**
     * A successful crop stores the cropped Uri and passes it to getImage, which in turn feeds the
     * onImageGet observer set up in onCreateView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode === CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode === Activity.RESULT_OK) {
                imageUri = result.uri
                beanImageViewModel.getImage(imageUri)

            } else if (resultCode === CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)

        // A bean coming from a QR code gets a fixed preset instead of the questionnaire answers
        val fromQR=arguments?.getSerializable(Constants.IS_FROM_QRCODE) as Boolean
        if(!fromQR){
        // The first free bean position is the format argument for the default name; the !! at its
        // use throws if the list yields null.
        val position = Constants.FREE_BEAN_POSITIONS?.get(0)

        // (the field shows the formatted name without its resolved-text tag)
        view.findViewById<CustomFontEditText>(R.id.insert_name_edit).setText(
            ContentsRepository.getString(requireContext(), ContentsRepository.getFormattedString(
                requireContext(),
                "VIEW_Z10_BEAN_SYSTEM_NAME",
                position!!
            ))
        )

        // Enabled here because the name field has just been filled with a default name.
        view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true

        // Only onTextChanged does work: any non-empty text enables proceed and an empty field
        // disables it.
        view.findViewById<CustomFontEditText>(R.id.insert_name_edit).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(text: Editable) {

            }

            override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = text.length > 0
            }

        })

        // Off wifi no photo can be picked: a standard bean image tinted with the colour of the
        // first free position is shown instead. Only on wifi does tapping add_image start the
        // picture flow.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI) {
            view.findViewById<ImageView>(R.id.imageCaptured)
                .setImageResource(R.drawable.standard_bean_photo)
            val colorIndex=Constants.FREE_BEAN_POSITIONS[0]
            // Utils.getBeanColorFromIndex maps the position to a colour resource, which getColor
            // then resolves.
            view.findViewById<ImageView>(R.id.imageCaptured).setColorFilter(requireActivity().getColor(Utils.getBeanColorFromIndex(colorIndex)))
            view.findViewById<ImageView>(R.id.image_placeholder).visibility = View.GONE
            view.findViewById<ImageView>(R.id.image_over_captured).visibility = View.GONE

        } else {
            view.findViewById<ConstraintLayout>(R.id.add_image).setOnClickListener {
                beanImageViewModel.takePicture(this, requireActivity())
            }
        }

        // These casts to non-null types throw if a key is missing; the questionnaire newInstance
        // always sets all four.
        val indexA=arguments?.getSerializable(Constants.QUESTION_1_SELECTED_INDEX) as Int
        val indexB=arguments?.getSerializable(Constants.QUESTION_2_SELECTED_INDEX) as Int
        val answerA=arguments?.getSerializable(Constants.ANSWER_1) as BeanQuestions.Answer
        val answerB=arguments?.getSerializable(Constants.ANSWER_2) as BeanQuestions.Answer

        // On proceed a progress dialog is shown, a Retrofit client for Constants.HOST with a Gson
        // converter is built, and the two answers are sent.
        view.rootView.findViewById<Button>(R.id.proceed_btn).setOnClickListener { _ ->

            DialogUtils.setProgressMessage(
                "save_bean_system",
                R.drawable.bean_system_selected,
                requireActivity()
            )
            val retrofit = Retrofit.Builder()
                .baseUrl(Constants.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                // the answer closes the progress and opens the result: on the main thread, as on Android
                .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                .build()


            val retrofitAPI = retrofit.create(NetworkAPI::class.java)

            // The request carries one entry per question, pairing answer id with question number;
            // answer ids "5" and "12" become (5, question 1) and (12, question 2). toInt throws
            // NumberFormatException on a non-numeric id.
            val questions = ArrayList<BeanChoice2.Data>()

            val answerId1 = BeanChoice2.Answer(answerA!!.id.toInt())
            val questionId1 = BeanChoice2.Question(1)
            val bc1 = BeanChoice2.Data(answerId1, questionId1)
            questions.add(bc1)

            val answerId2 = BeanChoice2.Answer(answerB!!.id.toInt())
            val questionId2 = BeanChoice2.Question(2)
            val bc2 = BeanChoice2.Data(answerId2, questionId2)
            questions.add(bc2)

            val beanChoice2 = BeanChoice1.BeanChoice1_2(
                "it_IT",
                questions
            )

            val call = retrofitAPI.beanSystemFirstConfiguration(beanChoice2)
            call.enqueue(object : Callback<BeanSettings.BeanSetting?> {
                override fun onResponse(
                    call: Call<BeanSettings.BeanSetting?>,
                    response: Response<BeanSettings.BeanSetting?>
                ) {
                    // Progress is hidden before the body is checked, so the dialog does not remain
                    // whatever the outcome.
                    DialogUtils.hideProgress()

                    // The body can be null, for instance on a non-2xx response; then nothing
                    // happens beyond hiding the progress.
                    val json = response.body()?.json_settings
                    // isAdded guards the requireActivity calls below, which throw if the answer
                    // arrives after the fragment has been detached.
                    if (json != null && this@BeanSummaryFragment.isAdded) {
                        val model = Gson().fromJson(json, BeanSettings.Settings::class.java)
                        val modelTips = Gson().fromJson(json, BeanSettings.Tips::class.java)
                        val intent = Intent (requireActivity(), BeanSystemResultActivity::class.java)
                        intent.putExtra("bean_answer_1_id", answerA)
                        intent.putExtra("bean_answer_2_id", answerB)

                        // The name is read when the answer arrives, not at click time, so edits
                        // made during the request are included.
                        intent.putExtra("bean_setting_name", view.findViewById<CustomFontEditText>(R.id.insert_name_edit).text.toString())
                        // Only when settings are present is the result activity started and this
                        // one finished; otherwise the user stays on this screen.
                        if (model.settings != null) {
                            intent.putExtra("bean_setting_1", model.settings!!.temperature)
                            intent.putExtra("bean_setting_2", model.settings!!.grinder)
                            intent.putExtra("bean_setting_3", model.settings!!.aroma)
                            // The QR path puts the same extra "1" with value 1.
                            intent.putExtra("1", 1)
                            intent.putExtra("bean_setting_photo",imageUri.toString())
                            startActivity(intent)
                            requireActivity().finish()
                        }
                    }


                }

                override fun onFailure(call: Call<BeanSettings.BeanSetting?>, t: Throwable) {
                    DialogUtils.hideProgress()
                    // localizedMessage may be null, so the exception's own description is shown
                    // instead. Nothing is shown once the fragment has been detached.
                    if (this@BeanSummaryFragment.isAdded) {
                        showConnectionErrorDialog(t.localizedMessage ?: t.toString())
                    }
                }
            })
        }

            // Back returns to the roast step through the activity's router, passing both indices
            // and the first answer.
            view.rootView.findViewById<Button>(R.id.back_btn).setOnClickListener { _ ->
                (requireActivity() as NewBeanActivity).router?.navigateToRoast(indexA,indexB,answerA)
            }
        } else {
            // On the QR path back falls through to the activity's own back handling.
            view.rootView.findViewById<Button>(R.id.back_btn).setOnClickListener { _ ->
                requireActivity().onBackPressed()
            }

            // The QR path shows a fixed image and name and wires no photo picking.
            view.findViewById<ImageView>(R.id.imageCaptured)
                .setImageResource(R.drawable.lavazza_crema_e_gusto_forte)
            view.findViewById<ImageView>(R.id.image_over_captured).visibility = View.GONE
            view.findViewById<ImageView>(R.id.image_placeholder).visibility = View.GONE
            view.findViewById<CustomFontEditText>(R.id.insert_name_edit).setText("Lavazza Crema Gusto")

            view.rootView.findViewById<Button>(R.id.proceed_btn).isEnabled = true

            // Fixed answers with id "1" and all three settings at 1 are sent; no network request
            // is made.
            view.rootView.findViewById<Button>(R.id.proceed_btn).setOnClickListener { _ ->
                val answerA=BeanQuestions.Answer("1","1",1,null,null)
                val answerB=BeanQuestions.Answer("1","1",1,null,null)
                val intent = Intent (requireActivity(), BeanSystemResultActivity::class.java)
                intent.putExtra("bean_answer_1_id", answerA)
                intent.putExtra("bean_answer_2_id", answerB)

                    intent.putExtra("bean_setting_name", view.findViewById<CustomFontEditText>(R.id.insert_name_edit).text.toString())
                    intent.putExtra("bean_setting_1", 1)
                    intent.putExtra("bean_setting_2", 1)
                    intent.putExtra("bean_setting_3", 1)
                    intent.putExtra("1", 1)
                startActivity(intent)
                requireActivity().finish()
            }
        }

        // Asks the host to open the assistant with the reminder title, body and image; the null
        // and false arguments are passed on to the host as they stand.
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2)
            .setOnClickListener {
                beanAssistantListener.onBeanAssistantShowClicked(
                    "BSA_3_TITLE",
                    "BSA_3_BODY_1",
                    null,
                    R.drawable.bsa_remind_name_image,
                    null,
                    false
                )
            }

        // Asks the host to close the assistant.
        view.rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view)
            .setOnClickListener {
                beanAssistantListener.onBeanAssistantCloseClicked()
            }


    }

    /**
     * The step icons mark steps 1 and 2 as done and step 3 as selected.
     */
    override fun setUpAppBar(): AppBarParams {
        return AppBarParams(
            "VIEW_BEANSYSTEM_TITLE_3",
            "VIEW_BEANSYSTEM_SUBTITLE_3",
            R.drawable.step_1_done,
            R.drawable.step_2_done,
            R.drawable.step_3_selected,
            View.VISIBLE,
            View.VISIBLE
        )
    }

    /**
     * The single-button dialog cannot be cancelled and only closes on OK. message!! throws on
     * null; the only caller here passes a non-null string.
     */
    fun showConnectionErrorDialog(message: String?) {
        val dialog =
            DialogSingleButton.getInstance(
                "ALERT_HEADER_ATTENTION",
                message!!,
                "ALERT_BUTTON_OK",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        dialog.isCancelable = false
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.add(dialog, DialogSingleButton::class.java.name)
        // commitAllowingStateLoss lets the dialog be added even after the state has been saved, at
        // the cost of it not being restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    companion object {

        /**
         * Questionnaire factory: it stores both indices and answers and sets IS_FROM_QRCODE to
         * false, which is exactly the set of arguments that branch reads.
         */
        fun newInstance(selectedIndex1:Int,selectedIndex2:Int,answer1:BeanQuestions.Answer,answer2:BeanQuestions.Answer): BeanSummaryFragment {
            val bundle = Bundle().apply {
                putSerializable(Constants.QUESTION_1_SELECTED_INDEX,selectedIndex1)
                putSerializable(Constants.QUESTION_2_SELECTED_INDEX,selectedIndex2)
                putSerializable(Constants.ANSWER_1,answer1)
                putSerializable(Constants.ANSWER_2,answer2)
                putSerializable(Constants.IS_FROM_QRCODE,false)

            }

            val fragment = BeanSummaryFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Stores only the flag; onViewCreated reads the index and answer arguments when the flag
         * is false, so those casts would throw if this were called with false.
         */
        fun newInstance(isFromQR: Boolean): BeanSummaryFragment {
            val bundle = Bundle().apply {
                putSerializable(Constants.IS_FROM_QRCODE,isFromQR)
            }

            val fragment = BeanSummaryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The host activity implements this to receive the assistant show and close calls inherited
     * from BeanAssistantInterface.
     */
    interface BeanSummaryInterface : BeanAssistantInterface
}
