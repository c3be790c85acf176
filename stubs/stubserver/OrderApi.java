// Part of the stub back end (see StubServer): addresses, order detail info, totals, coupons, submit, stock check, payment, order lists and states, cancel, delete, receive, logistics, returns, comments on products.
package stubserver;

public class OrderApi {
    final StubServer server;

    OrderApi(StubServer server) {
        this.server = server;
    }
}
