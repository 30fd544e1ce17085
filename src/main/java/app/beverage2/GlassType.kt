/*
 * Four glass sizes, each with a name key, a volume in millilitres and an icon. For example,
 * GLASS_MID.withUnit("ml") gives "190 ml".
 */
package app.beverage2

import it.zensalio.R

enum class GlassType(val nameKey: String, val volumeMl: Int, val iconRes: Int) {
    GLASS_SMALL("VIEW_C220_GLASS_NAME_01", 60, R.drawable.img_glass_small),
    GLASS_MID("VIEW_C220_GLASS_NAME_02", 190, R.drawable.img_glass_mid),
    GLASS_BIG("VIEW_C220_GLASS_NAME_03", 220, R.drawable.img_glass_big),
    GLASS_MUG("VIEW_C220_GLASS_NAME_04", 250, R.drawable.img_glass_mug);

    fun withUnit(unit: String): String = "$volumeMl $unit"
}
