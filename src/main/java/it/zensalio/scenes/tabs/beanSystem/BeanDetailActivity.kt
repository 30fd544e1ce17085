/*
 * Shows one bean setting passed in through the intent and lets the user rename it, change its
 * photo and start a brewing flow from it. onCreate reads the bean and wires two image observers: a
 * cropped picture URI becomes a bitmap and then an encoded string, which is written to the
 * machine's datum store. onServiceConnected, also run again from onStart, reads the flow time and
 * espresso counter from the machine over Wi-Fi or BLE, then fills the view. Parameter replies are
 * posted on the EventBus and decide what the start button does. Remote-control state, refreshed on
 * resume and on RemoteControlEvent, only changes the button's look, while the click handler checks
 * it at click time.
 */
package it.zensalio.scenes.tabs.beanSystem

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.theartofdev.edmodo.cropper.CropImage

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.activities.base.BaseActivityMachineStatus
import it.zensalio.ayla.constant.AylaProperties
import it.zensalio.ecam.EcamUtils
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Parameter
import it.zensalio.ecam.model.enums.Temperature
import it.zensalio.events.ParameterReceivedEvent
import it.zensalio.events.RemoteControlEvent
import it.zensalio.itf.ParametersReadListener
import it.zensalio.model.BeanSystem
import it.zensalio.scenes.tabs.beanSystem.creation.BeanImageViewModel
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.utils.ContentsRepository
import it.zensalio.utils.DLog
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontEditText
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.dialogs.DialogNoButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeanDetailActivity: BaseActivityMachineStatus(), ParametersReadListener {

    /**
     * Must equal the literal key used in newIntent, otherwise onCreate finds no bean and
     * beanSystem stays uninitialized.
     */
    private val BEAN_SYSTEM_EXTRA ="bean_system_extra"
    private lateinit var beanSystem: BeanSystem

    /**
     * Both values stay null until a parameter event carries them, and they are never reset, so a
     * later event missing one keeps the earlier value.
     */
    private var espressoCounter : Int? = null
    private var flowTime: Int? = null


    companion object {

        /**
         * Puts the bean into the extras under the key that onCreate reads back and casts to
         * BeanSystem.
         */
        fun newIntent(context: Context, beanSelected : BeanSystem): Intent {
            val intent = Intent(context, BeanDetailActivity::class.java)
            intent.putExtra("bean_system_extra", beanSelected)
            return intent
        }

        private val TAG = BeanDetailActivity::class.java.name
    }

    private var imageUri: Uri? = null

    private val beanImageViewModel: BeanImageViewModel by lazy {
        ViewModelProviders.of(this).get(BeanImageViewModel::class.java)
    }

    /**
     * Starts true so clicks work until setButtons has read the real state from the connect
     * service.
     */
    private var isRemoteControlEnabled = true

    /**
     * When the service is not connected yet, setup stops before the bean is read, and onStart then
     * skips the connected setup because beanSystem is not initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bean_system_detail)

        if ( ! isServiceConnected ) return

        if(intent.extras != null){
            beanSystem = intent.extras!!.get(BEAN_SYSTEM_EXTRA) as BeanSystem
        }

        findViewById<ImageButton>(R.id.close_btn).setOnClickListener {
            finish()
        }

        // Receives the encoded image produced by encodeBitmap and stores it under a per-bean key,
        // for example bean id 3 gives "BS3IMG".
        beanImageViewModel.onEncodedImage.observe(this, Observer { encodedImage ->

            val screenKey = "BS${beanSystem.id}IMG"

            // A bean without an image gets a new datum, otherwise the existing one is updated
            if ( beanSystem.image.isNullOrBlank() ) {
                // With no network instance nothing is sent, but the local bean still takes the new
                // image.
                ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance?.also {
                    it.writeDatum(ZensaLioManager.getInstance().currentSelectedEcam.dsn, screenKey, encodedImage)
                }
                beanSystem.image = encodedImage
            }else{
                ZensaLio.getInstance().connectServiceWifi.aylaNetworkInstance?.also {
                    it.updateDatum(ZensaLioManager.getInstance().currentSelectedEcam.dsn, screenKey, encodedImage)
                }
                beanSystem.image = encodedImage
            }
        })


        // Runs after getImage is called from onActivityResult: the cropped picture is loaded from
        // the content resolver, shown, then handed on for encoding, which feeds the observer
        // above.
        beanImageViewModel.onImageGet.observe(this, Observer {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, it)
            findViewById<ImageView>(R.id.bean_image).setImageBitmap(bitmap)
            beanImageViewModel.encodeBitmap(bitmap)
        })
    }

    override fun onServiceConnected(){

        // Saves the typed name through the view model with a copy of the bean whose image is null,
        // then mirrors the name locally and resets the accept button to its disabled close icon.
        findViewById<ImageView>(R.id.button_accept_bean_name).setOnClickListener {

        val beanSystem = BeanSystem(beanSystem.id, findViewById<CustomFontEditText>(R.id.bean_name_edit).text.toString(),
            null,
            beanSystem.isEnable,false,
           beanSystem.grinder,
           beanSystem.temperature,
           beanSystem.aroma, 200)

        beanImageViewModel.updateBeanName(beanSystem)
        this.beanSystem.name = findViewById<CustomFontEditText>(R.id.bean_name_edit).text.toString()
        findViewById<ImageView>(R.id.button_accept_bean_name).isEnabled = false
        findViewById<ImageView>(R.id.button_accept_bean_name).setImageResource(R.drawable.icn_close)
        Utils.hideKeyboard(this)
        Toast.makeText(this, ContentsRepository.getString(this,"VIEW_F2_ALERT_MESSAGE"), Toast.LENGTH_SHORT).show()
    }

        // Over Wi-Fi one call reads the bean-system parameters; over BLE flow time and espresso
        // counter are read by two separate calls.
        if (ZensaLioManager.getInstance().CONNECTION_TYPE == ZensaLioManager.getInstance().CONNECTION_WIFI) {
            ZensaLio.getInstance().connectServiceWifi.readBeanSystemPar()
        } else {
            ZensaLio.getInstance().connectService?.getBleManager()?.readFlowTime(AylaProperties.CBS_FLOW_TIME, 1)
            ZensaLio.getInstance().connectService?.getBleManager()?.readParameters(AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER, 1)
        }

        // initView runs on every call, so the view and its listeners are set up again each time
        // the screen starts.
        initView()
    }



    /**
     * Gives the base activity the machine currently selected in the manager, or null when the
     * manager is absent.
     */
    override fun getConnectedEcam(): EcamMachine?{
        return ZensaLioManager.getInstance()?.currentSelectedEcam
    }


    /**
     * Starts with the accept button disabled because the name field has not been edited yet.
     */
    private fun initView(){

        findViewById<ImageView>(R.id.button_accept_bean_name).isEnabled = false
        if ( !beanSystem.image.isNullOrBlank() ) {

            // The stored image is a Base64 string, decoded to bytes and then to a bitmap before
            // Glide shows it.
            var decodedString = Base64.decode(beanSystem.image, Base64.DEFAULT)
            var decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            Glide.with(this).load(decodedByte).into(findViewById<ImageView>(R.id.bean_image))

        }else{

                val modelId = ZensaLioManager.getInstance().currentSelectedEcam.appModelId.uppercase()

                // Models whose upper-cased app model id contains neither constant get a plain
                // placeholder; the other models get the standard photo tinted with the bean's
                // color and lose the picture button.
                if (!modelId.contains(Constants.APPMODELID_MILKCORE) && !modelId.contains(Constants.APPMODELID_PD_SOUL)) {
                    findViewById<ImageView>(R.id.bean_image).setImageResource(R.drawable.beans_photo_placeholder)
                }else {
                    findViewById<ImageView>(R.id.bean_image).setImageResource(R.drawable.standard_bean_photo)
                    findViewById<ImageView>(R.id.bean_image).setColorFilter(getColor(Utils.getBeanColorFromIndex(beanSystem.id)))
                    findViewById<ImageView>(R.id.bean_update_picture).visibility = View.INVISIBLE

                }

            }

        findViewById<CustomFontEditText>(R.id.bean_name_edit).setText(beanSystem.name)
        findViewById<CustomFontEditText>(R.id.bean_name_edit).setOnClickListener {
            findViewById<CustomFontEditText>(R.id.bean_name_edit).isCursorVisible = true
        }

        findViewById<CustomFontEditText>(R.id.bean_name_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Enables accept only for a trimmed, non-empty name that differs from the current
                // one, so with the name "Arabica" typing "Arabica " leaves it disabled.
                if (s.toString().trim() != beanSystem.name && s.toString().trim().isNotEmpty()) {
                    findViewById<ImageView>(R.id.button_accept_bean_name).isEnabled = true
                    findViewById<ImageView>(R.id.button_accept_bean_name).setImageResource(R.drawable.icn_check)
                } else {
                    findViewById<ImageView>(R.id.button_accept_bean_name).isEnabled = false
                    findViewById<ImageView>(R.id.button_accept_bean_name).setImageResource(R.drawable.icn_close)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Starts picture capture through the view model; the cropped result comes back in
        // onActivityResult.
        findViewById<ImageView>(R.id.bean_update_picture).setOnClickListener {
            beanImageViewModel.takePicture( null, this )
        }

        initDetails()

    }

    /**
     * Only the crop request is handled; a successful crop stores the URI and asks the view model
     * for the image, which triggers the onImageGet observer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode){
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {

                val result = CropImage.getActivityResult(data)

                if(resultCode == Activity.RESULT_OK){
                    val resultUri = result.uri
                    imageUri = resultUri
                    beanImageViewModel.getImage(resultUri)

                }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                    val error = result.error
                }

            }
        }
    }

    private fun initDetails(){

        // The three detail rows reuse one item layout, so each child view is looked up inside its
        // own row container.
        findViewById<View>(R.id.bean_temperature_layout).findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.icn_temperature_small)
        findViewById<View>(R.id.bean_temperature_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).setText("VIEW_BEAN_RESULT_TEMPERATURE")

        findViewById<View>(R.id.bean_grinding_layout).findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.icn_grinding)
        findViewById<View>(R.id.bean_grinding_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).setText("VIEW_BEAN_RESULT_GRINDING")

        findViewById<View>(R.id.bean_aroma_layout).findViewById<ImageView>(R.id.beverage_detail_item_icon).setImageResource(R.drawable.coffee)
        findViewById<View>(R.id.bean_aroma_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_name).setText("VIEW_BEAN_RESULT_AROMA")

        // Each value is mapped from the bean's raw field to a content key by Utils and then
        // resolved to display text through ContentsRepository.
        findViewById<View>(R.id.bean_temperature_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).setText(ContentsRepository.getString(this,Utils.getTemperatureString(Temperature.fromValue(beanSystem.temperature))))
        findViewById<View>(R.id.bean_aroma_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).setText(ContentsRepository.getString(this,Utils.getReadableTasteString(beanSystem.aroma)))
        findViewById<View>(R.id.bean_grinding_layout).findViewById<CustomFontTextView>(R.id.beverage_detail_item_value).setText(ContentsRepository.getString(this,Utils.getGrinderString(beanSystem.grinder)))
    }

    /**
     * For every parameter whose index is the optimal espresso counter, the whole received list is
     * posted on the EventBus, so handling moves to onBeanParameterReceived on the main thread.
     */
    override fun parametersReceived(parameters: ArrayList<Parameter>, context: Context) {
        DLog.e(TAG,"parametersReceived")
        for (par in parameters) {
            when (par.index) {
                AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER -> {
                   val bundle = Bundle()
                    bundle.putParcelableArrayList("parameters_extras", parameters)
                    EventBus.getDefault().post(ParameterReceivedEvent(bundle))
                }

            }
        }
    }



    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onRemoteControlEvent(remoteControlEvent: RemoteControlEvent) {
        setButtons()
    }

    override fun onResume() {
        super.onResume()
        if ( ! isServiceConnected ) return
        setButtons()
    }

    override fun onStart() {
        super.onStart()

        try {
            // Registering in onStart and unregistering in onStop limits event delivery to the
            // visible screen; registration errors are only logged.
            EventBus.getDefault().register(this)
        }catch (e : Exception){
            Log.e(TAG, e.localizedMessage.orEmpty())
        }

        // The picture button is shown on each start, before the view setup that may hide it for
        // some models.
        findViewById<ImageView>(R.id.bean_update_picture).visibility = View.VISIBLE

        // The connected setup is run again on each start so parameters are read anew after
        // returning to the screen; a screen opened without a connected service stays empty.
        if (::beanSystem.isInitialized) onServiceConnected()
    }

    override fun onStop() {
        super.onStop()

        try {
            EventBus.getDefault().unregister(this)
        }catch (e : Exception){
            Log.e(TAG, e.localizedMessage.orEmpty())
        }

    }

    /**
     * Delivered on the main thread so the start button listener can be replaced here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBeanParameterReceived(parameterReceivedEvent: ParameterReceivedEvent){

        var parameters : ArrayList<Parameter>? = null
        if (parameterReceivedEvent.bundle != null)
            parameters = (parameterReceivedEvent.bundle.getParcelableArrayList<Parameter>("parameters_extras"))

        if ( parameters != null && parameters.size > 0){
            // singleOrNull gives null when a parameter is absent or appears more than once, and
            // the matching field then keeps its previous value.
            val dispensed : Parameter? = parameters.singleOrNull { it.index == AylaProperties.CBS_OPTIMAL_ESPRESSO_COUNTER }
            val coffeeFlowTime : Parameter? = parameters.singleOrNull { it.index == AylaProperties.CBS_FLOW_TIME }

            if ( coffeeFlowTime != null )
                // Flow time arrives in thousandths and is cut to whole units by integer division,
                // for example 12500 becomes 12.
                flowTime = (coffeeFlowTime.longValue/1000).toInt()
            if ( dispensed != null)
                espressoCounter = (dispensed?.longValue)?.toInt()

            DLog.e(TAG, "onBeanParameterReceived dispensed: ${dispensed?.longValue?.toInt()} FlowTime: $flowTime")

            // Brewing from this bean needs a counter of at least 5 and a known flow time; a
            // counter of 4, or no flow time yet, leads to the setup message dialog instead.
            if ( (espressoCounter?:0) >= 5 && flowTime != null) {

                findViewById<CustomFontButton>(R.id.start_btn).setOnClickListener {

                    if(!isRemoteControlEnabled){
                        EcamUtils.showNoRemoteControlAlert(this)
                        return@setOnClickListener
                    }

                    // Passes the currently typed name, the bean's ids, the flow time and the bean
                    // itself to NewBeanActivity, then finishes so this screen is not returned to.
                    val intent = NewBeanActivity.newIntent(this).apply {
                        putExtra("navigate_to_brew", true)
                        putExtra("bean_setting_name", findViewById<CustomFontEditText>(R.id.bean_name_edit).text.toString())
                        putExtra("bean_setting_optimal_id", beanSystem.optimalId)
                        putExtra("bean_setting_id", beanSystem.id)
                        // flowTime was non-null when this listener was set and is never set back
                        // to null.
                        putExtra("flow_time", flowTime!!)
                        putExtra("bean_system_selected", beanSystem)

                    }
                    startActivity(intent)
                    finish()
                }
            }else {
                findViewById<CustomFontButton>(R.id.start_btn).setOnClickListener {
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state has been saved, without throwing.
                    val fragment = DialogNoButton.getInstance(null, "BEANSYSTEM_ADV_MESSAGE_SETUP", true)
                    supportFragmentManager.beginTransaction().apply {
                        add(fragment, DialogNoButton::class.java.name)
                        commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Reads remote-control state into the field the start click checks; a missing connect service
     * counts as disabled.
     */
    private fun setButtons(){

        isRemoteControlEnabled = ZensaLio.getInstance().connectService?.isRemoteControlEnabled()?:false

        if(!isRemoteControlEnabled){
            findViewById<CustomFontButton>(R.id.start_btn).setTextColor(ContextCompat.getColor(this, R.color.brown_grey))
            // Only colors and background change here; the button stays clickable and the click
            // handler shows the no-remote-control alert instead.
            findViewById<CustomFontButton>(R.id.start_btn).background = getResources().getDrawable(R.drawable.btn_azure_pressed_disabled, theme)
        }else{
            findViewById<CustomFontButton>(R.id.start_btn).setTextColor(getResources().getColorStateList(R.color.text_azure_button_color, theme))
            findViewById<CustomFontButton>(R.id.start_btn).background = getResources().getDrawable(R.drawable.btn_azure_normal, theme)
        }
    }

}
