/*
 * Declares a singleton of machine datapoint names plus a few Int constants, with no methods and no
 * mutable state. Names in the generic block are complete strings. Most profile recipe names and
 * the priority name carry two %s placeholders, which callers fill in order before use. The Int
 * constants are const val, so their values are copied into calling code at compile time and a
 * change here reaches callers only when they are rebuilt.
 */
package it.zensalio.ayla.constant

/**
 * Datapoint names and properties of the machine.
 *
 * Also contains offsets to use recipes, profile recipes and bean system recipes.
 */

object AylaProperties {

    const val OFFSET_RECIPES_PRIORITY = 261

    const val OFFSET_BS_RECIPES = 160

    const val OFFSET_CUSTOM_RECIPES = 200

    const val OFFSET_PROFILES_RECIPES = 39

    // Dispensed BS
    const val CBS_FLOW_TIME = 502
    const val CBS_OPTIMAL_ESPRESSO_COUNTER = 505

    const val CBD_CHECK_OPTIMAL_DISPENSED = 5


    /**
     * List of generic datapoints.
     */

    // DEFAULT RECIPES
    val DEFAULT_RECIPE_ESPRESSO = "d001_rec_espresso"
    /**
     * Unlike the Int constants above, these names are plain val properties of the object, read
     * through getters. Java callers reach them as
     * AylaProperties.INSTANCE.getDEFAULT_RECIPE_REGULAR() rather than as static fields.
     */
    val DEFAULT_RECIPE_REGULAR = "d002_rec_regular"
    val DEFAULT_RECIPE_LONG_COFFEE = "d003_rec_long_coffee"
    val DEFAULT_RECIPE_2X_ESPRESSO = "d004_rec_2x_espresso"
    val DEFAULT_RECIPE_DOPPIO = "d005_rec_doppio"
    val DEFAULT_RECIPE_AMERICANO = "d006_rec_americano"
    val DEFAULT_RECIPE_CAPPUCCINO = "d007_rec_cappuccino"
    val DEFAULT_RECIPE_LATTE_MACCHIATO = "d008_rec_latte_macchiato"
    val DEFAULT_RECIPE_CAFFELATTE = "d009_rec_caffelatte"
    val DEFAULT_RECIPE_FLAT_WHITE = "d010_rec_flat_white"
    val DEFAULT_RECIPE_ESPRESSO_MACCHIATO = "d011_rec_espr_macchiato"
    val DEFAULT_RECIPE_HOT_MILK = "d012_rec_hot_milk"
    val DEFAULT_RECIPE_CAPPUCCINO_DOPPIO = "d013_rec_capp_doppio"
    val DEFAULT_RECIPE_CAPPUCCINO_REVERSE = "d014_rec_capp_reverse"
    val DEFAULT_RECIPE_HOT_WATER = "d015_rec_hot_water"
    val DEFAULT_RECIPE_TEA = "d016_rec_tea"
    val DEFAULT_RECIPE_COFFEE_POT = "d017_rec_coffee_pot"
    val DEFAULT_RECIPE_CORTADO = "d018_rec_cortado"
    val DEFAULT_RECIPE_LONG_BLACK = "d019_rec_long_black"
    val DEFAULT_RECIPE_MUG_TO_GO = "d020_rec_mug_to_go"
    val DEFAULT_RECIPE_BREW_OVER_ICE = "d021_rec_brew_over_ice"

    // DEFAULT BS RECIPES
    val DEFAULT_RECIPE_ESPRESSO_BS_1 = "d022_beansystem_1"
    val DEFAULT_RECIPE_ESPRESSO_BS_2 = "d023_beansystem_2"
    val DEFAULT_RECIPE_ESPRESSO_BS_3 = "d024_beansystem_3"
    val DEFAULT_RECIPE_ESPRESSO_BS_4 = "d025_beansystem_4"
    val DEFAULT_RECIPE_ESPRESSO_BS_5 = "d026_beansystem_5"
    val DEFAULT_RECIPE_ESPRESSO_BS_6 = "d027_beansystem_6"
    /**
     * This name has no leading number and ends in an underscore, so as it stands it equals none of
     * the six d022 to d027 names above.
     */
    val DEFAULT_RECIPE_ESPRESSO_BS = "d_beansystem_"

