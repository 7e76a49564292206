/*
 * Makes blocking HTTP calls with the Apache HttpClient: a GET that returns the whole body as text,
 * a GET that hands back an open reader over the body, and a multipart POST that returns the body
 * as one string. Each call builds its own DefaultHttpClient, so no connection state is shared
 * between calls. Failures are printed rather than thrown and become a return value instead:
 * NO_CONNECTION from doGet, null from the other two.
 */
package lk.bhasha.hirutv.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("ALL")
public class HttpConnector
{

	/**
	 * Marker string that doGet returns in place of a body when it fails.
	 */
	public static final String NO_CONNECTION = "no_connection";

    public HttpConnector()
    {

        super();
    }
	public String doGet(String url)
	{
        // Stays NO_CONNECTION if the URI is malformed or the request or read fails, so callers
        // compare the result against that constant.
        String response = NO_CONNECTION;
		BufferedReader reader = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet();
			httpget.setURI(new URI(url));
            Log.d(HttpConnector.class.getSimpleName(), "request url: " + url);
			HttpResponse httpresponse = httpclient.execute(httpget);
			reader = new BufferedReader(new InputStreamReader(
					httpresponse.getEntity().getContent()));

			StringBuffer stringBuffer = new StringBuffer("");
			String line = "";
			// Every line gets the platform separator appended, the last one included, so a body of
			// "a" and "b" on two lines comes back as "a\nb\n".
			String lineSep = System.getProperty("line.separator");

			while ((line = reader.readLine()) != null){
				stringBuffer.append(line + lineSep);
			}
			// The finally block closes the reader again; a second close on a BufferedReader has no
			// effect.
			reader.close();
			response = stringBuffer.toString();
            Log.d(HttpConnector.class.getSimpleName(), "response: " + response);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
	/**
	 * Returns null on a bad URI or a failed request; on success the stream stays open until the
	 * caller closes it.
	 */
	public BufferedReader getFileStream(String url){
		BufferedReader reader = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet();
			httpget.setURI(new URI(url));

			HttpResponse httpresponse = httpclient.execute(httpget);
			reader = new BufferedReader(new InputStreamReader(
					httpresponse.getEntity().getContent()));
			// The caller reads from and closes the returned reader
			return reader;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Unlike doGet, the body is decoded as UTF-8, and null rather than NO_CONNECTION signals
	 * failure.
	 */
	public String postMultipart(String url, MultipartEntity entity)
	{
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		httpPost.setEntity(entity);

		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(httpPost);

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent(), "UTF-8"));

			StringBuilder builder = new StringBuilder();

			String line;

			while ((line = rd.readLine()) != null)
			{
				// Lines are joined with no separator, so a two-line body "a" and "b" comes back as
				// "ab".
				builder.append(line);
			}
			rd.close();
			return builder.toString();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
