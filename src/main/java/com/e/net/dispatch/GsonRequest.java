/*
 * Turns a raw HTTP body into a typed result. The bytes are decoded with the charset taken from the
 * response headers. When the target type is String, the text is returned as is; otherwise the body
 * must be a JSON envelope whose "status" is 200 or 500, and its "data" string is parsed by Gson
 * with the lenient boolean and index-based enum adapters. Results and errors are wrapped in
 * NetworkResponse with the parsed cache headers, and deliverResponse hands successes to the
 * listener.
 */
package com.e.net.dispatch;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.e.net.api.CacheParams;
import com.e.net.api.ErrorCode;
import com.media.sdk.net.http.dispatch.storage.Logger;

import app.logging.StatsAgent;

/**
 * Request whose response "data" property is parsed with Gson.
 */
final public class GsonRequest extends Request {
    private final ResponseListener listener;
    private final Type type;

    public GsonRequest(int method, String url, Class clazz,
                       ResponseListener listener, ResponseErrorHandler errorHandler,
                       CacheParams cacheParams) {
        super(method, url, errorHandler, cacheParams);
        this.type = clazz;
        this.listener = listener;
        String message = "GsonRequest:Request http Url = " + url;
    }

    @Override
    protected NetworkResponse parseNetworkResponse(RawResponse response) {
        NetworkResponse netResp = null;
        // The do/while(false) block lets each failed check break straight to the single return,
        // with netResp already set.
        do {
            String json = null;

            try {
                String message = "GsonRequest:Begin parse data, response = " + response;
                json = new String(response.data,
                        StatsAgent.getCharset(response.headers));
                message = "GsonRequest:Convert into json ok, json = %s." + json;
                // plain string results skip JSON parsing
                if (this.type == String.class) {
                    Logger.info("GsonRequest:Request module is String.class, parse OK.");
                    netResp = NetworkResponse
                            .success(
                                    json,
                                    StatsAgent
                                            .parseCacheHeaders(response));
                    break;
                }
                JSONObject jsonObject = new JSONObject(json);
                int code = -1;
                if (jsonObject.has("status")) {
                    Logger.info("GsonRequest:Response json string has status property.");
                    // A status that cannot be read as an int throws JSONException, which is caught
                    // below as a ParseError.
                    code = jsonObject.getInt("status");
                    // Both 200 and 500 go on to data parsing. Any other status, for example 404,
                    // becomes a ContentError carrying the code mapped by ErrorCode.fromCode.
                    if (code == 200 || code == 500) {
                        Logger.info("GsonRequest:Response json string statusCode = %d.", code);
                    } else {
                        Logger.error("GsonRequest:Response json string statusCode = %d.", code);
                        ErrorCode errorCode = ErrorCode.fromCode(code);
                        RequestError error = new ContentError(errorCode);
                        netResp = NetworkResponse.error(error);
                        break;
                    }
                } else {
                    // A body that is valid JSON but has no status field is treated as malformed,
                    // not as a content error.
                    Logger.error("GsonRequest:Response json string has not status property.");
                    RequestError parseError = new ParseError();
                    netResp = NetworkResponse.error(parseError);
                    break;
                }

                String data = null;
                if (jsonObject.has("data")) {
                    Logger.info("%s Response json string has data property.",
                            "GsonRequest:");
                    message = "GsonRequest:Response json string has data = "
                            + jsonObject.getString("data");
                    Logger.verbose("%s data = %s.",
                            "GsonRequest:",
                            jsonObject.getString("data"));
                    data = jsonObject.getString("data");
                } else {
                    Logger.error("GsonRequest:Response json string has not data property.");
                }

                // A missing data property, an array, or an empty object all become null. Gson
                // returns null for a null string, so the outcome is a success with a null result;
                // for example, data "[1,2]" yields success(null).
                if (data == null || data.trim().startsWith("[")
                        || data.equals("{}")) {
                    Logger.error("GsonRequest:Response json string is null json = %s.", data);
                    data = null;
                }

                // A new Gson is built for each response from GsonProvider, so the boolean and enum
                // adapters apply to every field of the target type.
                Gson gson = GsonProvider.createGson().create();
                // If the data text does not fit the target type, Gson throws JsonSyntaxException,
                // which is caught below.
                Object parsed = gson.fromJson(data, type);
                Logger.verbose("GsonRequest:Parse json ok, data = %s.", parsed);
                netResp = NetworkResponse.success(parsed, StatsAgent.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // All three parse failures become a ParseError wrapping the cause, so the error
                // type alone does not tell them apart.
                Logger.errorWithThrowable(e, "GsonRequest:UnsupportedEncodingException.");
                netResp = NetworkResponse.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
                Logger.errorWithThrowable(e, "GsonRequest:JsonSyntaxException.");
                netResp = NetworkResponse.error(new ParseError(e));
            } catch (JSONException e) {
                Logger.errorWithThrowable(e, "GsonRequest:JSONException.");
                netResp = NetworkResponse.error(new ParseError(e));
            }
        } while (false);

        return netResp;
    }

    @Override
    protected void deliverResponse(Object response) {
        listener.onResponse(response);
    }

    @Override
    public Map getHeaders() {
        Map headers = new HashMap();
        // A new map is built on each call, so a caller changing the returned map does not affect
        // later requests.
        headers.put("X-Wap-Proxy-Cookie", "none");

        return headers;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is returned for every GsonRequest, so the queue ranks them all at the same
        // priority.
        return Priority.IMMEDIATE;
    }
}
