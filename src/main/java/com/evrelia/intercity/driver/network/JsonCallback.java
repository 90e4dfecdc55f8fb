/*
 * Abstract OkHttpUtils callback that turns a response body into a ResponseInfo holding the
 * server's Code, Message and Data. Data is either decoded in full into a list of entityClass
 * through one shared Gson with custom number and string adapters, or, when getFirst is set, only
 * its first element is copied into a key/value map. A missing Code or Message makes
 * parseNetworkResponse throw, while a JSONException from reading Data is only logged. Subclasses
 * handle the resulting ResponseInfo.
 */
package com.evrelia.intercity.driver.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrelia.library.adapter.gson.DoubleTypeAdapter;
import com.evrelia.library.adapter.gson.IntegerTypeAdapter;
import com.evrelia.library.adapter.gson.LongTypeAdapter;
import com.evrelia.library.adapter.gson.StringTypeAdapter;
import com.evrelia.library.utils.L;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类
 */
public abstract class JsonCallback<T> extends Callback<ResponseInfo<T>> {

    //私有常量定义
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Long.TYPE, new LongTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(String.class, new StringTypeAdapter())
            .create();

    //私有属性
    private Class<T> entityClass;//泛型类型
    /**
     * False when the one-argument constructor is used, which selects the list path.
     */
    private boolean getFirst;//是否只取第一条记录

    //初始化
    public JsonCallback(Class<T> prmEntityClass) {
        this.entityClass = prmEntityClass;
    }

    public JsonCallback(Class<T> prmEntityClass, boolean prmGetFirst) {
        this.entityClass = prmEntityClass;
        this.getFirst = prmGetFirst;
    }

    @Override
    public ResponseInfo<T> parseNetworkResponse(Response response) throws Exception {
        //实例化json对象
        String _json = response.body().string();
        L.print(_json);
        JSONObject object = new JSONObject(_json);
        // getInt and getString throw when Code or Message is missing, and that exception leaves
        // this method because it sits outside the try.
        int _code = object.getInt("Code");
        String _message = object.getString("Message");

        //实例化字段集合
        List<T> _data = null;
        Map<String, Object> _map = null;

        //检查返回有效性
        try {
            // A missing or non-array Data throws into the catch below. An empty array skips both
            // paths, so data and firstEntity both stay null rather than empty.
            JSONArray _dataJson = object.getJSONArray("Data");
            if (_dataJson != null && _dataJson.length() > 0) {
                if (getFirst) {//只取第一条记录
                    _map = new HashMap<>();
                    // Only element 0 is read. Its values are stored as org.json types, with nested
                    // objects and arrays left as JSONObject or JSONArray, and are not converted by
                    // Gson.
                    JSONObject _object = _dataJson.getJSONObject(0);
                    Iterator<String> _keys = _object.keys();
                    while (_keys.hasNext()) {
                        String _key = _keys.next();
                        Object _value = _object.get(_key);
                        _map.put(_key, _value);
                    }
                } else {
                    _data = new ArrayList<>();
                    for (int i = 0; i < _dataJson.length(); i++) {
                        // getString returns the element's JSON text, which Gson then maps onto
                        // entityClass through the registered adapters.
                        String _jsonString = _dataJson.getString(i);
                        _data.add(gson.fromJson(_jsonString, entityClass));
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught. If element 3 fails, _data keeps elements 0 to 2 and
            // the response is still built with that partial list.
            L.e("JsonCallback", e.getLocalizedMessage());
        }

        //包装实体对象
        ResponseInfo<T> _model = new ResponseInfo<>();
        _model.setCode(_code);
        _model.setMessage(_message);
        // At most one of firstEntity and data is non-null, depending on getFirst.
        _model.setFirstEntity(_map);
        _model.setData(_data);

        return _model;
    }

}
