// Stand-in for the online translation service the app's translation.TranslationClient calls (no such
// service can be had here): a small HTTP server on 127.0.0.1 that translates word by word between
// English and Punjabi from the word list words.tsv beside it; unknown words come back as they are.
package translationserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class TranslationServer {
    private final Map<String, String> englishToPunjabi = new HashMap<>();
    private final Map<String, String> punjabiToEnglish = new HashMap<>();
    private final HttpServer server;

    /** Serves GET /translate?text=..&source=..&target=.. with {"translatedText": ...}. */
    public TranslationServer(int port, String wordList) throws IOException {
        for (String line : Files.readAllLines(Paths.get(wordList), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\t");
            if (pair.length == 2) {
                englishToPunjabi.put(pair[0].toLowerCase(), pair[1]);
                punjabiToEnglish.put(pair[1], pair[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String part : raw == null ? new String[0] : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    query.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                }
            }
            String text = query.get("text");
            int status = text == null ? 400 : 200;
            byte[] body = (text == null ? "{\"error\":\"text missing\"}"
                    : "{\"translatedText\":\"" + escape(translate(text, query.get("source"), query.get("target"))) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public TranslationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    String translate(String text, String source, String target) {
        Map<String, String> words = target != null && target.startsWith("pa") ? englishToPunjabi
                : source != null && source.startsWith("pa") ? punjabiToEnglish : new HashMap<>();
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String found = words.get(target != null && target.startsWith("pa") ? word.toLowerCase() : word);
            out.append(out.length() == 0 ? "" : " ").append(found == null ? word : found);
        }
        return out.toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Runs the server alone: java stubs/translationserver/TranslationServer.java [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new TranslationServer(port, "stubs/translationserver/words.tsv").start();
        System.out.println("Translation server on http://127.0.0.1:" + port + "/");
    }
}
