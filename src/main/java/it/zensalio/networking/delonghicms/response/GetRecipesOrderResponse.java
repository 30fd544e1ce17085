/*
 * Parses the desiredOrder array of the recipe-order reply into an int array exposed by
 * getDesiredOrder.
 */
package it.zensalio.networking.delonghicms.response;

import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get recipe order response
 */
public class GetRecipesOrderResponse extends BaseResponse {

    private int[] desiredOrder;

    /**
     * Getter
     *
     * @return int[].
     */
    public int[] getDesiredOrder() {
        return this.desiredOrder;
    }

    /**
     * Setter
     *
     * @param desiredOrder the desired order of recipes
     */
    public void setDesiredOrder(int[] desiredOrder) {
        this.desiredOrder = desiredOrder;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        try {
            JSONArray orderArray = jsonObject.getJSONArray("desiredOrder");
            // The array is sized from the JSON length, so [3,1,2] becomes {3,1,2}. If an element
            // is not an integer, the exception is logged and the later slots stay 0. A missing key
            // leaves desiredOrder at its previous value, which is null on a new object.
            this.desiredOrder = new int[orderArray.length()];
            for(int i=0; i<orderArray.length();++i)
            {
                this.desiredOrder[i] = orderArray.getInt(i);
            }
        } catch (JSONException je) {
            DLog.e(TAG, "Could not parse JSONObject.");
            je.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return GET_RECIPES_ORDER;
    }
}
