/*
 * Turns raw machine codes and byte payloads into what the app's screens and services use: drawable
 * ids and string-resource keys for beverages, alarms, switches and settings, JSON snapshots of
 * monitor data, encoded names and hex dumps, and numbered property names for recipe slots. It
 * keeps no fields, and every method is static. Results come from the arguments plus singletons
 * read at call time, chiefly MachineManager, whose new-protocol flag picks between two key or icon
 * families, and the ZensaLio application with its DefaultsTable. Lookups that miss a table fall
 * through to a generic key, to getFallbackIcon or to the enum constant's name. One helper extracts
 * zip archives and refuses any entry that resolves outside the target folder.
 */
package app.coffee;

import app.beverage.BeverageType;
import app.beverage.BrewStrength;
import app.beverage.MachineAlarm;
import app.beverage.MachineSetting;
import app.beverage.MachineSwitch;
import app.beverage.PressureLevel;
import app.beverage.TemperatureResolver;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import analytics2.CountryCatalog.CountryEntry;
import analytics2.CountryCatalog.CountryOption;
import analytics2.CountryCatalog.CountryRegion;
import analytics2.CountryCatalog.CountrySet;
import analytics2.DebugConfig;
import analytics2.MachineManager;

import util.sort.LocaleComparator;

import logging.Logger;

