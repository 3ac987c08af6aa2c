package backend;

/** Neighbour posts, comments, likes, the black list: neighbor_*, usercenter_neighbor. */
class Neighbours {
    static void register(StubServer s) {
    }
}
