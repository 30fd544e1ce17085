/*
 * Room entity storing a paired machine keyed by its address, with conversion to and from
 * EcamMachine. fromEcamMachine copies the machine's fields, replacing null strings with empty ones
 * and stamping the current time in milliseconds. toEcamMachine rebuilds a machine from the stored
 * fields and copies the selected profile from MachineManager's current machine when the addresses
 * match.
 */
package model

import analytics2.MachineManager
import androidx.room.Entity
import androidx.room.PrimaryKey
import it.zensalio.ecam.model.EcamMachine
import java.util.Date

/**
 * PairedMachine model: machine that has been paired
 */
@Entity(tableName = "pairedMachines")
data class PairedMachine(@PrimaryKey
                         val address: String,
                         val dsn: String,
                         val originalName: String,
                         val modelName: String,
                         val name: String,
                         val appModelId: String,
                         val type: String,
                         val protocolVersion: Int,
                         val profileCount: Int,
                         val connectionType: String,
                         val pin: String,
                         val timestamp: Long,
                         var associatedUserId: String,
                         val serialNumber: String) {

    companion object Factory {
        fun fromEcamMachine(ecamMachine: EcamMachine): PairedMachine {
            // The field mapping is not one-to-one by name: type holds the owner, associatedUserId
            // holds getSerialNumber, serialNumber holds getSerial, and pin holds the text of
            // getExtraInfo. toEcamMachine writes these back through setOwner, setSerialNumber,
            // setSerial and setPin, so the two mappings must change together.
            return PairedMachine(
                address = ecamMachine.getAddress(),
                dsn = ecamMachine.getDsn() ?: "",
                originalName = ecamMachine.getOriginalName(),
                modelName = ecamMachine.getDisplayName() ?: "",
                name = ecamMachine.getName() ?: "",
                appModelId = ecamMachine.getModelId() ?: "",
                type = ecamMachine.getOwner() ?: "",
                protocolVersion = ecamMachine.getMachineType(),
                profileCount = ecamMachine.getProfiles().size(),
                connectionType = ecamMachine.getConnectionType(),
                pin = ecamMachine.getExtraInfo().toString(),
                timestamp = Date().time,
                associatedUserId = ecamMachine.getSerialNumber() ?: "",
                serialNumber = ecamMachine.getSerial() ?: ""
            )
        }
    }

    fun toEcamMachine(): EcamMachine {
        // appModelId feeds both setModelId and setModelCode below.
        val ecamMachine = EcamMachine(address, originalName, protocolVersion, profileCount)
        ecamMachine.setName(name)
        ecamMachine.setDisplayName(modelName)
        ecamMachine.setModelId(appModelId)
        ecamMachine.setModelCode(appModelId)
        ecamMachine.setOwner(type)
        ecamMachine.setConnectionType(connectionType)
        ecamMachine.setDsn(dsn)
        ecamMachine.setSerial(serialNumber)
        ecamMachine.setSerialNumber(associatedUserId)
        ecamMachine.setPin(pin)
        // the profile selected on the machine, which the machine the app last held for this address keeps
        MachineManager.getInstance().currentMachine?.takeIf { it.address == address }?.let { ecamMachine.setSelectedProfile(it.selectedProfile) }
        // When there is no current machine or its address differs, the selected profile is not
        // set.
        return ecamMachine
    }
}
