// Stand-in for the music server: its catalogue (artists, albums, tracks, home menu, charts, top lists, favourites, message folders) read from catalogue.txt, with each track's audio generated as a WAV tone and each folder's icon drawn as a PNG of its name.
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * The catalogue file and the records the app shows of it. In the app's records an artist is an
 * IntegerItem (type 4, the artist's tracks), an album a ProfileRecord (type 1, its tracks; classInfo
 * and title name the artist) and a track a RecordEntry (type 12: its own name, the album as
 * name/primaryId, the artist as title/secondaryId, the audio file as description, the seconds as
 * pageCount).
 */
final class Catalogue {
    record Artist(String name, Guid id) {
    }

    record Album(Artist artist, String title, Guid id) {
    }

    record Track(Album album, String title, int seconds, int tone, Guid id) {
        /** Name of the audio file (the app's storage name, fetched as "Music/" + this). */
        String file() {
            return id.toString() + ".wav";
        }
    }

    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Track> tracks = new LinkedHashMap<>();
    final List<Track> home = new ArrayList<>();
    /** Tracks members may send to their friends. */
    final List<Track> shared = new ArrayList<>();
    /** Tracks in each member's Favourites. */
    final List<Track> favourites = new ArrayList<>();
    final Map<String, List<Track>> charts = new LinkedHashMap<>();
    final Map<String, List<Track>> topLists = new LinkedHashMap<>();
    /** The message folders' names, by the folder's id (the app's ImageTaskEntry.messageFolderIds, in order). */
    final Map<String, String> folders = new LinkedHashMap<>();
    /** Members the server already knows: name to phone number. */
    final Map<String, String> members = new LinkedHashMap<>();
    private final Map<String, byte[]> audio = new LinkedHashMap<>();

