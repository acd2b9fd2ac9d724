// Small stand-in, used on this machine only, for the servers the app talks to and that cannot
// be reached here: the Parse server (under /parse/), the coach voice-pack host (under /audio/)
// and the forecast server (under /weather/).
// It listens on the loopback address 127.0.0.1 only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private ParseStandIn parse;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), keeping its Parse data in dataDir. */
    public static StandInServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        StandInServer standIn = new StandInServer(http, executor);
        if (dataDir != null) {
            dataDir.mkdirs();
        }
        standIn.parse = new ParseStandIn(dataDir, standIn.parseUrl());
        VoicePacks voicePacks = new VoicePacks();
        http.createContext("/parse/", exchange -> serve(exchange, () -> standIn.parse.handle(exchange)));
        http.createContext("/audio/", exchange -> serve(exchange, () -> {
            String name = exchange.getRequestURI().getPath().substring("/audio/".length());
            byte[] zip = name.endsWith(".zip") ? voicePacks.zip(name.substring(0, name.length() - 4)) : null;
            if (zip == null || !exchange.getRequestMethod().equals("GET")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length); // Content-Length: the app shows progress from it
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        }));
        http.createContext("/weather/", exchange -> serve(exchange, () -> Weather.handle(exchange)));
        http.setExecutor(executor);
        http.start();
        return standIn;
    }

    private interface Handler {
        void run() throws IOException;
    }

    /** Runs a handler; a failure it did not answer itself becomes a 500 and is logged. */
    private static void serve(HttpExchange exchange, Handler handler) {
        try {
            handler.run();
        } catch (IOException | RuntimeException e) {
            System.err.println("stand-in server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException | RuntimeException ignored) {
                // headers already sent
            }
        } finally {
            exchange.close();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String parseUrl() {
        return "http://127.0.0.1:" + port() + "/parse/";
    }

    public String audioUrl() {
        return "http://127.0.0.1:" + port() + "/audio/";
    }

    public String weatherUrl() {
        return "http://127.0.0.1:" + port() + "/weather/";
    }

    /** E-mails a password reset was asked for, in order (kept in the data folder too). */
    public List<String> passwordResetRequests() {
        return parse.passwordResetRequests();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** --port N --data DIR: prints the two URLs and serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = 0;
        File data = new File("stand-in-data");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                data = new File(args[i + 1]);
            } else {
                throw new IllegalArgumentException("usage: --port N --data DIR");
            }
        }
        StandInServer standIn = start(port, data);
        System.out.println("parse " + standIn.parseUrl());
        System.out.println("audio " + standIn.audioUrl());
        System.out.flush();
    }
}
