/*
 * Base for models that turn JSON into fields and back. Subclasses implement parseJson, buildJson
 * and getShortName, and use the protected helpers that read and write the shared json field. The
 * put helpers skip empty keys, and the String version also skips empty values. The get helpers
 * return the caller's default, or "" for strings, when json is null, the key is empty, or the
 * value is missing or JSON null, and also when the value has the wrong type.
 */
package com.norralia.gamesdk.interfa;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface {

    /**
     * The put helpers use this without a null check, so a subclass must assign it before calling
     * them; the get helpers accept null.
     */
    protected JSONObject json;

    public abstract void parseJson(JSONObject json);
    public abstract JSONObject buildJson();

    public abstract String getShortName();

    protected void put(String key,int value) throws JSONException{
        if(!TextUtils.isEmpty(key))
            json.put(key, value);
    }

    protected void put(String key,float value)throws JSONException{
        if(!TextUtils.isEmpty(key))
            json.put(key, value);
    }

    protected void put(String key,double value) throws JSONException{
        if(!TextUtils.isEmpty(key))
            json.put(key, value);
    }

    protected void put(String key,long value) throws JSONException{
        if(!TextUtils.isEmpty(key))
            json.put(key, value);
    }

    /**
     * Unlike the number versions, this drops null or empty values and catches JSONException
     * itself, so callers never get the declared exception from it.
     */
    protected void put(String key,String value) throws JSONException{
        try {
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected int getInt(String key,int value) {
        try {
            // Example: getInt("level", 0) with {"level":"5"} returns 5, because org.json converts
            // numeric strings. With {"level":"x"}, getInt throws, the stack trace is printed and 0
            // is returned.
            return isNullKey(key)? value: json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected boolean getBoolean(String key,boolean value){
        try {
            return isNullKey(key)? value: json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected double getDouble(String key,double value){
        try {
            return isNullKey(key)? value: json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected long getLong(String key,long value){
        try {
            return isNullKey(key)? value: json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    protected String getString(String key){
        try {
            return isNullKey(key)? "": json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * json.isNull is true both for an absent key and for JSONObject.NULL, so either case counts as
     * null here.
     */
    boolean isNullKey(String key){
        return  json == null
                || TextUtils.isEmpty(key)
                || json.isNull(key);
    }

}
