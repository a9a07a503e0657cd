// Stand-in for the movie database API (TMDB-like, /3 and /4), the video playlist API
// (YouTube-like /youtube/v3/playlistItems) and their two image hosts (/t/p/<size>/<file> and
// /vi/<key>/mqdefault.jpg), used by the start command and the tests. JDK only.
// It binds to 127.0.0.1, ignores the host and the api_key/key parameters, and computes every
// answer from the small made-up data set in Data.java; a picture is a PNG of one colour.
// Usage: ApiServer s = ApiServer.start(0); s.port(); s.stop();   or from the shell: java -cp DIR server.ApiServer [port]  (default 8099).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class ApiServer {

    static final int PAGE_SIZE = 20;
    static final LocalDate REF = LocalDate.parse(Data.REFERENCE_DATE);
    static final LocalDate NOW_PLAYING_FROM = REF.minusDays(47), UPCOMING_TO = REF.plusDays(120);

    // ------------------------------------------------------------------ data, parsed once

    /** A movie or a TV show. */
    static final class Title {
        long id; boolean tv; String title, original, lang, date, tagline, overview, country;
        double popularity, vote; int votes, runtime; long budget, revenue; List<Integer> genres = new ArrayList<>();
    }
    static final class Person { long id; String name, birthday, deathday, place, dept, bio; List<String> aka; int gender; double popularity; }
    static final class Credit { long movie, person; boolean cast; String character, dept, job; int order; }

    static final Map<Long, Title> TITLES = new LinkedHashMap<>();
    static final Map<Long, Person> PEOPLE = new LinkedHashMap<>();
    static final List<Credit> CREDITS = new ArrayList<>();
    static final Map<Integer, String> GENRES = new HashMap<>();

    static String[] f(String row) { return row.split("\\|", -1); }
    static String emptyToNull(String s) { return s.isEmpty() ? null : s; }

    static {
        for (String r : Data.GENRES) GENRES.put(Integer.parseInt(f(r)[0]), f(r)[1]);
        for (String r : Data.MOVIES) {
            String[] c = f(r); Title t = common(c);
            t.runtime = Integer.parseInt(c[9]); t.budget = Long.parseLong(c[10]); t.revenue = Long.parseLong(c[11]);
            t.tagline = c[12]; t.overview = c[13]; t.country = t.lang.equals("hi") ? "IN" : t.lang.equals("fr") ? "FR" : "US";
        }
        for (String r : Data.TV) { String[] c = f(r); Title t = common(c); t.tv = true; t.country = c[9]; t.overview = c[10]; }
        for (String r : Data.PEOPLE) {
            String[] c = f(r); Person p = new Person();
            p.id = Long.parseLong(c[0]); p.name = c[1]; p.aka = c[2].isEmpty() ? List.of() : Arrays.asList(c[2].split(";"));
            p.gender = Integer.parseInt(c[3]); p.birthday = emptyToNull(c[4]); p.deathday = emptyToNull(c[5]);
            p.place = c[6]; p.dept = c[7]; p.popularity = Double.parseDouble(c[8]); p.bio = c[9];
            PEOPLE.put(p.id, p);
        }
        Map<Long, Integer> order = new HashMap<>();
        for (String r : Data.CREDITS) {
            String[] c = f(r); Credit k = new Credit();
            k.movie = Long.parseLong(c[0]); k.person = Long.parseLong(c[1]); k.cast = c[2].equals("cast");
            if (k.cast) { k.character = c[3]; k.order = order.merge(k.movie, 1, Integer::sum) - 1; }
            else { k.dept = c[3]; k.job = c[4]; }
            CREDITS.add(k);
        }
    }

    static Title common(String[] c) {
        Title t = new Title();
        t.id = Long.parseLong(c[0]); t.title = c[1]; t.original = c[2]; t.lang = c[3]; t.date = c[4];
        t.popularity = Double.parseDouble(c[5]); t.vote = Double.parseDouble(c[6]); t.votes = Integer.parseInt(c[7]);
        for (String g : c[8].split(",")) t.genres.add(Integer.parseInt(g));
        TITLES.put(t.id, t);
        return t;
    }

    // ------------------------------------------------------------------ server lifecycle

    private final HttpServer http;
    private final ExecutorService pool;

    private ApiServer(HttpServer http, ExecutorService pool) { this.http = http; this.pool = pool; }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the running server. */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        ApiServer server = new ApiServer(http, pool);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** The bound port. */
    public int port() { return http.getAddress().getPort(); }

    /** For example http://127.0.0.1:8099 (no trailing slash). */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("ApiServer listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** Thrown by handlers to answer with an error status and JSON body. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final Object body;
        ApiError(int status, Object body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    static ApiError tmdbError(int http, int code, String message) {
        return new ApiError(http, obj("success", false, "status_code", code, "status_message", message));
    }
    static ApiError notFound() { return tmdbError(404, 34, "The resource you requested could not be found."); }
    static ApiError youtubeError(int http, String reason, String message) {
        Map<String, Object> e = obj("message", message, "domain", "youtube.parameter", "reason", reason);
        return new ApiError(http, obj("error", obj("code", http, "message", message, "errors", List.of(e))));
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200; Object body; byte[] picture = null;
        try {
            String method = ex.getRequestMethod();
            // Any other method gets a 405 here, unlike the real movie API, which accepts POST and
            // DELETE on endpoints such as ratings; no request header is read either, so no
            // Authorization bearer token is checked on the /4 routes.
            if (!method.equals("GET") && !method.equals("HEAD")) throw tmdbError(405, 3, "Only GET requests are supported.");
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            picture = picture(path);
            body = picture != null ? null : route(path, query(ex.getRequestURI().getRawQuery()));
        } catch (ApiError e) {
            status = e.status; body = e.body;
        } catch (RuntimeException e) {
            status = 500; body = obj("success", false, "status_code", 11, "status_message", "Internal error: " + e);
        }
        byte[] bytes = picture != null ? picture : json(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", picture != null ? "image/png" : "application/json;charset=utf-8");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(bytes); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static Object route(String path, Map<String, String> q) {
        if (path.equals("/youtube/v3/playlistItems")) return playlistItems(q);
        String[] s = path.substring(1).split("/");
        String a = s[0], b = s.length > 1 ? s[1] : "", c = s.length > 2 ? s[2] : null;
        if (s.length == 3 && a.equals("3") && b.equals("movie")) {
            switch (c) {
                case "popular": return moviePage(q, t -> true, byDesc(t -> t.popularity), obj());
                case "top_rated": return moviePage(q, t -> t.votes >= 100, byDesc(t -> t.vote), obj());
                case "upcoming": return moviePage(q, t -> after(t, REF) && !after(t, UPCOMING_TO),
                        Comparator.comparing((Title t) -> t.date).thenComparing(t -> t.id), window(REF.plusDays(1), UPCOMING_TO));
                case "now_playing": return moviePage(q, t -> !after(t, REF) && after(t, NOW_PLAYING_FROM.minusDays(1)),
                        byDesc(t -> t.popularity), window(NOW_PLAYING_FROM, REF));
                default: return movieDetails(id(c), appends(q));
            }
        }
        if (s.length == 3 && a.equals("3") && b.equals("person")) return personDetails(id(c), appends(q));
        if (s.length == 3 && a.equals("3") && b.equals("discover") && c.equals("tv")) return discoverTv(q);
        if (s.length == 3 && a.equals("3") && b.equals("search") && c.equals("movie")) return searchMovie(q);
        if (s.length == 3 && a.equals("3") && b.equals("search") && c.equals("person")) return searchPerson(q);
        if (s.length == 3 && a.equals("4") && b.equals("list")) return list(id(c), q);
        throw notFound();
    }

    static long id(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { throw notFound(); }
    }

    static Set<String> appends(Map<String, String> q) {
        Set<String> set = new HashSet<>();
        for (String part : q.getOrDefault("append_to_response", "").split(",")) set.add(part.trim());
        return set;
    }

    static int page(Map<String, String> q) {
        String p = q.getOrDefault("page", "1");
        try { int n = Integer.parseInt(p); if (n >= 1 && n <= 500) return n; } catch (NumberFormatException ignored) { }
        throw tmdbError(400, 22, "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer.");
    }

    /** One page of 20 with page, total_pages (at least 1) and total_results, after any extra fields. */
    static Map<String, Object> paged(List<?> all, Map<String, String> q, Map<String, Object> extra) {
        int page = page(q), from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> out = obj("page", page);
        out.putAll(extra);
        out.put("results", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        out.put("total_pages", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.put("total_results", all.size());
        return out;
    }

    // ------------------------------------------------------------------ TMDB answers

    static boolean after(Title t, LocalDate d) { return LocalDate.parse(t.date).isAfter(d); }
    static Map<String, Object> window(LocalDate min, LocalDate max) {
        return obj("dates", obj("maximum", max.toString(), "minimum", min.toString()));
    }
    static Comparator<Title> byDesc(java.util.function.ToDoubleFunction<Title> key) {
        return Comparator.comparingDouble(key).reversed().thenComparingLong(t -> t.id);
    }

    static List<Title> titles(boolean tv, Predicate<Title> filter, Comparator<Title> order) {
        return TITLES.values().stream().filter(t -> t.tv == tv).filter(filter).sorted(order).collect(Collectors.toList());
    }

    static Object moviePage(Map<String, String> q, Predicate<Title> filter, Comparator<Title> order, Map<String, Object> extra) {
        List<Object> items = new ArrayList<>();
        for (Title t : titles(false, filter, order)) items.add(listItem(t, false));
        return paged(items, q, extra);
    }

    /** A movie or TV show as it appears in lists, searches and credits. */
    static Map<String, Object> listItem(Title t, boolean withMediaType) {
        Map<String, Object> m = obj("adult", false, "backdrop_path", "/" + (t.tv ? "tv" : "m") + t.id + "-backdrop.jpg",
                "genre_ids", t.genres, "id", t.id);
        if (withMediaType) m.put("media_type", t.tv ? "tv" : "movie");
        if (t.tv) m.put("origin_country", List.of(t.country));
        m.put("original_language", t.lang);
        m.put(t.tv ? "original_name" : "original_title", t.original);
        m.put("overview", t.overview);
        m.put("popularity", t.popularity);
        m.put("poster_path", "/" + (t.tv ? "tv" : "m") + t.id + "-poster.jpg");
        m.put(t.tv ? "first_air_date" : "release_date", t.date);
        m.put(t.tv ? "name" : "title", t.title);
        if (!t.tv) m.put("video", false);
        m.put("vote_average", t.vote);
        m.put("vote_count", t.votes);
        return m;
    }

    static Object movieDetails(long id, Set<String> append) {
        Title t = TITLES.get(id);
        if (t == null || t.tv) throw notFound();
        Map<String, Object> m = listItem(t, false);
        m.remove("genre_ids");
        // Always null, while the real API gives a collection object for a movie that belongs to
        // one.
        m.put("belongs_to_collection", null);
        m.put("budget", t.budget);
        m.put("genres", t.genres.stream().map(g -> obj("id", g, "name", GENRES.get(g))).collect(Collectors.toList()));
        m.put("homepage", "");
        m.put("imdb_id", String.format("tt%07d", 9000000 + id));
        String[] company = t.country.equals("IN") ? new String[]{"7001", "Sapna Films"}
                : t.country.equals("FR") ? new String[]{"7002", "Atelier Lumière"} : new String[]{"7003", "Northlight Pictures"};
        m.put("production_companies", List.of(obj("id", Integer.parseInt(company[0]), "logo_path", null, "name", company[1], "origin_country", t.country)));
        m.put("production_countries", List.of(obj("iso_3166_1", t.country, "name", countryName(t.country))));
        m.put("revenue", t.revenue);
        m.put("runtime", t.runtime);
        m.put("spoken_languages", List.of(obj("english_name", langName(t.lang), "iso_639_1", t.lang, "name", langName(t.lang))));
        // Only these two statuses come out, chosen from the date alone; the real API also reports
        // others such as Rumored, Planned, In Production and Canceled.
        m.put("status", after(t, REF) ? "Post Production" : "Released");
        m.put("tagline", t.tagline);
        if (append.contains("videos")) {
            List<Object> videos = new ArrayList<>();
            for (String r : Data.VIDEOS) {
                String[] c = f(r);
                if (Long.parseLong(c[0]) != id) continue;
                // Every video is marked official and hosted on YouTube, unlike the real API, where
                // official can be false and the site can be another host.
                videos.add(obj("iso_639_1", c[4], "iso_3166_1", c[5], "name", c[2], "key", c[1], "site", "YouTube",
                        "size", Integer.parseInt(c[6]), "type", c[3], "official", true, "published_at", c[7], "id", hexId(id, c[1].hashCode())));
            }
            m.put("videos", obj("results", videos));
        }
        if (append.contains("reviews")) {
            List<Object> reviews = new ArrayList<>();
            for (String r : Data.REVIEWS) {
                String[] c = f(r);
                if (Long.parseLong(c[0]) != id) continue;
                Object rating = c[3].isEmpty() ? null : Double.parseDouble(c[3]);
                reviews.add(obj("author", c[2], "author_details", obj("name", "", "username", c[2], "avatar_path", null, "rating", rating),
                        "content", c[5], "created_at", c[4], "id", c[1], "updated_at", c[4], "url", "https://www.themoviedb.org/review/" + c[1]));
            }
            Map<String, Object> page = paged(reviews, Map.of(), obj());
            m.put("reviews", page);
        }
        if (append.contains("credits")) {
            List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
            for (Credit k : CREDITS) {
                if (k.movie != id) continue;
                Person p = PEOPLE.get(k.person);
                Map<String, Object> e = obj("adult", false, "gender", p.gender, "id", p.id, "known_for_department", p.dept,
                        "name", p.name, "original_name", p.name, "popularity", p.popularity, "profile_path", profile(p));
                if (k.cast) { e.put("cast_id", k.order + 1); e.put("character", k.character); e.put("credit_id", creditId(k)); e.put("order", k.order); cast.add(e); }
                else { e.put("credit_id", creditId(k)); e.put("department", k.dept); e.put("job", k.job); crew.add(e); }
            }
            m.put("credits", obj("cast", cast, "crew", crew));
        }
        return m;
    }

    static Object personDetails(long id, Set<String> append) {
        Person p = PEOPLE.get(id);
        if (p == null) throw notFound();
        Map<String, Object> m = personBase(p);
        m.put("also_known_as", p.aka);
        m.put("biography", p.bio);
        m.put("birthday", p.birthday);
        m.put("deathday", p.deathday);
        m.put("homepage", null);
        m.put("imdb_id", String.format("nm%07d", id));
        m.put("place_of_birth", p.place);
        if (append.contains("movie_credits")) {
            List<Object> cast = new ArrayList<>(), crew = new ArrayList<>();
            for (Credit k : CREDITS) {
                if (k.person != id) continue;
                Map<String, Object> e = listItem(TITLES.get(k.movie), false);
                e.put("credit_id", creditId(k));
                if (k.cast) { e.put("character", k.character); e.put("order", k.order); cast.add(e); }
                else { e.put("department", k.dept); e.put("job", k.job); crew.add(e); }
            }
            m.put("movie_credits", obj("cast", cast, "crew", crew));
        }
        if (append.contains("images")) {
            List<Object> profiles = new ArrayList<>();
            // Every person gets exactly two profile images with the same size and vote figures,
            // where the real API lists each person's own images with their own sizes.
            for (String path : List.of(profile(p), "/p" + id + "-2.jpg"))
                profiles.add(obj("aspect_ratio", 0.667, "height", 1500, "iso_639_1", null, "file_path", path,
                        "vote_average", 5.3, "vote_count", 3, "width", 1000));
            m.put("images", obj("profiles", profiles));
        }
        return m;
    }

    static Map<String, Object> personBase(Person p) {
        return obj("adult", false, "gender", p.gender, "id", p.id, "known_for_department", p.dept, "name", p.name,
                "original_name", p.name, "popularity", p.popularity, "profile_path", profile(p));
    }

    /**
     * Only with_original_language, first_air_date.gte and .lte, with_genres and sort_by are
     * honoured; the real discover endpoint also filters on many more parameters, such as networks
     * or vote counts, which are ignored here.
     */
    static Object discoverTv(Map<String, String> q) {
        String lang = q.get("with_original_language"), gte = q.get("first_air_date.gte"), lte = q.get("first_air_date.lte");
        Set<Integer> genres = new HashSet<>();
        for (String g : q.getOrDefault("with_genres", "").split("[,|]")) if (g.trim().matches("\\d+")) genres.add(Integer.parseInt(g.trim()));
        boolean anyGenre = q.getOrDefault("with_genres", "").contains("|");
        Predicate<Title> filter = t -> (lang == null || t.lang.equals(lang))
                && (gte == null || t.date.compareTo(gte) >= 0) && (lte == null || t.date.compareTo(lte) <= 0)
                && (genres.isEmpty() || (anyGenre ? genres.stream().anyMatch(t.genres::contains) : t.genres.containsAll(genres)));
        String[] sort = q.getOrDefault("sort_by", "popularity.desc").split("\\.");
        Comparator<Title> order;
        switch (sort[0]) {
            case "first_air_date": order = Comparator.comparing(t -> t.date); break;
            case "vote_average": order = Comparator.comparingDouble(t -> t.vote); break;
            case "vote_count": order = Comparator.comparingInt(t -> t.votes); break;
            case "name": order = Comparator.comparing(t -> t.title); break;
            default: order = Comparator.comparingDouble(t -> t.popularity); break;
        }
        if (sort.length < 2 || !sort[1].equals("asc")) order = order.reversed();
        List<Object> items = new ArrayList<>();
        for (Title t : titles(true, filter, order.thenComparingLong(t -> t.id))) items.add(listItem(t, false));
        return paged(items, q, obj());
    }

    static boolean matches(String query, String... texts) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return false;
        for (String t : texts) if (t.toLowerCase(Locale.ROOT).contains(needle)) return true;
        return false;
    }

    static Object searchMovie(Map<String, String> q) {
        String query = q.getOrDefault("query", ""), year = q.getOrDefault("year", q.get("primary_release_year"));
        Predicate<Title> filter = t -> matches(query, t.title, t.original) && (year == null || t.date.startsWith(year));
        return moviePage(q, filter, byDesc(t -> t.popularity), obj());
    }

    static Object searchPerson(Map<String, String> q) {
        String query = q.getOrDefault("query", "");
        List<Object> items = new ArrayList<>();
        PEOPLE.values().stream().filter(p -> matches(query, p.name) || p.aka.stream().anyMatch(a -> matches(query, a)))
                .sorted(Comparator.comparingDouble((Person p) -> p.popularity).reversed()).forEach(p -> {
            Map<String, Object> m = personBase(p);
            m.put("known_for", CREDITS.stream().filter(k -> k.person == p.id).map(k -> TITLES.get(k.movie)).distinct()
                    .sorted(byDesc(t -> t.popularity)).limit(3).map(t -> listItem(t, true)).collect(Collectors.toList()));
            items.add(m);
        });
        return paged(items, q, obj());
    }

    static Object list(long id, Map<String, String> q) {
        for (String r : Data.LISTS) {
            String[] c = f(r);
            if (Long.parseLong(c[0]) != id) continue;
            List<Title> titles = new ArrayList<>();
            for (String item : c[5].split(",")) titles.add(TITLES.get(Long.parseLong(item.substring(1))));
            String sortBy = q.getOrDefault("sort_by", "original_order.asc");
            String[] sort = sortBy.split("\\.");
            Comparator<Title> order = null;
            switch (sort[0]) {
                case "popularity": order = Comparator.comparingDouble(t -> t.popularity); break;
                case "vote_average": order = Comparator.comparingDouble(t -> t.vote); break;
                case "release_date": order = Comparator.comparing(t -> t.date); break;
                case "title": order = Comparator.comparing(t -> t.title); break;
                default: if (sort.length > 1 && sort[1].equals("desc")) Collections.reverse(titles);
            }
            if (order != null) titles.sort(sort.length > 1 && sort[1].equals("desc") ? order.reversed() : order);
            List<Object> items = titles.stream().map(t -> listItem(t, true)).collect(Collectors.toList());
            Title first = titles.get(0);
            return paged(items, q, obj("id", id, "name", c[1], "description", c[2], "iso_639_1", c[3], "iso_3166_1", c[4],
                    "public", true, "sort_by", sortBy, "poster_path", listItem(first, false).get("poster_path"),
                    "backdrop_path", listItem(first, false).get("backdrop_path")));
        }
        throw notFound();
    }

    static String profile(Person p) { return "/p" + p.id + ".jpg"; }
    static String hexId(long a, long b) { return String.format("%012x%012x", a & 0xffffffffffffL, b & 0xffffffffffffL); }
    static String creditId(Credit k) { return hexId(k.movie * 1000 + (k.cast ? 0 : 500) + k.order, k.person * 31 + (k.job == null ? 0 : k.job.hashCode() & 0xffff)); }
    static String countryName(String iso) { return iso.equals("IN") ? "India" : iso.equals("FR") ? "France" : "United States of America"; }
    static String langName(String iso) { return iso.equals("hi") ? "Hindi" : iso.equals("fr") ? "French" : "English"; }

    // ------------------------------------------------------------------ YouTube answer

    static Object playlistItems(Map<String, String> q) {
        String part = q.get("part"), playlistId = q.get("playlistId");
        if (part == null || part.isEmpty()) throw youtubeError(400, "required", "Required parameter: part");
        if (playlistId == null || playlistId.isEmpty())
            throw youtubeError(400, "missingRequiredParameter", "No filter selected. Expected one of: playlistId, id");
        String[] playlist = null;
        for (String r : Data.PLAYLISTS) if (f(r)[0].equals(playlistId)) playlist = f(r);
        if (playlist == null)
            throw youtubeError(404, "playlistNotFound", "The playlist identified with the request's <code>playlistId</code> parameter cannot be found.");
        int max;
        try { max = Integer.parseInt(q.getOrDefault("maxResults", "5")); } catch (NumberFormatException e) { max = -1; }
        if (max < 0 || max > 50) throw youtubeError(400, "invalidParameter", "Invalid value for maxResults: must be between 0 and 50");
        List<String[]> rows = new ArrayList<>();
        for (String r : Data.PLAYLIST_ITEMS) if (f(r)[0].equals(playlistId)) rows.add(f(r));
        int start = 0;
        String token = q.get("pageToken");
        if (token != null && !token.isEmpty()) {
            try { start = Integer.parseInt(token.substring(2)); } catch (RuntimeException e) { start = -1; }
            if (!token.startsWith("PT") || start < 0 || start > rows.size())
                throw youtubeError(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        Set<String> parts = new HashSet<>(Arrays.asList(part.split(",")));
        List<Object> items = new ArrayList<>();
        for (int i = start; i < Math.min(rows.size(), start + max); i++) {
            String[] c = rows.get(i);
            Map<String, Object> item = obj("kind", "youtube#playlistItem", "etag", "etag-" + c[1] + "-" + i, "id", "PLI" + hexId(i, c[1].hashCode()));
            if (parts.contains("snippet")) {
                // The snippet links point at the video image host, but this server draws only the
                // mqdefault picture; a default.jpg or hqdefault.jpg path falls through to route
                // and gets a 404 JSON answer, unlike the real host.
                String thumb = "https://i.ytimg.com/vi/" + c[1] + "/";
                item.put("snippet", obj("publishedAt", c[2], "channelId", playlist[1], "title", c[3], "description", c[4],
                        "thumbnails", obj("default", obj("url", thumb + "default.jpg", "width", 120, "height", 90),
                                "medium", obj("url", thumb + "mqdefault.jpg", "width", 320, "height", 180),
                                "high", obj("url", thumb + "hqdefault.jpg", "width", 480, "height", 360)),
                        "channelTitle", playlist[2], "playlistId", playlistId, "position", i,
                        "resourceId", obj("kind", "youtube#video", "videoId", c[1]),
                        "videoOwnerChannelTitle", playlist[2], "videoOwnerChannelId", playlist[1]));
            }
            if (parts.contains("contentDetails")) item.put("contentDetails", obj("videoId", c[1], "videoPublishedAt", c[2]));
            items.add(item);
        }
        Map<String, Object> out = obj("kind", "youtube#playlistItemListResponse", "etag", "etag-" + playlistId + "-" + start + "-" + max);
        // Page tokens here are readable offsets, "PT" followed by the index of the first item,
        // whereas the real video API's tokens are opaque strings.
        if (start + max < rows.size() && max > 0) out.put("nextPageToken", "PT" + (start + max));
        if (start > 0) out.put("prevPageToken", "PT" + Math.max(0, start - Math.max(max, 1)));
        out.put("items", items);
        out.put("pageInfo", obj("totalResults", rows.size(), "resultsPerPage", max));
        return out;
    }

    // ------------------------------------------------------------------ image hosts

    static final Pattern TMDB_PICTURE = Pattern.compile("/t/p/(w\\d+|h\\d+|original)/([^/]+)"),
            VIDEO_THUMBNAIL = Pattern.compile("/vi/([^/]+)/mqdefault\\.jpg");

    /**
     * A picture of the image hosts: a PNG of one colour taken from the file name or video key, 2:3
     * at the width (wN) or height (hN) of the size segment, 1000x1500 for "original", 320x180 for a
     * video thumbnail; null for any other path.
     */
    static byte[] picture(String path) {
        Matcher tmdb = TMDB_PICTURE.matcher(path), video = VIDEO_THUMBNAIL.matcher(path);
        int width, height;
        String name;
        if (tmdb.matches()) {
            String size = tmdb.group(1);
            int n = size.equals("original") ? 1000 : Integer.parseInt(size.substring(1));
            width = size.startsWith("h") ? n * 2 / 3 : n;
            height = size.startsWith("h") ? n : n * 3 / 2;
            name = tmdb.group(2);
        } else if (video.matches()) {
            width = 320; height = 180; name = video.group(1);
        } else {
            return null;
        }
        // The same PNG bytes go out even for a file name ending in .jpg, where the real image
        // hosts send JPEG.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, name.hashCode() & 0xffffff);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    // ------------------------------------------------------------------ tiny JSON writer

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) { StringBuilder sb = new StringBuilder(); write(sb, v); return sb.toString(); }

    static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof String) quote(sb, (String) v);
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map) {
            sb.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(','); first = false;
                quote(sb, String.valueOf(e.getKey())); sb.append(':'); write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('['); boolean first = true;
            for (Object o : (Collection<?>) v) { if (!first) sb.append(','); first = false; write(sb, o); }
            sb.append(']');
        } else quote(sb, v.toString());
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch == '\n') sb.append("\\n");
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        sb.append('"');
    }
}
