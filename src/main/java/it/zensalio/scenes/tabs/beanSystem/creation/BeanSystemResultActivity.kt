/*
 * Shows the outcome of creating, adapting or viewing a bean system, with the mode chosen by the
 * integer extra under key "1": 1 and 2 show machine settings and a save flow, and 3 shows
 * read-only tips. onCreate sets up the header and demo hints, then calls onServiceConnected, which
 * runs initViews. For modes 1 and 2, initViews asks BeanImageViewModel either to load the photo or
 * to encode a null bitmap. The onImageGet observer decodes any loaded image and feeds it back to
 * encodeBitmap, and the onEncodedImage observer wires the save button. EventBus registration
 * follows onStart and onStop.
 */
package it.zensalio.scenes.tabs.beanSystem.creation

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseServiceActivity
import it.zensalio.activities.listeners.BeanSystemAbortListener
import it.zensalio.ecam.model.enums.BeverageTasteValue
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.BeanSystemInsertEvent
import it.zensalio.events.BeanSystemInsertRequestEvent
import it.zensalio.events.BusyMachineAlertEvent
import it.zensalio.model.BeanQuestions
import it.zensalio.model.BeanSystem
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogNoButton
import it.zensalio.widget.dialogs.DialogTwoButtons


import org.greenrobot.eventbus.EventBus

/**
 * In this activity the bean system results may be observed.
 * The save button only gets its click listener once the encoded image
 * has been observed.
 */
class BeanSystemResultActivity : BaseServiceActivity()
{
    /**
     * Each of these getters calls findViewById on every access, so they work only after
     * setContentView in onCreate.
     */
    private val common_header_title: android.widget.TextView get() = findViewById(R.id.common_header_title)
    private val common_header_subtitle: android.widget.TextView get() = findViewById(R.id.common_header_subtitle)
    private val beansystem_demo_hint: View get() = findViewById(R.id.beansystem_demo_hint)
    private val close_btn: android.widget.ImageButton get() = findViewById(R.id.close_btn)
    private val save_btn: android.widget.Button get() = findViewById(R.id.save_btn)
    private val bean_result_subtitle: android.widget.TextView get() = findViewById(R.id.bean_result_subtitle)
    private val bean_machine_settings: View get() = findViewById(R.id.bean_machine_settings)
    private val bean_machine_tips: View get() = findViewById(R.id.bean_machine_tips)
    private val bean_temperature_layout: View get() = findViewById(R.id.bean_temperature_layout)
    private val bean_grinding_layout: View get() = findViewById(R.id.bean_grinding_layout)
    private val bean_aroma_layout: View get() = findViewById(R.id.bean_aroma_layout)
    private val answer_1: android.widget.TextView get() = findViewById(R.id.answer_1)
    private val answer_2: android.widget.TextView get() = findViewById(R.id.answer_2)
    private val tips_title: android.widget.TextView get() = findViewById(R.id.tips_title)
    private val tips_body: android.widget.TextView get() = findViewById(R.id.tips_body)
    private val TAG = BeanSystemResultActivity::class.java.simpleName
    /**
     * Created on first use and scoped to this activity, so the same view model and its LiveData
     * survive configuration changes.
     */
    private val beanImageViewModel : BeanImageViewModel by lazy {
        ViewModelProviders.of(this).get(BeanImageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bean_system_result)

        // The header and the other texts in this class are assigned as literal keys, not through
        // ContentsRepository.
        common_header_title.text = "VIEW_BEAN_RESULT_TITLE"
        common_header_title.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Demo mode shows the subtitle and the demo hint; otherwise both are removed from the
        // layout with GONE.
        if(ZensaLioManager.getInstance().isInDemoMode)
        {
            common_header_subtitle.setTextColor(ContextCompat.getColor(this, R.color.white))
            common_header_subtitle.visibility = View.VISIBLE
            beansystem_demo_hint.visibility = View.VISIBLE
        }
        else
        {
            common_header_subtitle.visibility = View.GONE
            beansystem_demo_hint.visibility = View.GONE
        }
        close_btn.setColorFilter(ContextCompat.getColor(this, R.color.white))

        //initialize the views
        onServiceConnected()

        // A logged-out user keeps a disabled save button, even though the encoded-image observer
        // still attaches a click listener to it.
        if(!ZensaLioManager.getInstance().IS_USER_LOGGED)
            save_btn.isEnabled = false

        // Every emission replaces the save listener, so saving uses whichever encoded bitmap
        // arrived last. Example: mode 1 with a photo first requests encodeBitmap(null), then
        // getImage, and the later encoded photo supersedes the null one.
        beanImageViewModel.onEncodedImage.observe(this, Observer {
            encodedBitmap ->

            val extras = intent.extras
            save_btn.setOnClickListener{
                // A missing service, machine or status gives null, which is not true, so those
                // cases fall to the busy-machine alert.
                if (ZensaLio.getInstance().connectService?.ecamMachine()?.lastData2?.isReadyToWork == true) {
                    // The button is disabled before saving, so a second tap cannot start another
                    // save.
                    save_btn.isEnabled = false
                    // The extras are asserted non-null here; encoding is only requested from
                    // initViews after it has checked that the extras exist.
                    var createdBeanSystem = beanImageViewModel.saveBean(extras!!, encodedBitmap)
                    when {
                        // In creation mode the new bean system is handed over through the
                        // insert-request event, and the activity closes at once.
                        extras!!.getInt("1") == 1 -> {
                            EventBus.getDefault().post(BeanSystemInsertRequestEvent(createdBeanSystem))
                            finish()
                        }
                        // Adaptation mode does not post an event. The success dialog closes the
                        // activity itself after its delay.
                        extras!!.getInt("1") == 2 -> {
                            //Eseguo il save del bean system anche nello stadio
                            //di adattamento
                            beanImageViewModel.saveBean(extras!!, encodedBitmap)
                            showSuccessfulSavedDialog()
                        }
                    }
                } else {
                    // The button stays enabled here, so the user can retry once the machine
                    // reports ready.
                    EventBus.getDefault().post(BusyMachineAlertEvent())
                }
            }
        })

        beanImageViewModel.onImageGet.observe(this, object: Observer<Uri?>{
            override fun onChanged(uri: Uri?) {
                var bitmap: Bitmap? = null;

                // Uri.EMPTY marks "no photo"; the bitmap then stays null and a null is encoded.
                if (uri != Uri.EMPTY) {
                    // The image is decoded synchronously through the content resolver before
                    // encoding.
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
                }

                beanImageViewModel.encodeBitmap(bitmap);
            }
        })
    }

