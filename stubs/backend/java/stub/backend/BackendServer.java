/*
 * Stand-in for the app's backend (the real service can't be reached here): a small server on this
 * machine that answers every request of myapp.itstudio.apis.SharepeepApi. Lists come from the JSON
 * files in stubs/backend/data/, filtered by the request's parameters; prayer times are computed with
 * adhan for the month in progress; image paths answer a plain PNG and audio paths a short WAV tone.
 * Times are given in this JVM's default time zone. Unknown paths answer 404.
 */
package stub.backend;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final Path DATA = Paths.get("stubs", "backend", "data");

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return new BackendServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8089);
        System.out.println("Backend stand-in on http://localhost:8089/ (Ctrl+C stops it)");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("images/")) {
                type = "image/png";
                body = png();
            } else if (path.startsWith("audio/")) {
                type = "audio/wav";
                body = wav();
            } else if (path.equals("prayer_times")) {
                body = json(prayerTimes(query));
            } else if (path.matches("\\w+") && Files.exists(DATA.resolve(path + ".json"))) {
                JsonObject root = JsonParser.parseString(Files.readString(DATA.resolve(path + ".json"))).getAsJsonObject();
                root.remove("_about");
                // These files hold every item; a request gets the items of the one asked for.
                if (path.equals("naats")) {
                    keep(root, "naats", "name", query.get("name"));
                } else if (path.equals("category_list")) {
                    keep(root, "ONLINE_MP3", "cid", query.get("cid"));
                } else if (path.equals("wallpapers")) {
                    for (JsonElement page : root.getAsJsonArray("pages")) {
                        keep(page.getAsJsonObject(), "content", "category", query.get("category"));
                    }
                }
                body = json(root);
            } else {
                body = null;
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, type, e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body == null) {
            answer(exchange, 404, type, "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 200, type, body);
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static byte[] json(JsonObject root) {
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void keep(JsonObject holder, String array, String field, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : holder.getAsJsonArray(array)) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                kept.add(item);
            }
        }
        holder.add(array, kept);
    }

    /** One entry a day for the month in progress, in the shape of PrayerTimeResponse. */
    private static JsonObject prayerTimes(Map<String, String> query) {
        Coordinates place = new Coordinates(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
        CalculationParameters parameters = method(query.get("method")).getParameters();
        parameters.madhab = "1".equals(query.get("school")) ? Madhab.HANAFI : Madhab.SHAFI;
        ZoneId zone = ZoneId.systemDefault();
        JsonArray data = new JsonArray();
        LocalDate first = LocalDate.now(zone).withDayOfMonth(1);
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            PrayerTimes times = new PrayerTimes(place, new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), parameters);
            JsonObject timings = new JsonObject();
            Date[] all = {times.fajr, times.dhuhr, times.asr, times.maghrib, times.isha};
            String[] names = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
            for (int i = 0; i < all.length; i++) {
                timings.addProperty(names[i], text("HH:mm (z)", Locale.ENGLISH, all[i].toInstant().atZone(zone)));
            }
            HijrahDate hijrah = HijrahDate.from(day);
            JsonObject month = new JsonObject();
            month.addProperty("ar", text("MMMM", new Locale("ar"), hijrah));
            JsonObject hijri = new JsonObject();
            hijri.addProperty("day", text("dd", Locale.ENGLISH, hijrah));
            hijri.add("month", month);
            hijri.addProperty("year", text("y", Locale.ENGLISH, hijrah));
            JsonObject date = new JsonObject();
            date.addProperty("readable", text("dd MMM yyyy", Locale.ENGLISH, day));
            date.add("hijri", hijri);
            JsonObject entry = new JsonObject();
            entry.add("timings", timings);
            entry.add("date", date);
            data.add(entry);
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    private static String text(String pattern, Locale locale, TemporalAccessor value) {
        return DateTimeFormatter.ofPattern(pattern, locale).format(value);
    }

    /**
     * Method numbers as prayer-time services number them. Adhan has no Jafari, Tehran, Gulf,
     * France, Turkey or Russia method; those, like any other number, get the Muslim World League.
     */
    private static CalculationMethod method(String number) {
        switch (number) {
            case "1":
                return CalculationMethod.KARACHI;
            case "2":
                return CalculationMethod.NORTH_AMERICA;
            case "4":
                return CalculationMethod.UMM_AL_QURA;
            case "5":
                return CalculationMethod.EGYPTIAN;
            case "9":
                return CalculationMethod.KUWAIT;
            case "10":
                return CalculationMethod.QATAR;
            case "11":
                return CalculationMethod.SINGAPORE;
            case "15":
                return CalculationMethod.MOON_SIGHTING_COMMITTEE;
            case "16":
                return CalculationMethod.DUBAI;
            default:
                return CalculationMethod.MUSLIM_WORLD_LEAGUE;
        }
    }

    /** A 64 x 64 picture of one green. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone, 16-bit mono PCM at 8 kHz. */
    private static byte[] wav() {
        int rate = 8000;
        int samples = rate / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }
}