    // CUSTOM RECIPES
    val DEFAULT_RECIPE_CUSTOM_1 = "d028_rec_custom_1"
    val DEFAULT_RECIPE_CUSTOM_2 = "d029_rec_custom_2"
    val DEFAULT_RECIPE_CUSTOM_3 = "d030_rec_custom_3"
    val DEFAULT_RECIPE_CUSTOM_4 = "d031_rec_custom_4"
    val DEFAULT_RECIPE_CUSTOM_5 = "d032_rec_custom_5"
    val DEFAULT_RECIPE_CUSTOM_6 = "d033_rec_custom_6"

    // PROFILES
    val PROFILES_1_3 = "d034_profiles_1_3"
    val PROFILES_4_5 = "d035_profiles_4_5"

    // NAMES
    val RECIPE_CUSTOM_NAME_1_3 = "d036_recipe_custom_name_1_3"
    val RECIPE_CUSTOM_NAME_4_5 = "d037_recipe_custom_name_4_5"

    /**
     * This string has no d-number prefix and appears as a substring inside the fixed custom
     * profile names d200 to d205 below, so a contains-style match on it would hit all six of them.
     */
    val RECIPE_CUSTOM_QUANTITY_CHANGE = "cstm_recipe"


    /**
     * List of profile datapoints.
     *
     * Format strings: the %s placeholders are filled in before use.
     */

    // DEFAULT RECIPES
    val PROFILE_RECIPE_ESPRESSO = "d%s_%s_rec_espresso"
    /**
     * Placeholders are positional. For example, String.format(PROFILE_RECIPE_REGULAR, 40, 1)
     * yields "d40_1_rec_regular", and swapping the arguments swaps the two numbers. Passing fewer
     * than two arguments makes String.format throw MissingFormatArgumentException.
     */
    val PROFILE_RECIPE_REGULAR = "d%s_%s_rec_regular"
    val PROFILE_RECIPE_LONG_COFFEE = "d%s_%s_rec_long_coffee"
    /**
     * Espresso lungo exists only in this profile set and has no matching entry among the default
     * recipe names above.
     */
    val PROFILE_RECIPE_ESPRESSO_LUNGO = "d%s_%s_rec_espresso_lungo"
    val PROFILE_RECIPE_2X_ESPRESSO = "d%s_%s_rec_2x_espresso"
    val PROFILE_RECIPE_DOPPIO = "d%s_%s_rec_doppio"
    val PROFILE_RECIPE_AMERICANO = "d%s_%s_rec_americano"
    val PROFILE_RECIPE_CAPPUCCINO = "d%s_%s_rec_cappuccino"
    val PROFILE_RECIPE_LATTE_MACCHIATO = "d%s_%s_rec_latte_macchiato"
    val PROFILE_RECIPE_CAFFELATTE = "d%s_%s_rec_caffelatte"
    val PROFILE_RECIPE_FLAT_WHITE = "d%s_%s_rec_flat_white"
    val PROFILE_RECIPE_ESPRESSO_MACCHIATO = "d%s_%s_rec_espr_macchiato"
    val PROFILE_RECIPE_HOT_MILK = "d%s_%s_rec_hot_milk"
    val PROFILE_RECIPE_CAPPUCCINO_DOPPIO = "d%s_%s_rec_capp_doppio"
    val PROFILE_RECIPE_CAPPUCCINO_REVERSE = "d%s_%s_rec_capp_reverse"
    val PROFILE_RECIPE_HOT_WATER = "d%s_%s_rec_hot_water"
    val PROFILE_RECIPE_TEA = "d%s_%s_rec_tea"
    val PROFILE_RECIPE_COFFEE_POT = "d%s_%s_rec_coffee_pot"
    val PROFILE_RECIPE_CORTADO = "d%s_%s_rec_cortado"
    val PROFILE_RECIPE_LONG_BLACK = "d%s_%s_rec_long_black"
    val PROFILE_RECIPE_MUG_TO_GO = "d%s_%s_rec_mug_to_go"
    val PROFILE_RECIPE_BREW_OVER_ICE = "d%s_%s_rec_brew_over_ice"

