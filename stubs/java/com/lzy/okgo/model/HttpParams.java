// Stand-in for OkGo's request parameters (com.lzy.okgo.model.HttpParams): form values and files (several
// files may go under one key), which PostRequest sends as a form or, with files, as a multipart body.
package com.lzy.okgo.model;

import java.io.File;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams {
    /**
     * Each key holds one value here, and a second put replaces it; OkGo keeps a list of values
     * under each key, so one key can be sent several times.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /** Every entry of the map, its value as text. */
    public void put(Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            urlParamsMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    public void put(String key, File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        put(key, file, file.getName(), MediaType.parse(type != null ? type : "application/octet-stream"));
    }

    public void put(String key, File file, String fileName, MediaType contentType) {
        if (!fileParamsMap.containsKey(key)) {
            fileParamsMap.put(key, new ArrayList<FileWrapper>());
        }
        fileParamsMap.get(key).add(new FileWrapper(file, fileName, contentType));
    }

    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParamsMap.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final MediaType contentType;

        FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