    /**
     * Both buttons dismiss, post BeanSystemInsertEvent and finish. Only YES also asks the service
     * to select the new bean by id, and it is skipped when the bean or the service is null.
     */
    private fun showBeanSelectionDialog(beanCreated: BeanSystem?)
    {

        DialogTwoButtons.getInstance("VIEW_SELECTBEAN_DIALOG_TITLE",
                "VIEW_SELECTBEAN_DIALOG_TEXT",
                "ALERT_BUTTON_YES",
                "ALERT_BUTTON_NO",
                DialogInterface.OnClickListener { dialogInterface, _ ->

                    dialogInterface.dismiss()

                    //select the created bean system if the YES button is pressed
                    beanCreated?.let {
                        ZensaLio.getInstance().connectService?.selectBeanSystem(beanCreated.id)
                    }

                    EventBus.getDefault().post(BeanSystemInsertEvent())
                    finish()
                },
                DialogInterface.OnClickListener { dialogInterface, _ ->

                    dialogInterface.dismiss()

                    EventBus.getDefault().post(BeanSystemInsertEvent())
                    finish()
                },
                false).show(supportFragmentManager, "")
    }

    /**
     * The dialog stays up for 3000 ms, then dismisses and finishes. dismissAllowingStateLoss
     * avoids an exception if the activity has saved its state by then.
     */
    private fun showSuccessfulSavedDialog()
    {
        val dlg = DialogNoButton.getInstance("BEANSYSTEM_SAVED_TITLE_DIALOG",
                "BEANSYSTEM_SAVED_MESSAGE_DIALOG",
                true)
        dlg.show(supportFragmentManager, "")

        Handler().postDelayed({
            dlg.dismissAllowingStateLoss()
            finish()
        }, 3000)
    }

    /**
     * Null extras set up nothing, and no encoding is requested, so the save button never gets a
     * click listener.
     */
    private fun initViews()
    {
        val extras = intent.extras

        if (extras != null) {
            //creation or adaptation process
            if(extras.getInt("1") == 1 || extras.getInt("1") == 2)
            {
                // In both editable modes, closing goes through the abort listener instead of
                // finishing directly.
                close_btn.setOnClickListener(
                        BeanSystemAbortListener(this, true))

                save_btn.text = "VIEW_C229_SAVE_BTN"

                if(extras.getInt("1") == 1)
                {
                    bean_result_subtitle.text = "VIEW_BEAN_ADAPT_SUBTEXT_TITLE"
                    // Encoding null right away gives the save button a listener even if no photo
                    // ever loads.
                    beanImageViewModel.encodeBitmap(null)
                }
                else if(extras.getInt("1") == 2)
                {
                    bean_result_subtitle.text = "VIEW_BEAN_RESULT_STEP2"
                    beanImageViewModel.encodeBitmap(null)
                }

                bean_machine_settings.visibility = View.VISIBLE
                bean_machine_tips.visibility = View.GONE
                //view initialization for machine parameters
                bean_temperature_layout.findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.icn_temperature_small)

                bean_temperature_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).text = "VIEW_BEAN_RESULT_TEMPERATURE"

                bean_grinding_layout.findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.icn_grinding)

