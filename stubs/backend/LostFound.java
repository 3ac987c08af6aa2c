package backend;

/** Lost and found: lost_*. */
class LostFound {
    static void register(StubServer s) {
    }
}
