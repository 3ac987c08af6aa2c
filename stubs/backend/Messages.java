package backend;

/** Messages: usercenter_message_*. */
class Messages {
    static void register(StubServer s) {
    }
}
