/*
 * Wraps HttpURLConnection for three blocking HTTP exchanges: a GET that returns the body as a
 * string, a POST that sends parameters in the request body and returns the response text, and a
 * GET that streams the body into a given file. All three build their parameter string with
 * buildQuery, which percent-encodes each key and value through Uri.encode. The GET paths then
 * rewrite the first separator of that string and append it to the URL. Every connection uses the
 * same five-second connect and read timeout, and the GET paths release their streams and
 * disconnect in finally blocks.
 */
package norravio.android.utils;

import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import norravio.android.model.json.NSLink;

public class HttpHelper {
    private static final String EMPTY_STRING = "";
    /**
     * Used as both the connect and the read timeout, so a stalled server fails each of those
     * phases after five seconds instead of blocking indefinitely.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * 通过Get方式获取HTTP服务器数据
     */
    public static String httpGet(String url, Map<String, Object> params)
            throws RuntimeException {
        String result;
        String getParam = null;
        // buildQuery returns an empty string, never null, when params is null or empty, which the
        // equals check below relies on.
        getParam = buildQuery(params);

        if (!getParam.equals(EMPTY_STRING)) {
            // replaceFirst treats its first argument as a regular expression and replaces only the
            // first match, leaving the separators of later pairs unchanged.
            getParam = getParam.replaceFirst(ByteUtils.unscramble(""), NSLink.unscramble(""));
            url += getParam;
            Logger.warn("", ByteUtils.unscramble("") + url);
        }

        CodeMessage cm = null;
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            URL myurl = new URL(url);
            httpURLConnection = (HttpURLConnection) myurl.openConnection();
            httpURLConnection.setReadTimeout(TIMEOUT_MS);
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));
            // getResponseCode sends the request and blocks until the status line arrives; any
            // status other than 200, including other 2xx codes, becomes code 193.
            int repCode = httpURLConnection.getResponseCode();
            if (repCode != HttpURLConnection.HTTP_OK) {
                cm = new CodeMessage(193, null);
            } else {
                is = httpURLConnection.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads in 128-byte chunks until read returns -1 at end of stream; a 300-byte body
                // takes three reads of 128, 128 and 44 bytes.
                byte buf[] = new byte[128];
                int bytesRead;
                while ((bytesRead = is.read(buf)) != -1) {
                    byteArrayOutputStream.write(buf, 0, bytesRead);
                }
                byteArrayOutputStream.flush();
                // toString decodes the collected bytes with the platform default charset.
                String res = byteArrayOutputStream.toString();

                cm = new CodeMessage(192, res);

            }
            // Code 192 marks success. A 193 throws a RuntimeException, which the IOException catch
            // does not intercept, so callers see it after the finally block runs, whereas I/O
            // failures return null instead.
            if (cm.code == 192) {
                result = cm.message;
            } else
                throw new RuntimeException(NSLink.unscramble(""));
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Runs on success, on I/O failure and on the non-200 exception alike, so the
            // connection is released in every case.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(byteArrayOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * 通过请求体发送参数获取HTTP服务器数据
     */
    public static String httpPost(String url, Map<String, Object> params) {
        // Starts empty rather than null, so after any exception the caller gets whatever text was
        // read so far, possibly empty, and never null.
        String result = EMPTY_STRING;
        HttpURLConnection httpURLConnection;
        PrintWriter printWriter = null;
        BufferedReader bufferedReader = null;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            httpURLConnection = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));
            httpURLConnection.setRequestMethod(EMPTY_STRING);
            httpURLConnection.setRequestProperty("", NSLink.unscramble(""));
            httpURLConnection
                    .setRequestProperty(
                            ByteUtils
                                    .unscramble(""),
                            NSLink.unscramble(""));
            httpURLConnection.setUseCaches(false);
            // setDoOutput permits a request body and has to be set before getOutputStream is
            // called below.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setReadTimeout(TIMEOUT_MS);
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);

            String paramString = buildQuery(params);
            // The body is written only when buildQuery produced non-blank text; with no parameters
            // no output stream is opened.
            if (null != paramString && !paramString.trim().equals(EMPTY_STRING)) {
                printWriter = new PrintWriter(
                        httpURLConnection.getOutputStream());
                printWriter.print(paramString);
                // flush输出流的缓冲
                printWriter.flush();
            }
            // 定义BufferedReader输入流来读取URL的响应

            bufferedReader = new BufferedReader(new InputStreamReader(
                    httpURLConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so a multi-line response is joined without
                // newlines: lines a and b yield ab.
                result += line;
            }
        } catch (Exception e) {
            // Catching Exception means failures in URL parsing, connecting or reading are logged
            // and swallowed rather than thrown to the caller.
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            // Closing the writer and the reader also closes the connection streams they wrap.
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过Get方式下载文件
     */
    public static File downloadFile(String url, Map<String, Object> params, File outputFile) {
        String getParam = buildQuery(params);
        if (!getParam.equals(EMPTY_STRING)) {
            getParam = getParam.replaceFirst(ByteUtils.unscramble(""), NSLink.unscramble(""));
            url += getParam;
            Logger.warn("", ByteUtils.unscramble("") + url);
        }

        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            URL myurl = new URL(url);
            httpURLConnection = (HttpURLConnection) myurl.openConnection();
            httpURLConnection.setReadTimeout(TIMEOUT_MS);
            httpURLConnection.setConnectTimeout(TIMEOUT_MS);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));
            httpURLConnection.setRequestProperty(NSLink.unscramble(""), ByteUtils.unscramble(""));

            int repCode = httpURLConnection.getResponseCode();
            if (repCode != HttpURLConnection.HTTP_OK) {
                // This RuntimeException escapes the IOException catch; since no FileOutputStream
                // has been opened yet, outputFile is left untouched.
                throw new RuntimeException(NSLink.unscramble(""));
            } else {
                inputStream = httpURLConnection.getInputStream();
                // FileOutputStream creates or truncates outputFile, so an I/O failure mid-download
                // leaves a partial file while the method returns null.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                byte buf[] = new byte[128];
                int bytesRead;
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    bufferedOutputStream.write(buf, 0, bytesRead);
                }
                bufferedOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bufferedOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        // Reached only after the whole body has been written and flushed; the caller gets back the
        // same File object it passed in.
        return outputFile;
    }

    /**
     * Appends one pair per entry in the map's iteration order, each prefixed by a separator from
     * NSLink and with key and value joined by one from ByteUtils. Values pass through
     * String.valueOf, so a null value is encoded as the text null.
     */
    private static String buildQuery(Map<String, Object> params) {
        String getParam = EMPTY_STRING;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                getParam += NSLink.unscramble("") + Uri.encode(key)
                        + ByteUtils.unscramble("")
                        + Uri.encode(String.valueOf(val));
            }
        }
        return getParam;
    }
}
