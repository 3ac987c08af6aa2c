package backend;

/** Houses and binding: user_bind_house*, usercenter_house*. */
class Houses {
    static void register(StubServer s) {
    }
}
