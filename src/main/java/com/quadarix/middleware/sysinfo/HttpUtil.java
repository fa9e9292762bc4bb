package com.quadarix.middleware.sysinfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http interface.
 */
public class HttpUtil
{
    /**
     * On success, returns the body with every line ended by "\r\n". Any status other than 200 or
     * 206 returns "Response status Error", and any exception returns "Error". Callers must check
     * for these strings.
     */
    public static  String fetch(String url)
    {
        String result = "";
        InputStreamReader inputStreamReader = null;
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();

        BasicHeader basicHeader = new BasicHeader("User-Agent",
            "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12");
        // Only the connection timeout is set here, to 5000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);

        try
        {
            HttpGet getMethod = new HttpGet(url);
            getMethod.addHeader(basicHeader);
            HttpResponse httpResponse = client.execute(getMethod);
            int status = httpResponse.getStatusLine().getStatusCode();

            if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT)
            {
                result = "Response status Error";
            }
            else
            {
                if ((httpResponse.toString() != null) && (httpResponse.toString() != ""))
                {
                    StringBuilder builder = new StringBuilder();
                    inputStreamReader = new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = reader.readLine();

                    while (line != null)
                    {
                        builder.append(line + "\r\n");
                        line = reader.readLine();
                    }

                    result = builder.toString();
                }

                inputStreamReader.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = "Error";
        }
        finally
        {
            if (inputStreamReader != null)
            {
                try
                {
                    inputStreamReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();
        }

        return result;
    }

}