    static Catalogue load(Path file) throws IOException {
        Catalogue c = new Catalogue();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "artist" -> c.artists.put(f[1], new Artist(f[1], id("artist", f[1])));
                case "album" -> c.albums.put(f[2], new Album(c.artists.get(f[1]), f[2], id("album", f[2])));
                case "track" -> {
                    Track t = new Track(c.albums.get(f[1]), f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]), id("track", f[2]));
                    c.tracks.put(t.title(), t);
                    c.audio.put(t.file(), wav(t.seconds(), t.tone()));
                }
                case "home" -> c.home.add(c.tracks.get(f[1]));
                case "shared" -> c.shared.add(c.tracks.get(f[1]));
                case "favourite" -> c.favourites.add(c.tracks.get(f[1]));
                case "member" -> c.members.put(f[1], f[2]);
                case "folder" -> c.folders.put(ImageTaskEntry.messageFolderIds[c.folders.size()], f[1]);
                case "chart", "toplist" -> {
                    List<Track> list = new ArrayList<>();
                    for (int i = 2; i < f.length; i++) {
                        list.add(c.tracks.get(f[i]));
                    }
                    (f[0].equals("chart") ? c.charts : c.topLists).put(f[1], list);
                }
                default -> throw new IOException("unknown catalogue line: " + line);
            }
        }
        return c;
    }

    /** A stable id for a catalogue entry, from its kind and name. */
    static Guid id(String kind, String name) {
        UUID u = UUID.nameUUIDFromBytes((kind + ":" + name).getBytes(StandardCharsets.UTF_8));
        return new Guid(ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array());
    }

    /** The WAV file of a track, by its file name; null when there is none. */
    byte[] audio(String file) {
        return audio.get(file);
    }

    /** A message folder's icon, by the folder's id: its name, drawn as a PNG; null for no folder. */
    byte[] icon(String id) throws IOException {
        String name = folders.get(id);
        if (name == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(80, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1f4f8f));
        g.fillRect(0, 0, 80, 16);
        g.setColor(Color.WHITE);
        g.drawString(name, 3, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A tone in 8 kHz 8-bit mono PCM (unsigned samples around 128, so the data never holds the
     * runs of zero bytes the app takes for a broken read), with short fades at both ends.
     */
    static byte[] wav(int seconds, int hz) {
        int rate = 8000;
        int n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        ByteBuffer head = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        head.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        head.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        out.writeBytes(head.array());
        int fade = rate / 20;
        for (int i = 0; i < n; i++) {
            double gain = Math.min(1.0, Math.min(i, n - 1 - i) / (double) fade);
            out.write(128 + (int) Math.round(90 * gain * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    /** The artist record: its tracks. */
    IntegerItem artistRecord(Artist a) {
        IntegerItem r = (IntegerItem) App.create(4);
        r.setFileId(a.id());
        r.setTitle(a.name());
        for (Track t : tracks.values()) {
            if (t.album().artist() == a) {
                r.addItem(trackRecord(t));
            }
        }
        return r;
    }

    /** The album record: its tracks, with the artist as classInfo and title. */
    ProfileRecord albumRecord(Album a) {
        ProfileRecord r = albumRef(a);
        for (Track t : tracks.values()) {
            if (t.album() == a) {
                r.addItem(trackRecord(t));
            }
        }
        return r;
    }

    /** The album as a catalogue item (type 10), as a release search answers it: its tracks, the artist as description. */
    CatalogItem albumItem(Album a) {
        CatalogItem r = (CatalogItem) App.create(10);
        r.setFileId(a.id());
        r.setName(a.title());
        r.itemType = 1;
        try {
            java.lang.reflect.Field description = CatalogItem.class.getDeclaredField("description");
            description.setAccessible(true);
            description.set(r, a.artist().name());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        r.setItems(new java.util.Vector<>());
        for (Track t : tracks.values()) {
            if (t.album() == a) {
                r.addItem(trackRecord(t));
            }
        }
        return r;
    }

    private static ProfileRecord albumRef(Album a) {
        ProfileRecord r = (ProfileRecord) App.create(1);
        r.setFileId(a.id());
        r.setName(a.title());
        r.classInfo = a.artist().id();
        r.title = a.artist().name();
        return r;
    }

    /** The track record. */
    RecordEntry trackRecord(Track t) {
        RecordEntry r = (RecordEntry) App.create(12);
        r.setFileId(t.id());
        r.setName(t.title());
        r.setRecordRef(albumRef(t.album()));
        r.name = t.album().title();
        r.setDescription(t.file());
        r.pageCount = t.seconds();
        r.archived = shared.contains(t);
        return r;
    }

    /** The home menu (the app's own ProfileRecord, type 1): the home tracks. */
    ProfileRecord homeMenu(Guid id) {
        ProfileRecord r = (ProfileRecord) App.create(1);
        r.setFileId(id);
        r.setName("Home");
        for (Track t : home) {
            r.addItem(trackRecord(t));
        }
        return r;
    }

    /** The charts (the app's NodeTypeBase, type 27): one queue (type 14) of tracks per chart. */
    NodeTypeBase charts(Guid id) {
        NodeTypeBase r = (NodeTypeBase) App.create(27);
        r.setFileId(id);
        r.setItems(new java.util.Vector<>());
        charts.forEach((name, list) -> r.addItem(queue(14, "chart", name, list)));
        return r;
    }

    /** The top lists (the app's report menu, DefaultSection, type 13): one queue (type 11) each. */
    DefaultSection topLists(Guid id) {
        DefaultSection r = (DefaultSection) App.create(13);
        r.setFileId(id);
        r.setItems(new java.util.Vector<>());
        topLists.forEach((name, list) -> r.addItem(queue(11, "toplist", name, list)));
        return r;
    }

    private BaseQueue queue(int type, String kind, String name, List<Track> list) {
        BaseQueue q = (BaseQueue) App.create(type);
        q.setFileId(id(kind, name));
        q.setName(name);
        q.title = name;
        q.setItems(new java.util.Vector<>());
        for (Track t : list) {
            q.addItem(trackRecord(t));
        }
        return q;
    }

    /** Artists, albums or tracks whose name holds the text (any case), as the search types name them. */
    List<Record> search(String text, String type) {
        String q = text.toLowerCase();
        List<Record> found = new ArrayList<>();
        switch (type) {
            case "artist" -> artists.values().stream().filter(a -> a.name().toLowerCase().contains(q))
                    .forEach(a -> found.add(artistRecord(a)));
            case "release" -> albums.values().stream().filter(a -> a.title().toLowerCase().contains(q)
                    || a.artist().name().toLowerCase().contains(q)).forEach(a -> found.add(albumItem(a)));
            case "track" -> tracks.values().stream().filter(t -> t.title().toLowerCase().contains(q)
                    || t.album().artist().name().toLowerCase().contains(q)).forEach(t -> found.add(trackRecord(t)));
            default -> {
            }
        }
        return found;
    }

    /** A catalogue record by type and id (artist 4, album 1 or 10, track 12, chart 14, top list 11); null when unknown. */
    Record find(int type, Guid id) {
        for (Artist a : artists.values()) {
            if (type == 4 && a.id().isEqualTo(id)) {
                return artistRecord(a);
            }
        }
        for (Album a : albums.values()) {
            if (type == 1 && a.id().isEqualTo(id)) {
                return albumRecord(a);
            }
            if (type == 10 && a.id().isEqualTo(id)) {
                return albumItem(a);
            }
        }
        for (Track t : tracks.values()) {
            if (type == 12 && t.id().isEqualTo(id)) {
                return trackRecord(t);
            }
        }
        for (Map.Entry<String, List<Track>> c : charts.entrySet()) {
            if (type == 14 && id("chart", c.getKey()).isEqualTo(id)) {
                return queue(14, "chart", c.getKey(), c.getValue());
            }
        }
        for (Map.Entry<String, List<Track>> c : topLists.entrySet()) {
            if (type == 11 && id("toplist", c.getKey()).isEqualTo(id)) {
                return queue(11, "toplist", c.getKey(), c.getValue());
            }
        }
        return null;
    }
}
