/*
 * Keeps the whole reply object as the defaults table instead of extracting fields from it.
 */
package it.zensalio.networking.delonghicms.response;

import it.zensalio.networking.delonghicms.response.base.BaseResponse;

import org.json.JSONObject;

public class GetTransCodeTableResponse extends BaseResponse {

    private JSONObject defaultsTable;

    public JSONObject getDefaultsTable() {
        return defaultsTable;
    }

    public void setDefaultsTable(JSONObject defaultsTable) {
        this.defaultsTable = defaultsTable;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        // Stores a reference to the reply object itself.
        this.defaultsTable = jsonObject;
    }

    @Override
    public String toString() {
        // defaultsTable must already be set by parseJson or setDefaultsTable; the method renders
        // the stored JSON.
        return this.defaultsTable.toString();
    }


    @Override
    public int getType() {
        return GET_TRANSCODE_TABLE;
    }
}
