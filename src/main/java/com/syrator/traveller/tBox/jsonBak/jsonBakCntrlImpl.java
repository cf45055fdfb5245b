/*
 * Stores objects as JSON strings in Hawk under keys the caller chooses, and reads them back. Loads
 * and saves return a response wrapper instead of throwing. On success it carries the value, or
 * nothing for saves; on failure it carries the caught exception. A missing or empty stored string
 * becomes a csException, so a load reports it as a failure.
 */
package com.syrator.traveller.tBox.jsonBak;

import com.syrator.traveller.dt.models.response;
import com.syrator.traveller.tBox.eHandler.csException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.List;

public class jsonBakCntrlImpl {

    public static <T>response<T> load(String key, Class<T> classOfT) {
        response<T> res;
        try {
            String json = Hawk.get(key, "");
            if (!json.equals("")){
                T obj = new Gson().fromJson(json, classOfT);
                res = new response<>(obj);
            }else {
                // Thrown only to reach the catch below, so an absent key is reported the same way
                // as a parse error.
                throw new csException("value not exists");
            }
        }catch (Exception ex){
            res = new response<>(ex);
        }
        return res;
    }

    public static <T> response<Void> save(String key, T data) {
        response<Void> res;
        try {
            String json = new Gson().toJson(data);
            Hawk.put(key, json);
            res = new response();
        }catch (Exception ex){
            res = new response(ex);
        }
        return res;
    }

    public static void remove(String key){
        Hawk.delete(key);
    }

    public static <T>response<List<T>> loadList(String key, Class<T> classOfT) {
        response<List<T>> res;
        try {
            String json = Hawk.get(key, "");
            if (!json.equals("")){
                // getParameterized builds List<classOfT> at runtime; without it Gson would not
                // know the class of the elements.
                List<T> obj = new Gson().fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
                res = new response<>(obj);
            }else {
                throw new csException("value not exists");
            }
        }catch (Exception ex){
            res = new response<>(ex);
        }
        return res;
    }

    public static <T> response<Void> saveList(String key, T data) {
        response<Void> res;
        try {
            Type type = new TypeToken<List<T>>() {
            }.getType();
            String json = new Gson().toJson(data, type);
            Hawk.put(key, json);
            res = new response();
        }catch (Exception ex){
            res = new response(ex);
        }
        return res;
    }


}