    // CUSTOM RECIPES
    val PROFILE_RECIPE_CUSTOM_1 = "d200_1_cstm_recipe_01"
    /**
     * These six custom names contain no %s and are complete as written. String.format would return
     * them unchanged, because extra arguments are ignored.
     */
    val PROFILE_RECIPE_CUSTOM_2 = "d201_1_cstm_recipe_02"
    val PROFILE_RECIPE_CUSTOM_3 = "d202_1_cstm_recipe_03"
    val PROFILE_RECIPE_CUSTOM_4 = "d203_1_cstm_recipe_04"
    val PROFILE_RECIPE_CUSTOM_5 = "d204_1_cstm_recipe_05"
    val PROFILE_RECIPE_CUSTOM_6 = "d205_1_cstm_recipe_06"

    // BEAN SYSTEM PROFILE RECIPE
    val PROFILE_RECIPE_BEAN_SYSTEM_1 = "d%s_%s_bs_recipe_01"
    val PROFILE_RECIPE_BEAN_SYSTEM_2 = "d%s_%s_bs_recipe_02"
    val PROFILE_RECIPE_BEAN_SYSTEM_3 = "d%s_%s_bs_recipe_03"
    val PROFILE_RECIPE_BEAN_SYSTEM_4 = "d%s_%s_bs_recipe_04"
    val PROFILE_RECIPE_BEAN_SYSTEM_5 = "d%s_%s_bs_recipe_05"
    val PROFILE_RECIPE_BEAN_SYSTEM_6 = "d%s_%s_bs_recipe_06"

    // BEAN SYSTEM
    val BEANSYSTEM_0 = "d250_beansystem_0"
    /**
     * These names share the suffixes beansystem_1 to beansystem_6 with the d022 to d027 names and
     * differ only in the leading number. A match on the suffix alone would therefore hit both
     * sets.
     */
    val BEANSYSTEM_1 = "d251_beansystem_1"
    val BEANSYSTEM_2 = "d252_beansystem_2"
    val BEANSYSTEM_3 = "d253_beansystem_3"
    val BEANSYSTEM_4 = "d254_beansystem_4"
    val BEANSYSTEM_5 = "d255_beansystem_5"
    val BEANSYSTEM_6 = "d256_beansystem_6"

    // PAR
    val BEANSYSTEM_PAR = "d260_beansystem_sync_par"

    // RECIPE PRIORITY
    val RECIPE_PRIORITY = "d%s_%s_rec_priority"

    // SERIAL NUMBER
    val SERIALNUMBER = "d270_serialnumber"

    // MACHINE SETTINGS
    val MACHINE_SETTINGS_PIN = "d280_mchn_sett_pin"
    val MACHINE_SETTINGS_TEMPERATURE = "d281_mchn_sett_temp"
    val MACHINE_SETTINGS_AUTO_OFF = "d282_mchn_sett_aoff"
    val MACHINE_SETTINGS_WATER = "d283_mchn_sett_water"
    val MACHINE_SETTINGS_USER_CONF = "d284_mchn_sett_user_conf"

    // MONITOR MACHINE
    val MONITOR_MACHINE = "d302_monitor"

    /**
     * Its number, d285, continues the d280 to d284 machine settings sequence even though it is
     * declared after the monitor name.
     */
    val REMOTE_CONTROL = "d285_mchn_sett_radio_conf"

    /**
     * These three names carry no d-number prefix, unlike every datapoint name above.
     */
    val DATA_REQUEST = "data_request"
    val DEVICE_CONNECTED = "device_connected"
    val DATA_RESPONSE = "data_response"
}
