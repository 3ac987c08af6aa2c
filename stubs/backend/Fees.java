package backend;

/** Living costs, property fees and payments: usercenter_house_costs*, index_payment_record. */
class Fees {
    static void register(StubServer s) {
    }
}
