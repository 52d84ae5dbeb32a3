package posserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the restaurant chain's four SOAP 1.1 services that the app's clients call:
 * POSV2.asmx (PosServiceClient), POSPayments.asmx (PaymentGatewayClient), POSLoyalty.asmx
 * (LoyaltyService) and POSTicketsV2.asmx (TicketService), with every web method they use. It runs
 * on 127.0.0.1 on the JDK's HTTP server, answers from its seed file (stubs/posserver/seed.xml, read
 * from the working directory) and from what it keeps while it runs (PosData), and also serves the
 * hosted payment page that CreateHostedTicket points the app at.
 *
 * Card charges and sign-in are plain stand-ins: no card network and no identity provider are
 * called (see PosData).
 *
 * Start: java -cp target/classes posserver.PosServer [port]   (0 or nothing: a free port). The app
 * is pointed at it with the system property pos.server.url set to the printed URL.
 */
public final class PosServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final PosData data;

    private PosServer(HttpServer http, ExecutorService pool, PosData data) {
        this.http = http;
        this.pool = pool;
        this.data = data;
    }

    /** Starts a server with fresh state from the seed on 127.0.0.1; port 0 takes a free port. */
    public static PosServer start(int port) throws Exception {
        PosData data = new PosData(Paths.get("stubs", "posserver", "seed.xml"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Several threads: GetHostedPaymentStatus and WaitForTicketState wait while others are served.
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pos-stand-in");
            t.setDaemon(true);
            return t;
        });
        PosServer server = new PosServer(http, pool, data);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        data.baseUrl = server.url();
        return server;
    }

    /** The base URL that the four service files hang off, e.g. http://127.0.0.1:8080/pos/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/pos/";
    }

    /** The alerts the app has left (CreateAppAlert): type, data and expiry time each. */
    public List<String[]> alerts() {
        return data.alerts();
    }

    /** For tests: the kept tickets, one line each: number, tag, order type, item ids and amount paid,
     * e.g. "A1 101 Pickup 203,302 13.50". */
    public List<String> tickets() {
        return data.ticketLines();
    }

    /** Changes one of the app's assets (an element of seed.xml's assets) while the server runs. */
    public void setAsset(String name, String value) {
        data.setAsset(name, value);
    }

    /** Changes whether a store takes payment on the hosted page (AcceptsTickets' hostedPayments). */
    public void setHostedPayments(int storeIdentifier, boolean hostedPayments) {
        data.setHostedPayments(storeIdentifier, hostedPayments);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        PosServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("POS stand-in server: " + server.url());
        System.out.println("Point the app at it with -Dpos.server.url=" + server.url());
        // The HTTP server's own thread keeps the process running until it is stopped (Ctrl+C).
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (file.equals("HostedPayment")) {
                hostedPage(ex);
                return;
            }
            String ns = PosData.namespace(file);
            if (ns == null || !ex.getRequestMethod().equals("POST")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                    + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
            int status = 200;
            try {
                Xml call = Xml.parse(new ByteArrayInputStream(body)).child("Body").children.get(0);
                Xml result = data.call(file, call.name, call);
                out.append('<').append(call.name).append("Response xmlns=\"").append(ns).append("\">");
                result.write(out);
                out.append("</").append(call.name).append("Response>");
            } catch (Exception e) {
                // What a .NET service does with a request it cannot handle: HTTP 500 and a fault.
                status = 500;
                out.append("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>");
                Xml.escape(e.getMessage() != null ? e.getMessage() : e.toString(), out);
                out.append("</faultstring><detail/></soap:Fault>");
            }
            out.append("</soap:Body></soap:Envelope>");
            send(ex, status, "text/xml; charset=utf-8", out.toString());
        } finally {
            ex.close();
        }
    }

    /** The hosted payment page: a card form for one payment; posting it charges the card. */
    private void hostedPage(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                q.putAll(form(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String number = q.getOrDefault("paymentNumber", "");
        Float amount = data.hostedAmount(number);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Payment</title></head><body><h2>Card payment</h2>");
        if (amount == null) {
            send(ex, 404, "text/html; charset=utf-8", html.append("<p>Unknown payment.</p></body></html>").toString());
            return;
        }
        String problem = null;
        if (ex.getRequestMethod().equals("POST")) {
            problem = data.payHosted(number, q.get("cardNumber"), toInt(q.get("expMonth")), toInt(q.get("expYear")), q.get("cvv"));
            if (problem == null) {
                send(ex, 200, "text/html; charset=utf-8", html.append(String.format("<p>Approved: $%.2f. You can return to the app.</p></body></html>", amount)).toString());
                return;
            }
            html.append("<p style=\"color:#b00\">");
            Xml.escape(problem, html);
            html.append("</p>");
        }
        html.append(String.format("<p>Amount: $%.2f</p><form method=\"post\">", amount))
                .append("<input type=\"hidden\" name=\"paymentNumber\" value=\"");
        Xml.escape(number, html);
        html.append("\"><p>Name on card <input name=\"cardName\"></p><p>Card number <input name=\"cardNumber\"></p>")
                .append("<p>Expires <input name=\"expMonth\" size=\"2\"> / <input name=\"expYear\" size=\"4\"></p>")
                .append("<p>CVV <input name=\"cvv\" size=\"4\"></p><p><button type=\"submit\">Pay</button></p></form></body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString());
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
