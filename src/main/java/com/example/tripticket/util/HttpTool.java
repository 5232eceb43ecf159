package com.example.tripticket.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向服务器提交表单并取得返回的文本。网络操作会阻塞，须在子线程中调用。
 */
public class HttpTool {

	/**
	 * POSTs params as application/x-www-form-urlencoded (UTF-8) and returns the body as UTF-8
	 * text. n is not read. Any I/O failure, including an error status, throws IOException.
	 */
	public static String getString(String url, Map<String, String> params, int n) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = con.getInputStream();
		byte[] data = HttpImageHelper.readInputStream(in);
		in.close();
		return new String(data, "UTF-8");
	}
}
