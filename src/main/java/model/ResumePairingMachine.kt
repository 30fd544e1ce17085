package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Machine whose pairing can be resumed.
 */
@Entity(tableName = "resumePairingMachines")
data class ResumePairingMachine(@PrimaryKey(autoGenerate = false)
                        val id: Int,
                        val address: String,
                        val originalName: String,
                        val modelName: String?,
                        val name: String?,
                        val appModelId: String?,
                        val type: String?,
                        val protocolVersion: Int,
                        val pin: String,
                        val profileCount: Int,
                        val connectionType: String,
                        val timestamp: Long,
                        val isPairing: Boolean
)
