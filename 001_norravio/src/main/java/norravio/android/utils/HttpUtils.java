/*
 * Sends simple HTTP requests over HttpURLConnection and returns the body as a string or writes it
 * to a file. doGet and download turn the parameter map into a query string with getQuery and send
 * a GET with 5-second timeouts, reading the body only on status 200. Any other status throws a
 * RuntimeException out of the method, while an IOException is printed and gives null. doPost sends
 * the same encoded pairs as a form body and joins the response lines.
 */
package norravio.android.utils;

import android.net.Uri;
import android.util.Log;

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
import java.util.Set;

public class HttpUtils {

  private static final String TAG = "HttpUtils";

  /**
   * Passed to setReadTimeout and setConnectTimeout, which take milliseconds, so each wait is
   * capped at 5 seconds.
   */
  private static final int TIMEOUT_IN_MILLIONS = 5000;

  /**
   * Returns the 200 reply's body, decoded by ByteArrayOutputStream.toString with the platform
   * default charset, or null when an IOException occurs, including a malformed URL.
   */
  public static String doGet(String strUrl, Map<String, Object> params) {
    String url = strUrl;
    String queryString = getQuery(params);
    if (!queryString.equals("")) {
      // getQuery yields e.g. "&a=1&b=2"; replacing the first '&' gives "?a=1&b=2", which is
      // appended to the URL as is.
      queryString = queryString.replaceFirst("&", "?");
      url += queryString;
      Log.i(TAG, "doGet: " + url);
    }
    String strResult = null;

    HttpURLConnection conn = null;
    InputStream is = null;
    ByteArrayOutputStream baos = null;
    try {
      URL url2 = new URL(url);
      conn = (HttpURLConnection) url2.openConnection();
      conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
      conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
      conn.setRequestMethod("GET");
      conn.setRequestProperty("accept", "*/*");
      conn.setRequestProperty("connection", "Keep-Alive");
      Response resp;
      // getResponseCode sends the request and waits for the status line, so both timeouts apply
      // here.
      if (conn.getResponseCode() == 200) {
        is = conn.getInputStream();
        baos = new ByteArrayOutputStream();
        int len = -1;
        byte[] buf = new byte[128];
        while ((len = is.read(buf)) != -1) {
          baos.write(buf, 0, len);
        }
        baos.flush();
        resp = new Response(Response.RESPONSE_CODE_OK, baos.toString());
      } else {
        resp = new Response(Response.RESPONSE_CODE_NOT_200, null);
      }
      // A non-200 reply reaches the throw, which is not an IOException and so escapes the catch
      // below to the caller.
      if (resp.mResponseCode == Response.RESPONSE_CODE_OK) {
        strResult = resp.mResult;
      } else {
        throw new RuntimeException(" responseCode is not 200 ... ");
      }

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(baos);
      if (conn != null) {
        conn.disconnect();
      }
    }
    return strResult;
  }

  private static class Response {
    private static final int RESPONSE_CODE_NOT_200 = 193;
    private static final int RESPONSE_CODE_OK = 192;
    private static final int RESPONSE_CODE_NONE = 831;
    private int mResponseCode = RESPONSE_CODE_NONE;
    private String mResult = null;

    public Response(int code, String result) {
      this.mResponseCode = code;
      this.mResult = result;
    }
  }

  /**
   * Returns the response lines joined without separators, since readLine strips line endings, so
   * "a\nb" comes back as "ab". Every exception is printed and swallowed, giving "" or whatever
   * text was read before the failure.
   */
  public static String doPost(String url, Map<String, Object> params) {
    PrintWriter out = null;
    BufferedReader in = null;
    String result = "";
    try {
      URL realUrl = new URL(url);
      // 打开和URL之间的连接
      HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
      // 设置通用的请求属性
      conn.setRequestProperty("accept", "*/*");
      conn.setRequestProperty("connection", "Keep-Alive");
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      conn.setRequestProperty("charset", "utf-8");
      conn.setUseCaches(false);
      // 发送POST请求必须设置如下两行
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
      conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
      // With an empty map no body is written; the request is still sent when getInputStream is
      // called below.
      String param = getQuery(params);
      if (param != null && !param.trim().equals("")) {
        // 获取URLConnection对象对应的输出流
        out = new PrintWriter(conn.getOutputStream());
        // 发送请求参数
        out.print(param);
        // flush输出流的缓冲
        out.flush();
      }
      // 定义BufferedReader输入流来读取URL的响应
      in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
      String line;
      while ((line = in.readLine()) != null) {
        result += line;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (out != null) {
          out.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Writes a 200 reply's body into file and returns that same File, or null on IOException. The
   * file is opened only after the status check, so other statuses leave it untouched.
   */
  public static File download(String strUrl, Map<String, Object> params, File file) {
    String url = strUrl;
    String queryString = getQuery(params);
    if (!queryString.equals("")) {
      queryString = queryString.replaceFirst("&", "?");
      url += queryString;
      Log.i(TAG, "doGet: " + url);
    }

    HttpURLConnection conn = null;
    InputStream is = null;
    BufferedOutputStream baos = null;
    try {
      URL url2 = new URL(url);
      conn = (HttpURLConnection) url2.openConnection();
      conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
      conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
      conn.setRequestMethod("GET");
      conn.setRequestProperty("accept", "*/*");
      conn.setRequestProperty("connection", "Keep-Alive");
      if (conn.getResponseCode() == 200) {
        is = conn.getInputStream();
        baos = new BufferedOutputStream(new FileOutputStream(file));
        int len = -1;
        byte[] buf = new byte[128];
        while ((len = is.read(buf)) != -1) {
          baos.write(buf, 0, len);
        }
        baos.flush();
        // The finally block still runs after this return, closing the file stream and
        // disconnecting.
        return file;
      } else {
        throw new RuntimeException("Response code is not 200");
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IOUtils.closeQuietly(is);
      IOUtils.closeQuietly(baos);
      if (conn != null) {
        conn.disconnect();
      }
    }
    return null;
  }

  // 将map型转为请求参数型
  private static String getQuery(Map<String, Object> params) {
    // Each pair becomes "&key=value", key and value percent-encoded as UTF-8, so a null key or
    // value appears as "null". A null or empty map gives "".
    String strParam = "";
    if (params != null) {
      Set<Map.Entry<String, Object>> entries = params.entrySet();
      // Pairs follow the map's entrySet iteration order, so the query's order depends on the map
      // type passed in.
      for (Map.Entry<String, Object> entry : entries) {
        Object key = entry.getKey();
        Object value = entry.getValue();
        strParam += "&" + Uri.encode(String.valueOf(key)) + "=" + Uri.encode(String.valueOf(value));
      }
    }
    return strParam;
  }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        // A non-String argument fails the cast with ClassCastException; null is returned as null.
        return (String) s;
    }
}
