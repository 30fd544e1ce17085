package sku

/** A machine model as the defaults table describes it, matched from a serial number. */
data class SkuInfo(
    val name: String?,
    val modelId: String?,
    val imageUrl: String?,
    val modelCode: String?,
    val serialNumber: String?,
)
