// Stand-in for the music server: what it answers each Get and Put the app sends, computed from the request, the member's stored records and the catalogue.
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The members the stand-in knows (one is made for every phone that comes without one: that is
 * registration) and the answers to their requests. Every subscription or purchase question is
 * answered "not subscribed / unpaid" (a licence that is required, with no receipt), unless a test
 * has set {@link #subscribed} by its own call.
 */
final class Answers {
    /**
     * Test-only switch: when a test sets it by its own call, the licence, the account record and
     * the purchase answer "subscribed, with a receipt". No argument, property, file or request
     * sets it.
     */
    static volatile boolean subscribed;

    /**
     * A member: the ids registration gave (made from its user id, so a restarted stand-in gives a
     * phone the same ones), its session, and the records it stored (by file name).
     */
    static final class Client {
        final Guid user;
        final Guid customer;
        final String customerId;
        final String memberKey;
        final Guid profile;
        final Guid friends;
        final Guid inbox;
        final Guid contacts;
        final Guid contents;
        final Guid orders;
        /** Messages other members sent to this one, not yet fetched by its inbox poll. */
        final Vector<Record> received = new Vector<>();
        /** Every message this member received: its first message folder (ImageTaskEntry.messageFolderIds[0]). */
        final Vector<Record> messages = new Vector<>();
        /** The members who accepted this one's friend request, or whose request this one accepted. */
        final Vector<Client> friendships = new Vector<>();
        /** Whether the friends (or the name) changed since the member was last sent its account record. */
        boolean friendsChanged;
        /** Whether a message or a shared item came to the member since its first message folder was last sent. */
        boolean folderChanged;
        /** The ids of the account's own lists (play queue, library, playlists, member state...). */
        final Guid[] lists = new Guid[12];
        String session;
        /** The switch's value when the member was last sent its licence (null: never sent). */
        Boolean licenceSent;
        /** Whether the member's subscription renews; its cancel request (code 69) stops that. */
        boolean renews = true;
        /** The member name it joined under; null until it has joined. */
        String name;
        String msisdn;
        /** Records the phone put (playlists, messages, logs...), by file name. */
        final Map<String, byte[]> stored = new LinkedHashMap<>();

        Client(Guid user) {
            this.user = user;
            customer = id("customer");
            customerId = "C" + customer.toString().substring(0, 10);
            memberKey = "M" + id("key").toString().substring(0, 10);
            profile = id("profile");
            friends = id("friends");
            inbox = id("inbox");
            contacts = id("contacts");
            contents = id("contents");
            orders = id("orders");
            for (int i = 0; i < lists.length; i++) {
                lists[i] = id("list" + i);
            }
        }

        private Guid id(String role) {
            return Catalogue.id(role, user.toString());
        }
    }

    /** Who sent a request, and the session the reply sets when it is a new one. */
    static final class Call {
        Client member;
        String newSession;
        /** A message the phone shows once the answer has come (type 52: its text, its title). */
        Record notice;
    }

    /** A refusal: the reply carries this status code (>= 2000) and the message. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    final Catalogue catalogue;
    private final Map<String, Client> byUser = new HashMap<>();
    private final Map<String, Client> bySession = new HashMap<>();
    private int ackId;
    private final java.util.Set<String> delivered = new java.util.HashSet<>();

    Answers(Catalogue catalogue) {
        this.catalogue = catalogue;
        for (Map.Entry<String, String> e : catalogue.members.entrySet()) {
            Client m = new Client(Catalogue.id("member", e.getKey()));
            m.name = e.getKey();
            m.msisdn = e.getValue();
            byUser.put(m.user.toString(), m);
        }
    }

    static Guid random() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return new Guid(b);
    }

    synchronized int nextAckId() {
        return ++ackId;
    }

    /**
     * The member of a request: by its UserGUID line, else by its session; a phone the stand-in
     * does not know is registered as a new member, and its reply sets the new session.
     */
    synchronized Call call(String userGuid, String sessionId) {
        Call call = new Call();
        call.member = userGuid != null ? byUser.get(userGuid) : null;
        if (call.member == null && sessionId != null) {
            call.member = bySession.get(sessionId);
        }
        if (call.member == null) {
            // a phone the stand-in does not know yet keeps the user id it has
            call.member = new Client(userGuid != null ? new Guid(userGuid) : random());
            byUser.put(call.member.user.toString(), call.member);
            MusicServer.log("  registered member " + call.member.customerId + " (user " + call.member.user + ")");
        }
        if (sessionId == null || !sessionId.equals(call.member.session)) {
            call.member.session = random().toString();
            bySession.put(call.member.session, call.member);
            call.newSession = call.member.session;
        }
        return call;
    }

    /**
     * The answer to a Get: a record ("Data/..."), a track's audio ("Music/..."), a folder's icon
     * ("Icons/..."), or a search;
     * null (no part: the phone takes it as not found) for anything else.
     */
    synchronized byte[] get(Call call, String url) throws IOException {
        String path = url;
        String query = "";
        int q = url.indexOf('?');
        if (q >= 0) {
            path = url.substring(0, q);
            query = url.substring(q + 1);
        }
        if (path.startsWith("Data/")) {
            Record r = record(call.member, path.substring(5));
            if (r instanceof LicenseInfo) {
                call.member.licenceSent = subscribed;
            }
            return r == null ? null : App.encode(r);
        }
        if (path.startsWith("Music/")) {
            return catalogue.audio(path.substring(6));
        }
        if (path.startsWith("Icons/")) {
            return catalogue.icon(path.substring(6));
        }
        if (path.endsWith("/Search")) {
            Map<String, String> p = parameters(query);
            SearchItem result = (SearchItem) App.create(33);
            result.query = p.get("text");
            result.type = p.get("type");
            result.setItems(new Vector<>());
            for (Record r : catalogue.search(p.getOrDefault("text", ""), p.getOrDefault("type", ""))) {
                result.addItem(r);
            }
            return App.encode(result);
        }
        return null;
    }

    /**
     * The answer to a Put: a record the phone syncs (a playlist, a message, a log...) is stored
     * and answered updated, and later Gets of it answer it; a licence or account record the phone
     * sends is answered with the stand-in's own; the service requests get their reply.
     */
    synchronized byte[] put(Call call, String url, byte[] body) throws IOException, Refusal {
        String path = url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
        if (path.startsWith("Data/")) {
            String file = path.substring(5);
            if (file.startsWith("20.")) {
                // the member record, sent only with its credentials: a sign-in
                Member member = new Member();
                App.decodeInto(body, member);
                return App.encode(login(call, member.getCredentials()));
            }
            Record sent;
            try {
                sent = App.decode(body);
            } catch (IOException | RuntimeException e) {
                throw new Refusal(5000, "unreadable record: " + e);
            }
            if (sent instanceof LicenseInfo && (url.contains("event=68") || url.contains("event=135")) && !subscribed) {
                // the subscribe request (code 68, or 135 from the options): no payment is taken, the answer is unpaid
                throw new Refusal(4030, "No payment was taken: not subscribed.");
            }
            if (sent instanceof LicenseInfo) {
                // cancelling (69) stops the renewal, subscribing again (68) renews, with a message
                // when that changed; paid or not stays as it is
                boolean renews = url.contains("event=69") ? false : url.contains("event=68") || call.member.renews;
                if (renews != call.member.renews) {
                    call.notice = notice("Subscription", renewal(renews));
                }
                call.member.renews = renews;
            }
            if (sent instanceof Profile p && sent.fileId != null && sent.fileId.equals(call.member.profile)) {
                return App.encode(join(call.member, p.getName()));
            }
            if (sent instanceof Purchase || sent instanceof PutRequestData) {
                // the licence and the account record: the phone's copy changes nothing, the
                // answer is the stand-in's own (not subscribed, unpaid)
                return App.encode(own(call.member, sent.getType(), sent.fileId));
            }
            if (sent instanceof ShortCodeFiftyEightRecord inbox) {
                // the inbox poll: the reply brings the messages that came in since
                for (Record r : call.member.received) {
                    inbox.addItem(r);
                }
                call.member.received.clear();
            } else {
                call.member.stored.put(file, body);
                deliver(call.member, sent);
            }
            sent.lastUpdate = System.currentTimeMillis();
            return App.encode(sent);
        }
        String service = path.substring(path.lastIndexOf('/') + 1);
        switch (service) {
            case "roamingcheck", "challenge" -> {
                return new byte[] {1};
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * A server message: the phone shows each one that comes with an answer (a record of type 52
     * whose two texts are set as the phone reads them), then goes back to the screen it came from.
     */
    private static Record notice(String title, String text) {
        Record r = App.create(52);
        try {
            for (String[] field : new String[][] {{"first", text}, {"second", title}}) {
                java.lang.reflect.Field f = r.getClass().getDeclaredField(field[0]);
                f.setAccessible(true);
                f.set(r, new StringPairList(field[1]));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    /** Whether the subscription renews, as the member is told it. */
    private static String renewal(boolean renews) {
        return renews ? "Your subscription renews every week." : "Your subscription is not renewed after this week.";
    }

    /**
     * The member's licence when it changed (the test-only switch was set or cleared) since it
     * was last sent as a record: it goes with the next answer, as a server pushes a changed
     * record.
     */
    synchronized byte[] changedLicence(Call call) throws IOException {
        Client m = call.member;
        if (m.licenceSent == null || m.licenceSent == subscribed) {
            return null;
        }
        m.licenceSent = subscribed;
        return App.encode(own(m, 62, null));
    }

    /**
     * The member's account record (its state holds the friends and the name) when they changed
     * since they were last sent: it goes with the next answer, under its file name.
     */
    synchronized String changedFriends(Call call) {
        if (!call.member.friendsChanged) {
            return null;
        }
        call.member.friendsChanged = false;
        return "Data/22.null.data";
    }

    /**
     * The member's first message folder when a message or a shared item came since it was
     * last sent: it goes with the next answer, under its file name.
     */
    synchronized String changedFolder(Call call) {
        if (!call.member.folderChanged) {
            return null;
        }
        call.member.folderChanged = false;
        return "Data/59." + ImageTaskEntry.messageFolderIds[0] + ".data";
    }

    /**
     * A record by its file name ("&lt;type&gt;[.&lt;id&gt;].data"): one the member stored, one of the
     * catalogue, the member's own record of that type, or an empty one; null when the name is
     * not a record's.
     */
    private Record record(Client m, String file) throws IOException {
        byte[] stored = m.stored.get(file);
        if (stored != null) {
            return App.decode(stored);
        }
        String name = file.endsWith(".data") ? file.substring(0, file.length() - 5) : file;
        String[] parts = name.split("\\.");
        int type;
        try {
            type = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        Guid id = parts.length > 1 && parts[1].length() == 32 ? new Guid(parts[1]) : null;
        if (id != null) {
            Record r = catalogue.find(type, id);
            if (r != null) {
                return r;
            }
        }
        Record r = own(m, type, id);
        if (r == null) {
            // any other record of a known type: an empty one under the id asked for
            try {
                r = App.create(type);
            } catch (RuntimeException unknownType) {
                return null;
            }
            r.setFileId(id);
        }
        return r;
    }

    /**
     * The member's own records: those registration fills in, and the menus the app keeps under
     * its own id (home menu 1, charts 27, top lists 13); null for other types.
     */
    /** The account's status line (about screen). */
    private static StringPairList status(Client m) {
        return new StringPairList("Member " + m.customerId + (subscribed ? ", subscribed" : ", no subscription"));
    }

    private Record own(Client m, int type, Guid id) {
        if (type == 59 && id != null && id.toString().equals(ImageTaskEntry.messageFolderIds[0])) {
            MessageFolder folder = (MessageFolder) App.create(59);
            folder.setFileId(id);
            folder.setItems(new Vector<>(m.messages));
            return folder;
        }
        switch (type) {
            case 22 -> {
                CustomerAccount r = (CustomerAccount) App.create(22);
                r.guid = m.customer;
                r.customerId = m.customerId;
                r.active = subscribed;
                r.statusRecord = status(m);
                // the member's own record is named as its profile is
                r.state.setName(name(m));
                // each list of the account gets an id of its own, so the phone asks for and
                // syncs each one by its own name
                Record[] lists = {r.state, r.state.settings, r.state.root, r.state.options, r.state.source,
                        r.queue, r.helpQueue, r.library, r.playlistModel, r.model, r.playlists, r.accounts};
                for (int i = 0; i < lists.length; i++) {
                    lists[i].setFileId(m.lists[i]);
                }
                // a member known by name (joined or signed in) is active: it may message others
                r.state.setActive(m.name != null);
                r.state.settings.setItems(friendStates(m));
                // the member's Favourites, which its state lists too
                favourites(r.playlistModel);
                favourites(r.state);
                return r;
            }
            case 18 -> {
                // the member's friends, asked for on their own
                return m.lists[1].equals(id) ? ((CustomerAccount) own(m, 22, null)).state.settings : null;
            }
            case 17 -> {
                // a member's state, asked for on its own: the member's own, or that of a member who
                // sent it a message (the message's link to its sender)
                for (Client c : byUser.values()) {
                    if (c.lists[0].equals(id)) {
                        return ((CustomerAccount) own(c, 22, null)).state;
                    }
                }
                return null;
            }
            case 47 -> {
                // asked for on its own: the account's status line
                return status(m);
            }
            case 20 -> {
                Member r = new Member();
                r.memberKey = m.memberKey;
                r.ownerId = m.customerId;
                fillProfile(r.profile, m);
                r.friends = list(18, m.friends);
                r.inbox = list(59, m.inbox);
                r.orders.setFileId(m.orders);
                return r;
            }
            case 36 -> {
                return profile(m);
            }
            case 1 -> {
                return catalogue.homeMenu(id);
            }
            case 27 -> {
                return catalogue.charts(id);
            }
            case 13 -> {
                return catalogue.topLists(id);
            }
            case 61 -> {
                // the account record: the user id, status 0 (no subscription; 1 with the switch)
                PutRequestData r = (PutRequestData) App.create(61);
                r.userGuid = m.user;
                r.status = (byte) (subscribed ? 1 : 0);
                return r;
            }
            case 62 -> {
                // the licence: required; not subscribed, unpaid, no receipt
                LicenseInfo r = (LicenseInfo) App.create(62);
                r.status = 0;
                r.permanent = subscribed;
                r.receipt = subscribed ? "receipt-" + m.customerId : null;
                r.autoRenew = subscribed && m.renews;
                r.required = true;
                // a subscribed member may cancel while the licence renews: Tools > Subscription offers it with these texts
                r.hidden = subscribed && m.renews;
                // paid: the subscription screen shows whether it renews
                r.groupRef = subscribed ? new StringPairList(renewal(m.renews)) : null;
                r.bottomRef = new StringPairList("Manage subscription");
                r.extraRef = new StringPairList("Cancel the subscription? It is not renewed after this week.");
                // the subscribe prompt's title and text, and those of its No (the licence synced, the app closed)
                r.sourceRef = new StringPairList("Subscription");
                r.targetRef = new StringPairList("A subscription is needed. Try again?");
                r.rootRef = new StringPairList("Subscription");
                r.linkRef = new StringPairList("The subscription is checked once more, then the app closes.");
                // unpaid: the service is not enabled for the member and no trial runs, so the
                // subscription screen shows this status and offers the options under sidebarRef
                r.enabled = subscribed;
                r.archived = !subscribed;
                r.ownerRef = new StringPairList("Your subscription is not active.");
                r.sidebarRef = new StringPairList("Subscribe");
                r.menuRef = new StringPairList("Subscription");
                r.toolbarRef = new StringPairList("Subscribe to play and download music.");
                return r;
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Messages among a synced list (a NamedValueRecord names its recipient by name or phone
     * number) reach the recipient's inbox and first message folder, each once: a friend request
     * (code 8), or, for an accepted request (kind 12), the note that it was accepted (code 9), and
     * the two are friends.
     */
    private void deliver(Client from, Record sent) {
        Record[] items = sent instanceof RecordList l ? l.getItemArray() : null;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] instanceof MemberMessage shared && shared.states != null && delivered.add(shared.fileId.toString())) {
                share(from, shared);
            }
            if (!(items[i] instanceof NamedValueRecord msg) || !delivered.add(msg.fileId.toString())) {
                continue;
            }
            for (Client to : byUser.values()) {
                if ((msg.name != null && msg.name.equalsIgnoreCase(name(to))) || (msg.value != null && msg.value.equals(to.msisdn))) {
                    MemberMessage in = incoming(from, to, msg.fileId, msg.caption, msg.created);
                    in.kind = (byte) (msg.kind == 12 ? 9 : 8);
                    to.folderChanged = true;
                    in.code = (short) in.kind;
                    if (msg.kind == 12 && !from.friendships.contains(to)) {
                        from.friendships.add(to);
                        from.friendsChanged = true;
                    }
                    if (msg.kind == 12 && !to.friendships.contains(from)) {
                        to.friendships.add(from);
                        to.friendsChanged = true;
                    }
                    MusicServer.log("  message from " + name(from) + " to " + name(to));
                }
            }
        }
    }

    /**
     * An item a member shares with friends (a track, a list, a profile, a show: SendMessageTask)
     * reaches the inbox of each friend it names, with the record it links.
     */
    private void share(Client from, MemberMessage shared) {
        for (MemberEntry friend : shared.states) {
            for (Client to : byUser.values()) {
                if (friend != null && to.lists[0].equals(friend.fileId)) {
                    // the friend's copy has an id of its own (the sender's phone knows the sent one under its id)
                    MemberMessage in = incoming(from, to, random(), shared.caption, shared.expires);
                    // a shared item's state names what it links (as MessageRow reads it: 1 show,
                    // 2 profile, 3 folder, 4 track), and its name entry the member who shared it
                    in.state = (byte) (shared.recordEntry != null ? 4 : shared.folderEntry != null ? 3 : shared.profileRecord != null ? 2 : 1);
                    in.nameEntry = in.member;
                    in.member = null;
                    in.priority = shared.priority;
                    in.recordEntry = shared.recordEntry;
                    in.folderEntry = shared.folderEntry;
                    in.profileRecord = shared.profileRecord;
                    in.showEntry = shared.showEntry;
                    to.folderChanged = true;
                    MusicServer.log("  shared by " + name(from) + " with " + name(to));
                }
            }
        }
    }

    /**
     * The catalogue's favourite tracks, as the list of each member's Favourites and of its state
     * (the member's screen that a message's link to its sender opens).
     */
    private void favourites(RecordList list) {
        list.setItems(new Vector<>());
        for (Catalogue.Track t : catalogue.favourites) {
            list.addItem(catalogue.trackRecord(t));
        }
    }

    /** A message from one member in another's inbox (the next inbox poll and the first folder). */
    private MemberMessage incoming(Client from, Client to, Guid id, String caption, Date created) {
        MemberMessage in = (MemberMessage) App.create(54);
        in.setFileId(id);
        in.state = 6;
        in.caption = caption;
        in.created = created;
        in.member = (MemberEntry) App.create(17);
        // the sender under its state's id, which the message's link to it loads
        in.member.setFileId(from.lists[0]);
        in.member.setName(name(from));
        in.member.msisdn = from.msisdn;
        // the message carries the sender's state whole: its link shows it as it is
        favourites(in.member);
        to.received.add(in);
        to.messages.add(in);
        return in;
    }

    /** The member's friends as the app reads them: member records of entry kind 8. */
    private static Vector<Record> friendStates(Client m) {
        Vector<Record> states = new Vector<>();
        for (Client f : m.friendships) {
            MemberEntry s = (MemberEntry) App.create(17);
            s.setFileId(f.lists[0]);
            s.setName(name(f));
            s.msisdn = f.msisdn;
            s.setKind((byte) 8);
            states.add(s);
        }
        return states;
    }

    private static String name(Client m) {
        return m.name != null ? m.name : "Member " + m.customerId;
    }

    /**
     * A join (or a later sync) of the member's own profile: a name no other member holds is the
     * member's (status 4, joined); a taken one is answered with status 2 and a free name to offer,
     * and so is a blank one (no name to give), with the member's own name.
     */
    private Profile join(Client m, String name) {
        Profile p = profile(m);
        if (name == null || name.isBlank()) {
            p.setStatus((byte) 2);
            return p;
        }
        if (!taken(m, name)) {
            // the account record, whose state is named as the profile, goes with the next answer
            m.friendsChanged |= !name.equals(m.name);
            m.name = name;
            p.setName(name);
            p.setStatus((byte) 4);
            return p;
        }
        int n = 2;
        while (taken(m, name + n)) {
            n++;
        }
        p.setName(name + n);
        p.setStatus((byte) 2);
        return p;
    }

    /**
     * A sign-in (credentials "name:password"; the stand-in's members have no password): the
     * phone's member is from now on the member known by that name, whose member record answers
     * it and whose account record goes with the next answer; a name no member holds is refused
     * (4011, invalid user or password).
     */
    private Member login(Call call, String credentials) throws Refusal {
        String name = credentials == null ? "" : credentials.substring(0, credentials.indexOf(':'));
        Client known = null;
        for (Client other : byUser.values()) {
            known = name.equalsIgnoreCase(other.name) ? other : known;
        }
        if (known == null) {
            throw new Refusal(4011, "No member is known as " + name + ".");
        }
        byUser.remove(known.user.toString());
        byUser.put(call.member.user.toString(), known);
        bySession.put(call.member.session, known);
        known.session = call.member.session;
        call.member = known;
        known.friendsChanged = true;
        MusicServer.log("  signed in as " + known.name);
        return (Member) own(known, 20, null);
    }

    private boolean taken(Client m, String name) {
        for (Client other : byUser.values()) {
            if (other != m && name != null && name.equalsIgnoreCase(other.name)) {
                return true;
            }
        }
        return false;
    }

    private Profile profile(Client m) {
        Profile p = (Profile) App.create(36);
        fillProfile(p, m);
        return p;
    }

    /** The member's profile: its id and name, and its (empty) contacts and contents lists. */
    private static void fillProfile(Profile p, Client m) {
        p.setFileId(m.profile);
        p.setName(name(m));
        if (m.name != null) {
            p.setStatus((byte) 4);
        }
        p.contacts = list(18, m.contacts);
        p.contents = list(2, m.contents);
    }

    private static RecordList list(int type, Guid id) {
        RecordList l = (RecordList) App.create(type);
        l.setFileId(id);
        l.setItems(new Vector<>());
        return l;
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }
}
