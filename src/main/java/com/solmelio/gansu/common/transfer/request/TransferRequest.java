/*
 * Builds and runs one HttpURLConnection call per send and keeps the last status code and message
 * in fields, so callers read failure details from the instance after the call. Every public entry
 * point goes through send, which encodes the params both as a multipart body and as a form string,
 * then picks one by method. requestAs parses the reply into a CommonResponse subtype.
 */
package com.solmelio.gansu.common.transfer.request;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask;
import com.solmelio.gansu.common.http.request.params.HttpMethod;
import com.solmelio.gansu.common.http.request.params.RequestParam;
import com.solmelio.gansu.common.utils.LogUtils;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

/**
 * One HTTP call (a relative url goes to the NetConfig's server). GET sends the params as query, POST
 * as form, POSTFILE as multipart; DOWNLOAD saves the body to the File param.
 */
public class TransferRequest {
    private final String url;
    private final NetConfig netConfig;
    /**
     * Last HTTP status, or -1 when the call failed without a status of 400 or more; read by
     * requestAs and sendForCode after send returns.
     */
    private int code = -1;
    /**
     * Last status-line message, replaced by the exception text when send fails.
     */
    private String message;

    public TransferRequest(String url, NetConfig netConfig) {
        this.url = url;
        this.netConfig = netConfig;
    }

    public RequestParam newParam(String name, Object value) { return new RequestParam(name, value); }

    /**
     * Never null: a failed request gives an instance whose _success is false, with code and message.
     */
    public <T extends CommonResponse> T requestAs(Class<T> type, HttpMethod method, Map<String, ?> params, RequestParam... extra) {
        // The fixed-size list from Arrays.asList is copied into an ArrayList because the map
        // entries are added to it next.
        List<RequestParam> all = new ArrayList<>(Arrays.asList(extra));
        // Map entries come after the extra params, so extras are written first.
        if (params != null) for (Map.Entry<String, ?> e : params.entrySet()) all.add(newParam(e.getKey(), e.getValue()));
        // send returns null on failure, which fromJson turns into null; an unparsable body also
        // gives null.
        T result = JsonUtils.fromJson(send("", method, all), type);
        if (result == null) {
            // Parsing an empty JSON object gives a default instance whose _success is false, so
            // the failure is carried only by the stored code and message.
            result = JsonUtils.fromJson("{}", type);
            result.code = code;
            result.message = message;
        }
        return result;
    }

    /**
     * Sends no params and returns the raw body, or null on failure.
     */
    public String execute(String path, HttpMethod method) { return send(path, method, new ArrayList<>()); }

    public int sendForCode(String path, HttpMethod method, RequestParam... params) {
        // Any non-null body maps to 0; a failure maps to the stored code, such as 404, or -1 for a
        // network or parse error.
        return send(path, method, Arrays.asList(params)) != null ? 0 : code;
    }

    private String send(String path, HttpMethod method, List<RequestParam> params) {
        // A url starting with http is used as is; otherwise it is appended to the base URL, then
        // path is added, so base B/ with url api/x and path y gives B/api/xy.
        String target = (url.startsWith("http") ? url : netConfig.getBaseUrl() + url) + path, form = "";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        File file = null;
        DownloadTask.DownloadListener listener = null;
        try {
            for (RequestParam p : params) {
                // The listener is only used for DOWNLOAD; the check below keeps it and null values
                // out of the body and form.
                if (p.value instanceof DownloadTask.DownloadListener) listener = (DownloadTask.DownloadListener) p.value;
                if (p.value == null || p.value == listener) continue;
                // Every param goes into the multipart body whatever the method, but only POSTFILE
                // sends that body.
                body.write(("--TransferRequest\r\nContent-Disposition: form-data; name=\"" + p.name + "\"").getBytes("UTF-8"));
                // A File is kept as the DOWNLOAD target, and only POSTFILE writes its bytes; File
                // values never enter the form string.
                if (p.value instanceof File) {
                    file = (File) p.value;
                    body.write(("; filename=\"" + file.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
                    if (method == HttpMethod.POSTFILE) body.write(Files.readAllBytes(file.toPath()));
                } else {
                    body.write(("\r\n\r\n" + p.value).getBytes("UTF-8"));
                    // Non-file values are also added URL-encoded to the form string, so name a
                    // with value b c gives a=b+c, joined by &.
                    form += (form.isEmpty() ? "" : "&") + URLEncoder.encode(p.name, "UTF-8") + "=" + URLEncoder.encode("" + p.value, "UTF-8");
                }
                body.write("\r\n".getBytes());
            }
            // Closing boundary that ends the multipart body.
            body.write("--TransferRequest--\r\n".getBytes());
            // GET sends the form as the query, joining with & when the target already has one.
            if (method == HttpMethod.GET && !form.isEmpty()) target += (target.contains("?") ? "&" : "?") + form;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            // Ten-second connect timeout; no read timeout is set.
            connection.setConnectTimeout(10000);
            if (method == HttpMethod.POST || method == HttpMethod.POSTFILE) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", method == HttpMethod.POST
                        ? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=TransferRequest");
                try (OutputStream out = connection.getOutputStream()) {
                    // POST sends only the form string and POSTFILE only the multipart body.
                    out.write(method == HttpMethod.POST ? form.getBytes("UTF-8") : body.toByteArray());
                }
            }
            code = connection.getResponseCode();
            message = connection.getResponseMessage();
            // The status is stored before throwing so the catch keeps the 4xx or 5xx code rather
            // than resetting it to -1.
            if (code >= 400) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                if (method == HttpMethod.DOWNLOAD) {
                    // The body is saved to the File param; the content length is -1 when the
                    // server sends none, and the listener may be null.
                    new DownloadTask(file, listener).save(in, connection.getContentLengthLong());
                    // A finished download returns an empty string, not null, so callers see
                    // success.
                    return "";
                }
                // The request buffer is cleared and reused to collect the response.
                body.reset();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            // Every failure returns null; codes of 400 or more are kept, anything else becomes -1.
            if (code < 400) code = -1;
            message = e.toString();
            LogUtils.log("TransferRequest " + target + " " + e);
            return null;
        }
    }
}