                bean_grinding_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).text = "VIEW_BEAN_RESULT_GRINDING"

                bean_aroma_layout.findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.coffee)

                bean_aroma_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).text = "VIEW_BEAN_RESULT_AROMA"

                // These non-null casts throw if an answer extra is missing, so modes 1 and 2 both
                // require them, even though mode 2 hides the answers.
                val answer1 = extras.get("bean_answer_1_id") as BeanQuestions.Answer

                val answer2 = extras.get("bean_answer_2_id") as BeanQuestions.Answer
                // In these modes bean_setting_1 to bean_setting_3 are ints, converted to string
                // ids for temperature, grinder level and taste.
                val temperatureId = Utils.getTemperatureString(Temperature.fromValue(extras.getInt("bean_setting_1")))
                val grindingId = Utils.getGrinderString(extras.getInt("bean_setting_2"))
                val aromaId = Utils.getReadableTasteString(BeverageTasteValue.fromIntValue(extras.getInt("bean_setting_3")))

                if(extras.getInt("1") == 1)
                {
                    answer_1.visibility = View.VISIBLE

                    answer_2.visibility = View.VISIBLE

                    answer_1.text = Utils.fromIdToStringResource(answer1.id_answer, this)
                    // The second answer's text is inserted into the roast-level format string.
                    answer_2.text = ContentsRepository.getFormattedString(this, "VIEW_BEAN_RESULT_ROAST_LEVEL", Utils.fromIdToStringResource(answer2.id_answer, this))
                }
                else if(extras.getInt("1") == 2)
                {
                    answer_1.visibility = View.GONE

                    answer_2.visibility = View.GONE

                }

                bean_temperature_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).text = ContentsRepository.getString(this, temperatureId)
                bean_grinding_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).text = ContentsRepository.getString(this, grindingId)
                bean_aroma_layout.findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).text = ContentsRepository.getString(this, aromaId)

                // A photo counts only when the extra is present and differs from Uri.EMPTY's
                // string form; otherwise null is encoded again.
                if(extras.getString("bean_setting_photo") != null
                        && extras.getString("bean_setting_photo") != Uri.EMPTY.toString())
                {
                    val uri = Uri.parse(extras.getString("bean_setting_photo"))
                    beanImageViewModel.getImage(uri)
                }
                else
                    beanImageViewModel.encodeBitmap(null)
            }
            //view mode
            else if(extras.getInt("1") == 3)
            {

                // In view mode both buttons only finish, and no encoding is requested, so the save
                // observer does not replace this listener.
                save_btn.text = "VIEW_F2_CANCEL_BUTTON"

                save_btn.setOnClickListener { finish() }

                close_btn.setOnClickListener { finish() }

                bean_result_subtitle.text = "VIEW_BEAN_RESULT_TIPS"

                bean_machine_tips.visibility = View.VISIBLE
                bean_machine_settings.visibility = View.GONE

                // In view mode the same setting keys hold strings, not ints, and they are used
                // directly as resource ids for the tip title and body.
                val temperatureId = extras.getString("bean_setting_1")
                val aromaId = extras.getString("bean_setting_2")

                tips_title.text = Utils.fromIdToStringResource(temperatureId, this)
                tips_body.text = Utils.fromIdToStringResource(aromaId, this)

            }
        }
    }

    /**
     * Besides overriding the base-class hook, this is called directly from onCreate. initViews can
     * therefore run more than once, reassigning texts and listeners and requesting encoding again
     * each time.
     */
    override fun onServiceConnected()
    {
        initViews()
    }

    /**
     * A successful write closes the screen; a failed one keeps it open and shows a short
     * generic-error toast.
     */
    internal fun parameterWriteResult(result: Boolean)
    {
        if(result)
        {
            finish()
        }
        else
        {
            Toast.makeText(this, ContentsRepository.getString(this, "ALERT_GENERIC_ERROR"), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart()
    {
        super.onStart()
        // Registration failures are logged, not rethrown. orEmpty covers exceptions without a
        // message.
        try {
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage.orEmpty())
        }

    }

    override fun onStop()
    {
        super.onStop()
        // Unregistering in onStop pairs with the onStart registration, so events are delivered
        // only while the activity is visible.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage.orEmpty())
        }

    }
}
