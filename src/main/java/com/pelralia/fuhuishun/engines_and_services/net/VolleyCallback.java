package com.pelralia.fuhuishun.engines_and_services.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the {"code":...,"data":...} envelope: on code 100 the data is parsed with Gson into the
 * subclass's type argument and handed to onVolleySuccess; on any other code the error text that
 * the server puts in data is shown.
 */
public class VolleyCallback<T> extends HttpCallback {

    private Context context;

    public VolleyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String t) {
        JsonObject json = new JsonParser().parse(t).getAsJsonObject();
        JsonElement data = json.get("data");
        // The code is read as text, so a numeric 100 and the string "100" both match.
        if ("100".equals(json.get("code").getAsString())) {
            // The type argument is found only when this object's class directly extends
            // VolleyCallback with a concrete type, as an anonymous subclass does; otherwise data
            // goes to Gson as Object.
            Type type = getClass().getGenericSuperclass() instanceof ParameterizedType
                    ? ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                    : Object.class;
            T result = type == String.class && data != null && !data.isJsonPrimitive()
                    ? (T) data.toString() : (T) new Gson().fromJson(data, type);
            onVolleySuccess(result);
        } else {
            ToastUtil.show(context, data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
    }

    public void onVolleySuccess(T result) {
    }
}
