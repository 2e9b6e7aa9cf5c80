package com.solmelio.gansu.common.transfer.request;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask;
import com.solmelio.gansu.common.http.request.params.HttpMethod;
import com.solmelio.gansu.common.http.request.params.RequestParam;
import com.solmelio.gansu.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One HTTP call. A url that is not absolute is resolved against the NetConfig's server address.
 * GET sends the params as query, POST as a form, POSTFILE as multipart with the File params as
 * parts, and DOWNLOAD saves the body to the File param, reporting to the listener param.
 */
public class TransferRequest {
    private static final String BOUNDARY = "----TransferRequestBoundary";
    private final String url;
    private final NetConfig netConfig;
    private int code = -1;
    private String message;

    public TransferRequest(String url, NetConfig netConfig) {
        this.url = url;
        this.netConfig = netConfig;
    }

    public RequestParam newParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * Parses the answer as type; a failed request answers an instance whose _success is false,
     * with the code and message of the failure.
     */
    public <T extends CommonResponse> T requestAs(Class<T> type, HttpMethod method, Map<String, ?> params, RequestParam... extra) {
        List<RequestParam> all = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) all.add(newParam(e.getKey(), e.getValue()));
        }
        all.addAll(Arrays.asList(extra));
        T result = JsonUtils.fromJson(send("", method, all), type);
        if (result != null) return result;
        try {
            result = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        result._success = false;
        result.code = code;
        result.message = message != null ? message : "bad response";
        return result;
    }

    /**
     * Returns the body, or null when the request fails.
     */
    public String execute(String path, HttpMethod method) {
        return send(path, method, new ArrayList<>());
    }

    /**
     * Returns 0 on success, else the HTTP status, or -1 when no answer came.
     */
    public int sendForCode(String path, HttpMethod method, RequestParam... params) {
        return send(path, method, Arrays.asList(params)) != null ? 0 : code;
    }

    private String send(String path, HttpMethod method, List<RequestParam> params) {
        String target = (url.startsWith("http") ? url : netConfig.getBaseUrl() + url) + path;
        StringBuilder form = new StringBuilder();
        File file = null;
        DownloadTask.DownloadListener listener = null;
        try {
            for (RequestParam p : params) {
                if (p.value instanceof File) file = (File) p.value;
                else if (p.value instanceof DownloadTask.DownloadListener) listener = (DownloadTask.DownloadListener) p.value;
                else if (p.value != null) form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.name, "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(p.value), "UTF-8"));
            }
            if (method == HttpMethod.GET && form.length() > 0) target += (target.contains("?") ? "&" : "?") + form;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (method == HttpMethod.POST) {
                write(connection, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
            } else if (method == HttpMethod.POSTFILE) {
                write(connection, "multipart/form-data; boundary=" + BOUNDARY, multipart(params));
            }
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            if (code >= 400) {
                LogUtils.log("TransferRequest " + target + " " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                if (method == HttpMethod.DOWNLOAD) {
                    new DownloadTask(file, listener).save(in, connection.getContentLengthLong());
                    return "";
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            code = -1;
            message = e.toString();
            LogUtils.log("TransferRequest " + target + " " + e);
            return null;
        }
    }

    private static void write(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    private static byte[] multipart(List<RequestParam> params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (RequestParam p : params) {
            if (p.value == null) continue;
            String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"";
            if (p.value instanceof File) {
                File f = (File) p.value;
                out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(f.toPath()));
            } else {
                out.write((head + "\r\n\r\n" + p.value).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
