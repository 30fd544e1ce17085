package it.zensalio.ecam;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.beverage.MachineSetting;
import it.zensalio.ecam.model.Parameter;
import it.zensalio.ecam.model.RecipeData;
import it.zensalio.model.BeanSystem;
import it.zensalio.model.ParameterModel;

/**
 * Reads the machine's answers that a Wi-Fi machine keeps in its cloud properties. Each property
 * holds a whole answer frame as {@link EcamFrame} lays it out; the payloads are the ones the
 * Bluetooth service reads (parameters: first id, then four bytes a value).
 */
public final class EcamManagerV2 {

    private EcamManagerV2() {
    }

    /** The parameters of a parameter-read answer, numbered on from the first id. */
    public static List<Parameter> getParametersFromByte(byte[] frame) {
        byte[] payload = EcamFrame.payload(frame);
        int first = ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF);
        List<Parameter> parameters = new ArrayList<>();
        for (int offset = 2; offset + 4 <= payload.length; offset += 4) {
            byte[] value = new byte[4];
            System.arraycopy(payload, offset, value, 0, 4);
            parameters.add(new Parameter(first + (offset - 2) / 4, value));
        }
        return parameters;
    }

    /**
     * A recipe-quantity answer: a flag byte, the profile, the beverage id, then one setting id and a
     * two-byte value per ingredient.
     */
    public static RecipeData getRecipeDataFromByteArray(byte[] frame) {
        byte[] payload = EcamFrame.payload(frame);
        RecipeData recipe = new RecipeData(payload[2] & 0xFF);
        ArrayList<ParameterModel> parameters = new ArrayList<>();
        for (int offset = 3; offset + 3 <= payload.length; offset += 3) {
            int id = payload[offset] & 0xFF;
            int value = ((payload[offset + 1] & 0xFF) << 8) | (payload[offset + 2] & 0xFF);
            if (id == MachineSetting.COFFEE.getCode()) recipe.setCoffee(value);
            else if (id == MachineSetting.MILK.getCode()) recipe.setMilk(value);
            else if (id == MachineSetting.HOT_WATER.getCode()) recipe.setHotWater(value);
            ParameterModel parameter = new ParameterModel(id, 2, null);
            parameter.setDefValue(value);
            parameters.add(parameter);
        }
        recipe.setParameters(parameters);
        return recipe;
    }

    /**
     * A bean system: its id, a flag byte (1 enabled, 2 deleted), grinder, temperature and aroma,
     * then its name; null when the frame is too short to hold them.
     */
    public static BeanSystem loadBeanSystems(byte[] frame) {
        byte[] payload = EcamFrame.payload(frame);
        if (payload.length < 5) return null;
        String name = new String(payload, 5, payload.length - 5, StandardCharsets.UTF_8).trim();
        return new BeanSystem(payload[0] & 0xFF, name, null, (payload[1] & 1) != 0, (payload[1] & 2) != 0,
                payload[2] & 0xFF, payload[3] & 0xFF, payload[4] & 0xFF, 200);
    }

    /** Whether the machine allows remote control: the first payload byte is not zero. */
    public static boolean readRemoteControl(byte[] frame) {
        byte[] payload = EcamFrame.payload(frame);
        return payload.length > 0 && payload[0] != 0;
    }
}
