package backend;

/** Doors, face photo, step ranking: door_*, index_step_ranking. */
class Doors {
    static void register(StubServer s) {
    }
}
