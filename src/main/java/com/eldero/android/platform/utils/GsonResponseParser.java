/*
 * Response parser for xUtils HTTP calls that converts the raw response string to the requested
 * result type with one shared Gson; the request hooks do nothing.
 */
package com.eldero.android.platform.utils;

import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils返回结果解析：用Gson把json转成实体（实体类上加@HttpResponse(parser = GsonResponseParser.class)）
 */
public class GsonResponseParser implements ResponseParser<String> {

    private static final Gson GSON = new Gson();

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Using resultType rather than resultClass keeps generic arguments, so a List<Item> result
        // gets Item elements.
        return GSON.fromJson(result, resultType);
    }
}
