package backend;

/** The mine tab: usercenter_index, profile, addresses, points. */
class Mine {
    static void register(StubServer s) {
    }
}
