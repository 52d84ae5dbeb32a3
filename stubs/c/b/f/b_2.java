// Stand-in for the shrunk ksoap2-style SOAP library the app ships (its HTTP transport): posts the
// envelope's request to the url with the SOAPAction header and reads the reply into the envelope.
package c.b.f;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import c.b.a_2;
import c.b.e.m;

public class b_2 {
    private final String url;
    private final int timeout;

    /** timeout: connect and read timeout in milliseconds. */
    public b_2(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** The reply is read whatever the HTTP status (a Fault comes with 500); the result lands in envelope.a. */
    public void a(String soapAction, m envelope) throws Exception {
        byte[] request = envelope.write();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream body = in) {
                envelope.read(body);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The app never builds a header (a_2 has no members), so this sends the same request as a(String, m). */
    public void a(String soapAction, m envelope, List<a_2> headers) throws Exception {
        a(soapAction, envelope);
    }
}
