package backend;

/** The main screen and its home tab: index_*, the update check, steps, the unread count. */
class Home {
    static void register(StubServer s) {
    }
}
