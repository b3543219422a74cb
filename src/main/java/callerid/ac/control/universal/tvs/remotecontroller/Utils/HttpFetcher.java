/*
 * Performs a blocking HTTP GET and returns the body as one string. fetchUrl opens and configures
 * the connection, and readStream drains it line by line. All failures are turned into return
 * values rather than exceptions, so callers must tell an empty or null result apart from a real
 * body.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {


    /**
     * readLine strips line terminators and the lines are appended without any, so a body "a\nb"
     * comes back as "ab". The stream passed in is closed here on success.
     */
    private static String readStream(InputStream is) throws IOException{

        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String response = "";
        String line;
        while ((line = rd.readLine()) != null) {
            response += line;
        }
        is.close();
        return response;
    }

    /**
     * Returns the body on success, "" when any Exception occurs (bad status, timeout, I/O), and
     * null only for a Throwable that is not an Exception.
     */
    public static String fetchUrl(URL url) {
        String response = null;
        HttpURLConnection urlConnection = null;

        try {

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            // 50 * 1000 ms gives 50 seconds each for connecting and for reading.
            urlConnection.setConnectTimeout(50 * 1000);
            urlConnection.setReadTimeout(50 * 1000);
            urlConnection.setChunkedStreamingMode(0);

            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());

            response = readStream(in);

            urlConnection.disconnect();
            return response;

        } catch (Exception e) {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            return "";
        } catch (Throwable e) {
            urlConnection.disconnect();
            return null;
        }
    }

}
