package backend;

/** Parcels, surveys and news: index_logistics*, index_council_survey*, index_news, index_knew. */
class Info {
    static void register(StubServer s) {
    }
}
