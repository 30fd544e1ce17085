package it.zensalio.model;

import org.json.JSONObject;

import api.ApiContext;

/** The reply of getTranscodeTable.sr (request type 0): the whole reply is the defaults table. */
public class TableResponse extends ApiContext {

    private JSONObject table;

    public TableResponse() {
        super(0);
    }

    public JSONObject getTable() {
        return table;
    }

    @Override
    protected void parseData(JSONObject json) {
        table = json;
    }
}
