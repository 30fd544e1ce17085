/*
 * Reads the toc string from the reply after the base parsing and exposes it through getToc.
 */
package it.zensalio.networking.delonghicms.response;

import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTocResponse extends BaseResponse {

    private String toc;

    public String getToc() {
        return toc;
    }

    public void setToc(String toc) {
        this.toc = toc;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);

        try {
            // A missing toc key is only logged and leaves the field unchanged, which is null on a
            // fresh object.
            toc = jsonObject.getString("toc");

        } catch (JSONException je) {
            DLog.e(TAG, "Could not parse JSONObject.");
            je.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return GET_TOC;
    }
}
