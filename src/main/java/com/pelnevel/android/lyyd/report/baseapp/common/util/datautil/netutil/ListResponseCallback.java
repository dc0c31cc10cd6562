/*
 * Callback whose parse turns the data array into an ArrayList, converting each element to
 * itemClass with Gson.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * 返回列表的请求回调，data是JSON数组
 */
public class ListResponseCallback<T> extends RequestCallback<ArrayList<T>> {

    private static final Gson GSON = new Gson();

    private final Class<T> itemClass;

    public ListResponseCallback(Class<T> itemClass) {
        // The element class is kept because T is erased at run time.
        this.itemClass = itemClass;
    }

    @Override
    protected ArrayList<T> parse(JsonElement data) {
        ArrayList<T> list = new ArrayList<>();
        // Missing, null or non-array data gives an empty list; for example, {} yields [].
        if (data != null && data.isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(GSON.fromJson(item, itemClass));
            }
        }
        return list;
    }
}
