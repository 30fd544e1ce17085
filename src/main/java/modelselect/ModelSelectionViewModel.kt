/*
 * Classifies a machine serial number, scanned or typed, for the pairing flow. Each validate method
 * records its input route in scanMode and then calls checkSerial. checkSerial checks the serial's
 * layout, looks up defaults by the model code inside it, and compares it with the repository's
 * paired machines. mSerialNumber is set only when the model is known, so read it only after
 * checkSerial returns MACHINE_FOUND or MACHINE_ALREADY_PAIRED.
 */
package modelselect

import android.app.Application
import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.lifecycle.AndroidViewModel
import app.alerts.AlertHelper
import app.coffee.StringResolver
import app.session.Repository
import it.zensalio.AnalyticsHelper
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.DefaultsTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import model.PairedMachine
import sku.SkuInfo

class ModelSelectionViewModel(
    application: Application,
    private val repository: Repository,
    private val stringResolver: StringResolver
) : AndroidViewModel(application) {
    enum class ScanMode {
        QR_SCANNING_LABEL,
        MANUAL_ENTRY_LABEL,
        MANUAL_ENTRY_INTERACTIVE_DISPLAY,
        BARCODE_SCANNING_BOX,
        MANUAL_ENTRY_BOX
    }

    enum class ModelSelectionResult {
        MACHINE_ALREADY_PAIRED,
        MACHINE_FOUND,
        CODE_NOT_CORRECT_FORMAT,
        CODE_NOT_FOUND
    }

    /**
     * A serial is 6 digits, then 2 letters, then 11 letters or digits; 6 + 2 + 11 = 19, so the
     * three loops in isValidSerialNumber cover every character.
     */
    private val SERIAL_LENGTH = 19
    private val SERIAL_PREFIX = 6
    private val SERIAL_LETTER = 2
    private val SERIAL_SUFFIX = 11

    lateinit var mSerialNumber: String
    private val TAG = "ModelSelectionViewModel"
    val serialLength: Int = SERIAL_LENGTH
    /**
     * Set before validating, so it changes even when the code is rejected.
     */
    var scanMode: ScanMode = ScanMode.QR_SCANNING_LABEL
        private set

    fun addToPairedMachines(pairedMachine: PairedMachine) {
        // Runs in a new scope on the Default dispatcher, so this returns at once and the caller
        // sees neither completion nor errors.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        scope.launch {
            repository.savePairedMachine(pairedMachine)
        }
    }

    fun validateBarcode(result: String): ModelSelectionResult {
        scanMode = ScanMode.BARCODE_SCANNING_BOX
        return checkSerial(result)
    }

    fun validateManualEntryBox(result: String): ModelSelectionResult {
        scanMode = ScanMode.MANUAL_ENTRY_BOX
        return checkSerial(result)
    }

    fun validateManualInteractive(result: String): ModelSelectionResult {
        scanMode = ScanMode.MANUAL_ENTRY_INTERACTIVE_DISPLAY
        return checkSerial(result)
    }

    fun validateManualLabel(result: String): ModelSelectionResult {
        scanMode = ScanMode.MANUAL_ENTRY_LABEL
        return checkSerial(result)
    }

    fun validateQrCode(result: String): ModelSelectionResult {
        scanMode = ScanMode.QR_SCANNING_LABEL
        return checkSerial(result)
    }

    fun lookupMachineDefaults(serialNumber: String): SkuInfo? {

        // Takes the five characters after the first, so a serial starting 234567 gives 34567.
        // Inputs shorter than 6 characters would throw here, which is why checkSerial validates
        // the format first.
        val newModelCode = serialNumber.substring(1, SERIAL_PREFIX)
        val defaultTable = DefaultsTable.getInstance(getApplication<Application>().applicationContext)
        val machineData = defaultTable.machines[newModelCode]

        if (machineData != null) {
            return SkuInfo(machineData.name, machineData.appModelId, machineData.imageUrl, newModelCode, serialNumber)
        } else {
            return null
        }
    }

    /**
     * Keeps the text before the first space, so Alpha Plus gives Alpha, and a name starting with a
     * space gives an empty string.
     */
    fun getMachineDisplayName(sku: SkuInfo?): String {
        return if (sku == null || sku.name.isNullOrBlank()) {
            "undefined machine"
        } else {
            if (sku.name.contains(" ")) {
                sku.name.substring(0, sku.name.indexOf(' '))
            } else {
                sku.name
            }
        }
    }

    fun getUnderlinedText(context: Context, textId: String): SpannableString {
        val text = stringResolver.resolve(context, textId)
        val underlinedText = SpannableString(text)
        underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
        return underlinedText
    }

    /**
     * The leading 2 also passes the digit loop. Character.isDigit and isLetter accept any Unicode
     * digit or letter, not only ASCII.
     */
    fun isValidSerialNumber(text: String): Boolean {
        // check length and first digit
        if (text.length != SERIAL_LENGTH || !text.startsWith("2")) {
            return false
        }

        // check numeric prefix
        for (i in 0 until SERIAL_PREFIX) {
            if (!Character.isDigit(text[i])) {
                return false
            }
        }
        // check letters
        val letterStart = SERIAL_PREFIX
        val letterEnd = SERIAL_PREFIX + SERIAL_LETTER
        for (i in letterStart until letterEnd) {
            if (!Character.isLetter(text[i])) {
                return false
            }
        }

        // check alphanumeric suffix
        val suffixStart = SERIAL_PREFIX + SERIAL_LETTER
        val suffixEnd = SERIAL_PREFIX + SERIAL_LETTER + SERIAL_SUFFIX
        for (i in suffixStart until suffixEnd) {
            if (!Character.isLetterOrDigit(text[i])) {
                return false
            }
        }
        return true
    }

    fun checkSerial(result: String): ModelSelectionResult {

        // A malformed code returns here without reaching DefaultsTable or the repository.
        if (!isValidSerialNumber(result)) return ModelSelectionResult.CODE_NOT_CORRECT_FORMAT

        val sku = lookupMachineDefaults(result)

        if (sku != null) {
            val machines = repository.getPairedMachinesList()
            AnalyticsHelper.setOwnedMachines(machines)
            // Stored before the paired check, so an already paired serial is kept too.
            mSerialNumber = result
            machines?.let {
                it.forEach { machine ->
                    val savedMachineSerial =
                        AlertHelper.extractSerialPrefix(machine.originalName)
                    // A saved machine matches when the prefix extracted from its originalName
                    // appears anywhere in the scanned serial.
                    if (result.contains(savedMachineSerial)) {
                        // Returning inside the inline forEach leaves checkSerial at the first
                        // match.
                        return ModelSelectionResult.MACHINE_ALREADY_PAIRED
                    }
                }
                return ModelSelectionResult.MACHINE_FOUND
            }
            // A null list from the repository counts as no paired machines.
            return ModelSelectionResult.MACHINE_FOUND

        } else {
            return ModelSelectionResult.CODE_NOT_FOUND
        }
    }

    fun saveScannedMachine(sku: SkuInfo?) {
        repository.setRalviTec(sku)
    }

    fun savePairedMachine(ecamMachine: EcamMachine) {
        repository.setCurrentMachine(ecamMachine)
    }

}
