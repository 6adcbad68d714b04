/*
 * Stands in for the app's PHP back end (the Newdirectory/*.php scripts and image folders on its
 * hosts) and for the Google directions web service. The app reaches it as an HTTP proxy, so
 * requests arrive in proxy form and are dispatched on their path; the host is ignored. Seed data
 * comes from /backend/data.txt on the class path; what requests store is kept in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private record User(String name, String phone, String aadhar) {}
    private record Complaint(String id, String title, String aadhar, String description, String address, String date) {}
    private record Place(String name, double lat, double lng) {}
    private record Alert(String name, String type, String text, String location) {}
    private record Reply(int status, String type, byte[] body) {}

    private static final class Driver {
        final String name, phone, aadhar, autoNumber, token;
        double lat, lng;
        Ride ride;                // the ride it is on, or null when free
        Driver(String[] f) { name = f[1]; phone = f[2]; aadhar = f[3]; autoNumber = f[4]; lat = num(f[5]); lng = num(f[6]); token = f[7]; }
    }

    private static final class Ride {
        final int id;
        final Driver driver;
        final Map<String, String> request;
        double lat, lng;          // pick-up point
        boolean continued;        // the user confirmed the pick-up (rideAccept.php)
        Ride(int id, Driver d, double[] at, Map<String, String> request) { this.id = id; driver = d; lat = at[0]; lng = at[1]; this.request = request; }
    }

    private static final String NEW = "/Newdirectory/";
    private static final double SPEED_KMH = 20, PLACE_RADIUS_KM = 2;
    private static final Object LOCK = new Object();
    private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");

    private static HttpServer server;
    private static final List<User> users = new ArrayList<>();
    private static final List<Driver> drivers = new ArrayList<>();
    private static final List<Complaint> complaints = new ArrayList<>();
    private static final List<Place> places = new ArrayList<>();
    private static final Map<String, List<String>> contacts = new HashMap<>();
    private static final Map<String, byte[]> images = new HashMap<>();      // by request path
    private static final Map<String, Alert> alerts = new HashMap<>();
    private static final Map<String, double[]> positions = new HashMap<>();
    private static final Map<Integer, Ride> rides = new HashMap<>();
    private static final List<String> log = new ArrayList<>();
    private static int lastRideId;

    private BackendServer() {}

    /** Starts the server once per JVM (0 = any free port) and returns the bound port. */
    public static int start(int port) {
        synchronized (LOCK) {
            if (server == null) {
                reset();
                try { server = HttpServer.create(new InetSocketAddress(port), 0); } catch (IOException e) { throw new UncheckedIOException(e); }
                server.createContext("/", BackendServer::exchange);
                server.start();
            }
            return server.getAddress().getPort();
        }
    }

    /** Reloads the data file and forgets everything requests stored (including the log). */
    public static void reset() {
        synchronized (LOCK) {
            for (Collection<?> c : List.of(users, drivers, complaints, places, log)) c.clear();
            for (Map<?, ?> m : List.of(contacts, images, alerts, positions, rides)) m.clear();
            lastRideId = 0;
            load();
        }
    }

    /** The handled requests so far, oldest first, each as "path?query" (the query as sent). */
    public static List<String> log() {
        synchronized (LOCK) { return List.copyOf(log); }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void load() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.txt")) {
            if (in == null) throw new IllegalStateException("/backend/data.txt is not on the class path");
            for (String line : new String(in.readAllBytes(), UTF_8).split("\\R")) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "user" -> {
                        users.add(new User(f[1], f[2], f[3]));
                        if (f.length > 4) images.put(NEW + "userImages/" + f[2] + ".jpg", jpeg(Color.decode("#" + f[4])));
                    }
                    case "driver" -> {
                        drivers.add(new Driver(f));
                        images.put(NEW + "driverFiles/" + f[2] + "_PROFILE.jpg", jpeg(colour(f[2])));
                    }
                    case "complaint" -> {
                        complaints.add(new Complaint(f[1], f[2], f[3], f[4], f[5], f[6]));
                        images.put(NEW + "grievances/complaintImages/" + f[3] + f[1] + ".jpg", jpeg(colour(f[3] + f[1])));
                    }
                    case "contact" -> contacts.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
                    case "place" -> places.add(new Place(f[1], num(f[2]), num(f[3])));
                    default -> throw new IllegalStateException("bad line in data.txt: " + line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();             // absolute in proxy form: http://host/path?query
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            StringBuilder line = new StringBuilder(path).append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            Map<String, byte[]> files = multipart(ex, q, line);
            Reply r;
            synchronized (LOCK) {
                try { r = route(path, q, files); } catch (RuntimeException e) { r = text(500, "Server Error: " + e); }
                if (r != null) log.add(line.toString());
            }
            if (r == null) r = text(404, "Not Found");
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            if (r.body().length > 0) ex.getResponseBody().write(r.body());
        } finally {
            ex.close();
        }
    }

    /** The answer for a served path, or null for a path this server does not serve. */
    private static Reply route(String path, Map<String, String> q, Map<String, byte[]> files) {
        switch (path) {
            case NEW + "getUserCount.php":
                return text("success@" + users.size());
            case NEW + "besafe/getEmergencyContact.php": {
                List<String> list = contacts.getOrDefault(q.getOrDefault("id", ""), List.of());
                return text(list.isEmpty() ? "" : "_" + String.join("_", list));
            }
            case NEW + "besafe/addEmergencyContact.php": {
                String id = opt(q, "id"), given = q.get("contact");
                if (id == null || given == null) return text("Not Added");
                List<String> list = new ArrayList<>();
                if (!given.isBlank()) {
                    if (!given.startsWith("_")) return text("Not Added");
                    for (String c : given.substring(1).split("_", -1)) {
                        if (!c.strip().matches("[^@]+@[^@]+")) return text("Not Added");
                        list.add(c.strip());
                    }
                }
                contacts.put(id, list);
                return text("Added");
            }
            case NEW + "firebase/mobility/sos.php": {
                String phone = opt(q, "phoneNum");
                if (phone == null) return text("Not Sent");
                Alert before = alerts.get(phone);
                String type = opt(q, "requestType") != null ? q.get("requestType") : before != null ? before.type() : "BESAFE_SOS";
                double[] at = latLng(q.get("location"));
                if (at == null) at = positions.get(phone);
                String location = at != null ? fmt("%.6f,%.6f", at[0], at[1]) : before != null ? before.location() : "";
                alerts.put(phone, new Alert(q.getOrDefault("name", ""), type, q.getOrDefault("text", ""), location));
                return text("Sent to " + contacts.getOrDefault(phone, List.of()).size() + " contacts");
            }
            case NEW + "firebase/mobility/amFine.php": {
                String phone = opt(q, "phoneNum");
                return text(phone == null ? "Not Cleared" : alerts.remove(phone) != null ? "Alert Cleared" : "No Alert");
            }
            case NEW + "besafe/locationAdd.php": {
                String phone = opt(q, "phoneNum");
                double[] at = latLng(q.getOrDefault("lat", "") + "," + q.getOrDefault("lng", ""));
                if (phone == null || at == null) return text("Location Not Added");
                positions.put(phone, at);
                return text("Location Added");
            }
            case NEW + "pcjson.php": {
                StringJoiner json = new StringJoiner(",", "[", "]");
                for (Complaint c : complaints)
                    json.add(fmt("{\"id\":%s,\"title\":%s,\"aadharno\":%s,\"description\":%s,\"address\":%s,\"date\":%s}",
                            field(c.id()), field(c.title()), field(c.aadhar()), field(c.description()), field(c.address()), field(c.date())));
                return json(json.toString());
            }
            case NEW + "userImages/uploadImage.php": {
                String phone = opt(q, "phoneNum");
                byte[] image = files.get("image");
                if (phone == null || image == null || image.length == 0) return text(400, "Upload Failed");
                images.put(NEW + "userImages/" + phone + ".jpg", image);
                return text("Image Uploaded");
            }
            case NEW + "firebase/driver/bookride.php":
                return bookRide(q);
            case NEW + "firebase/driver/rideAccept.php": {
                Ride ride = ride(q.get("id"));
                if (ride == null) return text("Unknown Ride");
                if (!"ContinueRide".equals(q.get("message"))) return text("Unknown Message");
                double[] pickUp = latLng(q.get("sourceLatLng"));
                if (pickUp != null) { ride.lat = pickUp[0]; ride.lng = pickUp[1]; }
                ride.continued = true;
                return text("ContinueRide");
            }
            case NEW + "firebase/driver/cancelRide.php": {
                Ride ride = ride(q.get("id"));
                if (ride == null) return text("Unknown Ride");
                rides.remove(ride.id);
                ride.driver.ride = null;
                return text("CancelledRide");
            }
            case NEW + "getData.php": {
                Driver d = drivers.stream().filter(x -> x.phone.equals(q.get("phno"))).findFirst().orElse(null);
                if (d == null) return text(404, "Unknown Driver");
                if (d.ride != null && d.ride.continued) {   // each poll brings the driver a quarter nearer the pick-up
                    d.lat += (d.ride.lat - d.lat) / 4;
                    d.lng += (d.ride.lng - d.lng) / 4;
                }
                return text(fmt("%s@%.6f@%.6f", d.name, d.lat, d.lng));
            }
            case "/maps/api/directions/json":
                return directions(q);
            default:
                if (!path.startsWith(NEW + "grievances/complaintImages/") && !path.startsWith(NEW + "userImages/")
                        && !path.startsWith(NEW + "driverFiles/")) return null;
                byte[] jpeg = images.get(path);
                return jpeg == null ? text(404, "No Image") : new Reply(200, "image/jpeg", jpeg);
        }
    }

    private static Reply bookRide(Map<String, String> q) {
        double[] at = latLng(q.getOrDefault("lat", "") + "," + q.getOrDefault("lng", ""));
        if (at == null) return text("Not Booked: bad location");
        Set<String> except = new HashSet<>(Arrays.asList(q.getOrDefault("exceptAadhar", "").split(";")));
        Driver best = drivers.stream().filter(d -> d.ride == null && !except.contains(d.aadhar))
                .min(Comparator.comparingDouble(d -> km(at, d))).orElse(null);
        if (best == null) return text("No Drivers");
        Ride ride = new Ride(++lastRideId, best, at, new LinkedHashMap<>(q));
        rides.put(ride.id, ride);
        best.ride = ride;
        return text(fmt("Ride Booked;id=%d;driver=%s;phone=%s;autoNumber=%s;km=%.1f",
                ride.id, best.name, best.phone, best.autoNumber, km(at, best)));
    }

    /**
     * The route is a straight line from origin to destination at a fixed SPEED_KMH, unlike
     * Google's directions service, which routes along roads. Here, 10 km gives 1800 s, shown as
     * "30 mins". Google's service also accepts addresses and place names, but here anything other
     * than two in-range "lat,lng" numbers gives NOT_FOUND with no routes.
     */
    private static Reply directions(Map<String, String> q) {
        double[] o = latLng(q.get("origin")), d = latLng(q.get("destination"));
        if (o == null || d == null) return json("{\"routes\":[],\"status\":\"NOT_FOUND\"}");
        double km = km(o[0], o[1], d[0], d[1]);
        long seconds = Math.round(km / SPEED_KMH * 3600), mins = Math.max(1, Math.round(seconds / 60.0));
        return json(fmt("{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"%.1f km\",\"value\":%d},"
                        + "\"duration\":{\"text\":\"%d %s\",\"value\":%d},\"start_address\":%s,\"end_address\":%s,"
                        + "\"start_location\":{\"lat\":%s,\"lng\":%s},\"end_location\":{\"lat\":%s,\"lng\":%s}}],"
                        + "\"overview_polyline\":{\"points\":%s}}],\"status\":\"OK\"}",
                km, Math.round(km * 1000), mins, mins == 1 ? "min" : "mins", seconds, str(address(o)), str(address(d)),
                o[0], o[1], d[0], d[1], str(polyline(o, d, 4))));
    }

    /** The nearest known place within PLACE_RADIUS_KM, else "lat,lng". */
    private static String address(double[] p) {
        Place best = places.stream().min(Comparator.comparingDouble(c -> km(p[0], p[1], c.lat(), c.lng()))).orElse(null);
        return best != null && km(p[0], p[1], best.lat(), best.lng()) <= PLACE_RADIUS_KM ? best.name() : fmt("%.5f,%.5f", p[0], p[1]);
    }

    /** Google's encoded polyline of n + 1 evenly spaced points from a to b. */
    private static String polyline(double[] a, double[] b, int n) {
        // The points lie evenly on the straight segment, not along roads as in Google's answers;
        // only the encoding follows Google's polyline format.
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= n; i++) {
            long lat = Math.round((a[0] + (b[0] - a[0]) * i / n) * 1e5), lng = Math.round((a[1] + (b[1] - a[1]) * i / n) * 1e5);
            for (long v : new long[] {lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            lastLat = lat; lastLng = lng;
        }
        return sb.toString();
    }

    /** Parses a multipart/form-data body: text fields go into q (and the log line), file parts are returned. */
    private static Map<String, byte[]> multipart(HttpExchange ex, Map<String, String> q, StringBuilder line) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") ? -1 : type.indexOf("boundary=");
        if (b < 0) return files;
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").strip();
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);   // one char per byte
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, h).contains("filename=")) {
                files.put(m.group(1), data.getBytes(ISO_8859_1));
            } else {
                String value = new String(data.getBytes(ISO_8859_1), UTF_8);
                q.putIfAbsent(m.group(1), value);
                line.append(line.indexOf("?") < 0 ? '?' : '&').append(m.group(1)).append('=').append(value);
            }
        }
        return files;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) q.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
            }
        return q;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }   // a stray '%' stays as sent
    }

    private static String opt(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.isBlank() ? null : v.strip();
    }

    private static Ride ride(String id) {
        try { return rides.get(Integer.parseInt(id.strip())); } catch (RuntimeException e) { return null; }
    }

    /** "lat,lng" as two in-range numbers, or null. */
    private static double[] latLng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        if (p.length != 2) return null;
        double lat = num(p[0]), lng = num(p[1]);
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
    }

    private static double num(String s) {
        try { return Double.parseDouble(s.strip()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    private static double km(double[] p, Driver d) { return km(p[0], p[1], d.lat, d.lng); }

    /** Great-circle distance in km (haversine). */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** A solid 120x120 JPEG of the given colour. */
    private static byte[] jpeg(Color colour) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 120, 120, Collections.nCopies(120 * 120, colour.getRGB()).stream().mapToInt(i -> i).toArray(), 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "jpg", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private static Color colour(String key) { return Color.getHSBColor(Math.floorMod(key.hashCode(), 360) / 360f, 0.6f, 0.85f); }

    /** A complaint field as a JSON string: the app's parser splits on ',', '{' and '}', so those become spaces. */
    private static String field(String s) { return str(s.replaceAll("[,{}]", " ")); }

    /** A JSON string. */
    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray())
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? fmt("\\u%04x", (int) c) : String.valueOf(c));
        return sb.append('"').toString();
    }

    private static String fmt(String format, Object... args) { return String.format(Locale.ROOT, format, args); }

    private static Reply text(String s) { return text(200, s); }

    private static Reply text(int status, String s) { return new Reply(status, "text/plain; charset=UTF-8", s.getBytes(UTF_8)); }

    private static Reply json(String s) { return new Reply(200, "application/json; charset=UTF-8", s.getBytes(UTF_8)); }
}
