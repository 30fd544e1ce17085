/*
 * Builds the POST request that stores survey answers at SERVICE_SAVESURVEY, adding device and
 * firmware fields and a surveyQuestions array to the locale-only base body.
 */
package it.zensalio.networking.delonghicms.request;

import com.android.volley.Response;

import it.zensalio.Constants;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.networking.delonghicms.response.base.BaseResponse;
import it.zensalio.utils.DLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * request for save survey
 * <p/>
 * "locale":"[language]_[country]"
 * "id_device":"[device serial number]",
 * "id_facm":"[firmware version]",
 * <p/>
 * <p/>
 * "surveyQuestions":[{
 * "questionId":1,
 * "answerId":1,
 * },
 * ...
 * ]
 */
public class SaveSurveyRequest extends BaseRequest {


    public SaveSurveyRequest(BaseResponse response, String requestBody, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        super(Constants.SERVICE_SAVESURVEY, response, requestBody, listener, errorListener);
    }

    public static SaveSurveyRequest buildRequest(String deviceType, String fwVersion, int[] questions, int[] answers, BaseResponse response, Response.Listener<BaseResponse> listener, Response.ErrorListener errorListener) {
        JSONObject body = BaseRequest.buildRequest();

        try {
            body.put("id_device", deviceType);
            body.put("id_facm", fwVersion);

            JSONArray jsonArray = new JSONArray();
            // Pairs entries by index, so answers must be at least as long as questions, and extra
            // answers are ignored. For example, questions {1,2} with answers {3,4} give
            // [{questionId:1,answerId:3},{questionId:2,answerId:4}].
            for (int i = 0; i < questions.length; i++) {
                JSONObject qa_json = new JSONObject();
                qa_json.put("questionId", questions[i]);
                qa_json.put("answerId", answers[i]);

                jsonArray.put(qa_json);
            }

            body.put("surveyQuestions", jsonArray);

        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still returned with the fields
            // added so far.
            DLog.e(TAG, "Error in creating request body JSON.");
            e.printStackTrace();
        }

        return new SaveSurveyRequest(response, body.toString(), listener, errorListener);
    }

}