import it.zensalio.ZensaLio;
import it.zensalio.R;
import it.zensalio.ecam.model.EcamMachine;
import it.zensalio.ecam.model.MonitorData;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.ecam.model.enums.Temperature;
import it.zensalio.model.DefaultsTable;
import it.zensalio.model.ParameterModel;
import it.zensalio.model.RecipeDefaults;
import it.zensalio.striker.homerecipe.beverages.model.Beverage;
import it.zensalio.widget.ComboSeekBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BeverageUtils {

    /**
     * Maps the small integer ids used by recipe lists to drawables. Ids 12 and 18 share the
     * hot-water icon. Any id not listed goes to getFallbackIcon, which searches resources by name
     * and ends at the espresso icon.
     */
    public static int getBeverageIcon(int id, Resources res) {
        switch (id) {
            case 0:
                return R.drawable.cappuccino;
            case 1:
                return R.drawable.espresso;
            case 2:
                return R.drawable.latte_macchiato;
            case 3:
                return R.drawable.due_x_espresso_coffee;
            case 4:
                return R.drawable.caffe_latte;
            case 5:
                return R.drawable.doppio_plus;
            case 6:
                return R.drawable.hot_milk;
            case 7:
                return R.drawable.americano;
            case 8:
                return R.drawable.cappuccino_doppio_plus;
            case 9:
                return R.drawable.regular;
            case 10:
                return R.drawable.espresso_macchiato;
            case 11:
                return R.drawable.flat_white;
            case 12:
            case 18:
                return R.drawable.hot_water;
            case 13:
                return R.drawable.cold_milk;
            case 14:
                return R.drawable.long_coffee;
            case 15:
                return R.drawable.steam;
            case 16:
                return R.drawable.ciocco;
            case 17:
                return R.drawable.cappuccino_reverse;
            case 19:
                return R.drawable.tea;
        }
        return getFallbackIcon(id, res);
    }

    /**
     * Builds a new Beverage from the stored defaults for bev's id and keeps bev's name,
     * description and hint; bev itself is not changed. It returns null when DefaultsTable has no
     * entry for that id, so callers must check the result. Temperature comes from the current
     * machine, or Temperature.MID when no machine is selected. The last argument is chosen by
     * TemperatureResolver from the recipe id and the two machine-family flags of
     * PrinoZoStatusHelper.
     */
    public static Beverage withDefaults(Beverage bev) {
        Temperature temp = null;
        EcamMachine machine = ZensaLio.getInstance().getMachineManager().getCurrentMachine();
        if (machine != null) {
            temp = machine.getTemperature();
        }

        RecipeDefaults recData = DefaultsTable.getInstance(ZensaLio.getInstance().getApplicationContext()).getDefaultValuesForRecipe(bev.getId());


        Beverage beverage = null;

        if (recData != null) {

             beverage = new Beverage(recData.getId(),
                    bev.getName(),
                    bev.getDescription(),
                    bev.getHint(),
                    (temp == null) ? Temperature.MID : temp,
                    0,
                    recData.toRecipedata(),
                    false,
                    TemperatureResolver.resolve(recData.getId(),
                            PrinoZoStatusHelper.isStriker(),
                            PrinoZoStatusHelper.isMaestosa()
                    ));


        }
        return beverage;

    }

    /**
     * Maps a beverage type code through BeverageType.fromCode to its drawable. Constants without a
     * case here fall to getFallbackIcon, which receives the raw code rather than the enum
     * constant.
     */
    public static int getBeverageTypeIcon(int beverageType, Resources res) {
        switch (BeverageType.fromCode(beverageType)) {
            case REGULAR_COFFEE:
                return R.drawable.regular;
            case ESPRESSO_COFFEE:
                return R.drawable.espresso;
            case LONG_ESPRESSO:
                return R.drawable.espresso_lungo;
            case RISTRETTO:
                return R.drawable.ristretto;
            case ESPRESSO_COFFEE_2X:
                return R.drawable.due_x_espresso_coffee;
            case ESPRESSO_MACCHIATO:
                return R.drawable.espresso_macchiato;
            case CAFFE_LATTE:
                return R.drawable.caffe_latte;
            case CAPPUCCINO:
                return R.drawable.cappuccino;
            case CAPPUCCINO_DOPPIO_PLUS:
                return R.drawable.cappuccino_doppio_plus;
            case CAPPUCCINO_REVERSE:
                return R.drawable.cappuccino_reverse;
            case CIOCCO:
                return R.drawable.ciocco;
            case HOT_MILK:
                return R.drawable.hot_milk;
            case HOT_WATER:
                return R.drawable.hot_water;
            case COLD_MILK:
                return R.drawable.cold_milk;
            case LATTE_MACCHIATO:
                return R.drawable.latte_macchiato;
            case STEAM:
                return R.drawable.steam;
            case COFFEE_CREAM:
                return R.drawable.cremacaffe;
            case CORTADO:
                return R.drawable.cortado;
            case LONG_COFFEE:
                return R.drawable.long_coffee;
            case FLAT_WHITE:
                return R.drawable.flat_white;
            case AMERICANO:
                return R.drawable.americano;
            case COFFEE_POT:
                return R.drawable.coffee_pot;
            case DOPPIO_PLUS:
                return R.drawable.doppio_plus;
            case LONG_BLACK:
                return R.drawable.long_black;
            case TRAVEL_MUG:
                return R.drawable.travel_mug;
            case BREW_OVER_ICE:
                return R.drawable.brew_over_ice;
            case TEA:
                return R.drawable.tea;
            case ICE_AMERICANO_STRIKER:
                return R.drawable.iced_americano;
            case ICE_CAFFELATTE_STRIKER:
                return R.drawable.iced_caffelatte;
            case ICE_CAPPUCCINO_MIX_STRIKER:
                return R.drawable.iced_cappuccino_mix;
            case ICE_CAPPUCCINO_STRIKER:
                return R.drawable.iced_cappuccino;
            case ICE_COLD_MILK_STRIKER:
                return R.drawable.iced_cold_milk;
            case ICE_FLAT_WHITE_STRIKER:
                return R.drawable.iced_flat_white;
            case ICE_LATTE_MACCHIATO_STRIKER:
                return R.drawable.iced_latte_macchiato;
            case OVER_ICE_ESPRESSO_STRIKER:
                // This icon depends on the cold-brew capability that PrinoZoStatusHelper reports
                // at call time, so the same code can yield either of two drawables.
                if (PrinoZoStatusHelper.INSTANCE.isStrikerColdBrew()) {
                    return R.drawable.espresso_over_ice;
                } else {
                    return R.drawable.brew_over_ice;
                }
            case MUG_AMERICANO_STRIKER:
                return R.drawable.mug_americano;
            case MUG_CAFFELATTE_STRIKER:
                return R.drawable.mug_caffelatte;
            case MUG_CAPPUCCINO_STRIKER:
                return R.drawable.mug_cappuccino;
            case MUG_CAPPUCCINO_MIX_STRIKER:
                return R.drawable.mug_cappuccino_mix;
            case MUG_HOT_MILK_STRIKER:
                return R.drawable.mug_hot_milk;
            case MUG_FLAT_WHITE_STRIKER:
                return R.drawable.mug_flat_white;
            case MUG_LATTE_MACCHIATO_STRIKER:
                return R.drawable.mug_latte_macchiato;
            case MUG_ICE_AMERICANO_STRIKER:
                return R.drawable.mug_iced_americano;
            case MUG_ICE_CAFFELATTE_STRIKER:
                return R.drawable.mug_iced_caffelatte;
            case MUG_ICE_CAPPUCCINO_STRIKER:
                return R.drawable.mug_iced_cappuccino;
            case MUG_ICE_CAPPUCCINO_MIX_STRIKER:
                return R.drawable.mug_iced_cappuccino_mix;
            case MUG_ICE_COLD_MILK_STRIKER:
                return R.drawable.mug_iced_cold_milk;
            case MUG_ICE_FLAT_WHITE_STRIKER:
                return R.drawable.mug_iced_flat_white;
            case MUG_ICE_LATTE_MACCHIATO_STRIKER:
                return R.drawable.mug_iced_latte_macchiato;
            case MUG_ICE_OVER_ICE_STRIKER:
                return R.drawable.mug_iced_brew_over_ice;
            case COLD_BREW_COFFEE:
                return R.drawable.cold_brew;
            case COLD_BREW_COFFEE_ESSENCE:
                return R.drawable.cold_brew_mix;
            case COLD_BREW_LATTE:
                return R.drawable.cold_brew_latte;
            case COLD_BREW_COFFEE_CAPPUCCINO:
                return R.drawable.cold_brew_cappuccino;
            case COLD_BREW_COFFEE_POT:
                return R.drawable.cold_brew_pot;
            case COLD_BREW_MUG:
                return R.drawable.cold_brew_to_go;
            case COLD_BREW_CAPPUCCINO_MUG:
                return R.drawable.cold_brew_mug_cappuccino;
            case COLD_BREW_LATTE_MUG:
                return R.drawable.cold_brew_mug_latte;

            default:
                return getFallbackIcon(beverageType, res);
        }
    }

    /**
     * Returns the string key for a beverage's display name, reading the protocol flag on every
     * call. Under the new protocol, codes up to 18 map to "BEVERAGE_NAME_<code>" and codes 19 to
     * 229 map to "BEVERAGE_NAME_<code>_V2". For example, 7 gives "BEVERAGE_NAME_7" and 25 gives
     * "BEVERAGE_NAME_25_V2".
     */
    public static String getBeverageNameKey(int beverageType) {
        boolean isNewProtocol = MachineManager.getInstance().isNewProtocol();
        String key = "BEVERAGE_NAME_19";
        if (isNewProtocol) {
            if (beverageType < 230) {
                key =
                    (beverageType <= 18) && (beverageType != 200) ?
                        "BEVERAGE_NAME_" + beverageType :
                        "BEVERAGE_NAME_" + beverageType + "_V2";
                return key;
            } else {
                return "BEVERAGE_NAME_19" + beverageType;
            }
        } else {
            // Only this branch resolves the code to a BeverageType; the new-protocol branch builds
            // keys from the raw number.
            BeverageType bvt = BeverageType.fromCode(beverageType);
            // Positions 0 to 17 map to keys 1 to 18, except position 5, which uses the 21_V2 key.
            // Position 24 keeps the starting key BEVERAGE_NAME_19, and positions 25 to 29 map to
            // keys 20 to 24. Positions 18 to 23 and above 29 hit the default, which sets the key
            // to null, so the enum constant's name is returned. Codes of 230 and up skip the
            // switch and get BEVERAGE_NAME_19.
            if (beverageType < 230) {
                // keys follow the declaration order of BeverageType
                switch (bvt.ordinal()) {
                    case 0:
                        key = "BEVERAGE_NAME_1";
                        break;
                    case 1:
                        key = "BEVERAGE_NAME_2";
                        break;
                    case 2:
                        key = "BEVERAGE_NAME_3";
                        break;
                    case 3:
                        key = "BEVERAGE_NAME_4";
                        break;
                    case 4:
                        key = "BEVERAGE_NAME_5";
                        break;
                    case 5:
                        key = "BEVERAGE_NAME_21_V2";
                        break;
                    case 6:
                        key = "BEVERAGE_NAME_7";
                        break;
                    case 7:
                        key = "BEVERAGE_NAME_8";
                        break;
                    case 8:
                        key = "BEVERAGE_NAME_9";
                        break;
                    case 9:
                        key = "BEVERAGE_NAME_10";
                        break;
                    case 10:
                        key = "BEVERAGE_NAME_11";
                        break;
                    case 11:
                        key = "BEVERAGE_NAME_12";
                        break;
                    case 12:
                        key = "BEVERAGE_NAME_13";
                        break;
                    case 13:
                        key = "BEVERAGE_NAME_14";
                        break;
                    case 14:
                        key = "BEVERAGE_NAME_15";
                        break;
                    case 15:
                        key = "BEVERAGE_NAME_16";
                        break;
                    case 16:
                        key = "BEVERAGE_NAME_17";
                        break;
                    case 17:
                        key = "BEVERAGE_NAME_18";
                        break;
                    case 24:
                        break;
                    case 25:
                        key = "BEVERAGE_NAME_20";
                        break;
                    case 26:
                        key = "BEVERAGE_NAME_21";
                        break;
                    case 27:
                        key = "BEVERAGE_NAME_22";
                        break;
                    case 28:
                        key = "BEVERAGE_NAME_23";
                        break;
                    case 29:
                        key = "BEVERAGE_NAME_24";
                        break;
                    default:
                        key = null;
                        break;
                }
                if (key != null) {
                    return key;
                } else {
                    return bvt.toString();
                }
            } else {
                return "BEVERAGE_NAME_19";
            }
        }
    }

    /**
     * Builds the default-size attachment address for a recipe image id and passes it through
     * api.ServerUrls.url. The id is concatenated as given with no encoding, so it must already be
     * valid as a path segment.
     */
    public static String getDefaultImageUrl(String id) {
        return api.ServerUrls.url("https://recipes.example/coffeeRecipes/proxy/brand/attachments/" + id + "/default");
    }


    /**
     * Reads the ANDROID_ID value from the platform's secure settings through the context's content
     * resolver. Nothing is cached, so each call queries again.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure
            .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Passes the context's current resource configuration to getPrimaryLocale, so the result
     * follows a locale applied to that context's resources.
     */
    public static Locale getLocale(Context context) {
        return getPrimaryLocale(context.getResources().getConfiguration());
    }

    /**
     * LOW and HIGH have their own keys. Every other PressureLevel constant gets the middle key
     * VIEW_C12_FROTH_2. A null level throws NullPointerException from the switch.
     */
    public static String getFrothViewKey(PressureLevel frothPressure) {
        String frothPressureMsgKey = "";

        switch (frothPressure) {
            case LOW:
                frothPressureMsgKey = "VIEW_C12_FROTH_1";
                break;
            case HIGH:
                frothPressureMsgKey = "VIEW_C12_FROTH_3";
                break;
            default:
                frothPressureMsgKey = "VIEW_C12_FROTH_2";
                break;
        }

        return frothPressureMsgKey;
    }

    /**
     * Grinder values 3, 4 and 5 collapse onto the third key, so five keys cover values 1 to 7.
     * Zero, negative values and anything above 7 get the default key.
     */
    public static String getGrinderViewKey(int grinderValue) {
        String grinderLevelMsgKey = "";

        switch (grinderValue) {
            case 1:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_1";
                break;
            case 2:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_2";
                break;
            case 3:
            case 4:
            case 5:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_3";
                break;
            case 6:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_4";
                break;
            case 7:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_5";
                break;
            default:
                grinderLevelMsgKey = "VIEW_C12_GRINDER_DEFAULT";
                break;
        }

        return grinderLevelMsgKey;
    }

    /**
     * Builds the same attachment path as getDefaultImageUrl, with a large fixed pixel-size segment
     * in place of the default one.
     */
    public static String getLargeImageUrl(String id) {
        return api.ServerUrls.url("https://recipes.example/coffeeRecipes/proxy/brand/attachments/" + id + "/1080x606");
    }

    /**
     * Converts each active flag id to a MachineAlarm in list order. Duplicates are kept, and an
     * empty flag list gives an empty result. The list is newly built, so callers may change it.
     */
    public static ArrayList<MachineAlarm> getAlarms(MonitorData monitorData) {
        ArrayList<Integer> active_flags = monitorData.getActiveFlags();
        ArrayList<MachineAlarm> returnValue = new ArrayList<MachineAlarm>();
        for (Integer id : active_flags) {
            returnValue.add(MachineAlarm.fromCode(id));
        }
        return returnValue;
    }

    /**
     * For the states listed, the key suffix is the state number written in hexadecimal. For
     * example, 16 (0x10) gives ST10 and 22 (0x16) gives ST16. States without a case, such as 3 or
     * 6, get the generic BT_CONNECTION_MACHINE_BUSY key.
     */
    public static String getBusyMessageKey(int busyState) {
        switch (busyState) {
            case 0:
                return "BT_CONNECTION_MACHINE_BUSY_ST0";
            case 1:
                return "BT_CONNECTION_MACHINE_BUSY_ST1";
            case 2:
                return "BT_CONNECTION_MACHINE_BUSY_ST2";
            case 4:
                return "BT_CONNECTION_MACHINE_BUSY_ST4";
            case 5:
                return "BT_CONNECTION_MACHINE_BUSY_ST5";
            case 7:
                return "BT_CONNECTION_MACHINE_BUSY_ST7";
            case 8:
                return "BT_CONNECTION_MACHINE_BUSY_ST8";
            case 16:
                return "BT_CONNECTION_MACHINE_BUSY_ST10";
            case 17:
                return "BT_CONNECTION_MACHINE_BUSY_ST11";
            case 18:
                return "BT_CONNECTION_MACHINE_BUSY_ST12";
            case 22:
                return "BT_CONNECTION_MACHINE_BUSY_ST16";
            default:
                return "BT_CONNECTION_MACHINE_BUSY";
        }
    }


    /**
     * Works like getAlarms but on the enabled flags. It dereferences that list directly, so
     * monitor data whose enabled-flag list is null must go through getMachineSwitches.
     */
    public static ArrayList<MachineSwitch> getSwitchStates(MonitorData monitorData) {
        ArrayList<Integer> enabled_flags = monitorData.getEnabledFlags();
        ArrayList<MachineSwitch> returnValue = new ArrayList<MachineSwitch>();

        for (Integer id : enabled_flags) {
            returnValue.add(MachineSwitch.fromCode(id));
        }

        return returnValue;
    }

    /** The switches the monitor data carries, in the order of its enabled flags; type 1 monitor data carries none. */
    public static ArrayList<MachineSwitch> getMachineSwitches(MonitorData monitorData) {
        return monitorData.getEnabledFlags() != null ? getSwitchStates(monitorData) : new ArrayList<>();
    }

    /**
     * Looks up a drawable named "beverage_icn_<type>" under the new protocol, or
     * "beverage_icn_<type>_v1" under the old one. For example, type 42 on the old protocol
     * searches for beverage_icn_42_v1. The package name comes from a known string resource, so the
     * search covers the app's own resources. Resources.getIdentifier returns 0 when the name is
     * absent, and then the espresso drawable is returned, so the result is never 0.
     */
    public static int getFallbackIcon(int type, Resources res) {
        int id;


        if (MachineManager.getInstance().isNewProtocol()) {
            id =
                res.getIdentifier("beverage_icn_" + type, "drawable", res.getResourcePackageName(
                    R.string.BEVERAGE_NAME_1));
        } else {
            id =
                res.getIdentifier("beverage_icn_" + type + "_v1", "drawable",
                    res.getResourcePackageName(R.string.BEVERAGE_NAME_1));
        }

        if (id != 0) {
            return id;
        }
        return R.drawable.espresso;
    }

    /**
     * Returns the code of BeverageType.BEAN_01 for every beverage id; the argument is not read.
     */
    public static int getDefaultBeanId(int beverageId) {
        return BeverageType.BEAN_01.getCode();
    }

    /**
     * Maps each BrewStrength to its taste key; the suffixes step by 16, from PREGROUND at 0 to
     * EXTRA_STRONG at 80. A constant with no case leaves msgID null, and a null taste throws
     * NullPointerException.
     */
    public static String getTasteKey(BrewStrength taste) {
        String msgID = null;

        switch (taste) {
            case PREGROUND:
                msgID = "BEVERAGE_TASTE_0";
                break;
            case EXTRA_MILD:
                msgID = "BEVERAGE_TASTE_16";
                break;
            case MILD:
                msgID = "BEVERAGE_TASTE_32";
                break;
            case NORMAL:
                msgID = "BEVERAGE_TASTE_48";
                break;
            case STRONG:
                msgID = "BEVERAGE_TASTE_64";
                break;
            case EXTRA_STRONG:
                msgID = "BEVERAGE_TASTE_80";
                break;
        }

        return msgID;
    }

    /**
     * Returns {width, height} in pixels. It starts from getMetrics, which can leave out the area
     * taken by system decorations. It then calls Display.getRealSize through reflection to get the
     * full panel size. If that call fails for any reason, the metrics values are kept.
     */
    private static int[] getScreenSize(WindowManager windowManager) {
        int dw;
        int dh;

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        dw = displayMetrics.widthPixels;
        dh = displayMetrics.heightPixels;

        try {
            Point p = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, p);
            dw = p.x;
            dh = p.y;
        } catch (Exception ignored) {
        }

        return new int[] {dw, dh};
    }

    /**
     * Computes the physical diagonal in inches from the pixel size and the x and y dpi. For
     * example, 1080×1920 pixels at 480 dpi on both axes gives 2.25 and 4.0 inches; sqrt(5.0625 +
     * 16) ≈ 4.59, which is returned as "4.6". Locale.US fixes the decimal point, so the string
     * does not depend on the device language.
     */
    public static String getScreenDiagonal(Context ctx) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int[] screenSize = getScreenSize(windowManager);
        double diagonal = Math.sqrt(
            Math.pow((screenSize[0] / metrics.xdpi), 2) +
                Math.pow((screenSize[1] / metrics.ydpi), 2));

        return formatOneDecimal(diagonal, Locale.US);
    }

    /**
     * Builds the thumbnail variant of the attachment address; only the final size segment differs
     * from the other image helpers.
     */
    public static String getThumbnailUrl(String id) {
        return api.ServerUrls.url("https://recipes.example/coffeeRecipes/proxy/brand/attachments/" + id + "/264x264");
    }

    /**
     * Returns all CountryEntry values ordered by LocaleComparator for the device's default locale,
     * by calling getSortedBeverages.
     */
    public static ArrayList<CountryEntry> getBeverageNames() {
        return getSortedBeverages(Locale.getDefault());
    }

    /**
     * Copies CountryEntry.values() into a new mutable list and sorts that list with
     * LocaleComparator for the given locale; the enum's declared order is left unchanged.
     */
    public static ArrayList<CountryEntry> getSortedBeverages(Locale locale) {
        ArrayList<CountryEntry> entries =
            new ArrayList<CountryEntry>(Arrays.asList(CountryEntry.values()));

        entries.sort(new LocaleComparator(locale));

        return entries;
    }

    /**
     * The list is typed by the shared CountryOption type so that entries from any of the three
     * catalogs fit. It is then sorted with LocaleComparator for the given locale.
     */
    public static ArrayList<CountryOption> getSortedCountries(Locale locale) {

        ArrayList<CountryOption> entries =
            new ArrayList<CountryOption>();

        if ("prodWorld".toLowerCase().contains("world")){
            entries.addAll(Arrays.asList(CountryEntry.values()));
        } else if ("prodWorld".toLowerCase().contains("russia")){
            entries.addAll(Arrays.asList(CountryRegion.values()));
        } else {
            entries.addAll(Arrays.asList(CountrySet.values()));
        }

        entries.sort(new LocaleComparator(locale));

        return entries;
    }

    /**
     * Switches without a case keep SSM_LABEL_13. COFFEE_JUG and UNKNOWN_SWITCH share SSM_LABEL_0.
     */
    public static String getSwitchLabelKey(MachineSwitch machineSwitch){
        String resKey = "SSM_LABEL_13";

        switch (machineSwitch){
            case DOOR_OPENED: resKey = "SSM_LABEL_8"; break;
            case KNOB: resKey = "SSM_LABEL_2"; break;
            case WATER_SPOUT: resKey = "SSM_LABEL_7"; break;
            case CIOCCO_TANK: resKey = "SSM_LABEL_14"; break;
            case
                COFFEE_JUG:
            case UNKNOWN_SWITCH:
                resKey = "SSM_LABEL_0"; break;
            case COFFEE_WASTE_CONTAINER: resKey = "SSM_LABEL_4"; break;
            case WATER_TANK_ABSENT: resKey = "SSM_LABEL_3"; break;
            case WATER_LEVEL_LOW: resKey = "SSM_LABEL_1"; break;
            case MOTOR_UP: resKey = "SSM_LABEL_6"; break;
            case PREGROUND_DOOR_OPENED: resKey = "SSM_LABEL_9"; break;
            case MOTOR_DOWN: resKey = "SSM_LABEL_5";break;
            case IFD_CARAFFE: resKey = "SSM_LABEL_15";break;
        }

        return resKey;
    }

    /**
     * Takes the first entry of the configuration's locale list, which is the user's top
     * preference. Configuration.getLocales needs API level 24 or later.
     */
    public static Locale getPrimaryLocale(Configuration configuration) {
        return configuration.getLocales().get(0);
    }

    /**
     * LOW, HIGH and VERY_HIGH have their own keys. Every other Temperature, such as MID, reaches
     * the default branch and gets the _1 key; placing the default among the cases does not change
     * matching. The flag chooses between the tea and coffee key families. It is unboxed, so a null
     * Boolean throws NullPointerException.
     */
    public static String getTemperatureLabelKey(Temperature temp, Boolean isHotWaterOrTea) {
        String labelKey = "";

        switch (temp) {
            case LOW:
                labelKey = isHotWaterOrTea ? "VIEW_C12_TEA_TEMP_0" : "VIEW_C12_TEMP_0";
                break;
            default:
                labelKey = isHotWaterOrTea ? "VIEW_C12_TEA_TEMP_1" : "VIEW_C12_TEMP_1";
                break;
            case HIGH:
                labelKey = isHotWaterOrTea ? "VIEW_C12_TEA_TEMP_2" : "VIEW_C12_TEMP_2";
                break;
            case VERY_HIGH:
                labelKey = isHotWaterOrTea ? "VIEW_C12_TEA_TEMP_3" : "VIEW_C12_TEMP_3";
                break;
        }

        return labelKey;
    }

    /**
     * Builds the wide variant of the attachment address, using the same path scheme with its own
     * pixel-size segment.
     */
    public static String getWideImageUrl(String id) {
        return api.ServerUrls.url("https://recipes.example/coffeeRecipes/proxy/brand/attachments/" + id + "/456x258");
    }


    /**
     * Under the new protocol, appends an accessory parameter with default value 2 to a recipe with
     * milk, then changes and returns the same RecipeData. Each call appends another entry, so call
     * it once per recipe. isAccessoryBeverage later reads this value.
     */
    public static RecipeData addAccessoryParameter(RecipeData recipeData) {
        if (MachineManager.getInstance().isNewProtocol()) {
            if (recipeData.hasMilk()) {
                ParameterModel accessory = new ParameterModel();
                accessory.setId(MachineSetting.ACCESSORIO.getCode());
                accessory.setDefValue(2);
                recipeData.getParameters().add(accessory);
            }
        }
        return recipeData;
    }

    /**
     * Widens a byte to the range 0 to 255; for example, (byte) -56 becomes 200. It does the same
     * as toUnsignedInt.
     */
    public static int toUnsigned(byte b) {
        return (b & 0xFF);
    }


    /**
     * Snapshots monitor data into JSON by fixed byte offsets. Bytes 4 to 14 and 19 to 24 are
     * stored as unsigned values. The pairs at 15–16 and 17–18 are joined into big-endian signed
     * shorts by bytesToShort. The payload must hold at least 25 bytes, or indexing throws
     * ArrayIndexOutOfBoundsException. The timestamp is copied from the data object.
     */
    public static JSONObject toJsonFull (MonitorData data) throws  JSONException{
        JSONObject object = new JSONObject();

        byte[] d = data.getData();
        object.put("AKEY0", BeverageUtils.toUnsignedInt(d[4]));
        object.put("AKEY1", BeverageUtils.toUnsignedInt(d[5]));
        object.put("AKEY2", BeverageUtils.toUnsignedInt(d[6]));
        object.put("AKEY3", BeverageUtils.toUnsignedInt(d[7]));
        object.put("AKEY4", BeverageUtils.toUnsignedInt(d[8]));
        object.put("AKEY5", BeverageUtils.toUnsignedInt(d[9]));
        object.put("AKEY6", BeverageUtils.toUnsignedInt(d[10]));

        // For two-byte values the first byte is the high one. For example, 0x01 and 0x02 give 258,
        // while 0xFF and 0xFF give -1 because the result is a short.
        object.put("CIP", BeverageUtils.bytesToShort(d[15],d[16]));
        object.put("CWFQ", BeverageUtils.bytesToShort(d[17],d[18]));

        object.put("DIAG0", BeverageUtils.toUnsignedInt(d[11]));
        object.put("DIAG1", BeverageUtils.toUnsignedInt(d[12]));

        object.put("LOADS0", BeverageUtils.toUnsignedInt(d[13]));
        object.put("LOADS1", BeverageUtils.toUnsignedInt(d[14]));

        object.put("STA_MODE", BeverageUtils.toUnsignedInt(d[19]));
        object.put("STA_FUN", BeverageUtils.toUnsignedInt(d[20]));

        object.put("HTEMP", BeverageUtils.toUnsignedInt(d[21]));
        object.put("STEMP", BeverageUtils.toUnsignedInt(d[22]));

        object.put("BDT", BeverageUtils.toUnsignedInt(d[23]));
        object.put("CWC", BeverageUtils.toUnsignedInt(d[24]));

        object.put("timestamp", data.getTimestamp());

        return object;
    }

    /**
     * toggleSoftInput flips the keyboard's visibility, so calling this while the keyboard is
     * already shown hides it.
     */
    public static void showKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT,0);
    }

    /**
     * Reads a shorter layout that uses only bytes 5 to 10, so the payload needs at least 11 bytes.
     * Key names shared with toJsonFull come from different offsets here; for example, DIAG0 is
     * byte 7 here and byte 11 there. Pick the method that matches the payload layout.
     */
    public static JSONObject toJsonShort(MonitorData data) throws  JSONException{
        JSONObject object = new JSONObject();

        byte[] d = data.getData();

        object.put("AKEY5", BeverageUtils.toUnsignedInt(d[5]));
        object.put("AKEY6", BeverageUtils.toUnsignedInt(d[6]));

        object.put("DIAG0", BeverageUtils.toUnsignedInt(d[7]));
        object.put("DIAG1", BeverageUtils.toUnsignedInt(d[8]));

        object.put("STA_MODE", BeverageUtils.toUnsignedInt(d[9]));
        object.put("STA_FUN", BeverageUtils.toUnsignedInt(d[10]));

        object.put("timestamp", data.getTimestamp());

        return object;
    }

    /**
     * Gives a ComboSeekBar one empty label per step from start up to, but not including, max. For
     * example, start 1 and max 5 yield four labels, while a start at or above max yields none. The
     * cast throws ClassCastException for any other SeekBar.
     */
    public static void setSeekBarLabels(SeekBar tasteSeekBar, int start, int max) {
        List<String> labels = new ArrayList<>();

        int i = start;
        while (i < max) {
            labels.add("");
            i++;
        }
        ((ComboSeekBar) tasteSeekBar).setAdapter(labels);
    }

    /**
     * Collects values in index order, which for SparseArray is ascending key order; the keys
     * themselves are dropped. A null input returns null rather than an empty list.
     */
    public static <C> ArrayList<C> sparseToList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        ArrayList<C> list = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            list.add(sparseArray.valueAt(i));
        return list;
    }

    /**
     * Writes big-endian, the ByteBuffer default, so 258 becomes {0, 0, 1, 2}. bytesToInt reverses
     * it.
     */
    public static byte[] intToBytes(int n) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(n);
        return buffer.array();
    }

    /**
     * Turns each byte into a space followed by two lowercase hex digits, so {0x0A, 0xFF} gives "
     * 0a ff" with a leading space. An empty array gives "", and null gives the text "null".
     */
    public static String bytesToHexString(byte[] array) {
        if(array == null)
            return  "null";
        StringBuilder hexString = new StringBuilder(2 * array.length);
        for (byte b : array) {
            hexString.append(" " + toHexByte(b));
        }

        return hexString.toString();
    }

    /**
     * Returns true for an empty array. A null array throws NullPointerException.
     */
    public static boolean isAllZero(byte[] array) {
        for (byte b : array) {
            if (b != 0) return false;
        }
        return true;
    }

    /**
     * Unlike bytesToHexString, the entries carry no spaces, so {0x0A} gives ["0a"]. A null array
     * gives an empty list.
     */
    public  static ArrayList<String> bytesToHexList(byte[] array) {

        ArrayList<String> hexStrings = new ArrayList<String>();
        if(array == null) {
            return hexStrings;
        }

        StringBuilder hexString = new StringBuilder(2 * array.length);
        for (byte b : array) {
            hexStrings.add(toHexByte(b));
        }

        return hexStrings;
    }


    /**
     * Returns true when any of several build properties shows a marker found on emulator images.
     * It checks the fingerprint prefix, model text, manufacturer, a generic brand together with a
     * generic device, and the product name. These are plain string tests, so a false result does
     * not prove a physical device.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Reads the first four bytes as a big-endian int. Extra bytes are ignored, and fewer than four
     * throw BufferUnderflowException.
     */
    public static int bytesToInt(byte[] bytes) {
        return java.nio.ByteBuffer.wrap(bytes).getInt();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; having no
     * active network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
            activeNetwork.isConnected();
    }

    /**
     * Decodes with the named charset, then trims. String.trim removes every leading and trailing
     * char at or below U+0020, which includes the zero padding written by encodeName20 and
     * encodeName40. An unknown charset name throws from Charset.forName.
     */
    public static String decodeString(byte[] payload, String charset) {
        return new String(payload, Charset.forName(charset)).trim();
    }


    /**
     * Decides whether a recipe differs from its defaults. When length is above 1 and the defaults
     * are customizable, each recipe parameter with id below 20 is compared with the default
     * ingredient of the same id. The first differing value is logged with its id and both values,
     * and true is returned. Defaults that are not customizable give false. When length is 1 or
     * less, it compares the milk amount, the coffee amount and the taste, converting the stored
     * taste with BrewStrength.fromInt.
     */
    public static boolean isRecipeModified(int length, RecipeData recipeData, RecipeDefaults recipeDefaults) {
        boolean isModified = false;

        if (length > 1) {
            if (recipeDefaults.isCustomizable()) {
                for (int i = 0; i < recipeData.getParameters().size(); i++) {
                    ParameterModel parameter = recipeData.getParameters().get(i);
                    for (int j = 0; j < recipeDefaults.getIngredients().size(); j++) {
                        ParameterModel defaultParameter = recipeDefaults.getIngredients().get(j);
                        if (parameter.getId() < 20 && parameter.getId() == defaultParameter.getId()) {
                            if (parameter.getDefValue() != defaultParameter.getDefValue()) {
                                Logger.log(defaultParameter.getId() + " " + parameter.getDefValue() + " def Val:" + defaultParameter.getDefValue());
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            if (recipeData.getMilk() != recipeDefaults.getMilkQty() || recipeData.getCoffee() != recipeDefaults.getCoffeeQty() || recipeData.getTaste() != BrewStrength.fromInt(recipeDefaults.getTaste())) {
                isModified = true;
            }
        }
        return isModified;
    }


    /**
     * Masks with 0xff before formatting so that negative bytes print as two digits: (byte) -1
     * gives "ff", not "ffffffff".
     */
    public static String toHexByte(byte aByte) {
        return String.format("%02x", aByte & 0xff);
    }

    /**
     * Finds the first loaded parameter model with the given id and reports whether its length
     * exceeds one. No match, or no models loaded, gives false.
     */
    public static boolean hasMultiByteParameter(int id) {
        boolean hasMultiByteParameter = false;

        if(ZensaLio.getParameterModels() != null){
            for (ParameterModel p : ZensaLio.getParameterModels()) {
                if(p.getId() == id){
                    if(p.getLength() > 1){
                        hasMultiByteParameter = true;
                    }
                    break;
                }
            }
        }
        return hasMultiByteParameter;
    }


    public static int toUnsignedInt(byte aByte) {
        return (aByte & 0xFF);
    }

    /**
     * Serialises a parameter as its type under "id", its long value under "value", and its
     * timestamp.
     */
    public static JSONObject parameterToJson(Parameter param) throws JSONException{
        JSONObject object = new JSONObject();
        object.put("id", param.getType());
        object.put("value", param.getLongValue());
        object.put("timestamp", param.getTimestamp());
        return object;
    }

    /**
     * Goes through the application context for the system service. It reports only whether the GPS
     * provider is switched on, not whether a position fix exists.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager)
            context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * When DebugConfig.DEFAULT_OFF is true, prints the current stack trace labelled with msg. The
     * exception exists only to capture the trace and is never thrown.
     */
    public static void logDebugTrace(String msg){
        if(DebugConfig.DEFAULT_OFF) {
            Exception e = new Exception(msg);
            e.printStackTrace();
        }
    }


    /**
     * Converts using the system display metrics rather than a Context's; for example, 10 dp at
     * density 3.0 gives 30.0 px.
     */
    public static float dpToPx(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * Draws size characters uniformly from the 62 letters and digits using SecureRandom. A size of
     * 0 or below returns "".
     */
    public static String randomAlphanumeric(int size) {
        SecureRandom random = new SecureRandom();

        String output = "";
        String source =  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        int len       = source.length();

        for (int i = 0; i < size; i++) {
            int index = random.nextInt(len);
            output += source.charAt(index);
        }

        return output;
    }


    /**
     * Cuts toSplit into ceil(length / size) chunks of exactly size bytes, and copyOfRange
     * zero-pads the last chunk. For example, 10 bytes with size 4 give three chunks, the third
     * holding bytes 8 and 9 followed by two zeros. An empty input gives no chunks, and size must
     * be positive.
     */
    public static byte[][] splitBytes(byte[] toSplit, int size) {
        byte[][] parts = new byte[(int)Math.ceil((double)toSplit.length/(double)size)][size];

        int start = 0;
        for(int i=0; i < parts.length; i++) {
            parts[i] = Arrays.copyOfRange(toSplit,start, start + size);
            start += size;
        }

        return parts;
    }


    public static void hideKeyboard(Activity activity){
        InputMethodManager inputManager = (InputMethodManager) activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Always shows exactly one fractional digit with the locale's separator: 4.0 gives "4.0", 4.58
     * gives "4.6", and an Italian locale gives "4,6". The locale's grouping separators also appear
     * in large values.
     */
    public static String formatOneDecimal(double d, Locale locale) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);

        return format.format(d);
    }

    /**
     * Encodes the first 10 chars of name as 20 bytes, writing each char high byte first as a
     * UTF-16 big-endian code unit. Remaining slots are zero-filled, and longer names are cut. For
     * example, "AB" gives 00 41 00 42 followed by sixteen zeros. decodeString with a UTF-16BE
     * charset reverses this, trimming the padding.
     */
    public static byte[] encodeName20(String name){
        byte[] data = new byte[20];
        int j = 0;
        for (int i = 0; i < 10; i++) {
            if(i < name.length()){
                char c = name.charAt(i);
                data[j++] = (byte) (c >> 8);
                data[j++] = (byte) c;
            } else {
                data[j++] = (byte) 0;
                data[j++] = (byte) 0;
            }
        }

        return data;
    }

    /**
     * Returns a code from 1 to 9999. nextInt(10000) yields 0 to 9999, the format-and-parse round
     * trip gives back the same number, and zero is redrawn until a non-zero value comes up.
     */
    public static int generateRandomCode(){
        SecureRandom random = new SecureRandom();
        int code = Integer.parseInt(String.format("%04d", random.nextInt(10000)));

        while (code == 0){
            code = Integer.parseInt(String.format("%04d", random.nextInt(10000)));
        }

        return code;
    }

    /**
     * Uses the same scheme as encodeName20 at twice the size, encoding 20 chars into 40 bytes with
     * zero padding.
     */
    public static byte[] encodeName40(String recipeName) {
        byte[] data = new byte[40];
        int j = 0;

        for (int i = 0; i < 20; i++) {
            if(i < recipeName.length()) {
                char c = recipeName.charAt(i);
                data[j++] = (byte) (c >> 8);
                data[j++] = (byte) c;
            } else {
                data[j++] = (byte) 0;
                data[j++] = (byte) 0;
            }
        }
        return data;
    }

    /** A beverage is an accessory beverage when its recipe asks for an accessory (a non-zero accessory parameter). */
    public static boolean isAccessoryBeverage(Beverage beverage) {
        // The null check covers recipes with no accessory entry, which count as not accessory.
        // addAccessoryParameter is one place that writes this entry.
        ParameterModel accessory = beverage.getRecipeData().getParameter(MachineSetting.ACCESSORIO.getCode());
        return accessory != null && accessory.getDefValue() != 0;
    }

    /**
     * Appends the id to a fixed prefix, so 3 gives "SSM_ACCESSORIES_3".
     */
    public static String getAccessoryKey(int id){
        return "SSM_ACCESSORIES_" + id;
    }

    /**
     * Folds at most the first four bytes into a big-endian value, stopping once i + length reaches
     * the array length. For example, six bytes starting 01 02 03 04 with length 2 read all four
     * bytes and give 0x01020304 = 16909060. With length 4, only two bytes are read, giving 0x0102
     * = 258. The length argument limits how many bytes are taken; it is not a start offset.
     */
    public static long bytesToLong(byte[] bytes, int length) {
        long temp = 0;
        for(int i=0;i<4;i++){
            if (i+length < bytes.length) {
                temp <<= 8;
                temp |= bytes[i] & 0xFF;
            } else {
                break;
            }
        }
        return temp;
    }

    /**
     * Alarms without a case get MAS_LABEL_0. CLEAN_KNOB takes a key from the switch-label family,
     * and COFFEE_BEANS_EMPTY_TWO shares MAS_LABEL_16 with NOT_ENOUGH_COFFEE.
     */
    public static String getAlarmMessageKey(MachineAlarm alarm){
        String ret = "MAS_LABEL_0";
        switch (alarm) {
            case MACHINE_TO_SERVICE:
                ret = "MAS_LABEL_1";
                break;
            case COFFEE_BEANS_EMPTY:
                ret = "MAS_LABEL_2";
                break;
            case COFFEE_WASTE_CONTAINER_FULL:
                ret = "MAS_LABEL_6";
                break;
            case DESCALE_ALARM:
                ret = "MAS_LABEL_5";
                break;
            case TOO_MUCH_COFFEE:
                ret = "MAS_LABEL_15";
                break;
            case COFFE_GROUND_TOO_FINE:
                ret = "MAS_LABEL_3";
                break;
            case COFFEE_INFUSER_MOTOR_NOT_WORKING:
                ret = "MAS_LABEL_14";
                break;
            case TANK_IS_IN_POSITION:
                ret = "MAS_LABEL_10";
                break;
            case CLEAN_KNOB:
                ret = "SSM_LABEL_13";
                break;
            case REPLACE_WATER_FILTER:
                ret = "MAS_LABEL_4";
                break;
            case EMPTY_DRIP_TRAY:
                ret = "MAS_LABEL_12";
                break;
            case EMPTY_WATER_TANK:
                ret = "MAS_LABEL_7";
                break;
            case HYDRAULIC_CIRCUIT_PROBLEM:
                ret = "MAS_LABEL_11";
                break;
            case STEAMER_PROBE_FAILURE:
                ret = "MAS_LABEL_13";
                break;
            case COFFEE_BEANS_EMPTY_TWO:
            case NOT_ENOUGH_COFFEE:
                ret = "MAS_LABEL_16";
                break;
            case BEAN_HOPPER_ABSENT:
                ret = "MAS_LABEL_17";
                break;
            case GRID_PRESENCE:
                ret = "MAS_LABEL_18";
                break;

            case INFUSER_SENSE:
                ret = "MAS_LABEL_19";
                break;
            case EXPANSION_SUBMODULES_PROB:
                ret = "MAS_LABEL_20";
                break;
            case CONDENSE_FAN_PROBLEM:
                ret = "MAS_LABEL_21";
                break;

        }
        return ret;
    }


    /**
     * Scans back from the end past zero bytes and copies everything before them, so {1, 0, 2, 0,
     * 0} gives {1, 0, 2}. Zeros inside the data stay, and an all-zero or empty array gives an
     * empty one.
     */
    public static byte[] trimTrailingZeros(byte[] buffer) {
        int i;
        for(i=buffer.length-1;i>=0 && buffer[i] == 0;--i) {}
        return Arrays.copyOf(buffer, i + 1);
    }


    /**
     * Returns "" when the package manager cannot find the app's own package; otherwise returns
     * whatever versionName the package declares.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = null;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Joins two bytes with the first as the high byte. Masking each byte stops sign extension, and
     * the cast back to short makes results of 0x8000 and above negative.
     */
    public static short bytesToShort(byte b1, byte b2) {
        return (short) ((b1 & 0xFF) << 8 | (b2 & 0xFF));
    }

    /**
     * Bean-system ids 0 to 6 have keys; any other id returns "".
     */
    public static String getBeanSystemKey(int bsId) {
        String resKey = "";

        switch (bsId) {
            case 0:
                resKey = "d250_beansystem_0";
                break;
            case 1:
                resKey = "d251_beansystem_1";
                break;
            case 2:
                resKey = "d252_beansystem_2";
                break;
            case 3:
                resKey = "d253_beansystem_3";
                break;
            case 4:
                resKey = "d254_beansystem_4";
                break;
            case 5:
                resKey = "d255_beansystem_5";
                break;
            case 6:
                resKey = "d256_beansystem_6";
                break;
        }

        return resKey;
    }


    /**
     * Extracts filePath/filenameEncoded into a folder created beside it, named after the archive
     * with every occurrence of ".zip" removed. Each entry name is first checked by
     * requireInsideDir. Directory entries are created with mkdirs; file entries get their parent
     * folders and are copied through a 1024-byte buffer. Any IOException, including a rejected
     * entry, returns false and leaves already extracted files in place. The finally block closes
     * the streams.
     */
    public static boolean unzipFile(String filePath, String filenameEncoded) {
        InputStream is;
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        {
            try {
                String filename;
                filename = filenameEncoded.replace(".zip", "");

                File newDir = new File(filePath + File.separator + filename);

                // If the folder already exists it is reused, and entries overwrite files of the
                // same name.
                newDir.mkdir();
                is = new FileInputStream(filePath + File.separator + filenameEncoded);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;

                byte[] buffer = new byte[1024];
                while ((ze = zis.getNextEntry()) != null)

                {
                    String filenameFolder = ze.getName();
                    // This check must run before any file is created for the entry. A name that
                    // resolves outside newDir then aborts the whole extraction with an
                    // IOException.
                    requireInsideDir(newDir, filenameFolder);

                    if (ze.isDirectory()) {
                        File fmd = new File(newDir.getPath() + File.separator + filenameFolder);
                        fmd.mkdirs();
                        continue;
                    }


                    String[] partsFolder = filenameFolder.split(File.separator);
                    for(int index=0;index<partsFolder.length-1;index++){
                        File parentFolder = new File(newDir.getPath() + File.separator + partsFolder[index]);
                        if(!parentFolder.exists()){
                            parentFolder.mkdir();
                        }
                    }


                    fout = new FileOutputStream(newDir.getPath() + File.separator + filenameFolder);


                    int count;

                    // Copies only the current entry: ZipInputStream.read returns -1 at the end of
                    // each entry, and closeEntry moves on to the next one.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }

                    fout.close();
                    zis.closeEntry();
                }

                zis.close();
                is.close();
            } catch (IOException e) {
                return false;
            } finally {
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            return true;
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." segments and follows symbolic links. The
     * target must then equal the base or start with the base followed by a separator. The
     * separator stops a sibling such as "out2" from passing as inside "out", and an entry like
     * "../x" resolves beside the base and throws IOException.
     */
    private static void requireInsideDir(File baseDir, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(baseDir, entryName).getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + entryName);
        }
    }

    /**
     * Builds a bean-system recipe property name. Each system owns six consecutive numbers starting
     * at 160, so recipe NN of system bsId gets 160 + (bsId − 1) × 6 + (NN − 1), padded to three
     * digits. For example, bsId 2 with pattern _03 gives 6 + 2 + 160 = 168, producing
     * "d168_2_bs_recipe_03". Patterns are compared ignoring case, and an unknown pattern returns
     * the text set at the start.
     */
    public static String formatBsRecipeName(int bsId, String original) {
        String completeRecipeName = "Impossible to reach";
        int base = (bsId - 1) * 6;

        if (original.equalsIgnoreCase("d%s_%s_bs_recipe_01")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 0 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_01", value0_01, bsId);
        } else if (original.equalsIgnoreCase("d%s_%s_bs_recipe_02")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 1 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_02", value0_01, bsId);
        } else if (original.equalsIgnoreCase("d%s_%s_bs_recipe_03")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 2 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_03", value0_01, bsId);
        } else if (original.equalsIgnoreCase("d%s_%s_bs_recipe_04")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 3 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_04", value0_01, bsId);
        } else if (original.equalsIgnoreCase("d%s_%s_bs_recipe_05")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 4 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_05", value0_01, bsId);
        } else if (original.equalsIgnoreCase("d%s_%s_bs_recipe_06")) {
            String value0_01 = String.format(Locale.getDefault(), "%03d", (base + 5 + 160));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_bs_recipe_06", value0_01, bsId);
        }

        return completeRecipeName;
    }



    /**
     * Profile p maps to the number 260 + p, padded to three digits. For example, profile 3 gives
     * 263, producing "d263_3_rec_priority" or "d263_recipe_priority_3" depending on the pattern.
     * Any other pattern returns the initial text.
     */
    public static String formatRecPriorityName(int profile, String original) {
        String completeRecipeName = "Impossible to reach";
        if (original.equalsIgnoreCase("d%s_%s_rec_priority")) {
            String value_rec_priority = String.format(Locale.getDefault(), "%03d", (profile - 1 + 261));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_priority", value_rec_priority, profile);
        } else if (original.equalsIgnoreCase("d%s_recipe_priority_%s")) {
            String value_rec_priority = String.format(Locale.getDefault(), "%03d", (profile - 1 + 261));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_recipe_priority_%s", value_rec_priority, profile);

        }
        return completeRecipeName;

    }


    /**
     * Fills a recipe property pattern with a three-digit number and the profile id. Patterns of
     * the form "d%s_%s_rec_..." use a block of 21 numbers per profile: (id − 1) × 21 plus the
     * offset shown. Patterns of the form "d%s_rec_%s_..." use blocks of 43: (id − 1) × 43 plus the
     * offset. For example, profile 2 gives "d060_2_rec_espresso" (21 + 39) and
     * "d108_rec_2_cappuccino" (43 + 65). An unknown pattern returns the fixed text of the last
     * branch.
     */
    public static String formatRecipeProperty(int id, String original) {
        String completeRecipeName;
        // Logs the profile id at debug level on every call.
        Log.d("getAylaRecipeProperty", "profileId: " + id);
        int base = (id - 1) * 21;
        int base2 = (id - 1) * 43;


        if (original.equalsIgnoreCase("d%s_%s_rec_espresso")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 39));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_espresso", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_regular")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 40));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_regular", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_long_coffee")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 41));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_long_coffee", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_2x_espresso")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 42));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_2x_espresso", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_doppio")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 43));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_doppio", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_americano")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 44));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_americano", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_cappuccino")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 45));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_cappuccino", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_latte_macchiato")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 46));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_latte_macchiato", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_caffelatte")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 47));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_caffelatte", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_flat_white")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 48));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_flat_white", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_espr_macchiato")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 49));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_espr_macchiato", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_hot_milk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 50));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_hot_milk", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_capp_doppio")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 51));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_capp_doppio", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_capp_reverse")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 52));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_capp_reverse", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_hot_water")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 53));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_hot_water", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_tea")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 54));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_tea", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_coffee_pot")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 55));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_coffee_pot", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_cortado")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 56));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_cortado", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_long_black")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 57));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_long_black", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_mug_to_go")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 58));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_mug_to_go", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_%s_rec_brew_over_ice")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base - 0 + 59));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_%s_rec_brew_over_ice", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_espresso")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 59));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_espresso", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_regular")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 60));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_regular", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_long_coffee")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 61));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_long_coffee", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_2x_espresso")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 62));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_2x_espresso", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_doppio_pl")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 63));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_doppio_pl", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_americano")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 64));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_americano", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_cappuccino")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 65));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_cappuccino", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_latte_macch")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 66));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_latte_macch", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_caffelatte")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 67));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_caffelatte", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_flat_white")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 68));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_flat_white", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_espr_macch")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 69));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_espr_macch", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_hot_milk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 70));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_hot_milk", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_capp_doppio_pl")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 71));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_capp_doppio_pl", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_capp_reverse")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 72));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_capp_reverse", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_hot_water")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 73));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_hot_water", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_tea")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 74));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_tea", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_coffee_pot")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 75));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_coffee_pot", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_cortado")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 76));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_cortado", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_long_black")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 77));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_long_black", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_brew_over_ice")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 78));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_brew_over_ice", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_americano")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 79));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_americano", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_cappuccino")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 80));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_cappuccino", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_latte_macch")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 81));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_latte_macch", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_caffelatte")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 85));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_caffelatte", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_capp_mix")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 82));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_capp_mix", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_flatwhite")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 83));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_flatwhite", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_i_coldmilk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 84));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_i_coldmilk", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_overice_milk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 86));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_overice_milk", rec01, id);

        }  else if (original.equalsIgnoreCase("d%s_rec_%s_m_americano")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 87));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_americano", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_cappuccino")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 88));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_cappuccino", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_latte_macch")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 89));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_latte_macch", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_caffelatte")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 90));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_caffelatte", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_capp_mix")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 91));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_capp_mix", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_flat_white")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 92));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_flat_white", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_m_hot_milk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 93));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_m_hot_milk", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_over_ice")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 94));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_over_ice", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_americano")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 95));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_americano", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_capp")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 96));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_capp", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_latte_macch")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 97));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_latte_macch", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_cafflatt")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 98));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_cafflatt", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_capp_mix")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 99));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_capp_mix", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_flat_white")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 100));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_flat_white", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_mi_cold_milk")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 101));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_mi_cold_milk", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_over_ice_espr")) {
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2 - 0 + 86));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_over_ice_espr", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_a_cb_coffee")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_a_cb_coffee", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_b_cb_coffee_ess")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_b_cb_coffee_ess", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_c_cb_coffee_pot")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_c_cb_coffee_pot", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_e_cb_cappuccino")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_e_cb_cappuccino", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_d_cb_latte")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_d_cb_latte", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_f_cb_mug")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_f_cb_mug", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_g_cb_latte_mug")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_g_cb_latte_mug", rec01, id);

        } else if (original.equalsIgnoreCase("d%s_rec_%s_h_cb_capp_mug")){
            String rec01 = String.format(Locale.getDefault(), "%03d", (base2-0+102));
            completeRecipeName = String.format(Locale.getDefault(), "d%s_rec_%s_h_cb_capp_mug", rec01, id);

        } else{
            completeRecipeName = "Impossible to reach";
        }

        return completeRecipeName;
    }

    /**
     * Performs the same DefaultsTable lookup as withDefaults and returns the result unchanged;
     * callers should handle a null result as withDefaults does.
     */
    public static RecipeDefaults getRecipeDefaults(int recipeId) {
        return DefaultsTable.getInstance(ZensaLio.getInstance().getApplicationContext()).getDefaultValuesForRecipe(recipeId);
    }

    /**
     * Uses the numeric scheme only when a machine is connected and the new protocol is active.
     * Codes below 200 give "BEVERAGE_DESCRIPTION_<code>", with a _V2 suffix above 18. Code 200 has
     * its own V2 key, and higher codes get _19. For example, 7 gives "BEVERAGE_DESCRIPTION_7" and
     * 25 gives "BEVERAGE_DESCRIPTION_25_V2". With no connected machine, the enum-position table
     * applies even on the new protocol; getBeverageNameKey, by contrast, checks only the protocol.
     */
    public static String getBeverageDescriptionKey(int beverageType) {
        EcamMachine machine = MachineManager.getInstance().getConnectedMachine();
        String key = "BEVERAGE_DESCRIPTION_19";
        if (machine != null && MachineManager.getInstance().isNewProtocol()) {
            if (
                    beverageType < 200) {
                key =
                        (beverageType > 18) ?
                        "BEVERAGE_DESCRIPTION_" + beverageType + "_V2" :
                        "BEVERAGE_DESCRIPTION_" + beverageType;

            } else if(beverageType == 200 ) {
                key = "BEVERAGE_DESCRIPTION_200_V2";
            } else {
                key = "BEVERAGE_DESCRIPTION_19";
            }

            return key;
        } else {

            // Positions 0 to 17 map to keys 1 to 18, with position 5 using the 21_V2 key.
            // Positions 24 to 29 keep BEVERAGE_DESCRIPTION_19, and every other position falls back
            // to the enum constant's name.
            BeverageType bvt = BeverageType.fromCode(beverageType);
            // keys follow the declaration order of BeverageType
            switch (bvt.ordinal()) {
                case 0:
                    key = "BEVERAGE_DESCRIPTION_1";
                    break;
                case 1:
                    key = "BEVERAGE_DESCRIPTION_2";
                    break;
                case 2:
                    key = "BEVERAGE_DESCRIPTION_3";
                    break;
                case 3:
                    key = "BEVERAGE_DESCRIPTION_4";
                    break;
                case 4:
                    key = "BEVERAGE_DESCRIPTION_5";
                    break;
                case 5:
                    key = "BEVERAGE_DESCRIPTION_21_V2";
                    break;
                case 6:
                    key = "BEVERAGE_DESCRIPTION_7";
                    break;
                case 7:
                    key = "BEVERAGE_DESCRIPTION_8";
                    break;
                case 8:
                    key = "BEVERAGE_DESCRIPTION_9";
                    break;
                case 9:
                    key = "BEVERAGE_DESCRIPTION_10";
                    break;
                case 10:
                    key = "BEVERAGE_DESCRIPTION_11";
                    break;
                case 11:
                    key = "BEVERAGE_DESCRIPTION_12";
                    break;
                case 12:
                    key = "BEVERAGE_DESCRIPTION_13";
                    break;
                case 13:
                    key = "BEVERAGE_DESCRIPTION_14";
                    break;
                case 14:
                    key = "BEVERAGE_DESCRIPTION_15";
                    break;
                case 15:
                    key = "BEVERAGE_DESCRIPTION_16";
                    break;
                case 16:
                    key = "BEVERAGE_DESCRIPTION_17";
                    break;
                case 17:
                    key = "BEVERAGE_DESCRIPTION_18";
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    break;
                default:
                    key = null;
                    break;
            }
            if(key != null){
                return key;
            }

            return bvt.toString();
        }
    }

    /**
     * Works like getBeverageDescriptionKey, but the numeric scheme runs up to code 229 with no
     * special case for 200. Codes of 230 and above get BEVERAGE_TIP_19.
     */
    public static String getBeverageTipKey(int beverageType) {
        EcamMachine machine = MachineManager.getInstance().getConnectedMachine();
        String key = "BEVERAGE_TIP_19";
        if (machine != null && MachineManager.getInstance().isNewProtocol()) {
            if (
                beverageType < 230) {
                key =
                    (beverageType > 18) ?
                        "BEVERAGE_TIP_" + beverageType + "_V2" :
                        "BEVERAGE_TIP_" + beverageType;
            } else {
                key = "BEVERAGE_TIP_19";
            }

            return key;
        } else {

            // Uses the same position table as the description keys: position 5 takes the 21_V2
            // key, positions 24 to 29 keep BEVERAGE_TIP_19, and unlisted positions return the enum
            // constant's name.
            BeverageType bvt = BeverageType.fromCode(beverageType);
            // keys follow the declaration order of BeverageType
            switch (bvt.ordinal()) {
                case 0:
                    key = "BEVERAGE_TIP_1";
                    break;
                case 1:
                    key = "BEVERAGE_TIP_2";
                    break;
                case 2:
                    key = "BEVERAGE_TIP_3";
                    break;
                case 3:
                    key = "BEVERAGE_TIP_4";
                    break;
                case 4:
                    key = "BEVERAGE_TIP_5";
                    break;
                case 5:
                    key = "BEVERAGE_TIP_21_V2";
                    break;
                case 6:
                    key = "BEVERAGE_TIP_7";
                    break;
                case 7:
                    key = "BEVERAGE_TIP_8";
                    break;
                case 8:
                    key = "BEVERAGE_TIP_9";
                    break;
                case 9:
                    key = "BEVERAGE_TIP_10";
                    break;
                case 10:
                    key = "BEVERAGE_TIP_11";
                    break;
                case 11:
                    key = "BEVERAGE_TIP_12";
                    break;
                case 12:
                    key = "BEVERAGE_TIP_13";
                    break;
                case 13:
                    key = "BEVERAGE_TIP_14";
                    break;
                case 14:
                    key = "BEVERAGE_TIP_15";
                    break;
                case 15:
                    key = "BEVERAGE_TIP_16";
                    break;
                case 16:
                    key = "BEVERAGE_TIP_17";
                    break;
                case 17:
                    key = "BEVERAGE_TIP_18";
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    break;
                default:
                    key = null;
                    break;
            }
            if(key != null){
                return key;
            }

            return bvt.toString();
        }
    }

    /**
     * Names the locale's country in that locale's own language, so Locale.ITALY gives "Italia". A
     * locale without a country gives "".
     */
    public static String getCountryName(Locale locale) {
        return locale.getDisplayCountry(locale);
    }
}
