package backend;

/** Property service, work orders and job ads: index_service_*, neighbor_servicehires, the work order host. */
class Service {
    static void register(StubServer s) {
    }
}
